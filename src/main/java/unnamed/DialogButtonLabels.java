/*
 * Composable button labels of the dialogs, by kind: 9 is ColorDialog's reset-confirm label, 26 the zone
 * picker's close label and 27 its move-confirm label.
 */
package unnamed;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;

import io.github.bralefen.honorduo.ui.dialog.ComposableSingletons$ColorDialogKt;
import io.github.bralefen.honorduo.ui.dialog.ComposableSingletons$ZonePickerDialogKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * A stateless composable label: the kind byte alone chooses which ComposableSingletons content to
 * emit into the button's RowScope, and the scope, composer and changed flags are passed through
 * unchanged.
 */
public final class DialogButtonLabels implements Function3<RowScope, Composer, Integer, Unit> {
    public final byte kind;

    public DialogButtonLabels(byte kind) {
        this.kind = kind;
    }

    @Override
    public Unit invoke(RowScope scope, Composer composer, Integer changed) {
        // Kinds 26 and 27 go to the zone picker's contents; every other kind, 9 among them, gets
        // ColorDialog's reset-confirm content.
        switch (kind) {
            case 26:
                return ComposableSingletons$ZonePickerDialogKt.closeConfirmContent(scope, composer, changed);
            case 27:
                return ComposableSingletons$ZonePickerDialogKt.moveConfirmContent(scope, composer, changed);
            default:
                return ComposableSingletons$ColorDialogKt.resetConfirmContent(scope, composer, changed);
        }
    }
}
