/*
 * Restart block of OrderButton (kind 1): runs it again with the flags it was first called with.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.painter.Painter;

import io.github.bralefen.honorduo.ui.drawing.PriorityListSectionKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Captures each argument OrderButton was called with. When its scope is invalidated, the runtime
 * can call invoke and draw the button again without the button's caller.
 */
public final class OrderButtonUpdate implements Function2<Composer, Integer, Unit> {
    public final byte kind;
    public final Painter icon;
    public final int contentDescription;
    public final boolean enabled;
    public final Function0 onClick;
    /**
     * changed is the parameter flag mask from the first call. force is the second value the
     * runtime passes to invoke, and both go to renderOrderButton.
     */
    public final int changed;

    public OrderButtonUpdate(Painter icon, int contentDescription, boolean enabled, Function0 onClick, int changed, byte kind) {
        this.kind = kind;
        this.icon = icon;
        this.contentDescription = contentDescription;
        this.enabled = enabled;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public Unit invoke(Composer composer, Integer force) {
        // Arguments stay in renderOrderButton's order: icon, contentDescription, enabled and
        // onClick, then changed, composer and force.
        return PriorityListSectionKt.renderOrderButton(icon, contentDescription, enabled, onClick, changed, composer, force);
    }
}
