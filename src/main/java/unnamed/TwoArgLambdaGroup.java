/*
 * Composable singleton contents without a receiver, by kind: 9 is the About page's back arrow, 11
 * the Layout tab's stand-in tile for a style preview.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import io.github.bralefen.honorduo.ui.screen.ComposableSingletons$AboutPageKt;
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
        switch (kind) {
            case 11:
                return ComposableSingletons$DrawingScreenKt.invokeStylePreview(composer, changed);
            default:
                return ComposableSingletons$AboutPageKt.invokeBackIcon(composer, changed);
        }
    }
}
