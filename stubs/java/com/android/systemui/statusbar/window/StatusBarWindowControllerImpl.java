/*
 * Stand-in of the Honor SystemUI class
 * com.android.systemui.statusbar.window.StatusBarWindowControllerImpl for this project: adds the
 * status bar window (attach$1) at the top of the screen, mBarHeight tall
 * (SystemBarUtils.getStatusBarHeight, called through the framework as SystemUI's call would be
 * hooked), and applies a window state (apply) by sizing the window to mBarHeight. attach$1 routes
 * through StandInFramework so the module's hookers run around it.
 */
package com.android.systemui.statusbar.window;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.systemui.StandInSystemUi;

import io.github.libxposed.api.StandInFramework;

import java.lang.reflect.Method;

public class StatusBarWindowControllerImpl {

    private static final Method ATTACH = StandInFramework.method(StatusBarWindowControllerImpl.class, "attach$1");

    /** The window state apply works from; this stand-in sizes the window only. */
    public static final class State {
    }

    private final Context mContext;
    private final WindowManager mWindowManager;
    private final View mStatusBarWindowView;
    private int mBarHeight = -1;
    private final State mCurrentState = new State();
    private WindowManager.LayoutParams mLp;

    public StatusBarWindowControllerImpl(Context context, View statusBarWindowView) {
        mContext = context;
        mWindowManager = context.getSystemService(WindowManager.class);
        mStatusBarWindowView = statusBarWindowView;
    }

    public void attach$1() {
        StandInFramework.callVoid(ATTACH, this, new Object[0], (t, a) -> ((StatusBarWindowControllerImpl) t).addWindow());
    }

    private void addWindow() {
        mBarHeight = StandInSystemUi.statusBarHeight(mContext);
        mLp = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mBarHeight,
                WindowManager.LayoutParams.TYPE_STATUS_BAR,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_SPLIT_TOUCH,
                PixelFormat.TRANSLUCENT);
        mLp.gravity = Gravity.TOP;
        mLp.setTitle("StatusBar");
        mWindowManager.addView(mStatusBarWindowView, mLp);
        apply(mCurrentState);
    }

    private void apply(State state) {
        if (mLp == null || mLp.height == mBarHeight) return;
        mLp.height = mBarHeight;
        mWindowManager.updateViewLayout(mStatusBarWindowView, mLp);
    }
}
