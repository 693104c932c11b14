/*
 * Stand-in of the Honor SystemUI class com.android.systemui.statusbar.phone.HwPhoneStatusBarView
 * for this project: the root view of the status bar window, as tall as the status bar
 * (SystemBarUtils.getStatusBarHeight, called through the framework as SystemUI's call would be
 * hooked). onAttachedToWindow and updateStatusBarHeight$1 route through StandInFramework so the
 * module's hookers run around them.
 */
package com.android.systemui.statusbar.phone;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.systemui.StandInSystemUi;

import io.github.libxposed.api.StandInFramework;

import java.lang.reflect.Method;

public class HwPhoneStatusBarView extends FrameLayout {

    private static final Method ON_ATTACHED = StandInFramework.method(HwPhoneStatusBarView.class, "onAttachedToWindow");
    private static final Method UPDATE_STATUS_BAR_HEIGHT = StandInFramework.method(HwPhoneStatusBarView.class, "updateStatusBarHeight$1");

    public HwPhoneStatusBarView(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        StandInFramework.callVoid(ON_ATTACHED, this, new Object[0], (t, a) -> ((HwPhoneStatusBarView) t).attached());
    }

    private void attached() {
        super.onAttachedToWindow();
        updateStatusBarHeight$1();
    }

    public void updateStatusBarHeight$1() {
        StandInFramework.callVoid(UPDATE_STATUS_BAR_HEIGHT, this, new Object[0], (t, a) -> {
            HwPhoneStatusBarView view = (HwPhoneStatusBarView) t;
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            int height = StandInSystemUi.statusBarHeight(view.getContext());
            if (lp != null && lp.height != height) {
                lp.height = height;
                view.setLayoutParams(lp);
            }
        });
    }
}
