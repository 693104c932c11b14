/*
 * The order buttons of a priority row, by kind: 0 moves it up, 1 down.
 */
package unnamed;

import io.github.bralefen.honorduo.ui.drawing.PriorityListSectionKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * One instance exists per button and row. index is the row's position and onMove is the list's
 * move callback, and both are captured at construction.
 */
public final class MoveCallback implements Function0<Unit> {
    public final byte kind;
    public final Function2 onMove;
    public final int index;

    public MoveCallback(Function2 onMove, int index, byte kind) {
        this.kind = kind;
        this.onMove = onMove;
        this.index = index;
    }

    @Override
    public Unit invoke() {
        // Only kind 0 moves up. Every other kind falls to the down branch, not just 1; for
        // example, kind 1 and kind 7 both call invokeMoveDown with the same onMove and index.
        switch (kind) {
            case 0:
                return PriorityListSectionKt.invokeMoveUp(onMove, index);
            default:
                return PriorityListSectionKt.invokeMoveDown(onMove, index);
        }
    }
}
