/*
 * Changes the notification-centre header and filters some notifications inside SystemUI, with
 * every behaviour switched by the appearance config. The hooks go on when install runs. At runtime
 * they follow one path: the date hook runs the original getCurrentClockDate, then decorateDate
 * adds lunar and weather text and caches the result for about a second. onConfigChanged and
 * onWeatherChanged push updates back through refreshDateLine. That method clears the cache and
 * asks the panel's TimeManager, found by timeManager(), to redraw. The date-tap and
 * notification-filter hooks read the current appearance on each call and either answer in place of
 * the original or fall through to it.
 */
package io.github.bralefen.honorduo.hook.core

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.util.Log
import android.view.View
import io.github.libxposed.api.XposedInterface
import io.github.libxposed.api.XposedModule
import io.github.bralefen.honorduo.hook.statusbar.ClockTicker
import io.github.bralefen.honorduo.hook.tracker.HiddenViews
import io.github.bralefen.honorduo.hook.tracker.WeatherManager
import io.github.bralefen.honorduo.model.ModuleConfig
import io.github.bralefen.honorduo.model.StatusAppearance
import io.github.bralefen.honorduo.model.StatusState
import io.github.bralefen.honorduo.ui.render.WeatherIconDrawer
import java.lang.ref.WeakReference
import java.util.Date

/**
 * Notification-centre tweaks, all behind shade_* appearance flags:
 *
 *  - Hide the NotifMgeBtn bell through [HiddenViews].
 *  - Append a lunar date and/or weather text to the date returned by
 *    NotifCenterHeaderInteractorImpl.getCurrentClockDate.
 *  - Take over the date tap (NotifCenterHeaderViewModelImpl.onClickDate) while
 *    shade weather is on: either swallow it or open the weather app.
 *  - Hide selected charging, hotspot and USB debugging notifications.
 */
object NotifCenterHook {
    private const val TAG = "HonorDuo-Shade"

    private const val CLS_NOTIF_BELL = "com.android.systemui.statusbar.notification.panelheader.NotifMgeBtn"
    private const val CLS_NOTIF_INTERACTOR =
        "com.android.systemui.statusbar.notification.panelheader.NotifCenterHeaderInteractorImpl"
    private const val CLS_HEADER_VM = "com.android.systemui.statusbar.notification.panelheader.viewmodel.NotifCenterHeaderViewModelImpl"
    private const val CLS_NOTIF_FEATURE = "com.android.systemui.statusbar.notification.HwNotificationFeatureImpl"
    private const val CLS_NOTIF_FILTER = "com.android.systemui.statusbar.notification.HwNotificationFilterImpl"

    private const val WEATHER_PACKAGE = "com.hihonor.android.totemweather"
    /**
     * A decorated date is reused for up to this many milliseconds of uptime, and only while the
     * input string and flags both match.
     */
    private const val DATE_CACHE_MS = 1_000L

    /** appearance flags last applied to the date line; -1 = none applied yet. */
    private var configuredDateFlags = -1

    /** per-second cache of the decorated date, keyed by the input string and flags. */
    @Volatile private var dateCacheAt = 0L
    @Volatile private var dateCacheInput: String? = null
    @Volatile private var dateCacheFlags = -1
    @Volatile private var dateCacheOut: String? = null

    /** invalidate the date cache and re-render the notification-centre date text
     * via TimeManager.updateNextTimeMinute(0). Failures are ignored. */
    private fun refreshDateLine() {
        // Clearing the cached output forces the next getCurrentClockDate call to rebuild the date.
        // Without this, a new weather style or fresh weather data would not show while the input
        // and flag pair stay the same.
        dateCacheOut = null
        runCatching {
            timeManager()?.let { tm ->
                val update = Refl.methodNamed(tm.javaClass, "updateNextTimeMinute", 1)
                // The one-argument method is found by name and arity only, so the long 0 must
                // match its parameter type; any mismatch is swallowed by runCatching.
                update?.invoke(tm, 0L)
            }
        }
    }

    /** notification panel's TimeManager — cached once resolved. */
    @Volatile private var timeManagerRef: WeakReference<Any>? = null
    /**
     * Holds the interactor last seen by interceptDate. It is held weakly, so it never keeps the
     * interactor from being collected.
     */
    @Volatile private var clockDateOwner: WeakReference<Any>? = null

