/*
 * Holds every user-facing option as one mutable value object, with the conversions that carry it
 * between stored preferences, an Android Bundle and in-memory copies. The Companion reads a
 * SharedPreferences or Bundle into a fresh instance: it picks the trio style first, then reads
 * style-specific keys for that style, falls back to older keys, and clamps or normalizes most
 * values. toBundle writes the same key names back, so fromBundle(toBundle()) reconstructs the
 * object. copy, withComponentsFrom and applyKeyFrom derive new settings from existing ones, and
 * equals and hashCode compare them by content, including arrays.
 */
package io.github.bralefen.honorduo.model;

import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Arrays;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function1;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;


public final class ModuleSettings {
    /**
     * Fallback passed to getInt when reading the older pixel-based type size key; only
     * readOutTypeSize uses it, and it is then divided by the screen density like any stored legacy
     * value.
     */
    private static final int LEGACY_DEF_OUT_TYPE_SIZE = 32;
    /**
     * Older key that held the outer type size in pixels rather than dp; it is consulted only when
     * "out_type_size_dp" is absent and only by the SharedPreferences reader, never by fromBundle.
     */
    private static final String LEGACY_KEY_OUT_TYPE_SIZE = "out_type_size";
    /**
     * Single shared Companion instance; every static factory below delegates to it, so the parsing
     * logic exists in one place.
     */
    public static final Companion Companion = new Companion(null);
    public static final int $stable;
    /**
     * Private fields are reachable only through the getters and setters below, or directly by
     * copy, equals and the Companion readers, which assign them by name.
     */
    private boolean batteryGreenAbove20;
    private int batteryIconColor;
    private boolean batteryIconVertical;
    private int bluetoothDeviceIconColor;
    private int bluetoothIconColor;
    /**
     * Public fields are assigned directly by callers and by the readers; nothing here checks their
     * range, so values set outside from or fromBundle skip the clamping those readers apply.
     */
    public int boltAnim;
    public int btBatteryMode;
    public int capsuleLeftDx;
    public int capsuleLeftDy;
    public int capsuleLength;
    public boolean capsuleNoScale;
    public int capsuleRightDx;
    public int capsuleRightDy;
    public boolean capsuleThreeCentre;
    public boolean ccSliderLongPress;
    public boolean chargingShowsValue;
    public int clockBottomOffsetX;
    public boolean clockDate;
    public int clockDateColorOnDark;
    public int clockDateColorOnLight;
    public int clockDateFormat;
    public boolean clockLunar;
    public int clockLunarColorOnDark;
    public int clockLunarColorOnLight;
    public int clockRowGap;
    private boolean clockSeconds;
    public int clockTimeColorOnDark;
    public int clockTimeColorOnLight;
    public int clockTopOffsetX;
    public boolean clockWeather;
    public int clockWeatherColorOnDark;
    public int clockWeatherColorOnLight;
    public int clockWeatherStyle;
    public boolean clockWeekday;
    public int clockWeekdayColorOnDark;
    public int clockWeekdayColorOnLight;
    public int clockWeekdayFormat;
    public boolean dataSimOnly;
    public boolean debugLog;
    public boolean dualSim;
    public int effectiveScope;
    public int fiveGaStyle;
    public boolean hideAlarmIcon;
    public boolean hideBluetoothIcon;
    public boolean hideHdVolte;
    public boolean hideHdVowifi;
    public boolean hideNetType;
    public boolean hidePrivacyChip;
    public boolean hideSim2;
    public boolean hideStatusClock;
    private int leftReadouts;
    public int mobileTypeMode;
    public int navLabels;
    private int networkSpeedPosition;
    public boolean perfCurrent;
    public boolean perfFps;
    public int perfLineGap;
    public boolean perfPower;
    public boolean perfRunning;
    public boolean perfSignal;
    public boolean perfTemp;
    public boolean perfTempChargingOnly;
    public boolean perfVoltage;
    public boolean replaceStatusIcon;
    public boolean replaceWifiIcon;
    public int ringSpacingX;
    public int ringSpacingY;
    private int ringStackStyle;
    public boolean roleColorsTemp;
    public boolean screenshotSignal;
    public boolean shadeHideAdbNotif;
    public boolean shadeHideBell;
    public boolean shadeHideChargeNotif;
    public boolean shadeHideHotspotNotif;
    public boolean shadeHidePower;
    public boolean shadeLunar;
    public boolean shadeWeather;
    public int shadeWeatherStyle;
    public boolean showBolt;
    public boolean showMobile;
    public boolean showMobileActivity;
    public boolean showPercent;
    public boolean showSim1;
    public boolean showSim2;
    public boolean showValue;
    public boolean showWifi;
    public int signalMode;
    private int stackStyle;
    public boolean stackedSignal;
    private int statusBarHeightOffset;
    private int statusLeftIconSpacing;
    private int statusRightIconSpacing;
    public int trioStyle;
    public boolean typeHideOnWifi;
    public boolean valueCentred;
    private int wifiIconColor;
    private int wifiIconStyle;
    private boolean wifiStyleSwitch;
    /**
     * Starts as the shared default from DecorSettings; copy and applyKeyFrom pass this reference
     * along rather than building a new decor object.
     */
    private DecorSettings decor = DecorSettings.Companion.getDefault();
    /**
     * These initializers give a bare new ModuleSettings() its starting values; defaults() assigns
     * most fields again explicitly, so changing a default means updating both places to keep them
     * matching.
     */
    public boolean enabled = true;
    public boolean mergeIcons = true;
    public String autoEnabledParts = "";
    public int wifiScale = 100;
    private boolean showBatteryIndicator = true;
    private int batteryIconScale = 100;
    private boolean showWifiIndicator = true;
    private boolean showMobileIndicator = true;
    private int networkSpeedScale = 100;
    private int statusIconScale = 100;
    private int shadeIconScale = 100;
    public int navStyle = 2;
    /**
     * Five-slot layout decoded from the default string "||"; copyZones always produces five
     * entries, and the layout is written back through Prefs.encodeLayout under a style-specific
     * key.
     */
    public int[][] ringZones = Prefs.decodeLayout("||");
    public int capGap = 100;
    public boolean roleColors = true;
    /**
     * Role colors are packed color ints stored and compared as raw values; the same literals
     * reappear in defaults() and as getInt fallbacks in both readers, so all copies must change
     * together.
     */
    public int criticalOnDark = -50384;
    public int criticalOnLight = -50384;
    public int chargingOnDark = -13252775;
    public int chargingOnLight = -14708931;
    public int lowOnDark = -870144;
    public int lowOnLight = -3565824;
    public int lowThreshold = 20;
    public int tempThreshold = 40;
    public int highTempOnDark = -47814;
    public int highTempOnLight = -50384;
    public int ringStroke = 14;
    public int arcStroke = 7;
    public int valueSize = 36;
    public int valueWeight = 600;
    public int clockSize = 36;
    public int clockWeight = 600;
    public int typeSize = 36;
    /**
     * Size in dp, read from "out_type_size_dp" and bounded to 8 through 26 by the readers; the
     * SharedPreferences reader can also convert it from the older pixel key.
     */
    public int outTypeSize = 14;
    public int outSignalSize = 16;
    private int outDotSize = 100;
    private int outBarWidth = 100;
    private int outBarPitch = 100;
    private int stackLabel = 1;
    private boolean antiBurnIn = true;
    private int signalColumns = 4;
    private String fontPath = "";
    public int outTypeMarginLeft = 2;
    public int outTypeMarginRight = 2;
    public int outSignalMargin = 2;
    public int typeSuffixScale = 65;
    public int boltScale = 100;
    public int boltSpeed = 100;
    public int dotScale = 100;
    /**
     * Cloned so that each instance owns its array; writing into outOrder or perfOrder never alters
     * the shared default arrays in Prefs.
     */
    public int[] outOrder = (int[]) Prefs.OUT_DEFAULT_ORDER.clone();
    public int[] perfOrder = (int[]) Prefs.PERF_DEFAULT_ORDER.clone();
    public int typeWeight = 600;
    public int trackAlpha = 56;
    public int clockLunarGap = 2;
    private String clockTimePattern = "";
    private String clockDatePattern = "";
    public int clockStyle = 1;
    /**
     * Calling the decoder with null produces the default digit colors; the readers also pass null
     * when the key is absent, which yields the same default.
     */
    public int[] clockDigitColorsOnDark = Prefs.decodeClockDigitColors(null);
    public int[] clockDigitColorsOnLight = Prefs.decodeClockDigitColors(null);
    public int shadeWeatherPosition = 1;
    public int shadeWeatherClick = 1;
    /**
     * Bounded to 0 or 1 by both readers; unlike most fields it is not written by toBundle and has
     * no case in applyKeyFrom.
     */
    public int currentUnit = 1;
    public boolean currentPositive = true;
    public int perfScale = 100;
    public int perfWeight = 600;
    public int perfRefreshSec = 10;
    public int glyphScale = 100;

    static {
        $stable = 8;
    }

    /**
     * Static entry point that forwards to Companion.copyZones, giving callers a five-entry deep
     * copy of a zone layout.
     */
    public static final int[][] copyZones(int[][] src) {
        return Companion.copyZones(src);
    }

    /**
     * Forwards to Companion.defaults, which builds a fresh instance each call, so callers may
     * mutate the result freely.
     */
    public static final ModuleSettings defaults() {
        return Companion.defaults();
    }

    /**
     * Reads stored preferences assuming a density of 3 and the stored trio style; the density only
     * matters when the legacy pixel type size key is the sole source for outTypeSize.
     */
    public static final ModuleSettings from(SharedPreferences sharedPreferences) {
        return Companion.from(sharedPreferences);
    }

    /**
     * Forwards to the one-argument Companion.fromBundle; a null bundle yields defaults() instead
     * of an exception.
     */
    public static final ModuleSettings fromBundle(Bundle bundle) {
        return Companion.fromBundle(bundle);
    }

    /**
     * Uses the given density for the legacy type size conversion and passes -1 as the style
     * override, so the trio style comes from the "trio_style" preference.
     */
    public static final ModuleSettings from(SharedPreferences sharedPreferences, float f) {
        return Companion.from(sharedPreferences, f);
    }

    /**
     * Overlays only the keys present in the bundle onto a copy of cur; cur itself is never
     * modified.
     */
    public static final ModuleSettings fromBundle(Bundle bundle, ModuleSettings cur)
            throws CloneNotSupportedException {
        return Companion.fromBundle(bundle, cur);
    }

    /**
     * A non-negative styleOverride replaces the stored "trio_style" when choosing which
     * style-specific keys to read; a negative one keeps the stored value.
     */
    public static final ModuleSettings from(SharedPreferences sharedPreferences, float f, int styleOverride) {
        return Companion.from(sharedPreferences, f, styleOverride);
    }

    /**
     * Plain accessors with no derivation; the values they return were already bounded by whichever
     * reader built this instance.
     */
    public final boolean getAntiBurnIn() {
        return antiBurnIn;
    }

    public final boolean getBatteryGreenAbove20() {
        return batteryGreenAbove20;
    }

    public final int getBatteryIconColor() {
        return batteryIconColor;
    }

    public final int getBatteryIconScale() {
        return batteryIconScale;
    }

    public final boolean getBatteryIconVertical() {
        return batteryIconVertical;
    }

    public final int getBluetoothDeviceIconColor() {
        return bluetoothDeviceIconColor;
    }

    public final int getBluetoothIconColor() {
        return bluetoothIconColor;
    }

    public final String getClockDatePattern() {
        return clockDatePattern;
    }

    public final boolean getClockSeconds() {
        return clockSeconds;
    }

    public final String getClockTimePattern() {
        return clockTimePattern;
    }

    /**
     * Returns the held reference itself, so mutating the result would be visible through every
     * copy that shares it.
     */
    public final DecorSettings getDecor$app() {
        return decor;
    }

    public final String getFontPath() {
        return fontPath;
    }

    public final int getLeftReadouts() {
        return leftReadouts;
    }

    public final int getNetworkSpeedPosition() {
        return networkSpeedPosition;
    }

    public final int getNetworkSpeedScale() {
        return networkSpeedScale;
    }

    public final int getOutBarPitch() {
        return outBarPitch;
    }

    public final int getOutBarWidth() {
        return outBarWidth;
    }

    public final int getOutDotSize() {
        return outDotSize;
    }

    public final int getRingStackStyle() {
        return ringStackStyle;
    }

    public final int getShadeIconScale() {
        return shadeIconScale;
    }

    public final boolean getShowBatteryIndicator() {
        return showBatteryIndicator;
    }

    public final boolean getShowMobileIndicator() {
        return showMobileIndicator;
    }

    public final boolean getShowWifiIndicator() {
        return showWifiIndicator;
    }

    public final int getSignalColumns() {
        return signalColumns;
    }

    public final int getStackLabel() {
        return stackLabel;
    }

    public final int getStackStyle() {
        return stackStyle;
    }

    public final int getStatusBarHeightOffset() {
        return statusBarHeightOffset;
    }

    public final int getStatusIconScale() {
        return statusIconScale;
    }

    public final int getStatusLeftIconSpacing() {
        return statusLeftIconSpacing;
    }

    public final int getStatusRightIconSpacing() {
        return statusRightIconSpacing;
    }

    public final int getWifiIconColor() {
        return wifiIconColor;
    }

    public final int getWifiIconStyle() {
        return wifiIconStyle;
    }

    public final boolean getWifiStyleSwitch() {
        return wifiStyleSwitch;
    }

    /**
     * Setters store the value exactly as given; the ranges seen in from and fromBundle are
     * enforced only there, so callers passing raw input must bound it themselves.
     */
    public final void setStatusIconScale(int v) {
        this.statusIconScale = v;
    }

    public final void setShadeIconScale(int v) {
        this.shadeIconScale = v;
    }

    public final void setStatusBarHeightOffset(int dp) {
        this.statusBarHeightOffset = dp;
    }

    public final void setStatusLeftIconSpacing(int dp) {
        this.statusLeftIconSpacing = dp;
    }

    public final void setStatusRightIconSpacing(int dp) {
        this.statusRightIconSpacing = dp;
    }

    public final void setNetworkSpeedScale(int pct) {
        this.networkSpeedScale = pct;
    }

    public final void setNetworkSpeedPosition(int v) {
        this.networkSpeedPosition = v;
    }

    public final void setBluetoothIconColor(int v) {
        this.bluetoothIconColor = v;
    }

    public final void setBluetoothDeviceIconColor(int v) {
        this.bluetoothDeviceIconColor = v;
    }

    public final void setWifiIconStyle(int v) {
        this.wifiIconStyle = v;
    }

    public final void setWifiIconColor(int v) {
        this.wifiIconColor = v;
    }

    public final void setWifiStyleSwitch(boolean v) {
        this.wifiStyleSwitch = v;
    }

    public final void setBatteryIconScale(int pct) {
        this.batteryIconScale = pct;
    }

    public final void setBatteryIconVertical(boolean v) {
        this.batteryIconVertical = v;
    }

    public final void setBatteryGreenAbove20(boolean v) {
        this.batteryGreenAbove20 = v;
    }

    public final void setBatteryIconColor(int v) {
        this.batteryIconColor = v;
    }

    public final void setShowWifiIndicator(boolean v) {
        this.showWifiIndicator = v;
    }

