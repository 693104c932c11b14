/*
 * Stand-in of the Honor SystemUI class com.android.systemui.statusbar.HwStatusbarContents for this
 * project: the row holding the whole status bar content. It keeps the dark area and icon tint the
 * bar was last given and pushes them to its dark receivers, the host's own icons, texts and
 * battery (refreshTint).
 * onAttachedToWindow and refreshTint route through StandInFramework so the module's hookers run
 * around them.
 */
package com.android.systemui.statusbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.systemui.battery.HwStatusBarBatteryView;
import com.android.systemui.networkspeed.NetworkSpeedView;
import com.android.systemui.plugins.DarkIconDispatcher;

import io.github.libxposed.api.StandInFramework;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class HwStatusbarContents extends LinearLayout {

    private static final Method ON_ATTACHED = StandInFramework.method(HwStatusbarContents.class, "onAttachedToWindow");
    private static final Method REFRESH_TINT = StandInFramework.method(HwStatusbarContents.class, "refreshTint");

    private int mIconTint = DarkIconDispatcher.DEFAULT_ICON_TINT;
    private final Rect mTintArea = new Rect();
    private float mDarkIntensity;
    private final List<View> mDarkReceivers = new ArrayList<>();

    public HwStatusbarContents(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public Rect getTintArea() {
        return mTintArea;
    }

    public int getIconTint() {
        return mIconTint;
    }

    /** A view (or group of views) that takes the bar's tint. */
    public void addDarkReceiver(View view) {
        mDarkReceivers.add(view);
    }

    /** The bar's dark area (empty: all of it), how dark it is and the icon tint for it. */
    public void onDarkChanged(Rect area, float darkIntensity, int tint) {
        mTintArea.set(area);
        mDarkIntensity = darkIntensity;
        mIconTint = tint;
        refreshTint();
    }

    @Override
    protected void onAttachedToWindow() {
        StandInFramework.callVoid(ON_ATTACHED, this, new Object[0], (t, a) -> ((HwStatusbarContents) t).superOnAttachedToWindow());
    }

    private void superOnAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void refreshTint() {
        StandInFramework.callVoid(REFRESH_TINT, this, new Object[0], (t, a) -> {
            HwStatusbarContents contents = (HwStatusbarContents) t;
            for (View view : contents.mDarkReceivers) contents.tint(view);
        });
    }

    private void tint(View view) {
        int color = DarkIconDispatcher.getTint(mTintArea, view, mIconTint);
        if (view instanceof StatusBarIconView icon) {
            icon.onDarkChanged(mTintArea, mDarkIntensity, mIconTint);
        } else if (view instanceof HwStatusBarBatteryView battery) {
            battery.setIconTint(color);
        } else if (view instanceof NetworkSpeedView speed) {
            speed.refreshAreaTint();
        } else if (view instanceof TextView text) {
            text.setTextColor(color);
        } else if (view instanceof ImageView image) {
            image.setImageTintList(ColorStateList.valueOf(color));
        } else if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) tint(group.getChildAt(i));
        }
    }
}
