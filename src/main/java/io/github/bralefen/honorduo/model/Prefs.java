/*
 * Holds the names, defaults and allowed ranges of the stored settings, plus codecs that turn
 * layout, order and colour settings into strings and back. A layout string is five '|'-separated
 * zones, each a comma list of part ids. decodeLayout splits it, decodeSection filters and
 * deduplicates each zone, and repair moves signal rows out of the centre zone; encodeLayout writes
 * the same five-section shape back. The order decoders always return a full permutation, and their
 * encoders re-decode their input, so stored text comes out normalized. styledKey adds the capsule
 * suffix to style-specific keys, styledBase strips it, and the normalize methods map out-of-range
 * codes onto fixed values.
 */
package io.github.bralefen.honorduo.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;


/**
 * Keys, defaults, ranges and codecs of the module's stored settings.
 */
public final class Prefs {
    /**
     * Broadcast action strings, kept as plain constants so every component that sends or filters
     * one uses the same text.
     */
    public static final String ACTION_CITYINFO_CHANGE = "com.hihonor.android.action.CITYINFO_CHANGE";
    public static final String ACTION_RELOAD = "io.github.sampledev.honorduox.action.RELOAD";
    public static final String ACTION_TEMPERATURE_FORMAT_CHANGE = "com.hihonor.android.action.TEMPERATURE_FORMAT_CHANGE";
    public static final String ACTION_WEATHER_CHANGE = "com.hihonor.android.action.WEATHER_CHANGE";
    public static final String ACTION_WIDGET_CHANGE = "com.hihonor.android.action.WIDGET_CHANGE";
    /**
     * Codes for the app language setting; DEF_APP_LANGUAGE equals APP_LANG_SYSTEM.
     */
    public static final int APP_LANG_EN = 2;
    public static final int APP_LANG_SYSTEM = 0;
    public static final int APP_LANG_ZH = 1;
    public static final float AUTHORED_DENSITY = 3.0F;
    public static final int BATTERY_GREEN_THRESHOLD = 20;
    /**
     * Codes for the charging bolt animation. The MIN_BOLT_ANIM..MAX_BOLT_ANIM range below covers
     * exactly these four values.
     */
    public static final int BOLT_ANIM_FLOW = 2;
    public static final int BOLT_ANIM_OFF = 0;
    public static final int BOLT_ANIM_PULSE = 1;
    public static final int BOLT_ANIM_SPARK = 3;
    public static final int BT_BATTERY_ARC = 1;
    public static final int BT_BATTERY_DIGIT = 2;
    public static final int BT_BATTERY_OFF = 0;
    public static final long BURN_IN_INTERVAL_MS = 30000L;
    /**
     * CLOCK_DATE_MONTH_DAY and CLOCK_DATE_SLASH_MD share the value 0, so a stored 0 matches both
     * names.
     */
    public static final int CLOCK_DATE_MONTH_DAY = 0;
    public static final int CLOCK_DATE_SLASH_MD = 0;
    public static final int CLOCK_DATE_SLASH_YMD = 1;
    public static final int CLOCK_DATE_ZH_MD = 2;
    public static final int CLOCK_DATE_ZH_YMD = 3;
    /**
     * Matches the eight colour slots that decodeClockDigitColors fills and encodeClockDigitColors
     * keeps.
     */
    public static final int CLOCK_DIGIT_SLOTS = 8;
    public static final int CLOCK_STYLE_BALANCED = 1;
    public static final int CLOCK_STYLE_CLASSIC = 0;
    public static final int CLOCK_WEEKDAY_EN_FULL = 3;
    public static final int CLOCK_WEEKDAY_EN_SHORT = 2;
    public static final int CLOCK_WEEKDAY_ZH_FULL = 1;
    public static final int CLOCK_WEEKDAY_ZH_SHORT = 0;
    /**
     * Same value as DEF_COLOR_CHARGING_ON_DARK.
     */
    public static final int COLOR_BATTERY_CHARGING = -13252775;
    public static final int CURRENT_UNIT_A = 1;
    public static final int CURRENT_UNIT_MA = 0;
    /**
     * Each DEF_ value is the fallback for the KEY_ constant with the matching suffix. Where a
     * MIN_/MAX_ pair exists, the default lies inside it; for example, DEF_CLOCK_SIZE 36 lies
     * within MIN_CLOCK_SIZE 16..MAX_CLOCK_SIZE 44.
     */
    public static final boolean DEF_ANTI_BURN_IN = true;
    public static final int DEF_APP_LANGUAGE = 0;
    public static final int DEF_ARC_STROKE = 7;
    public static final int DEF_BATTERY_ICON_SCALE = 100; // %
    public static final int DEF_BOLT_ANIM = 0;
    public static final int DEF_BOLT_SCALE = 100; // %
    public static final int DEF_BOLT_SPEED = 100; // %
    public static final int DEF_BT_BATTERY_MODE = 0;
    /**
     * Zero lies inside the signed range MIN_CAPSULE_LENGTH -30..MAX_CAPSULE_LENGTH 60, so a length
     * of 0 is a neutral starting point.
     */
    public static final int DEF_CAPSULE_LENGTH = 0;
    public static final boolean DEF_CAPSULE_NO_SCALE = false;
    public static final int DEF_CAPSULE_NUDGE = 0;
    public static final boolean DEF_CAPSULE_THREE_CENTRE = false;
    public static final int DEF_CAP_GAP = 100;
    public static final boolean DEF_CC_SLIDER_LONG_PRESS = false;
    public static final boolean DEF_CHARGING_SHOWS_VALUE = false;
    public static final int DEF_CLOCK_BOTTOM_OFFSET_X = 0;
    public static final boolean DEF_CLOCK_DATE = false;
    public static final int DEF_CLOCK_DATE_FORMAT = 0;
    public static final boolean DEF_CLOCK_LUNAR = false;
    public static final int DEF_CLOCK_LUNAR_GAP = 2;
    public static final int DEF_CLOCK_ROW_GAP = 0;
    public static final boolean DEF_CLOCK_SECONDS = false;
    public static final int DEF_CLOCK_SIZE = 36;
    public static final int DEF_CLOCK_STYLE = 1;
    public static final int DEF_CLOCK_TOP_OFFSET_X = 0;
    public static final boolean DEF_CLOCK_WEATHER = false;
    public static final int DEF_CLOCK_WEATHER_STYLE = 0;
    public static final boolean DEF_CLOCK_WEEKDAY = false;
    public static final int DEF_CLOCK_WEEKDAY_FORMAT = 0;
    public static final int DEF_CLOCK_WEIGHT = 600;
    public static final int DEF_COLOR_CHARGING_ON_DARK = -13252775;
    public static final int DEF_COLOR_CHARGING_ON_LIGHT = -14708931;
    public static final int DEF_COLOR_CLOCK = 0;
    public static final int DEF_COLOR_CRITICAL_ON_DARK = -50384;
    public static final int DEF_COLOR_CRITICAL_ON_LIGHT = -50384;
    public static final int DEF_COLOR_HIGH_TEMP_ON_DARK = -47814;
    public static final int DEF_COLOR_HIGH_TEMP_ON_LIGHT = -50384;
    public static final int DEF_COLOR_LOW_ON_DARK = -870144;
    public static final int DEF_COLOR_LOW_ON_LIGHT = -3565824;
    public static final boolean DEF_CURRENT_POSITIVE = true;
    public static final int DEF_CURRENT_UNIT = 1;
    public static final boolean DEF_DATA_SIM_ONLY = false;
    public static final boolean DEF_DEBUG_LOG = false;
    public static final int DEF_DOT_SCALE = 100; // %
    public static final boolean DEF_DUAL_SIM = false;
    public static final int DEF_EFFECTIVE_SCOPE = 0;
    public static final boolean DEF_ENABLED = true;
    public static final int DEF_FIVE_GA_STYLE = 0;
    /**
     * An empty path is the default for the font path setting.
     */
    public static final String DEF_FONT_PATH = "";
    public static final int DEF_FONT_WEIGHT = 600;
    public static final int DEF_GLYPH_SCALE = 100; // %
    public static final boolean DEF_HIDE_ALARM_ICON = false;
    public static final boolean DEF_HIDE_BLUETOOTH_ICON = false;
    public static final boolean DEF_HIDE_HD_VOLTE = false;
    public static final boolean DEF_HIDE_HD_VOWIFI = false;
    public static final boolean DEF_HIDE_NET_TYPE = false;
    public static final boolean DEF_HIDE_PRIVACY_CHIP = false;
    public static final boolean DEF_HIDE_SIM2 = false;
    public static final boolean DEF_HIDE_STATUS_CLOCK = false;
    public static final int DEF_LOG_LEVEL = 0;
    public static final int DEF_LOW_THRESHOLD = 20;
    public static final boolean DEF_MERGE_ICONS = true;
    public static final int DEF_MOBILE_TYPE_MODE = 2;
    public static final int DEF_NAV_LABELS = 0;
    /**
     * Same value that normalizeNavStyle returns for an out-of-range style, so bad stored values
     * and fresh installs end up at the same style.
     */
    public static final int DEF_NAV_STYLE = 2;
    public static final int DEF_NETWORK_SPEED_SCALE = 100; // %
    public static final int DEF_OUT_BAR_PITCH = 100; // %
    public static final int DEF_OUT_BAR_WIDTH = 100; // %
    public static final int DEF_OUT_DOT_SIZE = 100; // %
    public static final int DEF_OUT_SIGNAL_MARGIN = 2;
    public static final int DEF_OUT_SIGNAL_SIZE = 16;
    public static final int DEF_OUT_TYPE_MARGIN_LEFT = 2;
    public static final int DEF_OUT_TYPE_MARGIN_RIGHT = 2;
    public static final int DEF_OUT_TYPE_SIZE_DP = 14;
    public static final boolean DEF_PERF_CURRENT = false;
    public static final boolean DEF_PERF_FPS = false;
    public static final int DEF_PERF_LINE_GAP = 0;
    public static final boolean DEF_PERF_POWER = false;
    public static final int DEF_PERF_REFRESH_SEC = 10;
    public static final boolean DEF_PERF_RUNNING = false;
    public static final int DEF_PERF_SCALE = 100;
    public static final boolean DEF_PERF_SIGNAL = false;
    public static final boolean DEF_PERF_TEMP = false;
    public static final boolean DEF_PERF_TEMP_CHARGING_ONLY = false;
    public static final boolean DEF_PERF_VOLTAGE = false;
    public static final int DEF_PERF_WEIGHT = 600;
    public static final boolean DEF_REPLACE_STATUS_ICON = false;
    public static final boolean DEF_REPLACE_WIFI_ICON = false;
    public static final int DEF_RING_SPACING_X = 0;
    public static final int DEF_RING_SPACING_Y = 0;
    public static final int DEF_RING_STACK_STYLE = 0;
    public static final int DEF_RING_STROKE = 14;
    public static final boolean DEF_ROLE_COLORS = true;
    public static final boolean DEF_ROLE_COLORS_TEMP = false;
    public static final boolean DEF_SCREENSHOT_SIGNAL = false;
    public static final boolean DEF_SHADE_HIDE_ADB_NOTIF = false;
    public static final boolean DEF_SHADE_HIDE_BELL = false;
    public static final boolean DEF_SHADE_HIDE_CHARGE_NOTIF = false;
    public static final boolean DEF_SHADE_HIDE_HOTSPOT_NOTIF = false;
    public static final boolean DEF_SHADE_HIDE_POWER = false;
    public static final int DEF_SHADE_ICON_SCALE = 100; // %
    public static final boolean DEF_SHADE_LUNAR = false;
    public static final boolean DEF_SHADE_WEATHER = false;
    public static final int DEF_SHADE_WEATHER_CLICK = 1;
    public static final int DEF_SHADE_WEATHER_POSITION = 1;
    public static final int DEF_SHADE_WEATHER_STYLE = 0;
    public static final boolean DEF_SHOW_BOLT = true;
    public static final boolean DEF_SHOW_MOBILE = true;
    public static final boolean DEF_SHOW_MOBILE_ACTIVITY = false;
    public static final boolean DEF_SHOW_MOBILE_TYPE = false;
    public static final boolean DEF_SHOW_PERCENT = false;
    public static final boolean DEF_SHOW_SIM_1 = false;
    public static final boolean DEF_SHOW_SIM_2 = false;
    public static final boolean DEF_SHOW_VALUE = true;
    public static final boolean DEF_SHOW_WIFI = false;
    public static final int DEF_SIGNAL_COLUMNS = 4;
    public static final int DEF_SIGNAL_MODE = 0;
    public static final boolean DEF_STACKED_SIGNAL = false;
    public static final int DEF_STACK_LABEL = 1;
    public static final int DEF_STACK_STYLE = 0;
    public static final int DEF_STATUS_BAR_HEIGHT_OFFSET = 0;
    public static final int DEF_STATUS_ICON_SCALE = 100;
    public static final int DEF_STATUS_ICON_SPACING = 0;
    public static final int DEF_TEMP_THRESHOLD = 40; // °C
    public static final int DEF_TRACK_ALPHA = 56;
    public static final int DEF_TRIO_STYLE = 0;
    public static final boolean DEF_TYPE_HIDE_ON_WIFI = false;
    public static final int DEF_TYPE_SIZE = 36;
    public static final int DEF_TYPE_SUFFIX_SCALE = 65; // % of type glyph
    public static final int DEF_TYPE_WEIGHT = 600;
    public static final boolean DEF_VALUE_CENTRED = false;
    public static final int DEF_VALUE_SIZE = 36;
    public static final int DEF_VALUE_WEIGHT = 600;
    public static final int DEF_WIFI_ICON_COLOR = 0;
    public static final int DEF_WIFI_ICON_STYLE = 0;
    public static final int DEF_WIFI_SCALE = 100; // %
    public static final boolean DEF_WIFI_STYLE_SWITCH = false;
    /**
     * Decodes to five empty zones, because decodeLayout fills any missing section with an empty
     * one. encodeLayout itself always writes four separators ("||||"), so both strings decode the
     * same.
     */
    public static final String EMPTY_LAYOUT = "||";
    public static final int FIVE_GA_STYLE_A = 1;
    public static final int FIVE_GA_STYLE_GA = 0;
    public static final int ICON_COLOR_DEEP_BLUE = 2;
    public static final int ICON_COLOR_GREEN = 3;
    public static final int ICON_COLOR_ORANGE = 7;
    public static final int ICON_COLOR_PINK = 4;
    public static final int ICON_COLOR_RED = 8;
    public static final int ICON_COLOR_SKY_BLUE = 5;
    public static final int ICON_COLOR_SYSTEM = 0;
    public static final int ICON_COLOR_YELLOW = 6;
    public static final String KEY_ANTI_BURN_IN = "anti_burn_in";
    public static final String KEY_APP_LANGUAGE = "app_language";
    public static final String KEY_ARC_STROKE = "arc_stroke";
    public static final String KEY_AUTO_ENABLED_PARTS = "auto_enabled_parts";
    public static final String KEY_BATTERY_GREEN_ABOVE_20 = "battery_green_above_20";
    public static final String KEY_BATTERY_ICON_COLOR = "battery_icon_color";
    public static final String KEY_BATTERY_ICON_SCALE = "battery_icon_scale";
    public static final String KEY_BATTERY_ICON_VERTICAL = "battery_icon_vertical";
    public static final String KEY_BLUETOOTH_DEVICE_ICON_COLOR = "bluetooth_device_icon_color";
    public static final String KEY_BLUETOOTH_ICON_COLOR = "bluetooth_icon_color";
    public static final String KEY_BOLT_ANIM = "bolt_anim";
    public static final String KEY_BOLT_SCALE = "bolt_scale";
    public static final String KEY_BOLT_SPEED = "bolt_speed";
    public static final String KEY_BT_BATTERY_MODE = "bt_battery_mode";
    public static final String KEY_CAPSULE_LEFT_DX = "capsule_left_dx";
    public static final String KEY_CAPSULE_LEFT_DY = "capsule_left_dy";
    public static final String KEY_CAPSULE_LENGTH = "capsule_length";
    public static final String KEY_CAPSULE_NO_SCALE = "capsule_no_scale";
    public static final String KEY_CAPSULE_RIGHT_DX = "capsule_right_dx";
    public static final String KEY_CAPSULE_RIGHT_DY = "capsule_right_dy";
    public static final String KEY_CAPSULE_THREE_CENTRE = "capsule_three_centre";
    public static final String KEY_CAP_GAP = "cap_gap";
    public static final String KEY_CC_SLIDER_LONG_PRESS = "cc_slider_long_press";
    public static final String KEY_CHARGING_SHOWS_VALUE = "charging_shows_value";
    public static final String KEY_CLOCK_BOTTOM_OFFSET_X = "clock_bottom_offset_x";
    public static final String KEY_CLOCK_DATE = "clock_date";
    public static final String KEY_CLOCK_DATE_FORMAT = "clock_date_format";
    public static final String KEY_CLOCK_DATE_PATTERN = "clock_date_pattern";
    public static final String KEY_CLOCK_DIGIT_COLORS = "clock_digit_colors";
    public static final String KEY_CLOCK_DIGIT_COLORS_LIGHT = "clock_digit_colors_light";
    public static final String KEY_CLOCK_LUNAR = "clock_lunar";
    public static final String KEY_CLOCK_LUNAR_GAP = "clock_lunar_gap";
    public static final String KEY_CLOCK_ROW_GAP = "clock_row_gap";
    public static final String KEY_CLOCK_SECONDS = "clock_seconds";
    public static final String KEY_CLOCK_SIZE = "clock_size";
    public static final String KEY_CLOCK_STYLE = "clock_style";
    public static final String KEY_CLOCK_TIME_PATTERN = "clock_time_pattern";
    public static final String KEY_CLOCK_TOP_OFFSET_X = "clock_top_offset_x";
    public static final String KEY_CLOCK_WEATHER = "clock_weather";
    public static final String KEY_CLOCK_WEATHER_STYLE = "clock_weather_style";
    public static final String KEY_CLOCK_WEEKDAY = "clock_weekday";
    public static final String KEY_CLOCK_WEEKDAY_FORMAT = "clock_weekday_format";
    public static final String KEY_CLOCK_WEIGHT = "clock_weight";
    public static final String KEY_COLOR_CHARGING_ON_DARK = "color_charging_on_dark";
    public static final String KEY_COLOR_CHARGING_ON_LIGHT = "color_charging_on_light";
    public static final String KEY_COLOR_CLOCK_DATE_ON_DARK = "color_clock_date_on_dark";
    public static final String KEY_COLOR_CLOCK_DATE_ON_LIGHT = "color_clock_date_on_light";
    public static final String KEY_COLOR_CLOCK_LUNAR_ON_DARK = "color_clock_lunar_on_dark";
    public static final String KEY_COLOR_CLOCK_LUNAR_ON_LIGHT = "color_clock_lunar_on_light";
    public static final String KEY_COLOR_CLOCK_TIME_ON_DARK = "color_clock_time_on_dark";
    public static final String KEY_COLOR_CLOCK_TIME_ON_LIGHT = "color_clock_time_on_light";
    public static final String KEY_COLOR_CLOCK_WEATHER_ON_DARK = "color_clock_weather_on_dark";
    public static final String KEY_COLOR_CLOCK_WEATHER_ON_LIGHT = "color_clock_weather_on_light";
    public static final String KEY_COLOR_CLOCK_WEEKDAY_ON_DARK = "color_clock_weekday_on_dark";
    public static final String KEY_COLOR_CLOCK_WEEKDAY_ON_LIGHT = "color_clock_weekday_on_light";
    public static final String KEY_COLOR_CRITICAL_ON_DARK = "color_critical_on_dark";
    public static final String KEY_COLOR_CRITICAL_ON_LIGHT = "color_critical_on_light";
    public static final String KEY_COLOR_HIGH_TEMP_ON_DARK = "color_high_temp_on_dark";
    public static final String KEY_COLOR_HIGH_TEMP_ON_LIGHT = "color_high_temp_on_light";
    public static final String KEY_COLOR_LOW_ON_DARK = "color_low_on_dark";
    public static final String KEY_COLOR_LOW_ON_LIGHT = "color_low_on_light";
    public static final String KEY_CURRENT_POSITIVE = "current_positive";
    public static final String KEY_CURRENT_UNIT = "current_unit";
    public static final String KEY_DATA_SIM_ONLY = "data_sim_only";
    public static final String KEY_DEBUG_LOG = "debug_log";
    public static final String KEY_DOT_SCALE = "dot_scale";
    /**
     * The stored text differs from the constant name; go by the string when reading stored data.
     */
    public static final String KEY_DUAL_SIM = "dual_sim_signal";
    public static final String KEY_EFFECTIVE_SCOPE = "effective_scope";
    public static final String KEY_ENABLED = "enabled";
    public static final String KEY_FIVE_GA_STYLE = "five_ga_style";
    public static final String KEY_FONT_PATH = "font_path";
    public static final String KEY_GLYPH_SCALE = "glyph_scale_pct";
    public static final String KEY_HIDE_ALARM_ICON = "hide_alarm_icon";
    public static final String KEY_HIDE_BLUETOOTH_ICON = "hide_bluetooth_icon";
    public static final String KEY_HIDE_HD_VOLTE = "hide_hd_volte";
    public static final String KEY_HIDE_HD_VOWIFI = "hide_hd_vowifi";
    public static final String KEY_HIDE_NET_TYPE = "hide_net_type";
    public static final String KEY_HIDE_PRIVACY_CHIP = "hide_privacy_chip";
    public static final String KEY_HIDE_SIM2 = "hide_sim2";
    public static final String KEY_HIDE_STATUS_CLOCK = "hide_status_clock";
    public static final String KEY_IGNORE_UPDATE_VERSION = "ignore_update_version";
    public static final String KEY_LEFT_READOUTS = "left_readouts";
    public static final String KEY_LOG_LEVEL = "log_level";
    public static final String KEY_LOW_THRESHOLD = "low_threshold";
    public static final String KEY_MERGE_ICONS = "merge_icons";
    public static final String KEY_MOBILE_TYPE_MODE = "mobile_type_mode";
    public static final String KEY_NAV_LABELS = "nav_labels";
    public static final String KEY_NAV_STYLE = "nav_style";
    public static final String KEY_NETWORK_SPEED_POSITION = "network_speed_position";
    public static final String KEY_NETWORK_SPEED_SCALE = "network_speed_scale";
    public static final String KEY_OUT_BAR_PITCH = "out_bar_pitch_pct";
    public static final String KEY_OUT_BAR_WIDTH = "out_bar_width_pct";
    public static final String KEY_OUT_DOT_SIZE = "out_dot_size_pct";
    public static final String KEY_OUT_ORDER = "out_ring_order";
    public static final String KEY_OUT_SIGNAL_MARGIN = "out_signal_margin_dp";
    public static final String KEY_OUT_SIGNAL_SIZE = "out_signal_size_dp";
    public static final String KEY_OUT_TYPE_MARGIN_LEFT = "out_type_margin_left_dp";
    public static final String KEY_OUT_TYPE_MARGIN_RIGHT = "out_type_margin_right_dp";
    public static final String KEY_OUT_TYPE_SIZE_DP = "out_type_size_dp";
    public static final String KEY_PERF_CURRENT = "perf_current";
    public static final String KEY_PERF_FPS = "perf_fps";
    public static final String KEY_PERF_LINE_GAP = "perf_line_gap";
    public static final String KEY_PERF_ORDER = "perf_order";
    public static final String KEY_PERF_POWER = "perf_power";
    public static final String KEY_PERF_REFRESH_SEC = "perf_refresh_sec";
    public static final String KEY_PERF_RUNNING = "perf_running";
    public static final String KEY_PERF_SCALE = "perf_scale_pct";
    public static final String KEY_PERF_SIGNAL = "perf_signal";
    public static final String KEY_PERF_TEMP = "perf_temp";
    public static final String KEY_PERF_TEMP_CHARGING_ONLY = "perf_temp_charging_only";
    public static final String KEY_PERF_VOLTAGE = "perf_voltage";
    public static final String KEY_PERF_WEIGHT = "perf_weight";
    public static final String KEY_REPLACE_STATUS_ICON = "replace_status_icon";
    public static final String KEY_REPLACE_WIFI_ICON = "replace_wifi_icon";
    public static final String KEY_RING_LAYOUT = "ring_layout";
    public static final String KEY_RING_SLOTS = "ring_slots";
    /**
     * A separate key from KEY_RING_SLOTS, so the two are stored independently.
     */
    public static final String KEY_RING_SLOTS_V2 = "ring_slots_v2";
    public static final String KEY_RING_SPACING_X = "ring_spacing_x";
    public static final String KEY_RING_SPACING_Y = "ring_spacing_y";
    public static final String KEY_RING_STACK_STYLE = "ring_stack_style";
    public static final String KEY_RING_STROKE = "ring_stroke";
    public static final String KEY_ROLE_COLORS = "role_colors";
    public static final String KEY_ROLE_COLORS_TEMP = "role_colors_temp";
    public static final String KEY_SCREENSHOT_SIGNAL = "screenshot_signal";
    public static final String KEY_SHADE_HIDE_ADB_NOTIF = "shade_hide_adb_notif";
    public static final String KEY_SHADE_HIDE_BELL = "shade_hide_notif_bell";
    public static final String KEY_SHADE_HIDE_CHARGE_NOTIF = "shade_hide_charge_notif";
    public static final String KEY_SHADE_HIDE_HOTSPOT_NOTIF = "shade_hide_hotspot_notif";
    public static final String KEY_SHADE_HIDE_POWER = "shade_hide_cc_power";
    public static final String KEY_SHADE_ICON_SCALE = "shade_icon_scale";
    public static final String KEY_SHADE_LUNAR = "shade_lunar";
    public static final String KEY_SHADE_WEATHER = "shade_weather";
    public static final String KEY_SHADE_WEATHER_CLICK = "shade_weather_click";
    public static final String KEY_SHADE_WEATHER_POSITION = "shade_weather_position";
    public static final String KEY_SHADE_WEATHER_STYLE = "shade_weather_style";
    public static final String KEY_SHOW_BATTERY_INDICATOR = "show_battery_indicator";
    public static final String KEY_SHOW_BOLT = "show_bolt";
    public static final String KEY_SHOW_MOBILE = "show_mobile";
    public static final String KEY_SHOW_MOBILE_ACTIVITY = "show_mobile_activity";
    public static final String KEY_SHOW_MOBILE_INDICATOR = "show_mobile_indicator";
    public static final String KEY_SHOW_MOBILE_TYPE = "show_mobile_type";
    public static final String KEY_SHOW_PERCENT = "show_percent";
    public static final String KEY_SHOW_SIM_1 = "show_sim_1";
    public static final String KEY_SHOW_SIM_2 = "show_sim_2";
    public static final String KEY_SHOW_VALUE = "show_value";
    public static final String KEY_SHOW_WIFI = "show_wifi";
    public static final String KEY_SHOW_WIFI_INDICATOR = "show_wifi_indicator";
    public static final String KEY_SIGNAL_COLUMNS = "signal_columns";
    public static final String KEY_SIGNAL_MODE = "signal_mode";
    public static final String KEY_SMALLEST_DISPLAY_WIDTH = "smallest_display_width";
    public static final String KEY_STACKED_SIGNAL = "stacked_signal";
    public static final String KEY_STACK_LABEL = "stack_label";
    public static final String KEY_STACK_STYLE = "stack_style";
    public static final String KEY_STATUS_BAR_HEIGHT_OFFSET = "status_bar_height_offset";
    public static final String KEY_STATUS_ICON_SCALE = "status_icon_scale";
    public static final String KEY_STATUS_LEFT_ICON_SPACING = "status_left_icon_spacing";
    public static final String KEY_STATUS_RIGHT_ICON_SPACING = "status_icon_spacing";
    public static final String KEY_TEMP_THRESHOLD = "temp_threshold";
    public static final String KEY_TRACK_ALPHA = "track_alpha";
    public static final String KEY_TRIO_STYLE = "trio_style";
    public static final String KEY_TYPE_HIDE_ON_WIFI = "type_hide_on_wifi";
    public static final String KEY_TYPE_SIZE = "type_size";
    public static final String KEY_TYPE_SUFFIX_SCALE = "type_suffix_scale";
    public static final String KEY_TYPE_WEIGHT = "type_weight";
    // The stored key name differs from the constant name.
    public static final String KEY_VALUE_CENTRED = "swap_wifi_value";
    public static final String KEY_VALUE_SIZE = "value_size";
    public static final String KEY_VALUE_WEIGHT = "value_weight";
    public static final String KEY_WIFI_ICON_COLOR = "wifi_icon_color";
    public static final String KEY_WIFI_ICON_STYLE = "wifi_icon_style";
    public static final String KEY_WIFI_SCALE = "wifi_scale";
    public static final String KEY_WIFI_STYLE_SWITCH = "wifi_style_switch";
    public static final String LAUNCHER_ALIAS = "io.github.exampledev.honorduo.ui.MainActivityAlias";
    public static final int LOG_LEVEL_DEBUG = 4;
    public static final int LOG_LEVEL_ERROR = 1;
    public static final int LOG_LEVEL_INFO = 3;
    public static final int LOG_LEVEL_OFF = 0;
    public static final int LOG_LEVEL_WARN = 2;
    /**
     * Upper bounds for the settings of the same name, meant to pair with the MIN_ constants
     * further down as arguments to clamp. Several of them are repeated as literals in the max*Size
     * methods and in the id checks of the codecs.
     */
    public static final int MAX_ARC_STROKE = 16;
    public static final int MAX_BATTERY_ICON_SCALE = 130;
    public static final int MAX_BOLT_ANIM = 3;
    public static final int MAX_BOLT_SCALE = 160;
    public static final int MAX_BOLT_SPEED = 200;
    public static final int MAX_CAPSULE_LENGTH = 60;
    public static final int MAX_CAPSULE_NUDGE_X = 24;
    public static final int MAX_CAPSULE_NUDGE_Y = 20;
    /**
     * The capsule bound that maxClockSize, maxTypeSize and maxValueSize return as the literal 50
     * for style 2.
     */
    public static final int MAX_CAPSULE_READING_SIZE = 50;
    public static final int MAX_CAP_GAP = 100;
    public static final int MAX_CLOCK_LUNAR_GAP = 30;
    public static final int MAX_CLOCK_OFFSET = 50;
    public static final int MAX_CLOCK_ROW_GAP = 16;
    public static final int MAX_CLOCK_SIZE = 44;
    public static final int MAX_CLOCK_WEIGHT = 900;
    public static final int MAX_DOT_SCALE = 160;
    public static final int MAX_GLYPH_SCALE = 130;
    public static final int MAX_LOW_THRESHOLD = 50;
    public static final int MAX_MOBILE_TYPE_MODE = 2;
    public static final int MAX_NETWORK_SPEED_SCALE = 100;
    public static final int MAX_OUT_BAR_PITCH = 200;
    public static final int MAX_OUT_BAR_WIDTH = 200;
    public static final int MAX_OUT_DOT_SIZE = 180;
    public static final int MAX_OUT_SIGNAL_MARGIN = 16;
    public static final int MAX_OUT_SIGNAL_SIZE = 20;
    public static final int MAX_OUT_TYPE_MARGIN = 16;
    public static final int MAX_OUT_TYPE_SIZE_DP = 26;
    public static final int MAX_PERF_LINE_GAP = 12;
    public static final int MAX_PERF_REFRESH_SEC = 120;
    public static final int MAX_PERF_SCALE = 150;
    public static final int MAX_PERF_WEIGHT = 900;
    public static final int MAX_RING_SPACING_X = 20;
    public static final int MAX_RING_SPACING_Y = 20;
    public static final int MAX_RING_STROKE = 20;
    /**
     * The ring bound that maxValueSize returns as the literal 56 for style 0.
     */
    public static final int MAX_RING_VALUE_SIZE = 56;
    public static final int MAX_SHADE_ICON_SCALE = 100;
    public static final int MAX_SIGNAL_COLUMNS = 5;
    public static final int MAX_SIGNAL_MODE = 1;
    public static final int MAX_STATUS_BAR_HEIGHT_OFFSET = 16;
    public static final int MAX_STATUS_ICON_SCALE = 120;
    public static final int MAX_STATUS_ICON_SPACING = 8;
    public static final int MAX_TEMP_THRESHOLD = 60;
    public static final int MAX_TRACK_ALPHA = 255;
    public static final int MAX_TYPE_SIZE = 44;
    public static final int MAX_TYPE_SUFFIX_SCALE = 100;
    public static final int MAX_TYPE_WEIGHT = 900;
    public static final int MAX_VALUE_SIZE = 44;
    public static final int MAX_VALUE_WEIGHT = 900;
    public static final int MAX_WIFI_SCALE = 160;
    /**
     * Lower bounds matching the MAX_ constants above. Several are negative (capsule length and
     * nudges, clock offsets, ring spacing, bar height offset, icon spacing) because those settings
     * shift in either direction.
     */
    public static final int MIN_ARC_STROKE = 3;
    public static final int MIN_BATTERY_ICON_SCALE = 50;
    public static final int MIN_BOLT_ANIM = 0;
    public static final int MIN_BOLT_SCALE = 60;
    public static final int MIN_BOLT_SPEED = 50;
    public static final int MIN_CAPSULE_LENGTH = -30;
    public static final int MIN_CAPSULE_NUDGE_X = -24;
    public static final int MIN_CAPSULE_NUDGE_Y = -20;
    public static final int MIN_CAP_GAP = 0;
    public static final int MIN_CLOCK_LUNAR_GAP = 0;
    public static final int MIN_CLOCK_OFFSET = -50;
    public static final int MIN_CLOCK_ROW_GAP = 0;
    public static final int MIN_CLOCK_SIZE = 16;
    public static final int MIN_CLOCK_WEIGHT = 100;
    public static final int MIN_DOT_SCALE = 50;
    public static final int MIN_GLYPH_SCALE = 60;
    public static final int MIN_LOW_THRESHOLD = 5;
    public static final int MIN_MOBILE_TYPE_MODE = 0;
    public static final int MIN_NETWORK_SPEED_SCALE = 60;
    public static final int MIN_OUT_BAR_PITCH = 60;
    public static final int MIN_OUT_BAR_WIDTH = 40;
    public static final int MIN_OUT_DOT_SIZE = 40;
    public static final int MIN_OUT_SIGNAL_MARGIN = 0;
    public static final int MIN_OUT_SIGNAL_SIZE = 6;
    public static final int MIN_OUT_TYPE_MARGIN = 0;
    public static final int MIN_OUT_TYPE_SIZE_DP = 8;
    public static final int MIN_PERF_LINE_GAP = 0;
    public static final int MIN_PERF_REFRESH_SEC = 1;
    public static final int MIN_PERF_SCALE = 60;
    public static final int MIN_PERF_WEIGHT = 100;
    public static final int MIN_RING_SPACING_X = -10;
    public static final int MIN_RING_SPACING_Y = -10;
    public static final int MIN_RING_STROKE = 4;
    public static final int MIN_SHADE_ICON_SCALE = 50;
    public static final int MIN_SIGNAL_COLUMNS = 4;
    public static final int MIN_SIGNAL_MODE = 0;
    public static final int MIN_STATUS_BAR_HEIGHT_OFFSET = -8;
    public static final int MIN_STATUS_ICON_SCALE = 50;
    public static final int MIN_STATUS_ICON_SPACING = -3;
    public static final int MIN_TEMP_THRESHOLD = 30;
    public static final int MIN_TRACK_ALPHA = 0;
    public static final int MIN_TYPE_SIZE = 16;
    public static final int MIN_TYPE_SUFFIX_SCALE = 50;
    public static final int MIN_TYPE_WEIGHT = 100;
    public static final int MIN_VALUE_SIZE = 16;
    public static final int MIN_VALUE_WEIGHT = 100;
    public static final int MIN_WIFI_SCALE = 60;
    /**
     * Codes for where the mobile type appears; MIN_MOBILE_TYPE_MODE..MAX_MOBILE_TYPE_MODE spans
     * exactly these three values.
     */
    public static final int MOBILE_TYPE_IN_RING = 1;
    public static final int MOBILE_TYPE_OFF = 0;
    public static final int MOBILE_TYPE_OUT_RING = 2;
    /**
     * Name of the settings store that the KEY_ constants live in.
     */
    public static final String NAME = "honorduo_settings";
    public static final int NAV_HYPER_OS = 0;
    public static final int NAV_HYPER_OS_FLOATING = 1;
    public static final int NAV_LABELS_BOTH = 0;
    public static final int NAV_LABELS_ICON = 1;
    /**
     * NAV_LABELS_MIN..NAV_LABELS_MAX and NAV_STYLE_MIN..NAV_STYLE_MAX are the ranges that
     * normalizeNavLabels and normalizeNavStyle accept.
     */
    public static final int NAV_LABELS_MAX = 2;
    public static final int NAV_LABELS_MIN = 0;
    public static final int NAV_LABELS_TEXT = 2;
    public static final int NAV_LIQUID_GLASS = 2;
    public static final int NAV_STYLE_MAX = 2;
    public static final int NAV_STYLE_MIN = 0;
    public static final int NETWORK_SPEED_CENTER = 2;
    public static final int NETWORK_SPEED_LEFT_TOP = 3;
    public static final int NETWORK_SPEED_RIGHT_TOP = 1;
    public static final int NETWORK_SPEED_SYSTEM = 0;
    /**
     * Text form of OUT_DEFAULT_ORDER; the two must list the same ids in the same order.
     */
    public static final String OUT_DEFAULT_ORDER_STRING = "1,2,3";
    /**
     * Ids for the three outer slots. decodeOutOrder accepts only 1..OUT_SLOT_COUNT, the literal
     * bound 4 in its check.
     */
    public static final int OUT_SLOT_COUNT = 3;
    public static final int OUT_SLOT_READOUTS = 2;
    public static final int OUT_SLOT_SIGNAL = 1;
    public static final int OUT_SLOT_TYPE = 3;
    public static final String PACKAGE_NAME = "io.github.sampledev.honorduox";
    /**
     * Part ids used in layout zones. Valid ids run 1..PART_MAX; the codecs repeat this range as
     * the literal check part < 17. PART_MOBILE (2) is read as PART_SIM_1 on decode, and
     * isSignalRow treats 2, 7 and 8 as signal rows.
     */
    public static final int PART_BOLT = 4;
    public static final int PART_BT = 16;
    public static final int PART_CLOCK = 6;
    public static final int PART_CURRENT = 13;
    public static final int PART_FPS = 12;
    public static final int PART_MAX = 16;
    public static final int PART_MOBILE = 2;
    public static final int PART_NONE = 0;
    public static final int PART_POWER = 9;
    public static final int PART_RUNNING = 11;
    public static final int PART_SIGNAL = 15;
    public static final int PART_SIM_1 = 7;
    public static final int PART_SIM_2 = 8;
    public static final int PART_TEMP = 10;
    public static final int PART_TYPE = 5;
    public static final int PART_VALUE = 3;
    public static final int PART_VOLTAGE = 14;
    public static final int PART_WIFI = 1;
    /**
     * Text form of PERF_DEFAULT_ORDER, one entry per PERF_ITEM id 1..7.
     */
    public static final String PERF_DEFAULT_ORDER_STRING = "1,2,3,4,5,6,7";
    public static final int PERF_ITEM_BT = 7;
    public static final int PERF_ITEM_COUNT = 7;
    public static final int PERF_ITEM_CURRENT = 3;
    public static final int PERF_ITEM_FPS = 5;
    public static final int PERF_ITEM_POWER = 1;
    public static final int PERF_ITEM_SIGNAL = 6;
    public static final int PERF_ITEM_TEMP = 2;
    public static final int PERF_ITEM_VOLTAGE = 4;
    /**
     * Bit width per zone in the wide packed layout format. Four bits hold at most 15, so PART_BT
     * (16) can never come out of a 4-bit packed value.
     */
    public static final int RING_PART_BITS = 4;
    public static final int RING_STACK_ARC = 0;
    public static final int RING_STACK_FLAT = 1;
    /**
     * Scope bit flags. SCOPE_ALL is 0, and normalizeScope also turns the full set of three bits
     * (7) into 0.
     */
    public static final int SCOPE_ALL = 0;
    public static final int SCOPE_BIT_CC = 1;
    public static final int SCOPE_BIT_KEYGUARD = 4;
    public static final int SCOPE_BIT_SHADE = 2;
    public static final int SHADE_WEATHER_POS_DATE = 0;
    public static final int SHADE_WEATHER_POS_TRAFFIC = 1;
    public static final int SIGNAL_IN_RING = 0;
    public static final int SIGNAL_OUT_RING = 1;
    public static final int STACK_LABEL_LEFT = 0;
    public static final int STACK_LABEL_ABOVE = 1;
    public static final int STACK_STYLE_DOTS = 0;
    public static final int STACK_STYLE_ROWS = 1;
    /**
     * Style codes; STYLE_CAPSULE (2) is the value that styledKey and the max*Size methods test
     * for.
     */
    public static final int STYLE_CAPSULE = 2;
    public static final int STYLE_RECT = 1;
    public static final int STYLE_RING = 0;
    /**
     * Same text as the literal suffix that isCapsuleKey, styledKey and styledBase use; its 8
     * characters are the length that styledBase cuts off.
     */
    public static final String STYLE_SUFFIX = "@capsule";
    public static final String SYSTEMUI_PACKAGE = "com.android.systemui";
    public static final String TAG = "HonorDuo";
    public static final int WEATHER_CLICK_DISABLED = 0;
    public static final int WEATHER_CLICK_NATIVE = 2;
    public static final int WEATHER_CLICK_OPEN_APP = 1;
    /**
     * Counts the five WEATHER_STYLE codes 0..4.
     */
    public static final int WEATHER_STYLE_COUNT = 5;
    public static final int WEATHER_STYLE_ICON = 1;
    public static final int WEATHER_STYLE_ICON_TEXT = 2;
    public static final int WEATHER_STYLE_SYMBOL = 3;
    public static final int WEATHER_STYLE_SYMBOL_TEXT = 4;
    public static final int WEATHER_STYLE_TEXT = 0;
    /**
     * Content provider address from which weather data is read.
     */
    public static final String WEATHER_URI = "content://com.hihonor.android.weather/weatherInfo";
    public static final int WIFI_STYLE_ORIGINAL = 3;
    /**
     * Zone indices into the five-element arrays that decodeLayout returns and encodeLayout reads;
     * index 1 (centre) is the zone that repair and zoneAccepts keep free of signal rows.
     */
    public static final int ZONE_BOTTOM = 2;
    public static final int ZONE_CENTRE = 1;
    public static final int ZONE_COUNT = 5;
    public static final int ZONE_LEFT = 3;
    public static final int ZONE_RIGHT = 4;
    public static final int ZONE_TOP = 0;
    /**
     * Single instance. The static codecs reach the private helpers decodeSection, repair and
     * fromPacked through it.
     */
    public static final Prefs INSTANCE = new Prefs();
    /**
     * Built once in the static block; styledKey consults it to decide whether a key gets the
     * capsule suffix.
     */
    public static final Set<String> STYLED_KEYS;
    /**
     * Holds the shade weather styles 0, 3 and 4 (text, symbol, symbol with text), which are the
     * same values that normalizeShadeWeatherStyle yields for inputs 0, 1 and 2.
     */
    private static final int[] SHADE_WEATHER_STYLES;
    /**
     * Fallback order that decodeOutOrder appends missing ids from, and the input encodeOutOrder
     * uses for null.
     */
    public static final int[] OUT_DEFAULT_ORDER;
    public static final int[] PERF_DEFAULT_ORDER;

