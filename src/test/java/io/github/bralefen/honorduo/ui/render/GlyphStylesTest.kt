package io.github.bralefen.honorduo.ui.render

import android.os.SystemClock
import io.github.bralefen.honorduo.model.ModuleSettings
import io.github.bralefen.honorduo.model.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GlyphStylesTest {
    private val white = -1

    /** Bolt on top, value in the centre, the data SIM's dots at the bottom, a SIM 1 row on the left. */
    private fun settings(style: Int, left: IntArray = intArrayOf()) = ModuleSettings.defaults().copy().apply {
        trioStyle = style
        showSim1 = true
        ringZones = arrayOf(intArrayOf(Prefs.PART_BOLT), intArrayOf(Prefs.PART_VALUE), intArrayOf(Prefs.PART_MOBILE), left, intArrayOf())
    }

    private fun draw(settings: ModuleSettings, level: Int, charging: Boolean): List<RecordingCanvas.Op> {
        val canvas = RecordingCanvas()
        IconRenderer.drawInto(canvas, 240, 120, level, charging, false, false, false, 3, 3, null, "5G", white, settings, true)
        return canvas.ops
    }

    /** How far the opaque battery band reaches: arc degrees, line lengths, or the filled bar's width. */
    private fun band(style: Int, ops: List<RecordingCanvas.Op>): Float = ops.filter { it.color ushr 24 == 0xFF }.sumOf { op ->
        when {
            style == Prefs.STYLE_RING && op.kind == "arc" && op.values[0] > 40f -> op.values[2].toDouble()
            style == Prefs.STYLE_CAPSULE && op.kind == "line" -> Math.hypot((op.values[2] - op.values[0]).toDouble(), (op.values[3] - op.values[1]).toDouble())
            style == Prefs.STYLE_CAPSULE && op.kind == "arc" && op.values[0] == 29.5f -> Math.toRadians(op.values[2].toDouble()) * 29.5
            style == Prefs.STYLE_RECT && op.kind == "path" && op.values[1] > 100f -> (op.values[2] - op.values[0]).toDouble()
            else -> 0.0
        }
    }.toFloat()

    @Test
    fun eachStyleDrawsItsBatteryToTheLevelAndItsBoltWhileCharging() {
        for (style in listOf(Prefs.STYLE_RING, Prefs.STYLE_RECT, Prefs.STYLE_CAPSULE)) {
            val s = settings(style)
            val low = draw(s, 20, false)
            val high = draw(s, 80, false)
            val charging = draw(s, 80, true)
            assertTrue("style $style", band(style, low) > 0f && band(style, high) > band(style, low) * 3f)
            // The bolt is the one filled path that charging adds.
            assertEquals("style $style", high.count { it.kind == "path" } + 1, charging.count { it.kind == "path" })
        }
    }

    /** The arcs of the ring's band (track or fill) that cross the angle. */
    private fun bandArcsOver(ops: List<RecordingCanvas.Op>, angle: Float) = ops.filter { op ->
        op.kind == "arc" && op.values[0] == 51.5f && ((angle - op.values[1]) % 360f + 360f) % 360f < op.values[2]
    }

    @Test
    fun theRingBandLeavesTheFlankRowAndItsChargingFlowTheMouths() {
        val flank = settings(Prefs.STYLE_RING, left = intArrayOf(Prefs.PART_SIM_1))
        val drawn = draw(flank, 100, false)
        assertTrue(drawn.any { it.kind == "circle" && it.values[0] < 12f })
        assertTrue(bandArcsOver(drawn, 180f).isEmpty())
        assertTrue(bandArcsOver(drawn, 0f).isNotEmpty())

        val flow = settings(Prefs.STYLE_RING).apply { boltAnim = Prefs.BOLT_ANIM_FLOW }
        // One flow cycle, frame by frame on Robolectric's clock.
        for (frame in 0 until 20) {
            assertTrue(bandArcsOver(draw(flow, 50, true), 270f).isEmpty())
            SystemClock.sleep(70)
        }
    }
}
