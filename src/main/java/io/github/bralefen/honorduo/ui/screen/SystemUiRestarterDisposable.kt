/*
 * Lets a `DisposableEffect` hand back cleanup for the `SystemUiRestarter` it holds, which also
 * runs when the effect's keys change and the effect restarts.
 */
package io.github.bralefen.honorduo.ui.screen

import androidx.compose.runtime.DisposableEffectResult
import io.github.bralefen.honorduo.ui.manager.SystemUiRestarter

// Disposes the [SystemUiRestarter] when the effect leaves the composition.
private class SystemUiRestarterDisposable(private val restarter: SystemUiRestarter) : DisposableEffectResult {
    override fun dispose() {
        restarter.dispose()
    }
}
