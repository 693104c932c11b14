/*
 * ColorDialog's reset button (kind 4): sends the role's default colour for the background being
 * edited.
 */
package unnamed;

import androidx.compose.runtime.MutableState;

import io.github.bralefen.honorduo.ui.dialog.ColorDialogKt;
import io.github.bralefen.honorduo.ui.dialog.RoleColor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Reset handler built for one RoleColor. invoke passes onPick, that role and the onDark state
 * holder to resetDefaultAction.
 */
public final class ResetColorAction implements Function0<Unit> {
    public final byte kind;
    public final Function2 onPick;
    public final RoleColor color;
    /**
     * Passing the MutableState rather than its value lets the handler work with the value that is
     * current at click time, not the one from when it was made.
     */
    public final MutableState onDarkDelegate;

    public ResetColorAction(Function2 onPick, RoleColor color, MutableState onDarkDelegate, byte kind) {
        this.kind = kind;
        this.onPick = onPick;
        this.color = color;
        this.onDarkDelegate = onDarkDelegate;
    }

    @Override
    public Unit invoke() {
        return ColorDialogKt.resetDefaultAction(onPick, color, onDarkDelegate);
    }
}
