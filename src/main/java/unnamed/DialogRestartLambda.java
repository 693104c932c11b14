/*
 * Restart blocks of the dialogs, by kind: 0 runs ImportConfigDialog again, 5 RestartDialog, with the
 * arguments and flags they were first called with.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import io.github.bralefen.honorduo.ui.dialog.ImportConfigDialogKt;
import io.github.bralefen.honorduo.ui.dialog.RestartDialogKt;
import io.github.bralefen.honorduo.ui.manager.SystemUiRestarter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * One restart block serves two dialogs with different parameters: first, second and third hold
 * either ImportConfigDialog's three callbacks or RestartDialog's restarter, current value and
 * dismiss callback, and invoke casts them back by kind.
 */
public final class DialogRestartLambda implements Function2<Composer, Integer, Unit> {
    public final byte kind;
    public final Object first;
    public final boolean visible;
    public final Object second;
    public final Function0 third;
    public final int changed;

    /**
     * Import form: kind is fixed at 0, and the three Function0 arguments land in first, second and
     * third in that order.
     */
    public DialogRestartLambda(boolean visible, Function0 first, Function0 second, Function0 third, int changed) {
        this.kind = 0;
        this.first = first;
        this.visible = visible;
        this.second = second;
        this.third = third;
        this.changed = changed;
    }

    /**
     * Restart form: first takes the restarter and second the boxed current value; kind comes from
     * the caller.
     */
    public DialogRestartLambda(SystemUiRestarter restarter, boolean visible, Integer currentSw, Function0 onDismiss, int changed, byte kind) {
        this.kind = kind;
        this.first = restarter;
        this.visible = visible;
        this.second = currentSw;
        this.third = onDismiss;
        this.changed = changed;
    }

    @Override
    public Unit invoke(Composer composer, Integer force) {
        // Only kind 5 casts to the restart types; every other kind, 0 included, casts first and
        // second to Function0 for the import dialog.
        switch (kind) {
            case 5:
                return RestartDialogKt.recomposeRestartDialog((SystemUiRestarter) first, visible, (Integer) second, third, changed, composer, force);
            default:
                return ImportConfigDialogKt.recomposeImportConfigDialog(visible, (Function0) first, (Function0) second, third, changed, composer, force);
        }
    }
}