    static {
        // Keys that are stored separately for the capsule style.
        String[] styled = {KEY_SHOW_WIFI, KEY_SHOW_MOBILE, KEY_SHOW_VALUE, KEY_SHOW_BOLT, KEY_SHOW_SIM_1,
                KEY_SHOW_SIM_2, KEY_MOBILE_TYPE_MODE, KEY_RING_LAYOUT, KEY_SIGNAL_MODE, KEY_STACKED_SIGNAL,
                KEY_DUAL_SIM, KEY_VALUE_CENTRED};
        // The capacity is computed from 12, the number of entries in the array above.
        HashSet<String> set = new HashSet<>(MapsKt.mapCapacity(12));
        // The bound is the literal 12, not styled.length, so a key added to the array also needs
        // this count raised or it is left out of the set.
        for (int i = 0; i < 12; i++) {
            set.add(styled[i]);
        }
        STYLED_KEYS = set;
        SHADE_WEATHER_STYLES = new int[]{0, 3, 4};
        OUT_DEFAULT_ORDER = new int[]{1, 2, 3};
        PERF_DEFAULT_ORDER = new int[]{1, 2, 3, 4, 5, 6, 7};
    }

    /**
     * Private, so INSTANCE is the only object; everything else is static or reached through
     * INSTANCE.
     */
    private Prefs() {}

