/*
 * The app example: starts the settings app on the stand-in device (stubs/bin/app-example). Inside a
 * Robolectric environment, the app's host here, the stand-in framework binds with SystemUI and the
 * launcher in the module's scope, as LSPosed does for an active module, and the update check asks the
 * stand-in release server (standin.release.ReleaseServer, offering the tag given as the first argument,
 * else this version); then MainActivity is
 * created, each tab is selected through its navigation bar item and the window is drawn into a PNG
 * per tab in $APP_PNG_DIR (default app/target/app-example: layout.png, settings.png, about.png).
 */
package standin.device;

import android.graphics.Bitmap;

import androidx.compose.ui.graphics.AndroidImageBitmap_androidKt;
import androidx.compose.ui.test.ActionsKt;
import androidx.compose.ui.test.AndroidImageHelpers_androidKt;
import androidx.compose.ui.test.FiltersKt;
import androidx.compose.ui.test.FindersKt;
import androidx.compose.ui.test.junit4.AndroidComposeTestRule;
import androidx.compose.ui.test.junit4.v2.AndroidComposeTestRule_androidKt;

import io.github.bralefen.honorduo.BuildConfig;
import io.github.bralefen.honorduo.ui.MainActivity;
import io.github.bralefen.honorduo.ui.screen.SettingsTab;
import io.github.libxposed.api.StandInFramework;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.release.ReleaseServer;

public final class AppExample {
    private AppExample() {
    }

    public static void main(String[] args) {
        if (args.length > 0) System.setProperty("standin.release.tag", args[0]);
        Result result = new JUnitCore().run(Device.class);
        result.getFailures().forEach(failure -> failure.getException().printStackTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w400dp-h860dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static final class Device {
        // Set up before the activity starts, since the screen checks for updates once when it opens.
        private final ReleaseServer server = releaseServer();

        @Rule
        public final AndroidComposeTestRule<?, MainActivity> app =
                AndroidComposeTestRule_androidKt.createAndroidComposeRule(MainActivity.class);

        private static ReleaseServer releaseServer() {
            try {
                ReleaseServer server = new ReleaseServer(BuildConfig.REPO_SLUG,
                        System.getProperty("standin.release.tag", "v" + BuildConfig.VERSION_NAME),
                        File.createTempFile("honorduo", ".apk"));
                System.setProperty("honorduo.update.api", server.url());
                return server;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        @Test
        public void run() throws IOException {
            StandInFramework.bindService("com.android.systemui", "com.hihonor.android.launcher");
            for (SettingsTab tab : SettingsTab.values()) {
                String label = app.getActivity().getString(tab.getLabelRes());
                ActionsKt.performClick(app.onNode(FiltersKt.hasText(label, false, false).and(FiltersKt.hasClickAction()), false));
                app.getMainClock().advanceTimeBy(1_000, false);
                png(AndroidImageBitmap_androidKt.asAndroidBitmap(AndroidImageHelpers_androidKt.captureToImage(FindersKt.onRoot(app, false), 2_000)),
                        new File(System.getProperty("standin.app.png.dir"), tab.name().toLowerCase(Locale.ROOT) + ".png"));
            }
            server.close();
        }

        private static void png(Bitmap bitmap, File file) throws IOException {
            File dir = file.getAbsoluteFile().getParentFile();
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot make " + dir);
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("PNG " + file.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        }
    }
}
