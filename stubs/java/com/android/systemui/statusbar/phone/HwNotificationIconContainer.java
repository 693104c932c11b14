/*
 * Stand-in of the Honor SystemUI class com.android.systemui.statusbar.phone.HwNotificationIconContainer
 * for this project: the row of notification icons, each mIconWidth square, left to right and
 * vertically centred; at most mMaxIcons are shown (and only as many as fit), the rest are laid out
 * empty. The capsule flags stay false here: this stand-in has no dynamic capsule. onLayout routes
 * through StandInFramework so the module's hookers run around it.
 */
package com.android.systemui.statusbar.phone;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import io.github.libxposed.api.StandInFramework;

import java.lang.reflect.Method;

public class HwNotificationIconContainer extends ViewGroup {

    private static final Method ON_LAYOUT = StandInFramework.method(HwNotificationIconContainer.class, "onLayout",
            boolean.class, int.class, int.class, int.class, int.class);

    private boolean mIsShowCapsule;
    private boolean mIsInAlphaAnim;
    private boolean mIsInWidthAnim;
    private boolean mIsInScaleAnim;
    private final int mIconWidth;
    private final int mMaxIcons = 4;
    /** Width limit while the capsule is shown; 0: none. */
    private int mMaxVisualWidthInCapsule;

    public HwNotificationIconContainer(Context context) {
        super(context);
        mIconWidth = Math.round(18 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int spec = MeasureSpec.makeMeasureSpec(mIconWidth, MeasureSpec.EXACTLY);
        int shown = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(spec, spec);
            if (child.getVisibility() != GONE) shown++;
        }
        setMeasuredDimension(resolveSize(Math.min(shown, mMaxIcons) * mIconWidth, widthMeasureSpec),
                resolveSize(mIconWidth, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        StandInFramework.callVoid(ON_LAYOUT, this, new Object[]{changed, l, t, r, b}, (self, a) ->
                ((HwNotificationIconContainer) self).layoutIcons((Integer) a[3] - (Integer) a[1], (Integer) a[4] - (Integer) a[2]));
    }

    private void layoutIcons(int width, int height) {
        int x = 0;
        int top = (height - mIconWidth) / 2;
        int shown = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            if (shown < mMaxIcons && x + mIconWidth <= width) {
                child.layout(x, top, x + mIconWidth, top + mIconWidth);
                x += mIconWidth;
                shown++;
            } else {
                child.layout(0, 0, 0, 0);
            }
        }
    }
}
