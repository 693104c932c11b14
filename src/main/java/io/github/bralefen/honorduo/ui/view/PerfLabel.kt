/*
 * One or two readouts (charge power, temperature, current, voltage, FPS, signal, Bluetooth
 * battery) stacked as lines of one label beside the glyph or the clock
 * (StatusBarRowManager.applyReadoutGroup), which sets its text, size, spacing and colour. The type
 * label is built the same way.
 */
package io.github.bralefen.honorduo.ui.view

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import io.github.bralefen.honorduo.model.StatusState

open class PerfLabel(context: Context) : TextView(context) {
    private var host: StatusState? = null

    init {
        includeFontPadding = false
        gravity = Gravity.CENTER
        isClickable = false
        isFocusable = false
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    /** A label new to a row shows the row's foreground until the row's tint pass colours it. */
    fun setHost(state: StatusState) {
        if (host !== state) setTextColor(state.foreground())
        host = state
    }
}
