/*
 * Stand-in of the Honor SystemUI class
 * com.android.systemui.statusbar.notification.collection.NotificationEntry for this project: a
 * notification as the shade keeps it.
 */
package com.android.systemui.statusbar.notification.collection;

import android.service.notification.StatusBarNotification;

public class NotificationEntry {

    private final StatusBarNotification mSbn;

    public NotificationEntry(StatusBarNotification sbn) {
        mSbn = sbn;
    }

    public StatusBarNotification getSbn() {
        return mSbn;
    }
}
