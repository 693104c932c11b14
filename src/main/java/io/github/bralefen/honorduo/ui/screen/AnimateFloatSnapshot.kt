/*
 * Adapts a Transition to a function that reads its segment anew on every invocation, never
 * caching the result.
 */
package io.github.bralefen.honorduo.ui.screen

import androidx.compose.animation.core.Transition

// Supplies the animation's current segment.
private class AnimateFloatSnapshot(private val animatedValue: Transition<*>) : () -> Transition.Segment<*> {
    override fun invoke(): Transition.Segment<*> = animatedValue.segment
}
