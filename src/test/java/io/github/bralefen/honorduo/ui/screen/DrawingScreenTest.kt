/*
 * Exercises the drawing tab and its part sheet against a real SettingsStore. Each test seeds
 * stored settings, composes the UI, acts on it as a user would, and then reads the store or the
 * drawn preview. The settings field is Compose state, and update saves and then rereads the store.
 * So every write made through update recomposes the tab with the new values.
 */
package io.github.bralefen.honorduo.ui.screen

import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import io.github.bralefen.honorduo.R
import io.github.bralefen.honorduo.model.ModuleSettings
import io.github.bralefen.honorduo.model.Prefs
import io.github.bralefen.honorduo.model.StatusAppearance
import io.github.bralefen.honorduo.ui.control.SettingsPart
import io.github.bralefen.honorduo.ui.dialog.PartSettingsSheet
import io.github.bralefen.honorduo.ui.manager.SettingsStore
import io.github.bralefen.honorduo.ui.render.IconRenderer
import io.github.bralefen.honorduo.ui.render.IconZones
import io.github.bralefen.honorduo.ui.render.RecordingCanvas
import io.github.bralefen.honorduo.ui.view.StatusPreviewView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DrawingScreenTest {
    @get:Rule
    val rule = createComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val store = SettingsStore(app)
    private var settings by mutableStateOf(store.read())

    /** What the settings screen hands the tab: run the write, then read the settings again. */
    private val update = { write: (SettingsStore) -> Unit ->
        write(store)
        settings = store.read()
    }

    /**
     * The seed is applied on top of what is stored and saved before composing, so the tab's first
     * frame already shows it.
     */
    private fun start(seed: ModuleSettings.() -> Unit) {
        store.save(store.read().apply(seed))
        settings = store.read()
        rule.setContent {
            LazyColumn { drawingTab(settings, false, {}, update, {}, {}, { store.readForStyle(it) }) }
        }
    }

    @Test
    fun aTappedZoneOpensThePickerAndAPartMovedThereIsStored() {
        start { ringZones = arrayOf(intArrayOf(4), intArrayOf(), intArrayOf(3), intArrayOf(), intArrayOf()) }
        val preview = rule.onNodeWithTag("drawing-preview")
        val size = preview.fetchSemanticsNode().size
        val t = FloatArray(3)
        // designTransform fills t with the scale and the x and y offsets that take design units to
        // the preview's pixels. For example, t = [2, 10, 5] puts the design point (60, 62) at
        // (130, 129).
        IconRenderer.designTransform(size.width, size.height, StatusAppearance.of(settings), t, PreviewScene.Normal.wifiLevel)
        // The middle of the centre zone's box, (38, 38)-(82, 86) in design units, well inside the ring.
        preview.performTouchInput { click(Offset(60f * t[0] + t[1], 62f * t[0] + t[2])) }

        // The picker's title names the tapped zone and its current occupant, which for this seed
        // is none.
        rule.onNodeWithText(app.getString(R.string.drawing_pick_title, app.getString(R.string.drawing_hint_centre),
            app.getString(R.string.drawing_occupant_none))).assertExists()
        // The battery level sits at the bottom, so picking it asks to move it first.
        rule.onNodeWithText(app.getString(R.string.drawing_occupant_value)).performScrollTo().performClick()
        rule.onNodeWithText(app.getString(R.string.drawing_move_confirm)).performClick()

        // Part 3 started in the seed's bottom slot. After the confirmed move it must be the only
        // part in the centre slot, and the bottom slot must be empty.
        val zones = store.read().ringZones
        assertArrayEquals(intArrayOf(3), zones[IconZones.Zone.CENTRE.ordinal])
        assertArrayEquals(intArrayOf(), zones[IconZones.Zone.BOTTOM.ordinal])
    }

    @Test
    fun movingAnOutsidePartTowardTheBatteryStoresTheNewOrder() {
        start {
            signalMode = Prefs.SIGNAL_OUT_RING
            perfPower = true
            outOrder = intArrayOf(1, 2, 3)
        }
        // The cards run from the outer edge: readouts, then the signal. The readouts move toward the battery.
        rule.onAllNodesWithContentDescription(app.getString(R.string.out_order_move_in))[0].performScrollTo().performClick()
        // Pressing the first move-in button swaps the first two entries of outOrder, and the third
        // stays where it was.
        assertArrayEquals(intArrayOf(2, 1, 3), store.read().outOrder)
    }

    @Test
    fun aSheetSliderChangesWhatThePreviewDraws() {
        settings = store.read()
        rule.setContent {
            PartSettingsSheet(true, SettingsPart.Trio, settings, update, {}, {}, {}, {}, null) {
                DrawingSettingsPreview(SettingsPart.Trio, settings, PreviewScene.Normal, false)
            }
        }
        rule.waitForIdle()
        // This first recording, taken before the slider moves, is the baseline for the final
        // assertion.
        val before = recordPreview()
        // The ring stroke's slider, the one over 4..20.
        rule.onNode(SemanticsMatcher("ring stroke") { it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo)?.range == 4f..20f })
            .performScrollTo().performSemanticsAction(SemanticsActions.SetProgress) { it(if (settings.ringStroke > 10) 4f else 20f) }
        // The slider was driven to the end away from the current stroke: 4 when the stroke is
        // above 10, else 20. So the drawn ring must differ. Scrolling the sheet's list back to
        // index 0 and waiting for idle lets the preview redraw before it is recorded.
        rule.onNode(hasScrollToIndexAction()).performScrollToIndex(0)
        rule.waitForIdle()
        assertNotEquals(before, recordPreview())
    }

    /** What the sheet's StatusPreviewView draws now. */
    private fun recordPreview(): List<RecordingCanvas.Op> {
        // Depth-first search of the view tree for the first StatusPreviewView; a view that is
        // neither one nor a group yields null.
        fun find(view: View): StatusPreviewView? = view as? StatusPreviewView
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        // The sheet is shown as a dialog, so the preview is looked for in a shown dialog's window
        // rather than in the compose rule's host. Copying the ops keeps the result apart from the
        // canvas.
        val view = ShadowDialog.getShownDialogs().firstNotNullOf { find(it.window!!.decorView) }
        return RecordingCanvas().also { view.draw(it) }.ops.toList()
    }
}