    public final void setShowMobileIndicator(boolean v) {
        this.showMobileIndicator = v;
    }

    public final void setShowBatteryIndicator(boolean v) {
        this.showBatteryIndicator = v;
    }

    public final void setClockSeconds(boolean v) {
        this.clockSeconds = v;
    }

    public final void setClockTimePattern(String v) {
        this.clockTimePattern = v;
    }

    public final void setClockDatePattern(String v) {
        this.clockDatePattern = v;
    }

    public final void setLeftReadouts(int v) {
        this.leftReadouts = v;
    }

    public final void setOutDotSize(int pct) {
        this.outDotSize = pct;
    }

    public final void setOutBarWidth(int pct) {
        this.outBarWidth = pct;
    }

    public final void setOutBarPitch(int pct) {
        this.outBarPitch = pct;
    }

    public final void setStackStyle(int s) {
        this.stackStyle = s;
    }

    public final void setRingStackStyle(int s) {
        this.ringStackStyle = s;
    }

    public final void setStackLabel(int v) {
        this.stackLabel = v;
    }

    public final void setAntiBurnIn(boolean on) {
        this.antiBurnIn = on;
    }

    public final void setSignalColumns(int n) {
        this.signalColumns = n;
    }

    public final void setFontPath(String p) {
        this.fontPath = p;
    }

    /**
     * Accepts any DecorSettings reference as is; toBundle later calls encode() on it, so it is
     * expected to be non-null.
     */
    public final void setDecor$app(DecorSettings d) {
        this.decor = d;
    }

    /**
     * Builds a Bundle with one entry per field, using the key names the readers expect, so
     * fromBundle on the result recreates an equal object for the fields both sides cover.
     */
    public final Bundle toBundle() {
        Bundle l = new Bundle();
        // Normalized once and reused for both the "trio_style" entry and every styled key, so a
        // reader that normalizes "trio_style" derives the same style suffix and finds these
        // entries.
        int ts = Prefs.normalizeTrioStyle(this.trioStyle);
        // Navigation style and labels are normalized on the way out too, so the Bundle never
        // carries a value the readers would have to correct.
        l.putInt("nav_style", Prefs.normalizeNavStyle(this.navStyle));
        l.putInt("nav_labels", Prefs.normalizeNavLabels(this.navLabels));
        l.putInt("trio_style", ts);
        l.putBoolean("enabled", this.enabled);
        l.putBoolean("merge_icons", this.mergeIcons);
        // Component visibility is stored under a style-specific key built from the base name and
        // ts; readStyledBoolean looks for this key first and only then for the plain base key.
        l.putBoolean(Prefs.styledKey("show_wifi", ts), this.showWifi);
        l.putBoolean(Prefs.styledKey("show_mobile", ts), this.showMobile);
        l.putBoolean(Prefs.styledKey("show_value", ts), this.showValue);
        l.putBoolean(Prefs.styledKey("show_bolt", ts), this.showBolt);
        // Kept as a raw string; the readers replace a null value with the empty string, so an
        // empty string here round-trips unchanged.
        l.putString("auto_enabled_parts", this.autoEnabledParts);
        l.putBoolean("type_hide_on_wifi", this.typeHideOnWifi);
        l.putBoolean("charging_shows_value", this.chargingShowsValue);
        l.putBoolean("perf_temp_charging_only", this.perfTempChargingOnly);
        l.putInt("wifi_scale", this.wifiScale);
        l.putBoolean("show_battery_indicator", this.showBatteryIndicator);
        l.putInt("battery_icon_scale", this.batteryIconScale);
        l.putBoolean("battery_icon_vertical", this.batteryIconVertical);
        l.putBoolean("battery_green_above_20", this.batteryGreenAbove20);
        l.putInt("battery_icon_color", this.batteryIconColor);
        l.putBoolean("show_wifi_indicator", this.showWifiIndicator);
        l.putBoolean("show_mobile_indicator", this.showMobileIndicator);
        l.putBoolean("wifi_style_switch", this.wifiStyleSwitch);
        l.putInt("wifi_icon_style", this.wifiIconStyle);
        l.putInt("wifi_icon_color", this.wifiIconColor);
        l.putInt("bluetooth_icon_color", this.bluetoothIconColor);
        l.putInt("bluetooth_device_icon_color", this.bluetoothDeviceIconColor);
        l.putInt("network_speed_scale", this.networkSpeedScale);
        l.putInt("network_speed_position", this.networkSpeedPosition);
        l.putInt("status_icon_scale", this.statusIconScale);
        l.putInt("shade_icon_scale", this.shadeIconScale);
        l.putInt("status_bar_height_offset", this.statusBarHeightOffset);
        l.putInt("status_left_icon_spacing", this.statusLeftIconSpacing);
        // The right-side spacing uses the key "status_icon_spacing" with no "right" in it; the
        // readers and applyKeyFrom use the same name, so renaming it would orphan stored values.
        l.putInt("status_icon_spacing", this.statusRightIconSpacing);
        l.putInt("capsule_length", this.capsuleLength);
        l.putInt("capsule_left_dx", this.capsuleLeftDx);
        l.putInt("capsule_left_dy", this.capsuleLeftDy);
        l.putInt("capsule_right_dx", this.capsuleRightDx);
        l.putInt("capsule_right_dy", this.capsuleRightDy);
        l.putInt("ring_spacing_x", this.ringSpacingX);
        l.putInt("ring_spacing_y", this.ringSpacingY);
        l.putInt(Prefs.styledKey("mobile_type_mode", ts), this.mobileTypeMode);
        l.putBoolean(Prefs.styledKey("show_mobile_activity", ts), this.showMobileActivity);
        l.putBoolean(Prefs.styledKey("swap_wifi_value", ts), this.valueCentred);
        // The zone layout is serialized to a string under the styled "ring_layout" key, matching
        // the first lookup readRingLayout makes for the same style.
        l.putString(Prefs.styledKey("ring_layout", ts), Prefs.encodeLayout(this.ringZones));
        l.putBoolean(Prefs.styledKey("dual_sim_signal", ts), this.dualSim);
        // Written through clamp with bounds 0 and 1, the same bounds the readers apply, so an
        // out-of-range in-memory value is never persisted.
        l.putInt(Prefs.styledKey("signal_mode", ts), Prefs.clamp(this.signalMode, 0, 1));
        l.putBoolean(Prefs.styledKey("stacked_signal", ts), this.stackedSignal);
        l.putBoolean(Prefs.styledKey("show_sim_1", ts), this.showSim1);
        l.putBoolean(Prefs.styledKey("show_sim_2", ts), this.showSim2);
        l.putBoolean("data_sim_only", this.dataSimOnly);
        l.putBoolean("show_percent", this.showPercent);
        l.putInt("cap_gap", this.capGap);
        l.putBoolean("perf_power", this.perfPower);
        l.putBoolean("perf_running", this.perfRunning);
        l.putBoolean("clock_seconds", this.clockSeconds);
        l.putBoolean("clock_date", this.clockDate);
        l.putBoolean("clock_weekday", this.clockWeekday);
        l.putInt("clock_top_offset_x", this.clockTopOffsetX);
        l.putInt("clock_bottom_offset_x", this.clockBottomOffsetX);
        l.putInt("clock_lunar_gap", this.clockLunarGap);
        l.putInt("clock_row_gap", this.clockRowGap);
        l.putBoolean("clock_lunar", this.clockLunar);
        l.putInt("clock_date_format", this.clockDateFormat);
        l.putString("clock_time_pattern", this.clockTimePattern);
        l.putString("clock_date_pattern", this.clockDatePattern);
        l.putInt("left_readouts", this.leftReadouts);
        l.putInt("clock_weekday_format", this.clockWeekdayFormat);
        l.putInt("color_clock_time_on_dark", this.clockTimeColorOnDark);
        l.putInt("color_clock_time_on_light", this.clockTimeColorOnLight);
        l.putInt("color_clock_weekday_on_dark", this.clockWeekdayColorOnDark);
        l.putInt("color_clock_weekday_on_light", this.clockWeekdayColorOnLight);
        l.putInt("color_clock_date_on_dark", this.clockDateColorOnDark);
        l.putInt("color_clock_date_on_light", this.clockDateColorOnLight);
        l.putInt("color_clock_lunar_on_dark", this.clockLunarColorOnDark);
        l.putInt("color_clock_lunar_on_light", this.clockLunarColorOnLight);
        l.putBoolean("clock_weather", this.clockWeather);
        l.putInt("clock_weather_style", this.clockWeatherStyle);
        l.putInt("clock_style", this.clockStyle);
        l.putInt("color_clock_weather_on_dark", this.clockWeatherColorOnDark);
        l.putInt("color_clock_weather_on_light", this.clockWeatherColorOnLight);
        // Dark-theme digit colors use the plain key and light-theme colors the "_light" key; both
        // are encoded strings that decodeClockDigitColors turns back into arrays.
        l.putString("clock_digit_colors", Prefs.encodeClockDigitColors(this.clockDigitColorsOnDark));
        l.putString("clock_digit_colors_light", Prefs.encodeClockDigitColors(this.clockDigitColorsOnLight));
        // Field and key names differ here and below ("shade_hide_cc_power" for shadeHidePower,
        // "shade_hide_notif_bell" for shadeHideBell); the readers and applyKeyFrom use these same
        // key names.
        l.putBoolean("shade_hide_cc_power", this.shadeHidePower);
        l.putBoolean("shade_hide_notif_bell", this.shadeHideBell);
        l.putBoolean("shade_lunar", this.shadeLunar);
        l.putBoolean("shade_weather", this.shadeWeather);
        l.putInt("shade_weather_style", this.shadeWeatherStyle);
        l.putInt("shade_weather_position", this.shadeWeatherPosition);
        l.putInt("shade_weather_click", this.shadeWeatherClick);
        l.putInt("effective_scope", this.effectiveScope);
        l.putBoolean("capsule_no_scale", this.capsuleNoScale);
        l.putBoolean("hide_hd_volte", this.hideHdVolte);
        l.putBoolean("hide_hd_vowifi", this.hideHdVowifi);
        l.putBoolean("cc_slider_long_press", this.ccSliderLongPress);
        l.putInt("bt_battery_mode", this.btBatteryMode);
        l.putBoolean("shade_hide_charge_notif", this.shadeHideChargeNotif);
        l.putBoolean("shade_hide_hotspot_notif", this.shadeHideHotspotNotif);
        l.putBoolean("shade_hide_adb_notif", this.shadeHideAdbNotif);
        l.putBoolean("perf_signal", this.perfSignal);
        l.putBoolean("perf_temp", this.perfTemp);
        l.putBoolean("perf_fps", this.perfFps);
        l.putBoolean("perf_current", this.perfCurrent);
        l.putBoolean("perf_voltage", this.perfVoltage);
        l.putBoolean("current_positive", this.currentPositive);
        l.putInt("perf_scale_pct", this.perfScale);
        l.putInt("perf_weight", this.perfWeight);
        l.putInt("perf_line_gap", this.perfLineGap);
        l.putInt("perf_refresh_sec", this.perfRefreshSec);
        l.putInt("glyph_scale_pct", this.glyphScale);
        l.putBoolean("role_colors", this.roleColors);
        l.putInt("color_critical_on_dark", this.criticalOnDark);
        l.putInt("color_critical_on_light", this.criticalOnLight);
        l.putInt("color_charging_on_dark", this.chargingOnDark);
        l.putInt("color_charging_on_light", this.chargingOnLight);
        l.putInt("color_low_on_dark", this.lowOnDark);
        l.putInt("color_low_on_light", this.lowOnLight);
        l.putInt("low_threshold", this.lowThreshold);
        l.putBoolean("role_colors_temp", this.roleColorsTemp);
        l.putInt("temp_threshold", this.tempThreshold);
        l.putInt("color_high_temp_on_dark", this.highTempOnDark);
        l.putInt("color_high_temp_on_light", this.highTempOnLight);
        l.putInt("ring_stroke", this.ringStroke);
        l.putInt("arc_stroke", this.arcStroke);
        l.putInt("value_size", this.valueSize);
        l.putInt("value_weight", this.valueWeight);
        l.putInt("clock_size", this.clockSize);
        l.putInt("clock_weight", this.clockWeight);
        l.putInt("type_size", this.typeSize);
        // Written under the dp key so that any later read takes the first branch of
        // readOutTypeSize and never falls back to the pixel-based legacy key.
        l.putInt("out_type_size_dp", this.outTypeSize);
        l.putInt("out_signal_size_dp", this.outSignalSize);
        l.putInt("out_dot_size_pct", this.outDotSize);
        l.putInt("out_bar_width_pct", this.outBarWidth);
        l.putInt("out_bar_pitch_pct", this.outBarPitch);
        l.putInt("stack_style", this.stackStyle);
        l.putInt("ring_stack_style", this.ringStackStyle);
        l.putInt("stack_label", this.stackLabel);
        l.putBoolean("anti_burn_in", this.antiBurnIn);
        l.putInt("signal_columns", this.signalColumns);
        l.putString("font_path", this.fontPath);
        l.putInt("current_unit", this.currentUnit);
        // Decor is flattened to a string with encode(); DecorSettings.Companion.read turns it back
        // into an object when a reader sees "appearance_decor".
        l.putString("appearance_decor", this.decor.encode());
        l.putInt("out_type_margin_left_dp", this.outTypeMarginLeft);
        l.putInt("out_type_margin_right_dp", this.outTypeMarginRight);
        l.putInt("out_signal_margin_dp", this.outSignalMargin);
        l.putInt("type_suffix_scale", this.typeSuffixScale);
        l.putInt("bolt_scale", this.boltScale);
        l.putInt("bolt_anim", this.boltAnim);
        l.putInt("bolt_speed", this.boltSpeed);
        l.putInt("dot_scale", this.dotScale);
        // Both orders are stored as encoded strings; the readers decode them with defaults "1,2,3"
        // and "1,2,3,4,5,6,7" when the key is missing.
        l.putString("out_ring_order", Prefs.encodeOutOrder(this.outOrder));
        l.putString("perf_order", Prefs.encodePerfOrder(this.perfOrder));
        l.putInt("type_weight", this.typeWeight);
        l.putInt("track_alpha", this.trackAlpha);
        l.putBoolean("debug_log", this.debugLog);
        l.putBoolean("replace_wifi_icon", this.replaceWifiIcon);
        l.putBoolean("replace_status_icon", this.replaceStatusIcon);
        l.putBoolean("hide_status_clock", this.hideStatusClock);
        l.putBoolean("hide_alarm_icon", this.hideAlarmIcon);
        l.putBoolean("hide_bluetooth_icon", this.hideBluetoothIcon);
        l.putBoolean("hide_privacy_chip", this.hidePrivacyChip);
        l.putBoolean("hide_sim2", this.hideSim2);
        l.putBoolean("screenshot_signal", this.screenshotSignal);
        l.putBoolean("hide_net_type", this.hideNetType);
        l.putInt("five_ga_style", this.fiveGaStyle);
        l.putBoolean("capsule_three_centre", this.capsuleThreeCentre);
        return l;
    }

