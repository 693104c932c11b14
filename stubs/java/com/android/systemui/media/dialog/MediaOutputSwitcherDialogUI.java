/*
 * Stand-in of the Honor SystemUI class com.android.systemui.media.dialog.MediaOutputSwitcherDialogUI
 * for this project: the media output switcher. Once started it answers SystemUI's "launch media
 * output dialog" broadcast; showMediaOutputSwitcher opens the switcher for an app's media session
 * (this stand-in keeps what it was opened for, it draws no dialog). start routes through
 * StandInFramework so the module's hookers run around it.
 */
package com.android.systemui.media.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.session.MediaSession;
import android.os.Process;
import android.os.UserHandle;

import io.github.libxposed.api.StandInFramework;

import java.lang.reflect.Method;

public class MediaOutputSwitcherDialogUI {

    private static final Method START = StandInFramework.method(MediaOutputSwitcherDialogUI.class, "start");
    private static final String ACTION_LAUNCH = "com.android.systemui.action.LAUNCH_SYSTEM_MEDIA_OUTPUT_DIALOG";

    private final Context mContext;
    /** What the switcher was last opened for; null package: not opened. */
    public String mShownPackage;
    public UserHandle mShownUser;
    public MediaSession.Token mShownToken;

    public MediaOutputSwitcherDialogUI(Context context) {
        mContext = context;
    }

    public void start() {
        StandInFramework.callVoid(START, this, new Object[0], (t, a) -> ((MediaOutputSwitcherDialogUI) t).listen());
    }

    private void listen() {
        mContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showMediaOutputSwitcher(context.getPackageName(), Process.myUserHandle(), null);
            }
        }, new IntentFilter(ACTION_LAUNCH), Context.RECEIVER_NOT_EXPORTED);
    }

    public void showMediaOutputSwitcher(String packageName, UserHandle user, MediaSession.Token token) {
        mShownPackage = packageName;
        mShownUser = user;
        mShownToken = token;
    }
}
