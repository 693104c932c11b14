/*
 * Animates alpha to 1 with a 120 ms tween using the default easing; the call returns only once it
 * ends.
 */
package io.github.bralefen.honorduo.ui.component

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal suspend fun multiDropdownPopupAlphaIn(alpha: Animatable<Float, AnimationVector1D>) {
    alpha.animateTo(1f, tween(durationMillis = 120))
}
