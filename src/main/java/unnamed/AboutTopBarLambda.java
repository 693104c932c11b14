/*
 * The About page's top-bar slot (kind 0): the collapsing top bar with its back button.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import io.github.bralefen.honorduo.ui.screen.AboutPageKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import top.yukonga.miuix.kmp.basic.ScrollBehavior;

/**
 * Compose calls this through the top-bar slot. invoke hands the scroll behaviour and back callback
 * to aboutTitleBar.
 */
public final class AboutTopBarLambda implements Function2<Composer, Integer, Unit> {
    public final byte kind;
    public final ScrollBehavior scrollBehavior;
    public final Function0 onBack;

    /**
     * The constructor takes kind last, after the two values the bar needs.
     */
    public AboutTopBarLambda(ScrollBehavior scrollBehavior, Function0 onBack, byte kind) {
        this.kind = kind;
        this.scrollBehavior = scrollBehavior;
        this.onBack = onBack;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        // The composer and changed flags are passed on as received.
        return AboutPageKt.aboutTitleBar(scrollBehavior, onBack, composer, changed);
    }
}
