/*
 * Stand-in of the Honor SystemUI class com.android.systemui.statusbar.phone.HnPanelViewControllerImpl
 * for this project: opens and closes the panels. The showing type is 0 none, 1 notification shade,
 * 2 control centre, 3 and 4 the same over the lockscreen; the shade header shows for 1 and 3, the
 * control centre for 2 and 4. setPanelShowingType routes through StandInFramework so the module's
 * hookers run around it.
 */
package com.android.systemui.statusbar.phone;

import android.view.View;

import io.github.libxposed.api.StandInFramework;

import java.lang.reflect.Method;

public class HnPanelViewControllerImpl {

    private static final Method SET_PANEL_SHOWING_TYPE =
            StandInFramework.method(HnPanelViewControllerImpl.class, "setPanelShowingType", int.class);

    private final View mShade;
    private final View mControlCenter;
    private int mPanelShowingType;

    public HnPanelViewControllerImpl(View shade, View controlCenter) {
        mShade = shade;
        mControlCenter = controlCenter;
    }

    public void setPanelShowingType(int type) {
        StandInFramework.callVoid(SET_PANEL_SHOWING_TYPE, this, new Object[]{type}, (t, a) -> {
            HnPanelViewControllerImpl controller = (HnPanelViewControllerImpl) t;
            int showing = (Integer) a[0];
            controller.mPanelShowingType = showing;
            controller.mShade.setVisibility(showing == 1 || showing == 3 ? View.VISIBLE : View.GONE);
            controller.mControlCenter.setVisibility(showing == 2 || showing == 4 ? View.VISIBLE : View.GONE);
        });
    }
}
