/*
 * Stand-in of the Honor SystemUI class
 * com.android.systemui.statusbar.notification.HwNotificationFilterImpl for this project: filters
 * out of the shade the notifications whose app is kept out of it (HwNotificationFeatureImpl).
 * shouldFilterOut routes through StandInFramework so the module's hookers run around it.
 */
package com.android.systemui.statusbar.notification;

import com.android.systemui.statusbar.notification.collection.NotificationEntry;

import io.github.libxposed.api.StandInFramework;

import java.lang.reflect.Method;

public class HwNotificationFilterImpl {

    private static final Method SHOULD_FILTER_OUT =
            StandInFramework.method(HwNotificationFilterImpl.class, "shouldFilterOut", NotificationEntry.class);

    private final HwNotificationFeatureImpl mFeature;

    public HwNotificationFilterImpl(HwNotificationFeatureImpl feature) {
        mFeature = feature;
    }

    public boolean shouldFilterOut(NotificationEntry entry) {
        return (Boolean) StandInFramework.call(SHOULD_FILTER_OUT, this, new Object[]{entry},
                (t, a) -> ((HwNotificationFilterImpl) t).mFeature.isDisableShownInShade(((NotificationEntry) a[0]).getSbn()));
    }
}
