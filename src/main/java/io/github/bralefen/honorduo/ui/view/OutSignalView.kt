/*
 * The mobile signal drawn beside the glyph (StatusBarRowManager.syncSignal): bars for the primary
 * SIM, dots or a second row for the other one, type labels and data activity, all painted by
 * OutSignalRenderer into the view's box. The row manager sets the readings and the foreground;
 * the screenshot style takes the system's own activity arrows where they load.
 */
package io.github.bralefen.honorduo.ui.view

import android.content.Context
import android.graphics.Canvas
import android.view.View
import io.github.bralefen.honorduo.model.ModuleConfig
import io.github.bralefen.honorduo.model.StatusState
import io.github.bralefen.honorduo.ui.render.OutSignalRenderer

class OutSignalView(context: Context) : View(context) {
    private var host: StatusState? = null
    private var ink = 0
    private var nativeIcons: NativeSignalActivityIcons? = null
    private var nativeIconsTried = false

    /** Type label of the primary row, and of the second row in a dual layout. */
    var type: String? = null
    var type2: String? = null

    /** The row that shows the screenshot style's activity arrows, or -1 (SignalActivity.row). */
    var activityRow = -1

    /** Signal level of the primary SIM, and of the second SIM or -1 for a single row. */
    var bars = 0
    var dots = -1

    init {
        isClickable = false
        isFocusable = false
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    /** The row's state, whose foreground is used until the row's tint reaches this view. */
    fun setHost(state: StatusState) {
        host = state
    }

    fun setForeground(color: Int) {
        ink = color
    }

    override fun onDraw(canvas: Canvas) {
        val appearance = ModuleConfig.appearance()
        val color = if (ink != 0) ink else host?.foreground() ?: return
        val activity = StatusState.sDataActivity
        val icon = if (appearance.screenshotSignal) nativeIcons()?.forDirection(activity) else null
        OutSignalRenderer.drawOutSignal(canvas, width, height, bars, dots, color, appearance, type, type2, activityRow, activity, icon)
    }

    /** Loaded once; null when SystemUI's activity drawables are not there. */
    private fun nativeIcons(): NativeSignalActivityIcons? {
        if (!nativeIconsTried) {
            nativeIconsTried = true
            val loader = NativeSignalActivityIcons.Companion
            nativeIcons = loader.load(context)
        }
        return nativeIcons
    }
}
