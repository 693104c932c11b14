/*
 * The About page's navigation icon (kind 0): the back button that calls onBack.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import io.github.bralefen.honorduo.ui.screen.AboutPageKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Compose calls this as the navigation icon. invoke passes onBack to aboutTopBarButton along with
 * the composer.
 */
public final class BackButtonLambda implements Function2<Composer, Integer, Unit> {
    public final byte kind;
    public final Function0 onBack;

    public BackButtonLambda(Function0 onBack, byte kind) {
        this.kind = kind;
        this.onBack = onBack;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        // The result is whatever aboutTopBarButton returns.
        return AboutPageKt.aboutTopBarButton(onBack, composer, changed);
    }
}
