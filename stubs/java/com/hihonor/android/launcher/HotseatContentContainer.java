/*
 * Stand-in of the Honor launcher class com.hihonor.android.launcher.HotseatContentContainer for this
 * project: the container of the dock icons inside the hotseat. It draws the theme's dock background
 * (a plain rectangle of setDockBackground's colour) in onDraw; with no dock background (colour 0, the
 * default) it marks itself as not drawing, so the framework skips its onDraw as it does for any
 * ViewGroup without a background. onDraw, and View.invalidate, which the launcher's process has
 * hooked, route through StandInFramework so the module's hookers run around them.
 */
package com.hihonor.android.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;

import io.github.libxposed.api.StandInFramework;

import java.lang.reflect.Method;

public class HotseatContentContainer extends FrameLayout {

    private static final Method ON_DRAW = StandInFramework.method(HotseatContentContainer.class, "onDraw", Canvas.class);
    private static final Method VIEW_INVALIDATE = StandInFramework.method(View.class, "invalidate");

    private final Paint mDockPaint = new Paint();

    public HotseatContentContainer(Context context) {
        super(context);
        setDockBackground(0);
    }

    /** The theme's dock background colour; 0: none. */
    public void setDockBackground(int color) {
        mDockPaint.setColor(color);
        setWillNotDraw(color == 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        StandInFramework.callVoid(ON_DRAW, this, new Object[]{canvas},
                (self, a) -> ((HotseatContentContainer) self).drawDockBackground((Canvas) a[0]));
    }

    private void drawDockBackground(Canvas canvas) {
        if (mDockPaint.getColor() != 0) canvas.drawRect(0, 0, getWidth(), getHeight(), mDockPaint);
    }

    @Override
    public void invalidate() {
        StandInFramework.callVoid(VIEW_INVALIDATE, this, new Object[0], (t, a) -> ((HotseatContentContainer) t).superInvalidate());
    }

    private void superInvalidate() {
        super.invalidate();
    }
}
