/*
 * Holds one stored content lambda that shows the clock_pattern_save string as text. The static
 * block builds it once per class load, getLambda$_1349257169$app returns that same object on every
 * call, and saveConfirmContent passes its arguments straight to the private renderer.
 */
package io.github.bralefen.honorduo.ui.dialog;

import io.github.bralefen.honorduo.R;

import unnamed.af0;
import unnamed.gn1;
import unnamed.kn1;
import unnamed.ls;
import unnamed.DialogButtonLabels;
import unnamed.pt;
import unnamed.sf0;
import unnamed.tc2;
import unnamed.yn1;

/**
 * ClockPatternControl 的可组合 Lambda：显示 clock_pattern_save 文字。
 */
public final class ComposableSingletons$ClockPatternControlKt {
    public static final ComposableSingletons$ClockPatternControlKt INSTANCE = new ComposableSingletons$ClockPatternControlKt();

    private static af0 lambdaSaveConfirm;

    private static final tc2 renderSaveConfirmContent(kn1 columnScope, pt composer, int i) {
        columnScope.getClass();
        sf0 composerImpl = (sf0) composer;
        // Text is emitted only when composerImpl.O returns true. Its second argument is false only
        // when bit 16 of i is set and bit 1 is clear. For example, i = 16 gives (16 & 17) == 16.
        if (!composerImpl.O(i & 1, (i & 17) != 16)) {
            composerImpl.R();
        } else {
            gn1.d(yn1.s(R.string.clock_pattern_save, composerImpl), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 0, 0, 262142);
        }
        return tc2.a;
    }

    static {
        af0 fComposableLambda = new ls(-1349257169, false, new DialogButtonLabels((byte) 8));
        lambdaSaveConfirm = fComposableLambda;
    }

    public static tc2 saveConfirmContent(kn1 columnScope, pt composer, int i) {
        return renderSaveConfirmContent(columnScope, composer, i);
    }

    public final af0 getLambda$_1349257169$app() {
        return lambdaSaveConfirm;
    }
}
