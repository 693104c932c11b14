/*
 * The Updater steps of a layout node for Java callers (Updater is an inline value class of the
 * runtime, which Java cannot call): set stores a value through one of ComposeUiNode's setters when
 * it changed, syncNode reconciles the node after its key hash is set, and setKeyHash does both for
 * the key hash.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.node.ComposeUiNode;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class NodeUpdater {
    private NodeUpdater() {
    }

    public static <V> void set(Composer composer, Function2<? super ComposeUiNode, ? super V, Unit> setter, V value) {
        if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), value)) {
            composer.updateRememberedValue(value);
            composer.apply(value, setter);
        }
    }

    public static void syncNode(Composer composer) {
        composer.apply(Unit.INSTANCE, (ComposeUiNode node, Unit unit) -> ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion().invoke(node));
    }

    public static void setKeyHash(int hash, Composer composer, Function2<? super ComposeUiNode, ? super Integer, Unit> setter, Composer node) {
        set(composer, setter, hash);
        syncNode(node);
    }
}
