/*
 * Draws the free-mode ring status layout onto a Canvas, in a fixed coordinate space around the
 * ring centre. drawRingLayout resolves the ring layout from the appearance and passes it to
 * drawFreeRing. drawFreeRing first measures the top and bottom mouths, derives the band's sweep,
 * start angle and wrap window from them, and then draws in order: the battery band, the three
 * centre-line slots, the flank dot rows, the flank WiFi arcs and the flank pieces. The band is
 * drawn by batteryRing, which either skips a wrap window or cuts the ring into segments around the
 * gaps built by buildRingSegments. Every step shares the GlyphInk paints and this object's scratch
 * arrays, so each one sets the paint fields it needs before drawing and reads a scratch result
 * before the next call overwrites it.
 */
package io.github.bralefen.honorduo.ui.render

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import io.github.bralefen.honorduo.model.Prefs
import io.github.bralefen.honorduo.model.StatusAppearance
import io.github.bralefen.honorduo.model.StatusState
import io.github.bralefen.honorduo.ui.render.geometry.RingGeometry
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

/**
 * Free-mode ring layout: the battery band around the hub, the above/below mouth slots, the flank dot rows and the
 * flank pieces. The ring is centred on (59.5, 61.487152) with radius 51.5.
 */

object RingRenderer {
    /** Flow animation: a bright head plus a fading tail of [RING_FLOW_SEGMENTS] arcs, each [RING_FLOW_SPAN] of progress long. */
    const val RING_FLOW_SPAN = 0.013f
    const val RING_FLOW_SEGMENTS = 24
    /**
     * Number of sparks in the spark animation; their phases are spaced 1/RING_SPARK_COUNT apart
     * around the progress loop.
     */
    private const val RING_SPARK_COUNT = 3

    /**
     * Spark dot radius as a fraction of the ring stroke; the trail dots and the halo are further
     * multiples of this base.
     */
    private const val RING_SPARK_SCALE = 0.55f

    /** Half span of a dual-signal arc row, in radians (24.5 degrees). */
    private const val DUAL_SIGNAL_HALF_SPAN_RAD = 0.42760566f

    /** Half width of a flat dot row. */
    private const val FLAT_HALF_WIDTH = 26f
    private const val FLAT_STACK_LIFT = 3f                          // lift of the stacked dual rows towards the hub

    /** Scratch for one ring point's (x,y), written by [ringPoint] and read right after. */
    private val RING_POINT = FloatArray(2)
    /** Scratch for [batteryRing]'s arc [from,len] segments. */
    private val SEGMENTS = FloatArray(8)
    /** Scratch for [batteryRing]'s raw [gapStart,gapEnd] pairs in unwrapped ring angle. */
    private val GAPS = FloatArray(8)
    /** Paint handed to the shared WiFi icon renderer. */
    private val WIFI_STYLE_PAINT = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Stores one gap as an unwrapped [start, end] pair, normalised so the start lies in
     * [startAngle, startAngle + 360) and the end is clipped to startAngle + 360. Example:
     * startAngle 120 and the gap -10..10 give a start of 350, then an end of min(20 + 350, 480) =
     * 370. Once the array holds four pairs (size 8), the count comes back unchanged and the gap is
     * dropped.
     */
    private fun addRingGap(
        out: FloatArray,
        count: Int,
        startAngle: Float,
        gapStart: Float,
        gapEnd: Float,
    ): Int {
        val base = count * 2
        if (base + 1 >= out.size) return count
        var start = gapStart
        // Push the start up by whole turns until it is not before the ring start.
        while (start < startAngle) {
            start += 360f
        }
        var end = startAngle + 360f
        // A start that landed a full turn or more past the ring start is pulled back one turn.
        while (start >= end) {
            start -= 360f
        }
        // Keeps the gap's width but never lets it run past the end of the unwrapped ring.
        end = minOf(gapEnd - gapStart + start, end)
        out[base] = start
        out[base + 1] = end
        return count + 1
    }

    /**
     * Appends one [from, len] arc. Arcs that are empty or shorter than minLen are skipped, and so
     * are arcs that arrive once the array is full; either way the count comes back unchanged.
     */
    private fun addSegment(segments: FloatArray, count: Int, from: Float, len: Float, minLen: Float): Int {
        if (len <= 0f || len < minLen) return count
        val base = count * 2
        if (base + 1 >= segments.size) return count
        segments[base] = from
        segments[base + 1] = len
        return count + 1
    }

    /** Arc drawn by progress: from/to are 0..1 along a ring of [sweep] degrees starting at [startDeg]. */
    private fun arcByProgress(
        canvas: Canvas,
        from: Float,
        to: Float,
        cx: Float,
        cy: Float,
        r: Float,
        sweep: Float,
        startDeg: Float,
    ) {
        // Progress is turned into degrees linearly: angle = progress * sweep + startDeg, and the
        // sweep is (to - from) * sweep.
        IconRenderer.arc(canvas, cx, cy, r, from * sweep + startDeg, (to - from) * sweep)
    }

