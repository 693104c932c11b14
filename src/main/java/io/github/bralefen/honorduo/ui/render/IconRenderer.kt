/*
 * Draws a status-bar icon by fitting a fixed design coordinate space into the view and then
 * handing the canvas to the capsule, rectangle or ring layout renderer. drawInto is the main path.
 * It resolves the appearance, trims the SIM and type inputs, computes scale and offsets through
 * designTransform and inkScale, picks a tint, and draws inside a save/restore pair. The object
 * keeps mutable state that later calls read, so animPhase and pulseWave follow the speed and
 * quick-charge flag set by the most recent draw. drawPartOnly resets that state and draws single
 * parts. The flow and arc helpers are used by the layout renderers to paint animated stroke
 * segments.
 */
package io.github.bralefen.honorduo.ui.render

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.os.SystemClock

import io.github.bralefen.honorduo.model.ChargeMode
import io.github.bralefen.honorduo.model.ModuleConfig
import io.github.bralefen.honorduo.model.ModuleSettings
import io.github.bralefen.honorduo.model.StatusAppearance
import io.github.bralefen.honorduo.model.StatusState
import io.github.bralefen.honorduo.ui.render.geometry.CapsuleGeometry
import io.github.bralefen.honorduo.ui.render.geometry.IconGeometry
import io.github.bralefen.honorduo.ui.render.geometry.RingGeometry

import kotlin.math.floor
import kotlin.math.min
import kotlin.math.roundToLong

internal object IconRenderer {
    /**
     * One path reused by flowPiece for every segment, so no path is allocated per frame.
     */
    private val FLOW_PATH = Path()

    private const val FLOW_LIFT = 0.8f

    /**
     * Set on each full draw to the charge colour, or null when none applies; drawPartOnly clears
     * it.
     */
    internal var chargeTint: Int? = null
        private set

    private var animSpeed = 1.0f

    /**
     * Set on each full draw from the appearance; drawPartOnly resets it to false.
     */
    internal var boltMoving = false

    private var quickCharge = false

    private const val QUICK_CYCLE_MS = 700L   // 快充流水周期

    private var sCachedLightenHead = 0

    private var sLastLightenRole = 0

    /**
     * Returns the position in the current animation cycle, from 0 up to but not including 1. The
     * cycle is 1400 ms, or the quick-charge cycle when quickCharge is set, divided by animSpeed
     * and never shorter than 120 ms. For example, speed 2 gives 700 ms and quick charge at speed
     * 0.5 gives 1400 ms.
     */
    internal fun animPhase(): Float {
        val base = if (quickCharge) QUICK_CYCLE_MS else 1400L
        val cycle = (base / animSpeed).roundToLong().coerceAtLeast(120L)
        return (SystemClock.uptimeMillis() % cycle) / cycle.toFloat()
    }

    fun drawInto(
        canvas: Canvas, viewWidth: Int, viewHeight: Int,
        level: Int, charging: Boolean, powerSave: Boolean, low: Boolean,
        wifiLevel: Int, mobileLevel: Int, role: Int, settings: ModuleSettings
    ) {
        // Short form for callers without quick-charge, SIM-slot or type data; it always clears the
        // canvas first.
        drawInto(canvas, viewWidth, viewHeight, level, charging,
            quickCharging = false, powerSave, low, wifiLevel, mobileLevel,
            slotLevels = null, mobileType = null, role, settings, clearBeforeDraw = true)
    }

