/*
 * Composable singleton contents with a receiver, by kind: 5 is the About page's brand header, a
 * lazy-list item.
 */
package unnamed;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;

import io.github.bralefen.honorduo.ui.screen.ComposableSingletons$AboutPageKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class ThreeArgLambdaGroup implements Function3<LazyItemScope, Composer, Integer, Unit> {
    public final byte kind;

    public ThreeArgLambdaGroup(byte kind) {
        this.kind = kind;
    }

    @Override
    public Unit invoke(LazyItemScope scope, Composer composer, Integer changed) {
        return ComposableSingletons$AboutPageKt.invokeBrandHeader(scope, composer, changed);
    }
}
