/*
 * Restart block of the About page's brand header (kind 0), with the flags it was first called with.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import io.github.bralefen.honorduo.ui.screen.AboutPageKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BrandHeaderLambda implements Function2<Composer, Integer, Unit> {
    public final byte kind;
    public final int changed;

    public BrandHeaderLambda(int changed, byte kind) {
        this.kind = kind;
        this.changed = changed;
    }

    @Override
    public Unit invoke(Composer composer, Integer force) {
        return AboutPageKt.aboutBrandHeaderContent(changed, composer, force);
    }
}
