/*
 * A `DisposableEffect` returns this object, so the held updater is also disposed when the effect's
 * keys change and it restarts.
 */
package io.github.bralefen.honorduo.ui.screen

import androidx.compose.runtime.DisposableEffectResult
import io.github.bralefen.honorduo.ui.manager.AppUpdater

// Disposes the [AppUpdater] when the effect leaves the composition.
private class UpdaterDisposable(private val updater: AppUpdater) : DisposableEffectResult {
    override fun dispose() {
        updater.dispose()
    }
}
