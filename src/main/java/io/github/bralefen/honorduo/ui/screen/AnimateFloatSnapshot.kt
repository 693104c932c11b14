/*
 * Adapts the `sa2` holder to a function that calls `f()` anew on every invocation, never caching
 * the result.
 */
package io.github.bralefen.honorduo.ui.screen

import unnamed.pa2
import unnamed.sa2

// Supplies the animation's current segment.
private class AnimateFloatSnapshot(private val animatedValue: sa2) : () -> pa2 {
    override fun invoke(): pa2 = animatedValue.f()
}
