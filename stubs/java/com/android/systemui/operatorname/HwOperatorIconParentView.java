/*
 * Stand-in of the Honor SystemUI class com.android.systemui.operatorname.HwOperatorIconParentView
 * for this project: the operator's HD call icons (VoLTE, VoWiFi), one per SIM slot, shown while any
 * slot has one. The hooked members (onAttachedToWindow, updateOperatorIcon, setCardIcon) route
 * through StandInFramework so the module's hookers run around them.
 */
package com.android.systemui.operatorname;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import io.github.libxposed.api.StandInFramework;

import java.lang.reflect.Method;

public class HwOperatorIconParentView extends LinearLayout {

    private static final Method ON_ATTACHED = StandInFramework.method(HwOperatorIconParentView.class, "onAttachedToWindow");
    private static final Method UPDATE_OPERATOR_ICON = StandInFramework.method(HwOperatorIconParentView.class, "updateOperatorIcon");
    private static final Method SET_CARD_ICON =
            StandInFramework.method(HwOperatorIconParentView.class, "setCardIcon", int.class, int.class, boolean.class);

    private final ImageView[] mCardIcons = new ImageView[2];

    public HwOperatorIconParentView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        for (int slot = 0; slot < mCardIcons.length; slot++) {
            mCardIcons[slot] = new ImageView(context);
            mCardIcons[slot].setVisibility(GONE);
            addView(mCardIcons[slot], new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        StandInFramework.callVoid(ON_ATTACHED, this, new Object[0], (t, a) -> ((HwOperatorIconParentView) t).attached());
    }

    private void attached() {
        super.onAttachedToWindow();
        updateOperatorIcon();
    }

    /** Shows this view while any slot shows an icon. */
    public void updateOperatorIcon() {
        StandInFramework.callVoid(UPDATE_OPERATOR_ICON, this, new Object[0], (t, a) -> {
            HwOperatorIconParentView view = (HwOperatorIconParentView) t;
            boolean any = false;
            for (ImageView icon : view.mCardIcons) any |= icon.getVisibility() == VISIBLE;
            view.setVisibility(any ? VISIBLE : GONE);
        });
    }

    public void setCardIcon(int slot, int iconId, boolean show) {
        StandInFramework.callVoid(SET_CARD_ICON, this, new Object[]{slot, iconId, show}, (t, a) -> {
            HwOperatorIconParentView view = (HwOperatorIconParentView) t;
            ImageView icon = view.mCardIcons[(Integer) a[0]];
            if ((Integer) a[1] != 0) icon.setImageResource((Integer) a[1]);
            icon.setVisibility((Boolean) a[2] && (Integer) a[1] != 0 ? VISIBLE : GONE);
            view.updateOperatorIcon();
        });
    }
}
