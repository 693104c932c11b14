/*
 * Composes each dialog on its own and drives it with taps and text edits. Each test checks the
 * callbacks the dialog fires or the values left in SettingsStore. The restart test uses a named
 * pipe as the device's process list, which holds the restart in its running state long enough for
 * the test to see the disabled buttons. The test then lets the restart finish and waits for the
 * result on the main looper.
 */
package io.github.bralefen.honorduo.ui.dialog

import android.app.Application
import android.os.Looper
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import io.github.bralefen.honorduo.R
import io.github.bralefen.honorduo.model.ModuleSettings
import io.github.bralefen.honorduo.model.Prefs
import io.github.bralefen.honorduo.ui.control.SettingsPart
import io.github.bralefen.honorduo.ui.manager.RestartState
import io.github.bralefen.honorduo.ui.manager.SettingsStore
import io.github.bralefen.honorduo.ui.manager.SmallestDisplayWidth
import io.github.bralefen.honorduo.ui.manager.SystemUiRestarter
import java.io.File
import java.io.FileOutputStream
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    @get:Rule
    val rule = createComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Looks up a node by the string resource's current text, so the lookups keep working whatever
     * language the resources resolve to.
     */
    private fun text(id: Int) = rule.onNodeWithText(app.getString(id))

    @Test
    fun colorDialogPicksTheRoleColourForTheChosenBackground() {
        // Each pick is recorded as a pair of whether the dark background was chosen and the ARGB
        // colour.
        val picks = mutableListOf<Pair<Boolean, Int>>()
        rule.setContent {
            ColorDialogKt.ColorDialog(RoleColor.Low, ModuleSettings.defaults(), { dark, argb -> picks += dark to argb }, {}, currentComposer, 0)
        }
        text(R.string.color_low_title).assertExists()
        text(R.string.color_on_dark).performClick()
        text(R.string.color_reset_default).performClick()
        // Choosing the dark background and then resetting gives exactly one pick: true paired with
        // the Low role's default colour on dark.
        assertEquals(listOf(true to ColorDialogKt.defaultColorFor(RoleColor.Low, true)), picks)
    }

    @Test
    fun resetColorsDialogResetsTheRoleColours() {
        val store = SettingsStore(app)
        store.colorLowOnDark = 0x123456
        // Keeping open in observable state lets the confirm callback close the dialog through
        // recomposition, which the check that the summary text is gone depends on.
        var open by mutableStateOf(true)
        rule.setContent {
            ColorDialogKt.ResetColorsDialog(open, { open = false }, { store.resetRoleColors(); open = false }, currentComposer, 0)
        }
        text(R.string.color_reset_dialog_summary).assertExists()
        text(R.string.color_reset_confirm).performClick()
        // After the custom 0x123456 is stored, confirming the reset brings the Low-on-dark colour
        // back to Prefs.DEF_COLOR_LOW_ON_DARK.
        assertEquals(Prefs.DEF_COLOR_LOW_ON_DARK, store.colorLowOnDark)
        text(R.string.color_reset_dialog_summary).assertDoesNotExist()
    }

    @Test
    fun importConfigDialogHandsOnTheFileAndAuthorChoices() {
        val chosen = mutableListOf<String>()
        rule.setContent {
            ImportConfigDialogKt.ImportConfigDialog(true, { chosen += "cancel" }, { chosen += "file" }, { chosen += "author" }, currentComposer, 0)
        }
        text(R.string.backup_import_title).assertExists()
        text(R.string.import_config_file_title).performClick()
        text(R.string.author_config_title).performClick()
        text(R.string.cancel).performClick()
        // The callbacks fire in tap order, one entry per tap, and the file and author choices are
        // handled before cancel.
        assertEquals(listOf("file", "author", "cancel"), chosen)
    }

    @Test
    fun theClockSheetsTimePatternRowRefusesAnInvalidPattern() {
        val store = SettingsStore(app)
        // Writes are applied to the store directly. The four empty callbacks and the two nulls are
        // not used by this test.
        rule.setContent { PartSettingsSheet(true, SettingsPart.Clock, store.read(), { it(store) }, {}, {}, {}, {}, null, null) }
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(app.getString(R.string.clock_time_format_title)))
        text(R.string.clock_time_format_title).performClick()
        // Text replacement goes through the field's semantics. "HH:mm q" has to be rejected as a
        // time pattern.
        rule.onNode(hasSetTextAction()).performTextReplacement("HH:mm q")
        text(R.string.clock_pattern_invalid).assertExists()
        // The save button is disabled while the invalid-pattern message shows. Clicking it anyway
        // must not store anything.
        text(R.string.clock_pattern_save).assertIsNotEnabled().performClick()
        // The stored pattern keeps its initial value, so nothing from the rejected edit got
        // through.
        assertEquals("", store.read().clockTimePattern)
    }

    @Test
    fun restartDialogRestartsSystemUiAndIsDisabledWhileRunning() {
        // The device's process list is a pipe, so the restart waits in killall until the test lists SystemUI.
        val processes = File(System.getenv("STANDIN_DEVICE"), "processes").apply { parentFile!!.mkdirs(); delete() }
        // mkfifo turns the process list into a named pipe. Reading it blocks until the test
        // writes, which keeps the restart running during the checks below.
        ProcessBuilder("mkfifo", processes.path).start().waitFor()
        val restarter = SystemUiRestarter(SmallestDisplayWidth(SettingsStore(app)))
        var dismissed = 0
        // dismissed counts how many times the dialog asks to close, so the test can check that
        // Cancel fires once.
        rule.setContent { RestartDialogKt.RestartDialog(restarter, true, null, { dismissed++ }, currentComposer, 0) }
        text(R.string.restart_title).assertExists()
        text(R.string.restart_confirm).performClick()
        // While the restart runs, both the running button and Cancel must be disabled.
        text(R.string.restart_running).assertIsNotEnabled()
        text(R.string.cancel).assertIsNotEnabled()
        val systemUi = "1234 com.android.systemui\n"
        // Opening the pipe waits for killall's pidof; the list is a plain file again before pidof reads it.
        FileOutputStream(processes).use { pipe ->
            processes.delete()
            // The plain file written here is what pidof reads. The pipe stream stays open after
            // the path is deleted, and writing to it releases the blocked reader.
            processes.writeText(systemUi)
            pipe.write(systemUi.toByteArray())
        }
        // The restart reports back on the main looper.
        val deadline = System.currentTimeMillis() + 10_000
        // The loop polls every 10 ms and pumps the main looper, because the restart reports its
        // result there. After 10 seconds the loop gives up, and the next assertion then fails on
        // the state it finds.
        while (restarter.state == RestartState.Running && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(RestartState.Done(null), restarter.state)
        // An empty process list shows that killall removed the SystemUI entry.
        assertEquals("", processes.readText())
        // Once the restart is done, Cancel is enabled again, and a single click dismisses the
        // dialog exactly once.
        text(R.string.cancel).assertIsEnabled().performClick()
        assertEquals(1, dismissed)
    }
}
