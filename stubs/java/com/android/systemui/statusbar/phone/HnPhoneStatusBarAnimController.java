/*
 * Stand-in of the Honor SystemUI class
 * com.android.systemui.statusbar.phone.HnPhoneStatusBarAnimController for this project: shrinks the
 * status bar content while the dynamic capsule is expanded (state 1) and brings it back otherwise,
 * as a scale animation. updateCapsuleState routes through StandInFramework so the module's hookers
 * run around it.
 */
package com.android.systemui.statusbar.phone;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import io.github.libxposed.api.StandInFramework;

import java.lang.reflect.Method;

public class HnPhoneStatusBarAnimController {

    private static final Method UPDATE_CAPSULE_STATE =
            StandInFramework.method(HnPhoneStatusBarAnimController.class, "updateCapsuleState", int.class);
    private static final float CAPSULE_SCALE = 0.9f;
    private static final long SCALE_DURATION_MS = 250;

    private final View mStatusBarView;
    private int mCapsuleExpandState;
    private AnimatorSet mStatusBarScaleAnim;

    public HnPhoneStatusBarAnimController(View statusBarView) {
        mStatusBarView = statusBarView;
    }

    public void updateCapsuleState(int state) {
        StandInFramework.callVoid(UPDATE_CAPSULE_STATE, this, new Object[]{state}, (t, a) -> {
            HnPhoneStatusBarAnimController controller = (HnPhoneStatusBarAnimController) t;
            controller.mCapsuleExpandState = (Integer) a[0];
            controller.startStatusBarScaleAnim(controller.mCapsuleExpandState == 1, false);
        });
    }

    /** Animates the content to the capsule scale (shrink) or back to 1; immediately: no duration. */
    private void startStatusBarScaleAnim(boolean shrink, boolean immediately) {
        if (mStatusBarScaleAnim != null) mStatusBarScaleAnim.cancel();
        float scale = shrink ? CAPSULE_SCALE : 1f;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(mStatusBarView, View.SCALE_X, scale),
                ObjectAnimator.ofFloat(mStatusBarView, View.SCALE_Y, scale));
        set.setDuration(immediately ? 0 : SCALE_DURATION_MS);
        mStatusBarScaleAnim = set;
        set.start();
    }
}
