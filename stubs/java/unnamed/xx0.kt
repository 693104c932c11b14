/*
 * Stand-in for miuix's dropdown popup position provider (named as the app's dropdown files name
 * it; no registry serves miuix): h puts a popup of the given size at the end edge of its anchor,
 * kept inside the window less the margins, with its top at the anchor's top.
 */
package unnamed

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection

class xx0 private constructor() {
    fun h(anchor: IntRect, window: IntRect, layoutDirection: LayoutDirection, size: IntSize, margins: IntRect): IntOffset {
        val first = window.left + margins.left
        val last = (window.right - margins.right - size.width).coerceAtLeast(first)
        val x = if (layoutDirection == LayoutDirection.Ltr) anchor.right - size.width else anchor.left
        return IntOffset(x.coerceIn(first, last), anchor.top)
    }

    companion object {
        val a = xx0()
    }
}
