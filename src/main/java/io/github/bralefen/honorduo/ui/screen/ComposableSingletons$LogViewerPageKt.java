/*
 * Keeps four composable lambdas of the log viewer as static instances built once at class load:
 * back, export and clear icons, and a clear-log button label. The three icons are two-argument
 * lambdas gated on mask 3, and the label is a three-argument row lambda gated on mask 17. Invoke
 * methods route to the private bodies, and the getters return the stored RestartableLambda
 * objects. Icons take their tint from the colour palette read through the theme local each time
 * they compose.
 */
package io.github.bralefen.honorduo.ui.screen;

import io.github.bralefen.honorduo.R;

import unnamed.ColorPalette;
import unnamed.ComposableLambda2;
import unnamed.ComposableLambda3;
import unnamed.ComposerHandle;
import unnamed.ComposerState;
import unnamed.IconComposable;
import unnamed.ModifierRoot;
import unnamed.ResourceLookup;
import unnamed.RestartableLambda;
import unnamed.RowContentScope;
import unnamed.SizeModifiers;
import unnamed.TextComposable;
import unnamed.ThemeLocals;
import unnamed.ThreeArgLambdaGroup;
import unnamed.TwoArgLambdaGroup;
import unnamed.UnitValue;

public final class ComposableSingletons$LogViewerPageKt {
    public static final ComposableSingletons$LogViewerPageKt INSTANCE = new ComposableSingletons$LogViewerPageKt();

    private static ComposableLambda2 _lambda$_544059857 = new RestartableLambda(-544059857, false, new TwoArgLambdaGroup((byte) 12));

    private static ComposableLambda2 lambda$1534914584 = new RestartableLambda(1534914584, false, new TwoArgLambdaGroup((byte) 13));

    private static ComposableLambda2 lambda$1551803422 = new RestartableLambda(1551803422, false, new TwoArgLambdaGroup((byte) 14));

    private static ComposableLambda3 lambda$87221582 = new RestartableLambda(87221582, false, new ThreeArgLambdaGroup((byte) 18));

    public static UnitValue invokeExportIcon(ComposerHandle composer, int i) {
        return lambda_1534914584$lambda$0(composer, i);
    }

    public static UnitValue invokeClearIcon(ComposerHandle composer, int i) {
        return lambda_1551803422$lambda$0(composer, i);
    }

    public static UnitValue invokeBackIcon(ComposerHandle composer, int i) {
        return lambda__544059857$lambda$0(composer, i);
    }

    public static UnitValue invokeClearLogButton(RowContentScope scope, ComposerHandle composer, int i) {
        return clearLogButton$lambda$1(scope, composer, i);
    }

    public final ComposableLambda2 getLambda$1534914584$app() {
        return lambda$1534914584;
    }

    public final ComposableLambda2 getLambda$1551803422$app() {
        return lambda$1551803422;
    }

    public final ComposableLambda3 getLambda$87221582$app() {
        return lambda$87221582;
    }

    public final ComposableLambda2 getLambda$_544059857$app() {
        return _lambda$_544059857;
    }


    /**
     * With i=16 the gate's second argument, (i&17)!=16, is false and the group is skipped; with
     * i=17 it runs and shows the clear text.
     */
    private static final UnitValue clearLogButton$lambda$1(RowContentScope scope, ComposerHandle composer, int i) {
        ComposerState composerState = (ComposerState) composer;
        if (composerState.shouldExecute(i & 1, (i & 17) != 16)) {
            TextComposable.text(ResourceLookup.string(R.string.log_clear, composerState), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerState, 0, 0, 262142);
        } else {
            composerState.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    /**
     * Mask 3 gate: i=2 gives false, i=3 gives true. The back arrow is described by the back string
     * and tinted with the content colour.
     */
    private static final UnitValue lambda__544059857$lambda$0(ComposerHandle composer, int i) {
        ComposerState composerState = (ComposerState) composer;
        if (composerState.shouldExecute(i & 1, (i & 3) != 2)) {
            IconComposable.icon(ResourceLookup.painter(composerState, R.drawable.ic_arrow_back), ResourceLookup.string(R.string.back, composerState), null, ((ColorPalette) composerState.consume(ThemeLocals.localColorPalette)).contentColor(), composerState, 0, 4);
        } else {
            composerState.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    /**
     * Same gate and tint as the back icon; the share icon is described by the export string and
     * its modifier is left null.
     */
    private static final UnitValue lambda_1534914584$lambda$0(ComposerHandle composer, int i) {
        ComposerState composerState = (ComposerState) composer;
        if (composerState.shouldExecute(i & 1, (i & 3) != 2)) {
            IconComposable.icon(ResourceLookup.painter(composerState, R.drawable.ic_lucide_share), ResourceLookup.string(R.string.export_log, composerState), null, ((ColorPalette) composerState.consume(ThemeLocals.localColorPalette)).contentColor(), composerState, 0, 4);
        } else {
            composerState.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    /**
     * Unlike the other two icons this one has no content description, a fixed size of 16 and the
     * muted content colour, so it draws as a small secondary mark.
     */
    private static final UnitValue lambda_1551803422$lambda$0(ComposerHandle composer, int i) {
        ComposerState composerState = (ComposerState) composer;
        if (composerState.shouldExecute(i & 1, (i & 3) != 2)) {
            IconComposable.icon(ResourceLookup.painter(composerState, R.drawable.ic_lucide_x), null, SizeModifiers.size(ModifierRoot.INSTANCE, 16.0f), ((ColorPalette) composerState.consume(ThemeLocals.localColorPalette)).mutedContentColor(), composerState, 432, 0);
        } else {
            composerState.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }


}
