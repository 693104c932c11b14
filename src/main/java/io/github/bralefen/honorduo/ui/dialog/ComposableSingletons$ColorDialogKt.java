/*
 * Keeps a single stored content lambda that renders the color_reset_confirm string as plain text.
 * It is created in the static block and returned unchanged by every getLambda$2025640794$app call.
 * resetConfirmContent forwards its three arguments to the private renderer.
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

public final class ComposableSingletons$ColorDialogKt {
    public static final ComposableSingletons$ColorDialogKt INSTANCE = new ComposableSingletons$ColorDialogKt();

    private static af0 lambdaResetConfirm;

    private static final tc2 renderResetConfirmContent(kn1 columnScope, pt composer, int i) {
        // getClass() throws NullPointerException for a null scope before anything is rendered; the
        // scope is not otherwise read.
        columnScope.getClass();
        sf0 composerImpl = (sf0) composer;
        if (!composerImpl.O(i & 1, (i & 17) != 16)) {
            io.github.bralefen.honorduo.R();
        } else {
            gn1.d(yn1.s(R.string.color_reset_confirm, composerImpl), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 0, 0, 262142);
        }
        return tc2.a;
    }

    static {
        af0 fComposableLambda = new ls(2025640794, false, new os((byte) 9));
        lambdaResetConfirm = fComposableLambda;
    }

    public static tc2 resetConfirmContent(kn1 columnScope, pt composer, int i) {
        return renderResetConfirmContent(columnScope, composer, i);
    }

    public final af0 getLambda$2025640794$app() {
        return lambdaResetConfirm;
    }
}
