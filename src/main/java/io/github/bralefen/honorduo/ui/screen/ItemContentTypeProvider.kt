/*
 * Turns a list position into a content type by applying contentType to the item at that position.
 */
package io.github.bralefen.honorduo.ui.screen

class ItemContentTypeProvider(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any>,
) : (Any?) -> Any? {
    fun invoke(index: Int): Any? = contentType(items[index])

    override fun invoke(index: Any?): Any? = invoke((index as Number).toInt())
}
