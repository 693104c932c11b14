/*
 * Click actions without arguments, by kind: 0 is the About page backdrop's, which does nothing.
 */
package unnamed;

import io.github.bralefen.honorduo.ui.screen.AboutPageKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EmptyLambda implements Function0<Unit> {
    public final byte kind;

    public EmptyLambda(byte kind) {
        this.kind = kind;
    }

    @Override
    public Unit invoke() {
        return AboutPageKt.noOpAboutPage();
    }
}
