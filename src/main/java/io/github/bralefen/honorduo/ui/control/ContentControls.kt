/*
 * The switches, choices and icon colours of the settings sheets. Each ContentControl names one
 * stored setting, the part whose sheet shows it, its title and summary, how it reads from
 * ModuleSettings (a Boolean makes a switch, an Int with options a choice, an Int without them an
 * icon colour) and, for a choice, the label and stored value of each option; a multi-choice stores
 * the bits of the chosen options, and a switch over an Int setting stores values[0] when off and
 * values[1] when on. ContentControlRow draws one and writes its change through updateStore under
 * the key that ModuleSettings reads (the capsule style's own key for a styled one);
 * contentControlsFor lists a part's controls in declaration order.
 */
package io.github.bralefen.honorduo.ui.control

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.res.stringResource
import io.github.bralefen.honorduo.R
import io.github.bralefen.honorduo.model.ModuleSettings
import io.github.bralefen.honorduo.model.Prefs
import io.github.bralefen.honorduo.ui.component.GlassDropdownPreference
import io.github.bralefen.honorduo.ui.component.GlassMultiDropdownPreference
import io.github.bralefen.honorduo.ui.component.IconColorPreferenceKt
import io.github.bralefen.honorduo.ui.component.GlassSwitch
import io.github.bralefen.honorduo.ui.component.settingsItemMargin
import io.github.bralefen.honorduo.ui.manager.SettingsStore

