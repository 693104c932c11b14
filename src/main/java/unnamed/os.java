/*
 * Composable button labels of the dialogs, by kind: 9 is ColorDialog's reset-confirm label.
 */
package unnamed;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;

import io.github.bralefen.honorduo.ui.dialog.ComposableSingletons$ColorDialogKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class os implements Function3<RowScope, Composer, Integer, Unit> {
    public final byte kind;

    public os(byte kind) {
        this.kind = kind;
    }

    @Override
    public Unit invoke(RowScope scope, Composer composer, Integer changed) {
        return ComposableSingletons$ColorDialogKt.resetConfirmContent(scope, composer, changed);
    }
}
