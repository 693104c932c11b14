/*
 * Restart blocks of the DecorControls sections, by kind: 0 the dock, 1 the notifications, 2 the
 * battery, each run again with the flags it was first called with.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import io.github.bralefen.honorduo.ui.control.DecorControls;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SectionRecomposer implements Function2<Composer, Integer, Unit> {
    public final byte kind;
    public final DecorControls controls;
    public final int changed;

    public SectionRecomposer(DecorControls controls, int changed, byte kind) {
        this.kind = kind;
        this.controls = controls;
        this.changed = changed;
    }

    @Override
    public Unit invoke(Composer composer, Integer force) {
        switch (kind) {
            case 0:
                return DecorControls.dockSection(controls, changed, composer, force);
            case 1:
                return DecorControls.notificationsSection(controls, changed, composer, force);
            default:
                return DecorControls.batterySection(controls, changed, composer, force);
        }
    }
}
