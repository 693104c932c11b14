/*
 * Turns an item-based content-type function into an index-based one over a fixed list.
 */
package io.github.bralefen.honorduo.ui.screen

/** Index-based item content type: applies [contentType] to the item at the given index. */
internal class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * An index outside items throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
