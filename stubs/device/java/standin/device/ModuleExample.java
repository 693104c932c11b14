/*
 * The module example: plays the host's part of the module's start on the stand-in device
 * (stubs/bin/module-example [SETTINGS_FILE] [KEY=VALUE ...]). Inside a Robolectric environment it
 * writes the settings (Prefs key names; a file holds KEY=VALUE lines) into the module's remote
 * preferences, creates HonorDuoModule through the stand-in framework as LSPosed does and tells it
 * that com.android.systemui and com.hihonor.android.launcher are ready; then SystemUI starts (the
 * stand-in: its status bar is inflated, attached and laid out) and is driven through the hooked
 * members: a battery update, a clock tick, the dark tint, three notification icons, the SIM
 * subscriptions, a signal update and a network speed; and the launcher starts (home screen, dock, a folder page).
 * It prints the hooks the module placed and one line per change it made to the status bar and the
 * launcher, found by comparing their view trees with the same run without the module, and leaves a
 * PNG of the status bar at $MODULE_PNG. Drawing pixels needs Robolectric's native graphics; where its
 * library does not ship for the platform, the PNG is skipped and the lines still printed.
 */
package standin.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Icon;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.systemui.R;
import com.android.systemui.StandInSystemUi;
import com.android.systemui.statusbar.pipeline.mobile.ui.binder.SignalIconBinder;
import com.android.systemui.plugins.signal.MobileDataControllerImpl.SubInfo;
import com.hihonor.android.weather.WeatherProvider;

import standin.launcher.ShadowLauncherDatabase;
import standin.launcher.StandInLauncher;

import io.github.bralefen.honorduo.HonorDuoModule;
import io.github.bralefen.honorduo.model.ModuleSettings;
import io.github.bralefen.honorduo.model.Prefs;
import io.github.libxposed.api.StandInFramework;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

public final class ModuleExample {
    private ModuleExample() {
    }

