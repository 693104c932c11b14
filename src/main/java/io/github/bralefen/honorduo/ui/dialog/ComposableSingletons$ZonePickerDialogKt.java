/*
 * Keeps two stored content lambdas for the zone picker: one shows the drawing_close string and the
 * other the drawing_move_confirm string. Both are built in the static block, close first and move
 * second, and each getter returns the same object every time. moveConfirmContent and
 * closeConfirmContent forward to private renderers that share one flag check before emitting text.
 */
package io.github.bralefen.honorduo.ui.dialog;

import io.github.bralefen.honorduo.R;

import unnamed.af0;
import unnamed.gn1;
import unnamed.kn1;
import unnamed.ls;
import unnamed.os;
import unnamed.pt;
import unnamed.sf0;
import unnamed.tc2;
import unnamed.yn1;

/** ZonePickerDialog 的可组合 Lambda：关闭与移动确认文字。 */
public final class ComposableSingletons$ZonePickerDialogKt {
    public static final ComposableSingletons$ZonePickerDialogKt INSTANCE = new ComposableSingletons$ZonePickerDialogKt();

    /**
     * The getter for this field carries the same number as the first argument given to ls in the
     * static block, with an underscore standing in for the minus sign.
     */
    private static af0 lambdaCloseConfirm;
    private static af0 lambdaMoveConfirm;

    public final af0 getLambda$_64351431$app() {
        return lambdaCloseConfirm;
    }

    public final af0 getLambda$1134884975$app() {
        return lambdaMoveConfirm;
    }

    private static final tc2 renderMoveConfirmContent(kn1 columnScope, pt composer, int i) {
        columnScope.getClass();
        sf0 composerImpl = (sf0) composer;
        if (!composerImpl.O(i & 1, (i & 17) != 16)) {
            io.github.bralefen.honorduo.R();
        } else {
            gn1.d(yn1.s(R.string.drawing_move_confirm, composerImpl), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 0, 0, 262142);
        }
        return tc2.a;
    }

    private static final tc2 renderCloseConfirmContent(kn1 columnScope, pt composer, int i) {
        columnScope.getClass();
        sf0 composerImpl = (sf0) composer;
        // Same rule as the move renderer: text is emitted only when O returns true. Its second
        // argument is false only for flags with bit 16 set and bit 1 clear, such as 16 or 18.
        if (!composerImpl.O(i & 1, (i & 17) != 16)) {
            io.github.bralefen.honorduo.R();
        } else {
            gn1.d(yn1.s(R.string.drawing_close, composerImpl), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 0, 0, 262142);
        }
        return tc2.a;
    }

    static {
        af0 fCloseConfirm = new ls(-64351431, false, new os((byte) 26));
        lambdaCloseConfirm = fCloseConfirm;
        af0 fMoveConfirm = new ls(1134884975, false, new os((byte) 27));
        lambdaMoveConfirm = fMoveConfirm;
    }

    public static tc2 moveConfirmContent(kn1 columnScope, pt composer, int i) {
        return renderMoveConfirmContent(columnScope, composer, i);
    }

    public static tc2 closeConfirmContent(kn1 columnScope, pt composer, int i) {
        return renderCloseConfirmContent(columnScope, composer, i);
    }
}
