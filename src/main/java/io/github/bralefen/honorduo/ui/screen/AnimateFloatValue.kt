/*
 * Adapts a Transition's target state to a plain function, so callers receive its value as `Any?`
 * and must cast it.
 */
package io.github.bralefen.honorduo.ui.screen

import androidx.compose.animation.core.Transition

// Reads the current value of the animation's state holder.
private class AnimateFloatValue(private val animatedValue: Transition<*>) : () -> Any? {
    override fun invoke(): Any? = animatedValue.targetState
}
