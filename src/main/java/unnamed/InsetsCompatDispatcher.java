/*
 * Applies insets of one type: the type is converted with tg2.a, and the platform Insets from
 * insets.d() are written into this.e through x1.r.
 */
package unnamed;

import android.graphics.Insets;

public class InsetsCompatDispatcher extends cg2
{
    public InsetsCompatDispatcher() {
    }

    public InsetsCompatDispatcher(final vg2 windowInsets) {
        super(windowInsets);
    }

    @Override
    public void d(final int type, final em0 insets) {
        final int mask = tg2.a(type);
        final Insets platformInsets = insets.d();
        x1.r(this.e, mask, platformInsets);
    }
}
