/*
 * Reads the smallest-width range from DisplayWidthSettings once at class load, so every call
 * returns that same object.
 */
package io.github.bralefen.honorduo.ui.manager;

import io.github.bralefen.honorduo.model.DisplayWidthSettings;

import kotlin.ranges.IntRange;

public final class SmallestDisplayWidthKt {
    private static final IntRange smallestWidthRange = DisplayWidthSettings.INSTANCE.getRange();

    public static final IntRange getSmallestWidthRange() {
        return smallestWidthRange;
    }
}
