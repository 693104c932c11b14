/*
 * Returns a spring spec built from flag: selector 0 calls GlassDropdownKt.dropdownSpringSpec, and
 * any other selector calls SettingsNavigationKt.pillSpringSpec. A new call is made on every
 * invoke.
 */
package unnamed;

import io.github.bralefen.honorduo.ui.component.GlassDropdownKt;
import io.github.bralefen.honorduo.ui.screen.SettingsNavigationKt;

public final class FlagInvoker
    implements ke0
{
    public final byte selector;
    public final boolean flag;

    public FlagInvoker(final byte selector, final boolean flag) {
        this.selector = selector;
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0: {
                return GlassDropdownKt.dropdownSpringSpec(this.flag);
            }
            default: {
                return SettingsNavigationKt.pillSpringSpec(this.flag);
            }
        }
    }
}
