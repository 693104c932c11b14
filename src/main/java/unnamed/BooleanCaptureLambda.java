/*
 * Semantics of a scene chip (kind 15): marks it selected or not.
 */
package unnamed;

import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import io.github.bralefen.honorduo.ui.drawing.DrawingSceneSelectorKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BooleanCaptureLambda implements Function1<SemanticsPropertyReceiver, Unit> {
    public final byte kind;
    public final boolean selected;

    public BooleanCaptureLambda(byte kind, boolean selected) {
        this.kind = kind;
        this.selected = selected;
    }

    @Override
    public Unit invoke(SemanticsPropertyReceiver receiver) {
        return DrawingSceneSelectorKt.applySelectedSemantics(selected, receiver);
    }
}
