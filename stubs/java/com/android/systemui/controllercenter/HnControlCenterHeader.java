/*
 * Stand-in of the Honor SystemUI class com.android.systemui.controllercenter.HnControlCenterHeader
 * for this project: the control centre's header row with the power button (power_button).
 * onFinishInflate routes through StandInFramework so the module's hookers run around it.
 */
package com.android.systemui.controllercenter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.android.systemui.R;

import io.github.libxposed.api.StandInFramework;

import java.lang.reflect.Method;

public class HnControlCenterHeader extends LinearLayout {

    private static final Method ON_FINISH_INFLATE = StandInFramework.method(HnControlCenterHeader.class, "onFinishInflate");

    private View mPowerButton;

    public HnControlCenterHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
    }

    @Override
    protected void onFinishInflate() {
        StandInFramework.callVoid(ON_FINISH_INFLATE, this, new Object[0], (t, a) -> ((HnControlCenterHeader) t).finishInflate());
    }

    private void finishInflate() {
        super.onFinishInflate();
        mPowerButton = findViewById(R.id.power_button);
    }
}
