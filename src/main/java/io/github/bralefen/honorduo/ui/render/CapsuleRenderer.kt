/*
 * Draws the capsule style of the glyph in the capsule's design units (CapsuleGeometry), after
 * IconRenderer has fitted them to the view. The pill's outline is the battery band: it runs
 * clockwise from the end of the bottom opening and is filled over level per cent of its visible
 * length, like the ring's band. The parts of the five zones sit where IconZones hits them: top and
 * bottom on openings cut into the flat edges, the centre on the flat between the round ends, left
 * and right inside the round ends, and Wi-Fi in a flank zone as two arcs outside its end. Signal
 * rows show as dot rows, on the edge for the top and bottom and inside for the other zones. The
 * pill grows to the right when the centre part or an opening needs more flat than the set length
 * gives (requiredCapsuleRight). Every step shares GlyphInk's paints.
 */
package io.github.bralefen.honorduo.ui.render

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import io.github.bralefen.honorduo.model.Prefs
import io.github.bralefen.honorduo.model.StatusAppearance
import io.github.bralefen.honorduo.model.StatusState
import io.github.bralefen.honorduo.ui.render.geometry.CapsuleGeometry
import io.github.bralefen.honorduo.ui.render.geometry.RingGeometry
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

internal object CapsuleRenderer {
    /** Centre-line radius of the round ends; the outline runs on y CAP_TOP and CAP_BOTTOM. */
    private const val R = CapsuleGeometry.CAP_RADIUS
    private const val CY = (CapsuleGeometry.CAP_TOP + CapsuleGeometry.CAP_BOTTOM) * 0.5f

    /** Clearance between an opening's part and the cut ends of the outline, past half the stroke. */
    private const val OPENING_CLEARANCE = 3f

    /** Visible stretches of the outline as [start, end] pairs of its length; runCount of them. */
    private val RUNS = FloatArray(4)
    private var runCount = 0
    private val POINT = FloatArray(2)

    /** A part's size setting at this value gives the zone's base text size. */
    private const val SIZE_REF = 36f

    /** The amber of a quick-charge bolt, as the ring and rect presets draw it. */
    private const val ALERT_BOLT = 0xFFFFBA28.toInt()

    private fun stroke(ap: StatusAppearance): Float = ap.ringStroke * CapsuleGeometry.CAP_STROKE_RATIO

    private fun leftEdge(ap: StatusAppearance): Float =
        CapsuleGeometry.capLeftFor(ap.capsuleRight(), CapsuleGeometry.capPairRight(ap))

    /** Right edge of the outline that the content needs: at least the set one. */
    internal fun requiredCapsuleRight(ap: StatusAppearance, capsule: StatusAppearance.Capsule, type: String?, level: Int): Float {
        val stroke = stroke(ap)
        val centre = pieceWidth(ap, capsule, IconZones.Zone.CENTRE, type, level, stroke)
        val need = max(
            if (centre > 0f) centre + 2f * CapsuleGeometry.CAP_TEXT_GAP else 0f,
            max(openingWidth(ap, capsule, IconZones.Zone.TOP, type, level, stroke),
                openingWidth(ap, capsule, IconZones.Zone.BOTTOM, type, level, stroke)),
        )
        return max(ap.capsuleRight(), leftEdge(ap) + 2f * R + need)
    }

    internal fun drawCapsuleLayout(
        canvas: Canvas, capsule: StatusAppearance.Capsule, level: Int, charging: Boolean, quick: Boolean,
        wifiLevel: Int, mobileLevel: Int, type: String?, slots: IntArray?, simCount: Int,
        fillCol: Int, color: Int, ap: StatusAppearance,
    ) {
        val stroke = stroke(ap)
        val left = leftEdge(ap)
        val right = requiredCapsuleRight(ap, capsule, type, level)
        if (ap.showBatteryIndicator) {
            val top = openingWidth(ap, capsule, IconZones.Zone.TOP, type, level, stroke)
            val bottom = openingWidth(ap, capsule, IconZones.Zone.BOTTOM, type, level, stroke)
            drawBattery(canvas, left, right, top * 0.5f, bottom * 0.5f, level, charging, stroke, fillCol, color, ap)
        }
        for (zone in IconZones.Zone.entries) {
            if (capsule.dotsIn(zone)) {
                drawDots(canvas, zone, left, right, stroke, mobileLevel, slots, simCount, color, ap)
                continue
            }
            val key = capsule.parts[zone.ordinal]
            if (key == Prefs.PART_NONE) continue
            if (key == Prefs.PART_WIFI && (zone == IconZones.Zone.LEFT || zone == IconZones.Zone.RIGHT)) {
                drawFlankWifi(canvas, zone == IconZones.Zone.LEFT, left, right, stroke, wifiLevel, color, ap)
                continue
            }
            val cx = cellCx(zone, left, right, stroke)
            val cy = cellCy(zone, stroke)
            val save = canvas.save()
            try {
                canvas.translate(cx, cy)
                drawPiece(canvas, zone, key, level, quick, wifiLevel, type, cellWidth(zone, left, right, stroke), stroke, color, ap)
            } finally {
                canvas.restoreToCount(save)
            }
        }
    }

