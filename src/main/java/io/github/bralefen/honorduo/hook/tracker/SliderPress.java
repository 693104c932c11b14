/*
 * Watches touches on volume slider views. If the finger is held for the system long-press timeout
 * and stays within the touch slop, it vibrates and opens a media output dialog. onTouch arms a
 * delayed runnable on ACTION_DOWN and disarms it on movement beyond the slop, on UP or on CANCEL.
 * When the runnable fires, it reads the shared weakly held target and calls trigger. trigger first
 * calls showMediaOutputSwitcher by reflection on the switcher stored by remember, and falls back
 * to a SystemUI broadcast only when that path returns false. All state is static, so only one
 * gesture is tracked at a time, and the vendor path can run only after remember has been called.
 */
package io.github.bralefen.honorduo.hook.tracker;

import android.content.Intent;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.os.Process;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import io.github.bralefen.honorduo.hook.core.Refl;
import io.github.bralefen.honorduo.model.ModuleConfig;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;


// Long-press on a Control Center volume slider opens the media output dialog.
public final class SliderPress {

    /**
     * Position of the last ACTION_DOWN in view-local coordinates, compared against later moves to
     * decide whether the finger has left the touch slop.
     */
    private static float sDownX;
    private static float sDownY;
    /**
     * Held weakly so the switcher and the pressed view can still be collected; a cleared reference
     * makes the press or the vendor path do nothing.
     */
    private static WeakReference<Object> sSwitcher;
    private static WeakReference<View> sTarget;
    public static final SliderPress INSTANCE = new SliderPress();

    /**
     * A single shared runnable instance, so removeCallbacks in cancel finds and drops exactly what
     * onTouch posted.
     */
    private static final Runnable press = () -> {
        WeakReference<View> ref = sTarget;
        View target = ref != null ? ref.get() : null;
        // Cleared before acting, so a later cancel sees no target and the press fires at most once
        // per down.
        sTarget = null;
        // The setting is checked again when the timer fires, so turning it off during the timeout
        // suppresses the press.
        if (target != null && ModuleConfig.appearance().ccSliderLongPress) {
            target.performHapticFeedback(0); // HapticFeedbackConstants.LONG_PRESS
            INSTANCE.trigger(target);
        }
    };

    private SliderPress() {}

    // Remember the switcher whose showMediaOutputSwitcher opens the vendor dialog.
    public final void remember(Object switcher) {
        sSwitcher = new WeakReference<>(switcher);
    }

    // True when the view or one of its parents is a volume slider container.
    public final boolean isSlider(View view) {
        View cur = view;
        // Walks up the parent chain until a parent is not a View, such as the view root, and
        // matches on class names rather than on types.
        while (cur != null) {
            String name = cur.getClass().getName();
            if (StringsKt.contains(name, "QsVolumeContainer", false)
                    || StringsKt.contains(name, "Volume", false)) {
                return true;
            }
            ViewParent parent = cur.getParent();
            cur = parent instanceof View ? (View) parent : null;
        }
        return false;
    }

    public final void onTouch(View v, MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Any earlier pending press is dropped first, so a new down never leaves two
                // timers armed.
                cancel();
                if (ModuleConfig.appearance().ccSliderLongPress) {
                    sTarget = new WeakReference<>(v);
                    sDownX = ev.getX();
                    sDownY = ev.getY();
                    v.postDelayed(press, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                WeakReference<View> ref = sTarget;
                // Moves on a view other than the armed one are ignored.
                if ((ref != null ? ref.get() : null) != v) return;
                int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                // Example: with a slop of 16 and a down at (100, 50), a move to (110, 70) has dy
                // 20, which is over 16, so the press is cancelled; a move to (110, 60) keeps it
                // armed.
                if (Math.abs(ev.getX() - sDownX) > slop || Math.abs(ev.getY() - sDownY) > slop) cancel();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cancel();
                break;
            default:
                break;
        }
    }

    /**
     * Removes the pending press from the target's handler only if the view still exists, but
     * always forgets the target.
     */
    private void cancel() {
        WeakReference<View> ref = sTarget;
        if (ref != null) {
            View view = ref.get();
            if (view != null) {
                view.removeCallbacks(press);
            }
        }
        sTarget = null;
    }

    // Falls back to the SystemUI media output broadcast when the vendor dialog can't be opened.
    private void trigger(View v) {
        if (openVendorDialog(v)) return;
        // Failures while sending are swallowed, so a long press that cannot open anything ends
        // after the haptic feedback.
        try {
            v.getContext().sendBroadcast(
                    new Intent(SliderPressKt.ACTION_MEDIA_OUTPUT).setPackage(SliderPressKt.PACKAGE_SYSTEMUI));
        } catch (Throwable ignored) {
        }
    }

    // Opens the output switcher through the remembered switcher, for the first active media session.
    private boolean openVendorDialog(View v) {
        try {
            WeakReference<Object> switcherRef = sSwitcher;
            if (switcherRef == null) return false;
            Object switcher = switcherRef.get();
            if (switcher == null) return false;
            // Looks the method up by name together with the 3 passed here; a null result means no
            // matching method was found and the broadcast fallback is used.
            Method dial = Refl.methodNamed(switcher.getClass(), "showMediaOutputSwitcher", 3);
            if (dial == null) return false;
            MediaController controller;
            try {
                MediaSessionManager manager = v.getContext().getSystemService(MediaSessionManager.class);
                // Passing null lists sessions without a notification listener component; this call
                // can throw a SecurityException without the needed permission, which is caught
                // below and leaves no controller.
                List<MediaController> sessions = manager != null ? manager.getActiveSessions(null) : null;
                controller = sessions != null ? (MediaController) CollectionsKt.firstOrNull(sessions) : null;
            } catch (Throwable e) {
                controller = null;
            }
            String packageName = controller != null ? controller.getPackageName() : null;
            // With no active session, the SystemUI package name and a null token are passed
            // instead.
            if (packageName == null) {
                packageName = SliderPressKt.PACKAGE_SYSTEMUI;
            }
            MediaSession.Token token = controller != null ? controller.getSessionToken() : null;
            dial.invoke(switcher, packageName, Process.myUserHandle(), token);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
