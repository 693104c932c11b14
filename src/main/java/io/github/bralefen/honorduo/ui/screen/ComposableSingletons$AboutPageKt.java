/*
 * Keeps two composable lambdas of the about page, a back-arrow icon and a brand header, as shared
 * static instances built once when the class loads. Each RestartableLambda is made with a fixed
 * key, a false flag and a lambda group tag byte. The public invoke methods forward to the private
 * bodies, and the getters return the stored instances. Every body reads its change bits, then
 * either emits its content or tells the composer to skip the rest of its group.
 */
package io.github.bralefen.honorduo.ui.screen;

import io.github.bralefen.honorduo.R;

import unnamed.ColorPalette;
import unnamed.ColumnContentScope;
import unnamed.ComposableLambda2;
import unnamed.ComposableLambda3;
import unnamed.ComposerHandle;
import unnamed.ComposerState;
import unnamed.IconComposable;
import unnamed.ResourceLookup;
import unnamed.RestartableLambda;
import unnamed.ThemeLocals;
import unnamed.ThreeArgLambdaGroup;
import unnamed.TwoArgLambdaGroup;
import unnamed.UnitValue;

public final class ComposableSingletons$AboutPageKt {
    public static final ComposableSingletons$AboutPageKt INSTANCE = new ComposableSingletons$AboutPageKt();

    private static ComposableLambda2 _lambda$_347976605 = new RestartableLambda(-347976605, false, new TwoArgLambdaGroup((byte) 9));

    private static ComposableLambda3 lambda$1493507629 = new RestartableLambda(1493507629, false, new ThreeArgLambdaGroup((byte) 5));

    public static UnitValue invokeBackIcon(ComposerHandle composer, int i) {
        return lambda__347976605$lambda$0(composer, i);
    }

    public static UnitValue invokeBrandHeader(ColumnContentScope scope, ComposerHandle composer, int i) {
        return brandHeader$lambda$0(scope, composer, i);
    }

    public final ComposableLambda3 getLambda$1493507629$app() {
        return lambda$1493507629;
    }

    public final ComposableLambda2 getLambda$_347976605$app() {
        return _lambda$_347976605;
    }


    /**
     * Passes bit 0 of i and whether i&17 differs from 16 to shouldExecute; with i=16 that second
     * value is false, with i=17 it is true. When it declines, skipToGroupEnd keeps the composer's
     * position in step with the skipped group.
     */
    private static final UnitValue brandHeader$lambda$0(ColumnContentScope scope, ComposerHandle composer, int i) {
        ComposerState composerState = (ComposerState) composer;
        if (composerState.shouldExecute(i & 1, (i & 17) != 16)) {
            AboutPageKt.AboutBrandHeader(composerState, 0);
        } else {
            composerState.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    /**
     * Same gate as the header, but for a two-argument lambda the mask is 3: i=2 gives false and
     * i=3 gives true. The back arrow gets the back string as its content description, no modifier,
     * and the palette's content colour read from the theme local.
     */
    private static final UnitValue lambda__347976605$lambda$0(ComposerHandle composer, int i) {
        ComposerState composerState = (ComposerState) composer;
        if (composerState.shouldExecute(i & 1, (i & 3) != 2)) {
            IconComposable.icon(ResourceLookup.painter(composerState, R.drawable.ic_arrow_back), ResourceLookup.string(R.string.back, composerState), null, ((ColorPalette) composerState.consume(ThemeLocals.localColorPalette)).contentColor(), composerState, 0, 4);
        } else {
            composerState.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }


}
