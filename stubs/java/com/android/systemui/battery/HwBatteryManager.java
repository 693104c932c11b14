/*
 * Stand-in of the Honor SystemUI class com.android.systemui.battery.HwBatteryManager for this
 * project: the battery state of the status bar, read from the system battery broadcast (level,
 * plug, charge status, charging power) and power save mode, handed to each battery view through
 * its onBatteryUpdate. Quick charging is told from the charging power: above 7.5 W quick, from
 * 20 W super quick, wired or wireless by the plug type.
 */
package com.android.systemui.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.PowerManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HwBatteryManager {

    private static final double QUICK_WATTS = 7.5;
    private static final double SUPER_QUICK_WATTS = 20;

    private static HwBatteryManager sInstance;

    public int mLevel = -1;
    public boolean mIsPlugged;
    public boolean mIsCharging;
    public boolean mIsPowerSave;
    public boolean mIsQuickStatus;
    public boolean mIsSuperQuickStatus;
    public boolean mIsQuickWirelessStatus;
    public boolean mIsSuperWirelessStatus;
    /** No battery broadcast carries it; it stays false here. */
    public boolean mIsTurboCharging;

    private final List<HwStatusBarBatteryView> mCallbacks = new CopyOnWriteArrayList<>();
    private boolean mStarted;

    public static synchronized HwBatteryManager getInstance() {
        if (sInstance == null) sInstance = new HwBatteryManager();
        return sInstance;
    }

    /** Starts listening to the battery and power save broadcasts (once). */
    public void start(Context context) {
        if (mStarted) return;
        mStarted = true;
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);
        Intent sticky = context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                onBroadcast(c, intent);
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);
        if (sticky != null) onBroadcast(context, sticky);
    }

    public void addCallback(HwStatusBarBatteryView view) {
        if (!mCallbacks.contains(view)) mCallbacks.add(view);
    }

    public void removeCallback(HwStatusBarBatteryView view) {
        mCallbacks.remove(view);
    }

    private void onBroadcast(Context context, Intent intent) {
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            mLevel = level < 0 || scale <= 0 ? -1 : level * 100 / scale;
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            mIsPlugged = plugged != 0;
            mIsCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;
            // Charging power in watts from µA and µV.
            double watts = intent.getIntExtra(BatteryManager.EXTRA_MAX_CHARGING_CURRENT, 0) / 1e6
                    * intent.getIntExtra(BatteryManager.EXTRA_MAX_CHARGING_VOLTAGE, 0) / 1e6;
            boolean wireless = plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS;
            boolean quick = mIsCharging && watts > QUICK_WATTS && watts < SUPER_QUICK_WATTS;
            boolean superQuick = mIsCharging && watts >= SUPER_QUICK_WATTS;
            mIsQuickStatus = quick && !wireless;
            mIsSuperQuickStatus = superQuick && !wireless;
            mIsQuickWirelessStatus = quick && wireless;
            mIsSuperWirelessStatus = superQuick && wireless;
        }
        PowerManager power = context.getSystemService(PowerManager.class);
        mIsPowerSave = power != null && power.isPowerSaveMode();
        for (HwStatusBarBatteryView view : mCallbacks) view.onBatteryUpdate();
    }
}
