/*
 * Dispose callback whose dispose has an empty body, so disposing it has no effect.
 */
package unnamed;

import androidx.compose.runtime.DisposableEffectResult;

public final class NoOpCallback implements DisposableEffectResult {

    @Override
    public final void dispose() {
    }
}
