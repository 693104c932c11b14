/*
 * Tracks which panel is open as one of five codes and whether the keyguard is locked, and calls
 * SystemBarHook.updateEffectiveScopeState when either changes. Panel codes arrive through
 * onPanelType. Lock state comes from a KeyguardManager listener, from a USER_PRESENT receiver that
 * clears it, and from refreshKeyguard reads. Until start succeeds with a context, keyguardActive
 * stays false.
 */
package io.github.bralefen.honorduo.hook.tracker;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import io.github.bralefen.honorduo.hook.core.SystemBarHook;

/**
 * Açık panelin türünü (yok / shade / control center, keyguard üstünde ya da değil) ve keyguard'ın
 * kilit durumunu tutar; değişimlerde SystemBarHook'un etkin scope durumunu günceller.
 */
public final class ScopeTracker {

    public static final ScopeTracker INSTANCE = new ScopeTracker();

    private ScopeTracker() {}

    private static final int PANEL_NONE = 0;
    private static final int PANEL_SHADE = 1;
    private static final int PANEL_CONTROL_CENTER = 2;
    private static final int PANEL_SHADE_OVER_KEYGUARD = 3;
    private static final int PANEL_CONTROL_CENTER_OVER_KEYGUARD = 4;

    /**
     * Shade and control center each have a plain and an over-keyguard code, so each getter below
     * tests two codes.
     */
    private static volatile int panelType = PANEL_NONE;
    /**
     * Package-private and volatile; written by the lock listener, the unlock receiver and
     * refreshKeyguard.
     */
    static volatile boolean keyguardActive = false;
    /** KeyguardManager aboneliğinin yalnızca bir kez kurulmasını sağlar. */
    private static boolean keyguardWatched = false;
    private static volatile KeyguardManager keyguard;

    public final String describe() {
        // Produces a one-line debug string, for example "panel=3 shade=true cc=false keyguard=true
        // lockscreen=true".
        return "panel=" + panelType + " shade=" + getShadeActive() + " cc=" + getControlCenterActive() + " keyguard="
                + keyguardActive + " lockscreen=" + getLockscreenActive();
    }

    /** Herhangi bir panel açıksa true. */
    public final boolean getPanelExpanded() {
        return panelType != PANEL_NONE;
    }

    /** Shade açık (keyguard üstünde ya da değil). */
    public final boolean getShadeActive() {
        return panelType == PANEL_SHADE || panelType == PANEL_SHADE_OVER_KEYGUARD;
    }

    /** Control center açık (keyguard üstünde ya da değil). */
    public final boolean getControlCenterActive() {
        return panelType == PANEL_CONTROL_CENTER || panelType == PANEL_CONTROL_CENTER_OVER_KEYGUARD;
    }

    /** Keyguard kilitli mi. */
    public final boolean getLockscreenActive() {
        return keyguardActive;
    }

    /** Panel türü değişince kaydeder ve etkin scope durumunu günceller; aynı değer no-op. */
    public final void onPanelType(int type) {
        if (type == panelType) return;
        panelType = type;
        SystemBarHook.INSTANCE.updateEffectiveScopeState();
    }

    /**
     * The holder class is initialized on first access, so the receiver is created only when start
     * registers it.
     */
    private static final class InstanceHolder {
        static final BroadcastReceiver unlockReceiver = new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) {
                // USER_PRESENT is treated as unlocked, so the flag is cleared without asking
                // KeyguardManager.
                keyguardActive = false;
                SystemBarHook.INSTANCE.updateEffectiveScopeState();
            }
        };
    }

    /** Keyguard kilit durumunu KeyguardManager'dan yeniden okur. */
    public final void refreshKeyguard() {
        KeyguardManager km = keyguard;
        if (km == null) return;
        try {
            boolean locked = km.isKeyguardLocked();
            // Only the stored flag changes here; no scope update is triggered.
            if (locked != keyguardActive) { keyguardActive = locked; }
        } catch (Throwable ignored) {}
    }

    /** Keyguard kilit dinleyicisini ve kilit açma alıcısını bir kez kurar. */
    public final void start(Context globalCtx) {
        if (globalCtx == null) return;
        Context app = globalCtx.getApplicationContext();
        Context c = (app != null) ? app : globalCtx;
        // The guard is checked after the context is resolved but before any registration, and it
        // is set only once a KeyguardManager is found.
        if (keyguardWatched) return;
        Object km = c.getSystemService("keyguard");
        KeyguardManager manager = (km instanceof KeyguardManager) ? (KeyguardManager) km : null;
        if (manager != null) {
            keyguard = manager;
            keyguardWatched = true;
            final KeyguardManager.KeyguardLockedStateListener listener = locked -> {
                if (locked == keyguardActive) return;
                keyguardActive = locked;
                SystemBarHook.INSTANCE.updateEffectiveScopeState();
            };
            try {
                manager.addKeyguardLockedStateListener(c.getMainExecutor(), listener);
                // The lock state is read after the listener is added, so a change in between is
                // not lost.
                keyguardActive = manager.isKeyguardLocked();
            } catch (Throwable t) { keyguardWatched = false; return; }
            try {
                IntentFilter unl = new IntentFilter("android.intent.action.USER_PRESENT");
                if (Build.VERSION.SDK_INT >= 33) c.registerReceiver(InstanceHolder.unlockReceiver, unl, /* RECEIVER_EXPORTED */ 2);
                else c.registerReceiver(InstanceHolder.unlockReceiver, unl);
            } catch (Throwable ignored) {}
            SystemBarHook.INSTANCE.updateEffectiveScopeState(); // ilk okunan kilit durumunu yansıt
        }
    }
}
