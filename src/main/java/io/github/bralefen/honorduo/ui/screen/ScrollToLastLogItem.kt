/*
 * Passes the index of the last filtered log to f, and does nothing when there are no logs.
 */
package io.github.bralefen.honorduo.ui.screen

import androidx.compose.runtime.State
import unnamed.iv0

/** Desplaza la lista al último log filtrado, si hay alguno. */
internal suspend fun scrollToLastLogItem(
    listState: iv0,
    filteredLogs: State<List<String>>
) {
    // An empty list has lastIndex -1, so f never receives that index.
    if (!filteredLogs.value.isEmpty()) {
        listState.f(filteredLogs.value.lastIndex)
    }
}
