/*
 * Passes index 0, the first item's position, to the list state's scrollToItem.
 */
package io.github.bralefen.honorduo.ui.screen

import androidx.compose.foundation.lazy.LazyListState

/** Desplaza la lista al primer elemento. */
internal suspend fun scrollListToStart(listState: LazyListState) {
    listState.scrollToItem(0)
}
