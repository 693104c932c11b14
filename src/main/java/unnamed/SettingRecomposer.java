/*
 * Restart blocks of the DecorControls rows, by kind: 0 a slider (with its unit), 1 a switch (with
 * its detail), each run again with the arguments, flags and defaults it was first called with.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import io.github.bralefen.honorduo.model.Decor;
import io.github.bralefen.honorduo.ui.control.DecorControls;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SettingRecomposer implements Function2<Composer, Integer, Unit> {
    public final byte kind;
    public final DecorControls controls;
    public final Decor decor;
    public final int labelRes;
    public final Object extra;
    public final int changed;
    public final int defaults;

    public SettingRecomposer(DecorControls controls, Decor decor, int labelRes, Object extra, int changed, int defaults, byte kind) {
        this.kind = kind;
        this.controls = controls;
        this.decor = decor;
        this.labelRes = labelRes;
        this.extra = extra;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public Unit invoke(Composer composer, Integer force) {
        switch (kind) {
            case 0:
                return DecorControls.sliderSetting(controls, decor, labelRes, (String) extra, changed, defaults, composer, force);
            default:
                return DecorControls.toggleSetting(controls, decor, labelRes, (Integer) extra, changed, defaults, composer, force);
        }
    }
}
