/*
 * Tests AppLogProvider's size cap. When the next line is written through the provider's call
 * method, an active log file that has grown far past its limit is cut down to about its later
 * half, starting at a line boundary.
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

@RunWith(RobolectricTestRunner::class)
class AppLogProviderTest {

    private val logs = AppLogProvider.Companion
    private val ctx = ApplicationProvider.getApplicationContext<Context>()
    private val provider = Robolectric.setupContentProvider(AppLogProvider::class.java, AppLogProvider.AUTHORITY)

    private fun activeFile() = logs.getActiveLogFiles(ctx).single()

    @Test
    fun anOversizedFileKeepsItsLaterHalfBeforeTheNextLine() {
        // The first write creates the active file, so activeFile finds exactly one file to
        // overwrite.
        provider.call(AppLogProvider.METHOD_WRITE, "seed", null)
        val line = "x".repeat(1023)
        // Writes 2100 lines, each made of its number, 1023 x's and a newline, which is roughly 2.1
        // MB in all.
        activeFile().writeText((1..2100).joinToString("") { "$it$line\n" })
        provider.call(AppLogProvider.METHOD_WRITE, "after", null)
        val lines = activeFile().readLines()
        assertEquals(1051, lines.size)
        assertTrue(lines.first().startsWith("1051x"))
        assertEquals("after", lines.last())
    }
}
