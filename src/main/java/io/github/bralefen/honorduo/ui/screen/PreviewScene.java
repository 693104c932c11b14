/*
 * Lists the battery scenes the drawing preview can show. Each scene has a label resource, a level,
 * charging, quick-charging, power-save and low flags, a wifi level and optional slot levels.
 * Entries go through a constructor that takes a defaults mask and swaps masked arguments for their
 * defaults before the plain constructor stores them. The values are read back through plain
 * getters and getEntries.
 */
package io.github.bralefen.honorduo.ui.screen;

import io.github.bralefen.honorduo.R;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;


public enum PreviewScene {
    /**
     * Normal's mask 252 is 4+8+16+32+64+128, so every flag becomes false, wifi becomes 3 and slot
     * levels become null; Charging's 248 leaves bit 4 clear, so charging stays true.
     */
    Normal(R.string.drawing_scene_normal, 64, false, false, false, false, 3, null, 252, null),
    Charging(R.string.drawing_scene_charging, 88, true, false, false, false, 3, null, 248, null),
    QuickCharging(R.string.drawing_scene_quick, 88, true, true, false, false, 3, null, 240, null),
    SuperCharging(R.string.drawing_scene_super, 88, true, true, false, false, 3, null, 240, null),
    /**
     * Low's mask 204 is 4+8+64+128, so powerSave and low both keep their true values; Critical's
     * 220 adds 16, which drops powerSave to false but keeps low true.
     */
    Low(R.string.drawing_scene_low, 24, false, false, true, true, 3, null, 204, null),
    Critical(R.string.drawing_scene_critical, 12, false, false, false, true, 3, null, 220, null),
    /**
     * NoWifi's mask 188 lacks 0x40, so its wifi level of -1 survives instead of the default 3.
     */
    NoWifi(R.string.drawing_scene_no_wifi, 79, false, false, false, false, -1, null, 188, null);

    private final boolean charging;
    private final int labelRes;
    private final int level;
    private final boolean low;
    private final boolean powerSave;
    private final boolean quickCharging;
    private final int[] slotLevels;
    private final int wifiLevel;

    /**
     * Built once from values(), so it keeps declaration order from Normal through NoWifi.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());


    // Bits set in defaultsMask replace the matching argument with its default value
    PreviewScene(int labelRes, int level, boolean charging, boolean quickCharging, boolean powerSave, boolean low, int wifiLevel, int[] slotLevels, int defaultsMask, DefaultConstructorMarker marker) {
        // Bits 1 and 2 are never checked, so the label and level always come straight from the
        // arguments.
        this(labelRes, level, (defaultsMask & 4) != 0 ? false : charging, (defaultsMask & 8) != 0 ? false : quickCharging, (defaultsMask & 0x10) != 0 ? false : powerSave,
                (defaultsMask & 0x20) != 0 ? false : low, (defaultsMask & 0x40) != 0 ? 3 : wifiLevel, (defaultsMask & 0x80) != 0 ? null : slotLevels);
    }

    PreviewScene(int labelRes, int level, boolean charging, boolean quickCharging, boolean powerSave, boolean low, int wifiLevel, int[] slotLevels) {
        this.labelRes = labelRes;
        this.level = level;
        this.charging = charging;
        this.quickCharging = quickCharging;
        this.powerSave = powerSave;
        this.low = low;
        this.wifiLevel = wifiLevel;
        this.slotLevels = slotLevels;
    }


    public final int getLabelRes() {
        return this.labelRes;
    }

    public final int getLevel() {
        return this.level;
    }

    public final boolean getCharging() {
        return this.charging;
    }

    public final boolean getQuickCharging() {
        return this.quickCharging;
    }

    public final boolean getPowerSave() {
        return this.powerSave;
    }

    public final boolean getLow() {
        return this.low;
    }

    public final int getWifiLevel() {
        return this.wifiLevel;
    }

    /**
     * Null for every entry listed here, since each passes null and also sets bit 0x80.
     */
    public final int[] getSlotLevels() {
        return this.slotLevels;
    }

    public static EnumEntries getEntries() {
        return entries;
    }
}
