/*
 * Keeps two stored content lambdas for the zone picker: one shows the drawing_close string and the
 * other the drawing_move_confirm string. Both are built in the static block, close first and move
 * second, and each getter returns the same object every time. moveConfirmContent and
 * closeConfirmContent forward to private renderers that share one flag check before emitting text.
 */
package io.github.bralefen.honorduo.ui.dialog;

import io.github.bralefen.honorduo.R;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.res.StringResources_androidKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import unnamed.TextComposables;
import unnamed.DialogButtonLabels;

/** ZonePickerDialog 的可组合 Lambda：关闭与移动确认文字。 */
public final class ComposableSingletons$ZonePickerDialogKt {
    public static final ComposableSingletons$ZonePickerDialogKt INSTANCE = new ComposableSingletons$ZonePickerDialogKt();

    /**
     * The getter for this field carries the same number as the first argument given to ls in the
     * static block, with an underscore standing in for the minus sign.
     */
    private static Function3 lambdaCloseConfirm;
    private static Function3 lambdaMoveConfirm;

    public final Function3 getLambda$_64351431$app() {
        return lambdaCloseConfirm;
    }

    public final Function3 getLambda$1134884975$app() {
        return lambdaMoveConfirm;
    }

    private static final Unit renderMoveConfirmContent(RowScope columnScope, Composer composer, int i) {
        columnScope.getClass();
        Composer composerImpl = composer;
        if (!composerImpl.shouldExecute((i & 17) != 16, i & 1)) {
            composerImpl.skipToGroupEnd();
        } else {
            TextComposables.text(StringResources_androidKt.stringResource(R.string.drawing_move_confirm, composerImpl, 0), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 0, 0, 262142);
        }
        return Unit.INSTANCE;
    }

    private static final Unit renderCloseConfirmContent(RowScope columnScope, Composer composer, int i) {
        columnScope.getClass();
        Composer composerImpl = composer;
        // Same rule as the move renderer: text is emitted only when O returns true. Its second
        // argument is false only for flags with bit 16 set and bit 1 clear, such as 16 or 18.
        if (!composerImpl.shouldExecute((i & 17) != 16, i & 1)) {
            composerImpl.skipToGroupEnd();
        } else {
            TextComposables.text(StringResources_androidKt.stringResource(R.string.drawing_close, composerImpl, 0), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 0, 0, 262142);
        }
        return Unit.INSTANCE;
    }

    static {
        Function3 fCloseConfirm = new ComposableLambdaImpl(-64351431, false, new DialogButtonLabels((byte) 26));
        lambdaCloseConfirm = fCloseConfirm;
        Function3 fMoveConfirm = new ComposableLambdaImpl(1134884975, false, new DialogButtonLabels((byte) 27));
        lambdaMoveConfirm = fMoveConfirm;
    }

    public static Unit moveConfirmContent(RowScope columnScope, Composer composer, int i) {
        return renderMoveConfirmContent(columnScope, composer, i);
    }

    public static Unit closeConfirmContent(RowScope columnScope, Composer composer, int i) {
        return renderCloseConfirmContent(columnScope, composer, i);
    }
}