    /**
     * Passes the value and both bounds straight to ListFactory.coerceIn, with the bounds in min,
     * max order.
     */
    public static final int clamp(int value, int min, int max) {
        return RangesKt.coerceIn(value, min, max);
    }

    /** Up to eight comma-separated colours; missing or unparsable slots are 0. */
    public static final int[] decodeClockDigitColors(String raw) {
        // All eight slots start at 0, so any slot that no token reaches stays 0.
        int[] colors = new int[8];
        if (raw != null && raw.length() != 0) {
            int index = 0;
            // Splits on commas only; each token is trimmed before parsing, so "1, 2" reads the
            // same as "1,2".
            for (String token : (List<String>) StringsKt.split(raw, new char[]{','}, false, 0)) {
                // A ninth token ends the loop with an early return, so anything after the eighth
                // value is ignored.
                if (index < 8) {
                    Integer value = StringsKt.toIntOrNull(StringsKt.trim(token).toString());
                    // An unparsable token still uses up its slot. For example, "5,x,7" gives
                    // [5,0,7,0,0,0,0,0], not [5,7,...].
                    colors[index] = value != null ? value.intValue() : 0;
                    index++;
                    continue;
                }
                return colors;
            }
        }
        return colors;
    }

    /** Five '|'-separated zones, each a comma list of part ids. */
    public static final int[][] decodeLayout(String raw) {
        // Every zone starts as an empty array, so a null or empty input returns five empty zones,
        // and repair is skipped because there is nothing to move.
        int[][] zones = new int[5][];
        int zone = 0;
        for (int i = 0; i < 5; i++) {
            zones[i] = new int[0];
        }
        if (raw != null && raw.length() != 0) {
            // Sections past the fifth are never read; the loop stops at index 4.
            List sections = StringsKt.split(raw, new String[]{"|"}, false, 0);
            for (; zone < 5; zone++) {
                // getOrNull covers inputs with fewer than five sections. For "1|7" the zones at
                // indices 2..4 get the empty string and decode to empty arrays.
                String section = (String) CollectionsKt.getOrNull(sections, zone);
                if (section == null) {
                    section = "";
                }
                zones[zone] = INSTANCE.decodeSection(section);
            }
            // repair runs on every non-empty decode. For example, "1|7,3" decodes to top [1] and
            // centre [7,3], and repair then leaves centre [3] and bottom [7].
            return INSTANCE.repair(zones);
        }
        return zones;
    }

