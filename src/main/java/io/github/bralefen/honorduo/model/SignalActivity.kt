/*
 * Which row of the out-of-glyph signal icon carries the data activity arrows in the screenshot
 * style: the row of the SIM that carries mobile data. Row 0 shows the primary slot and row 1, in
 * a dual layout, the other one.
 */
package io.github.bralefen.honorduo.model

object SignalActivity {
    /**
     * -1 (no arrows) while activity is not shown, or when the data SIM has no row; an unknown data
     * slot counts as the primary one.
     */
    @JvmStatic
    fun row(active: Boolean, dataSlot: Int, primarySlot: Int, dual: Boolean): Int = when {
        !active -> -1
        dataSlot !in 0..1 || dataSlot == primarySlot -> 0
        dual -> 1
        else -> -1
    }
}
