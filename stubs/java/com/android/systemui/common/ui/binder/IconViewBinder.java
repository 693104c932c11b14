/*
 * Stand-in of the Honor SystemUI class com.android.systemui.common.ui.binder.IconViewBinder for
 * this project: binds an icon resource to an ImageView (GONE for none). bind routes through
 * StandInFramework so the module's hookers run around it.
 */
package com.android.systemui.common.ui.binder;

import android.view.View;
import android.widget.ImageView;

import com.android.systemui.utils.HnSignalUtils;

import io.github.libxposed.api.StandInFramework;

import java.lang.reflect.Method;

public final class IconViewBinder {

    private static final Method BIND = StandInFramework.method(IconViewBinder.class, "bind", int.class, ImageView.class);

    private IconViewBinder() {
    }

    public static void bind(int iconId, ImageView view) {
        StandInFramework.callVoid(BIND, null, new Object[]{iconId, view}, (t, a) -> {
            int id = (Integer) a[0];
            ImageView v = (ImageView) a[1];
            if (id != 0) HnSignalUtils.setIconForView(v, id);
            v.setVisibility(id != 0 ? View.VISIBLE : View.GONE);
        });
    }
}
