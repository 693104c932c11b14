/*
 * Wires the SystemUI side of the module together: install registers the config and display hooks,
 * then each feature hook, and sums their reported hook counts into one log line. Config changes
 * reach applyConfigChange through a listener, which reruns every feature's update on the main
 * thread in a fixed order. Repaints depend on bar visibility: invalidateHosts sets sRepaintPending
 * while the bar is hidden, and the visibility listener added by ensureScreenStateTracker consumes
 * it once the bar is shown. ensureScreenStateTracker needs a Context and takes effect only on its
 * first call.
 */
package io.github.bralefen.honorduo.hook.core

import android.content.Context
import android.os.Handler
import android.os.Looper
import io.github.libxposed.api.XposedInterface
import io.github.libxposed.api.XposedModule
import io.github.bralefen.honorduo.hook.statusbar.BarClockManager
import io.github.bralefen.honorduo.hook.statusbar.NotificationDecor
import io.github.bralefen.honorduo.hook.statusbar.StatusBarIconManager
import io.github.bralefen.honorduo.hook.statusbar.StatusBarRowManager
import io.github.bralefen.honorduo.hook.tracker.BarVisibility
import io.github.bralefen.honorduo.hook.tracker.BatteryPresence
import io.github.bralefen.honorduo.hook.tracker.FpsTicker
import io.github.bralefen.honorduo.hook.tracker.ScreenStateTracker
import io.github.bralefen.honorduo.hook.tracker.WeatherManager
import io.github.bralefen.honorduo.log.LogManager
import io.github.bralefen.honorduo.model.ModuleConfig
import io.github.bralefen.honorduo.model.StatusState
import java.lang.reflect.Constructor
import java.lang.reflect.Method

/**
 * Shared SystemUI hook plumbing: logging, lifecycle wiring and hook
 * registration.
 */
object SystemUiHook {
    @Volatile private var sModule: XposedModule? = null

    // Set when a repaint is skipped while the bar is hidden; consumed once the
    // bar is shown again.
    @Volatile private var sRepaintPending = false

    // Log levels (same values as android.util.Log)
    const val LOG_INFO = 4
    const val LOG_WARN = 5
    const val LOG_ERROR = 6

    /**
     * Maps LOG_ERROR to "E" and LOG_WARN to "W". Any other value, such as LOG_INFO or 3, maps to
     * "I". The tag is always "HonorDuo".
     */
    fun log(level: Int, msg: String) {
        val lvl = when (level) {
            LOG_ERROR -> "E"
            LOG_WARN -> "W"
            else -> "I"
        }
        LogManager.log(lvl, "HonorDuo", msg)
    }

    /**
     * Always logs at info level under the "HonorDuo" tag.
     */
    fun log(module: XposedModule, msg: String) {
        LogManager.i("HonorDuo", msg)
    }

    fun debugLog(): Boolean = ModuleConfig.debugLog()

    /**
     * Makes later calls to ensureScreenStateTracker return at once, so the trackers are started
     * and the listeners added only once.
     */
    private var sScreenTrackerStarted = false

    /**
     * Starts width and screen-state tracking. Screen-state callbacks are posted to the main looper
     * before they are handled. The visibility listener passes every change to the bar clock, but
     * only a change to visible triggers catch-up work.
     */
    fun ensureScreenStateTracker(context: Context) {
        if (sScreenTrackerStarted) return
        sScreenTrackerStarted = true
        DisplayWidthHook.start(context)
        ScreenStateTracker.start(context)
        ScreenStateTracker.addListener { on ->
            Handler(Looper.getMainLooper()).post { onScreenStateChanged(on) }
        }
        BarVisibility.addListener { visible ->
            BarClockManager.onVisibilityChanged(visible)
            if (!visible) return@addListener
            // Catch up on a repaint that was skipped while the bar was hidden
            Handler(Looper.getMainLooper()).post {
                // The bar may be hidden again between the post and its run, so visibility is
                // checked a second time.
                if (!BarVisibility.shown) return@post
                val wasRestored = sRepaintPending
                sRepaintPending = false
                // Rows are fully re-synced from the current appearance only when a repaint was
                // skipped. invalidateHosts runs in both cases.
                if (wasRestored) {
                    StatusBarRowManager.syncAll(ModuleConfig.appearance())
                }
                invalidateHosts()
            }
        }
    }

    private fun onScreenStateChanged(on: Boolean) {
        StatusBarRowManager.onScreenStateChanged(on)
        BarClockManager.onScreenStateChanged(on)
        // Only turning the screen on causes a repaint. Turning it off just notifies the row and
        // clock managers.
        if (on) invalidateHosts()
    }

