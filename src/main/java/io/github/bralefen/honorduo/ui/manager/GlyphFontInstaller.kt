/*
 * Copies a font picked through a content URI into an app-owned fonts directory and reports the
 * outcome as a sealed Result instead of throwing. install runs on the IO dispatcher and takes a
 * fixed path. It opens the URI and buffers it, then peeks at the header with isFont. Next it
 * resolves the directory and a sanitised name. Finally writeVerified copies and loads the file
 * before permissions are widened. isFont must run before writeVerified on the same buffered
 * stream, because it rewinds with reset so that the copy starts at byte zero.
 */
package io.github.bralefen.honorduo.ui.manager

import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File
import java.io.InputStream
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * GlyphFontInstaller.kt — installs a user-picked TrueType/OpenType font into the app's
 * fonts directory: `getExternalFilesDir(null)` ?: `filesDir`, plus `/fonts/`.
 *
 * Installation checks two independent things instead of the name or MIME alone:
 *
 *  1. The first four magic bytes of the content must identify TrueType
 *     (`0x00010000`), OpenType (`OTTO`) or a font collection (`ttcf`).
 *  2. The on-disk copy must be non-empty and must verify by instantiating a
 *     [Typeface] from it with [Typeface.createFromFile].
 */
object GlyphFontInstaller {
    private const val DIR_NAME = "fonts"
    private const val WORLD_READ = true

    /**
     * The app-owned fonts directory, created on demand. Null if it doesn't exist and
     * can't be created.
     */
    internal fun destinationDir(context: Context): File? {
        val base = context.getExternalFilesDir(null) ?: context.filesDir
        val dir = File(base, DIR_NAME)
        // isDirectory is checked first so that an existing directory skips mkdirs; if a plain file
        // already occupies the path, mkdirs fails and null is returned.
        if (!dir.isDirectory && !dir.mkdirs()) return null
        return dir
    }

    sealed interface Result {
        /** Stored at `path` under `name` (the sanitised original file name). */
        data class Installed(val path: String, val name: String) : Result
        /**
         * The content's magic bytes didn't identify as TrueType/OpenType or a font
         * collection.
         */
        data object NotAFont : Result
        data class Failed(val detail: String?) : Result
    }

    /**
     * Copy [uri] into the fonts directory on the IO dispatcher. Any error is reported
     * as [Result.Failed].
     */
    internal suspend fun install(context: Context, uri: Uri): Result = withContext(Dispatchers.IO) {
        // Exceptions from the resolver, the sniffing or the file calls land in getOrElse and
        // become Failed; expected failures leave early through labelled returns to runCatching.
        runCatching {
            val input = context.contentResolver.openInputStream(uri)
                ?: return@runCatching Result.Failed("cannot open the picked file")
            input.use { raw ->
                val stream = raw.buffered(MARK_LIMIT)
                if (!isFont(stream)) return@runCatching Result.NotAFont
                val dir = destinationDir(context)
                    ?: return@runCatching Result.Failed("external storage is unavailable")
                val name = displayName(context, uri)
                // A font already installed under the same sanitised name is overwritten by the
                // copy in writeVerified.
                val dest = File(dir, name)
                // Writes the file, then verifies it by instantiating a Typeface from
                // it — the copy is usable before success is reported.
                writeVerified(stream, dest)?.let {
                    return@runCatching Result.Failed(it)
                }
                // Permissions are changed only after verification passes, and the Boolean results
                // are ignored, so a failed permission change still reports Installed.
                dest.setReadable(WORLD_READ, /* ownerOnly = */ false)
                // The directory too: readable and traversable for every user, so the
                // font can be reached by other processes.
                dir.setReadable(WORLD_READ, /* ownerOnly = */ false)
                dir.setExecutable(WORLD_READ, /* ownerOnly = */ false)
                Result.Installed(dest.absolutePath, name)
            }
        }.getOrElse { Result.Failed(it.message ?: it.javaClass.simpleName) }
    }

