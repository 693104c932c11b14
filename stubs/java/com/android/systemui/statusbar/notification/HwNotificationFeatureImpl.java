/*
 * Stand-in of the Honor SystemUI class
 * com.android.systemui.statusbar.notification.HwNotificationFeatureImpl for this project: keeps the
 * apps whose notifications the user keeps out of the shade. isDisableShownInShade routes through
 * StandInFramework so the module's hookers run around it.
 */
package com.android.systemui.statusbar.notification;

import android.service.notification.StatusBarNotification;

import io.github.libxposed.api.StandInFramework;

import java.lang.reflect.Method;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class HwNotificationFeatureImpl {

    private static final Method IS_DISABLE_SHOWN_IN_SHADE =
            StandInFramework.method(HwNotificationFeatureImpl.class, "isDisableShownInShade", StatusBarNotification.class);

    private final Set<String> mDisabledPackages = ConcurrentHashMap.newKeySet();

    public void setDisableShownInShade(String packageName, boolean disabled) {
        if (disabled) mDisabledPackages.add(packageName);
        else mDisabledPackages.remove(packageName);
    }

    public boolean isDisableShownInShade(StatusBarNotification sbn) {
        return (Boolean) StandInFramework.call(IS_DISABLE_SHOWN_IN_SHADE, this, new Object[]{sbn},
                (t, a) -> ((HwNotificationFeatureImpl) t).mDisabledPackages.contains(((StatusBarNotification) a[0]).getPackageName()));
    }
}
