package io.github.bralefen.honorduo.ui.render

import android.graphics.Paint
import android.graphics.RectF
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WifiIconRendererTest {
    private val white = -1

    private fun lit(style: Int, level: Int): Int {
        val canvas = RecordingCanvas()
        WifiIconRenderer.draw(canvas, RectF(0f, 0f, 98f, 74.7f), style, false, level, white, 65, 7f, Paint())
        return canvas.ops.count { it.color == white }
    }

    @Test
    fun eachLevelLightsOneMorePartOfEveryStyle() {
        // The dot lights from level 1 and the arcs from levels 2, 3 and 4; the original style
        // (drawn only with the switch) has two arcs, the outer lit from level 3.
        for (style in 0..2) assertEquals(listOf(0, 1, 2, 3, 4), (0..4).map { lit(style, it) })
        assertEquals(listOf(0, 1, 2, 3, 3), (0..4).map { lit(3, it) })
    }
}
