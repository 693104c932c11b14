/*
 * Content of an order button: its icon, tinted by whether the button is enabled.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.painter.Painter;

import io.github.bralefen.honorduo.ui.drawing.PriorityListSectionKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Icon content for an order button. invoke draws renderOrderButtonLabel from the three stored
 * values plus the composer and changed mask.
 */
public final class OrderButtonContent implements Function2<Composer, Integer, Unit> {
    /**
     * contentDescription is an int, not text, and renderOrderButtonLabel receives it unchanged.
     */
    public final int contentDescription;
    /**
     * enabled is fixed when the instance is built, so a button whose enabled state changes needs a
     * new instance to change its tint.
     */
    public final boolean enabled;
    public final Painter icon;

    public OrderButtonContent(int contentDescription, boolean enabled, Painter icon) {
        this.contentDescription = contentDescription;
        this.enabled = enabled;
        this.icon = icon;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        return PriorityListSectionKt.renderOrderButtonLabel(contentDescription, enabled, icon, composer, changed);
    }
}