    /**
     * Returns a copy of this with the component visibility, signal and layout choices taken from
     * other and the trio style set to targetTrio, leaving every appearance and clock setting from
     * this.
     */
    public final ModuleSettings withComponentsFrom(ModuleSettings other, int targetTrio) {
        // With no source the receiver itself is returned rather than a copy, so callers must not
        // assume they may mutate the result independently in that case.
        if (other == null) {
            return this;
        }
        // Working on a copy keeps this unchanged; only the fields assigned below are replaced on
        // r.
        ModuleSettings r = copy();
        // The target style is normalized first, so the result carries a style value the readers
        // and toBundle accept.
        r.trioStyle = Prefs.normalizeTrioStyle(targetTrio);
        r.showWifi = other.showWifi;
        r.showMobile = other.showMobile;
        r.showValue = other.showValue;
        r.showBolt = other.showBolt;
        r.showSim1 = other.showSim1;
        r.showSim2 = other.showSim2;
        r.mobileTypeMode = other.mobileTypeMode;
        r.showMobileActivity = other.showMobileActivity;
        r.valueCentred = other.valueCentred;
        r.dualSim = other.dualSim;
        r.signalMode = other.signalMode;
        r.stackedSignal = other.stackedSignal;
        // The zone arrays are deep-copied so later edits to the result's layout cannot reach into
        // other's arrays.
        r.ringZones = Companion.copyZones(other.ringZones);
        return r;
    }

    /**
     * Field-by-field copy into a fresh instance; primitive fields and strings are assigned, while
     * the array fields are copied so the two instances can be edited independently.
     */
    public final ModuleSettings copy() {
        ModuleSettings r = new ModuleSettings();
        r.enabled = this.enabled;
        r.mergeIcons = this.mergeIcons;
        r.showWifi = this.showWifi;
        r.showMobile = this.showMobile;
        r.showValue = this.showValue;
        r.showMobileActivity = this.showMobileActivity;
        r.showBolt = this.showBolt;
        r.autoEnabledParts = this.autoEnabledParts;
        r.typeHideOnWifi = this.typeHideOnWifi;
        r.chargingShowsValue = this.chargingShowsValue;
        r.perfTempChargingOnly = this.perfTempChargingOnly;
        r.wifiScale = this.wifiScale;
        r.showBatteryIndicator = this.showBatteryIndicator;
        r.batteryIconScale = this.batteryIconScale;
        r.batteryIconVertical = this.batteryIconVertical;
        r.batteryGreenAbove20 = this.batteryGreenAbove20;
        r.batteryIconColor = this.batteryIconColor;
        r.showWifiIndicator = this.showWifiIndicator;
        r.showMobileIndicator = this.showMobileIndicator;
        r.wifiStyleSwitch = this.wifiStyleSwitch;
        r.wifiIconStyle = this.wifiIconStyle;
        r.wifiIconColor = this.wifiIconColor;
        r.bluetoothIconColor = this.bluetoothIconColor;
        r.bluetoothDeviceIconColor = this.bluetoothDeviceIconColor;
        r.networkSpeedScale = this.networkSpeedScale;
        r.networkSpeedPosition = this.networkSpeedPosition;
        r.statusIconScale = this.statusIconScale;
        r.shadeIconScale = this.shadeIconScale;
        r.statusBarHeightOffset = this.statusBarHeightOffset;
        r.statusLeftIconSpacing = this.statusLeftIconSpacing;
        r.statusRightIconSpacing = this.statusRightIconSpacing;
        r.capsuleLength = this.capsuleLength;
        r.capsuleLeftDx = this.capsuleLeftDx;
        r.capsuleLeftDy = this.capsuleLeftDy;
        r.capsuleRightDx = this.capsuleRightDx;
        r.capsuleRightDy = this.capsuleRightDy;
        r.ringSpacingX = this.ringSpacingX;
        r.ringSpacingY = this.ringSpacingY;
        r.mobileTypeMode = this.mobileTypeMode;
        r.valueCentred = this.valueCentred;
        r.navStyle = this.navStyle;
        r.navLabels = this.navLabels;
        r.trioStyle = this.trioStyle;
        // Deep copy of the five zone slots through copyZones, which also pads a short or null
        // layout to five entries.
        r.ringZones = Companion.copyZones(this.ringZones);
        r.dualSim = this.dualSim;
        r.signalMode = this.signalMode;
        r.stackedSignal = this.stackedSignal;
        r.showSim1 = this.showSim1;
        r.showSim2 = this.showSim2;
        r.dataSimOnly = this.dataSimOnly;
        r.showPercent = this.showPercent;
        r.capGap = this.capGap;
        r.perfPower = this.perfPower;
        r.perfRunning = this.perfRunning;
        r.clockSeconds = this.clockSeconds;
        r.clockDate = this.clockDate;
        r.clockWeekday = this.clockWeekday;
        r.clockTopOffsetX = this.clockTopOffsetX;
        r.clockBottomOffsetX = this.clockBottomOffsetX;
        r.clockLunarGap = this.clockLunarGap;
        r.clockRowGap = this.clockRowGap;
        r.clockLunar = this.clockLunar;
        r.clockDateFormat = this.clockDateFormat;
        r.clockTimePattern = this.clockTimePattern;
        r.clockDatePattern = this.clockDatePattern;
        r.leftReadouts = this.leftReadouts;
        r.clockWeekdayFormat = this.clockWeekdayFormat;
        r.clockTimeColorOnDark = this.clockTimeColorOnDark;
        r.clockTimeColorOnLight = this.clockTimeColorOnLight;
        r.clockWeekdayColorOnDark = this.clockWeekdayColorOnDark;
        r.clockWeekdayColorOnLight = this.clockWeekdayColorOnLight;
        r.clockDateColorOnDark = this.clockDateColorOnDark;
        r.clockDateColorOnLight = this.clockDateColorOnLight;
        r.clockLunarColorOnDark = this.clockLunarColorOnDark;
        r.clockLunarColorOnLight = this.clockLunarColorOnLight;
        r.clockWeather = this.clockWeather;
        r.clockWeatherStyle = this.clockWeatherStyle;
        r.clockStyle = this.clockStyle;
        r.clockWeatherColorOnDark = this.clockWeatherColorOnDark;
        r.clockWeatherColorOnLight = this.clockWeatherColorOnLight;
        // Digit color arrays are copied at their full length, so a later write to either array
        // affects only its own instance.
        r.clockDigitColorsOnDark = Arrays.copyOf(this.clockDigitColorsOnDark, this.clockDigitColorsOnDark.length);
        r.clockDigitColorsOnLight = Arrays.copyOf(this.clockDigitColorsOnLight, this.clockDigitColorsOnLight.length);
        r.shadeHidePower = this.shadeHidePower;
        r.shadeHideBell = this.shadeHideBell;
        r.shadeLunar = this.shadeLunar;
        r.shadeWeather = this.shadeWeather;
        r.shadeWeatherPosition = this.shadeWeatherPosition;
        r.shadeWeatherStyle = this.shadeWeatherStyle;
        r.shadeWeatherClick = this.shadeWeatherClick;
        r.effectiveScope = this.effectiveScope;
        r.capsuleNoScale = this.capsuleNoScale;
        r.hideHdVolte = this.hideHdVolte;
        r.hideHdVowifi = this.hideHdVowifi;
        r.ccSliderLongPress = this.ccSliderLongPress;
        r.btBatteryMode = this.btBatteryMode;
        r.shadeHideChargeNotif = this.shadeHideChargeNotif;
        r.shadeHideHotspotNotif = this.shadeHideHotspotNotif;
        r.shadeHideAdbNotif = this.shadeHideAdbNotif;
        r.perfSignal = this.perfSignal;
        r.perfTemp = this.perfTemp;
        r.perfFps = this.perfFps;
        r.perfCurrent = this.perfCurrent;
        r.perfVoltage = this.perfVoltage;
        r.currentUnit = this.currentUnit;
        r.currentPositive = this.currentPositive;
        r.perfScale = this.perfScale;
        r.perfWeight = this.perfWeight;
        r.perfLineGap = this.perfLineGap;
        r.perfRefreshSec = this.perfRefreshSec;
        r.glyphScale = this.glyphScale;
        r.roleColors = this.roleColors;
        r.criticalOnDark = this.criticalOnDark;
        r.criticalOnLight = this.criticalOnLight;
        r.chargingOnDark = this.chargingOnDark;
        r.chargingOnLight = this.chargingOnLight;
        r.lowOnDark = this.lowOnDark;
        r.lowOnLight = this.lowOnLight;
        r.lowThreshold = this.lowThreshold;
        r.roleColorsTemp = this.roleColorsTemp;
        r.tempThreshold = this.tempThreshold;
        r.highTempOnDark = this.highTempOnDark;
        r.highTempOnLight = this.highTempOnLight;
        r.ringStroke = this.ringStroke;
        r.arcStroke = this.arcStroke;
        r.valueSize = this.valueSize;
        r.valueWeight = this.valueWeight;
        r.clockSize = this.clockSize;
        r.clockWeight = this.clockWeight;
        r.typeSize = this.typeSize;
        r.outTypeSize = this.outTypeSize;
        r.outSignalSize = this.outSignalSize;
        r.outDotSize = this.outDotSize;
        r.outBarWidth = this.outBarWidth;
        r.outBarPitch = this.outBarPitch;
        r.stackStyle = this.stackStyle;
        r.ringStackStyle = this.ringStackStyle;
        r.stackLabel = this.stackLabel;
        r.antiBurnIn = this.antiBurnIn;
        r.signalColumns = this.signalColumns;
        r.fontPath = this.fontPath;
        // Decor is the one object field passed by reference, so both instances point to the same
        // DecorSettings.
        r.decor = this.decor;
        r.outTypeMarginLeft = this.outTypeMarginLeft;
        r.outTypeMarginRight = this.outTypeMarginRight;
        r.outSignalMargin = this.outSignalMargin;
        r.typeSuffixScale = this.typeSuffixScale;
        r.boltScale = this.boltScale;
        r.boltAnim = this.boltAnim;
        r.boltSpeed = this.boltSpeed;
        r.dotScale = this.dotScale;
        // Order arrays are cloned for the same reason as the digit colors: the copy owns its
        // arrays.
        r.outOrder = (int[]) this.outOrder.clone();
        r.perfOrder = (int[]) this.perfOrder.clone();
        r.typeWeight = this.typeWeight;
        r.trackAlpha = this.trackAlpha;
        r.debugLog = this.debugLog;
        r.replaceWifiIcon = this.replaceWifiIcon;
        r.replaceStatusIcon = this.replaceStatusIcon;
        r.hideStatusClock = this.hideStatusClock;
        r.hideAlarmIcon = this.hideAlarmIcon;
        r.hideBluetoothIcon = this.hideBluetoothIcon;
        r.hidePrivacyChip = this.hidePrivacyChip;
        r.hideSim2 = this.hideSim2;
        r.screenshotSignal = this.screenshotSignal;
        r.hideNetType = this.hideNetType;
        r.fiveGaStyle = this.fiveGaStyle;
        r.capsuleThreeCentre = this.capsuleThreeCentre;
        return r;
    }

