/*
 * Stand-in of the Honor SystemUI class com.android.systemui.networkspeed.NetworkSpeedView for this
 * project: the network speed readout of the status bar ("12.3 K/s"), tinted like the icons around
 * it. The hooked members (onFinishInflate, onDensityOrFontScaleChanged, refreshAreaTint) route
 * through StandInFramework so the module's hookers run around them.
 */
package com.android.systemui.networkspeed;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.systemui.plugins.DarkIconDispatcher;
import com.android.systemui.statusbar.HwStatusbarContents;

import io.github.libxposed.api.StandInFramework;

import java.lang.reflect.Method;
import java.util.Locale;

public class NetworkSpeedView extends LinearLayout {

    private static final Method ON_FINISH_INFLATE = StandInFramework.method(NetworkSpeedView.class, "onFinishInflate");
    private static final Method ON_DENSITY_OR_FONT_SCALE_CHANGED =
            StandInFramework.method(NetworkSpeedView.class, "onDensityOrFontScaleChanged");
    private static final Method REFRESH_AREA_TINT = StandInFramework.method(NetworkSpeedView.class, "refreshAreaTint");

    private static final float TEXT_SIZE_SP = 9f;

    private final TextView mNetSpeedText;

    public NetworkSpeedView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        mNetSpeedText = new TextView(context);
        mNetSpeedText.setMaxLines(1);
        mNetSpeedText.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        addView(mNetSpeedText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the current speed; hidden at 0. */
    public void updateSpeed(long bytesPerSecond) {
        String[] units = {"B/s", "K/s", "M/s", "G/s"};
        double value = bytesPerSecond;
        int unit = 0;
        while (value >= 1000 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        mNetSpeedText.setText(String.format(Locale.US, unit == 0 ? "%.0f %s" : "%.1f %s", value, units[unit]));
        setVisibility(bytesPerSecond > 0 ? VISIBLE : GONE);
    }

    @Override
    protected void onFinishInflate() {
        StandInFramework.callVoid(ON_FINISH_INFLATE, this, new Object[0], (t, a) -> ((NetworkSpeedView) t).superOnFinishInflate());
    }

    private void superOnFinishInflate() {
        super.onFinishInflate();
    }

    /** Sizes the text again for the current density and font scale. */
    public void onDensityOrFontScaleChanged() {
        StandInFramework.callVoid(ON_DENSITY_OR_FONT_SCALE_CHANGED, this, new Object[0],
                (t, a) -> ((NetworkSpeedView) t).mNetSpeedText.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP));
    }

    /** Takes the tint of the status bar contents for where this view lies. */
    public void refreshAreaTint() {
        StandInFramework.callVoid(REFRESH_AREA_TINT, this, new Object[0], (t, a) -> ((NetworkSpeedView) t).tintText());
    }

    private void tintText() {
        ViewParent p = getParent();
        while (p != null && !(p instanceof HwStatusbarContents)) p = p.getParent();
        if (p instanceof HwStatusbarContents contents) {
            mNetSpeedText.setTextColor(DarkIconDispatcher.getTint(contents.getTintArea(), this, contents.getIconTint()));
        }
    }
}