    /** "80%": the Bluetooth headset battery as the readouts show it. */
    internal fun btLevelText(level: Int): String = "$level%"

    /**
     * Draws the time glyph by glyph, each character in its slot of digitColors, or in timeColor
     * where the slot is missing or 0. The paint's alignment places the whole text at x.
     */
    internal fun drawTimeGlyphs(canvas: Canvas, paint: Paint, text: String, x: Float, baseline: Float, digitColors: IntArray, timeColor: Int) {
        val align = paint.textAlign
        var pen = when (align) {
            Paint.Align.CENTER -> x - paint.measureText(text) * 0.5f
            Paint.Align.RIGHT -> x - paint.measureText(text)
            else -> x
        }
        paint.textAlign = Paint.Align.LEFT
        for (i in text.indices) {
            paint.color = digitColors.getOrNull(i)?.takeIf { it != 0 } ?: timeColor
            canvas.drawText(text, i, i + 1, pen, baseline, paint)
            pen += paint.measureText(text, i, i + 1)
        }
        paint.textAlign = align
    }

    // ----- zones -----

    private fun cellCx(zone: IconZones.Zone, left: Float, right: Float, stroke: Float): Float = when (zone) {
        IconZones.Zone.LEFT -> left + (R + stroke * 0.5f) * 0.5f
        IconZones.Zone.RIGHT -> right - (R + stroke * 0.5f) * 0.5f
        else -> (left + right) * 0.5f
    }

    private fun cellCy(zone: IconZones.Zone, stroke: Float): Float = when (zone) {
        IconZones.Zone.TOP -> CapsuleGeometry.capOpeningCy(true, stroke)
        IconZones.Zone.BOTTOM -> CapsuleGeometry.capOpeningCy(false, stroke)
        else -> CapsuleGeometry.capInteriorCy(stroke)
    }

    /** The round ends hold their part inside the curve; the other zones have the flat. */
    private fun cellWidth(zone: IconZones.Zone, left: Float, right: Float, stroke: Float): Float = when (zone) {
        IconZones.Zone.LEFT, IconZones.Zone.RIGHT -> R - stroke * 0.5f - 2f
        else -> right - left - 2f * R
    }

    private fun opening(zone: IconZones.Zone): Boolean = zone == IconZones.Zone.TOP || zone == IconZones.Zone.BOTTOM

    /** Text size for a part: the interior's or the opening's, scaled by the part's own size setting. */
    private fun textSize(zone: IconZones.Zone, key: Int, stroke: Float, ap: StatusAppearance): Float {
        val base = if (opening(zone)) CapsuleGeometry.capOpeningTextEm(stroke) else CapsuleGeometry.capTextMaxSize(stroke)
        val requested = when (key) {
            Prefs.PART_VALUE -> ap.valueSize
            Prefs.PART_TYPE -> ap.typeSize
            Prefs.PART_CLOCK -> ap.clockSize
            else -> ap.perfReadingSize()
        }
        return base * requested / SIZE_REF
    }

    private fun textWeight(key: Int, ap: StatusAppearance): Int = when (key) {
        Prefs.PART_VALUE -> ap.valueWeight
        Prefs.PART_TYPE -> ap.typeWeight
        Prefs.PART_CLOCK -> ap.clockWeight
        else -> ap.perfTypeWeight()
    }

