/*
 * Lambda group of StatusBarHeightHook: tag 3 is the hook of a status bar height getter, bound to
 * the getter and to the rotation getter.
 */
package unnamed;

import io.github.bralefen.honorduo.hook.core.StatusBarHeightHook;
import io.github.libxposed.api.XposedInterface;

import java.lang.reflect.Method;

public final class DockLayoutInterceptor implements XposedInterface.Hooker {
    private final Method method;
    private final Method method2;
    private final byte tag;

    public DockLayoutInterceptor(Method method, Method method2, byte tag) {
        this.method = method;
        this.method2 = method2;
        this.tag = tag;
    }

    @Override
    public Object intercept(XposedInterface.Chain chain) throws Throwable {
        if (tag == 3) {
            return StatusBarHeightHook.interceptHeight(method, method2, chain);
        }
        throw new IllegalStateException("unknown lambda tag " + tag);
    }
}
