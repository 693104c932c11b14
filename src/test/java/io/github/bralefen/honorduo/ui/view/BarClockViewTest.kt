/*
 * Formats the bar clock's time through ClockTicker with a custom pattern. It then lays out a
 * BarClockView and records its drawing, to check that each glyph is drawn on its own in the colour
 * set for its position.
 */
package io.github.bralefen.honorduo.ui.view

import android.view.View
import androidx.test.core.app.ApplicationProvider
import io.github.bralefen.honorduo.hook.statusbar.ClockTicker
import io.github.bralefen.honorduo.model.ClockPattern
import io.github.bralefen.honorduo.model.ModuleSettings
import io.github.bralefen.honorduo.model.StatusAppearance
import io.github.bralefen.honorduo.ui.render.RecordingCanvas
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class BarClockViewTest {
    private val red = 0xFFFF0000.toInt()
    private val green = 0xFF00FF00.toInt()
    private val blue = 0xFF0000FF.toInt()
    private val white = -1

    @Test
    fun theClockDrawsTheTimeInTheSetPatternWithTheSetDigitColours() {
        val settings = ModuleSettings.defaults().copy().apply { setClockTimePattern("yyyy'y'") }
        val time = ClockTicker.barTexts(false, false, 0, 0, false, StatusAppearance.of(settings))[0]
        // The pattern gives the year's digits followed by a literal y.
        assertEquals(ClockPattern.format("yyyy'y'", Date()), time)

        val view = BarClockView(ApplicationProvider.getApplicationContext())
        view.digitColors = intArrayOf(red, 0, blue)
        view.timeColor = green
        view.apply(time, "", "", "", "", "", 0, 1, 600, white, 0, 0, 0, 0, 40f, 120, 0f, 0f, 0f, 0f, 600)
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.AT_MOST))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val canvas = RecordingCanvas()
        view.draw(canvas)

        val glyphs = canvas.ops.filter { it.kind == "text" }
        assertEquals(time, glyphs.joinToString("") { it.text })
        // Five glyphs, four digits and the y, each coloured by position. The 0 in the second slot
        // falls back to timeColor, as does every position past the array. So the second digit, the
        // fourth digit and the y are green.
        assertEquals(listOf(red, green, blue, green, green), glyphs.map { it.color })
    }
}
