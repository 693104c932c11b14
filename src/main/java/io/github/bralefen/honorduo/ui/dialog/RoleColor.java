/*
 * Names nine color roles, each carrying the string resource id of its title, which getLabelRes
 * returns.
 */
package io.github.bralefen.honorduo.ui.dialog;

import io.github.bralefen.honorduo.R;
import kotlin.enums.EnumEntriesKt;
import kotlin.enums.EnumEntries;


public enum RoleColor {
    Low(R.string.color_low_title),
    Charging(R.string.color_charging_title),
    Critical(R.string.color_critical_title),
    HighTemp(R.string.color_high_temp_title),
    ClockTime(R.string.color_clock_time_title),
    ClockWeekday(R.string.color_clock_weekday_title),
    ClockDate(R.string.color_clock_date_title),
    ClockLunar(R.string.color_clock_lunar_title),
    ClockWeather(R.string.color_clock_weather_title);

    /**
     * Built once from values(), which lists constants in declaration order, and returned as the
     * same object by every getEntries call. Reordering the constants reorders it.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    private final int labelRes;

    RoleColor(int labelRes) {
        this.labelRes = labelRes;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final int getLabelRes() {
        return this.labelRes;
    }
}