    /**
     * Copies the single field named by a preference key from src into this and reports whether the
     * key was recognized; fromBundle(Bundle, ModuleSettings) calls it once per key to overlay
     * partial updates.
     */
    public final boolean applyKeyFrom(ModuleSettings src, String keyRaw) throws CloneNotSupportedException {
        if (src == null || keyRaw == null) {
            return false;
        }
        // Capsule keys carry a style suffix; match on their base name.
        String k = Prefs.isCapsuleKey(keyRaw) ? Prefs.styledBase(keyRaw) : keyRaw;
        // Each case names the stored key, not the field, so several cases map to differently named
        // fields; an unknown key falls through to default and leaves this untouched.
        switch (k) {
            case "clock_bottom_offset_x":
                this.clockBottomOffsetX = src.clockBottomOffsetX;
                return true;
            case "status_icon_scale":
                this.statusIconScale = src.statusIconScale;
                return true;
            case "current_unit":
                this.currentUnit = src.currentUnit;
                return true;
            case "show_mobile_activity":
                this.showMobileActivity = src.showMobileActivity;
                return true;
            case "capsule_length":
                this.capsuleLength = src.capsuleLength;
                return true;
            case "auto_enabled_parts":
                this.autoEnabledParts = src.autoEnabledParts;
                return true;
            case "show_bolt":
                this.showBolt = src.showBolt;
                return true;
            case "show_wifi":
                this.showWifi = src.showWifi;
                return true;
            case "color_clock_lunar_on_dark":
                this.clockLunarColorOnDark = src.clockLunarColorOnDark;
                return true;
            case "hide_status_clock":
                this.hideStatusClock = src.hideStatusClock;
                return true;
            case "replace_wifi_icon":
                this.replaceWifiIcon = src.replaceWifiIcon;
                return true;
            case "dot_scale":
                this.dotScale = src.dotScale;
                return true;
            case "shade_hide_adb_notif":
                this.shadeHideAdbNotif = src.shadeHideAdbNotif;
                return true;
            case "color_charging_on_light":
                this.chargingOnLight = src.chargingOnLight;
                return true;
            case "bluetooth_icon_color":
                this.bluetoothIconColor = src.bluetoothIconColor;
                return true;
            case "enabled":
                this.enabled = src.enabled;
                return true;
            case "stacked_signal":
                this.stackedSignal = src.stackedSignal;
                return true;
            case "shade_weather_click":
                this.shadeWeatherClick = src.shadeWeatherClick;
                return true;
            case "capsule_right_dx":
                this.capsuleRightDx = src.capsuleRightDx;
                return true;
            case "capsule_right_dy":
                this.capsuleRightDy = src.capsuleRightDy;
                return true;
            case "shade_weather_style":
                this.shadeWeatherStyle = src.shadeWeatherStyle;
                return true;
            case "font_path":
                this.fontPath = src.fontPath;
                return true;
            case "perf_voltage":
                this.perfVoltage = src.perfVoltage;
                return true;
            case "color_clock_weekday_on_light":
                this.clockWeekdayColorOnLight = src.clockWeekdayColorOnLight;
                return true;
            case "color_clock_date_on_dark":
                this.clockDateColorOnDark = src.clockDateColorOnDark;
                return true;
            case "stack_label":
                this.stackLabel = src.stackLabel;
                return true;
            case "stack_style":
                this.stackStyle = src.stackStyle;
                return true;
            case "shade_hide_charge_notif":
                this.shadeHideChargeNotif = src.shadeHideChargeNotif;
                return true;
            case "five_ga_style":
                this.fiveGaStyle = src.fiveGaStyle;
                return true;
            // The key "status_icon_spacing" updates the right-side spacing, matching the name
            // toBundle and the readers use for that field.
            case "status_icon_spacing":
                this.statusRightIconSpacing = src.statusRightIconSpacing;
                return true;
            case "replace_status_icon":
                this.replaceStatusIcon = src.replaceStatusIcon;
                return true;
            case "color_clock_lunar_on_light":
                this.clockLunarColorOnLight = src.clockLunarColorOnLight;
                return true;
            case "clock_lunar_gap":
                this.clockLunarGap = src.clockLunarGap;
                return true;
            case "out_bar_width_pct":
                this.outBarWidth = src.outBarWidth;
                return true;
            case "perf_current":
                this.perfCurrent = src.perfCurrent;
                return true;
            case "clock_weekday_format":
                this.clockWeekdayFormat = src.clockWeekdayFormat;
                return true;
            case "color_low_on_dark":
                this.lowOnDark = src.lowOnDark;
                return true;
            case "wifi_icon_color":
                this.wifiIconColor = src.wifiIconColor;
                return true;
            case "wifi_icon_style":
                this.wifiIconStyle = src.wifiIconStyle;
                return true;
            case "status_left_icon_spacing":
                this.statusLeftIconSpacing = src.statusLeftIconSpacing;
                return true;
            case "shade_icon_scale":
                this.shadeIconScale = src.shadeIconScale;
                return true;
            // Array values are cloned, not shared, so a later change to src's arrays cannot alter
            // this instance.
            case "out_ring_order":
                this.outOrder = (int[]) src.outOrder.clone();
                return true;
            case "bt_battery_mode":
                this.btBatteryMode = src.btBatteryMode;
                return true;
            case "show_wifi_indicator":
                this.showWifiIndicator = src.showWifiIndicator;
                return true;
            case "hide_privacy_chip":
                this.hidePrivacyChip = src.hidePrivacyChip;
                return true;
            case "clock_lunar":
                this.clockLunar = src.clockLunar;
                return true;
            case "clock_style":
                this.clockStyle = src.clockStyle;
                return true;
            case "status_bar_height_offset":
                this.statusBarHeightOffset = src.statusBarHeightOffset;
                return true;
            case "color_critical_on_light":
                this.criticalOnLight = src.criticalOnLight;
                return true;
            case "ring_stack_style":
                this.ringStackStyle = src.ringStackStyle;
                return true;
            case "perf_running":
                this.perfRunning = src.perfRunning;
                return true;
            case "perf_scale_pct":
                this.perfScale = src.perfScale;
                return true;
            // Decor is shared by reference with src, the same way copy treats it.
            case "appearance_decor":
                this.decor = src.decor;
                return true;
            case "color_critical_on_dark":
                this.criticalOnDark = src.criticalOnDark;
                return true;
            case "screenshot_signal":
                this.screenshotSignal = src.screenshotSignal;
                return true;
            case "out_bar_pitch_pct":
                this.outBarPitch = src.outBarPitch;
                return true;
            case "bolt_anim":
                this.boltAnim = src.boltAnim;
                return true;
            case "capsule_three_centre":
                this.capsuleThreeCentre = src.capsuleThreeCentre;
                return true;
            case "hide_net_type":
                this.hideNetType = src.hideNetType;
                return true;
            case "clock_weight":
                this.clockWeight = src.clockWeight;
                return true;
            case "battery_icon_color":
                this.batteryIconColor = src.batteryIconColor;
                return true;
            case "battery_icon_scale":
                this.batteryIconScale = src.batteryIconScale;
                return true;
            // Style-like values are normalized again when copied, so a src built by hand with an
            // odd value still leaves this with an accepted style.
            case "trio_style":
                this.trioStyle = Prefs.normalizeTrioStyle(src.trioStyle);
                return true;
            case "clock_time_pattern":
                this.clockTimePattern = src.clockTimePattern;
                return true;
            case "shade_weather_position":
                this.shadeWeatherPosition = src.shadeWeatherPosition;
                return true;
            case "debug_log":
                this.debugLog = src.debugLog;
                return true;
            case "network_speed_scale":
                this.networkSpeedScale = src.networkSpeedScale;
                return true;
            // "clock_digit_colors_light" feeds the light array and "clock_digit_colors" the dark
            // array, mirroring the keys toBundle writes.
            case "clock_digit_colors_light":
                this.clockDigitColorsOnLight = Arrays.copyOf(src.clockDigitColorsOnLight, src.clockDigitColorsOnLight.length);
                return true;
            case "current_positive":
                this.currentPositive = src.currentPositive;
                return true;
            case "out_type_size_dp":
                this.outTypeSize = src.outTypeSize;
                return true;
            case "anti_burn_in":
                this.antiBurnIn = src.antiBurnIn;
                return true;
            case "color_clock_date_on_light":
                this.clockDateColorOnLight = src.clockDateColorOnLight;
                return true;
            case "effective_scope":
                this.effectiveScope = src.effectiveScope;
                return true;
            case "show_mobile_indicator":
                this.showMobileIndicator = src.showMobileIndicator;
                return true;
            case "color_low_on_light":
                this.lowOnLight = src.lowOnLight;
                return true;
            case "color_clock_weather_on_dark":
                this.clockWeatherColorOnDark = src.clockWeatherColorOnDark;
                return true;
            case "ring_spacing_x":
                this.ringSpacingX = src.ringSpacingX;
                return true;
            case "ring_spacing_y":
                this.ringSpacingY = src.ringSpacingY;
                return true;
            case "mobile_type_mode":
                this.mobileTypeMode = src.mobileTypeMode;
                return true;
            case "role_colors":
                this.roleColors = src.roleColors;
                return true;
            case "hide_bluetooth_icon":
                this.hideBluetoothIcon = src.hideBluetoothIcon;
                return true;
            case "type_suffix_scale":
                this.typeSuffixScale = src.typeSuffixScale;
                return true;
            case "clock_digit_colors":
                this.clockDigitColorsOnDark = Arrays.copyOf(src.clockDigitColorsOnDark, src.clockDigitColorsOnDark.length);
                return true;
            case "show_mobile":
                this.showMobile = src.showMobile;
                return true;
            case "color_clock_time_on_light":
                this.clockTimeColorOnLight = src.clockTimeColorOnLight;
                return true;
            case "perf_temp_charging_only":
                this.perfTempChargingOnly = src.perfTempChargingOnly;
                return true;
            case "battery_green_above_20":
                this.batteryGreenAbove20 = src.batteryGreenAbove20;
                return true;
            case "role_colors_temp":
                this.roleColorsTemp = src.roleColorsTemp;
                return true;
            case "shade_hide_cc_power":
                this.shadeHidePower = src.shadeHidePower;
                return true;
            case "perf_fps":
                this.perfFps = src.perfFps;
                return true;
            case "perf_temp":
                this.perfTemp = src.perfTemp;
                return true;
            case "nav_style":
                this.navStyle = Prefs.normalizeNavStyle(src.navStyle);
                return true;
            case "wifi_scale":
                this.wifiScale = src.wifiScale;
                return true;
            case "type_size":
                this.typeSize = src.typeSize;
                return true;
            case "out_signal_margin_dp":
                this.outSignalMargin = src.outSignalMargin;
                return true;
            case "merge_icons":
                this.mergeIcons = src.mergeIcons;
                return true;
            case "cap_gap":
                this.capGap = src.capGap;
                return true;
            case "color_clock_time_on_dark":
                this.clockTimeColorOnDark = src.clockTimeColorOnDark;
                return true;
            case "hide_hd_volte":
                this.hideHdVolte = src.hideHdVolte;
                return true;
            case "charging_shows_value":
                this.chargingShowsValue = src.chargingShowsValue;
                return true;
            case "temp_threshold":
                this.tempThreshold = src.tempThreshold;
                return true;
            case "signal_mode":
                this.signalMode = src.signalMode;
                return true;
            case "color_high_temp_on_light":
                this.highTempOnLight = src.highTempOnLight;
                return true;
            case "out_signal_size_dp":
                this.outSignalSize = src.outSignalSize;
                return true;
            case "show_percent":
                this.showPercent = src.showPercent;
                return true;
            case "arc_stroke":
                this.arcStroke = src.arcStroke;
                return true;
            case "hide_sim2":
                this.hideSim2 = src.hideSim2;
                return true;
            case "capsule_no_scale":
                this.capsuleNoScale = src.capsuleNoScale;
                return true;
            case "out_dot_size_pct":
                this.outDotSize = src.outDotSize;
                return true;
            case "value_weight":
                this.valueWeight = src.valueWeight;
                return true;
            case "type_weight":
                this.typeWeight = src.typeWeight;
                return true;
            case "hide_hd_vowifi":
                this.hideHdVowifi = src.hideHdVowifi;
                return true;
            case "shade_hide_hotspot_notif":
                this.shadeHideHotspotNotif = src.shadeHideHotspotNotif;
                return true;
            case "cc_slider_long_press":
                this.ccSliderLongPress = src.ccSliderLongPress;
                return true;
            case "data_sim_only":
                this.dataSimOnly = src.dataSimOnly;
                return true;
            case "glyph_scale_pct":
                this.glyphScale = src.glyphScale;
                return true;
            case "signal_columns":
                this.signalColumns = src.signalColumns;
                return true;
            case "clock_date":
                this.clockDate = src.clockDate;
                return true;
            case "clock_size":
                this.clockSize = src.clockSize;
                return true;
            case "bolt_scale":
                this.boltScale = src.boltScale;
                return true;
            case "bolt_speed":
                this.boltSpeed = src.boltSpeed;
                return true;
            case "show_sim_1":
                this.showSim1 = src.showSim1;
                return true;
            case "show_sim_2":
                this.showSim2 = src.showSim2;
                return true;
            case "show_value":
                this.showValue = src.showValue;
                return true;
            case "perf_refresh_sec":
                this.perfRefreshSec = src.perfRefreshSec;
                return true;
            case "clock_top_offset_x":
                this.clockTopOffsetX = src.clockTopOffsetX;
                return true;
            case "color_clock_weather_on_light":
                this.clockWeatherColorOnLight = src.clockWeatherColorOnLight;
                return true;
            case "capsule_left_dx":
                this.capsuleLeftDx = src.capsuleLeftDx;
                return true;
            case "capsule_left_dy":
                this.capsuleLeftDy = src.capsuleLeftDy;
                return true;
            case "battery_icon_vertical":
                this.batteryIconVertical = src.batteryIconVertical;
                return true;
            case "wifi_style_switch":
                this.wifiStyleSwitch = src.wifiStyleSwitch;
                return true;
            case "clock_weather":
                this.clockWeather = src.clockWeather;
                return true;
            case "clock_weekday":
                this.clockWeekday = src.clockWeekday;
                return true;
            case "perf_line_gap":
                this.perfLineGap = src.perfLineGap;
                return true;
            case "network_speed_position":
                this.networkSpeedPosition = src.networkSpeedPosition;
                return true;
            case "shade_hide_notif_bell":
                this.shadeHideBell = src.shadeHideBell;
                return true;
            case "show_battery_indicator":
                this.showBatteryIndicator = src.showBatteryIndicator;
                return true;
            case "perf_signal":
                this.perfSignal = src.perfSignal;
                return true;
            case "clock_row_gap":
                this.clockRowGap = src.clockRowGap;
                return true;
            case "color_high_temp_on_dark":
                this.highTempOnDark = src.highTempOnDark;
                return true;
            case "perf_order":
                this.perfOrder = (int[]) src.perfOrder.clone();
                return true;
            case "perf_power":
                this.perfPower = src.perfPower;
                return true;
            case "track_alpha":
                this.trackAlpha = src.trackAlpha;
                return true;
            // The "ring_layout" key replaces the whole zone layout with a five-slot deep copy of
            // src's zones.
            case "ring_layout":
                this.ringZones = Companion.copyZones(src.ringZones);
                return true;
            case "out_type_margin_right_dp":
                this.outTypeMarginRight = src.outTypeMarginRight;
                return true;
            case "hide_alarm_icon":
                this.hideAlarmIcon = src.hideAlarmIcon;
                return true;
            case "perf_weight":
                this.perfWeight = src.perfWeight;
                return true;
            case "out_type_margin_left_dp":
                this.outTypeMarginLeft = src.outTypeMarginLeft;
                return true;
            case "nav_labels":
                this.navLabels = Prefs.normalizeNavLabels(src.navLabels);
                return true;
            case "dual_sim_signal":
                this.dualSim = src.dualSim;
                return true;
            case "color_charging_on_dark":
                this.chargingOnDark = src.chargingOnDark;
                return true;
            case "color_clock_weekday_on_dark":
                this.clockWeekdayColorOnDark = src.clockWeekdayColorOnDark;
                return true;
            case "shade_lunar":
                this.shadeLunar = src.shadeLunar;
                return true;
            case "ring_stroke":
                this.ringStroke = src.ringStroke;
                return true;
            case "clock_date_format":
                this.clockDateFormat = src.clockDateFormat;
                return true;
            case "shade_weather":
                this.shadeWeather = src.shadeWeather;
                return true;
            case "type_hide_on_wifi":
                this.typeHideOnWifi = src.typeHideOnWifi;
                return true;
            case "low_threshold":
                this.lowThreshold = src.lowThreshold;
                return true;
            // "swap_wifi_value" is the stored name for valueCentred, the same pairing toBundle and
            // both readers use.
            case "swap_wifi_value":
                this.valueCentred = src.valueCentred;
                return true;
            case "bluetooth_device_icon_color":
                this.bluetoothDeviceIconColor = src.bluetoothDeviceIconColor;
                return true;
            case "value_size":
                this.valueSize = src.valueSize;
                return true;
            case "clock_seconds":
                this.clockSeconds = src.clockSeconds;
                return true;
            case "clock_date_pattern":
                this.clockDatePattern = src.clockDatePattern;
                return true;
            case "clock_weather_style":
                this.clockWeatherStyle = src.clockWeatherStyle;
                return true;
            case "left_readouts":
                this.leftReadouts = src.leftReadouts;
                return true;
            // Returning false instead of throwing lets callers loop over every key in a Bundle,
            // including ones this class does not model.
            default:
                return false;
        }
    }

