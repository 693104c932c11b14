/*
 * Two-argument content function whose generic fields are read differently by kind. Kind 0 casts
 * them to an updater, three actions and content, then passes them with bits and the unboxed
 * changed value to AboutPageKt.invokeAboutPage, returning its result; it is the About page's
 * restart block, the one kind built.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import io.github.bralefen.honorduo.ui.manager.AppUpdater;
import io.github.bralefen.honorduo.ui.screen.AboutPageKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AboutPageLambda implements Function2 {
    public final byte kind;
    public final Object owner;
    public final Object sourceA;
    public final Object stateA;
    public final Object stateB;
    public final Object target;
    public final int bits;

    /**
     * Arguments a through e fill owner, sourceA, stateA, stateB and target in that order; each
     * kind expects its own types, which only the casts in invoke check.
     */
    public AboutPageLambda(Object a, Object b, Object c, Object d, Object e, int f, byte kind) {
        this.kind = kind;
        this.owner = a;
        this.sourceA = b;
        this.stateA = c;
        this.stateB = d;
        this.target = e;
        this.bits = f;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        AppUpdater updater = (AppUpdater) owner;
        Function0 source = (Function0) sourceA;
        Function0 first = (Function0) stateA;
        Function0 second = (Function0) stateB;
        Function2 content = (Function2) target;
        Composer composer = (Composer) composerObj;
        int changed = ((Integer) changedObj).intValue();
        return AboutPageKt.invokeAboutPage(updater, source, first, second, content, this.bits, composer, changed);
    }
}