    /**
     * Looks up the panel's TimeManager in three steps: first the cached weak reference, then the
     * interactor's lazy property, then SystemUI's Dependency lookup. Each found instance is cached
     * weakly, and null means every step failed.
     */
    private fun timeManager(): Any? {
        timeManagerRef?.get()?.let { return it }
        // Standing owner: the panel interactor captured on the clock date hook.
        clockDateOwner?.get()?.let { owner ->
            val delegate = Refl.get(Refl.field(owner.javaClass, "timeManager\$delegate"), owner)
            val value = delegate?.let { Refl.invoke(Refl.methodNamed(it.javaClass, "getValue", 0), it) }
            if (value != null) {
                timeManagerRef = WeakReference(value)
                return value
            }
        }
        // This is the fallback path. Any missing context, class loader, class or method, or a
        // thrown exception, returns null and caches nothing.
        val ctx = StatusState.appContext() ?: return null
        val cl = ctx.classLoader ?: return null
        val dep = Refl.cls("com.android.systemui.plugins.Dependency", cl) ?: return null
        val timeManagerCls = Refl.cls("com.android.systemui.time.TimeManager", cl) ?: return null
        val instance = runCatching {
            val get = Refl.method(dep, "get", Class::class.java)
            get?.invoke(null, timeManagerCls)
        }.getOrNull() ?: return null
        timeManagerRef = WeakReference(instance)
        return instance
    }

    /** NotifCenterHeaderInteractorImpl.getCurrentClockDate(long): String */
    private fun interceptDate(chain: XposedInterface.Chain): Any? {
        // Remember the interactor so timeManager() can reach its TimeManager later.
        chain.thisObject?.let { if (clockDateOwner?.get() !== it) clockDateOwner = WeakReference(it) }
        // The original always runs first. A result that is not a String becomes null and is
        // returned unchanged.
        val result = chain.proceed() as? String
        val appearance = ModuleConfig.appearance()
        if (!appearance.enabled) return result
        if (result.isNullOrEmpty()) return result
        // With both lunar and weather off, the string passes through untouched and the cache is
        // not written.
        if (!appearance.shadeLunar && !appearance.shadeWeather) return result

        return decorateDate(result, appearance.shadeLunar, appearance.shadeWeather)
    }

    /**
     * View.onAttachedToWindow() — registers NotifMgeBtn instances with
     * [HiddenViews] once they attach.
     */
    private fun interceptBell(chain: XposedInterface.Chain): Any? {
        // The original runs before the class-name filter. Every view attach in SystemUI passes
        // through here, so the check after it must stay cheap.
        val result = chain.proceed()
        (chain.thisObject as? View)
            ?.takeIf { it.javaClass.name == CLS_NOTIF_BELL }
            ?.let { HiddenViews.INSTANCE.register(it) { appearance -> appearance.shadeHideBell } }
        return result
    }

    private fun hookBell(module: XposedModule, loader: ClassLoader): Int {
        // This lookup only confirms that NotifMgeBtn exists in this SystemUI. If it is absent,
        // View is never hooked and 0 is counted.
        Refl.cls(CLS_NOTIF_BELL, loader) ?: return 0
        // onAttachedToWindow() on the base android.view.View class hooks every
        // view, so the callback filters by class name before reacting.
        val method = Refl.method(View::class.java, "onAttachedToWindow") ?: return 0
        return SystemUiHook.hook(module, method, "honorduo-notif-bell") { chain -> interceptBell(chain) }
    }

    private fun hookDate(module: XposedModule, loader: ClassLoader): Int {
        val cls = Refl.cls(CLS_NOTIF_INTERACTOR, loader) ?: return 0
        val method = Refl.methodNamed(cls, "getCurrentClockDate", 1) ?: return 0
        return SystemUiHook.hook(module, method, "honorduo-notif-date") { chain -> interceptDate(chain) }
    }