    /**
     * Compares two settings by content: array fields by their elements, strings and decor through
     * ObjectsEquality.areEqual, and everything else with ==.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ModuleSettings)) {
            return false;
        }
        ModuleSettings o = (ModuleSettings) other;
        // The && chain stops at the first difference; arrays are compared by element, so two
        // instances built separately from the same Bundle compare equal even though their arrays
        // are distinct objects.
        return java.util.Arrays.deepEquals(this.ringZones, o.ringZones) &&
                Arrays.equals(this.outOrder, o.outOrder) &&
                Arrays.equals(this.perfOrder, o.perfOrder) &&
                Arrays.equals(this.clockDigitColorsOnDark, o.clockDigitColorsOnDark) &&
                Arrays.equals(this.clockDigitColorsOnLight, o.clockDigitColorsOnLight) &&
                Intrinsics.areEqual(this.decor, o.decor) &&
                this.enabled == o.enabled &&
                this.mergeIcons == o.mergeIcons &&
                Intrinsics.areEqual(this.fontPath, o.fontPath) &&
                Intrinsics.areEqual(this.autoEnabledParts, o.autoEnabledParts) &&
                this.debugLog == o.debugLog &&
                this.antiBurnIn == o.antiBurnIn &&
                this.trioStyle == o.trioStyle &&
                this.navStyle == o.navStyle &&
                this.navLabels == o.navLabels &&
                this.glyphScale == o.glyphScale &&
                this.dotScale == o.dotScale &&
                this.ringStroke == o.ringStroke &&
                this.arcStroke == o.arcStroke &&
                this.ringSpacingX == o.ringSpacingX &&
                this.ringSpacingY == o.ringSpacingY &&
                this.capsuleLength == o.capsuleLength &&
                this.capGap == o.capGap &&
                this.capsuleLeftDx == o.capsuleLeftDx &&
                this.capsuleLeftDy == o.capsuleLeftDy &&
                this.capsuleRightDx == o.capsuleRightDx &&
                this.capsuleRightDy == o.capsuleRightDy &&
                this.showWifi == o.showWifi &&
                this.showMobile == o.showMobile &&
                this.showMobileActivity == o.showMobileActivity &&
                this.showValue == o.showValue &&
                this.showBolt == o.showBolt &&
                this.showPercent == o.showPercent &&
                this.wifiStyleSwitch == o.wifiStyleSwitch &&
                this.wifiIconStyle == o.wifiIconStyle &&
                this.wifiIconColor == o.wifiIconColor &&
                this.bluetoothIconColor == o.bluetoothIconColor &&
                this.bluetoothDeviceIconColor == o.bluetoothDeviceIconColor &&
                this.showBatteryIndicator == o.showBatteryIndicator &&
                this.batteryIconScale == o.batteryIconScale &&
                this.batteryIconVertical == o.batteryIconVertical &&
                this.batteryGreenAbove20 == o.batteryGreenAbove20 &&
                this.batteryIconColor == o.batteryIconColor &&
                this.showWifiIndicator == o.showWifiIndicator &&
                this.showMobileIndicator == o.showMobileIndicator &&
                this.networkSpeedScale == o.networkSpeedScale &&
                this.networkSpeedPosition == o.networkSpeedPosition &&
                this.statusIconScale == o.statusIconScale &&
                this.statusBarHeightOffset == o.statusBarHeightOffset &&
                this.shadeIconScale == o.shadeIconScale &&
                this.statusLeftIconSpacing == o.statusLeftIconSpacing &&
                this.statusRightIconSpacing == o.statusRightIconSpacing &&
                this.wifiScale == o.wifiScale &&
                this.valueCentred == o.valueCentred &&
                this.valueSize == o.valueSize &&
                this.valueWeight == o.valueWeight &&
                this.boltScale == o.boltScale &&
                this.boltAnim == o.boltAnim &&
                this.boltSpeed == o.boltSpeed &&
                this.chargingShowsValue == o.chargingShowsValue &&
                this.dualSim == o.dualSim &&
                this.signalMode == o.signalMode &&
                this.stackedSignal == o.stackedSignal &&
                this.showSim1 == o.showSim1 &&
                this.showSim2 == o.showSim2 &&
                this.dataSimOnly == o.dataSimOnly &&
                this.signalColumns == o.signalColumns &&
                this.mobileTypeMode == o.mobileTypeMode &&
                this.typeHideOnWifi == o.typeHideOnWifi &&
                this.typeSize == o.typeSize &&
                this.typeWeight == o.typeWeight &&
                this.typeSuffixScale == o.typeSuffixScale &&
                this.outTypeSize == o.outTypeSize &&
                this.outTypeMarginLeft == o.outTypeMarginLeft &&
                this.outTypeMarginRight == o.outTypeMarginRight &&
                this.outSignalSize == o.outSignalSize &&
                this.outDotSize == o.outDotSize &&
                this.outSignalMargin == o.outSignalMargin &&
                this.outBarWidth == o.outBarWidth &&
                this.outBarPitch == o.outBarPitch &&
                this.stackStyle == o.stackStyle &&
                this.ringStackStyle == o.ringStackStyle &&
                this.stackLabel == o.stackLabel &&
                this.trackAlpha == o.trackAlpha &&
                this.perfPower == o.perfPower &&
                this.perfRunning == o.perfRunning &&
                this.perfTemp == o.perfTemp &&
                this.perfTempChargingOnly == o.perfTempChargingOnly &&
                this.perfFps == o.perfFps &&
                this.perfCurrent == o.perfCurrent &&
                this.perfVoltage == o.perfVoltage &&
                this.perfSignal == o.perfSignal &&
                this.currentPositive == o.currentPositive &&
                this.currentUnit == o.currentUnit &&
                this.perfScale == o.perfScale &&
                this.perfWeight == o.perfWeight &&
                this.perfLineGap == o.perfLineGap &&
                this.perfRefreshSec == o.perfRefreshSec &&
                this.clockSeconds == o.clockSeconds &&
                this.clockDate == o.clockDate &&
                this.clockWeekday == o.clockWeekday &&
                Intrinsics.areEqual(this.clockTimePattern, o.clockTimePattern) &&
                Intrinsics.areEqual(this.clockDatePattern, o.clockDatePattern) &&
                this.leftReadouts == o.leftReadouts &&
                this.clockLunar == o.clockLunar &&
                this.clockDateFormat == o.clockDateFormat &&
                this.clockWeekdayFormat == o.clockWeekdayFormat &&
                this.clockWeather == o.clockWeather &&
                this.clockWeatherStyle == o.clockWeatherStyle &&
                this.clockStyle == o.clockStyle &&
                this.clockTopOffsetX == o.clockTopOffsetX &&
                this.clockBottomOffsetX == o.clockBottomOffsetX &&
                this.clockLunarGap == o.clockLunarGap &&
                this.clockRowGap == o.clockRowGap &&
                this.clockSize == o.clockSize &&
                this.clockWeight == o.clockWeight &&
                this.hideStatusClock == o.hideStatusClock &&
                this.shadeHidePower == o.shadeHidePower &&
                this.shadeHideBell == o.shadeHideBell &&
                this.shadeLunar == o.shadeLunar &&
                this.shadeWeather == o.shadeWeather &&
                this.shadeWeatherStyle == o.shadeWeatherStyle &&
                this.replaceWifiIcon == o.replaceWifiIcon &&
                this.shadeWeatherPosition == o.shadeWeatherPosition &&
                this.shadeWeatherClick == o.shadeWeatherClick &&
                this.effectiveScope == o.effectiveScope &&
                this.capsuleNoScale == o.capsuleNoScale &&
                this.hideHdVolte == o.hideHdVolte &&
                this.hideHdVowifi == o.hideHdVowifi &&
                this.ccSliderLongPress == o.ccSliderLongPress &&
                this.btBatteryMode == o.btBatteryMode &&
                this.shadeHideChargeNotif == o.shadeHideChargeNotif &&
                this.shadeHideHotspotNotif == o.shadeHideHotspotNotif &&
                this.shadeHideAdbNotif == o.shadeHideAdbNotif &&
                this.replaceStatusIcon == o.replaceStatusIcon &&
                this.hideAlarmIcon == o.hideAlarmIcon &&
                this.hideBluetoothIcon == o.hideBluetoothIcon &&
                this.hidePrivacyChip == o.hidePrivacyChip &&
                this.hideSim2 == o.hideSim2 &&
                this.screenshotSignal == o.screenshotSignal &&
                this.hideNetType == o.hideNetType &&
                this.fiveGaStyle == o.fiveGaStyle &&
                this.capsuleThreeCentre == o.capsuleThreeCentre &&
                this.roleColors == o.roleColors &&
                this.roleColorsTemp == o.roleColorsTemp &&
                this.lowThreshold == o.lowThreshold &&
                this.tempThreshold == o.tempThreshold &&
                this.criticalOnDark == o.criticalOnDark &&
                this.criticalOnLight == o.criticalOnLight &&
                this.chargingOnDark == o.chargingOnDark &&
                this.chargingOnLight == o.chargingOnLight &&
                this.lowOnDark == o.lowOnDark &&
                this.lowOnLight == o.lowOnLight &&
                this.highTempOnDark == o.highTempOnDark &&
                this.highTempOnLight == o.highTempOnLight &&
                this.clockTimeColorOnDark == o.clockTimeColorOnDark &&
                this.clockTimeColorOnLight == o.clockTimeColorOnLight &&
                this.clockWeekdayColorOnDark == o.clockWeekdayColorOnDark &&
                this.clockWeekdayColorOnLight == o.clockWeekdayColorOnLight &&
                this.clockDateColorOnDark == o.clockDateColorOnDark &&
                this.clockDateColorOnLight == o.clockDateColorOnLight &&
                this.clockLunarColorOnDark == o.clockLunarColorOnDark &&
                this.clockLunarColorOnLight == o.clockLunarColorOnLight &&
                this.clockWeatherColorOnDark == o.clockWeatherColorOnDark &&
                this.clockWeatherColorOnLight == o.clockWeatherColorOnLight;
    }

    /**
     * Mixes a subset of the fields that equals compares, so any two equal instances always produce
     * the same hash; fields outside that subset only affect equality, not the hash.
     */
    @Override
    public int hashCode() {
        // Starts from enabled XOR (mobileTypeMode shifted left by 1) XOR trioStyle, then folds
        // each listed field in with the multiply-by-31 pattern; for enabled true, mode 2 and style
        // 0 the seed is 1 ^ 4 ^ 0 = 5, then 5 * 31 + 0 = 155 when perfPower is false. Overflow
        // simply wraps in int arithmetic.
        int r = ((((((((((((((((((((((this.enabled ? 1 : 0) ^ (this.mobileTypeMode << 1) ^ this.trioStyle) * 31
                + (this.perfPower ? 1 : 0)) * 31 + (this.perfRunning ? 1 : 0)) * 31 + (this.perfTemp ? 1 : 0)) * 31
                + (this.perfCurrent ? 1 : 0)) * 31 + (this.perfVoltage ? 1 : 0)) * 31 + (this.perfFps ? 1 : 0)) * 31
                + (this.perfSignal ? 1 : 0)) * 31 + this.currentUnit) * 31 + this.perfScale) * 31
                + this.effectiveScope) * 31 + this.btBatteryMode) * 31 + this.shadeWeatherPosition) * 31
                + this.shadeWeatherClick) * 31 + (this.capsuleNoScale ? 1 : 0)) * 31 + (this.hideHdVolte ? 1 : 0)) * 31
                + (this.hideHdVowifi ? 1 : 0)) * 31 + (this.ccSliderLongPress ? 1 : 0)) * 31
                + (this.shadeHideChargeNotif ? 1 : 0)) * 31 + (this.shadeHideHotspotNotif ? 1 : 0)) * 31
                + (this.shadeHideAdbNotif ? 1 : 0)) * 31;
        // Zone and order arrays are hashed by content, consistent with the element-wise
        // comparisons in equals.
        int withZones = (Arrays.deepHashCode(this.ringZones) + r) * 31;
        int result = Arrays.hashCode(this.perfOrder) + withZones;
        // A computed hash of exactly 0 is reported as 1, so this method never returns 0.
        return result != 0 ? result : 1;
    }

    /**
     * Holds the static-style factories and the helpers they share for style-specific keys, legacy
     * migration and zone copying.
     */
    public static final class Companion {
        /**
         * Constructor taking a marker argument it ignores; it simply runs the private no-argument
         * constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * Builds an instance and assigns the default value of each field explicitly, so the result
         * does not depend on the field initializers for those fields.
         */
        public final ModuleSettings defaults() {
            ModuleSettings s = new ModuleSettings();
            s.enabled = true;
            s.mergeIcons = true;
            s.showWifi = false;
            s.showMobile = true;
            s.showValue = true;
            s.showMobileActivity = false;
            s.showBolt = true;
            s.autoEnabledParts = "";
            s.typeHideOnWifi = false;
            s.chargingShowsValue = false;
            s.perfTempChargingOnly = false;
            s.wifiScale = 100;
            // Private fields are set through their setters here, since the Companion assigns
            // public fields directly and uses accessors for the rest.
            s.setShowBatteryIndicator(true);
            s.setBatteryIconScale(100);
            s.setBatteryIconVertical(false);
            s.setBatteryGreenAbove20(false);
            s.setBatteryIconColor(0);
            s.setShowWifiIndicator(true);
            s.setShowMobileIndicator(true);
            s.setWifiStyleSwitch(false);
            s.setWifiIconStyle(0);
            s.setWifiIconColor(0);
            s.setBluetoothIconColor(0);
            s.setBluetoothDeviceIconColor(0);
            s.setNetworkSpeedScale(100);
            s.setNetworkSpeedPosition(0);
            s.setStatusIconScale(100);
            s.setShadeIconScale(100);
            s.setStatusBarHeightOffset(0);
            s.setStatusLeftIconSpacing(0);
            s.setStatusRightIconSpacing(0);
            s.capsuleLength = 0;
            s.capsuleLeftDx = 0;
            s.capsuleLeftDy = 0;
            s.capsuleRightDx = 0;
            s.capsuleRightDy = 0;
            s.ringSpacingX = 0;
            s.ringSpacingY = 0;
            s.replaceWifiIcon = false;
            s.replaceStatusIcon = false;
            s.hideStatusClock = false;
            s.hideAlarmIcon = false;
            s.hideBluetoothIcon = false;
            s.hidePrivacyChip = false;
            s.hideSim2 = false;
            s.screenshotSignal = false;
            s.hideNetType = false;
            s.fiveGaStyle = 0;
            s.capsuleThreeCentre = false;
            // Defaults to 2, the upper bound readMobileTypeMode allows, unlike the 0 or 1 produced
            // by the legacy fallback there.
            s.mobileTypeMode = 2;
            s.valueCentred = false;
            s.navStyle = 2;
            s.navLabels = 0;
            s.trioStyle = 0;
            s.dualSim = false;
            s.signalMode = 0;
            s.stackedSignal = false;
            s.showSim1 = false;
            s.showSim2 = false;
            s.dataSimOnly = false;
            s.showPercent = false;
            s.capGap = 100;
            s.perfPower = false;
            s.perfRunning = false;
            s.setClockSeconds(false);
            s.clockDate = false;
            s.clockWeekday = false;
            s.clockTopOffsetX = 0;
            s.clockBottomOffsetX = 0;
            s.clockLunarGap = 2;
            s.clockRowGap = 0;
            s.clockLunar = false;
            s.clockDateFormat = 0;
            s.setClockTimePattern("");
            s.setClockDatePattern("");
            s.setLeftReadouts(0);
            s.clockWeekdayFormat = 0;
            s.clockTimeColorOnDark = 0;
            s.clockTimeColorOnLight = 0;
            s.clockWeekdayColorOnDark = 0;
            s.clockWeekdayColorOnLight = 0;
            s.clockDateColorOnDark = 0;
            s.clockDateColorOnLight = 0;
            s.clockLunarColorOnDark = 0;
            s.clockLunarColorOnLight = 0;
            s.clockWeather = false;
            s.clockWeatherStyle = 0;
            s.clockStyle = 1;
            s.clockWeatherColorOnDark = 0;
            s.clockWeatherColorOnLight = 0;
            // Passing null gives the default digit colors, the same value the field initializers
            // hold.
            s.clockDigitColorsOnDark = Prefs.decodeClockDigitColors(null);
            s.clockDigitColorsOnLight = Prefs.decodeClockDigitColors(null);
            s.shadeHidePower = false;
            s.shadeHideBell = false;
            s.shadeLunar = false;
            s.shadeWeather = false;
            s.shadeWeatherPosition = 1;
            s.shadeWeatherStyle = 0;
            s.effectiveScope = 0;
            s.capsuleNoScale = false;
            s.hideHdVolte = false;
            s.hideHdVowifi = false;
            s.ccSliderLongPress = false;
            s.btBatteryMode = 0;
            s.shadeHideChargeNotif = false;
            s.shadeHideHotspotNotif = false;
            s.shadeHideAdbNotif = false;
            s.shadeWeatherClick = 1;
            s.perfTemp = false;
            s.perfFps = false;
            s.perfCurrent = false;
            s.perfVoltage = false;
            s.perfSignal = false;
            s.currentPositive = true;
            s.perfScale = 100;
            s.perfWeight = 600;
            s.perfLineGap = 0;
            s.perfRefreshSec = 10;
            s.glyphScale = 100;
            s.roleColors = true;
            s.criticalOnDark = -50384;
            s.criticalOnLight = -50384;
            s.chargingOnDark = -13252775;
            s.chargingOnLight = -14708931;
            s.lowOnDark = -870144;
            s.lowOnLight = -3565824;
            s.lowThreshold = 20;
            s.roleColorsTemp = false;
            s.tempThreshold = 40;
            s.highTempOnDark = -47814;
            s.highTempOnLight = -50384;
            s.ringStroke = 14;
            s.arcStroke = 7;
            s.valueSize = 36;
            s.valueWeight = 600;
            s.clockSize = 36;
            s.clockWeight = 600;
            s.typeSize = 36;
            s.outTypeSize = 14;
            s.outSignalSize = 16;
            s.setOutDotSize(100);
            s.setOutBarWidth(100);
            s.setOutBarPitch(100);
            s.setStackStyle(0);
            s.setRingStackStyle(0);
            s.setStackLabel(1);
            s.outTypeMarginLeft = 2;
            s.outTypeMarginRight = 2;
            s.outSignalMargin = 2;
            s.typeSuffixScale = 65;
            s.boltScale = 100;
            s.boltAnim = 0;
            s.boltSpeed = 100;
            s.dotScale = 100;
            // Clones the shared default order arrays so the returned object never writes into
            // Prefs' own arrays.
            s.outOrder = (int[]) Prefs.OUT_DEFAULT_ORDER.clone();
            s.perfOrder = (int[]) Prefs.PERF_DEFAULT_ORDER.clone();
            s.typeWeight = 600;
            s.trackAlpha = 56;
            s.setFontPath("");
            s.debugLog = false;
            return s;
        }

