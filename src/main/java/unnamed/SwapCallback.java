/*
 * Reorders the parts outside the icon, by kind: 0 swaps a part with the one before it (toward the
 * battery), 1 with the one after it.
 */
package unnamed;

import io.github.bralefen.honorduo.ui.drawing.DrawingOutsideSectionKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SwapCallback implements Function0<Unit> {
    public final byte kind;
    public final Function1 onOrderChanged;
    public final int[] order;
    public final int[] visible;
    public final int position;

    public SwapCallback(Function1 onOrderChanged, int[] order, int[] visible, int position, byte kind) {
        this.kind = kind;
        this.onOrderChanged = onOrderChanged;
        this.order = order;
        this.visible = visible;
        this.position = position;
    }

    @Override
    public Unit invoke() {
        switch (kind) {
            case 0:
                return DrawingOutsideSectionKt.swapWithPrevious(onOrderChanged, order, visible, position);
            default:
                return DrawingOutsideSectionKt.swapWithNext(onOrderChanged, order, visible, position);
        }
    }
}
