/*
 * Routes a three-argument invocation by kind to one of two page functions. The first argument is
 * cast to the type that function expects, and the third is unboxed as an int.
 */
package unnamed;

import io.github.bralefen.honorduo.ui.dialog.SmallestWidthPreferenceKt;
import io.github.bralefen.honorduo.ui.screen.LogViewerPageKt;

public final class PageContentRenderer implements af0 {
    public final byte kind;
    public final q51 state;

    public PageContentRenderer(q51 state, byte kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.kind) {
            case 0:
                return LogViewerPageKt.SearchClearButton(this.state, (xb) obj, (pt) obj2, ((Integer) obj3).intValue());
            // Every kind except 0 ends here.
            default:
                return SmallestWidthPreferenceKt.SmallestWidthApplyLabel(this.state, (kn1) obj, (pt) obj2, ((Integer) obj3).intValue());
        }
    }
}
