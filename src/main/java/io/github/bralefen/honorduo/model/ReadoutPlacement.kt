/*
 * Which readouts sit on the left, beside the clock, instead of in the stacked pair: the setting
 * "left_readouts" holds one bit per part id (1 shl id).
 */
package io.github.bralefen.honorduo.model

object ReadoutPlacement {

    /** The mask with the part's bit set (on) or cleared. */
    @JvmStatic
    fun setLeft(leftReadouts: Int, part: Int, on: Boolean): Int =
        if (on) leftReadouts or bit(part) else leftReadouts and bit(part).inv()

    @JvmStatic
    fun isLeft(leftReadouts: Int, part: Int): Boolean = leftReadouts and bit(part) != 0

    private fun bit(part: Int): Int = if (part in 0..31) 1 shl part else 0
}