    private fun textOf(key: Int, level: Int, type: String?, ap: StatusAppearance): String? = when (key) {
        Prefs.PART_VALUE -> GlyphInk.valueText(level, ap)
        Prefs.PART_TYPE -> type
        Prefs.PART_CLOCK -> StatusState.sClockText
        Prefs.PART_POWER, Prefs.PART_TEMP, Prefs.PART_RUNNING, Prefs.PART_FPS, Prefs.PART_CURRENT ->
            GlyphInk.capsulePerfText(key, ap)
        Prefs.PART_VOLTAGE -> StatusState.voltageText()
        Prefs.PART_SIGNAL -> StatusState.signalText()
        Prefs.PART_BT -> StatusState.sBluetoothBatteryLevel.takeIf { it in 0..100 }?.let { btLevelText(it) }
        else -> null
    }

    private fun wifiScale(zone: IconZones.Zone, stroke: Float, ap: StatusAppearance): Float = RingGeometry.fittedScale(
        if (opening(zone)) min(0.85f, CapsuleGeometry.capOpeningIconRoomH(stroke) / 37.35f) else CapsuleGeometry.capWifiScale(stroke),
        ap.wifiScaleFactor(),
    )

    private fun boltScale(zone: IconZones.Zone, stroke: Float, ap: StatusAppearance): Float = RingGeometry.fittedScale(
        if (opening(zone)) CapsuleGeometry.capOpeningIconRoomH(stroke) / 19.9f else CapsuleGeometry.capBoltScale(stroke),
        ap.boltScaleFactor(),
    )

    private fun dotR(ap: StatusAppearance): Float = CapsuleGeometry.CAP_DOT_R * ap.dotScaleFactor() * ap.outBarWidthFactor()

    private fun dotPitch(ap: StatusAppearance): Float =
        max(CapsuleGeometry.CAP_DOT_PITCH, dotR(ap) * 2f + 2f) * ap.outBarPitchFactor()

    private fun columns(ap: StatusAppearance): Int = ap.signalColumns.coerceIn(4, 5)

    /** Width of what a zone shows, dots or part, or 0 when it is empty. */
    private fun pieceWidth(
        ap: StatusAppearance, capsule: StatusAppearance.Capsule, zone: IconZones.Zone, type: String?, level: Int, stroke: Float,
    ): Float {
        if (capsule.dotsIn(zone)) return dotPitch(ap) * (columns(ap) - 1) + dotR(ap) * 2f
        val key = capsule.parts[zone.ordinal]
        return when (key) {
            Prefs.PART_NONE -> 0f
            Prefs.PART_WIFI -> 49f * wifiScale(zone, stroke, ap)
            Prefs.PART_BOLT -> GlyphInk.boltInkWidth() * boltScale(zone, stroke, ap)
            else -> {
                val text = textOf(key, level, type, ap)
                if (text.isNullOrEmpty()) return 0f
                GlyphInk.applyWeight(textWeight(key, ap))
                GlyphInk.measureType(text, textSize(zone, key, stroke, ap), if (key == Prefs.PART_TYPE) ap.typeSuffixScale else 100)
            }
        }
    }

    /** The cut a top or bottom part needs in the outline, or 0 when the zone is empty. */
    private fun openingWidth(
        ap: StatusAppearance, capsule: StatusAppearance.Capsule, zone: IconZones.Zone, type: String?, level: Int, stroke: Float,
    ): Float {
        val width = pieceWidth(ap, capsule, zone, type, level, stroke)
        if (width <= 0f) return 0f
        val clearance = if (capsule.dotsIn(zone)) CapsuleGeometry.capDotClearance() else OPENING_CLEARANCE
        return width + 2f * (stroke * 0.5f + clearance)
    }

    // ----- parts -----

