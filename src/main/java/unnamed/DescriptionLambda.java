/*
 * Semantics of IconColorPreference's header (kind 0): the colour's name and whether the list is
 * open, read out as one description.
 */
package unnamed;

import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import io.github.bralefen.honorduo.ui.component.IconColorPreferenceKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DescriptionLambda implements Function1<SemanticsPropertyReceiver, Unit> {
    public final byte kind;
    public final String colorName;
    public final String expansionState;

    public DescriptionLambda(String colorName, String expansionState, byte kind) {
        this.kind = kind;
        this.colorName = colorName;
        this.expansionState = expansionState;
    }

    @Override
    public Unit invoke(SemanticsPropertyReceiver receiver) {
        return IconColorPreferenceKt.describeSemantics(colorName, expansionState, receiver);
    }
}
