/*
 * Exercises the backup manager that rememberBackupManager creates inside a live ComponentActivity.
 * It covers export, import, the author preset and the launcher-icon alias. Each operation reports
 * through one of four callbacks, and each callback appends an outcome string to a queue. The pick
 * helper starts the document picker and answers its result with a single document URI. The content
 * resolver is given an input or output stream for that URI. outcome then pumps the main looper
 * until the callback has fired.
 */
package io.github.bralefen.honorduo.ui.manager

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import io.github.bralefen.honorduo.model.Prefs
import java.io.ByteArrayOutputStream
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The backup manager as the settings screen composes it; the system's document picker is answered by hand. */
@RunWith(RobolectricTestRunner::class)
class ConfigBackupManagerTest {

    /**
     * A real activity is needed because the manager registers for activity results and is composed
     * with setContent.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val store = SettingsStore(activity)
    private val prefs = activity.getSharedPreferences(Prefs.NAME, 0)
    private val file = Uri.parse("content://com.android.externalstorage.documents/document/settings.json")
    /**
     * The outcome queue is filled by the callbacks and emptied in order by outcome.
     */
    private val outcomes = mutableListOf<String>()
    private lateinit var manager: BackupManager

    @Before
    fun compose() {
        activity.setContent {
            manager = ConfigBackupManagerKt.rememberBackupManager(
                activity, store, { outcomes += "exported" }, { n: Int -> outcomes += "imported $n" },
                { outcomes += "author" }, { e: String -> outcomes += "failed $e" }, currentComposer, 0,
            )
        }
        // Running the main looper once lets the composition run, so manager is assigned before any
        // test uses it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Waits up to 10 seconds for a callback, then removes and returns the oldest outcome.
     */
    private fun outcome(): String {
        val deadline = System.currentTimeMillis() + 10_000
        while (outcomes.isEmpty()) {
            check(System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return outcomes.removeAt(0)
    }

    /** Starts the picker and answers it with [file]. */
    private fun pick(start: () -> Unit): String {
        start()
        // The started picker intent is answered with RESULT_OK and the data set to file, which is
        // how the manager learns which document to use.
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(file))
        return outcome()
    }

    /**
     * Registers the text as the document's contents before the import picker is answered.
     */
    private fun importing(text: String): String {
        shadowOf(activity.contentResolver).registerInputStream(file, text.byteInputStream())
        return pick(manager::importBackup)
    }

    @Test
    fun exportThenImportGivesBackEverySetting() {
        store.setRingStroke(18)
        store.debugLog = true
        store.ignoreUpdateVersion = "1.3.0"
        store.saveSmallestDisplayWidth(400)
        // A copy of every stored preference is taken before the export, to compare with what the
        // import brings back.
        val saved = prefs.all.toMap()
        val backup = ByteArrayOutputStream()
        shadowOf(activity.contentResolver).registerOutputStream(file, backup)
        assertEquals("exported", pick(manager::exportBackup))

        store.setRingStroke(6)
        store.debugLog = false
        store.ignoreUpdateVersion = ""
        store.saveSmallestDisplayWidth(null)
        // The import reports one entry per preference in the snapshot. For example, a snapshot
        // with N keys gives "imported N".
        assertEquals("imported ${saved.size}", importing(backup.toString("UTF-8")))
        // After the changes above, the import must restore exactly the preferences that were
        // exported.
        assertEquals(saved, prefs.all)
    }

    @Test
    fun aBrokenFileIsRefusedWithItsErrorAndChangesNothing() {
        store.setRingStroke(18)
        val before = prefs.all.toMap()
        // The expected message is taken from org.json itself, so the test follows whatever wording
        // that library gives.
        val notJson = runCatching { JSONObject("settings") }.exceptionOrNull()!!.message
        assertEquals("failed $notJson", importing("settings"))
        val oneBadValue = """{"format": "HonorDuoX.Settings", "version": 1, "settings": {"ring_stroke": 6, "trio_style": [1]}}"""
        // ring_stroke 6 is a valid value, but the array value for trio_style makes the whole
        // import fail with this message.
        assertEquals("failed Unsupported value of trio_style: [1]", importing(oneBadValue))
        // Nothing changed across both failed imports, and ring_stroke is still 18, so the valid
        // value from the rejected file was not applied.
        assertEquals(before, prefs.all)
    }

    @Test
    fun theAuthorPresetIsApplied() {
        manager.useAuthorConfig()
        assertEquals("author", outcome())
        // The author preset sets the ring stroke to 12.
        assertEquals(12, store.read().ringStroke)
    }

    @Test
    fun hidingTheLauncherIconDisablesTheAlias() {
        val alias = ComponentName(activity, "io.github.bralefen.honorduo.ui.MainActivityAlias")
        // Hiding the icon disables the MainActivityAlias component, and showing it enables the
        // component again. isLauncherIconHidden follows that setting.
        ConfigBackupManagerKt.setLauncherIconHidden(activity, true)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, activity.packageManager.getComponentEnabledSetting(alias))
        assertTrue(ConfigBackupManagerKt.isLauncherIconHidden(activity))
        ConfigBackupManagerKt.setLauncherIconHidden(activity, false)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, activity.packageManager.getComponentEnabledSetting(alias))
        assertFalse(ConfigBackupManagerKt.isLauncherIconHidden(activity))
    }
}
