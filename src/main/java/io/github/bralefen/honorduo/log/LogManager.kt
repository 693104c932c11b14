/*
 * The module's log. log and i write one line "[yyyy-MM-dd HH:mm:ss.SSS] [L] [tag] message" to
 * logcat and, through the settings app's AppLogProvider ("write"), to the app's log files; lines
 * logged before the process has an Application wait for the main looper. readSnapshot and
 * readIncremental serve the log viewer: they read the active log files as one text, by byte
 * offset, and return whole lines with the offset after the last one. clear empties the log.
 */
package io.github.bralefen.honorduo.log

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.io.ByteArrayOutputStream
import java.io.RandomAccessFile
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object LogManager {

    private const val MAX_PENDING = 64

    private val provider = AppLogProvider.Companion

    private val TIME = ThreadLocal.withInitial { SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US) }

    /** Lines waiting for an Application to reach the provider with. */
    private val pending = ArrayList<String>()

    private var flushPosted = false

    /** level is one letter: V, D, I, W or E. */
    fun log(level: String, tag: String, msg: String) {
        Log.println(priorityOf(level), tag, msg)
        val line = "[${TIME.get()!!.format(Date())}] [$level] [$tag] $msg"
        val context = application()
        if (context == null) {
            hold(line)
            return
        }
        flush(context)
        send(context, line)
    }

    fun i(tag: String, msg: String) = log("I", tag, msg)

    /** The whole log: its last maxLines lines and its size. */
    fun readSnapshot(context: Context, maxLines: Int): Pair<List<String>, Long> = read(context, 0L, maxLines)

    /**
     * The lines after offset (at most maxLines, the last ones) and the new offset. A log shorter
     * than offset was cleared or rotated: it is read again from the start, and the smaller size
     * tells the viewer so.
     */
    fun readIncremental(context: Context, offset: Long, maxLines: Int): Pair<List<String>, Long> =
        read(context, offset, maxLines)

    fun clear(context: Context) {
        context.contentResolver.call(provider.getCONTENT_URI(), AppLogProvider.METHOD_CLEAR, null, null)
    }

    private fun read(context: Context, offset: Long, maxLines: Int): Pair<List<String>, Long> {
        val files = provider.getActiveLogFiles(context).map { it to it.length() }
        val total = files.sumOf { it.second }
        val start = if (offset in 0..total) offset else 0L
        val bytes = ByteArrayOutputStream()
        var position = 0L
        for ((file, length) in files) {
            val from = maxOf(0L, start - position)
            if (from < length) {
                RandomAccessFile(file, "r").use { raf ->
                    raf.seek(from)
                    val chunk = ByteArray((length - from).toInt())
                    raf.readFully(chunk)
                    bytes.write(chunk)
                }
            }
            position += length
        }
        val data = bytes.toByteArray()
        // Only whole lines: a line still being written is read next time.
        val end = data.lastIndexOf('\n'.code.toByte()) + 1
        val lines = String(data, 0, end, Charsets.UTF_8).split('\n').dropLast(1)
        return lines.takeLast(maxLines) to start + end
    }

    private fun send(context: Context, line: String) {
        try {
            context.contentResolver.call(provider.getCONTENT_URI(), AppLogProvider.METHOD_WRITE, line, null)
        } catch (t: Throwable) {
            Log.w("HonorDuo-Log", "Cannot reach the log provider: $t")
        }
    }

    private fun hold(line: String) {
        synchronized(pending) {
            if (pending.size < MAX_PENDING) pending.add(line)
            if (flushPosted) return
            flushPosted = true
        }
        Handler(Looper.getMainLooper()).post {
            synchronized(pending) { flushPosted = false }
            application()?.let(::flush)
        }
    }

    private fun flush(context: Context) {
        val lines = synchronized(pending) {
            if (pending.isEmpty()) return
            ArrayList(pending).also { pending.clear() }
        }
        lines.forEach { send(context, it) }
    }

    private fun priorityOf(level: String): Int = when (level) {
        "V" -> Log.VERBOSE
        "D" -> Log.DEBUG
        "W" -> Log.WARN
        "E" -> Log.ERROR
        else -> Log.INFO
    }

    /** The process's Application (hidden ActivityThread.currentApplication), or null before it exists. */
    @SuppressLint("PrivateApi")
    private fun application(): Context? = runCatching {
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context?
    }.getOrNull()
}
