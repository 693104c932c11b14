/*
 * Returns progress to 0 on a spring stiffer than the matching opening one (400 versus 232), giving
 * a quicker close.
 */
package io.github.bralefen.honorduo.ui.component

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

internal suspend fun multiDropdownPopupProgressOut(progress: Animatable<Float, AnimationVector1D>) {
    progress.animateTo(0f, spring(dampingRatio = 0.78f, stiffness = 400f))
}
