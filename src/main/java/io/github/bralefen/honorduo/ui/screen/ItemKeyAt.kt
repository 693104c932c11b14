/*
 * Turns an item-based key function into an index-based one over a fixed list.
 */
package io.github.bralefen.honorduo.ui.screen

/** Index-based item key: applies [key] to the item at the given index. */
internal class ItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * An index outside items throws.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
