/*
 * The key-hash steps of a layout node for Java callers (Updater is an inline value class of the
 * runtime, which Java cannot call): afterKeyHash reconciles the node once its key hash is set, and
 * applyKeyHash sets the key hash through Updaters.applySetter and then does that.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.node.ComposeUiNode;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class NodeUpdates {
    private NodeUpdates() {
    }

    public static void afterKeyHash(Composer composer) {
        composer.apply(Unit.INSTANCE, (ComposeUiNode node, Unit unit) -> ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion().invoke(node));
    }

    public static void applyKeyHash(int hash, Composer composer, Function2<? super ComposeUiNode, ? super Integer, Unit> setter, Composer node) {
        Updaters.applySetter(composer, setter, hash);
        afterKeyHash(node);
    }
}
