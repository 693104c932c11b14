/*
 * Composable singleton contents with a receiver, by kind: 5 is the About page's brand header, a
 * lazy-list item; 14 the label, in a row, of the Layout tab's button that adds a part to a zone.
 */
package unnamed;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;

import io.github.bralefen.honorduo.ui.screen.ComposableSingletons$AboutPageKt;
import io.github.bralefen.honorduo.ui.screen.ComposableSingletons$DrawingScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class ThreeArgLambdaGroup implements Function3<Object, Composer, Integer, Unit> {
    public final byte kind;

    public ThreeArgLambdaGroup(byte kind) {
        this.kind = kind;
    }

    @Override
    public Unit invoke(Object scope, Composer composer, Integer changed) {
        switch (kind) {
            case 14:
                return ComposableSingletons$DrawingScreenKt.invokeAddPriorityButton((RowScope) scope, composer, changed);
            default:
                return ComposableSingletons$AboutPageKt.invokeBrandHeader((LazyItemScope) scope, composer, changed);
        }
    }
}
