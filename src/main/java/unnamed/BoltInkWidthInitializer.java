/*
 * Lambda group of GlyphInk: tag 29 is the initializer of its lazy bolt ink width.
 */
package unnamed;

import io.github.bralefen.honorduo.ui.render.GlyphInk;

import kotlin.jvm.functions.Function0;

public final class BoltInkWidthInitializer implements Function0<Object> {
    private final byte tag;

    public BoltInkWidthInitializer(byte tag) {
        this.tag = tag;
    }

    @Override
    public Object invoke() {
        if (tag == 29) {
            return GlyphInk.boltInkWidth();
        }
        throw new IllegalStateException("unknown lambda tag " + tag);
    }
}
