/*
 * Checks DesktopLayoutManager's export and select against the real tool. Export writes to a
 * document whose output stream the content resolver records. Progress events are gathered from the
 * callback, and the checks cover their order and values. Select has to fail with the tool's own
 * reason when the file is not a layout backup.
 */
package io.github.bralefen.honorduo.ui.manager

import android.net.Uri
import io.github.bralefen.honorduo.model.DesktopLayoutArchive
import io.github.bralefen.honorduo.model.DesktopLayoutProgress
import io.github.bralefen.honorduo.model.DesktopLayoutStage
import java.io.ByteArrayOutputStream
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The manager runs the real tool through the stand-in su and app_process (stubs/bin, first on the PATH). */
@RunWith(RobolectricTestRunner::class)
class DesktopLayoutManagerTest {

    private val context = RuntimeEnvironment.getApplication()
    private val manager = DesktopLayoutManager(context)

    @Test
    fun exportTurnsTheToolLinesIntoRisingProgressAndAFinalStage() {
        val events = mutableListOf<DesktopLayoutProgress>()
        val document = Uri.parse("content://com.android.externalstorage.documents/document/layout.json")
        val saved = ByteArrayOutputStream()
        shadowOf(context.contentResolver).registerOutputStream(document, saved)
        manager.export(document) { events += it }

        assertEquals(DesktopLayoutProgress(DesktopLayoutStage.CHECKING, 0), events.first())
        assertEquals(DesktopLayoutProgress(DesktopLayoutStage.COMPLETE, 100), events.last())
        // More than one READING event has to fall between 1 and 89 percent, so progress is
        // reported step by step rather than only at the start and end.
        assertTrue(events.toString(), events.count { it.stage == DesktopLayoutStage.READING && it.percent in 1..89 } > 1)
        // Progress never goes down: the list of percentages must already be in sorted order.
        assertEquals(events.map { it.percent }.sorted(), events.map { it.percent })
        // The saved document has to unwrap through DesktopLayoutArchive into JSON whose grid is
        // "4x6".
        assertEquals("4x6", DesktopLayoutArchive.INSTANCE.unwrap(saved.toString("UTF-8")).getString("grid"))
    }

    @Test
    fun selectFailsWithTheToolsReason() {
        val notABackup = File.createTempFile("layout", ".json").apply { writeText("{}") }
        // An empty JSON object has no format field, so the IllegalStateException carries the
        // tool's "No value for format" reason.
        val e = assertThrows(IllegalStateException::class.java) { manager.select(Uri.fromFile(notABackup)) }
        assertTrue(e.message, e.message!!.startsWith("No value for format"))
    }
}
