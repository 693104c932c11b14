/*
 * Turns a list index into the content type that the given function derives from the item at that
 * position.
 */
package io.github.bralefen.honorduo.ui.screen

/** Convierte un índice de la lista en el tipo de contenido de su elemento. */
class LazyItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * An index outside items throws before contentType is called.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
