/*
 * Adapts the `sa2` holder to a plain function, so callers receive its value as `Any?` and must
 * cast it.
 */
package io.github.bralefen.honorduo.ui.screen

import unnamed.sa2

// Reads the current value of the animation's state holder.
private class AnimateFloatValue(private val animatedValue: sa2) : () -> Any? {
    override fun invoke(): Any? = animatedValue.d.value
}