    /**
     * Turns the enabled gaps into the visible arcs of one full turn that starts at innerStart. The
     * result lands in outSegments as [from, len] pairs, and the number of pairs is returned. Gaps
     * are centred at 270 (top), 90 (below), 180 (left) and 0 (right). Example: with innerStart
     * 120, the below gap 60..120 normalises to 420..480, so it sits at the tail of the turn.
     */
    private fun buildRingSegments(
        outSegments: FloatArray,
        gapScratch: FloatArray,
        innerStart: Float,
        topGapSizeDeg: Float,
        belowGapSizeDeg: Float,
        carveLeft: Boolean,
        carveRight: Boolean,
        leftGapSizeDeg: Float,
        rightGapSizeDeg: Float,
        arcGuardDeg: Float,
    ): Int {
        var gaps = 0
        if (topGapSizeDeg > 0f) {
            gaps = addRingGap(gapScratch, gaps, innerStart, 270f - topGapSizeDeg, 270f + topGapSizeDeg)
        }
        if (belowGapSizeDeg > 0f) {
            gaps = addRingGap(gapScratch, gaps, innerStart, 90f - belowGapSizeDeg, 90f + belowGapSizeDeg)
        }
        if (carveLeft) {
            gaps = addRingGap(gapScratch, gaps, innerStart, 180f - leftGapSizeDeg, 180f + leftGapSizeDeg)
        }
        if (carveRight) {
            gaps = addRingGap(gapScratch, gaps, innerStart, -rightGapSizeDeg, rightGapSizeDeg)
        }
        // Insertion sort of the gaps by start angle.
        for (i in 1 until gaps) {
            var j = i
            while (j > 0 && gapScratch[j * 2] < gapScratch[(j - 1) * 2]) {
                val s = gapScratch[j * 2]
                val e = gapScratch[j * 2 + 1]
                gapScratch[j * 2] = gapScratch[(j - 1) * 2]
                gapScratch[j * 2 + 1] = gapScratch[(j - 1) * 2 + 1]
                gapScratch[(j - 1) * 2] = s
                gapScratch[(j - 1) * 2 + 1] = e
                j--
            }
        }
        // The walk runs over the unwrapped turn [innerStart, innerStart + 360). The cursor pos
        // only moves forward, so overlapping gaps merge instead of producing negative lengths.
        val end = innerStart + 360f
        var segments = 0
        var pos = innerStart
        var gi = 0
        while (gi < gaps) {
            val gs = gapScratch[gi * 2]
            val ge = gapScratch[gi * 2 + 1]
            // Any stretch between the cursor and the next gap becomes a segment; segments shorter
            // than arcGuardDeg are dropped.
            if (gs > pos) segments = addSegment(outSegments, segments, pos, gs - pos, arcGuardDeg)
            if (ge > pos) pos = ge
            gi++
        }
        // The stretch after the last gap, up to the end of the turn, becomes the final segment.
        if (pos < end) segments = addSegment(outSegments, segments, pos, end - pos, arcGuardDeg)
        return segments
    }

    /** Angle in degrees that the current stroke width covers on the ring radius. */
    private fun capCompensationDeg(): Float {
        // The stroke width is read from the shared paint, so drawBattery must set it first.
        // Example: a width of 6 gives 6 / 51.5 = 0.1165 rad, about 6.67 degrees.
        val strokeWidth = GlyphInk.STROKE.strokeWidth
        return Math.toDegrees((strokeWidth / 51.5f).toDouble()).toFloat()
    }

    /** A row of [count] dots fanned along an arc of radius [r]; the first [filled] dots take [fillCol]. */
    private fun drawArcRow(
        canvas: Canvas, r: Float, count: Int, filled: Int, dotR: Float, spanRad: Float,
        sign: Float, cy: Float, fillCol: Int, faintCol: Int,
    ) {
        // The dots spread evenly from -spanRad to +spanRad around the row's axis. With 5 dots, cn
        // is 2, so dot 0 sits at -spanRad, dot 2 at 0 and dot 4 at +spanRad. The canvas is already
        // translated to (59.5, cy), so y adds the ring-centre offset back, and sign picks the side
        // of the centre.
        val cn = (count - 1) * 0.5f
        for (i in 0 until count) {
            val theta = ((i - cn) / cn * spanRad).toDouble()
            val x = sin(theta).toFloat() * r
            val y = sign * r * cos(theta).toFloat() + 61.487152f - cy
            GlyphInk.FILL.color = if (i < filled) fillCol else faintCol
            canvas.drawCircle(x, y, dotR, GlyphInk.FILL)
        }
    }

    /** Ring battery band: the dim full track, the level fill and, while animating, the flow or spark overlay. */
    private fun drawBattery(
        canvas: Canvas,
        level: Int,
        fillCol: Int,
        trackCol: Int,
        appearance: StatusAppearance,
        wrapFrom: Float,
        wrapTo: Float,
        sweep: Float,
        startDeg: Float,
        charging: Boolean,
        carveLeft: Boolean = false,
        carveRight: Boolean = false,
        topGapSizeDeg: Float = 0f,
        bottomGapSizeDeg: Float = 0f,
        leftGapSizeDeg: Float = 0f,
        rightGapSizeDeg: Float = 0f,
    ) {
        // The band uses 68% of the ring stroke. The same factor appears in drawFreeRing and
        // drawRingFlankWifi, where it is used to place things relative to the band's half-width.
        val bandStroke = appearance.ringStroke * 0.68f
        GlyphInk.STROKE.strokeWidth = bandStroke
        val animated = appearance.animatesOutline(charging, level)
        // With boltAnim 1 the fill's alpha follows pulseWave; in every other case the fill is
        // drawn fully opaque.
        val pulse = if (animated && appearance.boltAnim == 1) IconRenderer.pulseWave() else 1f

        // The full track is drawn first, so the level fill lands on top of it.
        GlyphInk.STROKE.color = GlyphInk.withAlpha(trackCol, appearance.trackAlpha)
        batteryRing(canvas, 0f, 1f, wrapFrom, wrapTo, sweep, startDeg, carveLeft, carveRight, leftGapSizeDeg, rightGapSizeDeg, topGapSizeDeg, bottomGapSizeDeg)
        if (level > 0) {
            GlyphInk.STROKE.color = GlyphInk.withAlpha(fillCol, (255f * pulse).toInt())
            // The fill covers level / 100 of the band, capped at 1, so any level above 100 draws a
            // full band.
            batteryRing(canvas, 0f, minOf(1f, level / 100f), wrapFrom, wrapTo, sweep, startDeg, carveLeft, carveRight, leftGapSizeDeg, rightGapSizeDeg, topGapSizeDeg, bottomGapSizeDeg)
        }
        if (!animated) return
        val phase = IconRenderer.animPhase()
        when (appearance.boltAnim) {
            2 -> {
                val tail = IconRenderer.flowHeadColor(fillCol)
                // Flow: segment i ends i * RING_FLOW_SPAN behind the phase and gets its own alpha
                // from flowAlpha. With 24 segments of 0.013, the tail trails 0.312 of progress
                // behind the head.
                for (i in 0 until RING_FLOW_SEGMENTS) {
                    val end = phase - i * RING_FLOW_SPAN
                    GlyphInk.STROKE.color = GlyphInk.withAlpha(tail, IconRenderer.flowAlpha(i, RING_FLOW_SEGMENTS))
                    IconRenderer.flowArc(canvas, end - RING_FLOW_SPAN, end, wrapFrom, wrapTo, sweep, startDeg,
                        carveLeft, carveRight, leftGapSizeDeg, rightGapSizeDeg, topGapSizeDeg, bottomGapSizeDeg)
                }
            }
            3 -> {
                // Sparks travel on the progress coordinate, each with two fading trail dots and a white core.
                val c = appearance.ringStroke * RING_SPARK_SCALE
                for (i in 0 until RING_SPARK_COUNT) {
                    // The sparks are offset by thirds of a loop. Each trail dot sits 0.022 or
                    // 0.044 behind its spark, and adding 1 before the modulo wraps negative
                    // positions: ph 0.01 gives (0.01 - 0.022 + 1) % 1 = 0.988.
                    val ph = (phase + i.toFloat() / RING_SPARK_COUNT) % 1f
                    for (k in 2 downTo 1) {
                        // ringPoint writes into the shared RING_POINT array, so the point is read
                        // straight away, before the next call overwrites it.
                        if (ringPoint((ph - k * 0.022f + 1f) % 1f, wrapFrom, wrapTo, sweep, startDeg)) {
                            GlyphInk.FILL.color = GlyphInk.withAlpha(fillCol, if (k == 1) 140 else 60)
                            val px = RING_POINT
                            canvas.drawCircle(px[0], px[1], c * (if (k == 1) 0.7f else 0.45f), GlyphInk.FILL)
                        }
                    }
                    // Each spark is a halo of 1.4c at alpha 120 with a white core of 0.85c drawn
                    // over it.
                    if (ringPoint(ph, wrapFrom, wrapTo, sweep, startDeg)) {
                        GlyphInk.FILL.color = GlyphInk.withAlpha(fillCol, 120)
                        val px = RING_POINT
                        canvas.drawCircle(px[0], px[1], c * 1.4f, GlyphInk.FILL)
                        GlyphInk.FILL.color = Color.WHITE
                        canvas.drawCircle(px[0], px[1], c * 0.85f, GlyphInk.FILL)
                    }
                }
            }
        }
    }