        /**
         * Returns null when the key is absent, otherwise the stored int as a decimal string, so 42
         * becomes "42"; SharedPreferences throws ClassCastException if the key holds a non-int
         * value.
         */
        private final String packedAsString(SharedPreferences sp, String k) {
            if (!sp.contains(k)) {
                return null;
            }
            return String.valueOf(sp.getInt(k, 0));
        }

        /**
         * Bundle counterpart of the method above; a missing key gives null, which migrateLayout
         * receives as "no old slot data".
         */
        private final String packedAsString(Bundle b, String k) {
            if (!b.containsKey(k)) {
                return null;
            }
            return String.valueOf(b.getInt(k, 0));
        }

        // Per-style layout first, then the shared key (style 2 only), else migrate the old packed slots.
        private final String readRingLayout(SharedPreferences sp, int trioStyle) {
            // Style-specific key, checked first so that a layout saved for this style wins over
            // any shared or legacy source.
            String perKey = Prefs.styledKey("ring_layout", trioStyle);
            if (sp.contains(perKey)) {
                String nonNullString = sp.getString(perKey, "||");
                // getString can still return null when null was stored, so the default "||" is
                // substituted to keep the result non-null.
                return nonNullString == null ? "||" : nonNullString;
            } else if (trioStyle == 2 && sp.contains("ring_layout")) {
                String nonNullString2 = sp.getString("ring_layout", "||");
                return nonNullString2 == null ? "||" : nonNullString2;
            } else {
                // Neither a styled nor a usable shared layout exists, so the old packed slot ints
                // are turned into strings, or null when absent, and passed to migrateLayout to
                // produce a layout string.
                return Prefs.migrateLayout(packedAsString(sp, "ring_slots_v2"), packedAsString(sp, "ring_slots"));
            }
        }

        /**
         * Same three-step lookup as the SharedPreferences version: styled key, then the plain key
         * for style 2 only, then migration from the packed slots.
         */
        private final String readRingLayout(Bundle b, int trioStyle) {
            String perKey = Prefs.styledKey("ring_layout", trioStyle);
            if (b.containsKey(perKey)) {
                String nonNullBundleString = b.getString(perKey, "||");
                return nonNullBundleString == null ? "||" : nonNullBundleString;
            } else if (trioStyle == 2 && b.containsKey("ring_layout")) {
                String nonNullBundleString2 = b.getString("ring_layout", "||");
                return nonNullBundleString2 == null ? "||" : nonNullBundleString2;
            } else {
                return Prefs.migrateLayout(packedAsString(b, "ring_slots_v2"), packedAsString(b, "ring_slots"));
            }
        }

        /**
         * Reads the styled key when it exists and otherwise the plain base key, with def used when
         * neither is present; for example a value saved only under "show_wifi" still applies to
         * every style.
         */
        private final boolean readStyledBoolean(SharedPreferences sp, String base, boolean def, int trioStyle) {
            String styledKey = Prefs.styledKey(base, trioStyle);
            return sp.getBoolean(sp.contains(styledKey) ? styledKey : base, def);
        }

        /**
         * Same styled-then-base lookup for int values; callers bound the result themselves, as
         * signalMode does with clamp.
         */
        private final int readStyledInt(SharedPreferences sp, String base, int def, int trioStyle) {
            String styledKey = Prefs.styledKey(base, trioStyle);
            return sp.getInt(sp.contains(styledKey) ? styledKey : base, def);
        }

        /**
         * Generic form of the lookup above: it chooses the styled key or the base key and hands
         * the chosen key to read, casting whatever read returns to T without checking.
         */
        private final <T> T readStyled(SharedPreferences sp, String base, int trioStyle, Function1 read) {
            String styledKey = Prefs.styledKey(base, trioStyle);
            return (T) read.invoke(sp.contains(styledKey) ? styledKey : base);
        }

        /**
         * Resolves the network type display mode through three sources in order and bounds the
         * first two to the 0 through 2 range.
         */
        private final int readMobileTypeMode(SharedPreferences sp, int trioStyle) {
            String styledKey = Prefs.styledKey("mobile_type_mode", trioStyle);
            if (sp.contains(styledKey)) {
                return Prefs.clamp(sp.getInt(styledKey, 2), 0, 2);
            }
            // The plain key is trusted only for style 2; other styles skip straight to the legacy
            // boolean.
            if (trioStyle == 2 && sp.contains("mobile_type_mode")) {
                return Prefs.clamp(sp.getInt("mobile_type_mode", 2), 0, 2);
            }
            // Legacy fallback: the old "show_mobile_type" boolean becomes mode 1 when true and 0
            // otherwise, so migrated settings never arrive at mode 2.
            return sp.getBoolean("show_mobile_type", false) ? 1 : 0;
        }

        /**
         * Bundle version of the same three-step resolution, with identical bounds and legacy
         * mapping.
         */
        private final int readMobileTypeMode(Bundle b, int trioStyle) {
            String styledKey = Prefs.styledKey("mobile_type_mode", trioStyle);
            if (b.containsKey(styledKey)) {
                return Prefs.clamp(b.getInt(styledKey, 2), 0, 2);
            }
            if (trioStyle == 2 && b.containsKey("mobile_type_mode")) {
                return Prefs.clamp(b.getInt("mobile_type_mode", 2), 0, 2);
            }
            return b.getBoolean("show_mobile_type", false) ? 1 : 0;
        }

        /**
         * Bundle form of readStyledBoolean; toBundle writes the styled keys, so values from its
         * output take the first branch.
         */
        private final boolean readStyledBoolean(Bundle b, String base, boolean def, int trioStyle) {
            String styledKey = Prefs.styledKey(base, trioStyle);
            return b.getBoolean(b.containsKey(styledKey) ? styledKey : base, def);
        }

        private final int readStyledInt(Bundle b, String base, int def, int trioStyle) {
            String styledKey = Prefs.styledKey(base, trioStyle);
            return b.getInt(b.containsKey(styledKey) ? styledKey : base, def);
        }

        // The legacy key held a px value; divide by the density, assuming 3 when none is known.
        private final int readOutTypeSize(SharedPreferences sp, float density) {
            // The dp key takes priority and is bounded to 8 through 26, so once a dp value has
            // been saved the legacy pixel key is ignored.
            if (sp.contains("out_type_size_dp")) {
                return Prefs.clamp(sp.getInt("out_type_size_dp", 14), 8, 26);
            }
            if (sp.contains(LEGACY_KEY_OUT_TYPE_SIZE)) {
                // Any density that is not strictly positive, including 0, negative values and NaN,
                // falls back to a divisor of 3.
                float divisor = !(density > 0.0f) ? 3.0f : density;
                // A legacy value of 42 px at density 3 gives 14.0, rounded to 14 dp; 44 px at
                // density 2.75 gives 16 dp; the result is still bounded to 8 through 26.
                return Prefs.clamp(MathKt.roundToInt(sp.getInt(LEGACY_KEY_OUT_TYPE_SIZE, LEGACY_DEF_OUT_TYPE_SIZE) / divisor), 8, 26);
            }
            // With neither key present the default 14 is returned, passed through the same bounds
            // as the other branches.
            return Prefs.clamp(14, 8, 26);
        }

        /**
         * Always returns exactly five slots, each a fresh copy; a null source or a missing or null
         * slot becomes an empty array, so a two-slot source yields its two copies followed by
         * three empty arrays.
         */
        public final int[][] copyZones(int[][] src) {
            int[][] d = new int[5][];
            for (int i = 0; i < 5; i++) {
                int[] tmp = null;
                // getOrNull is used instead of indexing, so a source with fewer than five entries
                // contributes null for the rest and entries beyond the fifth are never read.
                int[] z = src == null ? null : (int[]) ArraysKt.getOrNull(src, i);
                if (z != null) {
                    tmp = (int[]) z.clone();
                }
                // An empty array rather than null keeps every slot non-null for callers that
                // iterate the zones.
                d[i] = tmp == null ? new int[0] : tmp;
            }
            return d;
        }