    /**
     * NotifCenterHeaderViewModelImpl.onClickDate() — while shade weather is on,
     * click mode 0 swallows the tap and mode 1 opens the weather app instead;
     * any other mode keeps the original handler.
     */
    private fun interceptDateClick(chain: XposedInterface.Chain): Any? {
        val appearance = ModuleConfig.appearance()
        // When the module is disabled or shade weather is off, the original tap handler runs
        // untouched.
        if (!appearance.enabled || !appearance.shadeWeather) return chain.proceed()

        when (appearance.shadeWeatherClick) {
            0 -> Unit // swallow the tap
            1 -> launchWeatherApp()
            else -> return chain.proceed()
        }
        // Returning null for modes 0 and 1 means the original onClickDate never runs.
        return null
    }

    private fun hookDateClick(module: XposedModule, loader: ClassLoader): Int {
        val cls = Refl.cls(CLS_HEADER_VM, loader) ?: return 0
        val method = Refl.methodNamed(cls, "onClickDate", 0) ?: return 0
        return SystemUiHook.hook(module, method, "honorduo-notif-date-click") { chain -> interceptDateClick(chain) }
    }

    /**
     * HwNotificationFeatureImpl.isDisableShownInShade(one argument) — answers
     * true for notifications the user chose to hide.
     */
    private fun interceptNotificationFilterArgs(chain: XposedInterface.Chain): Any? {
        // Only the first argument is checked. A null argument, or one that does not match, goes to
        // the original method.
        val arg = chain.args.getOrNull(0)
        val appearance = ModuleConfig.appearance()
        if (arg != null && matchesHiddenNotif(arg, appearance)) {
            logDebug("isDisableShownInShade suppressed notification")
            return true
        }
        return chain.proceed()
    }

    /**
     * HwNotificationFilterImpl.shouldFilterOut(entry) — same check as
     * [interceptNotificationFilterArgs], applied to the entry's mSbn field.
     */
    private fun interceptNotificationFilterSbn(chain: XposedInterface.Chain): Any? {
        val entry = chain.args.getOrNull(0)
        // A missing mSbn field or a null entry yields null, and then the original filter decides.
        val sbn = entry?.let { Refl.get(Refl.field(it.javaClass, "mSbn"), it) }
        val appearance = ModuleConfig.appearance()
        if (sbn != null && matchesHiddenNotif(sbn, appearance)) {
            logDebug("shouldFilterOut suppressed notification")
            return true
        }
        return chain.proceed()
    }

    private fun hookNotificationFilter(module: XposedModule, loader: ClassLoader): Int {
        // The two hooks are independent. A missing class or method just adds nothing to the
        // returned count.
        var n = 0
        Refl.cls(CLS_NOTIF_FEATURE, loader)?.let { cls ->
            cls.declaredMethods.firstOrNull { it.name == "isDisableShownInShade" && it.parameterCount == 1 }?.let { m ->
                n += SystemUiHook.hook(module, m, "honorduo-shade-hide-notif") { chain ->
                    interceptNotificationFilterArgs(chain)
                }
            }
        }
        Refl.cls(CLS_NOTIF_FILTER, loader)?.let { cls ->
            cls.declaredMethods.firstOrNull { it.name == "shouldFilterOut" && it.parameterCount == 1 }?.let { m ->
                n += SystemUiHook.hook(module, m, "honorduo-filter-hide-notif") { chain ->
                    interceptNotificationFilterSbn(chain)
                }
            }
        }
        return n
    }

    /** per-call date decoration, 1s cached. */
    private fun decorateDate(input: String, lunar: Boolean, weather: Boolean): String {
        val now = SystemClock.uptimeMillis()
        // Lunar sets bit 1 and weather sets bit 2: lunar alone gives 1, both give 3. Weather style
        // is not part of this key, so style changes rely on refreshDateLine clearing the cache.
        val flags = (if (lunar) 1 else 0) or (if (weather) 2 else 0)
        // A cached value is used only when all three conditions hold. For example, if input "X"
        // was cached at uptime 5000, the same call at 5800 returns the cache, but at 6000 it
        // rebuilds.
        dateCacheOut?.let { cached ->
            if (now - dateCacheAt < DATE_CACHE_MS && flags == dateCacheFlags && input == dateCacheInput) return cached
        }

        val appended = buildString {
            if (lunar) {
                val lunarText = ClockTicker.formatLunar(Date())
                if (lunarText.isNotEmpty()) append(lunarText)
            }
            if (weather) {
                val w = weatherText()
                if (w.isNotEmpty()) {
                    // A space separates the weather text from the lunar text only when lunar text
                    // was actually written.
                    if (isNotEmpty()) append(' ')
                    append(w)
                }
            }
        }
        // For example, input "A" with lunar "B" and weather "C" gives "A B C". If both parts are
        // empty, the input is returned as is, and that result is still cached.
        val result = if (appended.isNotEmpty()) "$input $appended" else input
        dateCacheAt = now
        dateCacheInput = input
        dateCacheFlags = flags
        dateCacheOut = result
        return result
    }