    /** One part centred on the origin. */
    private fun drawPiece(
        canvas: Canvas, zone: IconZones.Zone, key: Int, level: Int, quick: Boolean, wifiLevel: Int, type: String?,
        maxWidth: Float, stroke: Float, color: Int, ap: StatusAppearance,
    ) {
        when (key) {
            Prefs.PART_WIFI -> {
                val scale = wifiScale(zone, stroke, ap)
                canvas.scale(scale, scale)
                canvas.translate(-60f, -57.2f)
                RingRenderer.drawWifiArcs(canvas, wifiLevel, color, ap)
            }
            Prefs.PART_BOLT -> {
                val scale = boltScale(zone, stroke, ap)
                canvas.scale(scale, scale)
                canvas.translate(-59.45f, -12.05f)
                GlyphInk.drawBoltShape(canvas, if (quick) ALERT_BOLT else color, ap)
            }
            else -> {
                val text = textOf(key, level, type, ap)
                if (text.isNullOrEmpty()) return
                val suffixScale = if (key == Prefs.PART_TYPE) ap.typeSuffixScale else 100
                GlyphInk.applyWeight(textWeight(key, ap))
                val size = GlyphInk.fitSize(text, textSize(zone, key, stroke, ap), maxWidth, suffixScale)
                val baseline = GlyphInk.inkCentredBaseline(text, size, 0f)
                if (key == Prefs.PART_TYPE) {
                    GlyphInk.drawType(canvas, text, 0f, baseline, size, color, ap)
                    return
                }
                GlyphInk.TEXT.textAlign = Paint.Align.CENTER
                GlyphInk.TEXT.textSize = size
                val onDark = GlyphInk.isDarkBackground(color)
                if (key == Prefs.PART_CLOCK) {
                    drawTimeGlyphs(canvas, GlyphInk.TEXT, text, 0f, baseline,
                        if (onDark) ap.clockDigitColorsOnDark else ap.clockDigitColorsOnLight, ap.clockTimeColor(onDark, color))
                    return
                }
                val hot = ap.roleColorsTemp && key == Prefs.PART_TEMP && StatusState.sBatteryHot
                GlyphInk.TEXT.color = if (!hot) color else if (onDark) ap.highTempOnDark else ap.highTempOnLight
                canvas.drawText(text, 0f, baseline, GlyphInk.TEXT)
            }
        }
    }

    /**
     * A dot row for the zone's first signal row (SIM 1, SIM 2 or the data SIM): along the edge for
     * the top and bottom, across the middle for the centre, and upright inside a round end.
     */
    private fun drawDots(
        canvas: Canvas, zone: IconZones.Zone, left: Float, right: Float, stroke: Float, mobileLevel: Int,
        slots: IntArray?, simCount: Int, color: Int, ap: StatusAppearance,
    ) {
        val source = ap.ringZones.getOrNull(zone.ordinal)?.firstOrNull { Prefs.isSignalRow(it) } ?: Prefs.PART_MOBILE
        val slot = when (source) {
            Prefs.PART_SIM_1 -> 0
            Prefs.PART_SIM_2 -> 1
            else -> -1
        }
        val level = when {
            slot >= 0 && !StatusState.slotEnabled(slot) -> -1
            slot >= 0 && slots != null && simCount > 0 -> slots.getOrNull(slot)?.takeIf { it >= 0 } ?: mobileLevel
            else -> mobileLevel
        }
        val columns = columns(ap)
        val filled = if (level < 0) 0 else OutSignalRenderer.levelMapped(level, columns)
        val r = dotR(ap)
        val pitch = dotPitch(ap)
        val dim = GlyphInk.withAlpha(color, ap.trackAlpha)
        val upright = zone == IconZones.Zone.LEFT || zone == IconZones.Zone.RIGHT
        val cx = cellCx(zone, left, right, stroke)
        val cy = when (zone) {
            IconZones.Zone.TOP -> CapsuleGeometry.capDotTopY()
            IconZones.Zone.BOTTOM -> CapsuleGeometry.capDotBottomY()
            else -> CapsuleGeometry.capInteriorCy(stroke)
        }
        val start = -(columns - 1) * 0.5f * pitch
        for (i in 0 until columns) {
            GlyphInk.FILL.color = if (i < filled) color else dim
            // An upright column fills from the bottom up, like signal bars.
            if (upright) canvas.drawCircle(cx, cy - start - i * pitch, r, GlyphInk.FILL)
            else canvas.drawCircle(cx + start + i * pitch, cy, r, GlyphInk.FILL)
        }
    }

