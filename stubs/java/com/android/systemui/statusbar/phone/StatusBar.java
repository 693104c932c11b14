/*
 * Stand-in of the Honor SystemUI class com.android.systemui.statusbar.phone.StatusBar for this
 * project: starts an activity from the status bar or shade (as a new task, with the given flags).
 */
package com.android.systemui.statusbar.phone;

import android.content.Context;
import android.content.Intent;

public class StatusBar {

    private final Context mContext;

    public StatusBar(Context context) {
        mContext = context;
    }

    /** onlyProvisioned and dismissShade concern the keyguard and shade, which this stand-in lacks. */
    public void startActivityDismissingKeyguard(Intent intent, boolean onlyProvisioned, boolean dismissShade, int flags) {
        mContext.startActivity(new Intent(intent).addFlags(flags | Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
