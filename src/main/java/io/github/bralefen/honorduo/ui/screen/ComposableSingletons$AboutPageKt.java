/*
 * Keeps two composable lambdas of the about page, a back-arrow icon and a brand header, as shared
 * static instances built once when the class loads. Each RestartableLambda is made with a fixed
 * key, a false flag and a lambda group tag byte. The public invoke methods forward to the private
 * bodies, and the getters return the stored instances. Every body reads its change bits, then
 * either emits its content or tells the composer to skip the rest of its group.
 */
package io.github.bralefen.honorduo.ui.screen;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import unnamed.IconComposables;
import unnamed.ThemeColors;
import io.github.bralefen.honorduo.R;

import unnamed.ThreeArgLambdaGroup;
import unnamed.TwoArgLambdaGroup;

public final class ComposableSingletons$AboutPageKt {
    public static final ComposableSingletons$AboutPageKt INSTANCE = new ComposableSingletons$AboutPageKt();

    private static Function2 _lambda$_347976605 = new ComposableLambdaImpl(-347976605, false, new TwoArgLambdaGroup((byte) 9));

    private static Function3 lambda$1493507629 = new ComposableLambdaImpl(1493507629, false, new ThreeArgLambdaGroup((byte) 5));

    public static Unit invokeBackIcon(Composer composer, int i) {
        return lambda__347976605$lambda$0(composer, i);
    }

    public static Unit invokeBrandHeader(LazyItemScope scope, Composer composer, int i) {
        return brandHeader$lambda$0(scope, composer, i);
    }

    public final Function3 getLambda$1493507629$app() {
        return lambda$1493507629;
    }

    public final Function2 getLambda$_347976605$app() {
        return _lambda$_347976605;
    }


    /**
     * Passes bit 0 of i and whether i&17 differs from 16 to shouldExecute; with i=16 that second
     * value is false, with i=17 it is true. When it declines, skipToGroupEnd keeps the composer's
     * position in step with the skipped group.
     */
    private static final Unit brandHeader$lambda$0(LazyItemScope scope, Composer composer, int i) {
        Composer composerState = composer;
        if (composerState.shouldExecute((i & 17) != 16, i & 1)) {
            AboutPageKt.AboutBrandHeader(composerState, 0);
        } else {
            composerState.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Same gate as the header, but for a two-argument lambda the mask is 3: i=2 gives false and
     * i=3 gives true. The back arrow gets the back string as its content description, no modifier,
     * and the palette's content colour read from the theme local.
     */
    private static final Unit lambda__347976605$lambda$0(Composer composer, int i) {
        Composer composerState = composer;
        if (composerState.shouldExecute((i & 3) != 2, i & 1)) {
            IconComposables.icon(PainterResources_androidKt.painterResource(R.drawable.ic_arrow_back, composerState, 0), StringResources_androidKt.stringResource(R.string.back, composerState, 0), null, ThemeColors.onSurface(composerState, 0), composerState, 0, 4);
        } else {
            composerState.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }


}