    /** Valid ids 1..3 in stored order, padded with {@link #OUT_DEFAULT_ORDER}. */
    public static final int[] decodeOutOrder(String raw) {
        // Collects valid ids in their first stored position. Duplicates and anything outside 1..3
        // are dropped, and unparsable tokens are skipped without leaving a gap.
        ArrayList<Integer> out = new ArrayList<>();
        if (raw != null && raw.length() != 0) {
            for (String token : (List<String>) StringsKt.split(raw, new String[]{","}, false, 0)) {
                Integer value = StringsKt.toIntOrNull(StringsKt.trim(token).toString());
                if (value != null) {
                    int id = value;
                    if (1 <= id && id < 4 && !out.contains(value)) {
                        out.add(value);
                    }
                }
            }
        }
        // After this padding the list holds each of 1, 2 and 3 exactly once, so it always has
        // exactly three entries and the copy below cannot run short. For example, "3,x,3,9" keeps
        // [3] and pads it to [3,1,2].
        for (int id : OUT_DEFAULT_ORDER) {
            if (!out.contains(id)) {
                out.add(Integer.valueOf(id));
            }
        }
        // A null or empty input skips collection, and the padding then reproduces
        // OUT_DEFAULT_ORDER.
        int[] order = new int[3];
        for (int i = 0; i < 3; i++) {
            order[i] = out.get(i).intValue();
        }
        return order;
    }

