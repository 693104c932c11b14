/*
 * What a DecorControls row writes when it is changed, by kind: 0 a slider value, 1 a switch, 2 a
 * colour mode, 3 a dropdown index.
 */
package unnamed;

import io.github.bralefen.honorduo.model.Decor;
import io.github.bralefen.honorduo.ui.control.DecorControls;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DecorChangeHandler implements Function1<Object, Unit> {
    public final byte kind;
    public final DecorControls controls;
    public final Decor decor;

    public DecorChangeHandler(DecorControls controls, Decor decor, byte kind) {
        this.kind = kind;
        this.controls = controls;
        this.decor = decor;
    }

    @Override
    public Unit invoke(Object value) {
        switch (kind) {
            case 0:
                return DecorControls.writeSliderValue(controls, decor, (Integer) value);
            case 1:
                return DecorControls.writeToggleValue(controls, decor, (Boolean) value);
            case 2:
                return DecorControls.writeColorValue(controls, decor, (Integer) value);
            default:
                return DecorControls.writeChoiceValue(controls, decor, (Integer) value);
        }
    }
}
