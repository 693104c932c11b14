/*
 * Confirm button of the zone picker's move dialog (kind 26): closes it and picks the moved part.
 */
package unnamed;

import androidx.compose.runtime.MutableState;

import io.github.bralefen.honorduo.ui.dialog.ZoneMove;
import io.github.bralefen.honorduo.ui.dialog.ZonePickerDialogKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * A no-argument click action that keeps the selection callback, the chosen move and the move
 * state, and on each call hands all three to ZonePickerDialogKt.confirmMove, whose Unit it
 * returns.
 */
public final class ConfirmAction implements Function0<Unit> {
    public final byte kind;
    public final Function1 onSelect;
    public final ZoneMove move;
    public final MutableState moveState;

    public ConfirmAction(Function1 onSelect, ZoneMove move, MutableState moveState, byte kind) {
        this.kind = kind;
        this.onSelect = onSelect;
        this.move = move;
        this.moveState = moveState;
    }

    @Override
    public Unit invoke() {
        // The arguments keep the constructor's order: callback, move, then state.
        return ZonePickerDialogKt.confirmMove(onSelect, move, moveState);
    }
}
