/*
 * Composable singleton contents without a scope, by kind: 11 is the Layout tab's stand-in tile for
 * a style preview.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import io.github.bralefen.honorduo.ui.screen.ComposableSingletons$DrawingScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TwoArgLambdaGroup implements Function2<Composer, Integer, Unit> {
    public final byte kind;

    public TwoArgLambdaGroup(byte kind) {
        this.kind = kind;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        return ComposableSingletons$DrawingScreenKt.invokeStylePreview(composer, changed);
    }
}
