/*
 * Singleton key function that returns null for any item.
 */
package io.github.bralefen.honorduo.ui.screen

/** Función por defecto que devuelve null para cualquier elemento. */
object LazyItemsNullKey : (Any?) -> Any? {
    override fun invoke(p1: Any?): Nothing? = null
}
