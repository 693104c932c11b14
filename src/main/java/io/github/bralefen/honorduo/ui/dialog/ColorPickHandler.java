/*
 * Adapts the color picker's callback to the dialog's onPick. Each picked ColorValue is converted
 * to an ARGB int and sent with the onDark flag as it is at pick time, not as it was when the
 * handler was built.
 */
package io.github.bralefen.honorduo.ui.dialog;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import unnamed.ColorUtils;

final class ColorPickHandler implements Function1 {
    final Function2 onPick;
    final MutableState onDarkDelegate;

    public ColorPickHandler(Function2 onPick, MutableState onDarkDelegate) {
        this.onPick = onPick;
        this.onDarkDelegate = onDarkDelegate;
    }

    @Override
    public Object invoke(Object var) {
        // Anything other than a ColorValue throws ClassCastException here.
        this.invokeWithColor(ColorUtils.value(var));
        return Unit.INSTANCE;
    }

    public final void invokeWithColor(long value) {
        this.onPick.invoke(ColorDialogKt.ColorDialog$lambda$0(this.onDarkDelegate), ColorUtils.toArgb(value));
    }
}
