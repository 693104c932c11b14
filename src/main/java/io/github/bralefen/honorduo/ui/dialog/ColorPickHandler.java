/*
 * Adapts the color picker's callback to the dialog's onPick. Each picked ColorValue is converted
 * to an ARGB int and sent with the onDark flag as it is at pick time, not as it was when the
 * handler was built.
 */
package io.github.bralefen.honorduo.ui.dialog;

import unnamed.Callback2;
import unnamed.ColorConversions;
import unnamed.ColorValue;
import unnamed.MutableValue;
import unnamed.UnitValue;
import unnamed.ViewGroupPredicate;

final class ColorPickHandler implements ViewGroupPredicate {
    final Callback2 onPick;
    final MutableValue onDarkDelegate;

    public ColorPickHandler(Callback2 onPick, MutableValue onDarkDelegate) {
        this.onPick = onPick;
        this.onDarkDelegate = onDarkDelegate;
    }

    @Override
    public Object invoke(Object var) {
        // Anything other than a ColorValue throws ClassCastException here.
        this.invokeWithColor(((ColorValue) var).value);
        return UnitValue.INSTANCE;
    }

    public final void invokeWithColor(long value) {
        this.onPick.invoke(ColorDialogKt.ColorDialog$lambda$0(this.onDarkDelegate), ColorConversions.toArgb(value));
    }
}
