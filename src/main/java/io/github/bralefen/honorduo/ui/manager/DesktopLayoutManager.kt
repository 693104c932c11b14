/*
 * Backs up and restores the launcher's desktop layout for DesktopLayoutControls by running the root
 * layout tool (tools/DesktopLayoutTool) through su, as app_process with this app's APK as class path.
 * The tool's HONORDUOX_LAYOUT_PROGRESS lines become DesktopLayoutProgress stages through
 * DesktopLayoutProgressReporter, its OK line carries the backup's summary and its ERROR line the reason
 * of a failure. The chosen backup is copied into the app's files first; every restore saves the current
 * layout as the rescue copy before it, and puts that copy back when the restore fails.
 */
package io.github.bralefen.honorduo.ui.manager

import android.content.Context
import android.net.Uri
import io.github.bralefen.honorduo.model.DesktopLayoutProgress
import io.github.bralefen.honorduo.model.DesktopLayoutProgressReporter
import io.github.bralefen.honorduo.model.DesktopLayoutStage
import io.github.bralefen.honorduo.tools.DesktopLayoutTool
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

class DesktopLayoutManager(private val context: Context) {
    private val folder = File(context.filesDir, "desktop_layout")
    /** The layout as it was before the last restore. */
    val rescue = File(folder, "rescue.json")
    private val copy = File(folder, "selected.json")
    private var selected: File? = null

    fun fileName(): String = "honorduo_desktop_${SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ROOT).format(Date())}.json"

    /** Checks the backup at [uri], or the rescue copy for null, and returns its summary for the confirmation. */
    fun select(uri: Uri?): JSONObject {
        discardSelection()
        val file = if (uri == null) rescue else copy.also { target ->
            folder.mkdirs()
            context.contentResolver.openInputStream(uri)!!.use { input -> target.outputStream().use { input.copyTo(it) } }
        }
        return runTool("check", file) {}.also { selected = file }
    }

    fun discardSelection() {
        selected = null
    }

    fun export(uri: Uri, onProgress: (DesktopLayoutProgress) -> Unit) {
        val progress = DesktopLayoutProgressReporter(onProgress)
        progress.report(DesktopLayoutStage.CHECKING, 0)
        val file = File(folder, "export.json")
        runTool("backup", file) { progress.range(DesktopLayoutStage.READING, 0, 90, it) }
        progress.report(DesktopLayoutStage.SAVING, 90)
        context.contentResolver.openOutputStream(uri)!!.use { output -> file.inputStream().use { it.copyTo(output) } }
        file.delete()
        progress.report(DesktopLayoutStage.COMPLETE, 100)
    }

    fun restore(onProgress: (DesktopLayoutProgress) -> Unit) {
        val file = checkNotNull(selected) { "No desktop layout selected" }
        val progress = DesktopLayoutProgressReporter(onProgress)
        progress.report(DesktopLayoutStage.CHECKING, 0)
        // Restoring the rescue copy itself keeps it as it is.
        if (file != rescue) runTool("backup", rescue) { progress.range(DesktopLayoutStage.SAVING, 0, 20, it) }
        try {
            // The tool keeps 95..100 for the launcher's completion call.
            runTool("restore", file) {
                progress.range(if (it < 95) DesktopLayoutStage.RESTORING else DesktopLayoutStage.FINALIZING, 20, 100, it)
            }
        } catch (failure: Exception) {
            if (file != rescue) {
                progress.report(DesktopLayoutStage.ROLLBACK, 0)
                runCatching { runTool("restore", rescue) {} }
            }
            throw failure
        }
        selected = null
        progress.report(DesktopLayoutStage.COMPLETE, 100)
    }

    /** Runs the tool as root on [file], hands each progress percent to [onPercent] and returns the OK summary. */
    private fun runTool(command: String, file: File, onPercent: (Int) -> Unit): JSONObject {
        folder.mkdirs()
        val process = ProcessBuilder(
            "su", "-c",
            "CLASSPATH=${context.packageCodePath} app_process /system/bin ${DesktopLayoutTool::class.java.name} $command ${file.absolutePath}",
        ).redirectErrorStream(true).start()
        val lines = DesktopLayoutProgressReporter.Companion
        var summary: JSONObject? = null
        var reason: String? = null
        process.inputStream.bufferedReader().forEachLine { line ->
            lines.parse(line)?.let(onPercent)
            if (line.startsWith(OK)) summary = JSONObject(line.removePrefix(OK))
            if (line.startsWith(ERROR)) reason = line.removePrefix(ERROR)
        }
        val code = process.waitFor()
        return summary?.takeIf { code == 0 } ?: error(reason ?: "Desktop layout tool exited with code $code")
    }

    private companion object {
        const val OK = "HONORDUOX_LAYOUT_OK:"
        const val ERROR = "HONORDUOX_LAYOUT_ERROR:"
    }
}