    /** Valid ids 1..7 in stored order, padded with {@link #PERF_DEFAULT_ORDER}. */
    public static final int[] decodePerfOrder(String raw) {
        // Same procedure as decodeOutOrder, with the valid range 1..7 (bound 8).
        ArrayList<Integer> out = new ArrayList<>();
        if (raw != null && raw.length() != 0) {
            for (String token : (List<String>) StringsKt.split(raw, new String[]{","}, false, 0)) {
                Integer value = StringsKt.toIntOrNull(StringsKt.trim(token).toString());
                if (value != null) {
                    int id = value;
                    if (1 <= id && id < 8 && !out.contains(value)) {
                        out.add(value);
                    }
                }
            }
        }
        // Missing ids are appended in default order, so the list always ends up as a full
        // permutation of 1..7. For example, "5,2" becomes [5,2,1,3,4,6,7].
        for (int id : PERF_DEFAULT_ORDER) {
            if (!out.contains(id)) {
                out.add(Integer.valueOf(id));
            }
        }
        int[] order = new int[7];
        for (int i = 0; i < 7; i++) {
            order[i] = out.get(i).intValue();
        }
        return order;
    }

    /**
     * Turns one zone's comma list into distinct part ids in first-seen order. An empty section
     * skips splitting and returns an empty array.
     */
    private final int[] decodeSection(String section) {
        if (section.length() == 0) {
            return new int[0];
        }
        ArrayList<Integer> parts = new ArrayList<>();
        for (String token : (List<String>) StringsKt.split(section, new String[]{","}, false, 0)) {
            Integer value = StringsKt.toIntOrNull(StringsKt.trim(token).toString());
            if (value != null) {
                // Ids outside 1..16 are silently dropped, as are tokens that do not parse.
                int part = value;
                if (1 <= part && part < 17) {
                    // The retired mobile id is read as SIM 1.
                    if (part == 2) {
                        part = 7;
                    }
                    // The duplicate check runs after the remap, so "2,7" yields [7] alone, not two
                    // copies of SIM 1.
                    if (!parts.contains(part)) {
                        parts.add(Integer.valueOf(part));
                    }
                }
            }
        }
        return CollectionsKt.toIntArray(parts);
    }

