/*
 * Turns a list position into a key by applying key to the item at that position.
 */
package io.github.bralefen.honorduo.ui.screen

class ItemKeyProvider(
    private val key: (Any?) -> Any?,
    private val items: List<Any>,
) : (Any?) -> Any? {
    fun invoke(index: Int): Any? = key(items[index])

    override fun invoke(index: Any?): Any? = invoke((index as Number).toInt())
}
