/*
 * Restart block of ColorDialog (kind 0): runs the dialog again with the arguments and flags it was
 * first called with.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import io.github.bralefen.honorduo.model.ModuleSettings;
import io.github.bralefen.honorduo.ui.dialog.ColorDialogKt;
import io.github.bralefen.honorduo.ui.dialog.RoleColor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * A Compose restart block: it keeps the dialog's colour, settings, both callbacks and the first
 * call's changed flags, and each time the runtime calls it with a new composer and force flags it
 * passes them all back into ColorDialogKt.colorDialogEntry.
 */
public final class ColorDialogRestart implements Function2<Composer, Integer, Unit> {
    public final byte kind;
    public final RoleColor color;
    public final ModuleSettings settings;
    public final Function2 onPick;
    public final Function0 onUse;
    /**
     * Passed back as is on every restart, never updated after construction.
     */
    public final int changed;

    public ColorDialogRestart(RoleColor color, ModuleSettings settings, Function2 onPick, Function0 onUse, int changed, byte kind) {
        this.kind = kind;
        this.color = color;
        this.settings = settings;
        this.onPick = onPick;
        this.onUse = onUse;
        this.changed = changed;
    }

    @Override
    public Unit invoke(Composer composer, Integer force) {
        // Only the composer and force flags differ between restarts; every other argument is the
        // value captured at construction.
        return ColorDialogKt.colorDialogEntry(color, settings, onPick, onUse, changed, composer, force);
    }
}
