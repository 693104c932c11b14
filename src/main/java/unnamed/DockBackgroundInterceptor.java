/*
 * Lambda group of the hook interceptors of StatusBarHeightHook and StatusBarIconHook: tags 21 and 22
 * are the status bar window and view attach hooks, 23 to 25 the drawable lookups of Resources and
 * TypedArray.
 */
package unnamed;

import io.github.bralefen.honorduo.hook.core.StatusBarHeightHook;
import io.github.bralefen.honorduo.hook.core.StatusBarIconHook;
import io.github.libxposed.api.XposedInterface;

public final class DockBackgroundInterceptor implements XposedInterface.Hooker {
    private final byte tag;

    public DockBackgroundInterceptor(byte tag) {
        this.tag = tag;
    }

    @Override
    public Object intercept(XposedInterface.Chain chain) throws Throwable {
        switch (tag) {
            case 21: return StatusBarHeightHook.onWindowAttach(chain);
            case 22: return StatusBarHeightHook.onViewAttach(chain);
            case 23: return StatusBarIconHook.interceptDrawableForDensity(chain);
            case 24: return StatusBarIconHook.interceptDrawable(chain);
            case 25: return StatusBarIconHook.interceptTypedArrayDrawable(chain);
            default: throw new IllegalStateException("unknown lambda tag " + tag);
        }
    }
}
