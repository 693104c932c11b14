/*
 * Springs progress back to 0 with the same damping as the opening spring but higher stiffness, so
 * closing settles faster.
 */
package io.github.bralefen.honorduo.ui.component

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

internal suspend fun dropdownPopupProgressOut(progress: Animatable<Float, AnimationVector1D>) {
    progress.animateTo(0f, spring(dampingRatio = 0.78f, stiffness = 400f))
}
