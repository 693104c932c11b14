/*
 * Routes each package that becomes ready to its hook installer, passing that package's own class
 * loader: the system UI process gets the status bar hooks and the launcher package gets the grid
 * hook. Any failure during installation is caught and logged as a warning, so the host process
 * keeps running.
 */
package io.github.bralefen.honorduo;

import android.util.Log;

import io.github.libxposed.api.XposedModule;
import io.github.libxposed.api.XposedModuleInterface;
import io.github.bralefen.honorduo.hook.core.SystemUiHook;
import io.github.bralefen.honorduo.hook.launcher.LauncherGridHook;
import io.github.bralefen.honorduo.log.LogManager;

/**
 * Xposed module entry: installs the per-package hooks once the target package is ready.
 * Hooks: SystemUI core (status bar) + Honor launcher.
 */
public final class HonorDuoModule extends XposedModule {

    @Override
    public void onPackageReady(XposedModuleInterface.PackageReadyParam param) {
        try {
            // All other package names fall through to the empty default, so only these two install
            // anything.
            switch (param.getPackageName()) {
                case "com.android.systemui" ->
                        SystemUiHook.INSTANCE.install(this, param.getClassLoader());
                case "com.hihonor.android.launcher" ->
                        LauncherGridHook.INSTANCE.install(this, param.getClassLoader());
                default -> { /* other packages are not hooked */ }
            }
        } catch (Throwable t) {
            // never break the host process — log and continue
            log(Log.WARN, "install failed: " + t);
        }
    }

    private void log(int priority, String msg) {
        // Android priorities map to one-letter levels: ERROR and above become E, exactly WARN
        // becomes W, and everything else, including DEBUG and VERBOSE, becomes I.
        String level = priority >= Log.ERROR ? "E" : priority == Log.WARN ? "W" : "I";
        LogManager.INSTANCE.log(level, "HonorDuo", msg);
    }
}
