/*
 * The trio glyph as the settings app previews it: IconRenderer draws it for a ModuleSettings and
 * one reading (a preview scene's level, charge and Wi-Fi), fitted to the view as the status bar
 * fits it. isBatteryRingAt tells a press on the ring's battery band from a press on a zone.
 */
package io.github.bralefen.honorduo.ui.view

import android.content.Context
import android.graphics.Canvas
import android.view.View
import io.github.bralefen.honorduo.model.ModuleSettings
import io.github.bralefen.honorduo.model.StatusAppearance
import io.github.bralefen.honorduo.ui.render.IconRenderer
import io.github.bralefen.honorduo.ui.render.IconZones

class StatusPreviewView(context: Context) : View(context) {
    private var settings: ModuleSettings? = null
    private var level = 0
    private var charging = false
    private var quickCharging = false
    private var powerSave = false
    private var low = false
    private var wifiLevel = -1
    private var mobileLevel = -1
    private var slotLevels: IntArray? = null
    private var mobileType: String? = null
    private var foreground = 0
    private val transform = FloatArray(3)

    /** Sets what is drawn and redraws. */
    fun show(
        settings: ModuleSettings, level: Int, charging: Boolean, quickCharging: Boolean, powerSave: Boolean, low: Boolean,
        wifiLevel: Int, mobileLevel: Int, slotLevels: IntArray?, mobileType: String?, foreground: Int,
    ) {
        this.settings = settings
        this.level = level
        this.charging = charging
        this.quickCharging = quickCharging
        this.powerSave = powerSave
        this.low = low
        this.wifiLevel = wifiLevel
        this.mobileLevel = mobileLevel
        this.slotLevels = slotLevels
        this.mobileType = mobileType
        this.foreground = foreground
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        IconRenderer.drawInto(canvas, width, height, level, charging, quickCharging, powerSave, low, wifiLevel, mobileLevel,
            slotLevels, mobileType, foreground, settings, true)
    }

    /** Whether the view point lies on the ring's battery band, outside its mouths. */
    fun isBatteryRingAt(x: Float, y: Float): Boolean {
        val appearance = StatusAppearance.of(settings ?: return false)
        if (!appearance.ring || !appearance.showBatteryIndicator) return false
        if (!IconRenderer.designTransform(width, height, appearance, transform, wifiLevel)) return false
        val type = if (appearance.typeHideOnWifi && wifiLevel >= 1) null else mobileType
        return IconZones.batteryRingAt(transform, appearance, appearance.ring(level, charging, wifiLevel, type, 0), x, y)
    }
}
