/*
 * Checks a stored smallest width against the range 320 to 720 and derives a density from it. Both
 * methods return null instead of an out-of-range result.
 */
package io.github.bralefen.honorduo.model;

import android.content.SharedPreferences;
import kotlin.Result;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;


/**
 * Reads the stored smallest display width and derives a density from it.
 * Widths outside {@link #getRange()} are rejected.
 */
public final class DisplayWidthSettings {
    public static final DisplayWidthSettings INSTANCE = new DisplayWidthSettings();

    private static final IntRange range = new IntRange(320, 720);

    private DisplayWidthSettings() {
    }

    public IntRange getRange() {
        return range;
    }

    public Integer read(SharedPreferences preferences) {
        Object value;
        try {
            // A missing key yields 0, which lies below the range and so reads as null. An
            // exception from the preferences, such as a value stored under another type, also
            // gives null.
            Integer integer = preferences.getInt("smallest_display_width", 0);
            value = integer;
            int w = integer;
            if (w > range.getLast() || range.getFirst() > w) {
                value = null;
            }
        }
        catch (Throwable e) {
            value = new Result.Failure(e);
        }
        return (Integer) (value instanceof Result.Failure ? null : value);
    }

    public Integer densityFor(int screenWidthDp, int smallestWidthDp) {
        if (screenWidthDp <= 0) return null;
        IntProgression range = DisplayWidthSettings.range;
        if (smallestWidthDp > range.getLast() || range.getFirst() > smallestWidthDp) return null;
        // Scales the baseline 160 by screen width over smallest width, using long arithmetic; e.g.
        // 1080 and 360 give 480. Integer division truncates, and a result below 1 gives null.
        Long longVal = screenWidthDp * 160L / smallestWidthDp;
        long density = longVal;
        return longVal != null && 1 <= density && density <= Integer.MAX_VALUE ? Integer.valueOf((int) longVal.longValue()) : null;
    }
}
