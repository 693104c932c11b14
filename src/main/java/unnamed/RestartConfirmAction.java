/*
 * Dialog actions, by kind: 3 is RestartDialog's confirm, which restarts SystemUI.
 */
package unnamed;

import io.github.bralefen.honorduo.ui.dialog.RestartDialogKt;
import io.github.bralefen.honorduo.ui.manager.SystemUiRestarter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Confirm-button handler. invoke passes the stored restarter to restartClick and returns its Unit;
 * the restarter is the only input, so each click uses the same instance.
 */
public final class RestartConfirmAction implements Function0<Unit> {
    public final byte kind;
    public final SystemUiRestarter restarter;

    public RestartConfirmAction(SystemUiRestarter restarter, byte kind) {
        this.kind = kind;
        this.restarter = restarter;
    }

    @Override
    public Unit invoke() {
        return RestartDialogKt.restartClick(restarter);
    }
}
