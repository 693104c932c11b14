/*
 * Turns a list index into the key that the given function derives from that item.
 */
package io.github.bralefen.honorduo.ui.screen

/** Convierte un índice de la lista en la clave de su elemento. */
class LazyItemsKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
