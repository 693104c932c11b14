/*
 * Stand-in for the system process start that the root layout tool makes: ActivityThread.systemMain()
 * gives the device's one activity thread (Robolectric's), and getSystemContext() the context of this
 * process, whose package manager and content resolver are the device's.
 */
package standin.device;

import android.app.ActivityThread;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityThread;

@Implements(value = ActivityThread.class, isInAndroidSdk = false)
public class StandInActivityThread extends ShadowActivityThread {
    @Implementation
    public static Object systemMain() {
        return currentActivityThread();
    }

    /** The real method returns the hidden ContextImpl, hence Object here. */
    @Implementation
    public Object getSystemContext() {
        return RuntimeEnvironment.getApplication().getBaseContext();
    }
}
