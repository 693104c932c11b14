/*
 * Holds one process-wide shown flag, which starts as true, and passes each real change to the
 * registered listeners. Listeners sit in a copy-on-write list, so update can iterate while others
 * register, and an exception from one listener does not stop the others.
 */
package io.github.bralefen.honorduo.hook.tracker;

import java.util.concurrent.CopyOnWriteArrayList;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;


/**
 * Status bar görünürlük durumunu tutar ve değişimleri dinleyenlere yayınlar.
 */
public final class BarVisibility {

    public static final BarVisibility INSTANCE = new BarVisibility();

    private static final CopyOnWriteArrayList<Function1> listeners = new CopyOnWriteArrayList<>();

    /** Son bilinen bar görünürlüğü; başlangıçta açık. */
    public static volatile boolean shown = true;

    private BarVisibility() {}

    public static void addListener(Function1<? super Boolean, Unit> l) {
        listeners.add(l);
    }

    public final boolean getShown() {
        return shown;
    }

    /** Görünürlük değişirse dinleyenlere yayınlar; dinleyen hataları yutulur. */
    public static void update(boolean isShown) {
        // A repeated value returns early, so listeners only ever see transitions.
        if (shown == isShown) return;
        shown = isShown;
        for (Function1 l : listeners) {
            try { l.invoke(isShown); } catch (Throwable ignored) {}
        }
    }
}