        /**
         * Builds settings from stored preferences; the trio style is resolved first because the
         * styled reads, the layout lookup and the size bounds below all depend on it.
         */
        public final ModuleSettings from(SharedPreferences sp, float density, int trioOverride) {
            ModuleSettings s = new ModuleSettings();
            s.enabled = sp.getBoolean("enabled", true);
            s.mergeIcons = sp.getBoolean("merge_icons", true);
            s.navStyle = Prefs.normalizeNavStyle(sp.getInt("nav_style", 2));
            s.navLabels = Prefs.normalizeNavLabels(sp.getInt("nav_labels", 0));
            // A non-negative override replaces the stored style, letting a caller read the
            // component settings saved for a style that is not the active one.
            s.trioStyle = trioOverride >= 0 ? Prefs.normalizeTrioStyle(trioOverride) : Prefs.normalizeTrioStyle(sp.getInt("trio_style", 0));
            // Visibility and mobile options come from the style-specific key when present,
            // otherwise from the plain key, with the given default when neither exists.
            s.showWifi = readStyledBoolean(sp, "show_wifi", false, s.trioStyle);
            s.showMobile = readStyledBoolean(sp, "show_mobile", true, s.trioStyle);
            s.showMobileActivity = readStyledBoolean(sp, "show_mobile_activity", false, s.trioStyle);
            s.showValue = readStyledBoolean(sp, "show_value", true, s.trioStyle);
            s.showBolt = readStyledBoolean(sp, "show_bolt", true, s.trioStyle);
            // A stored null is turned into the empty string so autoEnabledParts is never null.
            String nonNullString = sp.getString("auto_enabled_parts", "");
            s.autoEnabledParts = nonNullString == null ? "" : nonNullString;
            s.typeHideOnWifi = sp.getBoolean("type_hide_on_wifi", false);
            s.chargingShowsValue = sp.getBoolean("charging_shows_value", false);
            s.perfTempChargingOnly = sp.getBoolean("perf_temp_charging_only", false);
            // Sizes and offsets are bounded here, so for example a stored wifi_scale of 200 would
            // be held to the upper bound 160.
            s.wifiScale = Prefs.clamp(sp.getInt("wifi_scale", 100), 60, 160);
            s.capsuleLength = Prefs.clamp(sp.getInt("capsule_length", 0), -30, 60);
            s.capsuleLeftDx = Prefs.clamp(sp.getInt("capsule_left_dx", 0), -24, 24);
            s.capsuleLeftDy = Prefs.clamp(sp.getInt("capsule_left_dy", 0), -20, 20);
            s.capsuleRightDx = Prefs.clamp(sp.getInt("capsule_right_dx", 0), -24, 24);
            s.capsuleRightDy = Prefs.clamp(sp.getInt("capsule_right_dy", 0), -20, 20);
            s.ringSpacingX = Prefs.clamp(sp.getInt("ring_spacing_x", 0), -10, 20);
            s.ringSpacingY = Prefs.clamp(sp.getInt("ring_spacing_y", 0), -10, 20);
            s.replaceWifiIcon = sp.getBoolean("replace_wifi_icon", false);
            // Fields without public access go through their setters, with the bounds applied
            // before the call.
            s.setStatusIconScale(RangesKt.coerceIn(sp.getInt("status_icon_scale", 100), 50, 120));
            s.setShadeIconScale(RangesKt.coerceIn(sp.getInt("shade_icon_scale", 100), 50, 100));
            s.setStatusBarHeightOffset(RangesKt.coerceIn(sp.getInt("status_bar_height_offset", 0), -8, 16));
            s.setStatusLeftIconSpacing(RangesKt.coerceIn(sp.getInt("status_left_icon_spacing", 0), -3, 8));
            s.setStatusRightIconSpacing(RangesKt.coerceIn(sp.getInt("status_icon_spacing", 0), -3, 8));
            s.setShowBatteryIndicator(sp.getBoolean("show_battery_indicator", true));
            s.setBatteryIconScale(RangesKt.coerceIn(sp.getInt("battery_icon_scale", 100), 50, 130));
            s.setBatteryIconVertical(sp.getBoolean("battery_icon_vertical", false));
            s.setBatteryGreenAbove20(sp.getBoolean("battery_green_above_20", false));
            // Icon colors pass through Prefs.INSTANCE.normalizeIconColor rather than a numeric
            // clamp.
            s.setBatteryIconColor(Prefs.INSTANCE.normalizeIconColor(sp.getInt("battery_icon_color", 0)));
            s.setShowWifiIndicator(sp.getBoolean("show_wifi_indicator", true));
            s.setShowMobileIndicator(sp.getBoolean("show_mobile_indicator", true));
            s.setWifiStyleSwitch(sp.getBoolean("wifi_style_switch", false));
            s.setWifiIconStyle(RangesKt.coerceIn(sp.getInt("wifi_icon_style", 0), 0, 3));
            s.setWifiIconColor(Prefs.INSTANCE.normalizeIconColor(sp.getInt("wifi_icon_color", 0)));
            s.setBluetoothIconColor(Prefs.INSTANCE.normalizeIconColor(sp.getInt("bluetooth_icon_color", 0)));
            s.setBluetoothDeviceIconColor(Prefs.INSTANCE.normalizeIconColor(sp.getInt("bluetooth_device_icon_color", 0)));
            s.setNetworkSpeedScale(RangesKt.coerceIn(sp.getInt("network_speed_scale", 100), 60, 100));
            // Positions outside 0 through 3 are not clamped but reset to 0, so 5 and -1 both
            // become 0.
            int position = sp.getInt("network_speed_position", 0);
            s.setNetworkSpeedPosition(position >= 0 && position < 4 ? position : 0);
            s.replaceStatusIcon = sp.getBoolean("replace_status_icon", false);
            s.hideStatusClock = sp.getBoolean("hide_status_clock", false);
            s.hideAlarmIcon = sp.getBoolean("hide_alarm_icon", false);
            s.hideBluetoothIcon = sp.getBoolean("hide_bluetooth_icon", false);
            s.hidePrivacyChip = sp.getBoolean("hide_privacy_chip", false);
            s.hideSim2 = sp.getBoolean("hide_sim2", false);
            s.screenshotSignal = sp.getBoolean("screenshot_signal", false);
            s.hideNetType = sp.getBoolean("hide_net_type", false);
            s.fiveGaStyle = sp.getInt("five_ga_style", 0);
            s.capsuleThreeCentre = sp.getBoolean("capsule_three_centre", false);
            // Resolved after trioStyle, since both the styled key name and the base-key fallback
            // depend on the style.
            s.mobileTypeMode = readMobileTypeMode(sp, s.trioStyle);
            s.valueCentred = readStyledBoolean(sp, "swap_wifi_value", false, s.trioStyle);
            // The layout string is decoded into zone arrays; the same string is fetched again
            // below for the retired-meter check.
            s.ringZones = Prefs.decodeLayout(readRingLayout(sp, s.trioStyle));
            s.dualSim = readStyledBoolean(sp, "dual_sim_signal", false, s.trioStyle);
            s.signalMode = Prefs.clamp(readStyledInt(sp, "signal_mode", 0, s.trioStyle), 0, 1);
            s.stackedSignal = readStyledBoolean(sp, "stacked_signal", false, s.trioStyle);
            s.showSim1 = readStyledBoolean(sp, "show_sim_1", false, s.trioStyle);
            s.showSim2 = readStyledBoolean(sp, "show_sim_2", false, s.trioStyle);
            // When the raw layout string still refers to a retired meter, SIM 1 display is forced
            // on after the styled read, overriding the stored show_sim_1 value.
            if (Prefs.mentionsRetiredMeter(readRingLayout(sp, s.trioStyle))) {
                s.showSim1 = true;
            }
            s.dataSimOnly = sp.getBoolean("data_sim_only", false);
            s.showPercent = sp.getBoolean("show_percent", false);
            s.capGap = Prefs.clamp(sp.getInt("cap_gap", 100), 0, 100);
            s.perfPower = sp.getBoolean("perf_power", false);
            s.perfRunning = sp.getBoolean("perf_running", false);
            s.setClockSeconds(sp.getBoolean("clock_seconds", false));
            s.clockDate = sp.getBoolean("clock_date", false);
            s.clockWeekday = sp.getBoolean("clock_weekday", false);
            s.clockTopOffsetX = Prefs.clamp(sp.getInt("clock_top_offset_x", 0), -50, 50);
            s.clockBottomOffsetX = Prefs.clamp(sp.getInt("clock_bottom_offset_x", 0), -50, 50);
            s.clockLunarGap = Prefs.clamp(sp.getInt("clock_lunar_gap", 2), 0, 30);
            s.clockRowGap = Prefs.clamp(sp.getInt("clock_row_gap", 0), 0, 16);
            s.clockLunar = sp.getBoolean("clock_lunar", false);
            s.clockDateFormat = sp.getInt("clock_date_format", 0);
            String nonNullString2 = sp.getString("clock_time_pattern", "");
            if (nonNullString2 == null) {
                nonNullString2 = "";
            }
            // Both patterns are cut to at most 64 characters after replacing null with the empty
            // string.
            s.setClockTimePattern(StringsKt.take(nonNullString2, 64));
            String nonNullString3 = sp.getString("clock_date_pattern", "");
            s.setClockDatePattern(StringsKt.take(nonNullString3 == null ? "" : nonNullString3, 64));
            s.setLeftReadouts(sp.getInt("left_readouts", 0));
            s.clockWeekdayFormat = sp.getInt("clock_weekday_format", 0);
            s.clockTimeColorOnDark = sp.getInt("color_clock_time_on_dark", 0);
            s.clockTimeColorOnLight = sp.getInt("color_clock_time_on_light", 0);
            s.clockWeekdayColorOnDark = sp.getInt("color_clock_weekday_on_dark", 0);
            s.clockWeekdayColorOnLight = sp.getInt("color_clock_weekday_on_light", 0);
            s.clockDateColorOnDark = sp.getInt("color_clock_date_on_dark", 0);
            s.clockDateColorOnLight = sp.getInt("color_clock_date_on_light", 0);
            s.clockLunarColorOnDark = sp.getInt("color_clock_lunar_on_dark", 0);
            s.clockLunarColorOnLight = sp.getInt("color_clock_lunar_on_light", 0);
            s.clockWeather = sp.getBoolean("clock_weather", false);
            s.clockWeatherStyle = sp.getInt("clock_weather_style", 0);
            s.clockStyle = sp.getInt("clock_style", 1);
            s.clockWeatherColorOnDark = sp.getInt("color_clock_weather_on_dark", 0);
            s.clockWeatherColorOnLight = sp.getInt("color_clock_weather_on_light", 0);
            // A missing key yields null, which the decoder turns into the default digit colors.
            s.clockDigitColorsOnDark = Prefs.decodeClockDigitColors(sp.getString("clock_digit_colors", null));
            s.clockDigitColorsOnLight = Prefs.decodeClockDigitColors(sp.getString("clock_digit_colors_light", null));
            s.shadeHidePower = sp.getBoolean("shade_hide_cc_power", false);
            s.shadeHideBell = sp.getBoolean("shade_hide_notif_bell", false);
            s.shadeLunar = sp.getBoolean("shade_lunar", false);
            s.shadeWeather = sp.getBoolean("shade_weather", false);
            s.shadeWeatherPosition = sp.getInt("shade_weather_position", 1);
            s.shadeWeatherStyle = sp.getInt("shade_weather_style", 0);
            // Scope is normalized through Prefs rather than clamped to fixed bounds.
            s.effectiveScope = Prefs.normalizeScope(sp.getInt("effective_scope", 0));
            s.capsuleNoScale = sp.getBoolean("capsule_no_scale", false);
            s.hideHdVolte = sp.getBoolean("hide_hd_volte", false);
            s.hideHdVowifi = sp.getBoolean("hide_hd_vowifi", false);
            s.ccSliderLongPress = sp.getBoolean("cc_slider_long_press", false);
            s.btBatteryMode = sp.getInt("bt_battery_mode", 0);
            s.shadeHideChargeNotif = sp.getBoolean("shade_hide_charge_notif", false);
            s.shadeHideHotspotNotif = sp.getBoolean("shade_hide_hotspot_notif", false);
            s.shadeHideAdbNotif = sp.getBoolean("shade_hide_adb_notif", false);
            s.shadeWeatherClick = sp.getInt("shade_weather_click", 1);
            s.perfTemp = sp.getBoolean("perf_temp", false);
            s.perfFps = sp.getBoolean("perf_fps", false);
            s.perfCurrent = sp.getBoolean("perf_current", false);
            s.perfVoltage = sp.getBoolean("perf_voltage", false);
            s.perfSignal = sp.getBoolean("perf_signal", false);
            // Only 0 and 1 are allowed; anything else is bounded back into that range.
            s.currentUnit = RangesKt.coerceIn(sp.getInt("current_unit", 1), 0, 1);
            s.currentPositive = sp.getBoolean("current_positive", true);
            s.perfScale = Prefs.clamp(sp.getInt("perf_scale_pct", 100), 60, 150);
            s.perfWeight = Prefs.clamp(sp.getInt("perf_weight", 600), 100, 900);
            s.perfLineGap = Prefs.clamp(sp.getInt("perf_line_gap", 0), 0, 12);
            s.perfRefreshSec = Prefs.clamp(sp.getInt("perf_refresh_sec", 10), 1, 120);
            s.glyphScale = Prefs.clamp(sp.getInt("glyph_scale_pct", 100), 60, 130);
            s.roleColors = sp.getBoolean("role_colors", true);
            s.criticalOnDark = sp.getInt("color_critical_on_dark", -50384);
            s.criticalOnLight = sp.getInt("color_critical_on_light", -50384);
            s.chargingOnDark = sp.getInt("color_charging_on_dark", -13252775);
            s.chargingOnLight = sp.getInt("color_charging_on_light", -14708931);
            s.lowOnDark = sp.getInt("color_low_on_dark", -870144);
            s.lowOnLight = sp.getInt("color_low_on_light", -3565824);
            s.roleColorsTemp = sp.getBoolean("role_colors_temp", false);
            s.tempThreshold = Prefs.clamp(sp.getInt("temp_threshold", 40), 30, 60);
            s.highTempOnDark = sp.getInt("color_high_temp_on_dark", -47814);
            s.highTempOnLight = sp.getInt("color_high_temp_on_light", -50384);
            s.lowThreshold = Prefs.clamp(sp.getInt("low_threshold", 20), 5, 50);
            s.ringStroke = Prefs.clamp(sp.getInt("ring_stroke", 14), 4, 20);
            s.arcStroke = Prefs.clamp(sp.getInt("arc_stroke", 7), 3, 16);
            // The upper bound depends on the style through Prefs.maxValueSize, so the same stored
            // size can be capped differently for different styles.
            s.valueSize = Prefs.clamp(sp.getInt("value_size", 36), 16, Prefs.maxValueSize(s.trioStyle));
            s.valueWeight = Prefs.clamp(sp.getInt("value_weight", 600), 100, 900);
            // When clock_size is missing it defaults to the already-bounded valueSize, and
            // clockWeight likewise to valueWeight, so valueSize and valueWeight must be read
            // before these lines.
            s.clockSize = Prefs.clamp(sp.getInt("clock_size", s.valueSize), 16, Prefs.maxClockSize(s.trioStyle));
            s.clockWeight = Prefs.clamp(sp.getInt("clock_weight", s.valueWeight), 100, 900);
            s.typeSize = Prefs.clamp(sp.getInt("type_size", 36), 16, Prefs.maxTypeSize(s.trioStyle));
            // Delegates to readOutTypeSize so the dp key wins and the legacy pixel key is
            // converted with the given density.
            s.outTypeSize = readOutTypeSize(sp, density);
            s.setOutDotSize(Prefs.clamp(sp.getInt("out_dot_size_pct", 100), 40, 180));
            s.setOutBarWidth(Prefs.clamp(sp.getInt("out_bar_width_pct", 100), 40, 200));
            s.setOutBarPitch(Prefs.clamp(sp.getInt("out_bar_pitch_pct", 100), 60, 200));
            s.setStackStyle(RangesKt.coerceIn(sp.getInt("stack_style", 0), 0, 1));
            // Ring stack style and stack label are stored as read, with no bounds applied.
            s.setRingStackStyle(sp.getInt("ring_stack_style", 0));
            s.setStackLabel(sp.getInt("stack_label", 1));
            s.setAntiBurnIn(sp.getBoolean("anti_burn_in", true));
            s.setSignalColumns(Prefs.clamp(sp.getInt("signal_columns", 4), 4, 5));
            String nonNullString4 = sp.getString("font_path", "");
            s.setFontPath(nonNullString4 == null ? "" : nonNullString4);
            // A missing decor key gives null to DecorSettings.Companion.read, which supplies the
            // decor for that case.
            s.setDecor$app(DecorSettings.Companion.read(sp.getString("appearance_decor", null)));
            s.outSignalSize = Prefs.clamp(sp.getInt("out_signal_size_dp", 16), 6, 20);
            s.outTypeMarginLeft = Prefs.clamp(sp.getInt("out_type_margin_left_dp", 2), 0, 16);
            s.outTypeMarginRight = Prefs.clamp(sp.getInt("out_type_margin_right_dp", 2), 0, 16);
            s.outSignalMargin = Prefs.clamp(sp.getInt("out_signal_margin_dp", 2), 0, 16);
            s.typeSuffixScale = Prefs.clamp(sp.getInt("type_suffix_scale", 65), 50, 100);
            s.boltScale = Prefs.clamp(sp.getInt("bolt_scale", 100), 60, 160);
            s.boltAnim = Prefs.clamp(sp.getInt("bolt_anim", 0), 0, 3);
            s.boltSpeed = Prefs.clamp(sp.getInt("bolt_speed", 100), 50, 200);
            s.dotScale = Prefs.clamp(sp.getInt("dot_scale", 100), 50, 160);
            // Orders are decoded from comma-separated strings, with the default strings used when
            // the key is missing.
            s.outOrder = Prefs.decodeOutOrder(sp.getString("out_ring_order", "1,2,3"));
            s.perfOrder = Prefs.decodePerfOrder(sp.getString("perf_order", "1,2,3,4,5,6,7"));
            s.typeWeight = Prefs.clamp(sp.getInt("type_weight", 600), 100, 900);
            s.trackAlpha = Prefs.clamp(sp.getInt("track_alpha", 56), 0, 255);
            s.debugLog = sp.getBoolean("debug_log", false);
            return s;
        }

        /**
         * Passes -1 as the override so the stored "trio_style" is used.
         */
        public final ModuleSettings from(SharedPreferences sp, float density) {
            return from(sp, density, -1);
        }

        /**
         * Assumes density 3, which only affects conversion of the legacy pixel type size.
         */
        public final ModuleSettings from(SharedPreferences sp) {
            return from(sp, 3.0f);
        }

