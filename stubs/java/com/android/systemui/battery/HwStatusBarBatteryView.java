/*
 * Stand-in of the Honor SystemUI class com.android.systemui.battery.HwStatusBarBatteryView for this
 * project: the status bar battery, drawn plainly as an outline in the icon tint with a fill as wide
 * as the level. It copies HwBatteryManager's state on each update and picks the fill colour: green
 * while charging, amber in power save, red at or below the low level, else the icon tint. The
 * hooked members (onFinishInflate, onBatteryUpdate, updateLevelColor(boolean, int)) route through
 * StandInFramework so the module's hookers run around them.
 */
package com.android.systemui.battery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import io.github.libxposed.api.StandInFramework;

import java.lang.reflect.Method;

public class HwStatusBarBatteryView extends View {

    private static final Method ON_FINISH_INFLATE = StandInFramework.method(HwStatusBarBatteryView.class, "onFinishInflate");
    private static final Method ON_BATTERY_UPDATE = StandInFramework.method(HwStatusBarBatteryView.class, "onBatteryUpdate");
    private static final Method UPDATE_LEVEL_COLOR =
            StandInFramework.method(HwStatusBarBatteryView.class, "updateLevelColor", boolean.class, int.class);

    private static final int CHARGING_COLOR = 0xFF35C759;
    private static final int POWER_SAVE_COLOR = 0xFFD59A28;
    private static final int LOW_COLOR = 0xFFE84026;

    private int mLevel = -1;
    private int mLowBatteryLevel = 20;
    private boolean mIsCharging;
    private boolean mIsPlugged;
    private boolean mIsPowerSave;
    private int mIconTint = Color.WHITE;
    /** The fill follows the icon tint when set, else it is mLevelColor. */
    private boolean mFollowIconTint = true;
    private int mLevelColor = Color.WHITE;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public HwStatusBarBatteryView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        StandInFramework.callVoid(ON_FINISH_INFLATE, this, new Object[0], (t, a) -> ((HwStatusBarBatteryView) t).finishInflate());
    }

    private void finishInflate() {
        super.onFinishInflate();
        mLowBatteryLevel = getResources().getInteger(com.android.internal.R.integer.config_lowBatteryWarningLevel);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        HwBatteryManager.getInstance().addCallback(this);
        onBatteryUpdate();
    }

    @Override
    protected void onDetachedFromWindow() {
        HwBatteryManager.getInstance().removeCallback(this);
        super.onDetachedFromWindow();
    }

    /** Takes the battery state from HwBatteryManager. */
    public void onBatteryUpdate() {
        StandInFramework.callVoid(ON_BATTERY_UPDATE, this, new Object[0], (t, a) -> ((HwStatusBarBatteryView) t).batteryUpdate());
    }

    private void batteryUpdate() {
        HwBatteryManager manager = HwBatteryManager.getInstance();
        mLevel = manager.mLevel;
        mIsCharging = manager.mIsCharging;
        mIsPlugged = manager.mIsPlugged;
        mIsPowerSave = manager.mIsPowerSave;
        setContentDescription(mLevel < 0 ? null : mLevel + "%");
        updateLevelColor();
    }

    /** Picks the fill colour for the current state. */
    public void updateLevelColor() {
        if (mIsCharging) updateLevelColor(false, CHARGING_COLOR);
        else if (mIsPowerSave) updateLevelColor(false, POWER_SAVE_COLOR);
        else if (mLevel >= 0 && mLevel <= mLowBatteryLevel) updateLevelColor(false, LOW_COLOR);
        else updateLevelColor(true, mIconTint);
    }

    /** followIconTint: fill in the icon tint (also after later tint changes); else in color. */
    public void updateLevelColor(boolean followIconTint, int color) {
        StandInFramework.callVoid(UPDATE_LEVEL_COLOR, this, new Object[]{followIconTint, color}, (t, a) -> {
            HwStatusBarBatteryView view = (HwStatusBarBatteryView) t;
            view.mFollowIconTint = (Boolean) a[0];
            view.mLevelColor = (Integer) a[1];
            view.invalidate();
        });
    }

    /** The status bar's icon tint for this view (dark or light bar). */
    public void setIconTint(int tint) {
        mIconTint = tint;
        updateLevelColor();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize(Math.round(24 * density), widthMeasureSpec),
                resolveSize(Math.round(12 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float stroke = density;
        float nub = 2 * density;
        mPaint.setColor(mIconTint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mRect.set(stroke / 2, stroke / 2, getWidth() - nub - stroke / 2, getHeight() - stroke / 2);
        canvas.drawRoundRect(mRect, 2 * density, 2 * density, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(getWidth() - nub, getHeight() / 3f, getWidth(), getHeight() * 2 / 3f, mPaint);
        if (mLevel <= 0) return;
        mPaint.setColor(mFollowIconTint ? mIconTint : mLevelColor);
        float inset = 2 * stroke;
        float right = mRect.left + inset + (mRect.width() - 2 * inset) * Math.min(mLevel, 100) / 100f;
        canvas.drawRect(mRect.left + inset, mRect.top + inset, right, mRect.bottom - inset, mPaint);
    }
}
