/*
 * Restart block of a DecorControls colour row: runs it again with the arguments and flags it was
 * first called with.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import io.github.bralefen.honorduo.model.Decor;
import io.github.bralefen.honorduo.ui.control.DecorControls;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ColorRecomposer implements Function2<Composer, Integer, Unit> {
    public final DecorControls controls;
    public final Decor decor;
    public final int labelRes;
    public final int changed;

    public ColorRecomposer(DecorControls controls, Decor decor, int labelRes, int changed) {
        this.controls = controls;
        this.decor = decor;
        this.labelRes = labelRes;
        this.changed = changed;
    }

    @Override
    public Unit invoke(Composer composer, Integer force) {
        return DecorControls.colorSetting(controls, decor, labelRes, changed, composer, force);
    }
}