    /** Two arcs around a round end, outside the outline: the inner lit from level 1, the outer from 3. */
    private fun drawFlankWifi(canvas: Canvas, leftSide: Boolean, left: Float, right: Float, stroke: Float, level: Int, color: Int, ap: StatusAppearance) {
        val wifiColor = StatusIconPalette.color(ap.wifiIconColor, ap, color) ?: color
        val dim = GlyphInk.withAlpha(wifiColor, ap.trackAlpha)
        val cx = if (leftSide) left + R else right - R
        val start = if (leftSide) 180f else 0f
        GlyphInk.STROKE.style = Paint.Style.STROKE
        GlyphInk.STROKE.strokeCap = Paint.Cap.ROUND
        GlyphInk.STROKE.strokeWidth = RingGeometry.flankWifiStroke(stroke)
        GlyphInk.STROKE.color = if (level >= 1) wifiColor else dim
        IconRenderer.arc(canvas, cx, CY, RingGeometry.flankWifiInnerR(stroke, R), start - 23f, 46f)
        GlyphInk.STROKE.color = if (level >= 3) wifiColor else dim
        IconRenderer.arc(canvas, cx, CY, RingGeometry.flankWifiOuterR(stroke, R), start - 35f, 70f)
    }

    // ----- the battery band -----

    /**
     * The outline's track, then the level fill over the visible runs, then while charging the
     * pulse, flow or spark animation, as the ring's band does.
     */
    private fun drawBattery(
        canvas: Canvas, left: Float, right: Float, topHalf: Float, bottomHalf: Float, level: Int, charging: Boolean,
        stroke: Float, fillCol: Int, color: Int, ap: StatusAppearance,
    ) {
        val flat = right - left - 2f * R
        val length = 2f * flat + 2f * PI.toFloat() * R
        // The top opening is centred on the middle of the top flat, half the length from the
        // start; the bottom one covers both ends of the length.
        val topMid = length * 0.5f
        val cutTop = min(topHalf, topMid * 0.5f)
        val cutBottom = min(bottomHalf, topMid * 0.5f)
        runCount = 0
        if (cutTop > 0f) {
            addRun(cutBottom, topMid - cutTop)
            addRun(topMid + cutTop, length - cutBottom)
        } else {
            addRun(cutBottom, length - cutBottom)
        }
        val visible = (0 until runCount).sumOf { (RUNS[it * 2 + 1] - RUNS[it * 2]).toDouble() }.toFloat()
        if (visible <= 0f) return
        GlyphInk.STROKE.style = Paint.Style.STROKE
        GlyphInk.STROKE.strokeCap = Paint.Cap.ROUND
        GlyphInk.STROKE.strokeWidth = stroke
        val animated = ap.animatesOutline(charging, level)
        val pulse = if (animated && ap.boltAnim == Prefs.BOLT_ANIM_PULSE) IconRenderer.pulseWave() else 1f
        GlyphInk.STROKE.color = GlyphInk.withAlpha(color, ap.trackAlpha)
        drawVisible(canvas, 0f, visible, left, right)
        if (level > 0) {
            GlyphInk.STROKE.color = GlyphInk.withAlpha(fillCol, (255f * pulse).toInt())
            drawVisible(canvas, 0f, min(1f, level / 100f) * visible, left, right)
        }
        if (!animated) return
        val phase = IconRenderer.animPhase()
        when (ap.boltAnim) {
            Prefs.BOLT_ANIM_FLOW -> {
                val head = IconRenderer.flowHeadColor(fillCol)
                for (i in 0 until RingRenderer.RING_FLOW_SEGMENTS) {
                    val end = phase - i * RingRenderer.RING_FLOW_SPAN
                    val from = end - RingRenderer.RING_FLOW_SPAN
                    // A piece behind the start wraps round to the end of the band.
                    val shift = if (from < 0f) 1f else 0f
                    GlyphInk.STROKE.color = GlyphInk.withAlpha(head, IconRenderer.flowAlpha(i, RingRenderer.RING_FLOW_SEGMENTS))
                    drawVisible(canvas, (from + shift) * visible, min(1f, end + shift) * visible, left, right)
                    if (shift > 0f && end > 0f) drawVisible(canvas, 0f, end * visible, left, right)
                }
            }
            Prefs.BOLT_ANIM_SPARK -> {
                val c = stroke * 0.55f
                for (i in 0 until 3) {
                    if (!visiblePoint((phase + i / 3f) % 1f * visible, left, right)) continue
                    GlyphInk.FILL.color = GlyphInk.withAlpha(fillCol, 120)
                    canvas.drawCircle(POINT[0], POINT[1], c * 1.4f, GlyphInk.FILL)
                    GlyphInk.FILL.color = Color.WHITE
                    canvas.drawCircle(POINT[0], POINT[1], c * 0.85f, GlyphInk.FILL)
                }
            }
        }
    }

