/*
 * Passes the index of the last filtered log to scrollToItem, and does nothing when there are no logs.
 */
package io.github.bralefen.honorduo.ui.screen

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State

/** Desplaza la lista al último log filtrado, si hay alguno. */
internal suspend fun scrollToLastLogItem(
    listState: LazyListState,
    filteredLogs: State<List<String>>
) {
    // An empty list has lastIndex -1, so scrollToItem never receives that index.
    if (!filteredLogs.value.isEmpty()) {
        listState.scrollToItem(filteredLogs.value.lastIndex)
    }
}
