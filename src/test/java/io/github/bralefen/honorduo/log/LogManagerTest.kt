/*
 * Tests LogManager's write and read paths through AppLogProvider. A line logged through LogManager
 * comes back in the unified format. Reads across several day files return the last N whole lines,
 * together with a byte position from which readIncremental continues.
 */
package io.github.bralefen.honorduo.log

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LogManagerTest {

    private val ctx = ApplicationProvider.getApplicationContext<Context>()
    private val logs = AppLogProvider.Companion

    init {
        // Registers the provider under its authority so that LogManager's calls in these tests
        // reach it.
        Robolectric.setupContentProvider(AppLogProvider::class.java, AppLogProvider.AUTHORITY)
    }

    @Test
    fun aLineLoggedByTheModuleIsReadBack() {
        LogManager.i("HonorDuo", "HonorDuo installed, hooks=3")
        // size is the byte position at the end of this snapshot; passing it to readIncremental
        // returns only the lines written after it.
        val (lines, size) = LogManager.readSnapshot(ctx, 100)
        // The log viewer's unified format: [date time] [level] [tag] message.
        assertTrue(lines.single(), lines.single().matches(
            Regex("""\[\d{4}-\d{2}-\d{2} \d{2}:\d{2}:\d{2}\.\d{3}] \[I] \[HonorDuo] HonorDuo installed, hooks=3""")))

        LogManager.log("W", "HonorDuo", "skip hook")
        val added = LogManager.readIncremental(ctx, size, 100).first
        assertEquals(1, added.size)
        assertTrue(added.single().endsWith("] [W] [HonorDuo] skip hook"))
    }

    @Test
    fun readsSpanTheDayFilesAndStopAtTheLastWholeLine() {
        val dir = logs.getLogDir(ctx)
        // The 2024-01-01 file is read before the 2024-01-02 one, so "b" comes before "c" in the
        // result.
        File(dir, "honorduo_2024-01-01.log").writeText("a\nb\n")
        File(dir, "honorduo_2024-01-02.log").writeText("c\nd\npartial")

        // "partial" has no newline, so it is left out. The position is 8: the 4 bytes of "a\nb\n"
        // plus the 4 bytes of "c\nd\n", which stops just before "partial".
        val (lines, size) = LogManager.readSnapshot(ctx, 3)
        assertEquals(listOf("b", "c", "d"), lines)
        assertEquals(8L, size)
        // Position 6 lies past "a\nb\n" (4 bytes) and "c\n" (2 bytes), so only "d" is left to read
        // and the position stays at 8.
        assertEquals(Pair(listOf("d"), 8L), LogManager.readIncremental(ctx, 6, 3))
    }
}
