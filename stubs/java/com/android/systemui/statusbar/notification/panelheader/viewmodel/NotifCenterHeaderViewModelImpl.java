/*
 * Stand-in of the Honor SystemUI class
 * com.android.systemui.statusbar.notification.panelheader.viewmodel.NotifCenterHeaderViewModelImpl
 * for this project: a tap on the header's date opens the calendar through the status bar.
 * onClickDate routes through StandInFramework so the module's hookers run around it.
 */
package com.android.systemui.statusbar.notification.panelheader.viewmodel;

import android.content.Intent;

import com.android.systemui.plugins.Dependency;
import com.android.systemui.statusbar.phone.StatusBar;

import io.github.libxposed.api.StandInFramework;

import java.lang.reflect.Method;

public class NotifCenterHeaderViewModelImpl {

    private static final Method ON_CLICK_DATE = StandInFramework.method(NotifCenterHeaderViewModelImpl.class, "onClickDate");

    public void onClickDate() {
        StandInFramework.callVoid(ON_CLICK_DATE, this, new Object[0], (t, a) -> {
            Intent calendar = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_CALENDAR);
            Dependency.get(StatusBar.class).startActivityDismissingKeyguard(calendar, true, true, 0);
        });
    }
}
