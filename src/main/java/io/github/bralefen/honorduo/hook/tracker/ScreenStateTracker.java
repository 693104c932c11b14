/*
 * Keeps a screen-on flag, seeded from PowerManager and updated by SCREEN_OFF, SCREEN_ON and
 * USER_PRESENT broadcasts, and notifies listeners only on actual changes. Listeners sit in a
 * copy-on-write list and each listener's exceptions are swallowed, so one failing listener does
 * not block the rest. FpsTicker subscribes here to pause and resume sampling.
 */
package io.github.bralefen.honorduo.hook.tracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;

import java.util.concurrent.CopyOnWriteArrayList;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;


/**
 * Ekran açık/kapalı durumunu broadcast'lerden takip eder ve değişimleri dinleyenlere bildirir.
 */
public final class ScreenStateTracker {

    public static final ScreenStateTracker INSTANCE = new ScreenStateTracker();

    private ScreenStateTracker() {}

    /** start() çağrılana kadar ekran açık kabul edilir. */
    public static volatile boolean isScreenOn = true;

    private static final CopyOnWriteArrayList<Function1> listeners = new CopyOnWriteArrayList<Function1>();

    public static boolean isScreenOn() { return isScreenOn; }

    public static void addListener(Function1<? super Boolean, Unit> l) { listeners.add(l); }

    private static void notifyListeners(boolean on) {
        for (Function1 l : listeners) {
            try { l.invoke(on); } catch (Throwable ignored) {}
        }
    }

    /**
     * Guarded by the synchronized start; once it is true, later start calls return at once.
     */
    private static boolean registered;

    /**
     * SCREEN_ON / SCREEN_OFF / USER_PRESENT broadcast'lerini bir kez dinlemeye başlar;
     * başlangıç durumu PowerManager'dan okunur.
     */
    public static synchronized void start(Context appContext) {
        if (registered) return;
        Context sysCtx = appContext.getApplicationContext();
        if (sysCtx == null) sysCtx = appContext;
        Object pmObj = sysCtx.getSystemService("power");
        PowerManager pm = (pmObj instanceof PowerManager) ? (PowerManager) pmObj : null;
        // Without a PowerManager the screen is assumed to be on.
        isScreenOn = pm == null || pm.isInteractive();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SCREEN_OFF");
        filter.addAction("android.intent.action.SCREEN_ON");
        filter.addAction("android.intent.action.USER_PRESENT");
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (intent == null) return;
                String action = intent.getAction();
                if (action == null) return;
                boolean on;
                switch (action) {
                    case "android.intent.action.SCREEN_OFF": on = false; break;
                    case "android.intent.action.SCREEN_ON":
                    // USER_PRESENT also counts as on, so an unlock after a missed SCREEN_ON still
                    // restores the flag.
                    case "android.intent.action.USER_PRESENT": on = true; break;
                    // Any other action keeps the current value, so the check below skips
                    // notification.
                    default: on = isScreenOn; break;
                }
                // Example: two SCREEN_OFF broadcasts in a row notify once, because the second
                // finds the flag already false.
                if (isScreenOn != on) {
                    isScreenOn = on;
                    notifyListeners(on);
                }
            }
        };
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                sysCtx.registerReceiver(receiver, filter, /* RECEIVER_EXPORTED */ 2);
            } else {
                sysCtx.registerReceiver(receiver, filter);
            }
        } catch (Throwable ignored) {}
        // Set even if registration threw, so start never retries.
        registered = true;
    }
}
