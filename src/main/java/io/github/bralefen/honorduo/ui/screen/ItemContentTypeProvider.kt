/*
 * Turns a list position into a content type by applying contentType to the item at that position.
 */
package io.github.bralefen.honorduo.ui.screen

import unnamed.ve0

class ItemContentTypeProvider(
    private val contentType: ve0,
    private val items: List<Any>,
) : ve0 {
    fun invoke(index: Int): Any? = contentType(items[index])

    override fun invoke(index: Any?): Any? = invoke((index as Number).toInt())
}
