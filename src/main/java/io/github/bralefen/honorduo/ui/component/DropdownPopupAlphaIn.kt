/*
 * Fades an alpha Animatable to 1 over a fixed 120 ms tween, suspending the caller until it ends.
 */
package io.github.bralefen.honorduo.ui.component

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal suspend fun dropdownPopupAlphaIn(alpha: Animatable<Float, AnimationVector1D>) {
    alpha.animateTo(1f, tween(durationMillis = 120))
}
