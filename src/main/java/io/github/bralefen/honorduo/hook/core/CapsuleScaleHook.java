/*
 * Replays the controller's own scale animation after a capsule state change. After
 * updateCapsuleState runs with state 1 and capsuleNoScale is set, scheduleRestore attaches an end
 * listener to the controller's current scale AnimatorSet. When that animation ends, a main-thread
 * post calls invokeNativeRestore, which invokes startStatusBarScaleAnim(false, false) reflectively
 * if mCapsuleExpandState still reads 1. restoreRunning is raised while this sequence is pending
 * and lowered on every early exit or when the replayed animator ends. While it is raised,
 * resetSubtreeScale does nothing, so direct scale resets do not interfere with the replay.
 */
package io.github.bralefen.honorduo.hook.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import io.github.libxposed.api.XposedInterface;
import io.github.libxposed.api.XposedModule;
import io.github.bralefen.honorduo.hook.statusbar.StatusBarIconScale;
import io.github.bralefen.honorduo.model.ModuleConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Undoes the Honor status bar capsule scale animation. When {@code updateCapsuleState(1)} runs on
 * HnPhoneStatusBarAnimController and capsuleNoScale is on, the controller's own
 * {@code startStatusBarScaleAnim(false, false)} is replayed once the running scale animation ends.
 * {@link #resetSubtreeScale(View)} pins view scales back to 1 outside of that restore.
 */
public final class CapsuleScaleHook {

    private CapsuleScaleHook() {}

    public static final CapsuleScaleHook INSTANCE = new CapsuleScaleHook();

    /**
     * Set only by scheduleRestore and cleared by invokeNativeRestore or the replayed animator's
     * end listener; read by resetSubtreeScale as its skip guard.
     */
    static volatile boolean restoreRunning;

    private static volatile Field scaleAnimField;       // mStatusBarScaleAnim
    private static volatile Field expandStateField;    // mCapsuleExpandState
    private static volatile Method startScaleAnimMethod; // startStatusBarScaleAnim(boolean, boolean)
    static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs after {@code updateCapsuleState(int)}: for state 1, with capsuleNoScale on, schedules the
     * native restore.
     */
    private static final class CapsuleStateHooker {
        static Object hookCapsuleState(XposedInterface.Chain chain) throws Throwable {
            Object returnValue = chain.proceed();
            try {
                // The flag is checked on every call after proceed, so toggling capsuleNoScale
                // takes effect on the next state change without reinstalling.
                if (ModuleConfig.appearance().capsuleNoScale) {
                Object stateArg = chain.getArg(0);
                // A non-numeric argument maps to null and is skipped; 1 schedules a restore, while
                // 0 or 2 do nothing.
                Integer state = stateArg instanceof Number ? ((Number) stateArg).intValue() : null;
                if (state != null && state == 1) {
                    Object host = chain.getThisObject();
                    if (host != null) INSTANCE.scheduleRestore(host);
                }
                }
            } catch (Throwable ignored) {}
            return returnValue;
        }
        // Posted from the scale animation's onAnimationEnd; errors are ignored.
        static void restoreOnAnimationEnd(Object host) {
            try { INSTANCE.invokeNativeRestore(host); } catch (Throwable ignored) {}
        }
    }

    private void invokeNativeRestore(Object host) {
        // Only while mCapsuleExpandState is 1 (or unreadable): replay startStatusBarScaleAnim(false, false)
        // and clear restoreRunning once its animator ends.
        Field ef = expandStateField;
        // A missing field stays null and is looked up again next time; in that case the state
        // check is skipped and the replay goes ahead.
        if (ef == null) expandStateField = ef = Refl.field(host.getClass(), "mCapsuleExpandState");
        // A field that exists but cannot be read yields the default -1 and aborts the replay, so
        // only a missing field lets it go ahead without the check.
        if (ef != null && Refl.getInt(ef, host, -1) != 1) { restoreRunning = false; return; }
        Method start = startScaleAnimMethod;
        if (start == null) {
            try {
                // Looked up with getDeclaredMethod on the runtime class, so the method must be
                // declared on that class itself, not inherited.
                start = host.getClass().getDeclaredMethod("startStatusBarScaleAnim", boolean.class, boolean.class);
                start.setAccessible(true);
            } catch (Throwable t) {
                start = null;
            }
            if (start == null) { restoreRunning = false; return; }
            startScaleAnimMethod = start;
        }
        // Invocation errors are ignored, and execution still goes on to attach the end listener
        // below.
        try { start.invoke(host, false, false); } catch (Throwable ignored) {}
        // The field is read again after the replay, so the listener goes on whatever AnimatorSet
        // the controller now holds. Without a cached field or a started set, the flag is cleared
        // at once.
        Object anim = scaleAnimField != null ? Refl.get(scaleAnimField, host) : null;
        AnimatorSet set = anim instanceof AnimatorSet ? (AnimatorSet) anim : null;
        if (set != null && set.isStarted()) set.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator a) { restoreRunning = false; }
        });
        else restoreRunning = false;
    }

    private void scheduleRestore(Object host) {
        Field f = scaleAnimField;
        if (f == null) {
            f = Refl.field(host.getClass(), "mStatusBarScaleAnim");
            if (f == null) return;
            scaleAnimField = f;
        }
        Object o = Refl.get(f, host);
        AnimatorSet set = o instanceof AnimatorSet ? (AnimatorSet) o : null;
        // With no AnimatorSet, or one that is not started, there is nothing to wait for, so the
        // restore runs right away on the hook's thread and restoreRunning is never raised here.
        if (set == null || !set.isStarted()) { invokeNativeRestore(host); return; } // no active scale animator → restore now
        restoreRunning = true;
        set.addListener(new AnimatorListenerAdapter() {
            // The replay is posted to the main looper instead of running inside onAnimationEnd, so
            // it runs after this end callback returns.
            @Override public void onAnimationEnd(Animator a) { mainHandler.post(() -> CapsuleStateHooker.restoreOnAnimationEnd(host)); }
        });
    }

    private static final String CLS_CONTROLLER = "com.android.systemui.statusbar.phone.HnPhoneStatusBarAnimController";

    /**
     * Returns 0 if the controller class or a one-argument updateCapsuleState is missing; otherwise
     * it returns the result of SystemUiHook.hook.
     */
    public int install(XposedModule module, ClassLoader cl) {
        Class<?> controller = Refl.cls(CLS_CONTROLLER, cl);
        if (controller == null) return 0;
        Method update = Refl.methodNamed(controller, "updateCapsuleState", 1);
        if (update == null) return 0;
        return SystemUiHook.INSTANCE.hook(module, update, "honorduo-capsule-state", CapsuleStateHooker::hookCapsuleState);
    }

    /**
     * Resets a scaled view back to 1 unless StatusBarIconScale owns it; a view that needs no reset
     * is descended into instead. Skipped while a restore is running.
     */
    public void resetSubtreeScale(View view) {
        if (restoreRunning) return;
        // A view owned by StatusBarIconScale is never reset, but its children are still visited. A
        // scaled view it does not own is reset and its children are skipped; for example, a group
        // at scale 0.8 becomes 1 and recursion stops there.
        if (!StatusBarIconScale.INSTANCE.isActive(view)
                && (view.getScaleX() != 1f || view.getScaleY() != 1f)) {
            view.setScaleX(1f);
            view.setScaleY(1f);
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            // Recursion depth follows the depth of the view tree; null children are skipped.
            for (int i = 0, n = vg.getChildCount(); i < n; i++) {
                View child = vg.getChildAt(i);
                if (child != null) resetSubtreeScale(child);
            }
        }
    }
}
