/*
 * Lists display settings, each with a string key, a default value and an allowed integer range.
 * Entries built with mask 6 become on/off switches with default 0 and range 0..1; OverflowDot uses
 * mask 4, so it keeps default 1 with the same 0..1 range. Normal, Fast and Super also serve as the
 * colour settings that ChargeMode points to.
 */
package io.github.bralefen.honorduo.model;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.enums.EnumEntries;
import kotlin.ranges.IntRange;
import kotlin.enums.EnumEntriesKt;


public enum Decor {
    Dock("dock", 0, null, 6, null),
    /**
     * Every entry given an explicit range has a default inside it, e.g. 64 within 40..100 here.
     */
    DockHeight("dockHeight", 64, new IntRange(40, 100)),
    DockWidth("dockWidth", 94, new IntRange(70, 100)),
    DockRadius("dockRadius", 30, new IntRange(0, 50)),
    DockTransparency("dockTransparency", 68, new IntRange(0, 100)),
    DockOffset("dockOffset", 0, new IntRange(0, 48)),
    Bar("bar", 0, null, 6, null),
    Thickness("thickness", 3, new IntRange(1, 8)),
    Opacity("opacity", 100, new IntRange(10, 100)),
    Bottom("bottom", 0, null, 6, null),
    Direction("direction", 0, new IntRange(0, 2)),
    ChargingOnly("chargingOnly", 0, null, 6, null),
    BarColor("barColor", 5, new IntRange(0, 8)),
    ChargeColors("chargeColors", 0, null, 6, null),
    Normal("normal", 3, new IntRange(0, 8)),
    Fast("fast", 5, new IntRange(0, 8)),
    Super("super", 7, new IntRange(0, 8)),
    TwoRows("twoRows", 0, null, 6, null),
    Columns("columns", 4, new IntRange(2, 8)),
    Size("size", 90, new IntRange(30, 100)),
    GapX("gapX", 1, new IntRange(0, 6)),
    GapY("gapY", 1, new IntRange(0, 4)),
    VerticalFirst("verticalFirst", 0, null, 6, null),
    OverflowDot("overflowDot", 1, null, 4, null),
    Colored("colored", 0, null, 6, null);

    private final int defaultValue;
    /**
     * String identifier of the setting, distinct for every entry.
     */
    private final String key;
    private final IntRange range;

    public static EnumEntries getEntries() {
        return ENTRIES;
    }

    Decor(String key, int defaultValue, IntRange range) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.range = range;
    }

    // Bits in mask select defaults: 2 for the default value, 4 for the range (0..1)
    Decor(String key, int defaultValue, IntRange range, int mask, DefaultConstructorMarker marker) {
        // With mask 6 both bits are set, so an entry such as Dock gets default 0 and range 0..1
        // whatever values were passed; the marker argument is ignored.
        this(key, (mask & 2) != 0 ? 0 : defaultValue, (mask & 4) != 0 ? new IntRange(0, 1) : range);
    }

    public final String getKey() {
        return this.key;
    }

    public final int getDefault() {
        return this.defaultValue;
    }

    public final IntRange getRange() {
        return this.range;
    }

    static {
        // Filled once from values() during class initialisation, after all constants exist.
        ENTRIES = EnumEntriesKt.enumEntries(values());
    }

    private static final EnumEntries ENTRIES;
}
