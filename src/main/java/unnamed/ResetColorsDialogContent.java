/*
 * Content of ResetColorsDialog (kind 0): the cancel and confirm button row.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import io.github.bralefen.honorduo.ui.dialog.ColorDialogKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Content lambda the dialog calls with its composer and changed mask. invoke draws the action row
 * through buildResetDialogActionsBody.
 */
public final class ResetColorsDialogContent implements Function2<Composer, Integer, Unit> {
    public final byte kind;
    /**
     * onDismiss and onConfirm are passed by position in this order, matching
     * buildResetDialogActionsBody's parameters.
     */
    public final Function0 onDismiss;
    public final Function0 onConfirm;

    public ResetColorsDialogContent(Function0 onDismiss, Function0 onConfirm, byte kind) {
        this.kind = kind;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        return ColorDialogKt.buildResetDialogActionsBody(onDismiss, onConfirm, composer, changed);
    }
}