    private fun applyConfigChange() {
        // The config listener may call this from any thread, so the method reposts itself to the
        // main looper and all feature updates run there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { applyConfigChange() }
            return
        }
        val a = ModuleConfig.appearance()
        if (debugLog()) {
            log(
                LOG_INFO,
                "config changed, rows=${StatusBarRowManager.rowsCount()} " +
                    "enabled=${a.glyph} style=${a.style}",
            )
        }
        // Head-order: height first, then rows
        StatusBarHeightHook.INSTANCE.onConfigChanged(a)
        // Rows are synced after StatusBarHeightHook has applied the new appearance, as the comment
        // above says.
        StatusBarRowManager.syncAll(a)
        StatusBarIconManager.applyIconVisibility(a)
        NetworkSpeedHook.updateConfig()
        StatusBarIconHook.INSTANCE.updateConfig(
            a.replaceWifiIcon,
            a.replaceStatusIcon,
            a.hideAlarmIcon,
            a.hideBluetoothIcon,
        )
        SystemBarHook.applyPrivacyChipVisibility(a)
        StatusState.refreshTypeLabels()
        NativeSignalTweakHook.INSTANCE.updateConfig(a.hideSim2, a.hideNetType)
        NotifCenterHook.onConfigChanged(a)
        ControlCenterHook.INSTANCE.onConfigChanged(a)
        SystemBarHook.updateEffectiveScopeState()
        FpsTicker.INSTANCE.onConfigChanged()
        BatteryPresence.onConfigChanged()
        StatusState.onDataActivityDemandChanged()
        // Weather settings are re-evaluated only once an app context is known
        StatusState.appContext()?.let { WeatherManager.onConfigChanged(it) }
    }

    /**
     * Repaints all rows and the bar clock on the main thread. While the bar is
     * hidden the repaint is deferred until it is shown again.
     */
    fun invalidateHosts() {
        // Uses the same main-thread repost as applyConfigChange, so callers on any thread can
        // request a repaint.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { invalidateHosts() }
            return
        }
        // While the bar is hidden, a repaint only sets the flag and does no drawing.
        if (!BarVisibility.shown) {
            // Status bar not showing; catch up when it is shown again.
            sRepaintPending = true
            return
        }
        // This repaint covers any skipped one, so the flag is cleared before drawing.
        sRepaintPending = false
        StatusBarRowManager.invalidateAll()
        BarClockManager.sync(ModuleConfig.appearance())
    }

    /**
     * Lets other code defer a full row re-sync until the next time the bar is shown.
     */
    fun markRepaintPending() { sRepaintPending = true }

    // ===== Xposed hook helpers =====

    fun hook(module: XposedModule, constructor: Constructor<*>?, unhooked: String, replacement: XposedInterface.Hooker): Int {
        // Returns 1 when the hook is installed. Returns 0 when the target is null or hooking
        // throws, so install can add up the results. The unhooked string serves as the hook id and
        // in the skip messages.
        if (constructor == null) {
            if (debugLog()) log(module, "skip $unhooked: constructor not found")
            return 0
        }
        return try {
            module.hook(constructor).setId(unhooked).intercept(replacement)
            1
        } catch (t: Throwable) {
            log(module, "skip $unhooked: $t")
            0
        }
    }

    /**
     * Does the same as the constructor overload, for methods.
     */
    fun hook(module: XposedModule, method: Method?, unhooked: String, replacement: XposedInterface.Hooker): Int {
        if (method == null) {
            if (debugLog()) log(module, "skip $unhooked: method not found")
            return 0
        }
        return try {
            module.hook(method).setId(unhooked).intercept(replacement)
            1
        } catch (t: Throwable) {
            log(module, "skip $unhooked: $t")
            0
        }
    }

    fun install(module: XposedModule, loader: ClassLoader) {
        sModule = module
        // ModuleConfig is installed before its listener is added and before any feature hook, so
        // the features can read ModuleConfig.appearance().
        ModuleConfig.install(module)
        DisplayWidthHook.install(module)
        ModuleConfig.addListener { applyConfigChange() }
        // Falls back to Any::class.java when the HwSystemIcons class cannot be found in the
        // loader.
        StatusBarRowManager.initFields(Refl.cls("com.android.systemui.statusbar.HwSystemIcons", loader) ?: Any::class.java)

        var n = SystemBarHook.install(module, loader)
        n += NotificationDecor.install(module, loader)
        n += StatusBarHeightHook.INSTANCE.install(module, loader)
        // Applies the config that is already loaded right after the height hook is installed,
        // since the listener only fires on later changes.
        StatusBarHeightHook.INSTANCE.onConfigChanged(ModuleConfig.appearance())
        n += SignalIconHook.install(module, loader)
        n += StatusBarIconHook.INSTANCE.install(module, loader)
        n += NotifCenterHook.install(module, loader)
        n += ControlCenterHook.INSTANCE.install(module, loader)
        n += BtBatteryHook.INSTANCE.install(module, loader)
        n += CapsuleScaleHook.INSTANCE.install(module, loader)
        n += NativeSignalTweakHook.INSTANCE.install(module, loader)
        n += NetworkSpeedHook.install(module, loader)
        // n counts only the hooks that reported success.
        log(module, "HonorDuo installed, hooks=$n enabled=${ModuleConfig.get().enabled}")
    }
}
