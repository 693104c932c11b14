/*
 * Stand-in of the Honor SystemUI class com.android.systemui.time.HwStatusBarClock for this project:
 * the status bar clock, a TextView showing the current time in the user's 12/24-hour format,
 * refreshed by the time-tick, time and time-zone broadcasts while attached. The hooked members
 * (onMeasure, onDraw, onAttachedToWindow, onDetachedFromWindow) route through StandInFramework so
 * the module's hookers run around them.
 */
package com.android.systemui.time;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.text.format.DateFormat;
import android.widget.TextView;

import io.github.libxposed.api.StandInFramework;

import java.lang.reflect.Method;
import java.util.Date;

/**
 * Each overridden view callback hands its arguments to StandInFramework.callVoid with a lambda
 * that calls a private helper, which runs the TextView super method. Attaching registers
 * mTimeReceiver and refreshes the text. Detaching unregisters the receiver, which relies on an
 * earlier attach having registered it.
 */
public class HwStatusBarClock extends TextView {

    private static final Method ON_MEASURE = StandInFramework.method(HwStatusBarClock.class, "onMeasure", int.class, int.class);
    private static final Method ON_DRAW = StandInFramework.method(HwStatusBarClock.class, "onDraw", Canvas.class);
    private static final Method ON_ATTACHED = StandInFramework.method(HwStatusBarClock.class, "onAttachedToWindow");
    private static final Method ON_DETACHED = StandInFramework.method(HwStatusBarClock.class, "onDetachedFromWindow");

    private final BroadcastReceiver mTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateClock();
        }
    };

    public HwStatusBarClock(Context context) {
        super(context);
        updateClock();
    }

    public void updateClock() {
        setText(DateFormat.getTimeFormat(getContext()).format(new Date()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        StandInFramework.callVoid(ON_MEASURE, this, new Object[]{widthMeasureSpec, heightMeasureSpec},
                (t, a) -> ((HwStatusBarClock) t).superOnMeasure((Integer) a[0], (Integer) a[1]));
    }

    private void superOnMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        StandInFramework.callVoid(ON_DRAW, this, new Object[]{canvas}, (t, a) -> ((HwStatusBarClock) t).superOnDraw((Canvas) a[0]));
    }

    private void superOnDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        StandInFramework.callVoid(ON_ATTACHED, this, new Object[0], (t, a) -> ((HwStatusBarClock) t).attached());
    }

    private void attached() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        getContext().registerReceiver(mTimeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        updateClock();
    }

    @Override
    protected void onDetachedFromWindow() {
        StandInFramework.callVoid(ON_DETACHED, this, new Object[0], (t, a) -> ((HwStatusBarClock) t).detached());
    }

    private void detached() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(mTimeReceiver);
    }
}
