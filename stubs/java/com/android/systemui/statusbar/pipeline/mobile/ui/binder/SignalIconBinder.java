/*
 * Stand-in of the Honor SystemUI class
 * com.android.systemui.statusbar.pipeline.mobile.ui.binder.SignalIconBinder for this project: binds
 * one SIM's signal state to its signal unit (strength icon, and the data-type icon while data is
 * connected). bind routes through StandInFramework so the module's hookers run around it.
 */
package com.android.systemui.statusbar.pipeline.mobile.ui.binder;

import android.view.View;

import com.android.systemui.statusbar.SignalUnitNormalView;

import io.github.libxposed.api.StandInFramework;

import java.lang.reflect.Method;

public final class SignalIconBinder {

    private static final Method BIND = StandInFramework.method(SignalIconBinder.class, "bind",
            int.class, View.class, int.class, int.class, boolean.class, boolean.class);

    private SignalIconBinder() {
    }

    public static void bind(int slotId, View container, int strengthIconId, int typeIconId,
            boolean dataConnected, boolean visible) {
        StandInFramework.callVoid(BIND, null,
                new Object[]{slotId, container, strengthIconId, typeIconId, dataConnected, visible}, (t, a) -> {
                    View view = (View) a[1];
                    view.setContentDescription("SIM " + ((Integer) a[0] + 1));
                    view.setVisibility((Boolean) a[5] ? View.VISIBLE : View.GONE);
                    if (view instanceof SignalUnitNormalView unit) {
                        unit.updateView(unit.mMobileSignal, (Integer) a[2]);
                        unit.updateView(unit.mMobileType, (Boolean) a[4] ? (Integer) a[3] : 0);
                    }
                });
    }
}
