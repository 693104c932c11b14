/*
 * Keeps four composable lambdas of the settings tabs as static instances created once at class
 * load: a hide-icon confirm label, a clear-search icon and two activation banners. The
 * three-argument lambdas take a row or column scope first, then the composer and change bits.
 * Invoke methods forward to the private bodies, and the getters return the stored
 * RestartableLambda objects. Each body checks its change bits and either emits content or skips
 * its group.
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
import unnamed.RowContentScope;
import unnamed.TextComposable;
import unnamed.ThemeLocals;
import unnamed.ThreeArgLambdaGroup;
import unnamed.TwoArgLambdaGroup;
import unnamed.UnitValue;

public final class ComposableSingletons$SettingsTabsKt {
    public static final ComposableSingletons$SettingsTabsKt INSTANCE = new ComposableSingletons$SettingsTabsKt();

    private static ComposableLambda2 lambda$2121710800 = new RestartableLambda(2121710800, false, new TwoArgLambdaGroup((byte) 25));

    private static ComposableLambda3 _lambda$_7457959 = new RestartableLambda(-7457959, false, new ThreeArgLambdaGroup((byte) 20));

    private static ComposableLambda3 _lambda$_133555326 = new RestartableLambda(-133555326, false, new ThreeArgLambdaGroup((byte) 21));

    private static ComposableLambda3 lambda$1954511236 = new RestartableLambda(1954511236, false, new ThreeArgLambdaGroup((byte) 22));

    public static UnitValue invokeHideIconConfirm(RowContentScope scope, ComposerHandle composer, int i) {
        return lambda_1954511236$lambda$0(scope, composer, i);
    }

    public static UnitValue invokeClearSearchIcon(ComposerHandle composer, int i) {
        return lambda_2121710800$lambda$0(composer, i);
    }

    public static UnitValue invokeInactiveBanner(ColumnContentScope scope, ComposerHandle composer, int i) {
        return lambda__7457959$lambda$0(scope, composer, i);
    }

    public static UnitValue invokeNoScopeBanner(ColumnContentScope scope, ComposerHandle composer, int i) {
        return lambda__133555326$lambda$0(scope, composer, i);
    }

    public final ComposableLambda3 getLambda$_133555326$app() {
        return _lambda$_133555326;
    }

    public final ComposableLambda3 getLambda$_7457959$app() {
        return _lambda$_7457959;
    }

    public final ComposableLambda3 getLambda$1954511236$app() {
        return lambda$1954511236;
    }

    public final ComposableLambda2 getLambda$2121710800$app() {
        return lambda$2121710800;
    }


    /**
     * Gate mask 17: i=16 gives false and skips, i=17 gives true and shows the confirm action's
     * text.
     */
    private static final UnitValue lambda_1954511236$lambda$0(RowContentScope scope, ComposerHandle composer, int i) {
        ComposerState composerState = (ComposerState) composer;
        if (composerState.shouldExecute(i & 1, (i & 17) != 16)) {
            TextComposable.text(ResourceLookup.string(R.string.hide_icon_confirm_action, composerState), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerState, 0, 0, 262142);
        } else {
            composerState.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    /**
     * Two-argument gate with mask 3, so i=2 skips. The icon is described by the search-clear
     * string and tinted with the muted content colour.
     */
    private static final UnitValue lambda_2121710800$lambda$0(ComposerHandle composer, int i) {
        ComposerState composerState = (ComposerState) composer;
        if (composerState.shouldExecute(i & 1, (i & 3) != 2)) {
            IconComposable.icon(ResourceLookup.painter(composerState, R.drawable.ic_lucide_x), ResourceLookup.string(R.string.settings_search_clear, composerState), null, ((ColorPalette) composerState.consume(ThemeLocals.localColorPalette)).mutedContentColor(), composerState, 0, 4);
        } else {
            composerState.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    /**
     * The banner's title and summary are both resolved from resources here and passed with the
     * constant true and flags 384 and 0.
     */
    private static final UnitValue lambda__7457959$lambda$0(ColumnContentScope scope, ComposerHandle composer, int i) {
        ComposerState composerState = (ComposerState) composer;
        if (composerState.shouldExecute(i & 1, (i & 17) != 16)) {
            SettingsTabsKt.ActivationBanner(ResourceLookup.string(R.string.home_banner_inactive_title, composerState), ResourceLookup.string(R.string.home_banner_inactive_summary, composerState), true, composerState, 384, 0);
        } else {
            composerState.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    /**
     * Same call as the inactive banner, using the no-scope title and summary; the two bodies
     * differ only in these string pairs.
     */
    private static final UnitValue lambda__133555326$lambda$0(ColumnContentScope scope, ComposerHandle composer, int i) {
        ComposerState composerState = (ComposerState) composer;
        if (composerState.shouldExecute(i & 1, (i & 17) != 16)) {
            SettingsTabsKt.ActivationBanner(ResourceLookup.string(R.string.home_banner_noscope_title, composerState), ResourceLookup.string(R.string.home_banner_noscope_summary, composerState), true, composerState, 384, 0);
        } else {
            composerState.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }


}
