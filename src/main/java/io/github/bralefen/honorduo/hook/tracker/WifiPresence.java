/*
 * Tracks whether Wi-Fi is connected and its signal level, and pushes changes into StatusState and
 * the SystemUI hooks. start registers a screen listener and, only once, Wi-Fi broadcasts and a
 * Wi-Fi network callback. Each event leads to refresh, which reads WifiManager and
 * ConnectivityManager, and to publish, which stores the three-state connected flag.
 * scheduleRefresh runs refresh on the main thread at once and again one second later, keeping a
 * single pending recheck that newer calls or screen-off replace. Until the first publish,
 * connected is null and callers fall back to their own hint through resolve.
 */
package io.github.bralefen.honorduo.hook.tracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import io.github.bralefen.honorduo.hook.core.NetworkSpeedHook;
import io.github.bralefen.honorduo.hook.core.SystemUiHook;
import io.github.bralefen.honorduo.model.StatusState;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;


public final class WifiPresence {

    /**
     * Null means nothing has been published yet: resolve then defers to the caller, while
     * isConnected reports false. It is volatile so that readers on any thread see the latest
     * write.
     */
    private static volatile Boolean connected;

    public static final WifiPresence INSTANCE = new WifiPresence();

    private WifiPresence() {}

    /** True when the last published state was connected. */
    public final boolean isConnected() {
        return Intrinsics.areEqual(connected, Boolean.TRUE);
    }

    /**
     * Resolve Wi-Fi reachability against a caller-supplied hint:
     * the published [connected] wins once known, otherwise the hint or a valid level decides.
     */
    public final boolean resolve(boolean wifiHint, int level) {
        // Example: before any publish, resolve(false, 2) is true because 2 is a valid level, and
        // resolve(false, -1) is false; after publish(false), both calls return false.
        Boolean known = connected;
        if (known != null) {
            return known;
        }
        return wifiHint || level >= 0;
    }

    /**
     * Every deferred refresh and the pending recheck go through this one main-looper handler,
     * which lets removeCallbacks cancel what scheduleRefresh posted.
     */
    private static final Handler main = new Handler(Looper.getMainLooper());

    /** Register the screen-state listener, then the Wi-Fi broadcasts and network callback once. */
    public final synchronized void start(Context context) {
        // The application context is preferred so the stored context outlives the caller; the
        // given context is used when there is none.
        Context app = context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        appContext = app;
        final Context listenerContext = app;
        // This listener is added on every call, before the registered check. Screen-on schedules a
        // refresh pair, and screen-off drops the pending one-second recheck.
        ScreenStateTracker.INSTANCE.addListener(screenOn -> {
            if (screenOn) {
                main.post(() -> INSTANCE.scheduleRefresh(listenerContext));
            } else {
                main.post(() -> {
                    Runnable pending = pendingRefresh;
                    if (pending != null) {
                        main.removeCallbacks(pending);
                    }
                });
            }
            return Unit.INSTANCE;
        });
        // Broadcasts and the network callback are set up only once; a throw from registerReceiver
        // leaves registered false, so a later call tries again.
        if (registered) return;
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        // Every Wi-Fi broadcast refreshes right away on the receiving thread and also schedules
        // the refresh pair on the main thread.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                INSTANCE.refresh(listenerContext);
                INSTANCE.scheduleRefresh(listenerContext);
            }
        };
        try {
            // API 33 and later require an explicit export flag for receivers registered at
            // runtime.
            if (Build.VERSION.SDK_INT >= 33) {
                listenerContext.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                listenerContext.registerReceiver(receiver, filter);
            }
            registered = true;
            // An initial refresh publishes state right away instead of waiting for the first
            // event.
            refresh(listenerContext);
            ConnectivityManager cm = listenerContext.getSystemService(ConnectivityManager.class);
            if (cm != null) {
                // The request covers only Wi-Fi transport networks. All three callbacks just
                // schedule a refresh, which rereads the state rather than using the callback
                // arguments.
                cm.registerNetworkCallback(
                        new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build(),
                        new ConnectivityManager.NetworkCallback() {
                            @Override
                            public void onAvailable(Network n) {
                                INSTANCE.scheduleRefresh(listenerContext);
                            }

                            @Override
                            public void onCapabilitiesChanged(Network n, NetworkCapabilities caps) {
                                INSTANCE.scheduleRefresh(listenerContext);
                            }

                            @Override
                            public void onLost(Network n) {
                                INSTANCE.scheduleRefresh(listenerContext);
                            }
                        });
            }
        } catch (RuntimeException ignored) {
        }
    }

    private static boolean registered;

    private static Context appContext;

    // Refresh on the main thread now and once more after RECHECK_MS.
    final void scheduleRefresh(Context context) {
        // Example: two calls 300 ms apart each refresh at once; the second removes the first
        // recheck, so only one delayed refresh runs, 1000 ms after the second call.
        main.post(() -> {
            refresh(context);
            Runnable pending = pendingRefresh;
            if (pending != null) {
                main.removeCallbacks(pending);
            }
            Runnable recheck = () -> refresh(context);
            pendingRefresh = recheck;
            main.postDelayed(recheck, RECHECK_MS);
        });
    }

    /**
     * Read and written only inside runnables on the main handler, so the replace-and-cancel steps
     * never race each other.
     */
    private static Runnable pendingRefresh;

    private static final long RECHECK_MS = 1000L;

    @SuppressWarnings("deprecation")
    final void refresh(Context context) {
        try {
            // Absent services are not reachability facts.
            WifiManager wm = context.getSystemService(WifiManager.class);
            if (wm == null) return;
            // Wi-Fi switched off is a definite fact, so it is published as disconnected and the
            // level update below is skipped; publish sets the level to -1 itself.
            if (!wm.isWifiEnabled()) {
                publish(false);
                return;
            }
            ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
            NetworkInfo wifiInfo = cm != null ? cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) : null;
            // Without ConnectivityManager nothing is published and the last known state stays.
            if (cm == null) return;
            boolean conn = wifiInfo != null && wifiInfo.isConnected();
            publish(conn);
            int newLevel;
            if (!conn) {
                newLevel = -1;
            } else {
                WifiInfo info = wm.getConnectionInfo();
                // An RSSI of -127 or lower is taken as no reading and the previous level is kept;
                // otherwise the RSSI is bucketed into levels 0 to 4.
                newLevel = info != null && info.getRssi() > -127
                        ? WifiManager.calculateSignalLevel(info.getRssi(), WIFI_LEVELS)
                        : StatusState.sWifiLevel;
            }
            StatusState.sWifiLevel = newLevel;
            // Hosts are invalidated after every successful read, whether or not the level changed.
            SystemUiHook.INSTANCE.invalidateHosts();
        } catch (RuntimeException ignored) {
        }
    }

    private void publish(boolean conn) {
        // Compared before overwriting, so the network speed config is rebuilt only when the value
        // actually changes, including the first change away from null.
        boolean unchanged = Intrinsics.areEqual(connected, conn);
        connected = conn;
        if (!unchanged) {
            main.post(() -> NetworkSpeedHook.INSTANCE.updateConfig());
        }
        if (!conn) {
            // A disconnect always resets the level, so no stale bars remain.
            StatusState.sWifiLevel = -1;
        }
        // Hosts are invalidated here only when setWifiPresent reports true.
        if (StatusState.Companion.setWifiPresent(conn)) {
            SystemUiHook.INSTANCE.invalidateHosts();
        }
    }

    /**
     * Number of buckets passed to calculateSignalLevel, giving levels 0 through 4.
     */
    private static final int WIFI_LEVELS = 5;
}
