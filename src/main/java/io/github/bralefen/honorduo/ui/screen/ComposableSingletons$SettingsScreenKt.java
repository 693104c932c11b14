/*
 * Holds the settings screen's back-arrow icon lambda as one static RestartableLambda built at
 * class load, reachable through its getter or the invoke method. The body passes bit 0 and whether
 * i&3 differs from 2 to shouldExecute. For i=2 that second value is false and the group is
 * skipped. Otherwise it draws the back arrow, described by the back string and tinted with the
 * palette's content colour.
 */
package io.github.bralefen.honorduo.ui.screen;

import io.github.bralefen.honorduo.R;

import unnamed.ColorPalette;
import unnamed.ComposableLambda2;
import unnamed.ComposerHandle;
import unnamed.ComposerState;
import unnamed.IconComposable;
import unnamed.ResourceLookup;
import unnamed.RestartableLambda;
import unnamed.ThemeLocals;
import unnamed.TwoArgLambdaGroup;
import unnamed.UnitValue;

public final class ComposableSingletons$SettingsScreenKt {
    public static final ComposableSingletons$SettingsScreenKt INSTANCE = new ComposableSingletons$SettingsScreenKt();

    private static ComposableLambda2 _lambda$_1394504038 = new RestartableLambda(-1394504038, false, new TwoArgLambdaGroup((byte) 24));

    public static UnitValue invokeBackIcon(ComposerHandle composer, int i) {
        return lambda__1394504038$lambda$0(composer, i);
    }

    public final ComposableLambda2 getLambda$_1394504038$app() {
        return _lambda$_1394504038;
    }


    private static final UnitValue lambda__1394504038$lambda$0(ComposerHandle composer, int i) {
        ComposerState composerState = (ComposerState) composer;
        if (composerState.shouldExecute(i & 1, (i & 3) != 2)) {
            IconComposable.icon(ResourceLookup.painter(composerState, R.drawable.ic_arrow_back), ResourceLookup.string(R.string.back, composerState), null, ((ColorPalette) composerState.consume(ThemeLocals.localColorPalette)).contentColor(), composerState, 0, 4);
        } else {
            composerState.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }


}
