/*
 * Restart block of MenuIcon (kind 3): draws it again with the arguments, flags and defaults it was
 * first called with.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.Color;

import io.github.bralefen.honorduo.ui.component.MenuIconKt;
import io.github.bralefen.honorduo.ui.control.SettingsPart;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Holds everything MenuIcon needs to be drawn again after its first call. The runtime calls invoke
 * with a fresh composer and a force value, and invoke hands both on together with the captured
 * values.
 */
public final class IconRestartLambda implements Function2<Composer, Integer, Unit> {
    public final byte kind;
    public final SettingsPart part;
    /**
     * iconRes is an Integer, so it may be null, and it is passed on as is.
     */
    public final Integer iconRes;
    public final Color iconTint;
    /**
     * changed is the parameter flag mask from the first call. It is kept unchanged so that every
     * redraw gets the same one.
     */
    public final int changed;
    /**
     * defaults marks which parameters were left at their defaults in the first call. Passing it
     * again keeps that choice on each redraw.
     */
    public final int defaults;

    public IconRestartLambda(SettingsPart part, Integer iconRes, Color iconTint, int changed, int defaults, byte kind) {
        this.kind = kind;
        this.part = part;
        this.iconRes = iconRes;
        this.iconTint = iconTint;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public Unit invoke(Composer composer, Integer force) {
        // The argument order must match restartGroup's parameters: the captured values first, then
        // the composer and force.
        return MenuIconKt.restartGroup(part, iconRes, iconTint, changed, defaults, composer, force);
    }
}
