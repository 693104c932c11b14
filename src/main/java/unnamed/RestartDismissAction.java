/*
 * Dialog actions, by kind: 2 is RestartDialog's dismiss, ignored while a restart is running.
 */
package unnamed;

import io.github.bralefen.honorduo.ui.dialog.RestartDialogKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RestartDismissAction implements Function0<Unit> {
    public final byte kind;
    public final boolean running;
    public final Function0 onDismiss;

    public RestartDismissAction(boolean running, Function0 onDismiss, byte kind) {
        this.kind = kind;
        this.running = running;
        this.onDismiss = onDismiss;
    }

    @Override
    public Unit invoke() {
        return RestartDialogKt.dismissRestart(running, onDismiss);
    }
}
