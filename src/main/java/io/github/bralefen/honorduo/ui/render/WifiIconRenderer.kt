/*
 * Draws the Wi-Fi icon styles into a box: the glyph's 49 × 37.35 Wi-Fi design box, or the bounds
 * of a status-bar Wi-Fi drawable. The icon is a dot under a fan of arcs; the dot lights from level
 * 1 and the arcs from levels 2, 3 and 4, and what is not lit takes the track alpha. Style 0
 * (round) strokes the arcs with round caps, 1 (fan) fills each band as a wedge, 2 (loop) outlines
 * the bands and fills the lit ones, and 3 is the original glyph with two arcs, which the callers
 * leave to the system icon (or GlyphInk's paths) unless the style switch is on. The switch gives
 * each style its alternative shape, a fan opened to 120 degrees instead of 90.
 */
package io.github.bralefen.honorduo.ui.render

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import kotlin.math.min
import kotlin.math.sin

object WifiIconRenderer {
    private val PATH = Path()
    private val OVAL = RectF()

    /** arcStroke is in the units of the 49-wide design box and scales with the box. */
    fun draw(
        canvas: Canvas, box: RectF, style: Int, styleSwitch: Boolean, level: Int, color: Int,
        trackAlpha: Int, arcStroke: Float, paint: Paint,
    ) {
        if (box.width() <= 0f || box.height() <= 0f) return
        val unit = min(box.width() / 49f, box.height() / 37.35f)
        val half = if (styleSwitch) 60f else 45f
        val sinHalf = sin(Math.toRadians(half.toDouble())).toFloat()
        val arcs = if (style == 3) 2 else 3
        var stroke = arcStroke * unit
        // The outer arc touches the box top (and its sides when the fan is wide); the dot sits
        // on the apex with its bottom on the box bottom.
        val dotR = stroke * 0.6f
        val cx = box.centerX()
        val apexY = box.bottom - dotR
        val outerR = min(apexY - box.top - stroke * 0.5f, (box.width() - stroke) * 0.5f / sinHalf)
        val pitch = (outerR - dotR) / arcs
        // Bands narrower than the stroke would run into each other, so the stroke gives way.
        stroke = min(stroke, pitch * 0.7f)
        // The track colour keeps the RGB and takes the track alpha, as GlyphInk.withAlpha does.
        val dim = (color and 0xFFFFFF) or ((trackAlpha and 0xFF) shl 24)
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeJoin = Paint.Join.ROUND
        for (i in 0..arcs) {
            // Part 0 is the dot, lit from level 1; arc i is lit from level i + 1, and with two
            // arcs the outer one from level 3.
            val lit = level >= if (arcs == 2 && i == 2) 3 else i + 1
            val r = dotR + pitch * i
            paint.color = if (lit) color else dim
            if (i == 0) {
                // The loop style outlines an unlit dot like its unlit bands.
                paint.style = if (style == 2 && !lit) Paint.Style.STROKE else Paint.Style.FILL
                paint.strokeWidth = stroke * 0.4f
                canvas.drawCircle(cx, apexY, dotR, paint)
                continue
            }
            when (style) {
                1 -> {
                    paint.style = Paint.Style.FILL
                    canvas.drawPath(band(cx, apexY, r - pitch * 0.4f, r + pitch * 0.1f, half), paint)
                }
                2 -> {
                    paint.style = if (lit) Paint.Style.FILL_AND_STROKE else Paint.Style.STROKE
                    paint.strokeWidth = stroke * 0.4f
                    canvas.drawPath(band(cx, apexY, r - stroke * 0.5f, r + stroke * 0.5f, half), paint)
                }
                else -> {
                    paint.style = Paint.Style.STROKE
                    paint.strokeWidth = stroke
                    OVAL.set(cx - r, apexY - r, cx + r, apexY + r)
                    canvas.drawArc(OVAL, 270f - half, half * 2f, false, paint)
                }
            }
        }
    }

    /** The ring sector between two radii over the fan's angle, centred on straight up. */
    private fun band(cx: Float, cy: Float, inner: Float, outer: Float, half: Float): Path {
        val path = PATH
        path.reset()
        OVAL.set(cx - outer, cy - outer, cx + outer, cy + outer)
        path.arcTo(OVAL, 270f - half, half * 2f, true)
        OVAL.set(cx - inner, cy - inner, cx + inner, cy + inner)
        path.arcTo(OVAL, 270f + half, -half * 2f, false)
        path.close()
        return path
    }
}
