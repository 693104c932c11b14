/*
 * A key function that returns null for every item.
 */
package io.github.bralefen.honorduo.ui.screen

import unnamed.ve0

object NullItemKey : ve0 {
    override fun invoke(item: Any?): Void? = null
}
