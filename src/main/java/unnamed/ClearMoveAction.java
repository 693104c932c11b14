/*
 * Closes the zone picker's move dialog, by kind: 4 is its dismissal, 5 its cancel button.
 */
package unnamed;

import androidx.compose.runtime.MutableState;

import io.github.bralefen.honorduo.ui.dialog.ZonePickerDialogKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Keeps the picker's move state and, each time it is invoked, hands it to one of two
 * ZonePickerDialogKt handlers chosen by the kind byte fixed when it was built.
 */
public final class ClearMoveAction implements Function0<Unit> {
    public final byte kind;
    public final MutableState moveState;

    public ClearMoveAction(MutableState moveState, byte kind) {
        this.kind = kind;
        this.moveState = moveState;
    }

    @Override
    public Unit invoke() {
        // Every kind other than 4 takes the cancel path.
        switch (kind) {
            case 4:
                return ZonePickerDialogKt.dismissMove(moveState);
            default:
                return ZonePickerDialogKt.cancelMove(moveState);
        }
    }
}
