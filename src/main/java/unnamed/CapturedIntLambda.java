/*
 * A captured int handed on by kind: 28 is a slider's default upper bound, which is its fixed max
 * whatever the appearance.
 */
package unnamed;

import io.github.bralefen.honorduo.model.StatusAppearance;
import io.github.bralefen.honorduo.ui.control.SliderSpec;

import kotlin.jvm.functions.Function1;

public final class CapturedIntLambda implements Function1<StatusAppearance, Integer> {
    public final byte kind;
    public final int value;

    public CapturedIntLambda(int value, byte kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public Integer invoke(StatusAppearance appearance) {
        return SliderSpec.defaultMaxFor(value, appearance);
    }
}
