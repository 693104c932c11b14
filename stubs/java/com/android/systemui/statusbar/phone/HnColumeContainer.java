/*
 * Stand-in of the Honor SystemUI class com.android.systemui.statusbar.phone.HnColumeContainer for
 * this project: the control centre's column of panels (header, sliders), laid out top to bottom.
 * onFinishInflate and onMeasure route through StandInFramework so the module's hookers run around
 * them.
 */
package com.android.systemui.statusbar.phone;

import android.content.Context;
import android.widget.LinearLayout;

import io.github.libxposed.api.StandInFramework;

import java.lang.reflect.Method;

public class HnColumeContainer extends LinearLayout {

    private static final Method ON_FINISH_INFLATE = StandInFramework.method(HnColumeContainer.class, "onFinishInflate");
    private static final Method ON_MEASURE = StandInFramework.method(HnColumeContainer.class, "onMeasure", int.class, int.class);

    public HnColumeContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        StandInFramework.callVoid(ON_FINISH_INFLATE, this, new Object[0], (t, a) -> ((HnColumeContainer) t).superOnFinishInflate());
    }

    private void superOnFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        StandInFramework.callVoid(ON_MEASURE, this, new Object[]{widthMeasureSpec, heightMeasureSpec},
                (t, a) -> ((HnColumeContainer) t).superOnMeasure((Integer) a[0], (Integer) a[1]));
    }

    private void superOnMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