    /**
     * Draws the piece in flank slot 3 (left) or 4 (right), centred on the ring's horizontal axis
     * at x 8 or 111. Key 4 draws the bolt, which is sized to the flank cell. Every other drawable
     * key goes through drawRingText in flank mode, which is signalled by slot -1.
     */
    private fun drawFlankPiece(
        canvas: Canvas, level: Int, alert: Boolean, extra: String?, color: Int, appearance: StatusAppearance,
        layout: StatusAppearance.Ring, slot: Int, carveLeft: Boolean,
    ) {
        val key = layout.parts[slot]
        // Empty, signal-row and WiFi slots draw no piece here.
        if (key == 0 || Prefs.isSignalRow(key) || key == 1) return
        // When the layout leaves the flank no angular room, nothing is drawn.
        val halfDeg = layout.flankHalfDeg(slot)
        if (halfDeg <= 0f) return

        val x = if (carveLeft) 8f else 111f
        // The save count is kept so that the finally block can restore the canvas to exactly this
        // state, even when drawing throws.
        val c = canvas.save()
        canvas.translate(x, 61.487152f)
        try {
            if (key == 4) {
                // The bolt scale grows with the flank cell width minus a margin of 6, divided by
                // 15, is capped, and is then multiplied by the bolt scale factor.
                val s = min((RingGeometry.flankCellWidth(halfDeg) - 6f) / 15f, 2.2110553f) * appearance.boltScaleFactor()
                canvas.scale(s, s)
                // This translate comes after the scale, so its offsets are in the bolt shape's own
                // units.
                canvas.translate(-59.45f, -12.05f)
                val boltColor = if (alert) 0xFFFFBA28.toInt() else color
                GlyphInk.drawBoltShape(canvas, boltColor, appearance)
            } else {
                drawRingText(canvas, key, extra, level, color, appearance, -1, halfDeg)
            }
        } finally {
            canvas.restoreToCount(c)
        }
    }

