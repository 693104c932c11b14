/*
 * Turns any tap in the pointer-input region into a call of the dismiss callback held in State, so
 * the callback can change without rebuilding the handler.
 */
package io.github.bralefen.honorduo.ui.component

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputEventHandler

internal class GlassDropdownPopupDismissHandler(
    private val dismiss: State<() -> Unit>,
) : PointerInputEventHandler by PointerInputEventHandler({
    // 点击时读取最新的关闭回调
    detectTapGestures(onTap = { dismiss.value() })
})