    /**
     * Remove a font installed by [install]. Only a file whose parent directory is
     * named `fonts` is deleted; a blank path or any error is ignored.
     */
    internal suspend fun remove(path: String) = withContext(Dispatchers.IO) {
        // delete's result and any exception are discarded, so callers cannot tell whether a file
        // was actually removed.
        if (path.isBlank()) return@withContext
        runCatching {
            val file = File(path)
            val parentDir = file.parentFile ?: return@runCatching
            // Only the parent's last path component is compared: /any/where/fonts/a.ttf qualifies
            // just as the install directory does.
            if (parentDir.name == DIR_NAME) file.delete()
        }
    }

    /**
     * Sniff the magic bytes. Peeks through [InputStream.mark] instead of consuming so
     * the stream can still be copied whole.
     */
    internal fun isFont(stream: InputStream): Boolean {
        // reset sits in a finally block, so the stream rewinds to the mark even if a read throws.
        stream.mark(MARK_LIMIT)
        val magic = ByteArray(4)
        var read = 0
        try {
            // read may return fewer bytes than asked, so the loop repeats until it has four bytes
            // or reaches end of stream; content shorter than four bytes is rejected.
            while (read < magic.size) {
                val n = stream.read(magic, read, magic.size - read)
                if (n < 0) break
                read += n
            }
        } finally {
            stream.reset()
        }
        if (read < magic.size) return false
        val tag = byteArrayOf(magic[0], magic[1], magic[2], magic[3])
        return (tag[0] == 0.toByte() && tag[1] == 1.toByte() && tag[2] == 0.toByte() && tag[3] == 0.toByte()) ||
            tag.contentEquals(byteArrayOf('O'.code.toByte(), 'T'.code.toByte(), 'T'.code.toByte(), 'O'.code.toByte())) ||
            tag.contentEquals(byteArrayOf('t'.code.toByte(), 't'.code.toByte(), 'c'.code.toByte(), 'f'.code.toByte()))
    }

    /** Stream [input] into [dest], then instantiate a [Typeface] from the written file. */
    internal fun writeVerified(input: InputStream, dest: File): String? {
        runCatching {
            dest.outputStream().use { out ->
                input.copyTo(out)
                out.flush()
            }
        }.onFailure { return "cannot write ${dest.absolutePath}: ${it.message ?: it.javaClass.simpleName}" }
        // The value is -1 when dest is not a regular file and 0 when the input was empty; both
        // cases count as a copy that did not land.
        val copied = dest.takeIf(File::isFile)?.length() ?: -1L
        val mismatch = if (copied <= 0L)
            "the copy did not land: ${dest.absolutePath} readable=${dest.isFile} length=$copied"
        else runCatching { Typeface.createFromFile(dest) }
            .fold(onSuccess = { null },
                onFailure = { "the copied file is not a usable font (length=$copied): ${it.message ?: it.javaClass.simpleName}" })
        mismatch?.let { return it }
        return null
    }

    private const val MARK_LIMIT = 1024

    /**
     * Storage-safe file name: the picked file's own name sanitised (everything up to
     * the last `/` or `\` stripped, anything outside `[A-Za-z0-9._-]` and the CJK range
     * `\u4e00-\u9fff` folded to `_`, cut to 64 characters). A blank result becomes
     * `font.ttf`; a name without a dot gets `.ttf` appended.
     */
    internal fun displayName(context: Context, uri: Uri): String {
        // A missing or unreadable display name falls back to "font", which ends up as "font.ttf".
        val raw = queryName(context, uri) ?: "font"
        val stripped = raw.substringAfterLast('/').substringAfterLast('\\')
        val safePattern = Pattern.compile("[^A-Za-z0-9._\\u4e00-\\u9fff-]")
        // For example "a/b:c d.otf" becomes "b_c_d.otf". A name ending in a slash strips to an
        // empty string and so becomes "font.ttf". The 64-character cut can drop a trailing
        // extension.
        val safe = safePattern.matcher(stripped).replaceAll("_").take(64).ifBlank { "font.ttf" }
        // A dotless name such as "Regular" becomes "Regular.ttf".
        return if (safe.contains('.')) safe else "$safe.ttf"
    }

    private fun queryName(context: Context, uri: Uri): String? = runCatching {
        context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            // A missing column or an empty cursor yields null, as does any exception thrown by the
            // query.
            if (index >= 0 && cursor.moveToFirst()) cursor.getString(index) else null
        }
    }.getOrNull()
}
