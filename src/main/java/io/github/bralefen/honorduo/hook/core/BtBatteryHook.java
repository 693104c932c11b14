/*
 * Tracks the Bluetooth headset battery percentage for the status bar. A hook runs after the
 * policy's updateBluetooth and reads the level into StatusState through lazily cached reflected
 * fields. When the value changes and the feature is in use, it asks StatusBarRowManager to
 * invalidate the Bluetooth slot. When the level is outside 0 to 100, seed binds the headset
 * profile proxy, reads the first connected device's battery level and posts the result to the main
 * thread. sSeeding blocks a second seed until the reply, a disconnect, a bind failure or the
 * timeout clears it.
 */
package io.github.bralefen.honorduo.hook.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.github.libxposed.api.XposedInterface;
import io.github.libxposed.api.XposedModule;
import io.github.bralefen.honorduo.hook.statusbar.StatusBarRowManager;
import io.github.bralefen.honorduo.model.ModuleConfig;
import io.github.bralefen.honorduo.model.StatusAppearance;
import io.github.bralefen.honorduo.model.StatusState;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Bluetooth battery percentage. Hooks {@code updateBluetooth()} of the status bar policy to read
 * {@code mBluetoothBatteryLevel} (or seed it from the connected headset) and invalidates the
 * Bluetooth slot when the level changes.
 */
public final class BtBatteryHook {

    private BtBatteryHook() {}

    /**
     * The field caches are filled on the first successful lookup and shared by all calls. A failed
     * lookup leaves the cache null, so the lookup is tried again on the next call.
     */
    private static volatile Field sBluetoothField; // HwPhoneStatusBarPolicy -> mBluetooth
    private static volatile Field sLevelField;     // mBluetooth -> mBluetoothBatteryLevel
    private static volatile Field sContextField;   // HwPhoneStatusBarPolicy -> mContext
    /**
     * True while a profile proxy request is outstanding; cleared by the listener, the bind-failure
     * path or the delayed timeout runnable.
     */
    static volatile boolean sSeeding;

    /** The seeding guard is cleared after this delay if no profile report arrives. */
    private static final long SEED_TIMEOUT_MS = 5000;
    /** Clears the seeding guard; only the latest seed's timeout stays posted. */
    private static final Runnable SEED_TIMEOUT = () -> sSeeding = false;
    /**
     * The seed callbacks and the disabled-adapter reset post here, so StatusState writes and slot
     * invalidation from seeding happen on the main looper.
     */
    static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs after {@code updateBluetooth()}: reads the level into {@code StatusState} and seeds it
     * from the headset profile when it is missing or out of range.
     */
    private static final class Hooker {
        static Object hookUpdateBluetooth(XposedInterface.Chain chain) throws Throwable {
            // The original method runs first, so the policy's level field already holds its fresh
            // value when it is read; the original return value is passed through unchanged.
            Object returnValue = chain.proceed();
            Object policy = chain.getThisObject();
            if (policy != null) {
                // Reflection errors are swallowed so they never surface from the host's
                // updateBluetooth.
                try { INSTANCE.onUpdateBluetooth(policy); } catch (Throwable ignored) {}
            }
            return returnValue;
        }
    }

    /** Forget the tracked BT level and refresh the Bluetooth slot if it is in use. */
    private static void resetBluetoothLevel() {
        // -1 is the same "unknown" value that readLevel returns on any failure.
        StatusState.sBluetoothBatteryLevel = -1;
        if (INSTANCE.inUse()) StatusBarRowManager.INSTANCE.invalidateBluetooth();
    }

    boolean inUse() {
        StatusAppearance sa = ModuleConfig.appearance();
        // The feature counts as in use only when appearance is enabled and at least one of these
        // holds: btBatteryMode is positive, slot 16 is placed, or perfBt is set. When it is not in
        // use, the level is still tracked but nothing is invalidated or seeded.
        return sa.enabled && (sa.btBatteryMode > 0 || sa.placed(16) || sa.perfBt);
    }

    private void onUpdateBluetooth(Object policy) {
        int level = readLevel(policy);
        // Invalidating only on change avoids a redraw on every updateBluetooth call; repeated
        // reads of 80 refresh the slot once. An out-of-range read keeps the stored (possibly
        // seeded) level and leaves the update to the seed below.
        if (level >= 0 && level <= 100 && level != StatusState.sBluetoothBatteryLevel) {
            StatusState.sBluetoothBatteryLevel = level;
            if (inUse()) StatusBarRowManager.INSTANCE.invalidateBluetooth();
        }
        // For example, a read of -1 (field missing or null) or 255 triggers a seed, while 0 and
        // 100 do not.
        if (level < 0 || level > 100 /* not a valid percentage */) {
            if (inUse()) seed(policy);
        }
    }

