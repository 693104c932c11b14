/*
 * Stand-in of the libxposed service library (io.github.libxposed:service, 101 shape) for this
 * project only: it is NOT the real library. The stand-in framework binds a service here
 * (StandInFramework.bindService); listeners are told on the binding thread.
 */
package io.github.libxposed.service;

import java.util.concurrent.CopyOnWriteArrayList;

public final class XposedServiceHelper {

    public interface OnServiceListener {
        void onServiceBind(XposedService service);

        void onServiceDied(XposedService service);
    }

    private static final Object LOCK = new Object();
    private static final CopyOnWriteArrayList<OnServiceListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static XposedService bound;

    private XposedServiceHelper() {
    }

    /** Adds a listener; if a service is bound already, it is told at once. */
    public static void registerListener(OnServiceListener listener) {
        XposedService now;
        synchronized (LOCK) {
            LISTENERS.add(listener);
            now = bound;
        }
        if (now != null) listener.onServiceBind(now);
    }

    /** Stand-in host side: a framework service became available (a bound one dies first). */
    public static void bind(XposedService service) {
        unbind();
        synchronized (LOCK) {
            bound = service;
        }
        for (OnServiceListener l : LISTENERS) l.onServiceBind(service);
    }

    /** Stand-in host side: the bound service died (nothing if none is bound). */
    public static void unbind() {
        XposedService old;
        synchronized (LOCK) {
            old = bound;
            bound = null;
        }
        if (old == null) return;
        old.markDied();
        for (OnServiceListener l : LISTENERS) l.onServiceDied(old);
    }

    /** Stand-in host side: the bound service, or null. */
    public static XposedService boundService() {
        synchronized (LOCK) {
            return bound;
        }
    }
}
