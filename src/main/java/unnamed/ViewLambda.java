/*
 * Lambda group of GlyphView: tag 18 is the initializer of its lazy status-bar height.
 */
package unnamed;

import io.github.bralefen.honorduo.ui.view.GlyphView;

import kotlin.jvm.functions.Function0;

public final class ViewLambda implements Function0<Object> {
    private final GlyphView view;
    private final byte tag;

    public ViewLambda(GlyphView view, byte tag) {
        this.view = view;
        this.tag = tag;
    }

    @Override
    public Object invoke() {
        if (tag == 18) {
            return GlyphView.barHeightPxOf(view);
        }
        throw new IllegalStateException("unknown lambda tag " + tag);
    }
}
