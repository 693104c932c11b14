/*
 * Empties the shown log list and marks the initial scroll as not yet done.
 */
package io.github.bralefen.honorduo.ui.screen

import androidx.compose.runtime.MutableState

/** Limpia logs y flag de scroll inicial. */
internal fun resetScrollState(logs: MutableList<String>, initialScrollDone: MutableState<Boolean>) {
    logs.clear()
    initialScrollDone.value = false
}
