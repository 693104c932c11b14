/*
 * Stand-in of the Honor launcher class com.hihonor.android.launcher.hotseat.PhoneHotseatImpl for this
 * project: the phone layout of the hotseat. It makes the content container (mContentContainer, the
 * hotseat's child) and the row of dock icons in it (mContent), and onLayoutImpl, which the hotseat
 * calls from its onLayout, lays the container over the hotseat's padded area. onLayoutImpl routes
 * through StandInFramework so the module's hookers run around it.
 */
package com.hihonor.android.launcher.hotseat;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.hihonor.android.launcher.Hotseat;
import com.hihonor.android.launcher.HotseatContentContainer;

import io.github.libxposed.api.StandInFramework;

import java.lang.reflect.Method;

public class PhoneHotseatImpl {

    private static final Method ON_LAYOUT_IMPL = StandInFramework.method(PhoneHotseatImpl.class, "onLayoutImpl",
            boolean.class, int.class, int.class, int.class, int.class);

    private final Hotseat mHotseat;
    private final HotseatContentContainer mContentContainer;
    private final LinearLayout mContent;

    public PhoneHotseatImpl(Hotseat hotseat) {
        mHotseat = hotseat;
        mContentContainer = new HotseatContentContainer(hotseat.getContext());
        mContent = new LinearLayout(hotseat.getContext());
        mContent.setGravity(Gravity.CENTER);
        mContentContainer.addView(mContent, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        hotseat.addView(mContentContainer);
    }

    public HotseatContentContainer getContentContainer() {
        return mContentContainer;
    }

    /** The row of dock icons. */
    public LinearLayout getContent() {
        return mContent;
    }

    public void onLayoutImpl(boolean changed, int l, int t, int r, int b) {
        StandInFramework.callVoid(ON_LAYOUT_IMPL, this, new Object[]{changed, l, t, r, b},
                (self, a) -> ((PhoneHotseatImpl) self).layoutContainer());
    }

    private void layoutContainer() {
        View container = mContentContainer;
        int left = mHotseat.getPaddingLeft();
        int top = mHotseat.getPaddingTop();
        container.layout(left, top, left + container.getMeasuredWidth(), top + container.getMeasuredHeight());
    }
}
