/*
 * Holds two button-label lambdas for the launcher grid sheet, one for checking scope and one for
 * applying, as static RestartableLambda instances created once at class load. Callers either go
 * through the invoke methods or fetch the shared instances from the getters. Each body receives a
 * row scope, the composer and change bits. It then either shows one text from resources or skips
 * its group.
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

public final class ComposableSingletons$LauncherGridSheetKt {
    public static final ComposableSingletons$LauncherGridSheetKt INSTANCE = new ComposableSingletons$LauncherGridSheetKt();

    private static ComposableLambda3 _lambda$_1940317439 = new RestartableLambda(-1940317439, false, new ThreeArgLambdaGroup((byte) 16));

    private static ComposableLambda3 _lambda$_830393119 = new RestartableLambda(-830393119, false, new ThreeArgLambdaGroup((byte) 17));

    public static UnitValue invokeCheckScopeButton(RowContentScope scope, ComposerHandle composer, int i) {
        return checkScopeButton$lambda$0(scope, composer, i);
    }

    public static UnitValue invokeApplyButton(RowContentScope scope, ComposerHandle composer, int i) {
        return applyButton$lambda$1(scope, composer, i);
    }

    public final ComposableLambda3 getLambda$_1940317439$app() {
        return _lambda$_1940317439;
    }

    public final ComposableLambda3 getLambda$_830393119$app() {
        return _lambda$_830393119;
    }


    /**
     * With i=16 the second shouldExecute argument, (i&17)!=16, is false and the group is skipped;
     * with i=17 it is true and the label is shown, while bit 0 is passed on separately.
     */
    private static final UnitValue checkScopeButton$lambda$0(RowContentScope scope, ComposerHandle composer, int i) {
        ComposerState composerState = (ComposerState) composer;
        if (composerState.shouldExecute(i & 1, (i & 17) != 16)) {
            TextComposable.text(ResourceLookup.string(R.string.launcher_grid_check_scope, composerState), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerState, 0, 0, 262142);
        } else {
            composerState.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    /**
     * Same gate as the scope-check label; only the string resource differs, and skipToGroupEnd
     * leaves the composer positioned after this group when nothing needs redrawing.
     */
    private static final UnitValue applyButton$lambda$1(RowContentScope scope, ComposerHandle composer, int i) {
        ComposerState composerState = (ComposerState) composer;
        if (composerState.shouldExecute(i & 1, (i & 17) != 16)) {
            TextComposable.text(ResourceLookup.string(R.string.launcher_grid_apply, composerState), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerState, 0, 0, 262142);
        } else {
            composerState.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }


}
