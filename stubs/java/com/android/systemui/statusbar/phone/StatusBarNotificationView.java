/*
 * Stand-in of the Honor SystemUI class com.android.systemui.statusbar.phone.StatusBarNotificationView
 * for this project: the notification_icon_area of the status bar, holding the notification icon
 * container (the module knows this row by its class name).
 */
package com.android.systemui.statusbar.phone;

import android.content.Context;
import android.widget.FrameLayout;

public class StatusBarNotificationView extends FrameLayout {

    public StatusBarNotificationView(Context context) {
        super(context);
    }
}
