/*
 * Reapplies a saved display density to the default display and keeps doing so as the system comes
 * up. `install` attaches the module's remote preferences and listens for changes to the saved
 * width. `start` then builds a `DisplayWidthRestore` from three lambdas: one reads the settings,
 * one measures the display and one writes a density. It also triggers a restore on boot and unlock
 * broadcasts and on a series of delayed retries. Every trigger goes through `request`, which runs
 * at most one restore at a time on an IO coroutine and folds overlapping requests into one
 * follow-up pass.
 */
package io.github.bralefen.honorduo.hook.core

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.hardware.display.DisplayManager
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import android.view.Display
import androidx.core.content.ContextCompat
import io.github.libxposed.api.XposedModule
import io.github.bralefen.honorduo.model.DisplayWidthRestore
import io.github.bralefen.honorduo.model.DisplayWidthSettings
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

@SuppressLint("PrivateApi", "DiscouragedPrivateApi")
internal object DisplayWidthHook {
    /**
     * The `SupervisorJob` keeps the scope usable if a launched job ever fails.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * `started` lets `start` run once, `running` marks a restore in flight, and `pending` records
     * a request that arrives meanwhile.
     */
    private val started = AtomicBoolean(false)
    private val running = AtomicBoolean(false)
    private val pending = AtomicBoolean(false)

    @Volatile
    private var preferences: SharedPreferences? = null

    @Volatile
    private var restore: DisplayWidthRestore? = null

    private var lastFailure: String? = null

    /**
     * If this fails, `preferences` stays null and the settings reader lambda passes null to the
     * restore.
     */
    fun install(module: XposedModule) {
        runCatching {
            val remotePreferences = module.getRemotePreferences("honorduo_settings")
            preferences = remotePreferences
            remotePreferences.registerOnSharedPreferenceChangeListener(listener)
        }.onFailure { error ->
            Log.w("HonorDuo", "Cannot watch the saved display width", error)
        }
    }

    fun start(context: Context) {
        // `getAndSet` lets only the first caller through, and later calls do nothing even with
        // another context.
        if (started.getAndSet(true)) return
        val application = context.applicationContext ?: context
        // This is assigned before any trigger is set up, since `request` returns early while
        // `restore` is null.
        restore = DisplayWidthRestore(
            { preferences?.let(DisplayWidthSettings.INSTANCE::read) },
            { currentSize(application) },
            { density -> platform.setDensity(density) }
        )
        runCatching {
            ContextCompat.registerReceiver(
                application,
                object : BroadcastReceiver() {
                    override fun onReceive(context: Context, intent: Intent) {
                        request()
                    }
                },
                IntentFilter().apply {
                    addAction(Intent.ACTION_LOCKED_BOOT_COMPLETED)
                    addAction(Intent.ACTION_BOOT_COMPLETED)
                    addAction(Intent.ACTION_USER_UNLOCKED)
                },
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }.onFailure { error ->
            Log.w("HonorDuo", "Cannot watch display startup events", error)
        }
        // Requests run at 0, 1, 3, 8, 20, 45 and 90 seconds after `start`, on the main looper.
        // Overlapping ones are folded together by `request`.
        Handler(Looper.getMainLooper()).apply {
            longArrayOf(0L, 1_000L, 3_000L, 8_000L, 20_000L, 45_000L, 90_000L)
                .forEach { delay -> postDelayed({ request() }, delay) }
        }
    }

    // A null key means the preferences were cleared.
    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key == null || key == "smallest_display_width") {
            request()
        }
    }

    private fun request() {
        val current = restore ?: return
        // This is set before the compare-and-set, so a request made while a job runs is not lost:
        // that job's `finally` sees it and runs again.
        pending.set(true)
        if (running.compareAndSet(false, true)) {
            scope.launch {
                // Clearing this at job start means that any number of requests made during one
                // restore cause exactly one more pass.
                pending.set(false)
                try {
                    val value = current.restore()
                    if (value != null) {
                        Log.i("HonorDuo", "Restored saved display density to $value dpi")
                    }
                    lastFailure = null
                } catch (error: Throwable) {
                    // Reflective calls wrap the platform's exception in
                    // `InvocationTargetException`, and unwrapping logs the real cause.
                    val unwrapped = if (error is InvocationTargetException && error.targetException != null) {
                        error.targetException
                    } else {
                        error
                    }
                    val failure = unwrapped.toString()
                    // A warning is logged only when the failure text changes, so repeated retries
                    // hitting the same error log it once, and a success resets this.
                    if (lastFailure != failure) {
                        Log.w("HonorDuo", "Cannot restore the saved display width", unwrapped)
                    }
                    lastFailure = failure
                } finally {
                    // `running` is cleared before `pending` is checked, so the recursive `request`
                    // can win its compare-and-set and launch a new job.
                    running.set(false)
                    if (pending.get()) request()
                }
            }
        }
    }

    /**
     * Returns null when the display service or default display is missing. Any error from
     * `platform.density()` propagates out to `request`'s catch.
     */
    private fun currentSize(context: Context): DisplayWidthRestore.DisplaySize? {
        val manager = context.getSystemService(DisplayManager::class.java) ?: return null
        val display = manager.getDisplay(Display.DEFAULT_DISPLAY) ?: return null
        val metrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        display.getRealMetrics(metrics)
        return DisplayWidthRestore.DisplaySize(metrics.widthPixels, metrics.heightPixels, platform.density())
    }

    /**
     * With `lazy`, the reflection lookup runs on first use inside a restore job. An initializer
     * that throws is tried again on the next access.
     */
    private val platform by lazy(::PlatformDensity)

    /**
     * Resolves all members at construction, and `checkNotNull` turns a missing method into
     * `IllegalStateException`.
     */
    class PlatformDensity {
        private val intType = Int::class.javaPrimitiveType!!
        private val windowManagerGlobal = Class.forName("android.view.WindowManagerGlobal")
        // `getWindowManagerService` is static, so it is invoked with a null receiver.
        private val windowManager =
            checkNotNull(Refl.method(windowManagerGlobal, "getWindowManagerService")).invoke(null)
        private val windowManagerClass = Class.forName("android.view.IWindowManager")
        private val getDensity = checkNotNull(Refl.method(windowManagerClass, "getBaseDisplayDensity", intType))
        private val setDensity = checkNotNull(
            Refl.method(
                windowManagerClass,
                "setForcedDisplayDensityForUser",
                intType,
                intType,
                intType
            )
        )
        private val currentUser = checkNotNull(Refl.method(ActivityManager::class.java, "getCurrentUser"))

        fun density(): Int {
            return (getDensity.invoke(windowManager, Display.DEFAULT_DISPLAY) as Number).toInt()
        }

        // The current user is looked up on every call, so the forced density targets whoever is
        // current at that moment.
        fun setDensity(density: Int) {
            val user = (currentUser.invoke(null) as Number).toInt()
            setDensity.invoke(
                windowManager,
                Display.DEFAULT_DISPLAY,
                density,
                user
            )
        }
    }

}
