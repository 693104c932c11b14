/*
 * Lists display settings, each with a string key, a default value and an allowed integer range.
 * Entries built with mask 6 become on/off switches with default 0 and range 0..1; OverflowDot uses
 * mask 4, so it keeps default 1 with the same 0..1 range. Normal, Fast and Super also serve as the
 * colour settings that ChargeMode points to.
 */
package io.github.bralefen.honorduo.model;

import unnamed.DefaultArgsMarker;
import unnamed.EnumEntryList;
import unnamed.IntStepRange;
import unnamed.RuntimeHelpers;

public enum Decor {
    Dock("dock", 0, null, 6, null),
    /**
     * Every entry given an explicit range has a default inside it, e.g. 64 within 40..100 here.
     */
    DockHeight("dockHeight", 64, new IntStepRange(40, 100, 1)),
    DockWidth("dockWidth", 94, new IntStepRange(70, 100, 1)),
    DockRadius("dockRadius", 30, new IntStepRange(0, 50, 1)),
    DockTransparency("dockTransparency", 68, new IntStepRange(0, 100, 1)),
    DockOffset("dockOffset", 0, new IntStepRange(0, 48, 1)),
    Bar("bar", 0, null, 6, null),
    Thickness("thickness", 3, new IntStepRange(1, 8, 1)),
    Opacity("opacity", 100, new IntStepRange(10, 100, 1)),
    Bottom("bottom", 0, null, 6, null),
    Direction("direction", 0, new IntStepRange(0, 2, 1)),
    ChargingOnly("chargingOnly", 0, null, 6, null),
    BarColor("barColor", 5, new IntStepRange(0, 8, 1)),
    ChargeColors("chargeColors", 0, null, 6, null),
    Normal("normal", 3, new IntStepRange(0, 8, 1)),
    Fast("fast", 5, new IntStepRange(0, 8, 1)),
    Super("super", 7, new IntStepRange(0, 8, 1)),
    TwoRows("twoRows", 0, null, 6, null),
    Columns("columns", 4, new IntStepRange(2, 8, 1)),
    Size("size", 90, new IntStepRange(30, 100, 1)),
    GapX("gapX", 1, new IntStepRange(0, 6, 1)),
    GapY("gapY", 1, new IntStepRange(0, 4, 1)),
    VerticalFirst("verticalFirst", 0, null, 6, null),
    OverflowDot("overflowDot", 1, null, 4, null),
    Colored("colored", 0, null, 6, null);

    private final int defaultValue;
    /**
     * String identifier of the setting, distinct for every entry.
     */
    private final String key;
    private final IntStepRange range;

    public static EnumEntryList getEntries() {
        return ENTRIES;
    }

    Decor(String key, int defaultValue, IntStepRange range) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.range = range;
    }

    // Bits in mask select defaults: 2 for the default value, 4 for the range (0..1)
    Decor(String key, int defaultValue, IntStepRange range, int mask, DefaultArgsMarker marker) {
        // With mask 6 both bits are set, so an entry such as Dock gets default 0 and range 0..1
        // whatever values were passed; the marker argument is ignored.
        this(key, (mask & 2) != 0 ? 0 : defaultValue, (mask & 4) != 0 ? new IntStepRange(0, 1, 1) : range);
    }

    public final String getKey() {
        return this.key;
    }

    public final int getDefault() {
        return this.defaultValue;
    }

    public final IntStepRange getRange() {
        return this.range;
    }

    static {
        // Filled once from values() during class initialisation, after all constants exist.
        ENTRIES = RuntimeHelpers.enumEntries(values());
    }

    private static final EnumEntryList ENTRIES;
}
