/*
 * Key function that maps every item to null.
 */
package io.github.bralefen.honorduo.ui.screen

/** Returns null for every item. */
internal object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
