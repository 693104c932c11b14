/*
 * Stand-in of the Honor SystemUI class com.android.systemui.utils.HnSignalUtils for this project:
 * sets a signal, Wi-Fi or data-type icon on its view. setIconForView routes through
 * StandInFramework so the module's hookers run around it.
 */
package com.android.systemui.utils;

import android.widget.ImageView;

import io.github.libxposed.api.StandInFramework;

import java.lang.reflect.Method;

public final class HnSignalUtils {

    private static final Method SET_ICON_FOR_VIEW =
            StandInFramework.method(HnSignalUtils.class, "setIconForView", ImageView.class, int.class);

    private HnSignalUtils() {
    }

    public static void setIconForView(ImageView view, int iconId) {
        StandInFramework.callVoid(SET_ICON_FOR_VIEW, null, new Object[]{view, iconId},
                (t, a) -> ((ImageView) a[0]).setImageResource((Integer) a[1]));
    }
}