    /**
     * Free-mode ring: the battery band (when showBatteryIndicator), the above/middle/below slots, the tilted flank
     * dot rows, the flank WiFi arcs and the flank pieces.
     */
    private fun drawFreeRing(
        canvas: Canvas, level: Int, charging: Boolean, alert: Boolean, wifiLevel: Int, exactWifiLevel: Int, slotLevels: IntArray?,
        extra: String?, fillCol: Int, color: Int, appearance: StatusAppearance, layout: StatusAppearance.Ring,
    ) {
        // Flank dot rows and flank WiFi each carve their own side of the ring. Only the dot flags
        // are passed on as carve flags to the battery band.
        val carveLeft = layout.hasLeftDots
        val carveRight = layout.hasRightDots
        val carveLeftWifi = layout.hasLeftWifi
        val carveRightWifi = layout.hasRightWifi
        // Mouth half-angles come from the contents of the top slot (0) and the bottom slot (2). An
        // empty slot gives 0, which means there is no mouth.
        val upperHalfDeg = mouthHalfDeg(0, layout.parts[0], appearance, level, extra)
        val lowerHalfDeg = mouthHalfDeg(2, layout.parts[2], appearance, level, extra)
        // Sweep left after both mouths, never below 120 degrees.
        var sweepDegs = 360f - (upperHalfDeg + lowerHalfDeg) * 2f
        if (sweepDegs < 120f) {
            sweepDegs = 120f
        }
        // The band starts where the bottom mouth ends. Example: an upper half of 40 and a lower
        // half of 30 give a sweep of 360 - 140 = 220 and a start at 120 degrees.
        val innerStartDegs = lowerHalfDeg + 90f

        // The wrap window is the top mouth, written in band progress. Using the same numbers,
        // wrapFrom = (230 - 120) / 220 = 0.5 and wrapTo = (310 - 120) / 220 = 0.864. ringPoint
        // therefore jumps from 230 to 310 degrees and ends at 420, which is 60, the far edge of
        // the bottom mouth.
        val wrapFrom = if (upperHalfDeg <= 0f) 0f else (270f - upperHalfDeg - innerStartDegs) / sweepDegs
        val wrapTo = if (upperHalfDeg <= 0f) 0f else (270f + upperHalfDeg - innerStartDegs) / sweepDegs
        if (appearance.showBatteryIndicator) {
            // The mouth half-angles are passed as the top and bottom gap sizes, and the flank
            // openings of the dot rows as the left and right ones.
            drawBattery(canvas, level, fillCol, color, appearance, wrapFrom, wrapTo, sweepDegs, innerStartDegs, charging,
                carveLeft, carveRight, upperHalfDeg, lowerHalfDeg,
                RingGeometry.flankHalfDeg(layout.parts[3], appearance), RingGeometry.flankHalfDeg(layout.parts[4], appearance))
        }

        // Slots 0, 1 and 2 are the top, middle and bottom positions on the centre line. A slot is
        // drawn if it has a part, or if its zone list names a signal source (2, 7 or 8), even when
        // the part key is 0.
        for (slot in 0 until 3) {
            val slotZones = appearance.ringZones.getOrNull(slot)
            val usesSignalBias = slotZones?.any { it == 2 || it == 7 || it == 8 } == true
            val key = layout.parts[slot]
            if (key == 0 && !usesSignalBias) continue
            // The top and bottom slots are placed at their notch centres. The middle slot uses the
            // zone text centre, which depends on the ring stroke.
            val cy = when (slot) {
                0 -> RingGeometry.notchCy(0, appearance)
                1 -> RingGeometry.zoneTextCy(1, appearance.ringStroke)
                else -> RingGeometry.notchCy(2, appearance)
            }
            val sw = RingGeometry.notchSlotW(appearance.ringStroke)
            if (slot == 0) {
                RingGeometry.notchSlotH(0, key)
            } else if (slot == 2) {
                RingGeometry.notchSlotH(2, key)
            }
            val save = canvas.save()
            // From here on, drawing is relative to the ring's centre x and the slot's y. The
            // finally block undoes this translate.
            canvas.translate(59.5f, cy)
            try {
                if (key == 1) {
                    val wifiScale = RingGeometry.notchWifiScale(slot, appearance)
                    canvas.scale(wifiScale, wifiScale)
                    // The WiFi glyph paths are drawn in the canvas units of drawWifiArcs, which
                    // fixes its own arc box. This translate is applied after the scale.
                    canvas.translate(-60f, -57.2f)
                    drawWifiArcs(canvas, wifiLevel, color, appearance)
                } else if (key == 4) {
                    val boltScale = RingGeometry.notchBoltScale(slot, appearance)
                    canvas.scale(boltScale, boltScale)
                    canvas.translate(-59.45f, -12.05f)
                    GlyphInk.drawBoltShape(canvas, if (alert) 0xFFFFBA28.toInt() else color, appearance)
                } else if (!usesSignalBias && key != 2 && key != 7 && key != 8 && key != 16) {
                    // The middle slot has no mouth, so its text width is not limited by a mouth
                    // angle.
                    val mouthHalf = if (slot == 0) upperHalfDeg else if (slot == 2) lowerHalfDeg else 0f
                    drawRingText(canvas, key, extra, level, color, appearance, slot, 0f, mouthHalf)
                } else {
                    val btLevel = StatusState.sBluetoothBatteryLevel
                    // The Bluetooth reading needs all of the following: it is placed, the slot is
                    // top or bottom, the mode is enabled, and the level is 0..100. Otherwise the
                    // code moves on to the signal-row check.
                    if (appearance.placed(16) && key == 16 && (slot == 0 || slot == 2)
                        && appearance.btBatteryMode > 0 && btLevel >= 0 && btLevel < 101
                    ) {
                        if (appearance.btBatteryMode == 2) {
                            GlyphInk.TEXT.textSize = 22f
                            GlyphInk.TEXT.typeface = Typeface.DEFAULT_BOLD
                            GlyphInk.TEXT.textAlign = Paint.Align.CENTER
                            GlyphInk.TEXT.color = color
                            canvas.drawText(CapsuleRenderer.btLevelText(btLevel), 0f, 6f, GlyphInk.TEXT)
                        } else {
                            // Bluetooth battery as a 50-degree arc gauge in the mouth.
                            GlyphInk.ARC.set(-51.5f, -51.5f, 51.5f, 51.5f)
                            GlyphInk.STROKE.style = Paint.Style.STROKE
                            GlyphInk.STROKE.strokeWidth = max(8f, appearance.ringStroke * 0.55f)
                            GlyphInk.STROKE.strokeCap = Paint.Cap.ROUND
                            GlyphInk.STROKE.color = GlyphInk.withAlpha(color, appearance.trackAlpha)
                            // The gauge runs over 245..295 degrees (centred on 270) in the top
                            // slot and 65..115 degrees (centred on 90) in the bottom slot. Its
                            // circle has radius 51.5 around the translated slot origin.
                            val btStart = if (slot == 0) 245f else 65f
                            canvas.drawArc(GlyphInk.ARC, btStart, 50f, false, GlyphInk.STROKE)
                            if (btLevel > 0) {
                                GlyphInk.STROKE.color = color
                                // The fill is anchored at the end of the 50-degree gauge and grows
                                // backwards. Example: level 60 gives a sweep of 30, which draws
                                // 265..295 in the top slot.
                                val btSweep = btLevel / 100f * 50f
                                canvas.drawArc(GlyphInk.ARC, btStart + 50f - btSweep, btSweep, false, GlyphInk.STROKE)
                            }
                        }
                    } else if (usesSignalBias || key == 2 || key == 7 || key == 8) {
                        // Only 4 or 5 columns are ever used, whatever the preference holds.
                        val columns = appearance.signalColumns.coerceIn(4, 5)
                        RingGeometry.arcRowDotR(slot, appearance.ringStroke, sw, appearance.dotScaleFactor())
                        val dataLevel = StatusState.dataSimSignalLevel()
                        val sim1Level = slotLevel(0, slotLevels, dataLevel)
                        val sim2Level = slotLevel(1, slotLevels, dataLevel)
                        // Two rows are drawn when the zone list names both SIM sources (7 and 8),
                        // or when it names the data source (2) on a dual-SIM device that has at
                        // least two sampled levels. Either case is switched off when dataSimOnly
                        // is set.
                        val dual = !appearance.dataSimOnly && slotZones != null && (
                            slotZones.contains(7) && slotZones.contains(8) ||
                                slotZones.contains(2) && appearance.dualSim && (slotLevels?.size ?: 0) >= 2
                            )
                        val halfStroke = appearance.ringStroke * 0.68f * 0.5f
                        // innerR is the inner edge of the battery band, because halfStroke is half
                        // of the band width used in drawBattery.
                        val innerR = 51.5f - halfStroke
                        val dotR = (if (columns == 5) 4.2f else 4.9f) * appearance.dotScaleFactor() *
                            appearance.outBarWidthFactor()
                        // Below the centre (slot 2) the row faces downward, with sign +1. The top
                        // and middle slots face upward, with sign -1.
                        val sign = if (slot == 2) 1f else -1f
                        val dim = GlyphInk.withAlpha(color, appearance.trackAlpha)
                        val stacked = appearance.ringStackStyle == 1 &&
                            (slot == IconZones.Zone.TOP.ordinal || slot == IconZones.Zone.BOTTOM.ordinal)
                        if (dual) {
                            // Two rows: the SIM named first in the zone list takes the outer row.
                            val firstSim = slotZones?.firstOrNull { it == 7 || it == 8 || it == 2 }
                            val sim2First = firstSim == 8
                            val firstLevel = if (sim2First) sim2Level else sim1Level
                            val secondLevel = if (sim2First) sim1Level else sim2Level
                            // A negative level, including -2 from a disabled slot, lights no dots.
                            val firstFilled = if (firstLevel < 0) 0 else OutSignalRenderer.levelMapped(firstLevel, columns)
                            val secondFilled = if (secondLevel < 0) 0 else OutSignalRenderer.levelMapped(secondLevel, columns)
                            val pitch = 2.4f * dotR * appearance.outBarPitchFactor()
                            if (stacked) {
                                // Stacked rows are flat. The first row sits 0.35 pitch beyond the
                                // ring radius, lifted 3 units toward the hub, and the second row
                                // sits one pitch closer to the hub. Example: dotR 4.9 and pitch
                                // factor 1 give pitch 11.76, so the first row is at 52.62 and the
                                // second at 40.86.
                                val outer = 0.35f * pitch + 51.5f - FLAT_STACK_LIFT
                                val firstY = outer * sign + 61.487152f - cy
                                val secondY = sign * (outer - pitch) + 61.487152f - cy
                                for (i in 0 until columns) {
                                    val x = flatX(i, columns, appearance.outBarPitchFactor())
                                    GlyphInk.FILL.color = if (i < firstFilled) color else dim
                                    canvas.drawCircle(x, firstY, dotR, GlyphInk.FILL)
                                    GlyphInk.FILL.color = if (i < secondFilled) color else dim
                                    canvas.drawCircle(x, secondY, dotR, GlyphInk.FILL)
                                }
                            } else {
                                // The two arc rows straddle innerR, each half a pitch away from
                                // it, and they share the same angular span.
                                val rowR = innerR - pitch * 0.5f
                                val span = appearance.outBarPitchFactor() * DUAL_SIGNAL_HALF_SPAN_RAD
                                drawArcRow(canvas, rowR + pitch, columns, firstFilled, dotR, span, sign, cy, color, dim)
                                drawArcRow(canvas, rowR, columns, secondFilled, dotR, span, sign, cy, color, dim)
                            }
                        } else {
                            val rowLevel = when (key) {
                                7 -> sim1Level
                                8 -> sim2Level
                                else -> dataLevel
                            }
                            val filled = if (rowLevel < 0) 0 else OutSignalRenderer.levelMapped(rowLevel, columns)
                            if (!stacked) {
                                // Keep the row inside a 96-degree mouth, clear of the band.
                                val span = min(
                                    max(0f, Math.toRadians(96.0).toFloat() * 0.5f - (dotR + halfStroke + 1f) / 51.5f),
                                    appearance.outBarPitchFactor() * DUAL_SIGNAL_HALF_SPAN_RAD,
                                )
                                drawArcRow(canvas, 51.5f, columns, filled, dotR, span, sign, cy, color, dim)
                            } else {
                                // The flat single row sits exactly at the ring radius, on the
                                // slot's side of the centre.
                                val y = sign * 51.5f + 61.487152f - cy
                                for (i in 0 until columns) {
                                    val x = flatX(i, columns, appearance.outBarPitchFactor())
                                    GlyphInk.FILL.color = if (i < filled) color else dim
                                    canvas.drawCircle(x, y, dotR, GlyphInk.FILL)
                                }
                            }
                        }
                    }
                }
            } finally {
                canvas.restoreToCount(save)
            }
        }
        // These rows are drawn without a translation, at radius 51.5 around the ring centre (59.5,
        // 61.487152). Each side takes its source from its flank part: 7 is SIM 1, 8 is SIM 2, and
        // anything else is the data SIM.
        if (carveLeft || carveRight) {
            // Tilted dot rows on the ring at 180 degrees (left) and 0 degrees (right).
            val columns = appearance.signalColumns.coerceIn(4, 5)
            val dataLevel = StatusState.dataSimSignalLevel()
            val sim1Level = slotLevel(0, slotLevels, dataLevel)
            val sim2Level = slotLevel(1, slotLevels, dataLevel)
            val tiltDot = RingGeometry.flankDotR(columns, appearance.dotScaleFactor())
            val tiltBar = appearance.outBarWidthFactor() * tiltDot
            val tiltDimCol = GlyphInk.withAlpha(color, appearance.trackAlpha)
            val tiltHalfN = (columns - 1) * 0.5f
            val capHalfSpanRad = Math.toRadians(RingGeometry.flankRowHalfDeg(columns, tiltBar).toDouble()).toFloat()
            if (carveLeft) {
                val lvl = when (layout.parts[3]) {
                    7 -> sim1Level
                    8 -> sim2Level
                    else -> dataLevel
                }
                val filledTilted = if (lvl < 0) 0 else OutSignalRenderer.levelMapped(lvl, columns)
                for (i in 0 until columns) {
                    // On the left, dot 0 sits at 180 minus the half span. Because canvas y grows
                    // downward, that is just below the horizontal axis, so filling starts from
                    // below.
                    val angle = ((i - tiltHalfN) / tiltHalfN * capHalfSpanRad + Math.toRadians(180.0).toFloat()).toDouble()
                    val x = cos(angle).toFloat() * 51.5f + 59.5f
                    val y = sin(angle).toFloat() * 51.5f + 61.487152f
                    GlyphInk.FILL.color = if (i < filledTilted) color else tiltDimCol
                    canvas.drawCircle(x, y, tiltBar, GlyphInk.FILL)
                }
            }
            if (carveRight) {
                val lvl = when (layout.parts[4]) {
                    7 -> sim1Level
                    8 -> sim2Level
                    else -> dataLevel
                }
                val filledTilted = if (lvl < 0) 0 else OutSignalRenderer.levelMapped(lvl, columns)
                for (i in 0 until columns) {
                    // On the right, dot 0 sits at minus the half span, just above the axis, so
                    // filling starts from above.
                    val angle = ((i - tiltHalfN) / tiltHalfN * capHalfSpanRad).toDouble()
                    val x = cos(angle).toFloat() * 51.5f + 59.5f
                    val y = sin(angle).toFloat() * 51.5f + 61.487152f
                    GlyphInk.FILL.color = if (i < filledTilted) color else tiltDimCol
                    canvas.drawCircle(x, y, tiltBar, GlyphInk.FILL)
                }
            }
        }

        if (carveLeftWifi) drawRingFlankWifi(canvas, wifiLevel, color, appearance, left = true)
        if (carveRightWifi) drawRingFlankWifi(canvas, wifiLevel, color, appearance, left = false)
        // Flank pieces are drawn last, over the band and the dot rows. drawFlankPiece skips empty,
        // signal and WiFi keys itself.
        drawFlankPiece(canvas, level, alert, extra, color, appearance, layout, 3, carveLeft = true)
        drawFlankPiece(canvas, level, alert, extra, color, appearance, layout, 4, carveLeft = false)
    }

