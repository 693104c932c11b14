/*
 * Content of RestartDialog: the failure line, if the last restart failed, and the cancel and
 * restart buttons.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import io.github.bralefen.honorduo.ui.dialog.RestartDialogKt;
import io.github.bralefen.honorduo.ui.manager.RestartState;
import io.github.bralefen.honorduo.ui.manager.SystemUiRestarter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Dialog body lambda holding the restart state and running flag as they were when it was built.
 * The dialog calls invoke with its composer and changed mask, and restartContent draws from those
 * values.
 */
public final class RestartDialogContent implements Function2<Composer, Integer, Unit> {
    public final RestartState state;
    /**
     * running is final, so this content keeps the flag from its own composition. A new instance is
     * needed for restartContent to see a change.
     */
    public final boolean running;
    public final Function0 onDismiss;
    /**
     * restarter is handed on to restartContent. RestartConfirmAction wraps the same type for the
     * confirm click.
     */
    public final SystemUiRestarter restarter;

    public RestartDialogContent(RestartState state, boolean running, Function0 onDismiss, SystemUiRestarter restarter) {
        this.state = state;
        this.running = running;
        this.onDismiss = onDismiss;
        this.restarter = restarter;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        return RestartDialogKt.restartContent(state, running, onDismiss, restarter, composer, changed);
    }
}
