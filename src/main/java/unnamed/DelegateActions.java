/*
 * The two background chips of ColorDialog: kind 6 edits the colour on a light background (clears
 * the onDark flag), kind 7 on a dark one (sets it).
 */
package unnamed;

import androidx.compose.runtime.MutableState;

import io.github.bralefen.honorduo.ui.dialog.ColorDialogKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DelegateActions implements Function0<Unit> {
    public final byte kind;
    public final MutableState onDarkDelegate;

    public DelegateActions(MutableState onDarkDelegate, byte kind) {
        this.kind = kind;
        this.onDarkDelegate = onDarkDelegate;
    }

    @Override
    public Unit invoke() {
        switch (kind) {
            case 6:
                return ColorDialogKt.setDarkFalseAction(onDarkDelegate);
            default:
                return ColorDialogKt.setDarkTrueAction(onDarkDelegate);
        }
    }
}
