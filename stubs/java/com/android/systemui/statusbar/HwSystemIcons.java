/*
 * Stand-in of the Honor SystemUI class com.android.systemui.statusbar.HwSystemIcons for this
 * project: the right-hand group of the status bar (network speed, status icons, signal icons,
 * battery). It keeps the dynamic capsule's area and fades out (alpha 0) the icons whose left edge
 * lies under a shown capsule. The hooked members route through StandInFramework so the module's
 * hookers run around them.
 */
package com.android.systemui.statusbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import io.github.libxposed.api.StandInFramework;

import java.lang.reflect.Method;

public class HwSystemIcons extends LinearLayout {

    private static final Method ON_FINISH_INFLATE = StandInFramework.method(HwSystemIcons.class, "onFinishInflate");
    private static final Method ON_LAYOUT = StandInFramework.method(HwSystemIcons.class, "onLayout",
            boolean.class, int.class, int.class, int.class, int.class);
    private static final Method UPDATE_ICONS_ALPHA = StandInFramework.method(HwSystemIcons.class, "updateIconsAlpha");
    private static final Method SET_CAPSULE_AREA = StandInFramework.method(HwSystemIcons.class, "setCapsuleArea",
            int.class, boolean.class, int.class, int.class, int.class, boolean.class);
    private static final Method SET_COLORED_CAPSULE_AREA = StandInFramework.method(HwSystemIcons.class,
            "setColoredCapsuleArea", int.class, int.class, boolean.class);
    private static final Method ON_ATTACHED = StandInFramework.method(HwSystemIcons.class, "onAttachedToWindow");
    private static final Method ON_DETACHED = StandInFramework.method(HwSystemIcons.class, "onDetachedFromWindow");

    /** Left and right edge of the capsule on screen. */
    private int mCapsuleLeft;
    private int mCapsuleRight;
    private boolean mIsCapsuleShown;
    private boolean mIsColoredCapsuleShown;

    public HwSystemIcons(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        StandInFramework.callVoid(ON_FINISH_INFLATE, this, new Object[0], (t, a) -> ((HwSystemIcons) t).superOnFinishInflate());
    }

    private void superOnFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        StandInFramework.callVoid(ON_LAYOUT, this, new Object[]{changed, l, t, r, b}, (self, a) ->
                ((HwSystemIcons) self).layoutIcons((Boolean) a[0], (Integer) a[1], (Integer) a[2], (Integer) a[3], (Integer) a[4]));
    }

    private void layoutIcons(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateIconsAlpha();
    }

    public void updateIconsAlpha() {
        StandInFramework.callVoid(UPDATE_ICONS_ALPHA, this, new Object[0], (t, a) -> ((HwSystemIcons) t).fadeCovered());
    }

    private void fadeCovered() {
        boolean shown = mIsCapsuleShown || mIsColoredCapsuleShown;
        int[] location = new int[2];
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.getLocationOnScreen(location);
            boolean covered = location[0] < mCapsuleRight && location[0] + child.getWidth() > mCapsuleLeft;
            child.setAlpha(shown && covered ? 0f : 1f);
        }
    }

    /** The capsule's area on screen (top, bottom and animate concern the capsule's own view). */
    public void setCapsuleArea(int left, boolean shown, int right, int top, int bottom, boolean animate) {
        StandInFramework.callVoid(SET_CAPSULE_AREA, this, new Object[]{left, shown, right, top, bottom, animate}, (t, a) -> {
            HwSystemIcons icons = (HwSystemIcons) t;
            icons.mCapsuleLeft = (Integer) a[0];
            icons.mIsCapsuleShown = (Boolean) a[1];
            icons.mCapsuleRight = (Integer) a[2];
            icons.updateIconsAlpha();
        });
    }

    public void setColoredCapsuleArea(int left, int right, boolean shown) {
        StandInFramework.callVoid(SET_COLORED_CAPSULE_AREA, this, new Object[]{left, right, shown}, (t, a) -> {
            HwSystemIcons icons = (HwSystemIcons) t;
            icons.mCapsuleLeft = (Integer) a[0];
            icons.mCapsuleRight = (Integer) a[1];
            icons.mIsColoredCapsuleShown = (Boolean) a[2];
            icons.updateIconsAlpha();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        StandInFramework.callVoid(ON_ATTACHED, this, new Object[0], (t, a) -> ((HwSystemIcons) t).superOnAttachedToWindow());
    }

    private void superOnAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        StandInFramework.callVoid(ON_DETACHED, this, new Object[0], (t, a) -> ((HwSystemIcons) t).superOnDetachedFromWindow());
    }

    private void superOnDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
