/*
 * Stand-in of the Honor SystemUI class com.android.systemui.statusbar.phone.HwNotchStatusBar for
 * this project: shows or hides the privacy chip (camera/microphone in use) of the status bar.
 * togglePrivacyChip routes through StandInFramework so the module's hookers run around it.
 */
package com.android.systemui.statusbar.phone;

import android.view.View;

import io.github.libxposed.api.StandInFramework;

import java.lang.reflect.Method;

public class HwNotchStatusBar {

    private static final Method TOGGLE_PRIVACY_CHIP =
            StandInFramework.method(HwNotchStatusBar.class, "togglePrivacyChip", View.class, boolean.class);

    public void togglePrivacyChip(View chip, boolean show) {
        StandInFramework.callVoid(TOGGLE_PRIVACY_CHIP, this, new Object[]{chip, show},
                (t, a) -> ((View) a[0]).setVisibility((Boolean) a[1] ? View.VISIBLE : View.GONE));
    }
}