    /**
     * Draws two concentric arcs around the ring centre, on the left (180) or the right (0) flank.
     * The inner arc is 46 degrees wide and lights at level 1 or above. The outer arc is 70 degrees
     * wide and lights at level 3 or above. Arcs that are not lit use the dim track colour.
     */
    private fun drawRingFlankWifi(canvas: Canvas, level: Int, color: Int, appearance: StatusAppearance, left: Boolean) {
        // When the palette returns null, the ring colour is used.
        val wifiColor = StatusIconPalette.color(appearance.wifiIconColor, appearance, color) ?: color
        val dimWifi = GlyphInk.withAlpha(wifiColor, appearance.trackAlpha)
        val bandStroke = appearance.ringStroke * 0.68f
        val stroke = RingGeometry.flankWifiStroke(bandStroke)
        val innerRadius = RingGeometry.flankWifiInnerR(bandStroke, 51.5f)
        val outerRadius = RingGeometry.flankWifiOuterR(bandStroke, 51.5f)
        GlyphInk.STROKE.strokeWidth = stroke
        GlyphInk.STROKE.strokeCap = Paint.Cap.ROUND
        GlyphInk.STROKE.style = Paint.Style.STROKE
        val start = if (left) 180f else 0f
        GlyphInk.ARC.set(59.5f - innerRadius, 61.487152f - innerRadius, innerRadius + 59.5f, innerRadius + 61.487152f)
        GlyphInk.STROKE.color = if (level >= 1) wifiColor else dimWifi
        canvas.drawArc(GlyphInk.ARC, start - 23f, 46f, false, GlyphInk.STROKE)
        GlyphInk.ARC.set(59.5f - outerRadius, 61.487152f - outerRadius, 59.5f + outerRadius, outerRadius + 61.487152f)
        GlyphInk.STROKE.color = if (level < 3) dimWifi else wifiColor
        canvas.drawArc(GlyphInk.ARC, start - 35f, 70f, false, GlyphInk.STROKE)
    }

