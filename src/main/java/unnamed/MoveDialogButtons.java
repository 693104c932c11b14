/*
 * Content of the zone picker's move dialog (kind 12): its cancel and confirm buttons.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import io.github.bralefen.honorduo.ui.dialog.ZoneMove;
import io.github.bralefen.honorduo.ui.dialog.ZonePickerDialogKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Content lambda for the move dialog. invoke forwards the selection callback, the pending move and
 * its state holder to moveDialogButtons, along with the composer and changed mask.
 */
public final class MoveDialogButtons implements Function2<Composer, Integer, Unit> {
    public final byte kind;
    public final Function1 onSelect;
    public final ZoneMove move;
    /**
     * moveState is held by reference, so the dialog and these buttons see the same state object. A
     * write through it is observed by any composable that reads it.
     */
    public final MutableState moveState;

    public MoveDialogButtons(Function1 onSelect, ZoneMove move, MutableState moveState, byte kind) {
        this.kind = kind;
        this.onSelect = onSelect;
        this.move = move;
        this.moveState = moveState;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        return ZonePickerDialogKt.moveDialogButtons(onSelect, move, moveState, composer, changed);
    }
}
