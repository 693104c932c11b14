/*
 * Composable singleton contents, by kind: 13 is the notice that the signal is drawn outside the
 * ring, in the scene selector.
 */
package unnamed;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;

import io.github.bralefen.honorduo.ui.drawing.ComposableSingletons$DrawingSceneSelectorKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class ArityLambda implements Function3<BoxScope, Composer, Integer, Unit> {
    public final byte kind;

    public ArityLambda(byte kind) {
        this.kind = kind;
    }

    @Override
    public Unit invoke(BoxScope scope, Composer composer, Integer changed) {
        return ComposableSingletons$DrawingSceneSelectorKt.invokeLambda1(scope, composer, changed);
    }
}