    /**
     * Draws one text reading centred on the current origin, choosing a size that fits both the
     * available ink height and the width. Keys 5 and 6 hand the drawing to their own renderers,
     * and key 10 can switch to the high-temperature colour. A null or empty reading draws nothing.
     */
    private fun drawRingText(
        canvas: Canvas, key: Int, extra: String?, level: Int, color: Int, appearance: StatusAppearance, slot: Int,
        flankHalfDeg: Float, mouthHalf: Float = 0f,
    ) {
        // Flank pieces pass slot -1 and fit the flank cell instead of a zone.
        val flank = slot < 0
        val text = ringTextOf(key, level, extra, appearance) ?: return
        if (text.isEmpty()) return
        val weight = ringTextWeightOf(key, appearance)
        val requestedSize = ringTextRequestedOf(key, appearance)
        GlyphInk.applyWeight(weight)
        GlyphInk.TEXT.textSize = requestedSize
        val avail = if (flank) 44f else RingGeometry.zoneTextRoomH(slot, appearance)
        val suffixScale = if (key == 5) appearance.typeSuffixScale else 100
        // maxSize scales the requested size so the ink fills the available height. Example: room
        // 44, requested 46 and ink 33 give 44 * 46 / 33 ≈ 61.3. Flooring the ink height at 1
        // avoids dividing by zero for glyphs with no ink.
        val maxSize = avail * requestedSize / max(1f, GlyphInk.textInkHeight(text, requestedSize))
        val flankW = RingGeometry.flankCellWidth(flankHalfDeg) - 6f
        var size = maxSize
        // Up to 4 passes: the zone width depends on the ink height of the current size.
        for (attempt in 0 until 4) {
            val inkH = max(1f, GlyphInk.textInkHeight(text, size))
            val fitW = if (flank) flankW else RingGeometry.zoneTextRoomW(slot, appearance, inkH, mouthHalf)
            val next = min(maxSize, GlyphInk.fitSize(text, requestedSize, fitW, suffixScale))
            // Sizes are taken as settled once two passes differ by less than 0.05.
            val settled = abs(next - size) < 0.05f
            size = next
            if (settled) break
        }
        // The baseline is chosen so the ink is vertically centred on y = 0, which is the slot's
        // origin.
        val baseline = GlyphInk.inkCentredBaseline(text, size, 0f)
        if (key == 5) {
            GlyphInk.drawType(canvas, text, 0f, baseline, size, color, appearance)
            return
        }
        GlyphInk.TEXT.textAlign = Paint.Align.CENTER
        GlyphInk.TEXT.textSize = size
        // Clock digits are coloured for a dark or a light background, judged from the ring colour.
        if (key == 6) {
            val onDark = GlyphInk.isDarkBackground(color)
            CapsuleRenderer.drawTimeGlyphs(
                canvas, GlyphInk.TEXT, text, 0f, baseline,
                if (onDark) appearance.clockDigitColorsOnDark else appearance.clockDigitColorsOnLight,
                appearance.clockTimeColor(onDark, color),
            )
            return
        }
        // Battery temperature turns to the high-temperature colour while the battery is hot.
        val hot = appearance.roleColorsTemp && key == 10 && StatusState.sBatteryHot
        GlyphInk.TEXT.color = if (hot) {
            if (GlyphInk.isDarkBackground(color)) appearance.highTempOnDark else appearance.highTempOnLight
        } else color
        canvas.drawText(text, 0f, baseline, GlyphInk.TEXT)
    }