    public static void main(String[] args) {
        // The device runs in Robolectric's class loader, so the arguments cross over as a property
        System.setProperty("standin.module.args", String.join("\n", args));
        Result result = new JUnitCore().run(nativeGraphics() == null ? NativeGraphics.class : LegacyGraphics.class);
        result.getFailures().forEach(failure -> failure.getException().printStackTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Null when Robolectric's native graphics library ships for this platform, else why not. */
    static String nativeGraphics() {
        String os = System.getProperty("os.name").toLowerCase();
        String arch = System.getProperty("os.arch").replace("amd64", "x86_64");
        String platform = (os.contains("mac") ? "mac" : os.contains("win") ? "windows" : "linux") + "/" + arch;
        boolean shipped = ModuleExample.class.getClassLoader().getResource("native/" + platform + "/") != null;
        return shipped ? null : "Robolectric's native graphics has no library for " + platform
               ;
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w400dp-h860dp-xhdpi", shadows = ShadowLauncherDatabase.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static final class NativeGraphics {
        @Test
        public void run() throws Exception {
            new ModuleExample().run(true);
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w400dp-h860dp-xhdpi", shadows = ShadowLauncherDatabase.class)
    public static final class LegacyGraphics {
        @Test
        public void run() throws Exception {
            new ModuleExample().run(false);
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    private void run(boolean pixels) throws IOException {
        Robolectric.setupContentProvider(WeatherProvider.class, WeatherProvider.AUTHORITY);
        battery(76, false);

        // The same SystemUI run without the module, to tell what the module changed.
        new File(System.getProperty("standin.launcher.db")).delete();
        StandInSystemUi stock = startSystemUi();
        Map<String, String> before = snapshot(stock.statusBar);
        context.getSystemService(WindowManager.class).removeView(stock.statusBar);
        idle();
        before.putAll(snapshot(startLauncher()));

        writeSettings(System.getProperty("standin.module.args").split("\n"));
        // The module is this app: its apk (sourceDir) holds the module's assets.
        ApplicationInfo moduleInfo = new ApplicationInfo(context.getApplicationInfo());
        HonorDuoModule module = StandInFramework.load(HonorDuoModule.class, moduleInfo);
        StandInFramework.dispatchPackageReady(module, StandInSystemUi.PACKAGE, getClass().getClassLoader());
        StandInFramework.dispatchPackageReady(module, "com.hihonor.android.launcher", getClass().getClassLoader());
        for (StandInFramework.HookRecord hook : StandInFramework.hooks()) System.out.println("hook " + hook);

        battery(76, false);
        StandInSystemUi ui = startSystemUi();
        Map<String, String> after = snapshot(ui.statusBar);
        after.putAll(snapshot(startLauncher()));
        for (Map.Entry<String, String> view : after.entrySet()) {
            String was = before.get(view.getKey());
            if (was == null) System.out.println("added   " + view.getKey() + " " + view.getValue());
            else if (!was.equals(view.getValue())) System.out.println("changed " + view.getKey() + " " + was + " -> " + view.getValue());
        }
        for (String view : before.keySet()) {
            if (!after.containsKey(view)) System.out.println("removed " + view);
        }
        png(ui.statusBar, pixels);
    }

    /** Starts the stand-in SystemUI with its status bar window and calls its hooked members. */
    private StandInSystemUi startSystemUi() {
        StandInSystemUi ui = StandInSystemUi.build(context);
        ui.windowController.attach$1();
        idle();
        battery(58, true);
        context.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        ui.contents.onDarkChanged(new Rect(), 0f, Color.WHITE);
        for (int i = 1; i <= 3; i++) ui.addNotificationIcon(notification(i));
        ui.mobileDataController.updateSubs(List.of(new SubInfo(0, 1), new SubInfo(1, 2)));
        SignalIconBinder.bind(0, ui.mobileUnits[0], R.drawable.stat_sys_signal_3, R.drawable.stat_sys_data_fully_connected_5g, true, true);
        ui.networkSpeed.updateSpeed(1_300_000);
        idle();
        return ui;
    }

    /** Starts the stand-in launcher on a phone-sized screen; its views, home screen table and folder page. */
    private View[] startLauncher() {
        StandInLauncher launcher = StandInLauncher.build(context);
        launcher.layout(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
        launcher.dragLayer.setContentDescription("home screen " + launcher.favoritesTable);
        launcher.folder.measure(View.MeasureSpec.makeMeasureSpec(launcher.dragLayer.getWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(launcher.dragLayer.getHeight(), View.MeasureSpec.AT_MOST));
        launcher.folder.layout(0, 0, launcher.folder.getMeasuredWidth(), launcher.folder.getMeasuredHeight());
        return new View[]{launcher.dragLayer, launcher.folder};
    }

    /** The battery broadcast the system keeps sticky; HwBatteryManager hands it to the battery views. */
    private void battery(int level, boolean charging) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, charging ? BatteryManager.BATTERY_PLUGGED_AC : 0)
                .putExtra(BatteryManager.EXTRA_STATUS, charging ? BatteryManager.BATTERY_STATUS_CHARGING
                        : BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_MAX_CHARGING_CURRENT, 3_000_000)
                .putExtra(BatteryManager.EXTRA_MAX_CHARGING_VOLTAGE, 9_000_000);
        context.sendStickyBroadcast(intent);
        idle();
    }

    private StatusBarNotification notification(int id) {
        Bitmap icon = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.WHITE);
        Notification n = new Notification.Builder(context, "example").setSmallIcon(Icon.createWithBitmap(icon)).build();
        return new StatusBarNotification("example.app" + id, "example.app" + id, id, null, Process.myUid(), 0, n,
                UserHandle.CURRENT, null, System.currentTimeMillis());
    }

    /**
     * Writes KEY=VALUE arguments and the lines of a settings file into the module's settings, each
     * value typed as the module stores that key.
     */
    private static void writeSettings(String[] args) throws IOException {
        Properties settings = new Properties();
        for (String arg : args) {
            if (arg.isEmpty()) continue;
            if (arg.contains("=")) {
                settings.setProperty(arg.substring(0, arg.indexOf('=')).trim(), arg.substring(arg.indexOf('=') + 1).trim());
            } else {
                try (FileReader file = new FileReader(arg)) {
                    settings.load(file);
                }
            }
        }
        Bundle types = ModuleSettings.defaults().toBundle();
        android.content.SharedPreferences.Editor editor = StandInFramework.remotePreferences(Prefs.NAME).edit();
        for (String key : settings.stringPropertyNames()) {
            String value = settings.getProperty(key);
            Object type = types.get(key);
            if (type instanceof Boolean) editor.putBoolean(key, Boolean.parseBoolean(value));
            else if (type instanceof Integer) editor.putInt(key, Integer.decode(value));
            else if (type instanceof Long) editor.putLong(key, Long.decode(value));
            else if (type instanceof Float) editor.putFloat(key, Float.parseFloat(value));
            else editor.putString(key, value); // the launcher grids too, which the settings keep apart
            System.out.println("setting " + key + "=" + value);
        }
        editor.commit();
    }

    /** Each view of the trees by its path, with what the module may change of it. */
    private static Map<String, String> snapshot(View... roots) {
        Map<String, String> views = new LinkedHashMap<>();
        for (View root : roots) snapshot(root, root.getClass().getSimpleName(), views);
        return views;
    }

    private static void snapshot(View view, String path, Map<String, String> views) {
        StringBuilder s = new StringBuilder();
        s.append(view.getVisibility() == View.VISIBLE ? "visible" : view.getVisibility() == View.GONE ? "gone" : "invisible");
        s.append(' ').append(view.getWidth()).append('x').append(view.getHeight());
        if (view.getAlpha() != 1f) s.append(" alpha ").append(view.getAlpha());
        if (view.getScaleX() != 1f || view.getScaleY() != 1f) s.append(" scale ").append(view.getScaleX()).append(',').append(view.getScaleY());
        if (view.getTranslationX() != 0f || view.getTranslationY() != 0f) s.append(" moved ").append(view.getTranslationX()).append(',').append(view.getTranslationY());
        if (view.getClipBounds() != null) s.append(" clipped to ").append(view.getClipBounds().toShortString());
        if (view instanceof TextView text) s.append(" \"").append(text.getText()).append('"');
        else if (view.getContentDescription() != null) s.append(" (").append(view.getContentDescription()).append(')');
        if (view instanceof ImageView image && image.getDrawable() != null) {
            s.append(" [").append(image.getDrawable().getClass().getSimpleName()).append(']');
        }
        views.put(path, s.toString());
        if (!(view instanceof ViewGroup group)) return;
        Map<String, Integer> seen = new LinkedHashMap<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            String name = child.getClass().getSimpleName();
            try {
                if (child.getId() != View.NO_ID) name = child.getResources().getResourceEntryName(child.getId());
            } catch (Resources.NotFoundException e) {
                // an id the stand-in launcher's own R holds
            }
            int n = seen.merge(name, 1, Integer::sum);
            snapshot(child, path + "/" + name + (n > 1 ? "#" + n : ""), views);
        }
    }

    private static void png(View statusBar, boolean pixels) throws IOException {
        File file = new File(System.getProperty("standin.module.png", "status-bar.png"));
        if (!pixels) {
            System.out.println("PNG skipped: " + nativeGraphics());
            return;
        }
        // Drawn in software, a view that draws nothing itself would skip its overlay, where the
        // module puts the notification grid and the moved network speed; the phone's hardware
        // rendering draws it.
        drawOverlays(statusBar);
        Bitmap bitmap = Bitmap.createBitmap(statusBar.getWidth(), statusBar.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF202124);
        statusBar.draw(new Canvas(bitmap));
        File dir = file.getAbsoluteFile().getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot make " + dir);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG " + file.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    private static void drawOverlays(View view) {
        view.setWillNotDraw(false);
        if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) drawOverlays(group.getChildAt(i));
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