    private fun weatherText(): String {
        val data = WeatherManager.data
        // While no data exists, this returns an empty string, and every uncached call starts
        // another fetchAsync. onWeatherChanged later redraws once data arrives.
        if (data == null) {
            // no data yet: request it in the background
            StatusState.appContext()?.let {
                WeatherManager.fetchAsync(it)
            }
            return ""
        }
        val style = ModuleConfig.appearance().shadeWeatherStyle
        // Style 0 gives plain text with no glyph, style 3 gives the temperature text with a glyph,
        // and every other style gives the full text with a glyph.
        if (style == 0) return data.text()
        val s = if (style == 3) data.tempText() else data.text()
        val icon = WeatherIconDrawer.glyphFor(data.condition)
        logDebug("weatherText resolved: '$icon $s' (condition=${data.condition}, style=$style)")
        return "$icon $s"
    }

    /**
     * Opens the weather app, preferring StatusBar.startActivityDismissingKeyguard
     * and falling back to a plain `startActivity` when that path is unavailable.
     */
    private fun launchWeatherApp() {
        val ctx = StatusState.appContext() ?: return
        val pm = ctx.packageManager
        // When the package has no launch intent, a generic launcher intent limited to that package
        // is built instead.
        val intent = pm.getLaunchIntentForPackage(WEATHER_PACKAGE)
            ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(WEATHER_PACKAGE)
        // Starting an activity from a non-activity context on Android requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (!launchFromStatusBar(ctx, intent)) {
            // A failure here is swallowed, so the tap can end with nothing opened.
            runCatching { ctx.startActivity(intent) }
        }
    }

    /**
     * Launches through `plugins.Dependency.get(StatusBar.class)` and its
     * `startActivityDismissingKeyguard` method (3 or 4 parameters). Returns true
     * iff a launch was issued.
     */
    private fun launchFromStatusBar(ctx: Context, intent: Intent): Boolean = runCatching {
        val cl = ctx.classLoader ?: return@runCatching false
        val statusBarCls = Refl.cls("com.android.systemui.statusbar.phone.StatusBar", cl) ?: return@runCatching false
        val depCls = Refl.cls("com.android.systemui.plugins.Dependency", cl) ?: return@runCatching false
        val get = Refl.method(depCls, "get", Class::class.java) ?: return@runCatching false
        val statusBar = get.invoke(null, statusBarCls) ?: return@runCatching false
        // getMethods includes inherited public methods, and its order is not fixed, so the first
        // one matching the prefix with at least three parameters is taken.
        val method = statusBarCls.methods.firstOrNull {
            it.name.startsWith("startActivityDismissingKeyguard") && it.parameterCount >= 3
        } ?: return@runCatching false
        // The four-parameter form also receives FLAG_ACTIVITY_SINGLE_TOP. Any other count goes
        // through the three-argument call; if that throws, the result is false and
        // launchWeatherApp falls back to startActivity.
        if (method.parameterCount == 4) {
            method.invoke(statusBar, intent, true, true, Intent.FLAG_ACTIVITY_SINGLE_TOP)
        } else {
            method.invoke(statusBar, intent, true, true)
        }
        true
    }.getOrDefault(false)

    private fun matchesHiddenNotif(notif: Any, appearance: StatusAppearance): Boolean {
        if (!appearance.enabled) return false
        val anyEnabled = appearance.shadeHideChargeNotif
            || appearance.shadeHideHotspotNotif
            || appearance.shadeHideAdbNotif
        if (!anyEnabled) return false

        // A package name is required. A getId result that is not a Number becomes null, which
        // skips the id-based checks.
        val pkg = Refl.methodNamed(notif.javaClass, "getPackageName", 0)?.invoke(notif) as? String ?: return false
        val id = Refl.methodNamed(notif.javaClass, "getId", 0)?.invoke(notif)?.let { (it as? Number)?.toInt() }
        // Because && binds tighter than ||, the channel is read for the settings package when
        // charge hiding is on, or for the android package when ADB hiding is on.
        val channelId = if (appearance.shadeHideChargeNotif
            && pkg == "com.android.settings" || appearance.shadeHideAdbNotif
            && pkg == "android") {
            Refl.methodNamed(notif.javaClass, "getNotification", 0)?.invoke(notif)?.let {
                Refl.methodNamed(it.javaClass, "getChannelId", 0)?.invoke(it) as? String
            }
        } else null
        // The group is read only for the android package, and only while hotspot hiding is on.
        val group = if (appearance.shadeHideHotspotNotif && pkg == "android") {
            Refl.methodNamed(notif.javaClass, "getGroup", 0)?.invoke(notif) as? String
        } else null

        // Charging matches need both the package and the exact id. The settings case also needs
        // the SETTINGS_USB channel.
        if (appearance.shadeHideChargeNotif && id != null) {
            if (pkg == "com.hihonor.systemmanager" && id == 200001) {
                logDebug("matchesHiddenNotif: charging notification suppressed (pkg=$pkg, id=$id)")
                return true
            }
            if (pkg == "com.android.settings" && id == 1000002 && channelId == "SETTINGS_USB") {
                logDebug("matchesHiddenNotif: USB charging notification suppressed (pkg=$pkg, id=$id)")
                return true
            }
        }
        if (appearance.shadeHideHotspotNotif && pkg == "android" && group == "TetheredNotification") {
            logDebug("matchesHiddenNotif: hotspot notification suppressed (pkg=$pkg, group=$group)")
            return true
        }
        // The channel check here depends on channelId having been read above, which happens only
        // for the android package with ADB hiding on.
        if (appearance.shadeHideAdbNotif && pkg == "android" && channelId == "DEVELOPER_IMPORTANT") {
            logDebug("matchesHiddenNotif: USB debugging notification suppressed (pkg=$pkg, channel=$channelId)")
            return true
        }
        return false
    }

    private fun logDebug(msg: String) {
        if (ModuleConfig.debugLog()) Log.i(TAG, msg)
    }

    /**
     * Returns the total number of hooks installed by the four groups. A group whose target is
     * missing adds 0, and the others still install.
     */
    fun install(module: XposedModule, loader: ClassLoader): Int {
        var n = 0
        n += hookBell(module, loader)
        n += hookDate(module, loader)
        n += hookDateClick(module, loader)
        n += hookNotificationFilter(module, loader)
        logDebug("NotifCenterHook installed, total hooks=$n")
        return n
    }

    fun onConfigChanged(appearance: StatusAppearance) {
        HiddenViews.INSTANCE.applyAll(appearance)
        // Unlike the decorateDate key, this key includes the weather style. For example, lunar on
        // with weather style 2 gives 1 or (3 shl 1) = 7, and weather off leaves only bit 1. A
        // style change therefore also triggers a refresh.
        val flags = (if (appearance.shadeLunar) 1 else 0) or
            (if (appearance.shadeWeather) (appearance.shadeWeatherStyle + 1) shl 1 else 0)
        if (flags != configuredDateFlags) {
            val previous = configuredDateFlags
            configuredDateFlags = flags
            // skip the refresh only for an initial load that leaves the date
            // line undecorated.
            if (!(previous == -1 && flags == 0)) {
                refreshDateLine()
            }
        }
    }

    /** weather data just landed — re-render the date line only if weather is
     * part of it right now. */
    fun onWeatherChanged() {
        // When weather is off, new data cannot affect the date text, so no redraw is requested.
        if (ModuleConfig.appearance().shadeWeather) refreshDateLine()
    }
}