    /**
     * Spreads n positions evenly across ±26, scaled by the pitch factor. With n = 5 and factor 1
     * the positions are -26, -13, 0, 13 and 26. A single position sits at 0.
     */
    private fun flatX(i: Int, n: Int, pitchFactor: Float): Float =
        ((if (n > 1) i.toFloat() / (n - 1) else 0.5f) * (2 * FLAT_HALF_WIDTH) - FLAT_HALF_WIDTH) * pitchFactor

    /**
     * Returns the half-angle of the ring gap a slot needs. Empty gives 0, signal rows give 48, and
     * WiFi and bolt use notch geometry. Text is measured at its requested size, and a text key
     * with no current reading also gives 48. Text measurement writes the weight and size into the
     * shared TEXT paint, so a later drawer must set them again.
     */
    private fun mouthHalfDeg(slot: Int, key: Int, appearance: StatusAppearance, level: Int, extra: String?): Float {
        if (key == 0) return 0f
        if (Prefs.isSignalRow(key)) return 48f
        if (key == 1 || key == 4) return RingGeometry.notchHalfDeg(slot, key, appearance)
        val text = ringTextOf(key, level, extra, appearance) ?: return 48f
        if (text.isEmpty()) return 48f
        GlyphInk.applyWeight(ringTextWeightOf(key, appearance))
        GlyphInk.TEXT.textSize = ringTextRequestedOf(key, appearance)
        return RingGeometry.notchHalfDegForInk(GlyphInk.TEXT.measureText(text), appearance.ringStroke)
    }

    /** Writes the ring point at progress [pos] (skipping the wrapFrom..wrapTo window) to [RING_POINT]. */
    private fun ringPoint(pos: Float, wrapFrom: Float, wrapTo: Float, sweep: Float, startDeg: Float): Boolean {
        // Progress outside 0..1 writes nothing and returns false, so the caller skips the dot.
        if (pos !in 0f..1f) return false
        // Progress past wrapFrom is moved forward by the window width (wrapTo - wrapFrom), so
        // points never land inside the top mouth.
        val arcPos = if (pos <= wrapFrom) pos else pos - wrapFrom + wrapTo
        val deg = arcPos * sweep + startDeg
        val rad = Math.toRadians(deg.toDouble())
        val px = RING_POINT
        px[0] = (cos(rad) * 51.5 + 59.5).toFloat()
        px[1] = (sin(rad) * 51.5 + 61.487152099609375).toFloat()
        return true
    }

    /**
     * Maps a part key to its current reading. Key 16 gives null when the Bluetooth level is
     * outside 0..100. Any key not listed, such as 6, falls back to the clock text.
     */
    private fun ringTextOf(key: Int, level: Int, extra: String?, appearance: StatusAppearance): String? = when (key) {
        3 -> GlyphInk.valueText(level, appearance)
        5 -> extra
        9, 11 -> GlyphInk.powerText()
        10 -> GlyphInk.tempText()
        12 -> GlyphInk.fpsText()
        13 -> GlyphInk.currentText(appearance)
        14 -> StatusState.voltageText()
        15 -> StatusState.signalText()
        16 -> {
            val btLevel = StatusState.sBluetoothBatteryLevel
            if (btLevel in 0..100) CapsuleRenderer.btLevelText(btLevel) else null
        }
        else -> StatusState.sClockText
    }

    /**
     * Requested text sizes never go below 50 for key 3 or below 46 for the other keys.
     */
    private fun ringTextRequestedOf(key: Int, appearance: StatusAppearance): Float = when (key) {
        3 -> max(appearance.valueSize, 50f)
        5 -> max(appearance.typeSize, 46f)
        9, 10, 11, 12, 13, 14, 15, 16 -> max(appearance.perfReadingSize(), 46f)
        else -> max(appearance.clockSize, 46f)
    }

    /**
     * Picks the font weight for a part key: key 3 and key 5 have their own weights, keys 9 to 16
     * share one, and every other key uses the clock weight.
     */
    private fun ringTextWeightOf(key: Int, appearance: StatusAppearance): Int = when (key) {
        3 -> appearance.valueWeight
        5 -> appearance.typeWeight
        9, 10, 11, 12, 13, 14, 15, 16 -> appearance.perfTypeWeight()
        else -> appearance.clockWeight
    }

    /** A slot's sampled level when present and not negative, else [fallback]; -2 for a disabled slot. */
    private fun slotLevel(slot: Int, slotLevels: IntArray?, fallback: Int): Int {
        // The -2 result from a disabled slot is negative, so callers light no dots for it.
        if (!StatusState.slotEnabled(slot)) return -2
        return slotLevels?.getOrNull(slot)?.takeIf { it >= 0 } ?: fallback
    }

