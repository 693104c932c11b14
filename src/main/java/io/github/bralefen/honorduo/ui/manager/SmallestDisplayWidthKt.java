/*
 * Reads the smallest-width range from DisplayWidthSettings once at class load, so every call
 * returns that same object.
 */
package io.github.bralefen.honorduo.ui.manager;

import io.github.bralefen.honorduo.model.DisplayWidthSettings;

import unnamed.dn0;

public final class SmallestDisplayWidthKt {
    private static final dn0 smallestWidthRange = DisplayWidthSettings.INSTANCE.getRange();

    public static final dn0 getSmallestWidthRange() {
        return smallestWidthRange;
    }
}
