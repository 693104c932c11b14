/*
 * A slider's reset, by kind: 11 writes the DecorControls entry's default back.
 */
package unnamed;

import io.github.bralefen.honorduo.model.Decor;
import io.github.bralefen.honorduo.ui.control.DecorControls;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SliderValueLambda implements Function0<Unit> {
    public final byte kind;
    public final DecorControls controls;
    /**
     * decor picks the entry whose default is written back; being final, each reset lambda stays
     * bound to one entry.
     */
    public final Decor decor;

    public SliderValueLambda(DecorControls controls, Decor decor, byte kind) {
        this.kind = kind;
        this.controls = controls;
        this.decor = decor;
    }

    @Override
    public Unit invoke() {
        // invoke takes no arguments, so everything the reset needs comes from the captured
        // controls and decor.
        return DecorControls.resetSliderDefault(controls, decor);
    }
}
