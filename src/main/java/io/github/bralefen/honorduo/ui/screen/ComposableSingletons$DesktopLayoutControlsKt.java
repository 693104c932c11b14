/*
 * Holds the label lambdas for the desktop layout controls' finish and restore buttons as static
 * RestartableLambda instances built once when the class loads. Both are three-argument lambdas
 * taking a row scope, the composer and change bits. The invoke methods route to the private
 * bodies, and the getters return the stored instances. Each body emits a single text from a string
 * resource, or skips its group when the composer reports nothing to redo.
 */
package io.github.bralefen.honorduo.ui.screen;

import io.github.bralefen.honorduo.R;

import unnamed.ComposableLambda3;
import unnamed.ComposerHandle;
import unnamed.ComposerState;
import unnamed.ResourceLookup;
import unnamed.RestartableLambda;
import unnamed.RowContentScope;
import unnamed.TextComposable;
import unnamed.ThreeArgLambdaGroup;
import unnamed.UnitValue;

public final class ComposableSingletons$DesktopLayoutControlsKt {
    public static final ComposableSingletons$DesktopLayoutControlsKt INSTANCE = new ComposableSingletons$DesktopLayoutControlsKt();

    private static ComposableLambda3 lambda$774260172 = new RestartableLambda(774260172, false, new ThreeArgLambdaGroup((byte) 11));

    private static ComposableLambda3 lambda$1443469385 = new RestartableLambda(1443469385, false, new ThreeArgLambdaGroup((byte) 12));

    public static UnitValue invokeFinishButton(RowContentScope scope, ComposerHandle composer, int i) {
        return finishButton$lambda$1(scope, composer, i);
    }

    public static UnitValue invokeRestoreButton(RowContentScope scope, ComposerHandle composer, int i) {
        return restoreButton$lambda$2(scope, composer, i);
    }

    public final ComposableLambda3 getLambda$1443469385$app() {
        return lambda$1443469385;
    }

    public final ComposableLambda3 getLambda$774260172$app() {
        return lambda$774260172;
    }


    /**
     * shouldExecute gets bit 0 of i and whether i&17 differs from 16, so i=16 yields false and the
     * group is skipped, while i=17 yields true and the label is drawn.
     */
    private static final UnitValue finishButton$lambda$1(RowContentScope scope, ComposerHandle composer, int i) {
        ComposerState composerState = (ComposerState) composer;
        if (composerState.shouldExecute(i & 1, (i & 17) != 16)) {
            // Only the text and the composer carry real values; every other styling argument is
            // passed as null or zero.
            TextComposable.text(ResourceLookup.string(R.string.desktop_layout_finish, composerState), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerState, 0, 0, 262142);
        } else {
            composerState.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    /**
     * Same gate and call shape as the finish label, differing only in the string resource shown.
     */
    private static final UnitValue restoreButton$lambda$2(RowContentScope scope, ComposerHandle composer, int i) {
        ComposerState composerState = (ComposerState) composer;
        if (composerState.shouldExecute(i & 1, (i & 17) != 16)) {
            TextComposable.text(ResourceLookup.string(R.string.desktop_layout_restore, composerState), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerState, 0, 0, 262142);
        } else {
            composerState.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }


}
