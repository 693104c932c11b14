/*
 * Adapts one of four DecorControls content functions to a composable content lambda. The
 * composer and flags pass through unchanged, and the result is whatever the chosen function
 * returns.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import io.github.bralefen.honorduo.ui.control.DecorControls;

import kotlin.jvm.functions.Function2;

public final class DecorControlsRenderer implements Function2 {
    public final byte kind;
    public final DecorControls controls;

    public DecorControlsRenderer(DecorControls controls, byte kind) {
        this.kind = kind;
        this.controls = controls;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        byte kind = this.kind;
        DecorControls controls = this.controls;
        Composer composer = (Composer) obj;
        int intValue = (Integer) obj2;
        // The kind selects which content block this instance renders
        switch (kind) {
            case 0:
                return DecorControls.notificationsContent(controls, composer, intValue);
            case 1:
                return DecorControls.dockSliders(controls, composer, intValue);
            case 2:
                return DecorControls.batteryBarContent(controls, composer, intValue);
            // Any kind other than 0, 1 or 2 lands here, so an out-of-range value renders the
            // battery colors content instead of failing.
            default:
                return DecorControls.batteryColorsContent(controls, composer, intValue);
        }
    }
}
