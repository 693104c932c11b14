/*
 * Stand-in of the Honor SystemUI class com.android.systemui.statusbar.StatusBarIconView for this
 * project: one status bar icon, either a system icon of a slot (alarm_clock, bluetooth …) or a
 * notification's small icon. The hooked members (updateDrawable, onDarkChanged, setNotification)
 * route through StandInFramework so the module's hookers run around them.
 */
package com.android.systemui.statusbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.service.notification.StatusBarNotification;
import android.widget.ImageView;

import com.android.systemui.plugins.DarkIconDispatcher;

import io.github.libxposed.api.StandInFramework;

import java.lang.reflect.Method;

public class StatusBarIconView extends ImageView {

    private static final Method UPDATE_DRAWABLE = StandInFramework.method(StatusBarIconView.class, "updateDrawable", boolean.class);
    private static final Method ON_DARK_CHANGED =
            StandInFramework.method(StatusBarIconView.class, "onDarkChanged", Rect.class, float.class, int.class);
    private static final Method SET_NOTIFICATION =
            StandInFramework.method(StatusBarIconView.class, "setNotification", StatusBarNotification.class, boolean.class);

    private final String mSlot;
    private StatusBarNotification mNotification;

    public StatusBarIconView(Context context, String slot) {
        super(context);
        mSlot = slot;
        setScaleType(ScaleType.CENTER_INSIDE);
    }

    public String getSlot() {
        return mSlot;
    }

    /** Loads the notification's small icon; false when there is none. */
    public boolean updateDrawable(boolean withClear) {
        return (Boolean) StandInFramework.call(UPDATE_DRAWABLE, this, new Object[]{withClear}, (t, a) -> {
            StatusBarIconView view = (StatusBarIconView) t;
            Icon icon = view.mNotification != null ? view.mNotification.getNotification().getSmallIcon() : null;
            Drawable drawable = icon != null ? icon.loadDrawable(view.getContext()) : null;
            if (drawable == null) return false;
            if ((Boolean) a[0]) view.setImageDrawable(null);
            view.setImageDrawable(drawable);
            return true;
        });
    }

    public void onDarkChanged(Rect area, float darkIntensity, int tint) {
        StandInFramework.callVoid(ON_DARK_CHANGED, this, new Object[]{area, darkIntensity, tint}, (t, a) -> {
            StatusBarIconView view = (StatusBarIconView) t;
            view.setImageTintList(ColorStateList.valueOf(DarkIconDispatcher.getTint((Rect) a[0], view, (Integer) a[2])));
        });
    }

    /** Shows this notification's icon (loading it now when redraw is set). */
    public void setNotification(StatusBarNotification notification, boolean redraw) {
        StandInFramework.callVoid(SET_NOTIFICATION, this, new Object[]{notification, redraw}, (t, a) -> {
            StatusBarIconView view = (StatusBarIconView) t;
            view.mNotification = (StatusBarNotification) a[0];
            view.setContentDescription(view.mNotification != null ? view.mNotification.getPackageName() : null);
            if ((Boolean) a[1]) view.updateDrawable(true);
        });
    }
}