    fun drawInto(
        canvas: Canvas, viewWidth: Int, viewHeight: Int,
        level: Int, charging: Boolean, quickCharging: Boolean,
        powerSave: Boolean, low: Boolean, wifiLevel: Int, mobileLevel: Int,
        slotLevels: IntArray?, mobileType: String?,
        role: Int, settings: ModuleSettings?, clearBeforeDraw: Boolean,
        fitScale: Float = -1f, superChargeActive: Boolean = false
    ) {
        if (viewWidth <= 0 || viewHeight <= 0 || settings == null) return
        quickCharge = quickCharging
        // The live config instance uses the cached appearance; any other instance is rebuilt from its settings
        val ap = if (settings === ModuleConfig.get()) ModuleConfig.appearance() else StatusAppearance.of(settings)
        // The network type text is dropped while Wi-Fi is connected if the appearance asks for
        // that.
        val typeSrc = if (ap.typeHideOnWifi && wifiLevel >= 1) null else mobileType
        // Arrays shorter than two are treated as no slot data. A negative level marks an empty
        // slot, so [3, -1] gives simCount 1.
        val slots = if (slotLevels == null || slotLevels.size < 2) null else slotLevels
        // Number of SIM slots with a valid level
        val simCount = if (slots == null) 0 else (if (slots[0] >= 0) 1 else 0) + (if (slots[1] >= 0) 1 else 0)
        val capsuleData = if (ap.capsule) ap.capsule(level, charging, wifiLevel, typeSrc, simCount) else null
        // Extra width the capsule content needs beyond the configured right edge. It widens the
        // design box in inkScale, so wider content shrinks the whole icon.
        val capsuleScaleRight = if (capsuleData != null) CapsuleRenderer.requiredCapsuleRight(ap, capsuleData, typeSrc, level) - ap.capsuleRight() else 0f
        animSpeed = ap.boltSpeedFactor()
        boltMoving = ap.animatesOutline(charging, level)
        val t = DRAW_TRANSFORM
        // Fills DRAW_TRANSFORM with scale, x offset and y offset; the draw stops when no usable
        // scale exists.
        if (!designTransform(viewWidth, viewHeight, ap, t, wifiLevel, fitScale, capsuleScaleRight)) return
        val scale = t[0]
        GlyphInk.setFont(ap.fontPath)
        val is5x3 = ap.rect
        val isCapsule = ap.capsule
        // CLEAR mode erases the previous frame's pixels rather than painting over them.
        if (clearBeforeDraw) canvas.drawColor(0, PorterDuff.Mode.CLEAR)
        val chargeModes = ChargeMode.Companion
        val tint = StatusIconPalette.chargeColor(ap, chargeModes.of(charging, quickCharging, superChargeActive), level, low, powerSave)
        IconRenderer.chargeTint = tint
        // A charge tint takes precedence; otherwise the colour comes from the role and battery
        // flags.
        val roleColor = tint ?: GlyphInk.roleColor(ap, level, charging, powerSave, low, role)
        val left = t[1]; val top = t[2]
        // The translate and scale are undone in finally, so a throwing layout renderer cannot
        // leave the caller's canvas transformed.
        val save = canvas.save()
        canvas.translate(left, top)
        try {
            canvas.scale(scale, scale)
            when {
                // capsuleData is non-null here because it was computed whenever ap.capsule is
                // true.
                isCapsule -> CapsuleRenderer.drawCapsuleLayout(canvas, capsuleData!!, level, charging, quickCharging, wifiLevel, mobileLevel, typeSrc, slots, simCount, roleColor, role, ap)
                is5x3 ->
                    RectRenderer.drawRectLayout(canvas, level, charging, quickCharging, wifiLevel, mobileLevel,
                        slots, simCount, typeSrc, roleColor, role, ap)
                else ->
                    RingRenderer.drawRingLayout(canvas, level, charging, quickCharging, wifiLevel, mobileLevel,
                        slots, simCount, typeSrc, roleColor, role, ap)
            }
        } finally { canvas.restoreToCount(save) }
    }

    /**
     * Unpacks a state snapshot into the full drawInto call. A missing Wi-Fi radio is passed as
     * level -1, which fails every wifiLevel >= 1 check downstream.
     */
    internal fun drawState(canvas: Canvas, viewWidth: Int, viewHeight: Int, state: StatusState?, settings: ModuleSettings?) {
        if (viewWidth <= 0 || viewHeight <= 0 || state == null || settings == null) return
        drawInto(canvas, viewWidth, viewHeight, state.level, state.charging,
            state.quickCharging, state.powerSave, state.low,
            if (state.wifiPresent) state.wifiLevel else -1, state.mobileLevel,
            state.slotLevels, state.mobileType, state.foreground(), settings,
            clearBeforeDraw = true, superChargeActive = state.chargeMode == ChargeMode.Super)
    }

