/*
 * Keeps a single stored content lambda that renders the color_reset_confirm string as plain text.
 * It is created in the static block and returned unchanged by every getLambda$2025640794$app call.
 * resetConfirmContent forwards its three arguments to the private renderer.
 */
package io.github.bralefen.honorduo.ui.dialog;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.res.StringResources_androidKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import unnamed.TextComposables;
import io.github.bralefen.honorduo.R;

import unnamed.DialogButtonLabels;

public final class ComposableSingletons$ColorDialogKt {
    public static final ComposableSingletons$ColorDialogKt INSTANCE = new ComposableSingletons$ColorDialogKt();

    private static Function3 lambdaResetConfirm;

    private static final Unit renderResetConfirmContent(RowScope columnScope, Composer composer, int i) {
        // getClass() throws NullPointerException for a null scope before anything is rendered; the
        // scope is not otherwise read.
        columnScope.getClass();
        Composer composerImpl = composer;
        if (!composerImpl.shouldExecute((i & 17) != 16, i & 1)) {
            composerImpl.skipToGroupEnd();
        } else {
            TextComposables.text(StringResources_androidKt.stringResource(R.string.color_reset_confirm, composerImpl, 0), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 0, 0, 262142);
        }
        return Unit.INSTANCE;
    }

    static {
        Function3 fComposableLambda = new ComposableLambdaImpl(2025640794, false, new DialogButtonLabels((byte) 9));
        lambdaResetConfirm = fComposableLambda;
    }

    public static Unit resetConfirmContent(RowScope columnScope, Composer composer, int i) {
        return renderResetConfirmContent(columnScope, composer, i);
    }

    public final Function3 getLambda$2025640794$app() {
        return lambdaResetConfirm;
    }
}
