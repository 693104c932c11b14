/*
 * Passes index 0, the first item's position, to the list state's f.
 */
package io.github.bralefen.honorduo.ui.screen

import unnamed.iv0

/** Desplaza la lista al primer elemento. */
internal suspend fun scrollListToStart(listState: iv0) {
    listState.f(0)
}