    /**
     * Draws one isolated part centred in the view. It returns false for an unknown mode or when
     * the part has no text to show.
     */
    fun drawPartOnly(
        canvas: Canvas, viewWidth: Int, viewHeight: Int,
        mode: Int, level: Int, color: Int, ap: StatusAppearance,
        typeText: String? = null
    ): Boolean {
        if (viewWidth <= 0 || viewHeight <= 0) return false
        quickCharge = false
        // Clear per-draw state that a previous full draw may have left behind
        chargeTint = null
        boltMoving = false
        animSpeed = 1f
        when (mode) {
            1 -> {
                // Fits 78% of the view, then applies the appearance's Wi-Fi scale factor.
                val scale = kotlin.math.min(viewHeight * 0.78f / 37.35f,
                    viewWidth * 0.78f / 49f) * ap.wifiScaleFactor()
                val save = canvas.save()
                canvas.translate(viewWidth / 2f, viewHeight / 2f)
                try {
                    canvas.scale(scale, scale)
                    // After the centre translate and scale, this places design point (60, 57.2) at
                    // the view centre.
                    canvas.translate(-60f, -57.2f)
                    RingRenderer.drawWifiArcs(canvas, level, color, ap)
                } finally {
                    canvas.restoreToCount(save)
                }
                return true
            }
            12 -> {
                val text = GlyphInk.fpsText() ?: return false
                GlyphInk.applyWeight(ap.perfTypeWeight())
                GlyphInk.TEXT.color = color
                GlyphInk.TEXT.textAlign = Paint.Align.CENTER
                // Text starts at 62% of the view height and shrinks to fit 90% of the width. With
                // height 40 the size is 24.8; if that measures 60 px in a 50 px view, it becomes
                // 24.8 × 45 / 60 = 18.6.
                var ts = viewHeight * 0.62f
                GlyphInk.TEXT.textSize = ts
                val tw = GlyphInk.TEXT.measureText(text)
                if (tw > viewWidth * 0.9f) { ts *= (viewWidth * 0.9f) / tw; GlyphInk.TEXT.textSize = ts }
                // The baseline sits 0.355 × text size below the centre, which roughly centres the
                // glyphs vertically.
                val baseline = viewHeight / 2f + ts * 0.5f * 0.71f
                canvas.drawText(text, viewWidth / 2f, baseline, GlyphInk.TEXT)
                return true
            }
            5 -> {
                val text = typeText ?: return false
                if (text.isEmpty()) return false
                GlyphInk.applyWeight(ap.typeWeight)
                GlyphInk.TEXT.color = color
                GlyphInk.TEXT.textAlign = Paint.Align.CENTER
                var ts = viewHeight * 0.62f
                GlyphInk.TEXT.textSize = ts
                val tw = GlyphInk.TEXT.measureText(text)
                if (tw > viewWidth * 0.9f) { ts *= (viewWidth * 0.9f) / tw; GlyphInk.TEXT.textSize = ts }
                val baseline = viewHeight / 2f + ts * 0.5f * 0.71f
                canvas.drawText(text, viewWidth / 2f, baseline, GlyphInk.TEXT)
                return true
            }
            6 -> {
                // Nothing is drawn without clock text; the bar text falls back to the plain time.
                val time = StatusState.sClockText.takeIf { it.isNotEmpty() } ?: return false
                val bar = StatusState.sClockBarText.takeIf { it.isNotEmpty() } ?: time
                val date = if (ap.clockDate) StatusState.sClockDate else ""
                val weekday = if (ap.clockWeekday) StatusState.sClockWeekday else ""
                val lunar = if (ap.clockLunar) StatusState.sClockLunar else ""
                // An empty weather string is replaced by a fixed sample so the enabled field still
                // shows.
                val weather = if (ap.clockWeather) StatusState.sWeather.takeIf { it.isNotEmpty() } ?: "雾 18°C" else ""
                OutSignalRenderer.drawPreviewClock(canvas, viewWidth, viewHeight, bar, date, weekday, lunar, weather, ap, color)
                return true
            }
            else -> return false
        }
    }

    /**
     * Returns the largest scale at which the design box fits the view, which is the smaller of the
     * width and height ratios. With a 119 × 119 box, a 238 × 119 view gives min(2, 1) = 1.
     */
    fun inkScale(viewWidth: Int, viewHeight: Int): Float {
        return inkScale(viewWidth, viewHeight, 119f, 119f)
    }

    fun inkScale(viewWidth: Int, viewHeight: Int, rect: Boolean): Float {
        if (rect) return inkScale(viewWidth, viewHeight, 118f, 114.4f)
        return inkScale(viewWidth, viewHeight)
    }

