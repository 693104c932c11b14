/*
 * Dispatches a two-argument invocation by screenId to one of three screen functions. Each one
 * receives the stored colors together with the composer and flags.
 */
package unnamed;

import io.github.bralefen.honorduo.ui.screen.AboutPageKt;
import io.github.bralefen.honorduo.ui.screen.LogViewerPageKt;
import io.github.bralefen.honorduo.ui.screen.SettingsScreenKt;

public final class ScreenRenderer implements ze0 {
    public final byte screenId;
    public final ke0 colors;

    public ScreenRenderer(ke0 colors, byte screenId) {
        this.screenId = screenId;
        this.colors = colors;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        byte screenId = this.screenId;
        pt composer = (pt) obj;
        int intValue = (Integer) obj2;
        ke0 colors = this.colors;
        switch (screenId) {
            case 0:
                return AboutPageKt.aboutTopBarButton(colors, composer, intValue);
            case 1:
                return LogViewerPageKt.DismissButton(colors, composer, intValue);
            // Any screenId other than 0 or 1 reaches this branch, including negative values, since
            // byte is signed.
            default:
                return SettingsScreenKt.optionalIconContent(colors, composer, intValue);
        }
    }
}
