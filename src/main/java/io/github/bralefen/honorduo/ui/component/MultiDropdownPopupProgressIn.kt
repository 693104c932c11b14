/*
 * Drives progress to 1 on an underdamped spring (damping 0.78), so the value briefly overshoots
 * before settling at 1.
 */
package io.github.bralefen.honorduo.ui.component

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

internal suspend fun multiDropdownPopupProgressIn(progress: Animatable<Float, AnimationVector1D>) {
    progress.animateTo(1f, spring(dampingRatio = 0.78f, stiffness = 232f))
}
