/*
 * Adapts two status bar helpers to the Function1 callback, choosing by kind.
 */
package io.github.bralefen.honorduo.hook.statusbar;
import kotlin.jvm.functions.Function1;


/**
 * Forwards its argument to one of two status bar callbacks, chosen by {@code kind}.
 */
public final class StatusBarDispatcher implements Function1 {
    public final byte kind;

    public StatusBarDispatcher(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p1) {
        // Kind 0 calls isViewGone and any other value calls perfItemText; the argument is cast, so
        // a wrong type throws ClassCastException.
        switch (kind) {
            case 0:
                return StatusBarIconManager.isViewGone((StatusBarIconManager.Hidden) p1);
            default:
                return StatusBarRowManager.perfItemText((StatusBarRowManager.ActivePerfItem) p1);
        }
    }
}
