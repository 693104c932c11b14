/*
 * Checks that changes made in the part settings sheet reach what the status bar draws. The test
 * runs inside SystemUiRun, and the store is bound so that its writes reach the module. The sheet's
 * settings and part are observable state: each write goes to the store, and the store is then read
 * back into settings, which recomposes the sheet. A single test changes the mobile signal mode,
 * then a battery icon colour, then the low-battery threshold, and checks the status bar after each
 * change.
 */
package io.github.bralefen.honorduo.ui.dialog

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import io.github.bralefen.honorduo.R
import io.github.bralefen.honorduo.hook.core.SystemUiRun
import io.github.bralefen.honorduo.model.Prefs
import io.github.bralefen.honorduo.ui.control.SettingsPart
import io.github.bralefen.honorduo.ui.manager.SettingsStore
import io.github.bralefen.honorduo.ui.render.RecordingCanvas
import io.github.bralefen.honorduo.ui.render.StatusIconPalette
import io.github.bralefen.honorduo.ui.view.OutSignalView
import io.github.libxposed.api.StandInFramework
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PartSettingsSheetTest : SystemUiRun() {
    @get:Rule
    val rule = createComposeRule()

    private val store = SettingsStore(context)
    /**
     * Reading the store again after each write puts the stored values back into the sheet, so it
     * recomposes with them.
     */
    private var settings by mutableStateOf(store.read())
    /**
     * Changing part later makes the same sheet show the Battery rows, with no second setContent.
     */
    private var part by mutableStateOf(SettingsPart.Mobile)

    private fun text(id: Int) = rule.onNodeWithText(context.getString(id))

    /** The sheet's row with this text, scrolled into view. */
    private fun row(id: Int) = hasText(context.getString(id)).let { rule.onNode(hasScrollToNodeAction()).performScrollToNode(it); rule.onNode(it and hasClickAction()) }

    /**
     * Draws the current glyph into a RecordingCanvas and collects the colour of every recorded
     * operation. The !! fails the test if there is no glyph.
     */
    private fun glyphColors() = RecordingCanvas().also { glyph()!!.draw(it) }.ops.map { it.color }

    @Test
    fun aChoiceASliderAndAnIconColourOfTheSheetsChangeWhatTheStatusBarDraws() {
        start()
        // Binding first lets the store's writes reach the module's remote preferences straight
        // away, which is how SettingsStoreTest shows writes made while bound behave.
        StandInFramework.bindService()
        // A level of 30 is what makes the threshold of 40 at the end count as low.
        level(30)
        rule.setContent {
            PartSettingsSheet(true, part, settings, { write -> write(store); settings = store.read() }, {}, {}, {}, {}, null, null)
        }
        row(R.string.signal_mode_in_ring).performClick()
        // The menu closes (and the choice is written) once its spring has run.
        text(R.string.signal_mode_out_ring).performClick()
        rule.waitForIdle()
        idle()
        // After the out-ring choice, at least one child of the system icons container must be an
        // OutSignalView.
        assertTrue((0 until ui.systemIcons.childCount).any { ui.systemIcons.getChildAt(it) is OutSignalView })

        // Switching part recomposes the sheet with its Battery rows.
        part = SettingsPart.Battery
        row(R.string.battery_icon_color_title).performClick()
        row(R.string.icon_color_red).performClick()
        rule.waitForIdle()
        idle()
        // The red preset colour from StatusIconPalette has to appear among the glyph's drawn
        // colours.
        assertTrue(StatusIconPalette.presetColor(Prefs.ICON_COLOR_RED) in glyphColors())

        // The low battery level's slider, the one over 5..50: at 40 the level of 30 is low.
        val lowThreshold = SemanticsMatcher("low threshold") {
            // The range 5..50 is what tells this slider apart from the sheet's other sliders.
            it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo)?.range == 5f..50f
        }
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(lowThreshold)
        rule.onNode(lowThreshold).performSemanticsAction(SemanticsActions.SetProgress) { it(40f) }
        idle()
        // Either default low colour is accepted, whether the glyph draws on a dark or a light
        // background.
        assertTrue(glyphColors().any { it == Prefs.DEF_COLOR_LOW_ON_DARK || it == Prefs.DEF_COLOR_LOW_ON_LIGHT })
    }
}