enum class ContentControl(
    val owner: SettingsPart,
    private val key: String,
    val titleRes: Int,
    val summaryRes: Int?,
    val read: (ModuleSettings) -> Any,
    val options: IntArray? = null,
    val values: IntArray? = null,
    val multi: Boolean = false,
) {
    Enabled(SettingsPart.Appearance, Prefs.KEY_ENABLED, R.string.master_module_title, null, { it.enabled }),
    MergeIcons(SettingsPart.Appearance, Prefs.KEY_MERGE_ICONS, R.string.master_title, R.string.merge_icons_summary, { it.mergeIcons }),
    ReplaceStatusIcon(SettingsPart.Appearance, Prefs.KEY_REPLACE_STATUS_ICON, R.string.replace_status_icon_title, R.string.replace_status_icon_summary, { it.replaceStatusIcon }),
    HideStatusClock(SettingsPart.Appearance, Prefs.KEY_HIDE_STATUS_CLOCK, R.string.hide_status_clock_title, R.string.hide_status_clock_summary, { it.hideStatusClock }),
    HideAlarmIcon(SettingsPart.Appearance, Prefs.KEY_HIDE_ALARM_ICON, R.string.hide_alarm_icon_title, R.string.hide_alarm_icon_summary, { it.hideAlarmIcon }),
    HideBluetoothIcon(SettingsPart.Appearance, Prefs.KEY_HIDE_BLUETOOTH_ICON, R.string.hide_bluetooth_icon_title, R.string.hide_bluetooth_icon_summary, { it.hideBluetoothIcon }),
    HidePrivacyChip(SettingsPart.Appearance, Prefs.KEY_HIDE_PRIVACY_CHIP, R.string.hide_privacy_chip_title, R.string.hide_privacy_chip_summary, { it.hidePrivacyChip }),
    HideHdVolte(SettingsPart.Appearance, Prefs.KEY_HIDE_HD_VOLTE, R.string.hide_hd_volte_title, R.string.hide_hd_volte_summary, { it.hideHdVolte }),
    HideHdVowifi(SettingsPart.Appearance, Prefs.KEY_HIDE_HD_VOWIFI, R.string.hide_hd_vowifi_title, R.string.hide_hd_vowifi_summary, { it.hideHdVowifi }),
    AntiBurnIn(SettingsPart.Appearance, Prefs.KEY_ANTI_BURN_IN, R.string.anti_burn_in_title, R.string.anti_burn_in_summary, { it.antiBurnIn }),
    EffectiveScope(
        SettingsPart.Appearance, Prefs.KEY_EFFECTIVE_SCOPE, R.string.effective_scope_title, null, { it.effectiveScope },
        intArrayOf(R.string.scope_option_cc, R.string.scope_option_shade, R.string.scope_option_keyguard),
        intArrayOf(Prefs.SCOPE_BIT_CC, Prefs.SCOPE_BIT_SHADE, Prefs.SCOPE_BIT_KEYGUARD), multi = true,
    ),
    CapsuleNoScale(SettingsPart.Appearance, Prefs.KEY_CAPSULE_NO_SCALE, R.string.capsule_no_scale_title, R.string.capsule_no_scale_summary, { it.capsuleNoScale }),
    BluetoothIconColor(SettingsPart.Appearance, Prefs.KEY_BLUETOOTH_ICON_COLOR, R.string.bluetooth_icon_color_title, null, { it.bluetoothIconColor }),
    BluetoothDeviceIconColor(SettingsPart.Appearance, Prefs.KEY_BLUETOOTH_DEVICE_ICON_COLOR, R.string.bluetooth_device_icon_color_title, null, { it.bluetoothDeviceIconColor }),

    Style(
        SettingsPart.Trio, Prefs.KEY_TRIO_STYLE, R.string.trio_style_title, null, { it.trioStyle },
        intArrayOf(R.string.trio_style_ring, R.string.trio_style_capsule), intArrayOf(Prefs.STYLE_RING, Prefs.STYLE_CAPSULE),
    ),
    CapsuleThreeCentre(SettingsPart.Trio, Prefs.KEY_CAPSULE_THREE_CENTRE, R.string.capsule_three_centre_title, R.string.capsule_three_centre_summary, { it.capsuleThreeCentre }),

    Value(SettingsPart.Battery, Prefs.KEY_SHOW_VALUE, R.string.show_value_title, R.string.show_value_summary, { it.showValue }),
    ShowPercent(SettingsPart.Battery, Prefs.KEY_SHOW_PERCENT, R.string.show_percent_title, null, { it.showPercent }),
    ChargingShowsValue(SettingsPart.Battery, Prefs.KEY_CHARGING_SHOWS_VALUE, R.string.charging_shows_value_title, R.string.charging_shows_value_summary, { it.chargingShowsValue }),
    ShowBatteryIndicator(SettingsPart.Battery, Prefs.KEY_SHOW_BATTERY_INDICATOR, R.string.show_battery_indicator_title, R.string.status_indicator_summary, { it.showBatteryIndicator }),
    BatteryIconVertical(SettingsPart.Battery, Prefs.KEY_BATTERY_ICON_VERTICAL, R.string.battery_icon_vertical_title, R.string.battery_icon_vertical_summary, { it.batteryIconVertical }),
    BatteryGreenAbove20(SettingsPart.Battery, Prefs.KEY_BATTERY_GREEN_ABOVE_20, R.string.battery_green_above_20_title, R.string.battery_green_above_20_summary, { it.batteryGreenAbove20 }),
    RoleColors(SettingsPart.Battery, Prefs.KEY_ROLE_COLORS, R.string.color_role_title, null, { it.roleColors }),
    BatteryIconColor(SettingsPart.Battery, Prefs.KEY_BATTERY_ICON_COLOR, R.string.battery_icon_color_title, R.string.battery_icon_color_summary, { it.batteryIconColor }),
    // The Battery sheet holds the bolt's sliders, the speed among them, which the animation enables.
    BoltAnim(
        SettingsPart.Battery, Prefs.KEY_BOLT_ANIM, R.string.bolt_anim_enabled_title, R.string.bolt_anim_summary, { it.boltAnim != Prefs.BOLT_ANIM_OFF },
        values = intArrayOf(Prefs.BOLT_ANIM_OFF, Prefs.BOLT_ANIM_PULSE),
    ),
    BoltAnimStyle(
        SettingsPart.Battery, Prefs.KEY_BOLT_ANIM, R.string.bolt_anim_style_title, null, { it.boltAnim },
        intArrayOf(R.string.bolt_anim_pulse, R.string.bolt_anim_flow, R.string.bolt_anim_spark),
        intArrayOf(Prefs.BOLT_ANIM_PULSE, Prefs.BOLT_ANIM_FLOW, Prefs.BOLT_ANIM_SPARK),
    ),

    Bolt(SettingsPart.Bolt, Prefs.KEY_SHOW_BOLT, R.string.show_bolt_title, R.string.show_bolt_summary, { it.showBolt }),

    ShowWifi(SettingsPart.Wifi, Prefs.KEY_SHOW_WIFI, R.string.show_wifi_title, R.string.show_wifi_summary, { it.showWifi }),
    ReplaceWifiIcon(SettingsPart.Wifi, Prefs.KEY_REPLACE_WIFI_ICON, R.string.replace_wifi_icon_title, R.string.replace_wifi_icon_summary, { it.replaceWifiIcon }),
    WifiStyleSwitch(SettingsPart.Wifi, Prefs.KEY_WIFI_STYLE_SWITCH, R.string.wifi_style_switch_title, R.string.wifi_style_switch_summary, { it.wifiStyleSwitch }),
    ShowWifiIndicator(SettingsPart.Wifi, Prefs.KEY_SHOW_WIFI_INDICATOR, R.string.show_wifi_indicator_title, R.string.status_indicator_summary, { it.showWifiIndicator }),
    // Round, fan and loop are the codes 0 to 2 that WifiIconRenderer draws; Prefs names only the last.
    WifiIconStyle(
        SettingsPart.Wifi, Prefs.KEY_WIFI_ICON_STYLE, R.string.wifi_icon_style_title, null, { it.wifiIconStyle },
        intArrayOf(R.string.wifi_style_round, R.string.wifi_style_fan, R.string.wifi_style_loop, R.string.wifi_style_original),
        intArrayOf(0, 1, 2, Prefs.WIFI_STYLE_ORIGINAL),
    ),
    WifiIconColor(SettingsPart.Wifi, Prefs.KEY_WIFI_ICON_COLOR, R.string.wifi_icon_color_title, R.string.wifi_icon_color_summary, { it.wifiIconColor }),

    Mobile(SettingsPart.Mobile, Prefs.KEY_SHOW_MOBILE, R.string.ring_position_mobile, R.string.show_mobile_summary, { it.showMobile }),
    MobileActivity(SettingsPart.Mobile, Prefs.KEY_SHOW_MOBILE_ACTIVITY, R.string.show_mobile_activity_title, R.string.show_mobile_activity_summary, { it.showMobileActivity }),
    Sim1(SettingsPart.Mobile, Prefs.KEY_SHOW_SIM_1, R.string.show_sim_1_title, R.string.show_sim_1_summary, { it.showSim1 }),
    Sim2(SettingsPart.Mobile, Prefs.KEY_SHOW_SIM_2, R.string.show_sim_2_title, R.string.show_sim_2_summary, { it.showSim2 }),
    SignalMode(
        SettingsPart.Mobile, Prefs.KEY_SIGNAL_MODE, R.string.ring_position_mobile, null, { it.signalMode },
        intArrayOf(R.string.signal_mode_in_ring, R.string.signal_mode_out_ring), intArrayOf(Prefs.SIGNAL_IN_RING, Prefs.SIGNAL_OUT_RING),
    ),
    Stacked(SettingsPart.Mobile, Prefs.KEY_STACKED_SIGNAL, R.string.stacked_signal_title, R.string.stacked_signal_summary, { it.stackedSignal }),
    // OutSignalRenderer.labelAbove puts the label above the bars at 1 and beside them at 0.
    StackLabel(
        SettingsPart.Mobile, Prefs.KEY_STACK_LABEL, R.string.stack_label_title, null, { it.stackLabel },
        intArrayOf(R.string.stack_label_above, R.string.stack_label_left), intArrayOf(Prefs.STACK_LABEL_ABOVE, Prefs.STACK_LABEL_LEFT),
    ),
    RingStackStyle(
        SettingsPart.Mobile, Prefs.KEY_RING_STACK_STYLE, R.string.ring_stack_style_title, null, { it.ringStackStyle },
        intArrayOf(R.string.ring_stack_arc, R.string.ring_stack_flat),
    ),
    StackStyle(
        SettingsPart.Mobile, Prefs.KEY_STACK_STYLE, R.string.stack_style_title, null, { it.stackStyle },
        intArrayOf(R.string.stack_style_dots, R.string.stack_style_rows),
    ),
    SignalColumns(
        SettingsPart.Mobile, Prefs.KEY_SIGNAL_COLUMNS, R.string.signal_columns_title, R.string.signal_columns_summary, { it.signalColumns },
        intArrayOf(R.string.signal_columns_4, R.string.signal_columns_5), intArrayOf(4, 5),
    ),
    DataSimOnly(SettingsPart.Mobile, Prefs.KEY_DATA_SIM_ONLY, R.string.data_sim_only_title, null, { it.dataSimOnly }),
    HideSim2(SettingsPart.Mobile, Prefs.KEY_HIDE_SIM2, R.string.hide_sim2_title, R.string.hide_sim2_summary, { it.hideSim2 }),
    ShowMobileIndicator(SettingsPart.Mobile, Prefs.KEY_SHOW_MOBILE_INDICATOR, R.string.show_mobile_indicator_title, R.string.status_indicator_summary, { it.showMobileIndicator }),

    HideNetType(SettingsPart.Type, Prefs.KEY_HIDE_NET_TYPE, R.string.hide_net_type_title, R.string.hide_net_type_summary, { it.hideNetType }),
    TypeHideOnWifi(SettingsPart.Type, Prefs.KEY_TYPE_HIDE_ON_WIFI, R.string.type_hide_on_wifi_title, R.string.type_hide_on_wifi_summary, { it.typeHideOnWifi }),
    MobileTypeMode(
        SettingsPart.Type, Prefs.KEY_MOBILE_TYPE_MODE, R.string.show_out_type_title, R.string.show_out_type_summary, { it.mobileTypeMode },
        intArrayOf(R.string.readout_position_off, R.string.signal_mode_in_ring, R.string.mobile_type_outside),
        intArrayOf(Prefs.MOBILE_TYPE_OFF, Prefs.MOBILE_TYPE_IN_RING, Prefs.MOBILE_TYPE_OUT_RING),
    ),
    FiveGaStyle(
        SettingsPart.Type, Prefs.KEY_FIVE_GA_STYLE, R.string.five_ga_style_title, R.string.five_ga_style_summary, { it.fiveGaStyle },
        intArrayOf(R.string.five_ga_style_ga, R.string.five_ga_style_a), intArrayOf(Prefs.FIVE_GA_STYLE_GA, Prefs.FIVE_GA_STYLE_A),
    ),

    PerfPower(SettingsPart.Readouts, Prefs.KEY_PERF_POWER, R.string.perf_power_title, R.string.perf_power_summary, { it.perfPower }),
    PerfRunning(SettingsPart.Readouts, Prefs.KEY_PERF_RUNNING, R.string.perf_running_title, R.string.perf_running_summary, { it.perfRunning }),
    PerfTemp(SettingsPart.Readouts, Prefs.KEY_PERF_TEMP, R.string.perf_temp_title, R.string.perf_temp_summary, { it.perfTemp }),
    PerfTempChargingOnly(SettingsPart.Readouts, Prefs.KEY_PERF_TEMP_CHARGING_ONLY, R.string.perf_temp_charging_only_title, R.string.perf_temp_charging_only_summary, { it.perfTempChargingOnly }),
    RoleColorsTemp(SettingsPart.Readouts, Prefs.KEY_ROLE_COLORS_TEMP, R.string.color_role_temp_title, R.string.color_role_temp_summary, { it.roleColorsTemp }),
    PerfCurrent(SettingsPart.Readouts, Prefs.KEY_PERF_CURRENT, R.string.perf_current_title, R.string.perf_reading_common_summary, { it.perfCurrent }),
    CurrentPositive(SettingsPart.Readouts, Prefs.KEY_CURRENT_POSITIVE, R.string.current_positive_title, R.string.current_positive_summary, { it.currentPositive }),
    CurrentUnit(
        SettingsPart.Readouts, Prefs.KEY_CURRENT_UNIT, R.string.current_unit_title, R.string.current_unit_summary, { it.currentUnit },
        intArrayOf(R.string.current_unit_ma, R.string.current_unit_a),
    ),
    PerfVoltage(SettingsPart.Readouts, Prefs.KEY_PERF_VOLTAGE, R.string.perf_voltage_title, R.string.perf_reading_common_summary, { it.perfVoltage }),
    PerfFps(SettingsPart.Readouts, Prefs.KEY_PERF_FPS, R.string.perf_fps_title, R.string.perf_fps_summary, { it.perfFps }),
    PerfSignal(SettingsPart.Readouts, Prefs.KEY_PERF_SIGNAL, R.string.perf_signal_title, R.string.perf_reading_common_summary, { it.perfSignal }),
    BtBattery(
        SettingsPart.Readouts, Prefs.KEY_BT_BATTERY_MODE, R.string.bt_battery_title, R.string.bt_battery_summary, { it.btBatteryMode != Prefs.BT_BATTERY_OFF },
        values = intArrayOf(Prefs.BT_BATTERY_OFF, Prefs.BT_BATTERY_ARC),
    ),
    BtBatteryStyle(
        SettingsPart.Readouts, Prefs.KEY_BT_BATTERY_MODE, R.string.bt_battery_style_title, null, { it.btBatteryMode },
        intArrayOf(R.string.bt_battery_arc, R.string.bt_battery_digit), intArrayOf(Prefs.BT_BATTERY_ARC, Prefs.BT_BATTERY_DIGIT),
    ),
    NetworkSpeedPosition(
        SettingsPart.Readouts, Prefs.KEY_NETWORK_SPEED_POSITION, R.string.network_speed_position_title, null, { it.networkSpeedPosition },
        intArrayOf(R.string.network_speed_restore, R.string.network_speed_right_top, R.string.network_speed_center, R.string.network_speed_left_top),
    ),

    Clock(
        SettingsPart.Clock, Prefs.KEY_CLOCK_STYLE, R.string.clock_layout_style_title, null, { it.clockStyle },
        intArrayOf(R.string.clock_layout_style_classic, R.string.clock_layout_style_balanced),
    ),
    ClockSeconds(SettingsPart.Clock, Prefs.KEY_CLOCK_SECONDS, R.string.clock_seconds_title, R.string.clock_seconds_summary, { it.clockSeconds }),
    ClockDate(SettingsPart.Clock, Prefs.KEY_CLOCK_DATE, R.string.clock_date_title, R.string.clock_date_summary, { it.clockDate }),
    ClockDateFormat(
        SettingsPart.Clock, Prefs.KEY_CLOCK_DATE_FORMAT, R.string.clock_date_format_title, null, { it.clockDateFormat },
        intArrayOf(R.string.clock_date_format_slash_md, R.string.clock_date_format_slash_ymd, R.string.clock_date_format_zh_md, R.string.clock_date_format_zh_ymd),
        intArrayOf(Prefs.CLOCK_DATE_SLASH_MD, Prefs.CLOCK_DATE_SLASH_YMD, Prefs.CLOCK_DATE_ZH_MD, Prefs.CLOCK_DATE_ZH_YMD),
    ),
    ClockWeekday(SettingsPart.Clock, Prefs.KEY_CLOCK_WEEKDAY, R.string.clock_weekday_title, R.string.clock_weekday_summary, { it.clockWeekday }),
    ClockWeekdayFormat(
        SettingsPart.Clock, Prefs.KEY_CLOCK_WEEKDAY_FORMAT, R.string.clock_weekday_format_title, null, { it.clockWeekdayFormat },
        intArrayOf(R.string.clock_weekday_format_zh_short, R.string.clock_weekday_format_zh_full, R.string.clock_weekday_format_en_short),
        intArrayOf(Prefs.CLOCK_WEEKDAY_ZH_SHORT, Prefs.CLOCK_WEEKDAY_ZH_FULL, Prefs.CLOCK_WEEKDAY_EN_SHORT),
    ),
    ClockLunar(SettingsPart.Clock, Prefs.KEY_CLOCK_LUNAR, R.string.clock_lunar_title, R.string.clock_lunar_summary, { it.clockLunar }),
    ClockWeather(SettingsPart.Clock, Prefs.KEY_CLOCK_WEATHER, R.string.clock_weather_title, R.string.clock_weather_summary, { it.clockWeather }),
    ClockWeatherStyle(SettingsPart.Clock, Prefs.KEY_CLOCK_WEATHER_STYLE, R.string.weather_style_title, null, { it.clockWeatherStyle }, WEATHER_STYLES, WEATHER_STYLE_VALUES),

    ShadeHidePower(SettingsPart.Shade, Prefs.KEY_SHADE_HIDE_POWER, R.string.shade_hide_power_title, R.string.shade_hide_power_summary, { it.shadeHidePower }),
    ShadeHideBell(SettingsPart.Shade, Prefs.KEY_SHADE_HIDE_BELL, R.string.shade_hide_bell_title, R.string.shade_hide_bell_summary, { it.shadeHideBell }),
    CcSliderLongPress(SettingsPart.Shade, Prefs.KEY_CC_SLIDER_LONG_PRESS, R.string.cc_slider_long_press_title, R.string.cc_slider_long_press_summary, { it.ccSliderLongPress }),
    ShadeLunar(SettingsPart.Shade, Prefs.KEY_SHADE_LUNAR, R.string.shade_lunar_title, R.string.shade_lunar_summary, { it.shadeLunar }),
    ShadeWeather(SettingsPart.Shade, Prefs.KEY_SHADE_WEATHER, R.string.shade_weather_title, R.string.shade_weather_summary, { it.shadeWeather }),
    ShadeWeatherStyle(SettingsPart.Shade, Prefs.KEY_SHADE_WEATHER_STYLE, R.string.weather_style_title, null, { it.shadeWeatherStyle }, WEATHER_STYLES, WEATHER_STYLE_VALUES),
    ShadeWeatherClick(
        SettingsPart.Shade, Prefs.KEY_SHADE_WEATHER_CLICK, R.string.shade_weather_click_title, null, { it.shadeWeatherClick },
        intArrayOf(R.string.shade_weather_click_disabled, R.string.shade_weather_click_open_app, R.string.shade_weather_click_native),
        intArrayOf(Prefs.WEATHER_CLICK_DISABLED, Prefs.WEATHER_CLICK_OPEN_APP, Prefs.WEATHER_CLICK_NATIVE),
    ),
    ShadeHideChargeNotif(SettingsPart.Shade, Prefs.KEY_SHADE_HIDE_CHARGE_NOTIF, R.string.shade_hide_charge_notif_title, R.string.shade_hide_charge_notif_summary, { it.shadeHideChargeNotif }),
    ShadeHideHotspotNotif(SettingsPart.Shade, Prefs.KEY_SHADE_HIDE_HOTSPOT_NOTIF, R.string.shade_hide_hotspot_notif_title, R.string.shade_hide_hotspot_notif_summary, { it.shadeHideHotspotNotif }),
    ShadeHideAdbNotif(SettingsPart.Shade, Prefs.KEY_SHADE_HIDE_ADB_NOTIF, R.string.shade_hide_adb_notif_title, R.string.shade_hide_adb_notif_summary, { it.shadeHideAdbNotif }),
    ;

    /** Writes a control's new value under the key ModuleSettings reads for that trio style. */
    fun write(store: SettingsStore, trioStyle: Int, value: Any) {
        val key = Prefs.styledKey(key, trioStyle)
        when {
            value is Boolean && values != null -> store.setInt(key, values[if (value) 1 else 0])
            value is Boolean -> store.setBoolean(key, value)
            else -> store.setInt(key, value as Int)
        }
    }
}

