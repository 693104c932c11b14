/*
 * Stand-in of the Honor SystemUI class com.android.systemui.statusbar.SignalUnitNormalView for this
 * project: the signal unit of one SIM in the mobile group, a data-type icon (mobile_type) beside
 * the strength icon (mobile_signal). updateView routes through StandInFramework so the module's
 * hookers run around it.
 */
package com.android.systemui.statusbar;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.systemui.R;
import com.android.systemui.common.ui.binder.IconViewBinder;

import io.github.libxposed.api.StandInFramework;

import java.lang.reflect.Method;

public class SignalUnitNormalView extends LinearLayout {

    private static final Method UPDATE_VIEW =
            StandInFramework.method(SignalUnitNormalView.class, "updateView", ImageView.class, int.class);

    public final ImageView mMobileType;
    public final ImageView mMobileSignal;
    /** The strength icon last set, 0 before the first. */
    public int mMobileStrengthId;

    public SignalUnitNormalView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        mMobileType = new ImageView(context);
        mMobileType.setId(R.id.mobile_type);
        mMobileType.setVisibility(GONE);
        addView(mMobileType, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mMobileSignal = new ImageView(context);
        mMobileSignal.setId(R.id.mobile_signal);
        addView(mMobileSignal, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows iconId on one of this unit's icons (0 hides it). */
    public void updateView(ImageView view, int iconId) {
        StandInFramework.callVoid(UPDATE_VIEW, this, new Object[]{view, iconId}, (t, a) -> {
            SignalUnitNormalView unit = (SignalUnitNormalView) t;
            if (a[0] == unit.mMobileSignal) unit.mMobileStrengthId = (Integer) a[1];
            IconViewBinder.bind((Integer) a[1], (ImageView) a[0]);
        });
    }
}
