/*
 * Builds one cached composable lambda in the static initializer and shares it through
 * getLambda$_1690502532$app; invokeLambda1 forwards to the private body. That body draws the
 * out-of-ring signal notice as body-styled text in the on-surface color, with symmetric padding of
 * 12 and 4.
 */
package io.github.bralefen.honorduo.ui.drawing;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.TextStyle;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import top.yukonga.miuix.kmp.theme.MiuixTheme;
import unnamed.ModifierExtensions;
import unnamed.TextComposables;
import unnamed.ThemeColors;
import io.github.bralefen.honorduo.R;

import unnamed.ArityLambda;

/** Compose singleton lambdas for the drawing scene selector. */
public final class ComposableSingletons$DrawingSceneSelectorKt {
    public static final ComposableSingletons$DrawingSceneSelectorKt INSTANCE = new ComposableSingletons$DrawingSceneSelectorKt();

    /** Cached composable lambda that shows the out-of-ring signal notice. */
    private static Function3 lambda1;

    public final Function3 getLambda$_1690502532$app() {
        return lambda1;
    }

    static {
        ArityLambda $composable = new ArityLambda((byte) 13);
        // Runs once when the class loads, and lambda1 is assigned nowhere else, so the getter
        // returns the same instance to every caller.
        lambda1 = new ComposableLambdaImpl(-1690502532, false, $composable);
    }

    public static Unit invokeLambda1(BoxScope contentScope, Composer $composer, int $changed) {
        return ComposableSingletons$DrawingSceneSelectorKt.lambda1$lambda$1(contentScope, $composer, $changed);
    }

    private static final Unit lambda1$lambda$1(BoxScope contentScope, Composer $composer, int $changed) {
        // Acts as a null check: a null contentScope throws NullPointerException before anything is
        // drawn.
        contentScope.getClass();
        // $dirty is false only when ($changed & 0x11) equals 16. For example, $changed 16 gives
        // false and 17 gives true. shouldExecute weighs this against bit 0 to decide whether to
        // redraw.
        boolean $dirty = ($changed & 0x11) != 16;
        Composer $composer2 = $composer;
        if ($composer2.shouldExecute($dirty, $changed & 1)) {
            String text = StringResources_androidKt.stringResource(R.string.drawing_signal_out_of_ring_notice, $composer2, 0);
            TextStyle style = MiuixTheme.INSTANCE.getTextStyles($composer2, 0).getMain();
            long color = ThemeColors.onSurface($composer2, 0);
            TextComposables.text(text, ModifierExtensions.paddingSymmetric(Modifier.Companion, 12.0F, 4.0F, 0), color, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, style, $composer2, 48, 0, 131064);
        } else {
            // When shouldExecute declines, the text already emitted is kept by skipping to the end
            // of the group.
            $composer2.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