// The five weather styles in the order of their codes (Prefs.WEATHER_STYLE_*), for both weather choices.
private val WEATHER_STYLES = intArrayOf(
    R.string.weather_style_text, R.string.weather_style_icon, R.string.weather_style_icon_text,
    R.string.weather_style_symbol, R.string.weather_style_symbol_text,
)

private val WEATHER_STYLE_VALUES = intArrayOf(
    Prefs.WEATHER_STYLE_TEXT, Prefs.WEATHER_STYLE_ICON, Prefs.WEATHER_STYLE_ICON_TEXT, Prefs.WEATHER_STYLE_SYMBOL, Prefs.WEATHER_STYLE_SYMBOL_TEXT,
)

fun contentControlsFor(part: SettingsPart): List<ContentControl> = ContentControl.entries.filter { it.owner == part }

/**
 * A switch for a Boolean control, the colour row for an icon colour, a dropdown of its options for a
 * choice (greyed while the setting holds none of them, as a style while its switch is off).
 */
@Composable
fun ContentControlRow(control: ContentControl, settings: ModuleSettings, updateStore: ((SettingsStore) -> Unit) -> Unit) {
    val title = stringResource(control.titleRes)
    val summary = control.summaryRes?.let { stringResource(it) }
    val value = control.read(settings)
    if (value is Boolean) {
        GlassSwitch(value, { on -> updateStore { control.write(it, settings.trioStyle, on) } }, title, summary, settingsItemMargin)
        return
    }
    val write = { v: Int -> updateStore { control.write(it, settings.trioStyle, v) } }
    val options = control.options
    if (options == null) {
        IconColorPreferenceKt.IconColorPreference(value as Int, control.titleRes, control.summaryRes, { mode: Any? -> write(mode as Int) }, currentComposer, 0, 0)
        return
    }
    val labels = options.map { stringResource(it) }
    val values = control.values ?: options.indices.toList().toIntArray()
    if (control.multi) {
        // No bit stands for all of them (Prefs.normalizeScope), and all of them are stored as none.
        val bits = (value as Int).takeIf { it != 0 } ?: values.reduce(Int::or)
        val chosen = values.indices.filter { bits and values[it] != 0 }.toSet()
        val text = if (value == 0) stringResource(R.string.scope_all) else chosen.joinToString(stringResource(R.string.scope_list_separator)) { labels[it] }
        GlassMultiDropdownPreference(labels, chosen, title, summary, text, settingsItemMargin) { index -> write(Prefs.normalizeScope(bits xor values[index])) }
        return
    }
    val index = values.indexOf(value as Int)
    GlassDropdownPreference(labels, index, title, summary, settingsItemMargin, enabled = index >= 0) { write(values[it]) }
}
