/*
 * Stand-in of the Honor SystemUI class
 * com.android.systemui.statusbar.notification.panelheader.NotifCenterHeaderInteractorImpl for this
 * project: gives the date line of the notification-centre header (month, day and weekday in the
 * user's locale), and reaches the header's TimeManager through a lazy property. getCurrentClockDate
 * routes through StandInFramework so the module's hookers run around it.
 */
package com.android.systemui.statusbar.notification.panelheader;

import android.text.format.DateFormat;

import com.android.systemui.plugins.Dependency;
import com.android.systemui.time.TimeManager;

import io.github.libxposed.api.StandInFramework;

import java.lang.reflect.Method;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;

public class NotifCenterHeaderInteractorImpl {

    private static final Method GET_CURRENT_CLOCK_DATE =
            StandInFramework.method(NotifCenterHeaderInteractorImpl.class, "getCurrentClockDate", long.class);

    private final Lazy<TimeManager> timeManager$delegate = LazyKt.lazy(() -> Dependency.get(TimeManager.class));

    public TimeManager getTimeManager() {
        return timeManager$delegate.getValue();
    }

    public String getCurrentClockDate(long timeMillis) {
        return (String) StandInFramework.call(GET_CURRENT_CLOCK_DATE, this, new Object[]{timeMillis}, (t, a) -> {
            String pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMMMdEEEE");
            return DateFormat.format(pattern, (Long) a[0]).toString();
        });
    }
}
