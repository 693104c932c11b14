/*
 * Updater.set of a layout node for Java callers (Updater is an inline value class of the runtime,
 * which Java cannot call): stores a value through one of ComposeUiNode's setters when it changed.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.node.ComposeUiNode;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class Updaters {
    private Updaters() {
    }

    public static <V> void applySetter(Composer composer, Function2<? super ComposeUiNode, ? super V, Unit> setter, V value) {
        if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), value)) {
            composer.updateRememberedValue(value);
            composer.apply(value, setter);
        }
    }
}
