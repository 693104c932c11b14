/*
 * Deletes stored logs and sets the read offset to zero so the next delta read starts from the
 * beginning. It then empties the in-memory list and clears the initial-scroll flag.
 */
package io.github.bralefen.honorduo.ui.screen

import android.content.Context
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import io.github.bralefen.honorduo.log.LogManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Borra los logs guardados, reinicia el offset y vacía la lista en el hilo principal. */
internal suspend fun clearLogsAndResetOffset(
    context: Context,
    lastOffset: MutableLongState,
    logs: MutableList<String>,
    initialScrollDone: MutableState<Boolean>
) {
    LogManager.clear(context)
    lastOffset.longValue = 0L
    // The list and flag are Compose UI state, so they are changed on the main thread.
    withContext(Dispatchers.Main) {
        resetScrollState(logs, initialScrollDone)
    }
}