    private fun addRun(from: Float, to: Float) {
        if (to <= from || runCount * 2 + 1 >= RUNS.size) return
        RUNS[runCount * 2] = from
        RUNS[runCount * 2 + 1] = to
        runCount++
    }

    /** Draws visible length a to b, walking the runs, with GlyphInk.STROKE. */
    private fun drawVisible(canvas: Canvas, a: Float, b: Float, left: Float, right: Float) {
        var acc = 0f
        for (k in 0 until runCount) {
            val from = RUNS[k * 2]
            val len = RUNS[k * 2 + 1] - from
            val lo = max(a, acc)
            val hi = min(b, acc + len)
            if (hi > lo) drawOutline(canvas, from + lo - acc, from + hi - acc, left, right)
            acc += len
        }
    }

    /** The outline point at visible length v, written to POINT. */
    private fun visiblePoint(v: Float, left: Float, right: Float): Boolean {
        var acc = 0f
        for (k in 0 until runCount) {
            val from = RUNS[k * 2]
            val len = RUNS[k * 2 + 1] - from
            if (v <= acc + len) return outlinePoint(from + v - acc, left, right)
            acc += len
        }
        return false
    }

    /**
     * The outline from length s0 to s1, measured clockwise from the middle of the bottom flat:
     * the bottom flat's left half, the left end, the top flat, the right end and the bottom
     * flat's right half.
     */
    private fun drawOutline(canvas: Canvas, s0: Float, s1: Float, left: Float, right: Float) {
        val flat = right - left - 2f * R
        val arc = PI.toFloat() * R
        val cx = (left + right) * 0.5f
        val top = CapsuleGeometry.CAP_TOP
        val bottom = CapsuleGeometry.CAP_BOTTOM
        var start = 0f
        for (piece in 0 until 5) {
            val len = if (piece == 1 || piece == 3) arc else if (piece == 2) flat else flat * 0.5f
            val u0 = max(s0, start) - start
            val u1 = min(s1, start + len) - start
            start += len
            if (u1 <= u0) continue
            when (piece) {
                0 -> canvas.drawLine(cx - u0, bottom, cx - u1, bottom, GlyphInk.STROKE)
                1 -> IconRenderer.arc(canvas, left + R, CY, R, 90f + degrees(u0), degrees(u1 - u0))
                2 -> canvas.drawLine(left + R + u0, top, left + R + u1, top, GlyphInk.STROKE)
                3 -> IconRenderer.arc(canvas, right - R, CY, R, 270f + degrees(u0), degrees(u1 - u0))
                else -> canvas.drawLine(right - R - u0, bottom, right - R - u1, bottom, GlyphInk.STROKE)
            }
        }
    }

    private fun outlinePoint(s: Float, left: Float, right: Float): Boolean {
        val flat = right - left - 2f * R
        val arc = PI.toFloat() * R
        val cx = (left + right) * 0.5f
        var u = s
        if (u <= flat * 0.5f) return point(cx - u, CapsuleGeometry.CAP_BOTTOM)
        u -= flat * 0.5f
        if (u <= arc) return arcPoint(left + R, 90f + degrees(u))
        u -= arc
        if (u <= flat) return point(left + R + u, CapsuleGeometry.CAP_TOP)
        u -= flat
        if (u <= arc) return arcPoint(right - R, 270f + degrees(u))
        return point(right - R - (u - arc), CapsuleGeometry.CAP_BOTTOM)
    }

    private fun arcPoint(cx: Float, deg: Float): Boolean {
        val rad = Math.toRadians(deg.toDouble())
        return point(cx + (cos(rad) * R).toFloat(), CY + (sin(rad) * R).toFloat())
    }

    private fun point(x: Float, y: Float): Boolean {
        POINT[0] = x
        POINT[1] = y
        return true
    }

    private fun degrees(length: Float): Float = Math.toDegrees((length / R).toDouble()).toFloat()
}