    fun inkScale(viewWidth: Int, viewHeight: Int, dw: Float, dh: Float): Float {
        if (viewWidth <= 0 || viewHeight <= 0) return 0f
        return min(viewWidth / dw, viewHeight / dh)
    }

    /**
     * Chooses the design box by layout. Rectangle is fixed; capsule width depends on the slot plus
     * scaleRight; ring width is twice the half-ink, plus the spacing on both sides clamped at
     * zero, plus both Wi-Fi flanks. Any other case uses the default box.
     */
    fun inkScale(viewWidth: Int, viewHeight: Int, ap: StatusAppearance?,
                 slot: Int, scaleRight: Float = 0f): Float {
        if (ap != null && ap.rect)
            return inkScale(viewWidth, viewHeight, 118f, 114.4f)
        if (ap != null && ap.capsule) {
            val designW = CapsuleGeometry.capInkW(ap, slot) + scaleRight
            return inkScale(viewWidth, viewHeight, designW, 93.479996f)
        }
        if (ap != null && ap.ring) {
            val spacing = kotlin.math.max(0f, ap.ringSpacingX * 2f)
            val flankLeft = RingGeometry.ringFlankWifiExtra(ap, true)
            val flank = RingGeometry.ringFlankWifiExtra(ap, false) + flankLeft
            val designW = IconGeometry.ringInkHalf(ap) * 2f + spacing + flank
            return inkScale(viewWidth, viewHeight, designW, RingGeometry.ringInkH(ap))
        }
        return inkScale(viewWidth, viewHeight)
    }

    /**
     * The leading segment of a trail gets a fixed alpha of 210. Later segments fade quadratically,
     * so index 2 of a trail of 4 gives t = 0.5 and alpha 66.
     */
    internal fun flowAlpha(frontIndex: Int, trailLength: Int): Int {
        if (frontIndex == 0) return 210
        val t = 1f - frontIndex.toFloat() / trailLength
        return (255 * t * t * 1.05f).toInt().coerceIn(0, 255)
    }

    /**
     * Caches the last input colour and its result, so repeated calls with one colour skip the
     * arithmetic. Each RGB channel becomes channel / 5 + 204, giving 204 for 0 and 255 for 255.
     */
    internal fun flowHeadColor(ring: Int): Int {
        if (ring == sLastLightenRole) return sCachedLightenHead
        sLastLightenRole = ring
        // Keeps the alpha and lifts each channel into the 204..255 range
        val a = (ring ushr 24) and 0xFF
        val r = ((ring ushr 16) and 0xFF) / 5 + 204
        val g = ((ring ushr 8) and 0xFF) / 5 + 204
        val b = (ring and 0xFF) / 5 + 204
        sCachedLightenHead = (a shl 24) or (r shl 16) or (g shl 8) or b
        return sCachedLightenHead
    }

    /**
     * Cuts the range start to end out of whatever path GlyphInk.PATH_MEASURE currently holds, so
     * the caller must set that path first. The negated test also skips NaN bounds, and empty or
     * reversed ranges draw nothing.
     */
    internal fun flowPiece(canvas: Canvas, start: Float, end: Float) {
        if (!(end <= start)) {
            val path = FLOW_PATH
            path.reset()
            if (GlyphInk.PATH_MEASURE.getSegment(start, end, path, true)) {
                canvas.drawPath(path, GlyphInk.STROKE)
            }
        }
    }

    /**
     * Positions are turn fractions that may pass 1. The start is wrapped into 0..1 and the end is
     * shifted by the same amount. A wrapping range is split at 1, so from 2.8 to 3.3 draws 0.8 to
     * 1 and then 0 to 0.3. The ring arguments and the band's gaps are passed on to batteryRing, so
     * the flow skips the mouths and flank openings as the band does.
     */
    internal fun flowArc(canvas: Canvas, from: Float, to: Float, radius: Float, cx: Float, cy: Float, extra: Float,
                         carveLeft: Boolean, carveRight: Boolean, left: Float, right: Float, top: Float, bottom: Float) {
        var f = from - floor(from)
        val span = to - from + f
        if (span <= 1f) {
            RingRenderer.batteryRing(canvas, f, span, radius, cx, cy, extra, carveLeft, carveRight, left, right, top, bottom)
            return
        }
        RingRenderer.batteryRing(canvas, f, 1f, radius, cx, cy, extra, carveLeft, carveRight, left, right, top, bottom)
        f = 0f
        RingRenderer.batteryRing(canvas, f, span - 1f, radius, cx, cy, extra, carveLeft, carveRight, left, right, top, bottom)
    }

