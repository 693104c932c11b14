/*
 * Stand-in of the Honor SystemUI resource ids for this project: the names the module looks up by
 * name (Refl.resId reads com.android.systemui.R$id first, getIdentifier falls back to
 * StandInResources), under package id 0x7e so they never meet the app's own 0x7f ids. The drawables
 * are the icon entries whose names the module reads back (signal, Wi-Fi, data type, alarm,
 * Bluetooth); StandInResources draws them as plain placeholders.
 */
package com.android.systemui;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int statusIcons = 0x7e010001;
        public static final int signalIcons = 0x7e010002;
        public static final int network_area_icons = 0x7e010003;
        public static final int network_speed_view = 0x7e010004;
        public static final int notification_icon_area = 0x7e010005;
        public static final int notificationIcons = 0x7e010006;
        public static final int dynamic_capsule_expand = 0x7e010007;
        public static final int dynamic_capsule = 0x7e010008;
        public static final int status_capsule_container = 0x7e010009;
        public static final int colored_capsule_parent = 0x7e01000a;
        public static final int wifi_combo = 0x7e01000b;
        public static final int mobile_combo = 0x7e01000c;
        public static final int battery = 0x7e01000d;
        public static final int battery_inside_percent = 0x7e01000e;
        public static final int battery_outside_percent = 0x7e01000f;
        public static final int clock = 0x7e010010;
        public static final int mobile_signal = 0x7e010011;
        public static final int mobile_type = 0x7e010012;
        public static final int mobile_signal_type = 0x7e010013;
        public static final int power_button = 0x7e010014;

        private id() {
        }
    }

    public static final class drawable {
        public static final int stat_sys_signal_0 = 0x7e020001;
        public static final int stat_sys_signal_1 = 0x7e020002;
        public static final int stat_sys_signal_2 = 0x7e020003;
        public static final int stat_sys_signal_3 = 0x7e020004;
        public static final int stat_sys_signal_4 = 0x7e020005;
        public static final int stat_sys_signal_null = 0x7e020006;
        public static final int stat_sys_wifi_signal_0 = 0x7e020007;
        public static final int stat_sys_wifi_signal_1 = 0x7e020008;
        public static final int stat_sys_wifi_signal_2 = 0x7e020009;
        public static final int stat_sys_wifi_signal_3 = 0x7e02000a;
        public static final int stat_sys_wifi_signal_4 = 0x7e02000b;
        public static final int stat_sys_data_fully_connected_4g = 0x7e02000c;
        public static final int stat_sys_data_fully_connected_5g = 0x7e02000d;
        public static final int stat_sys_alarm = 0x7e02000e;
        public static final int stat_sys_data_bluetooth_connected = 0x7e02000f;
        public static final int stat_sys_hd_volte = 0x7e020010;

        private drawable() {
        }
    }
}
