/*
 * Springs a progress Animatable up to 1 with slight overshoot, suspending until it settles or is
 * cancelled.
 */
package io.github.bralefen.honorduo.ui.component

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

internal suspend fun dropdownPopupProgressIn(progress: Animatable<Float, AnimationVector1D>) {
    progress.animateTo(1f, spring(dampingRatio = 0.78f, stiffness = 232f))
}
