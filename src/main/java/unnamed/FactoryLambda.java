/*
 * A remembered state's first value, by kind: 1 is IconColorPreference's collapsed expanded flag.
 */
package unnamed;

import androidx.compose.runtime.MutableState;

import io.github.bralefen.honorduo.ui.component.IconColorPreferenceKt;

import kotlin.jvm.functions.Function0;

public final class FactoryLambda implements Function0<MutableState> {
    public final byte kind;

    public FactoryLambda(byte kind) {
        this.kind = kind;
    }

    @Override
    public MutableState invoke() {
        return IconColorPreferenceKt.createExpandedState();
    }
}
