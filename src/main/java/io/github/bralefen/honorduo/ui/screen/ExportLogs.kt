/*
 * Writes the current filtered logs, joined by newlines, to a timestamped text file in the cache's
 * logs folder and returns that file.
 */
package io.github.bralefen.honorduo.ui.screen

import android.content.Context
import androidx.compose.runtime.State

/** Copia el buffer filtrado a archivo temporal y devuelve el archivo a exportar. */
internal fun exportLogs(context: Context, filteredLogs: State<List<String>>): java.io.File {
    // mkdirs creates the folder on first use and does nothing if it already exists.
    val dir = java.io.File(context.cacheDir, "logs").apply { mkdirs() }
    // Locale.ROOT keeps the name's digits the same on every device locale.
    val fileName = "honorduo_" +
        java.text.SimpleDateFormat("yyyyMMdd_HHmmss", java.util.Locale.ROOT)
            .format(java.util.Date()) +
        ".txt"
    val out = java.io.File(dir, fileName)
    out.outputStream().bufferedWriter().use { it.write(filteredLogs.value.joinToString("\n")) }
    return out
}
