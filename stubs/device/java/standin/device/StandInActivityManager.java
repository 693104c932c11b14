/*
 * Stand-in for the device's activity manager service as the root layout tool reaches it through
 * ActivityManager.getService(): getContentProviderExternal hands out the content provider registered
 * for the authority in this process (a ContentProviderHolder whose provider field is its binder
 * interface), and removeContentProviderExternalAsUser releases that hold. Other calls are not served.
 */
package standin.device;

import android.app.ActivityManager;
import android.app.ContentProviderHolder;
import android.app.IActivityManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.IBinder;

import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowContentResolver;

@Implements(ActivityManager.class)
public class StandInActivityManager extends ShadowActivityManager {
    /** The tokens that hold a provider, as the service keeps them until they are released. */
    private static final Set<IBinder> holds = new HashSet<>();

    @Implementation
    protected static IActivityManager getService() {
        return (IActivityManager) Proxy.newProxyInstance(IActivityManager.class.getClassLoader(),
                new Class<?>[]{IActivityManager.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getContentProviderExternal": {
                            var provider = ShadowContentResolver.getProvider(Uri.parse("content://" + args[0]));
                            if (provider == null) return null;
                            var info = new ProviderInfo();
                            info.authority = (String) args[0];
                            var holder = new ContentProviderHolder(info);
                            holder.provider = provider.getIContentProvider();
                            holds.add((IBinder) args[2]);
                            return holder;
                        }
                        case "removeContentProviderExternalAsUser":
                            holds.remove((IBinder) args[1]);
                            return null;
                        default:
                            throw new UnsupportedOperationException("Stand-in activity manager: " + method.getName());
                    }
                });
    }
}
