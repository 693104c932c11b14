/*
 * Composable singleton contents in a row, by kind: 14 is the label of the Layout tab's button that
 * adds a part to a zone.
 */
package unnamed;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;

import io.github.bralefen.honorduo.ui.screen.ComposableSingletons$DrawingScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class ThreeArgLambdaGroup implements Function3<RowScope, Composer, Integer, Unit> {
    public final byte kind;

    public ThreeArgLambdaGroup(byte kind) {
        this.kind = kind;
    }

    @Override
    public Unit invoke(RowScope scope, Composer composer, Integer changed) {
        return ComposableSingletons$DrawingScreenKt.invokeAddPriorityButton(scope, composer, changed);
    }
}
