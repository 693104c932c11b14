/*
 * Restart block of IconColorPreference (kind 1): runs it again with the arguments, flags and
 * defaults it was first called with.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import io.github.bralefen.honorduo.ui.component.IconColorPreferenceKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Snapshot of IconColorPreference's arguments. When the composition scope is invalidated, the
 * runtime calls invoke with a composer and force value, and the preference is drawn again through
 * restartGroup.
 */
public final class PreferenceRestartLambda implements Function2<Composer, Integer, Unit> {
    public final byte kind;
    public final int selected;
    public final int labelRes;
    /**
     * summaryRes is an Integer and may be null, unlike labelRes, which is a primitive int. It is
     * passed on unchanged.
     */
    public final Integer summaryRes;
    public final Function1 onSelected;
    public final int changed;
    /**
     * defaults records which parameters were left at their defaults in the first call. Like
     * changed, it is replayed unchanged on every restart.
     */
    public final int defaults;

    public PreferenceRestartLambda(int selected, int labelRes, Integer summaryRes, Function1 onSelected, int changed, int defaults, byte kind) {
        this.kind = kind;
        this.selected = selected;
        this.labelRes = labelRes;
        this.summaryRes = summaryRes;
        this.onSelected = onSelected;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public Unit invoke(Composer composer, Integer force) {
        // The argument order must match restartGroup: the five captured values, then defaults,
        // composer and force.
        return IconColorPreferenceKt.restartGroup(selected, labelRes, summaryRes, onSelected, changed, defaults, composer, force);
    }
}
