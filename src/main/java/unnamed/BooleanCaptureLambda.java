/*
 * Semantics of a selectable row, by kind: 15 is a scene chip, 20 a row of the zone picker; each
 * marks it selected or not.
 */
package unnamed;

import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import io.github.bralefen.honorduo.ui.dialog.ZonePickerDialogKt;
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
        switch (kind) {
            case 20:
                return ZonePickerDialogKt.applySelected(selected, receiver);
            default:
                return DrawingSceneSelectorKt.applySelectedSemantics(selected, receiver);
        }
    }
}
