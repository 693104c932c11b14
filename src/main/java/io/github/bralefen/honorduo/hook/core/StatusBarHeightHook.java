/*
 * Adds a configurable dp offset to the SystemUI status bar height and pushes each change to bar
 * windows and views that already exist. install resolves SystemUI classes, methods and fields by
 * reflection. It hooks the window controller's attach, the status bar view's onAttachedToWindow
 * and both SystemBarUtils height getters, and publishes a Bindings snapshot only when all four
 * hooks succeed. The attach entry points record live controllers and views in weak maps, and the
 * height entry point rewrites the original result through adjustedHeight. onConfigChanged stores
 * the new offset, then reads the height again and reapplies it to every recorded window and view,
 * so install must succeed before any offset takes effect.
 */
package io.github.bralefen.honorduo.hook.core;

import android.content.Context;
import android.graphics.Insets;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;

import io.github.libxposed.api.XposedInterface;
import io.github.libxposed.api.XposedModule;
import io.github.bralefen.honorduo.model.StatusAppearance;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import unnamed.DockBackgroundInterceptor;
import unnamed.DockLayoutInterceptor;
import unnamed.FailureUnwrap;
import kotlin.collections.CollectionsKt;
import kotlin.Result;
import kotlin.math.MathKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class StatusBarHeightHook {
    public static final StatusBarHeightHook INSTANCE = new StatusBarHeightHook();
    public static final int $stable = 0;

    /**
     * Written once by install. Readers copy it into a local so that one call works on a single
     * snapshot. While it is null, every height call passes through unchanged and onConfigChanged
     * does nothing.
     */
    private static volatile Bindings bindings;
    /**
     * Offset in dp taken from StatusAppearance, where zero means every height call passes through.
     * Only onConfigChanged writes it, and only after bindings exist.
     */
    private static volatile int offsetDp;
    /**
     * Both maps serve as weak sets of the window controllers and status bar views seen attaching.
     * Values are placeholders, and an entry drops out once its key is garbage-collected.
     */
    private static final WeakHashMap<Object, Unit> windows = new WeakHashMap<>();
    private static final WeakHashMap<View, Unit> views = new WeakHashMap<>();

    /**
     * Set while a height call is being adjusted on this thread, so that a nested height call gets
     * the original value instead of having the offset applied twice.
     */
    private static final ThreadLocal<Boolean> resolvingHeight = new ThreadLocal<>();

    private StatusBarHeightHook() {
    }

    public static Object onWindowAttach(XposedInterface.Chain chain) throws Throwable {
        return recordWindow(chain);
    }

    /**
     * The two Methods are the hooked getter and the rotation getter. onStatusBarHeight compares
     * them to decide whether argument 1 holds a rotation.
     */
    public static Object interceptHeight(Method method, Method method2, XposedInterface.Chain chain) throws Throwable {
        return onStatusBarHeight(method, method2, chain);
    }

    public static Object onViewAttach(XposedInterface.Chain chain) throws Throwable {
        return recordView(chain);
    }

    /**
     * Returns the number of hooks installed, from 0 to 4. Every required class, method and field
     * is looked up before anything is hooked, and any missing one returns 0. The Impl controller
     * is tried before the plain controller, and names ending in $1 before the plain names. Only
     * DisplayCutout.getRotated is optional and may be null.
     */
    public final int install(XposedModule owner, ClassLoader cl) {
        Class<Integer> intType = int.class;
        Class cls = Refl.cls("com.android.internal.policy.SystemBarUtils", cl);
        if (cls == null) {
            return 0;
        }
        Method method = Refl.method(cls, "getStatusBarHeight", Context.class);
        if (method == null) {
            return 0;
        }
        Method method2 = Refl.method(cls, "getStatusBarHeightForRotation", Context.class, intType);
        if (method2 == null) {
            return 0;
        }
        Class cls2 = Refl.cls("com.android.systemui.statusbar.window.StatusBarWindowControllerImpl", cl);
        if (cls2 == null && (cls2 = Refl.cls("com.android.systemui.statusbar.window.StatusBarWindowController", cl)) == null) {
            return 0;
        }
        Method method3 = Refl.method(cls2, "attach$1", new Class[0]);
        if (method3 == null && (method3 = Refl.method(cls2, "attach", new Class[0])) == null) {
            return 0;
        }
        Field field = Refl.field(cls2, "mContext");
        if (field == null) {
            return 0;
        }
        Field field2 = Refl.field(cls2, "mBarHeight");
        if (field2 == null) {
            return 0;
        }
        Field field3 = Refl.field(cls2, "mCurrentState");
        if (field3 == null) {
            return 0;
        }
        // The apply method is found by the declared type of mCurrentState, so its parameter
        // matches the state object that onConfigChanged later passes to it.
        Method method4 = Refl.method(cls2, "apply", field3.getType());
        if (method4 == null) {
            return 0;
        }
        Class cls3 = Refl.cls("com.android.systemui.statusbar.phone.HwPhoneStatusBarView", cl);
        if (cls3 == null) {
            return 0;
        }
        Method method5 = Refl.method(cls3, "onAttachedToWindow", new Class[0]);
        if (method5 == null) {
            return 0;
        }
        Method method6 = Refl.method(cls3, "updateStatusBarHeight$1", new Class[0]);
        if (method6 == null && (method6 = Refl.method(cls3, "updateStatusBarHeight", new Class[0])) == null) {
            return 0;
        }
        Method method7 = Refl.method(DisplayCutout.class, "getRotated", new Class[]{intType, intType, intType, intType});
        SystemUiHook systemUiHook = SystemUiHook.INSTANCE;
        int hook = systemUiHook.hook(owner, method3, "honorduo-height-window", new DockBackgroundInterceptor((byte) 21)) + systemUiHook.hook(owner, method5, "honorduo-height-view", new DockBackgroundInterceptor((byte) 22));
        // Each height getter is hooked under its own name suffix, and every hook is built with
        // both the hooked method and the rotation getter.
        Iterator it = CollectionsKt.listOf(method, method2).iterator();
        while (true) {
            int i = hook;
            if (!it.hasNext()) {
                // Bindings are only published when all four hooks are in place
                if (i == 4) {
                    bindings = new Bindings(method, method6, method4, field, field2, field3, method7);
                }
                return i;
            }
            Method method8 = (Method) it.next();
            hook = SystemUiHook.INSTANCE.hook(owner, method8, "honorduo-height-" + method8.getName(), new DockLayoutInterceptor(method8, method2, (byte) 3)) + i;
        }
    }

    /**
     * The original attach runs first, and then the controller is recorded so that a later offset
     * change can rewrite its bar height.
     */
    private static Object recordWindow(XposedInterface.Chain chain) throws Throwable {
        Object result = chain.proceed();
        Object thisObject = chain.getThisObject();
        if (thisObject != null) {
            windows.put(thisObject, Unit.INSTANCE);
        }
        return result;
    }

    /**
     * Works like recordWindow, but receivers that are not Views are ignored because the refresh
     * step calls View methods on each entry.
     */
    private static Object recordView(XposedInterface.Chain chain) throws Throwable {
        Object result = chain.proceed();
        Object thisObject = chain.getThisObject();
        View view;
        if (thisObject instanceof View) {
            view = (View) thisObject;
        } else {
            view = null;
        }
        if (view != null) {
            views.put(view, Unit.INSTANCE);
        }
        return result;
    }

    private static Object onStatusBarHeight(Method method, Method method2, XposedInterface.Chain chain) throws Throwable {
        int offset = offsetDp;
        Bindings snapshot = bindings;
        if (offset == 0 || snapshot == null) {
            return chain.proceed();
        }
        // Skip nested calls made while the original height is being resolved
        if (Intrinsics.areEqual(resolvingHeight.get(), Boolean.TRUE)) {
            return chain.proceed();
        }
        resolvingHeight.set(Boolean.TRUE);
        int adjusted;
        try {
            // The original height is computed while the guard is set, so any height call it makes
            // on this thread passes through.
            Integer baseValue = (Integer) chain.proceed();
            int base = baseValue;
            Context context = (Context) chain.getArg(0);
            Integer rotation;
            if (Intrinsics.areEqual(method, method2)) {
                rotation = (Integer) chain.getArg(1);
            } else {
                rotation = null;
            }
            Object result;
            try {
                result = INSTANCE.adjustedHeight(base, context, rotation, offset, snapshot.getRotateCutout());
            } catch (Throwable th) {
                result = new Result.Failure(th);
            }
            // Any exception during adjustment, such as a failed reflective cutout rotation, falls
            // back to the unmodified original height instead of propagating into SystemUI.
            adjusted = ((Number) (!(result instanceof Result.Failure) ? result : baseValue)).intValue();
        } finally {
            // The flag is removed in finally so it is cleared even when proceed throws. Otherwise
            // every later call on this thread would pass through.
            resolvingHeight.remove();
        }
        return adjusted;
    }

    /**
     * Converts the dp offset to pixels first. For example, offset 4 at density 2.75 gives
     * round(11.0) = 11, so a base of 80 becomes 91. A zero or positive offset is simply added, and
     * only a negative offset is clamped against the top cutout, which needs the display.
     */
    private final int adjustedHeight(int base, Context context, Integer rotation, int offset, Method rotateCutout) throws IllegalAccessException, InvocationTargetException {
        if (base <= 0) {
            return base;
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        int delta = MathKt.roundToInt(offset * density);
        if (delta >= 0) {
            return base + delta;
        }
        Display display = context.getDisplay();
        if (display == null) {
            return base;
        }
        int currentRotation = display.getRotation();
        DisplayCutout displayCutout = display.getCutout();
        // When the rotation getter asks about a rotation other than the current one, the cutout is
        // rotated to that orientation using the current pixel size. If getRotated is missing or
        // returns no DisplayCutout, the height stays unchanged rather than being clamped against
        // the wrong edge.
        if (displayCutout != null && rotation != null && currentRotation != rotation.intValue()) {
            Object rotatedObject;
            if (rotateCutout != null) {
                rotatedObject = rotateCutout.invoke(displayCutout, displayMetrics.widthPixels, displayMetrics.heightPixels, currentRotation, rotation);
            } else {
                rotatedObject = null;
            }
            DisplayCutout rotated;
            if (rotatedObject instanceof DisplayCutout) {
                rotated = (DisplayCutout) rotatedObject;
            } else {
                rotated = null;
            }
            if (rotated == null) {
                return base;
            }
            displayCutout = rotated;
        }
        // Without a cutout both insets are 0, so the floor is just 24dp in pixels.
        int safeInsetTop = displayCutout != null ? displayCutout.getSafeInsetTop() : 0;
        int deviceDefault = MathKt.roundToInt(displayMetrics.density * 24.0f);
        Insets waterfallInsets = displayCutout != null ? displayCutout.getWaterfallInsets() : null;
        int waterfallTop = waterfallInsets != null ? waterfallInsets.top : 0;
        // A negative offset never shrinks the bar below the cutout inset or 24dp plus the waterfall inset
        return constrainHeight$app(base, delta, Math.max(safeInsetTop, deviceDefault + waterfallTop));
    }

    /**
     * For example, base 100, delta -30 and limit 80 give max(70, min(100, 80)) = 80. Base 60 with
     * the same delta and limit gives max(30, 60) = 60, so a bar already at or below the floor
     * keeps its height.
     */
    public final int constrainHeight$app(int base, int delta, int limit) {
        return Math.max(base + delta, Math.min(base, limit));
    }

    /**
     * Returns null when no offset is set, when bindings are missing, or when the reflective call
     * fails or returns a non-Integer. Otherwise it returns the resolved getStatusBarHeight result
     * for this context.
     */
    public final Integer currentHeight(Context context) {
        if (offsetDp == 0) {
            return null;
        }
        Object result;
        try {
            Bindings snapshot = bindings;
            Method height;
            Object value;
            if (snapshot != null && (height = snapshot.getHeight()) != null) {
                value = height.invoke(null, context);
            } else {
                value = null;
            }
            if (value instanceof Integer) {
                result = (Integer) value;
            } else {
                result = null;
            }
        } catch (Throwable th) {
            result = new Result.Failure(th);
        }
        return (Integer) (!(result instanceof Result.Failure) ? result : null);
    }

    public final void onConfigChanged(StatusAppearance statusAppearance) {
        Bindings snapshot = bindings;
        if (snapshot == null) {
            return;
        }
        int statusBarHeightOffset = statusAppearance.getStatusBarHeightOffset();
        if (statusBarHeightOffset == offsetDp) {
            return;
        }
        // The offset is stored before refreshing so that the height calls below already see the
        // new value.
        offsetDp = statusBarHeightOffset;
        Set<Object> windowKeys = windows.keySet();
        // Keys are copied into a list first, so the loop never iterates the live weak map.
        for (Object win : (List<Object>) CollectionsKt.toList(windowKeys)) {
            Object result;
            try {
                Context context = (Context) snapshot.getWindowContext().get(win);
                Object state = snapshot.getWindowState().get(win);
                Field windowHeight = snapshot.getWindowHeight();
                // The height is recomputed through the static getter, written into mBarHeight, and
                // then apply is called with the controller's current state. A failure in one
                // window, including a null height that fails to unbox, is logged and the remaining
                // windows still refresh.
                Object height = snapshot.getHeight().invoke(null, context);
                windowHeight.setInt(win, (Integer) height);
                result = snapshot.getApplyWindow().invoke(win, state);
            } catch (Throwable th) {
                result = new Result.Failure(th);
            }
            Throwable error = FailureUnwrap.exceptionOrNull(result);
            if (error != null) {
                SystemUiHook.INSTANCE.log(5, "status bar window height refresh failed: " + error);
            }
        }
        Set<View> viewKeys = views.keySet();
        for (View view : (List<View>) CollectionsKt.toList(viewKeys)) {
            // Detached views and views without layout params are skipped but stay in the map, so a
            // later change refreshes them if they are attached again.
            if (view.isAttachedToWindow() && view.getLayoutParams() != null) {
                Object result;
                try {
                    result = snapshot.getRefreshView().invoke(view, (Object[]) null);
                } catch (Throwable th) {
                    result = new Result.Failure(th);
                }
                Throwable error = FailureUnwrap.exceptionOrNull(result);
                if (error != null) {
                    SystemUiHook.INSTANCE.log(5, "status bar view height refresh failed: " + error);
                }
            }
        }
    }

    /**
     * Immutable set of reflection handles resolved by install, in which only rotateCutout may be
     * null.
     */
    public static final class Bindings {

        /**
         * The controller's apply method, called with the mCurrentState value after the height is
         * rewritten.
         */
        private final Method applyWindow;

        /**
         * The controller's mContext field, used as the argument for the height getter.
         */
        private final Field windowContext;

        /**
         * The controller's int mBarHeight field, overwritten with the recomputed height.
         */
        private final Field windowHeight;

        /**
         * The controller's mCurrentState field, read and passed back to apply.
         */
        private final Field windowState;

        public Bindings(Method height, Method refreshView, Method applyWindow, Field windowContext, Field windowHeight, Field windowState, Method rotateCutout) {
            this.height = height;
            this.refreshView = refreshView;
            this.applyWindow = applyWindow;
            this.windowContext = windowContext;
            this.windowHeight = windowHeight;
            this.windowState = windowState;
            this.rotateCutout = rotateCutout;
        }

        /**
         * The static SystemBarUtils.getStatusBarHeight(Context), invoked with a null receiver.
         */
        private final Method height;

        public final Method getHeight() {
            return this.height;
        }

        /**
         * The status bar view's no-argument updateStatusBarHeight method.
         */
        private final Method refreshView;

        public final Method getRefreshView() {
            return this.refreshView;
        }

        public final Method getApplyWindow() {
            return this.applyWindow;
        }

        public final Field getWindowContext() {
            return this.windowContext;
        }

        public final Field getWindowHeight() {
            return this.windowHeight;
        }

        public final Field getWindowState() {
            return this.windowState;
        }

        /**
         * DisplayCutout.getRotated, which is null when this platform lacks it.
         */
        private final Method rotateCutout;

        public final Method getRotateCutout() {
            return this.rotateCutout;
        }
    }
}