    public static final String encodeClockDigitColors(int[] colors) {
        // A null or empty array encodes as the empty string, which decodeClockDigitColors reads
        // back as eight zeros.
        if (colors != null && colors.length != 0) {
            int length = colors.length;
            int i = 0;
            List list;
            ArrayList<Integer> taken;
            // Only the first eight colours are kept, matching the eight slots the decoder fills.
            // For example, ten colours encode as the first eight joined by commas.
            if (8 < length) {
                taken = new ArrayList<>(8);
                list = taken;
                int count = 0;
                for (; i < colors.length; i++) {
                    taken.add(Integer.valueOf(colors[i]));
                    if (++count == 8) {
                        break;
                    }
                }
            } else {
                // The single-element and multi-element branches give the same list contents;
                // either way every colour up to the length is copied in order.
                if (length != 0) {
                    if (length != 1) {
                        taken = new ArrayList<>(length);
                        list = taken;
                        for (; i < length; i++) {
                            taken.add(Integer.valueOf(colors[i]));
                        }
                    } else {
                        list = CollectionsKt.listOf(colors[0]);
                    }
                } else {
                    list = CollectionsKt.emptyList();
                }
            }
            // Joins with "," and no prefix, postfix or limit arguments, giving the comma list that
            // decodeClockDigitColors splits on.
            return CollectionsKt.joinToString(list, ",", "", "", -1, "...", null);
        }
        return "";
    }

