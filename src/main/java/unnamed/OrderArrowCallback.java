/*
 * The arrows of a part outside the icon, by kind: 4 moves it outward, 5 toward the battery.
 */
package unnamed;

import io.github.bralefen.honorduo.ui.drawing.DrawingOutsideSectionKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OrderArrowCallback implements Function0<Unit> {
    public final byte kind;
    public final Function0 action;

    public OrderArrowCallback(Function0 action, byte kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public Unit invoke() {
        switch (kind) {
            case 4:
                return DrawingOutsideSectionKt.runMoveOutAction(action);
            default:
                return DrawingOutsideSectionKt.runMoveInAction(action);
        }
    }
}
