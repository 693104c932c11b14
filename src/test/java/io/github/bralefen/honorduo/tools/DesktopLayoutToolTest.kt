/*
 * Runs DesktopLayoutTool as its own process through app_process, passing the launcher database
 * path in LAUNCHER_DB, and reads its combined output line by line. One backup is made per class
 * and shared by both tests. One test restores that backup into an emptied database and compares
 * rows over JDBC SQLite. The other test alters the backup file and checks that the tool refuses
 * it. Results are shown by the exit code and by output lines with the HONORDUOX_LAYOUT_ prefixes
 * PROGRESS, OK and ERROR.
 */
package io.github.bralefen.honorduo.tools

import io.github.bralefen.honorduo.model.DesktopLayoutArchive
import java.io.File
import java.sql.DriverManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.ClassRule
import org.junit.Test
import org.junit.rules.TemporaryFolder

/** Runs the tool as its own process on the stand-in device (stubs/bin/app_process, first on the PATH). */
class DesktopLayoutToolTest {

    companion object {
        /**
         * As a class rule, the folder and its database last for the whole class, so the backup
         * made in backUp is still there for both tests.
         */
        @ClassRule @JvmField val dir = TemporaryFolder()
        /**
         * This is a getter, so the path is worked out only after the rule has created the folder's
         * root.
         */
        private val db get() = File(dir.root, "launcher.db")
        private lateinit var backup: File
        private lateinit var backupLines: List<String>

        private fun tool(command: String, file: File): Pair<Int, List<String>> {
            // The tool's class name is passed as the main class, followed by the command and the
            // file. stderr is merged into stdout so that error lines land in the same list.
            val process = ProcessBuilder("app_process", "/system/bin", DesktopLayoutTool::class.java.name, command, file.path)
                .redirectErrorStream(true).apply { environment()["LAUNCHER_DB"] = db.path }.start()
            // All output is read before waitFor, so the child process never stalls on a full
            // output pipe.
            val lines = process.inputStream.bufferedReader().readLines()
            return process.waitFor() to lines
        }

        @BeforeClass @JvmStatic
        fun backUp() {
            backup = dir.newFile("layout.json")
            val (code, lines) = tool("backup", backup)
            assertEquals(lines.joinToString("\n"), 0, code)
            backupLines = lines
        }
    }

    /**
     * Runs the given statements and then dumps settings and favorites4x6 ordered by _id, one
     * string per row of the form "table [values]". BLOBs become lists so that equality compares
     * their contents.
     */
    private fun tables(vararg statements: String): List<String> = DriverManager.getConnection("jdbc:sqlite:$db").use { c ->
        c.createStatement().use { s -> statements.forEach { s.executeUpdate(it) } }
        listOf("settings", "favorites4x6").flatMap { table ->
            c.createStatement().use { s ->
                s.executeQuery("SELECT * FROM $table ORDER BY _id").use { rows ->
                    generateSequence { if (rows.next()) (1..rows.metaData.columnCount).map { rows.getObject(it).let { v -> if (v is ByteArray) v.toList() else v } } else null }
                        .map { "$table $it" }.toList()
                }
            }
        }
    }

    @Test
    fun aBackupRestoredIntoAnEmptiedLauncherGivesBackTheSameRows() {
        // removePrefix returns the same string when the prefix is missing, so takeIf keeps only
        // the progress lines and turns them into numbers.
        val progress = backupLines.mapNotNull { it.removePrefix("HONORDUOX_LAYOUT_PROGRESS:").takeIf { p -> p != it }?.toInt() }
        // Progress must strictly rise with no repeats, starting at 0 and ending at 100.
        assertEquals(progress.sorted().distinct(), progress)
        assertEquals(listOf(0, 100), listOf(progress.first(), progress.last()))
        val summary = JSONObject(backupLines.single { it.startsWith("HONORDUOX_LAYOUT_OK:") }.removePrefix("HONORDUOX_LAYOUT_OK:"))
        // The summary reports a 4x6 grid, 5 items and launcher version 140001.
        assertEquals("4x6 5 140001", "${summary.getString("grid")} ${summary.getInt("items")} ${summary.getLong("launcherVersion")}")

        val before = tables()
        // Both tables must be empty after the deletes, before the restore runs.
        assertEquals(emptyList<String>(), tables("DELETE FROM favorites4x6", "DELETE FROM settings"))
        assertEquals(0, tool("restore", backup).first)
        // The restore brings back every row with the same ids and values.
        assertEquals(before, tables())
    }

    @Test
    fun checkRefusesAnArchiveTheLauncherCannotTake() {
        val envelope = JSONObject(backup.readText())
        val payload = JSONObject(envelope.getString("payload"))
        val tables = payload.getJSONArray("tables")
        val favorites = (0 until tables.length()).map { tables.getJSONObject(it) }.single { "favorites4x6" in it.getString("uri") }
        // Adds an unreadCount column with 0 in every row, then wraps the payload again with wrap.
        // Only the schema differs from the database, not the checksum.
        favorites.getJSONArray("columns").put("unreadCount")
        val rows = favorites.getJSONArray("rows")
        for (row in 0 until rows.length()) rows.getJSONArray(row).put(JSONObject().put("i", "0"))
        val newerLauncher = dir.newFile().apply { writeText(DesktopLayoutArchive.INSTANCE.wrap(payload)) }
        // Edits the payload text without wrapping it again, so the stored checksum no longer
        // matches the text.
        val tampered = dir.newFile().apply {
            writeText(envelope.put("payload", envelope.getString("payload").replace("Clock", "Alarm")).toString())
        }

        // The error text is followed by a source location in brackets. Each check matches only up
        // to the file name.
        for ((file, message) in listOf(
            newerLauncher to "Desktop schema differs from backup [DesktopLayoutTool.java:",
            tampered to "Layout checksum mismatch [DesktopLayoutArchive.java:",
        )) {
            val (code, lines) = tool("check", file)
            // Both refusals must exit with code 1, print the expected error line and print no OK
            // line.
            assertEquals(1, code)
            assertTrue(lines.joinToString("\n"), lines.any { it.startsWith("HONORDUOX_LAYOUT_ERROR:$message") })
            assertTrue(lines.none { it.startsWith("HONORDUOX_LAYOUT_OK:") })
        }
    }
}
