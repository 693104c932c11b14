/*
 * Writes the filtered logs on the IO dispatcher, turns the file into a FileProvider content URI
 * and opens a share chooser for it.
 */
package io.github.bralefen.honorduo.ui.screen

import android.content.ClipData
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.State
import androidx.core.content.FileProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Exporta los logs filtrados y abre el selector de compartir. */
suspend internal fun shareLogs(
    context: Context,
    shareTitle: String,
    filteredLogs: State<List<String>>
) {
    // Only the file writing runs on IO; building the intent and starting the chooser happen back
    // on the caller's dispatcher.
    val out = withContext(Dispatchers.IO) { exportLogs(context, filteredLogs) }
    // This authority must match the provider declared as the package name plus ".fileprovider", or
    // getUriForFile throws.
    val uri = FileProvider.getUriForFile(
        context,
        "${context.packageName}.fileprovider", out
    )

    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_STREAM, uri)
        putExtra(Intent.EXTRA_TITLE, out.name)
        // ClipData together with the read-grant flag lets the receiving app open the URI even
        // though the file sits in this app's private cache.
        clipData = ClipData.newUri(context.contentResolver, out.name, uri)
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }

    val chooser = Intent.createChooser(intent, shareTitle)
    context.startActivity(chooser)
}
