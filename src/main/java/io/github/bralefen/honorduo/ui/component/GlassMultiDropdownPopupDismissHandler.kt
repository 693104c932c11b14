/*
 * Calls whatever dismiss callback the State holds when a tap lands in this region, so a new
 * callback needs no handler restart.
 */
package io.github.bralefen.honorduo.ui.component

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputEventHandler

internal class GlassMultiDropdownPopupDismissHandler(
    private val dismiss: State<() -> Unit>,
) : PointerInputEventHandler by PointerInputEventHandler({
    // 点击时读取最新的关闭回调
    detectTapGestures(onTap = { dismiss.value() })
})