        /**
         * Bundle counterpart of from; a null bundle yields defaults(), and there is no style
         * override or density parameter.
         */
        public final ModuleSettings fromBundle(Bundle b) {
            if (b == null) {
                return defaults();
            }
            ModuleSettings s = new ModuleSettings();
            s.enabled = b.getBoolean("enabled", true);
            s.mergeIcons = b.getBoolean("merge_icons", true);
            s.navStyle = Prefs.normalizeNavStyle(b.getInt("nav_style", 2));
            s.navLabels = Prefs.normalizeNavLabels(b.getInt("nav_labels", 0));
            // The style always comes from the bundle here, so toBundle output is read back for the
            // same style it was written with.
            s.trioStyle = Prefs.normalizeTrioStyle(b.getInt("trio_style", 0));
            s.showWifi = readStyledBoolean(b, "show_wifi", false, s.trioStyle);
            s.showMobile = readStyledBoolean(b, "show_mobile", true, s.trioStyle);
            s.showMobileActivity = readStyledBoolean(b, "show_mobile_activity", false, s.trioStyle);
            s.showValue = readStyledBoolean(b, "show_value", true, s.trioStyle);
            s.showBolt = readStyledBoolean(b, "show_bolt", true, s.trioStyle);
            String nonNullString = b.getString("auto_enabled_parts", "");
            s.autoEnabledParts = nonNullString == null ? "" : nonNullString;
            s.typeHideOnWifi = b.getBoolean("type_hide_on_wifi", false);
            s.chargingShowsValue = b.getBoolean("charging_shows_value", false);
            s.perfTempChargingOnly = b.getBoolean("perf_temp_charging_only", false);
            s.wifiScale = Prefs.clamp(b.getInt("wifi_scale", 100), 60, 160);
            s.capsuleLength = Prefs.clamp(b.getInt("capsule_length", 0), -30, 60);
            s.capsuleLeftDx = Prefs.clamp(b.getInt("capsule_left_dx", 0), -24, 24);
            s.capsuleLeftDy = Prefs.clamp(b.getInt("capsule_left_dy", 0), -20, 20);
            s.capsuleRightDx = Prefs.clamp(b.getInt("capsule_right_dx", 0), -24, 24);
            s.capsuleRightDy = Prefs.clamp(b.getInt("capsule_right_dy", 0), -20, 20);
            s.ringSpacingX = Prefs.clamp(b.getInt("ring_spacing_x", 0), -10, 20);
            s.ringSpacingY = Prefs.clamp(b.getInt("ring_spacing_y", 0), -10, 20);
            s.replaceWifiIcon = b.getBoolean("replace_wifi_icon", false);
            s.setStatusIconScale(RangesKt.coerceIn(b.getInt("status_icon_scale", 100), 50, 120));
            s.setShadeIconScale(RangesKt.coerceIn(b.getInt("shade_icon_scale", 100), 50, 100));
            s.setStatusBarHeightOffset(RangesKt.coerceIn(b.getInt("status_bar_height_offset", 0), -8, 16));
            s.setStatusLeftIconSpacing(RangesKt.coerceIn(b.getInt("status_left_icon_spacing", 0), -3, 8));
            s.setStatusRightIconSpacing(RangesKt.coerceIn(b.getInt("status_icon_spacing", 0), -3, 8));
            s.setShowBatteryIndicator(b.getBoolean("show_battery_indicator", true));
            s.setBatteryIconScale(RangesKt.coerceIn(b.getInt("battery_icon_scale", 100), 50, 130));
            s.setBatteryIconVertical(b.getBoolean("battery_icon_vertical", false));
            s.setBatteryGreenAbove20(b.getBoolean("battery_green_above_20", false));
            s.setBatteryIconColor(Prefs.INSTANCE.normalizeIconColor(b.getInt("battery_icon_color", 0)));
            s.setShowWifiIndicator(b.getBoolean("show_wifi_indicator", true));
            s.setShowMobileIndicator(b.getBoolean("show_mobile_indicator", true));
            s.setWifiStyleSwitch(b.getBoolean("wifi_style_switch", false));
            s.setWifiIconStyle(RangesKt.coerceIn(b.getInt("wifi_icon_style", 0), 0, 3));
            s.setWifiIconColor(Prefs.INSTANCE.normalizeIconColor(b.getInt("wifi_icon_color", 0)));
            s.setBluetoothIconColor(Prefs.INSTANCE.normalizeIconColor(b.getInt("bluetooth_icon_color", 0)));
            s.setBluetoothDeviceIconColor(Prefs.INSTANCE.normalizeIconColor(b.getInt("bluetooth_device_icon_color", 0)));
            s.setNetworkSpeedScale(RangesKt.coerceIn(b.getInt("network_speed_scale", 100), 60, 100));
            int position = b.getInt("network_speed_position", 0);
            s.setNetworkSpeedPosition(position >= 0 && position < 4 ? position : 0);
            s.replaceStatusIcon = b.getBoolean("replace_status_icon", false);
            s.hideStatusClock = b.getBoolean("hide_status_clock", false);
            s.hideAlarmIcon = b.getBoolean("hide_alarm_icon", false);
            s.hideBluetoothIcon = b.getBoolean("hide_bluetooth_icon", false);
            s.hidePrivacyChip = b.getBoolean("hide_privacy_chip", false);
            s.hideSim2 = b.getBoolean("hide_sim2", false);
            s.screenshotSignal = b.getBoolean("screenshot_signal", false);
            s.hideNetType = b.getBoolean("hide_net_type", false);
            s.fiveGaStyle = b.getInt("five_ga_style", 0);
            s.capsuleThreeCentre = b.getBoolean("capsule_three_centre", false);
            s.mobileTypeMode = readMobileTypeMode(b, s.trioStyle);
            s.valueCentred = readStyledBoolean(b, "swap_wifi_value", false, s.trioStyle);
            s.ringZones = Prefs.decodeLayout(readRingLayout(b, s.trioStyle));
            s.dualSim = readStyledBoolean(b, "dual_sim_signal", false, s.trioStyle);
            s.signalMode = Prefs.clamp(readStyledInt(b, "signal_mode", 0, s.trioStyle), 0, 1);
            s.stackedSignal = readStyledBoolean(b, "stacked_signal", false, s.trioStyle);
            s.showSim1 = readStyledBoolean(b, "show_sim_1", false, s.trioStyle);
            s.showSim2 = readStyledBoolean(b, "show_sim_2", false, s.trioStyle);
            s.dataSimOnly = b.getBoolean("data_sim_only", false);
            s.showPercent = b.getBoolean("show_percent", false);
            s.capGap = Prefs.clamp(b.getInt("cap_gap", 100), 0, 100);
            s.perfPower = b.getBoolean("perf_power", false);
            s.perfRunning = b.getBoolean("perf_running", false);
            s.setClockSeconds(b.getBoolean("clock_seconds", false));
            s.clockDate = b.getBoolean("clock_date", false);
            s.clockWeekday = b.getBoolean("clock_weekday", false);
            s.clockTopOffsetX = Prefs.clamp(b.getInt("clock_top_offset_x", 0), -50, 50);
            s.clockBottomOffsetX = Prefs.clamp(b.getInt("clock_bottom_offset_x", 0), -50, 50);
            s.clockLunarGap = Prefs.clamp(b.getInt("clock_lunar_gap", 2), 0, 30);
            s.clockRowGap = Prefs.clamp(b.getInt("clock_row_gap", 0), 0, 16);
            s.clockLunar = b.getBoolean("clock_lunar", false);
            s.clockDateFormat = b.getInt("clock_date_format", 0);
            String nonNullString2 = b.getString("clock_time_pattern", "");
            if (nonNullString2 == null) {
                nonNullString2 = "";
            }
            s.setClockTimePattern(StringsKt.take(nonNullString2, 64));
            String nonNullString3 = b.getString("clock_date_pattern", "");
            s.setClockDatePattern(StringsKt.take(nonNullString3 == null ? "" : nonNullString3, 64));
            s.setLeftReadouts(b.getInt("left_readouts", 0));
            s.clockWeekdayFormat = b.getInt("clock_weekday_format", 0);
            // The fallback is the fresh instance's current field value, which is the field's
            // initial value, since nothing has assigned it yet.
            s.clockTimeColorOnDark = b.getInt("color_clock_time_on_dark", s.clockTimeColorOnDark);
            s.clockTimeColorOnLight = b.getInt("color_clock_time_on_light", s.clockTimeColorOnLight);
            s.clockWeekdayColorOnDark = b.getInt("color_clock_weekday_on_dark", 0);
            s.clockWeekdayColorOnLight = b.getInt("color_clock_weekday_on_light", 0);
            s.clockDateColorOnDark = b.getInt("color_clock_date_on_dark", 0);
            s.clockDateColorOnLight = b.getInt("color_clock_date_on_light", 0);
            s.clockLunarColorOnDark = b.getInt("color_clock_lunar_on_dark", 0);
            s.clockLunarColorOnLight = b.getInt("color_clock_lunar_on_light", 0);
            s.clockWeather = b.getBoolean("clock_weather", false);
            s.clockWeatherStyle = b.getInt("clock_weather_style", 0);
            s.clockStyle = b.getInt("clock_style", 1);
            s.clockWeatherColorOnDark = b.getInt("color_clock_weather_on_dark", 0);
            s.clockWeatherColorOnLight = b.getInt("color_clock_weather_on_light", 0);
            // Bundle.getString without a default returns null for a missing key, which the decoder
            // maps to the default colors.
            s.clockDigitColorsOnDark = Prefs.decodeClockDigitColors(b.getString("clock_digit_colors"));
            s.clockDigitColorsOnLight = Prefs.decodeClockDigitColors(b.getString("clock_digit_colors_light"));
            s.shadeHidePower = b.getBoolean("shade_hide_cc_power", false);
            s.shadeHideBell = b.getBoolean("shade_hide_notif_bell", false);
            s.shadeLunar = b.getBoolean("shade_lunar", false);
            s.shadeWeather = b.getBoolean("shade_weather", false);
            s.shadeWeatherStyle = b.getInt("shade_weather_style", 0);
            s.shadeWeatherPosition = b.getInt("shade_weather_position", 1);
            s.shadeWeatherClick = b.getInt("shade_weather_click", 1);
            s.effectiveScope = Prefs.normalizeScope(b.getInt("effective_scope", 0));
            s.capsuleNoScale = b.getBoolean("capsule_no_scale", false);
            s.hideHdVolte = b.getBoolean("hide_hd_volte", false);
            s.hideHdVowifi = b.getBoolean("hide_hd_vowifi", false);
            s.ccSliderLongPress = b.getBoolean("cc_slider_long_press", false);
            s.btBatteryMode = b.getInt("bt_battery_mode", 0);
            s.shadeHideChargeNotif = b.getBoolean("shade_hide_charge_notif", false);
            s.shadeHideHotspotNotif = b.getBoolean("shade_hide_hotspot_notif", false);
            s.shadeHideAdbNotif = b.getBoolean("shade_hide_adb_notif", false);
            s.perfSignal = b.getBoolean("perf_signal", false);
            s.perfTemp = b.getBoolean("perf_temp", false);
            s.perfFps = b.getBoolean("perf_fps", false);
            s.perfCurrent = b.getBoolean("perf_current", false);
            s.perfVoltage = b.getBoolean("perf_voltage", false);
            s.currentUnit = RangesKt.coerceIn(b.getInt("current_unit", 1), 0, 1);
            s.currentPositive = b.getBoolean("current_positive", true);
            s.perfScale = Prefs.clamp(b.getInt("perf_scale_pct", 100), 60, 150);
            s.perfWeight = Prefs.clamp(b.getInt("perf_weight", 600), 100, 900);
            s.perfLineGap = Prefs.clamp(b.getInt("perf_line_gap", 0), 0, 12);
            s.perfRefreshSec = Prefs.clamp(b.getInt("perf_refresh_sec", 10), 1, 120);
            s.glyphScale = Prefs.clamp(b.getInt("glyph_scale_pct", 100), 60, 130);
            s.roleColors = b.getBoolean("role_colors", true);
            s.criticalOnDark = b.getInt("color_critical_on_dark", -50384);
            s.criticalOnLight = b.getInt("color_critical_on_light", -50384);
            s.chargingOnDark = b.getInt("color_charging_on_dark", -13252775);
            s.chargingOnLight = b.getInt("color_charging_on_light", -14708931);
            s.lowOnDark = b.getInt("color_low_on_dark", -870144);
            s.lowOnLight = b.getInt("color_low_on_light", -3565824);
            s.roleColorsTemp = b.getBoolean("role_colors_temp", false);
            s.tempThreshold = Prefs.clamp(b.getInt("temp_threshold", 40), 30, 60);
            s.highTempOnDark = b.getInt("color_high_temp_on_dark", -47814);
            s.highTempOnLight = b.getInt("color_high_temp_on_light", -50384);
            s.lowThreshold = Prefs.clamp(b.getInt("low_threshold", 20), 5, 50);
            s.ringStroke = Prefs.clamp(b.getInt("ring_stroke", 14), 4, 20);
            s.arcStroke = Prefs.clamp(b.getInt("arc_stroke", 7), 3, 16);
            s.valueSize = Prefs.clamp(b.getInt("value_size", 36), 16, Prefs.maxValueSize(s.trioStyle));
            s.valueWeight = Prefs.clamp(b.getInt("value_weight", 600), 100, 900);
            s.clockSize = Prefs.clamp(b.getInt("clock_size", s.valueSize), 16, Prefs.maxClockSize(s.trioStyle));
            s.clockWeight = Prefs.clamp(b.getInt("clock_weight", s.valueWeight), 100, 900);
            s.typeSize = Prefs.clamp(b.getInt("type_size", 36), 16, Prefs.maxTypeSize(s.trioStyle));
            // Only the dp key is read here; the legacy pixel key and density conversion apply only
            // to the SharedPreferences reader.
            s.outTypeSize = Prefs.clamp(b.getInt("out_type_size_dp", 14), 8, 26);
            s.setOutDotSize(Prefs.clamp(b.getInt("out_dot_size_pct", 100), 40, 180));
            s.setOutBarWidth(Prefs.clamp(b.getInt("out_bar_width_pct", 100), 40, 200));
            s.setOutBarPitch(Prefs.clamp(b.getInt("out_bar_pitch_pct", 100), 60, 200));
            s.setStackStyle(RangesKt.coerceIn(b.getInt("stack_style", 0), 0, 1));
            s.setRingStackStyle(b.getInt("ring_stack_style", 0));
            s.setStackLabel(b.getInt("stack_label", 1));
            s.setAntiBurnIn(b.getBoolean("anti_burn_in", true));
            s.setSignalColumns(Prefs.clamp(b.getInt("signal_columns", 4), 4, 5));
            String nonNullString4 = b.getString("font_path", "");
            s.setFontPath(nonNullString4 == null ? "" : nonNullString4);
            // A missing "appearance_decor" gives null to the decor reader, as in the
            // SharedPreferences path.
            s.setDecor$app(DecorSettings.Companion.read(b.getString("appearance_decor")));
            s.outSignalSize = Prefs.clamp(b.getInt("out_signal_size_dp", 16), 6, 20);
            s.outTypeMarginLeft = Prefs.clamp(b.getInt("out_type_margin_left_dp", 2), 0, 16);
            s.outTypeMarginRight = Prefs.clamp(b.getInt("out_type_margin_right_dp", 2), 0, 16);
            s.outSignalMargin = Prefs.clamp(b.getInt("out_signal_margin_dp", 2), 0, 16);
            s.typeSuffixScale = Prefs.clamp(b.getInt("type_suffix_scale", 65), 50, 100);
            s.boltScale = Prefs.clamp(b.getInt("bolt_scale", 100), 60, 160);
            s.boltAnim = Prefs.clamp(b.getInt("bolt_anim", 0), 0, 3);
            s.boltSpeed = Prefs.clamp(b.getInt("bolt_speed", 100), 50, 200);
            s.dotScale = Prefs.clamp(b.getInt("dot_scale", 100), 50, 160);
            s.outOrder = Prefs.decodeOutOrder(b.getString("out_ring_order", "1,2,3"));
            s.perfOrder = Prefs.decodePerfOrder(b.getString("perf_order", "1,2,3,4,5,6,7"));
            s.typeWeight = Prefs.clamp(b.getInt("type_weight", 600), 100, 900);
            s.trackAlpha = Prefs.clamp(b.getInt("track_alpha", 56), 0, 255);
            s.debugLog = b.getBoolean("debug_log", false);
            return s;
        }

        // Applies only the keys present in the bundle on top of a copy of cur (or the defaults).
        public final ModuleSettings fromBundle(Bundle b, ModuleSettings cur) throws CloneNotSupportedException {
            // The overlay target starts as a copy of cur, or as defaults() when cur is null, so
            // the caller's object is never changed.
            ModuleSettings copy;
            if (cur == null || (copy = cur.copy()) == null) {
                copy = defaults();
            }
            if (b != null) {
                // The whole bundle is parsed once, giving every field a bounded value; only the
                // fields whose keys appear in the bundle are then taken from it.
                // Styled keys are read for the style in force: the bundle's, else the copy's.
                Bundle styled = new Bundle(b);
                if (!b.containsKey("trio_style")) styled.putInt("trio_style", copy.trioStyle);
                ModuleSettings parsed = fromBundle(styled);
                // Keys are applied one at a time; unknown keys make applyKeyFrom return false and
                // are skipped, and absent keys leave the copied values from cur in place.
                for (String str : b.keySet()) {
                    copy.applyKeyFrom(parsed, str);
                }
            }
            return copy;
        }
    }
}
