/*
 * Suspends the calling coroutine until the snackbar is dismissed or times out, because
 * `showSnackbar` returns only then; the returned result is discarded.
 */
package io.github.bralefen.honorduo.ui.screen

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState

private suspend fun showSnackbarMessage(
    snackbarHostState: SnackbarHostState,
    message: String,
) {
    // Short snackbar that dismisses itself.
    snackbarHostState.showSnackbar(
        message = message,
        duration = SnackbarDuration.Short,
    )
}