    /**
     * Reuses the shared GlyphInk.ARC rectangle; angles are in degrees and the arc is stroked
     * without joining the centre.
     */
    internal fun arc(canvas: Canvas, cx: Float, cy: Float, r: Float, begin: Float, sweep: Float) {
        GlyphInk.ARC.set(cx - r, cy - r, cx + r, cy + r)
        canvas.drawArc(GlyphInk.ARC, begin, sweep, false, GlyphInk.STROKE)
    }

    /**
     * Writes the scale, x shift and y shift into out[0..2] and returns false when any input is
     * unusable or the scale is not positive. A fitScale above zero replaces the appearance's glyph
     * fit. For a rectangle layout, a 236 × 229 view with fit 1 gives scale 2, x shift -2 and y
     * shift -1.9.
     */
    fun designTransform(viewWidth: Int, viewHeight: Int, ap: StatusAppearance?,
                        out: FloatArray?, slot: Int, scaleFactor: Float = -1f,
                        scaleRight: Float = 0f): Boolean {
        if (viewWidth <= 0 || viewHeight <= 0 || ap == null || out == null || out.size < 3) return false
        val is5x3 = ap.rect
        val isCapsule = ap.capsule
        val fit = if (scaleFactor > 0f) scaleFactor else ap.glyphFit()
        val scale = inkScale(viewWidth, viewHeight, ap, slot, scaleRight) * fit
        if (scale <= 0f) return false
        val xShift: Float; val yShift: Float
        if (isCapsule) {
            xShift = (viewWidth - (CapsuleGeometry.capInkW(ap, slot) + scaleRight) * scale) / 2f -
                CapsuleGeometry.capInkX(ap, slot) * scale
            // Centres the capsule's design height and adds 16.24 design units, scaled, to move the
            // capsule ink down.
            yShift = (viewHeight - 93.479996f * scale) / 2f - scale * -16.24f
        } else if (is5x3) {
            xShift = (viewWidth - 118f * scale) / 2f - 1f * scale
            yShift = (viewHeight - scale * 114.4f) / 2f - 1f * scale
        } else {
            // Lifts the ring by two scaled units when ring zone 2 has more than one entry, or
            // holds entry 2 on a dual-SIM setup, unless only the data SIM is shown.
            val bottomPadding = if (!ap.dataSimOnly && ((ap.ringZones.getOrNull(2)?.size ?: 0) > 1 ||
                    (ap.ringZones.getOrNull(2)?.contains(2) == true && ap.dualSim))) {
                scale * 2f
            } else {
                0f
            }
            val drawH = RingGeometry.ringInkH(ap)
            val half = IconGeometry.ringInkHalf(ap)
            val flankLeft = RingGeometry.ringFlankWifiExtra(ap, true)
            val flankRight = RingGeometry.ringFlankWifiExtra(ap, false)
            // Centres the ink width together with both flanks, then shifts so the ink's left edge
            // at design x 59.5 minus half lands at the left flank.
            xShift = flankLeft * scale + (viewWidth - (half * 2f + flankLeft + flankRight) * scale) / 2f -
                (59.5f - half) * scale
            yShift = (viewHeight - drawH * scale) / 2f - bottomPadding
        }
        out[0] = scale; out[1] = xShift; out[2] = yShift
        return true
    }

    /**
     * Rises from 0.35 at phase 0 to 1.0 at phase 0.5 and back, following a raised cosine over the
     * animPhase cycle.
     */
    internal fun pulseWave(): Float {
        val f = animPhase()
        return 0.35f + 0.65f * (0.5f - 0.5f * kotlin.math.cos(2f * Math.PI.toFloat() * f))
    }

    /**
     * Shared buffer that designTransform fills and drawInto reads straight after, which avoids an
     * allocation on every frame.
     */
    private val DRAW_TRANSFORM = FloatArray(3)

    enum class CellAlign { LEFT, RIGHT, CENTRE }
}
