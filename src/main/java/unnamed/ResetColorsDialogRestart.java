/*
 * Restart block of ResetColorsDialog (kind 0): runs the dialog again with the arguments and flags
 * it was first called with.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import io.github.bralefen.honorduo.ui.dialog.ColorDialogKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Snapshot used when the dialog's scope must be redrawn. The runtime calls invoke with a composer
 * and force value, and resetColorsDialogEntryBody runs again with open, both callbacks and changed
 * as first captured.
 */
public final class ResetColorsDialogRestart implements Function2<Composer, Integer, Unit> {
    public final byte kind;
    /**
     * open is final, so this instance always redraws with the value it was made with.
     */
    public final boolean open;
    public final Function0 onDismiss;
    public final Function0 onConfirm;
    public final int changed;

    public ResetColorsDialogRestart(boolean open, Function0 onDismiss, Function0 onConfirm, int changed, byte kind) {
        this.kind = kind;
        this.open = open;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.changed = changed;
    }

    @Override
    public Unit invoke(Composer composer, Integer force) {
        return ColorDialogKt.resetColorsDialogEntryBody(open, onDismiss, onConfirm, changed, composer, force);
    }
}
