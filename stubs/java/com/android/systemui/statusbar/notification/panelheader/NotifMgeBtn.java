/*
 * Stand-in of the Honor SystemUI class
 * com.android.systemui.statusbar.notification.panelheader.NotifMgeBtn for this project: the bell
 * (notification management) button of the notification-centre header. Its attach reaches
 * View.onAttachedToWindow, which SystemUI's process has hooked, so that call routes through
 * StandInFramework as android.view.View's member.
 */
package com.android.systemui.statusbar.notification.panelheader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import io.github.libxposed.api.StandInFramework;

import java.lang.reflect.Method;

public class NotifMgeBtn extends ImageView {

    private static final Method VIEW_ON_ATTACHED = StandInFramework.method(View.class, "onAttachedToWindow");

    public NotifMgeBtn(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        StandInFramework.callVoid(VIEW_ON_ATTACHED, this, new Object[0], (t, a) -> ((NotifMgeBtn) t).superOnAttachedToWindow());
    }

    private void superOnAttachedToWindow() {
        super.onAttachedToWindow();
    }
}
