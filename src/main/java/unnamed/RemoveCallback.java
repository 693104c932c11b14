/*
 * The remove button of a priority row (kind 6).
 */
package unnamed;

import io.github.bralefen.honorduo.ui.drawing.PriorityListSectionKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Click handler for a row's remove button. invoke runs onRemove through invokeCallback; the row's
 * identity lives inside onRemove, since nothing else is captured here.
 */
public final class RemoveCallback implements Function0<Unit> {
    public final byte kind;
    public final Function0 onRemove;

    public RemoveCallback(Function0 onRemove, byte kind) {
        this.kind = kind;
        this.onRemove = onRemove;
    }

    @Override
    public Unit invoke() {
        return PriorityListSectionKt.invokeCallback(onRemove);
    }
}
