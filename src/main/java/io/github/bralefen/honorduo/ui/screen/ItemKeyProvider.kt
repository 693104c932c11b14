/*
 * Turns a list position into a key by applying key to the item at that position.
 */
package io.github.bralefen.honorduo.ui.screen

import unnamed.ve0

class ItemKeyProvider(
    private val key: ve0,
    private val items: List<Any>,
) : ve0 {
    fun invoke(index: Int): Any? = key(items[index])

    override fun invoke(index: Any?): Any? = invoke((index as Number).toInt())
}
