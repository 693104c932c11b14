/*
 * Stand-in of the Honor SystemUI class com.android.systemui.settings.brightness.HnCentralSliderView
 * for this project: a control centre slider (0–100), a rounded track filled up to the value, which
 * a touch sets from its x position. dispatchTouchEvent routes through StandInFramework so the
 * module's hookers run around it.
 */
package com.android.systemui.settings.brightness;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import io.github.libxposed.api.StandInFramework;

import java.lang.reflect.Method;

public class HnCentralSliderView extends View {

    private static final Method DISPATCH_TOUCH_EVENT =
            StandInFramework.method(HnCentralSliderView.class, "dispatchTouchEvent", MotionEvent.class);

    private int mProgress = 50;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HnCentralSliderView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return (Boolean) StandInFramework.call(DISPATCH_TOUCH_EVENT, this, new Object[]{event},
                (t, a) -> ((HnCentralSliderView) t).superDispatchTouchEvent((MotionEvent) a[0]));
    }

    private boolean superDispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) && getWidth() > 0) {
            mProgress = Math.max(0, Math.min(100, Math.round(event.getX() * 100 / getWidth())));
            invalidate();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                resolveSize(Math.round(48 * getResources().getDisplayMetrics().density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        mPaint.setColor(0x33FFFFFF);
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawRoundRect(0, 0, getWidth() * mProgress / 100f, getHeight(), radius, radius, mPaint);
    }
}
