/*
 * The battery drawn in place of the system one when the glyph is off and the battery should stand
 * upright (StatusAppearance.drawsCustomBattery): a rounded body with its cap, filled from the bottom
 * (or, lying, from the left) to the level, with the level number or a bolt inside. The fill takes
 * the charge colour when one applies, else the icon colour preset or the green above 20 %, and red
 * when low; the outline takes the foreground. StatusBarRowManager sets everything and sizes the
 * view 15 × 23.4 units.
 */
package io.github.bralefen.honorduo.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import android.view.View
import io.github.bralefen.honorduo.ui.render.StatusIconPalette
import kotlin.math.min

class StandaloneBatteryView(context: Context) : View(context) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val body = RectF()
    private val fill = RectF()
    private val bolt = Path()

    private var vertical = true
    private var greenAbove20 = false
    private var iconColor = 0
    private var chargeTint: Int? = null
    private var ink = WHITE

    var level = -1
    var charging = false
    var powerSave = false
    var low = false
    var showNumber = false

    init {
        isClickable = false
        isFocusable = false
    }

    fun setVertical(vertical: Boolean) {
        this.vertical = vertical
    }

    fun setGreenAbove20(on: Boolean) {
        greenAbove20 = on
    }

    /** A StatusIconPalette preset index; 0 follows the foreground. */
    fun setIconColor(index: Int) {
        iconColor = index
    }

    fun setChargeTint(color: Int?) {
        chargeTint = color
    }

    fun setForeground(color: Int) {
        ink = color
    }

    override fun onDraw(canvas: Canvas) {
        val w = (width - paddingLeft - paddingRight).toFloat()
        val h = (height - paddingTop - paddingBottom).toFloat()
        if (w <= 0f || h <= 0f) return
        // The drawing is laid out upright in 15 × 23.4 units and turned a quarter for the lying
        // form, so both fit the same box.
        val unitW = if (vertical) w else h
        val unitH = if (vertical) h else w
        val u = min(unitW / 15f, unitH / 23.4f)
        val save = canvas.save()
        canvas.translate(paddingLeft + w / 2f, paddingTop + h / 2f)
        if (!vertical) canvas.rotate(90f)
        canvas.scale(u, u)
        canvas.translate(-7.5f, -11.7f)
        // Cap on top, then the body below it; the stroke is 1.2 units.
        paint.style = Paint.Style.FILL
        paint.color = ink
        body.set(4.5f, 0f, 10.5f, 2.2f)
        canvas.drawRoundRect(body, 0.8f, 0.8f, paint)
        body.set(0.6f, 2.6f, 14.4f, 22.8f)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 1.2f
        canvas.drawRoundRect(body, 2.6f, 2.6f, paint)
        val pct = level.coerceIn(0, 100)
        if (pct > 0) {
            fill.set(2.2f, 4.2f, 12.8f, 21.2f)
            fill.top = fill.bottom - fill.height() * pct / 100f
            paint.style = Paint.Style.FILL
            paint.color = fillColor()
            canvas.drawRoundRect(fill, 1.4f, 1.4f, paint)
        }
        paint.color = if (pct > 50) contrast(fillColor()) else ink
        if (showNumber && level >= 0) {
            paint.style = Paint.Style.FILL
            paint.typeface = Typeface.DEFAULT_BOLD
            paint.textAlign = Paint.Align.CENTER
            paint.textSize = if (level >= 100) 6.4f else 8.4f
            // The number is turned back upright in the lying form.
            if (!vertical) canvas.rotate(-90f, 7.5f, 12.7f)
            canvas.drawText(level.toString(), 7.5f, 12.7f - (paint.ascent() + paint.descent()) / 2f, paint)
        } else if (charging) {
            paint.style = Paint.Style.FILL
            canvas.drawPath(boltPath(), paint)
        }
        canvas.restoreToCount(save)
    }

    /** The charge colour, or the preset while not low, the green above 20 %, red when low. */
    private fun fillColor(): Int {
        chargeTint?.let { return it }
        StatusIconPalette.INSTANCE.batteryColor(iconColor, level, low, powerSave)?.let { return it }
        return when {
            low -> LOW_RED
            greenAbove20 && !charging && level > 20 -> GREEN
            else -> ink
        }
    }

    /** Black or white against the fill, by its brightness. */
    private fun contrast(color: Int): Int {
        val luma = 0.2126f * (color shr 16 and 0xFF) + 0.7152f * (color shr 8 and 0xFF) + 0.0722f * (color and 0xFF)
        return if (luma > 128f) BLACK else WHITE
    }

    private fun boltPath(): Path {
        bolt.reset()
        bolt.moveTo(8.6f, 6.2f)
        bolt.lineTo(4.4f, 13.6f)
        bolt.lineTo(7.2f, 13.6f)
        bolt.lineTo(6.4f, 19.2f)
        bolt.lineTo(10.6f, 11.6f)
        bolt.lineTo(7.8f, 11.6f)
        bolt.close()
        return bolt
    }

    private companion object {
        const val WHITE = -1
        const val BLACK = -16777216
        /** The palette's red (preset 8) and the green above 20 % that the glyph uses too. */
        const val LOW_RED = -769226
        const val GREEN = -13252775
    }
}