    public static final String encodeLayout(int[][] zones) {
        StringBuilder builder = new StringBuilder();
        // Always emits exactly five sections separated by four '|' characters, even when zones is
        // null, in which case the result is "||||".
        for (int i = 0; i < 5; i++) {
            if (i > 0) {
                builder.append('|');
            }
            if (zones != null) {
                // getOrNull lets a zones array shorter than five, or one with null entries, encode
                // those zones as empty sections.
                int[] parts = (int[]) ArraysKt.getOrNull(zones, i);
                if (parts != null) {
                    boolean first = true;
                    for (int part : parts) {
                        // Out-of-range ids are skipped, and the comma is written only between ids
                        // actually emitted, so [0,3,99,4] writes "3,4". Duplicates are not removed
                        // here; decodeSection drops them when the string is read back.
                        if (1 <= part && part < 17) {
                            if (!first) {
                                builder.append(',');
                            }
                            builder.append(part);
                            first = false;
                        }
                    }
                }
            }
        }
        return builder.toString();
    }

    public static final String encodeOutOrder(int[] order) {
        // A null order becomes the default. The array is joined to text and run back through
        // decodeOutOrder, so invalid, repeated or missing ids come out repaired: [3,3] becomes
        // 3,1,2. decodeOutOrder trims each token, which lets it parse whatever spacing the join
        // puts after commas.
        return ArraysKt.joinToString(decodeOutOrder(ArraysKt.joinToString(order == null ? OUT_DEFAULT_ORDER : order, ", ", "", "", -1, "...", null)), ", ", "", "", -1, "...", null);
    }