    /**
     * Battery band from progress [from] to [to]. Without carved flanks on a full ring the band skips the
     * wrapFrom..wrapTo window; otherwise it is cut into segments around the mouth and flank gaps.
     */
    internal fun batteryRing(
        canvas: Canvas,
        from: Float,
        to: Float,
        wrapFrom: Float,
        wrapTo: Float,
        sweep: Float,
        startDeg: Float,
        carveLeft: Boolean = false,
        carveRight: Boolean = false,
        leftGapSizeDeg: Float = 0f,
        rightGapSizeDeg: Float = 0f,
        topGapSizeDeg: Float = 0f,
        bottomGapSizeDeg: Float = 0f,
    ) {
        // Both ends are clamped to 0..1, and a range that is empty or reversed draws nothing.
        val start = GlyphInk.clamp01(from)
        val end = GlyphInk.clamp01(to)
        if (end <= start) return
        // The wrap-window path runs only when there are no carved flanks, the sweep is a full turn
        // and the fill does not start at 0. Example: wrapFrom 0.4 and wrapTo 0.5 give visible 0.9.
        // For 0.5..1 that gives a = 0.45 and b = 0.9, so only the second arc is drawn, from 0.55
        // to 1.0.
        if (!carveLeft && !carveRight && sweep >= 360f && start > 0f) {
            val wf = GlyphInk.clamp01(wrapFrom)
            val wt = GlyphInk.clamp01(wrapTo)
            val visible = 1f - wt + wf
            if (visible <= 0f) return
            val a = start * visible
            val b = end * visible
            val firstEnd = min(b, wf)
            if (firstEnd > a) {
                arcByProgress(canvas, a, firstEnd, 59.5f, 61.487152f, 51.5f, sweep, startDeg)
            }
            val secondStart = max(a, wf)
            if (b > secondStart) {
                arcByProgress(canvas, secondStart + wt - wf, wt + b - wf, 59.5f, 61.487152f, 51.5f, sweep, startDeg)
            }
            return
        }
        // The guard angle is the stroke width converted to degrees, so gaps narrower than one cap
        // width produce no stub arcs.
        val count = buildRingSegments(
            SEGMENTS, GAPS, startDeg, topGapSizeDeg, bottomGapSizeDeg, carveLeft, carveRight, leftGapSizeDeg,
            rightGapSizeDeg, Math.toDegrees((GlyphInk.STROKE.strokeWidth / 51.5f).toDouble()).toFloat(),
        )
        var total = 0f
        for (k in 0 until count) {
            total += SEGMENTS[k * 2 + 1]
        }
        if (total <= 0f) return
        // When filling from 0, each segment's share is counted as its length plus one cap, and the
        // cap is taken off again when drawing. Example: segments of 100 and 80 with a cap of 5
        // give a capped total of 195. At 0.5, remaining is 97.5, so the first segment draws 97.5 -
        // 5 = 92.5 degrees and the loop stops.
        if (start == 0f) {
            // Filling from zero: each segment also owns its cap overhang.
            val cap = capCompensationDeg()
            var capped = 0f
            for (k in 0 until count) {
                capped += SEGMENTS[k * 2 + 1] + cap
            }
            var remaining = end * capped
            var k = 0
            while (k < count && !(remaining <= 0f)) {
                val segFrom = SEGMENTS[k * 2]
                val segLen = SEGMENTS[k * 2 + 1]
                val take = min(remaining, segLen + cap)
                if (take > 0f) {
                    // The drawn length is kept between 1 degree and the segment length, so a small
                    // share still draws a visible dot-length arc.
                    IconRenderer.arc(canvas, 59.5f, 61.487152f, 51.5f, segFrom, (take - cap).coerceIn(1f, segLen))
                }
                remaining -= take
                k++
            }
        } else {
            // A fill that starts partway maps progress linearly over the total segment length.
            // Each segment draws whatever part of [a, b] overlaps its own cumulative range [acc,
            // segEnd].
            val a = start * total
            val b = end * total
            var acc = 0f
            for (k in 0 until count) {
                val segFrom = SEGMENTS[k * 2]
                val segEnd = SEGMENTS[k * 2 + 1] + acc
                val lo = max(a, acc)
                val hi = min(b, segEnd)
                if (hi > lo) {
                    IconRenderer.arc(canvas, 59.5f, 61.487152f, 51.5f, lo - acc + segFrom, hi - lo)
                }
                acc = segEnd
            }
        }
    }

    /**
     * Draws WiFi at a fixed position in canvas units. Style 3 without the style switch draws three
     * shared paths that light at levels 3, 2 and 1, outer to inner, with a dim track shown only
     * when trackAlpha is above 0. Every other style goes to WifiIconRenderer inside a fixed box,
     * with any level of 3 or more passed as 4.
     */
    internal fun drawWifiArcs(canvas: Canvas, level: Int, color: Int, appearance: StatusAppearance) {
        val wifiColor = StatusIconPalette.color(appearance.wifiIconColor, appearance, color) ?: color
        if (!appearance.wifiStyleSwitch && appearance.wifiIconStyle == 3) {
            // The arc stroke is capped at 8 for this style.
            val stroke = minOf(appearance.arcStroke, 8f)
            GlyphInk.STROKE.strokeWidth = stroke
            val dimWifi = GlyphInk.withAlpha(wifiColor, appearance.trackAlpha)
            val showTrack = appearance.trackAlpha > 0
            if (level >= 3) {
                GlyphInk.STROKE.color = wifiColor
                canvas.drawPath(GlyphInk.WIFI_OUTER, GlyphInk.STROKE)
            } else if (showTrack) {
                GlyphInk.STROKE.color = dimWifi
                canvas.drawPath(GlyphInk.WIFI_OUTER, GlyphInk.STROKE)
            }
            if (level >= 2) {
                GlyphInk.STROKE.color = wifiColor
                canvas.drawPath(GlyphInk.WIFI_MIDDLE, GlyphInk.STROKE)
            } else if (showTrack) {
                GlyphInk.STROKE.color = dimWifi
                canvas.drawPath(GlyphInk.WIFI_MIDDLE, GlyphInk.STROKE)
            }
            if (level >= 1) {
                GlyphInk.FILL.color = wifiColor
                canvas.drawPath(GlyphInk.WIFI_DOT, GlyphInk.FILL)
            } else if (showTrack) {
                GlyphInk.FILL.color = dimWifi
                canvas.drawPath(GlyphInk.WIFI_DOT, GlyphInk.FILL)
            }
            return
        }
        GlyphInk.ARC.set(35.5f, 38.525f, 84.5f, 75.875f)
        WifiIconRenderer.draw(
            canvas,
            GlyphInk.ARC,
            appearance.wifiIconStyle,
            appearance.wifiStyleSwitch,
            if (level >= 3) 4 else level,
            wifiColor,
            appearance.trackAlpha,
            appearance.arcStroke,
            WIFI_STYLE_PAINT,
        )
    }

    /**
     * Entry point. The ring layout for the current level, charging state, WiFi level, extra text
     * and pres is resolved once through appearance.ring, and that layout drives every part of
     * drawFreeRing.
     */
    internal fun drawRingLayout(
        canvas: Canvas, level: Int, charging: Boolean, alert: Boolean, wifiLevel: Int, exactWifiLevel: Int, slotLevels: IntArray?, pres: Int,
        extra: String?, fillCol: Int, color: Int, appearance: StatusAppearance,
    ) {
        drawFreeRing(canvas, level, charging, alert, wifiLevel, exactWifiLevel, slotLevels, extra, fillCol, color, appearance, appearance.ring(level, charging, wifiLevel, extra, pres))
    }

}