    private int readLevel(Object policy) {
        Field f = sBluetoothField;
        if (f == null) {
            f = Refl.field(policy.getClass(), "mBluetooth");
            if (f == null) return -1;
            sBluetoothField = f;
        }
        // The policy's mBluetooth holder is read first, and mBluetoothBatteryLevel is then
        // resolved on that holder's runtime class.
        Object ps = Refl.get(f, policy);
        if (ps == null) return -1;
        Field lf = sLevelField;
        if (lf == null) {
            lf = Refl.field(ps.getClass(), "mBluetoothBatteryLevel");
            if (lf == null) return -1;
            sLevelField = lf;
        }
        Object v = Refl.get(lf, ps);
        // A non-numeric value counts as unknown (-1).
        return v instanceof Number ? ((Number) v).intValue() : -1;
    }

    /** Ask the BT headset profile for the connected device's reported battery %. */
    private void seed(Object policy) {
        // Only one seed runs at a time, so repeated out-of-range updates while a request is
        // pending do nothing.
        if (sSeeding) return;
        BluetoothAdapter adapter = null;
        try { adapter = BluetoothAdapter.getDefaultAdapter(); } catch (Throwable ignored) {}
        boolean enabled = false;
        if (adapter != null) {
            try { enabled = adapter.isEnabled(); } catch (Throwable ignored) {}
        }
        // With no adapter or Bluetooth off, the level is reset on the main thread instead of
        // querying, and the guard is never set.
        if (!enabled) { mainHandler.post(BtBatteryHook::resetBluetoothLevel); return; }
        Field cf = sContextField;
        if (cf == null) {
            cf = Refl.field(policy.getClass(), "mContext");
            if (cf == null) return;
            sContextField = cf;
        }
        Object c = Refl.get(cf, policy);
        Context ctx = c instanceof Context ? (Context) c : null;
        if (ctx == null) return;
        // The guard is set before binding. If no callback arrives within SEED_TIMEOUT_MS, the
        // delayed runnable clears it so a later update can seed again.
        sSeeding = true;
        final BluetoothAdapter ad = adapter;
        mainHandler.removeCallbacks(SEED_TIMEOUT);
        mainHandler.postDelayed(SEED_TIMEOUT, SEED_TIMEOUT_MS);
        try {
            ad.getProfileProxy(ctx, new BluetoothProfile.ServiceListener() {
                @Override public void onServiceConnected(int profile, BluetoothProfile proxy) {
                    int level = -1;
                    // Only the HEADSET profile requested below is read; any other profile leaves
                    // level at -1.
                    if (profile == BluetoothProfile.HEADSET) {
                        BluetoothDevice d;
                        try {
                            List<BluetoothDevice> devs = proxy.getConnectedDevices();
                            // Only the first connected device is used. With several headsets
                            // connected, the others are ignored.
                            d = devs != null && !devs.isEmpty() ? devs.get(0) : null;
                        } catch (Throwable t) {
                            d = null;
                        }
                        if (d != null) {
                            try {
                                // getBatteryLevel is called reflectively. Any failure, including a
                                // null result that fails to unbox, leaves level at -1.
                                level = (Integer) d.getClass().getMethod("getBatteryLevel").invoke(d);
                            } catch (Throwable ignored) {}
                        }
                    }
                    // The proxy is closed right after the one read, so every seed binds afresh.
                    try { ad.closeProfileProxy(profile, proxy); } catch (Throwable ignored) {}
                    int lv = level;
                    // The level is written and the slot invalidated before the guard is cleared,
                    // all on the main thread.
                    mainHandler.post(() -> {
                        StatusState.sBluetoothBatteryLevel = lv;
                        if (INSTANCE.inUse()) StatusBarRowManager.INSTANCE.invalidateBluetooth();
                        sSeeding = false;
                    });
                }
                // A disconnect clears the guard without changing the stored level.
                @Override public void onServiceDisconnected(int profile) { sSeeding = false; }
            }, BluetoothProfile.HEADSET);
        } catch (Throwable t) {
            sSeeding = false; // couldn't bind
        }
    }

    public static final BtBatteryHook INSTANCE = new BtBatteryHook();
    private static final String CLS_POLICY = "com.android.systemui.statusbar.phone.HwPhoneStatusBarPolicy";

    public int install(XposedModule module, ClassLoader cl) {
        // Returns 0 when the policy class or a zero-argument updateBluetooth cannot be found;
        // otherwise it returns the result of SystemUiHook.hook.
        Class<?> policy = Refl.cls(CLS_POLICY, cl);
        if (policy == null) return 0;
        Method updateBt = Refl.methodNamed(policy, "updateBluetooth", 0);
        if (updateBt == null) return 0;
        return SystemUiHook.INSTANCE.hook(module, updateBt, "honorduo-bluetooth-battery", Hooker::hookUpdateBluetooth);
    }
}