    public static final String encodePerfOrder(int[] order) {
        // Same round trip as encodeOutOrder, with the 1..7 perf ids and PERF_DEFAULT_ORDER as the
        // fallback.
        return ArraysKt.joinToString(decodePerfOrder(ArraysKt.joinToString(order == null ? PERF_DEFAULT_ORDER : order, ", ", "", "", -1, "...", null)), ", ", "", "", -1, "...", null);
    }

    /** Old format: one part per zone, packed {@code bits} bits per zone. */
    private final String fromPacked(int packed, int bits) {
        // Bit mask for one zone. For example, bits 4 gives mask 15 and bits 3 gives mask 7.
        int mask = (1 << bits) - 1;
        int[][] zones = new int[5][];
        for (int zone = 0; zone < 5; zone++) {
            // Zone k reads the bits starting at k*bits. For example, with bits 4 and packed 55 (7
            // + 3*16), zone 0 gets 7, zone 1 gets 3 and zones 2..4 get 0, which encodes as
            // "7|3|||".
            int part = packed >> zone * bits & mask;
            // A zero or out-of-range field becomes an empty zone. The remap of id 2 and the move
            // of signal rows out of the centre happen only when the resulting string is later
            // passed through decodeLayout.
            zones[zone] = 1 <= part && part < 17 ? new int[]{part} : new int[0];
        }
        return encodeLayout(zones);
    }

    public static final boolean isCapsuleKey(String key) {
        // Returns false for null. The literal suffix is the same text as STYLE_SUFFIX.
        return key != null && StringsKt.endsWith(key, "@capsule", false);
    }

    public static final boolean isSignalRow(int part) {
        // Covers the retired mobile id 2 as well as both SIM ids, so a stored 2 is still treated
        // as a signal row before it is remapped.
        return part == 2 || part == 7 || part == 8;
    }

    /**
     * Style 2 (capsule) allows up to 50, the value of MAX_CAPSULE_READING_SIZE; every other style
     * allows up to 44, the value of MAX_CLOCK_SIZE.
     */
    public static final int maxClockSize(int style) {
        if (style == 2) {
            return 50;
        }
        return 44;
    }

    /**
     * Same split as maxClockSize: 50 for style 2 and 44 (MAX_TYPE_SIZE) for everything else.
     */
    public static final int maxTypeSize(int style) {
        if (style == 2) {
            return 50;
        }
        return 44;
    }

    /**
     * Style 0 (ring) allows 56 (MAX_RING_VALUE_SIZE), style 2 (capsule) allows 50, and any other
     * style, including 1 (rect), allows 44.
     */
    public static final int maxValueSize(int style) {
        if (style != 0) {
            if (style != 2) {
                return 44;
            }
            return 50;
        }
        return 56;
    }

    public static final boolean mentionsRetiredMeter(String raw) {
        if (raw != null && raw.length() != 0) {
            // Splits on both '|' and ',' so every id in every zone is checked at once. Each token
            // is parsed whole, so "1|2,3" returns true while "12" does not.
            for (String token : (List<String>) StringsKt.split(raw, new String[]{"|", ","}, false, 0)) {
                Integer value = StringsKt.toIntOrNull(StringsKt.trim(token).toString());
                if (value == null || value.intValue() != 2) {
                    continue;
                }
                return true;
            }
        }
        return false;
    }

    /** Converts a packed layout (4 bits per zone, else 3 bits per zone) to the string form. */
    public static final String migrateLayout(String packedWide, String packedNarrow) {
        // The wide form is tried first. A wide value that is present but does not parse falls
        // through to the narrow form rather than giving up.
        if (packedWide != null) {
            Integer packed = StringsKt.toIntOrNull(StringsKt.trim(packedWide).toString());
            if (packed != null) {
                return INSTANCE.fromPacked(packed.intValue(), 4);
            }
        }
        if (packedNarrow != null) {
            Integer packed = StringsKt.toIntOrNull(StringsKt.trim(packedNarrow).toString());
            if (packed != null) {
                // The narrow form uses three bits per zone, so it can only produce part ids 1..7.
                return INSTANCE.fromPacked(packed.intValue(), 3);
            }
        }
        // Returns the same text as EMPTY_LAYOUT when neither value parses or both are null.
        return "||";
    }

    public static final int normalizeNavLabels(int labels) {
        // Keeps 0..2 (both, icon, text) and turns anything else into 0.
        if (labels >= 0 && labels < 3) {
            return labels;
        }
        return 0;
    }

    public static final int normalizeNavStyle(int style) {
        // Keeps 0..2 and turns anything else into 2, which equals DEF_NAV_STYLE.
        if (style >= 0 && style < 3) {
            return style;
        }
        return 2;
    }

    /** All three scope bits set means the same as no restriction. */
    public static final int normalizeScope(int scope) {
        // Only the low three bits survive. For example, 13 (8+4+1) becomes 5, and 15 masks to 7
        // and then becomes 0.
        int bits = scope & 7;
        return bits == 7 ? 0 : bits;
    }

    public static final int normalizeTrioStyle(int style) {
        // Only style 2 is kept; every other value, including 1, becomes 0.
        if (style == 2) {
            return 2;
        }
        return 0;
    }

    /** Moves signal rows out of the centre zone into the bottom zone. */
    private final int[][] repair(int[][] zones) {
        ArrayList<Integer> kept = new ArrayList<>();
        // Works on the caller's array in place and also returns it; only slots 1 and 2 are
        // replaced, and only when something moved.
        int[] bottom = zones[2];
        int[] centre = zones[1];
        boolean moved = false;
        // Non-signal centre parts keep their relative order. Each signal row is appended to the
        // end of bottom unless bottom already holds that id, so a row present in both zones ends
        // up once, in bottom.
        for (int part : centre) {
            if (!isSignalRow(part)) {
                kept.add(Integer.valueOf(part));
            } else {
                if (!ArraysKt.contains(bottom, part)) {
                    int length = bottom.length;
                    bottom = Arrays.copyOf(bottom, length + 1);
                    bottom[length] = part;
                }
                moved = true;
            }
        }
        // When the centre held no signal rows, the input array comes back untouched.
        if (!moved) {
            return zones;
        }
        zones[1] = CollectionsKt.toIntArray(kept);
        zones[2] = bottom;
        return zones;
    }

    public static final String styledBase(String key) {
        // Cuts off the 8 characters of "@capsule"; for example, "show_wifi@capsule" becomes
        // "show_wifi". Any key without the suffix, and null, are returned as is.
        return isCapsuleKey(key) ? key.substring(0, key.length() - 8) : key;
    }

    public static final String styledKey(String key, int style) {
        // The suffix is added only for keys in STYLED_KEYS and only for style 2, so
        // styledBase(styledKey(k, 2)) gives back k for every styled key.
        return STYLED_KEYS.contains(key) && style == 2 ? key.concat("@capsule") : key;
    }

    public static final boolean zoneAccepts(int zone, int part) {
        // Only the centre zone (1) rejects anything, and only signal rows; this is the same rule
        // that repair enforces on decode.
        return zone != 1 || !isSignalRow(part);
    }

    public final int[] getSHADE_WEATHER_STYLES() {
        return SHADE_WEATHER_STYLES;
    }

    public final int normalizeIconColor(int color) {
        // Keeps 2..8 (deep blue through red) and maps everything else, including 1, to 0
        // (ICON_COLOR_SYSTEM).
        if (2 <= color && color < 9) {
            return color;
        }
        return 0;
    }

    public final int normalizeShadeWeatherStyle(int style) {
        // Maps 1 (icon) to 3 (symbol) and 2 (icon with text) to 4 (symbol with text). Every other
        // value, including out-of-range ones, is returned unchanged.
        if (style != 1) {
            if (style != 2) {
                return style;
            }
            return 4;
        }
        return 3;
    }
}
