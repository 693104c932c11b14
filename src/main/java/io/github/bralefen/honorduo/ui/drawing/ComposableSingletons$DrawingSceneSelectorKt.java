/*
 * Builds one cached composable lambda in the static initializer and shares it through
 * getLambda$_1690502532$app; invokeLambda1 forwards to the private body. That body draws the
 * out-of-ring signal notice as body-styled text in the on-surface color, with symmetric padding of
 * 12 and 4.
 */
package io.github.bralefen.honorduo.ui.drawing;

import io.github.bralefen.honorduo.R;

import unnamed.ArityLambda;
import unnamed.ComposableFunction;
import unnamed.ComposableLambdaImpl;
import unnamed.ComposeResources;
import unnamed.Composer;
import unnamed.ComposerImpl;
import unnamed.ContentColorLocals;
import unnamed.ContentColors;
import unnamed.ContentScope;
import unnamed.EmptyModifier;
import unnamed.ModifierExt;
import unnamed.ReadoutLocals;
import unnamed.ReadoutTheme;
import unnamed.TextRenderer;
import unnamed.TextStyle;
import unnamed.UnitValue;

/** Compose singleton lambdas for the drawing scene selector. */
public final class ComposableSingletons$DrawingSceneSelectorKt {
    public static final ComposableSingletons$DrawingSceneSelectorKt INSTANCE = new ComposableSingletons$DrawingSceneSelectorKt();

    /** Cached composable lambda that shows the out-of-ring signal notice. */
    private static ComposableFunction lambda1;

    public final ComposableFunction getLambda$_1690502532$app() {
        return lambda1;
    }

    static {
        ArityLambda $composable = new ArityLambda((byte) 13);
        // Runs once when the class loads, and lambda1 is assigned nowhere else, so the getter
        // returns the same instance to every caller.
        lambda1 = new ComposableLambdaImpl(-1690502532, false, $composable);
    }

    public static UnitValue invokeLambda1(ContentScope contentScope, Composer $composer, int $changed) {
        return ComposableSingletons$DrawingSceneSelectorKt.lambda1$lambda$1(contentScope, $composer, $changed);
    }

    private static final UnitValue lambda1$lambda$1(ContentScope contentScope, Composer $composer, int $changed) {
        // Acts as a null check: a null contentScope throws NullPointerException before anything is
        // drawn.
        contentScope.getClass();
        // $dirty is false only when ($changed & 0x11) equals 16. For example, $changed 16 gives
        // false and 17 gives true. shouldExecute weighs this against bit 0 to decide whether to
        // redraw.
        boolean $dirty = ($changed & 0x11) != 16;
        ComposerImpl $composer2 = (ComposerImpl) $composer;
        if ($composer2.shouldExecute($changed & 1, $dirty)) {
            String text = ComposeResources.stringResource(R.string.drawing_signal_out_of_ring_notice, $composer2);
            TextStyle style = ((ReadoutTheme) $composer2.consume(ReadoutLocals.THEME)).bodyStyle();
            long color = ((ContentColors) $composer2.consume(ContentColorLocals.COLOR)).onSurface();
            TextRenderer.drawText(text, ModifierExt.paddingSymmetric(EmptyModifier.INSTANCE, 12.0F, 4.0F), color, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, style, $composer2, 48, 0, 131064);
        } else {
            // When shouldExecute declines, the text already emitted is kept by skipping to the end
            // of the group.
            $composer2.skipToGroupEnd();
        }
        return UnitValue.VALUE;
    }
}
