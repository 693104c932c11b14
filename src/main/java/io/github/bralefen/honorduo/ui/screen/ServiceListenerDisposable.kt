/*
 * A `DisposableEffect` returns this object so that, on dispose, the same listener reference it
 * holds is handed back to `HonorDuoApp` for removal.
 */
package io.github.bralefen.honorduo.ui.screen

import androidx.compose.runtime.DisposableEffectResult
import io.github.bralefen.honorduo.HonorDuoApp
import io.github.libxposed.service.XposedService

/**
 * Unregisters a [HonorDuoApp] service-state listener when the
 * DisposableEffect leaves the composition.
 */
private class ServiceListenerDisposable(private val listener: (XposedService?) -> Unit) : DisposableEffectResult {
    override fun dispose() {
        HonorDuoApp.removeServiceListener(listener)
    }
}
