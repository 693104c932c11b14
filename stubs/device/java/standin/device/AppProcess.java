/*
 * Stand-in for the phone's app_process, the Java runtime the root layout tool runs in: `app_process CMD_DIR
 * CLASS ARGS...` (stubs/bin/app_process drops CMD_DIR) calls CLASS.main(ARGS) inside a Robolectric
 * environment that plays the device: the caller is root (uid 0), the launcher package is installed with
 * its settings provider (standin.launcher.LauncherSettingsProvider), and the activity manager hands that
 * provider out (StandInActivityManager). The class ends the process itself, as the tool does with
 * System.exit; a main that returns ends it with 0.
 */
package standin.device;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

import standin.launcher.LauncherSettingsProvider;

public final class AppProcess {
    private AppProcess() {
    }

    public static void main(String[] args) {
        // The device runs in Robolectric's class loader, so the arguments cross over as a property
        System.setProperty("standin.app_process.args", String.join("\n", args));
        Result result = new JUnitCore().run(Device.class);
        result.getFailures().forEach(failure -> failure.getException().printStackTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(shadows = {StandInActivityThread.class, StandInActivityManager.class})
    public static final class Device {
        @Test
        public void run() throws Throwable {
            ShadowProcess.setUid(0);
            var launcher = new PackageInfo();
            launcher.packageName = "com.hihonor.android.launcher";
            launcher.versionName = "14.0.1";
            launcher.setLongVersionCode(140001);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(launcher);
            Robolectric.setupContentProvider(LauncherSettingsProvider.class, LauncherSettingsProvider.AUTHORITY);
            String[] args = System.getProperty("standin.app_process.args").split("\n", -1);
            try {
                Class.forName(args[0]).getMethod("main", String[].class)
                        .invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
            } catch (java.lang.reflect.InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }
}
