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
    fun writeAppendsLinesToTheDayFile() {
        provider.call(AppLogProvider.METHOD_WRITE, "first", null)
        provider.call(AppLogProvider.METHOD_WRITE, null, android.os.Bundle().apply { putString(AppLogProvider.EXTRA_LINE, "second\n") })
        provider.call(AppLogProvider.METHOD_WRITE, "", null)
        assertEquals(listOf("first", "second"), activeFile().readLines())
        assertTrue(activeFile().name.matches(Regex("honorduo_\\d{4}-\\d{2}-\\d{2}\\.log")))
    }

    @Test
    fun anOversizedFileKeepsItsLaterHalfBeforeTheNextLine() {
        provider.call(AppLogProvider.METHOD_WRITE, "seed", null)
        val line = "x".repeat(1023)
        activeFile().writeText((1..2100).joinToString("") { "$it$line\n" })
        provider.call(AppLogProvider.METHOD_WRITE, "after", null)
        val lines = activeFile().readLines()
        assertEquals(1051, lines.size)
        assertTrue(lines.first().startsWith("1051x"))
        assertEquals("after", lines.last())
    }

    @Test
    fun clearDeletesEveryLogFile() {
        provider.call(AppLogProvider.METHOD_WRITE, "line", null)
        provider.call(AppLogProvider.METHOD_CLEAR, null, null)
        assertEquals(emptyList<Any>(), logs.getActiveLogFiles(ctx))
    }
}
