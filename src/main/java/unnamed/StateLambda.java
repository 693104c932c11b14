/*
 * A tap that flips a remembered flag, by kind: 22 opens or closes IconColorPreference's list.
 */
package unnamed;

import androidx.compose.runtime.MutableState;

import io.github.bralefen.honorduo.ui.component.IconColorPreferenceKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateLambda implements Function0<Unit> {
    public final byte kind;
    public final MutableState state;

    public StateLambda(MutableState state, byte kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public Unit invoke() {
        return IconColorPreferenceKt.toggleExpanded(state);
    }
}
