/*
 * Stand-in of the Honor SystemUI class com.android.systemui.statusbar.phone.HwPhoneStatusBarPolicy
 * for this project: shows the Bluetooth status icon (slot "bluetooth") while a device is connected,
 * labelled with the device's battery level when known. updateBluetooth routes through
 * StandInFramework so the module's hookers run around it.
 */
package com.android.systemui.statusbar.phone;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.systemui.statusbar.StatusBarIconView;

import io.github.libxposed.api.StandInFramework;

import java.lang.reflect.Method;

public class HwPhoneStatusBarPolicy {

    private static final Method UPDATE_BLUETOOTH = StandInFramework.method(HwPhoneStatusBarPolicy.class, "updateBluetooth");

    /** The Bluetooth state the policy shows: connected, and the device battery in % (-1 unknown). */
    public static final class BluetoothState {
        public boolean mConnected;
        public int mBluetoothBatteryLevel = -1;
    }

    private final Context mContext;
    public final BluetoothState mBluetooth = new BluetoothState();
    private final ViewGroup mStatusIcons;

    public HwPhoneStatusBarPolicy(Context context, ViewGroup statusIcons) {
        mContext = context;
        mStatusIcons = statusIcons;
    }

    public void updateBluetooth() {
        StandInFramework.callVoid(UPDATE_BLUETOOTH, this, new Object[0], (t, a) -> ((HwPhoneStatusBarPolicy) t).showBluetooth());
    }

    private void showBluetooth() {
        for (int i = 0; i < mStatusIcons.getChildCount(); i++) {
            if (!(mStatusIcons.getChildAt(i) instanceof StatusBarIconView icon)) continue;
            if (!icon.getSlot().equals(mContext.getString(com.android.internal.R.string.status_bar_bluetooth))) continue;
            icon.setVisibility(mBluetooth.mConnected ? View.VISIBLE : View.GONE);
            int level = mBluetooth.mBluetoothBatteryLevel;
            icon.setContentDescription(level >= 0 ? "Bluetooth " + level + "%" : "Bluetooth");
        }
    }
}
