/*
 * Draw blocks, by kind: 0 draws the About page's brand mark in the given colour.
 */
package unnamed;

import androidx.compose.ui.graphics.drawscope.DrawScope;

import io.github.bralefen.honorduo.ui.screen.AboutPageKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DrawLambda implements Function1<DrawScope, Unit> {
    public final byte kind;
    public final long color;

    public DrawLambda(long color, byte kind) {
        this.kind = kind;
        this.color = color;
    }

    @Override
    public Unit invoke(DrawScope scope) {
        return AboutPageKt.drawWifiBrandIcon(color, scope);
    }
}
