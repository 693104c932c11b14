/*
 * The settings app's store: the SharedPreferences group Prefs.NAME under the key names that
 * ModuleSettings reads, so read() is the module's own view of it. Every write goes to the local
 * group and, while the framework service is bound, the same edit goes to the service's remote
 * preferences, which the module reads; then a Prefs.ACTION_RELOAD broadcast carries the settings
 * (ModuleSettings.toBundle) as its extras. When a service binds, copyTo makes its remote group a copy
 * of the local one. Values are stored as given; ModuleSettings.from clamps them on reading.
 */
package io.github.bralefen.honorduo.ui.manager

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import io.github.bralefen.honorduo.HonorDuoApp
import io.github.bralefen.honorduo.model.Decor
import io.github.bralefen.honorduo.model.DecorSettings
import io.github.bralefen.honorduo.model.DisplayWidthSettings
import io.github.bralefen.honorduo.model.LauncherGridSettings
import io.github.bralefen.honorduo.model.ModuleSettings
import io.github.bralefen.honorduo.model.Prefs
import io.github.libxposed.service.XposedService
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class SettingsStore(context: Context) {

    /**
     * The application context is kept, so a store that outlives an Activity does not hold on to
     * it; density() and the reload broadcast also use it.
     */
    val context: Context = context.applicationContext
    /**
     * This is only the local group. The service's remote group is fetched fresh inside each edit
     * and in copyTo.
     */
    private val prefs: SharedPreferences = this.context.getSharedPreferences(Prefs.NAME, Context.MODE_PRIVATE)

    /**
     * Reads the group anew on every call, with the density of the moment. Because edit applies the
     * local editor before it broadcasts, a read() made inside edit already sees the new values.
     */
    fun read(): ModuleSettings = ModuleSettings.from(prefs, density())

    /** The settings as they read with the given trio style in place of the stored one. */
    fun readForStyle(style: Int): ModuleSettings = ModuleSettings.from(prefs, density(), style)

    /**
     * Each delegated property reads the local group on every get, with no cache, and writes
     * through edit on every set. A property assignment therefore reaches the remote group and
     * sends the reload broadcast, just like the named setters.
     */
    var ignoreUpdateVersion by stringPref(Prefs.KEY_IGNORE_UPDATE_VERSION, "")
    var appLanguage by intPref(Prefs.KEY_APP_LANGUAGE, Prefs.DEF_APP_LANGUAGE)
    var navStyle by intPref(Prefs.KEY_NAV_STYLE, Prefs.DEF_NAV_STYLE)
    var navLabels by intPref(Prefs.KEY_NAV_LABELS, Prefs.DEF_NAV_LABELS)
    var fontPath by stringPref(Prefs.KEY_FONT_PATH, Prefs.DEF_FONT_PATH)
    var logLevel by intPref(Prefs.KEY_LOG_LEVEL, Prefs.DEF_LOG_LEVEL)
    var debugLog by booleanPref(Prefs.KEY_DEBUG_LOG, Prefs.DEF_DEBUG_LOG)

    /**
     * These role colours are also listed in roleColorKeys, so resetRoleColors removes them. The
     * clock time colour has no property here; setClockTimeColor writes it.
     */
    var colorCriticalOnDark by intPref(Prefs.KEY_COLOR_CRITICAL_ON_DARK, Prefs.DEF_COLOR_CRITICAL_ON_DARK)
    var colorCriticalOnLight by intPref(Prefs.KEY_COLOR_CRITICAL_ON_LIGHT, Prefs.DEF_COLOR_CRITICAL_ON_LIGHT)
    var colorHighTempOnDark by intPref(Prefs.KEY_COLOR_HIGH_TEMP_ON_DARK, Prefs.DEF_COLOR_HIGH_TEMP_ON_DARK)
    var colorHighTempOnLight by intPref(Prefs.KEY_COLOR_HIGH_TEMP_ON_LIGHT, Prefs.DEF_COLOR_HIGH_TEMP_ON_LIGHT)
    var colorLowOnDark by intPref(Prefs.KEY_COLOR_LOW_ON_DARK, Prefs.DEF_COLOR_LOW_ON_DARK)
    var colorLowOnLight by intPref(Prefs.KEY_COLOR_LOW_ON_LIGHT, Prefs.DEF_COLOR_LOW_ON_LIGHT)
    var colorChargingOnDark by intPref(Prefs.KEY_COLOR_CHARGING_ON_DARK, Prefs.DEF_COLOR_CHARGING_ON_DARK)
    var colorChargingOnLight by intPref(Prefs.KEY_COLOR_CHARGING_ON_LIGHT, Prefs.DEF_COLOR_CHARGING_ON_LIGHT)
    var colorClockWeekdayOnDark by intPref(Prefs.KEY_COLOR_CLOCK_WEEKDAY_ON_DARK, Prefs.DEF_COLOR_CLOCK)
    var colorClockWeekdayOnLight by intPref(Prefs.KEY_COLOR_CLOCK_WEEKDAY_ON_LIGHT, Prefs.DEF_COLOR_CLOCK)
    var colorClockDateOnDark by intPref(Prefs.KEY_COLOR_CLOCK_DATE_ON_DARK, Prefs.DEF_COLOR_CLOCK)
    var colorClockDateOnLight by intPref(Prefs.KEY_COLOR_CLOCK_DATE_ON_LIGHT, Prefs.DEF_COLOR_CLOCK)
    var colorClockLunarOnDark by intPref(Prefs.KEY_COLOR_CLOCK_LUNAR_ON_DARK, Prefs.DEF_COLOR_CLOCK)
    var colorClockLunarOnLight by intPref(Prefs.KEY_COLOR_CLOCK_LUNAR_ON_LIGHT, Prefs.DEF_COLOR_CLOCK)
    var colorClockWeatherOnDark by intPref(Prefs.KEY_COLOR_CLOCK_WEATHER_ON_DARK, Prefs.DEF_COLOR_CLOCK)
    var colorClockWeatherOnLight by intPref(Prefs.KEY_COLOR_CLOCK_WEATHER_ON_LIGHT, Prefs.DEF_COLOR_CLOCK)

    /**
     * The dark flag picks the key. For example, setClockTimeColor(true, c) writes c under
     * KEY_COLOR_CLOCK_TIME_ON_DARK and leaves the light key untouched.
     */
    fun setClockTimeColor(dark: Boolean, color: Int) =
        putInt(if (dark) Prefs.KEY_COLOR_CLOCK_TIME_ON_DARK else Prefs.KEY_COLOR_CLOCK_TIME_ON_LIGHT, color)

    /** Removes every role colour, so each reads as its default again. */
    fun resetRoleColors() = edit { roleColorKeys.forEach { remove(it) } }

    // Slider writers (ui.control.PartControlsKt).
    fun setArcStroke(value: Int) = putInt(Prefs.KEY_ARC_STROKE, value)
    /**
     * Each call is a separate edit. A slider that calls these on every step therefore makes one
     * local write, one remote write and one full-settings broadcast per step.
     */
    fun setBatteryIconScale(value: Int) = putInt(Prefs.KEY_BATTERY_ICON_SCALE, value)
    fun setBoltScale(value: Int) = putInt(Prefs.KEY_BOLT_SCALE, value)
    fun setBoltSpeed(value: Int) = putInt(Prefs.KEY_BOLT_SPEED, value)
    fun setCapGap(value: Int) = putInt(Prefs.KEY_CAP_GAP, value)
    fun setCapsuleLeftDx(value: Int) = putInt(Prefs.KEY_CAPSULE_LEFT_DX, value)
    fun setCapsuleLeftDy(value: Int) = putInt(Prefs.KEY_CAPSULE_LEFT_DY, value)
    fun setCapsuleLength(value: Int) = putInt(Prefs.KEY_CAPSULE_LENGTH, value)
    fun setCapsuleRightDx(value: Int) = putInt(Prefs.KEY_CAPSULE_RIGHT_DX, value)
    fun setCapsuleRightDy(value: Int) = putInt(Prefs.KEY_CAPSULE_RIGHT_DY, value)
    fun setClockBottomOffsetX(value: Int) = putInt(Prefs.KEY_CLOCK_BOTTOM_OFFSET_X, value)
    fun setClockLunarGap(value: Int) = putInt(Prefs.KEY_CLOCK_LUNAR_GAP, value)
    fun setClockRowGap(value: Int) = putInt(Prefs.KEY_CLOCK_ROW_GAP, value)
    fun setClockSize(value: Int) = putInt(Prefs.KEY_CLOCK_SIZE, value)
    fun setClockTopOffsetX(value: Int) = putInt(Prefs.KEY_CLOCK_TOP_OFFSET_X, value)
    fun setClockWeight(value: Int) = putInt(Prefs.KEY_CLOCK_WEIGHT, value)
    fun setDotScale(value: Int) = putInt(Prefs.KEY_DOT_SCALE, value)
    fun setGlyphScale(value: Int) = putInt(Prefs.KEY_GLYPH_SCALE, value)
    fun setLowThreshold(value: Int) = putInt(Prefs.KEY_LOW_THRESHOLD, value)
    fun setNetworkSpeedScale(value: Int) = putInt(Prefs.KEY_NETWORK_SPEED_SCALE, value)
    fun setOutBarPitch(value: Int) = putInt(Prefs.KEY_OUT_BAR_PITCH, value)
    fun setOutBarWidth(value: Int) = putInt(Prefs.KEY_OUT_BAR_WIDTH, value)
    fun setOutDotSize(value: Int) = putInt(Prefs.KEY_OUT_DOT_SIZE, value)
    fun setOutSignalMargin(value: Int) = putInt(Prefs.KEY_OUT_SIGNAL_MARGIN, value)
    fun setOutSignalSize(value: Int) = putInt(Prefs.KEY_OUT_SIGNAL_SIZE, value)
    fun setOutTypeSize(value: Int) = putInt(Prefs.KEY_OUT_TYPE_SIZE_DP, value)
    fun setPerfLineGap(value: Int) = putInt(Prefs.KEY_PERF_LINE_GAP, value)
    fun setPerfRefreshSec(value: Int) = putInt(Prefs.KEY_PERF_REFRESH_SEC, value)
    fun setPerfScale(value: Int) = putInt(Prefs.KEY_PERF_SCALE, value)
    fun setPerfWeight(value: Int) = putInt(Prefs.KEY_PERF_WEIGHT, value)
    fun setRingSpacingX(value: Int) = putInt(Prefs.KEY_RING_SPACING_X, value)
    fun setRingSpacingY(value: Int) = putInt(Prefs.KEY_RING_SPACING_Y, value)
    fun setRingStroke(value: Int) = putInt(Prefs.KEY_RING_STROKE, value)
    fun setShadeIconScale(value: Int) = putInt(Prefs.KEY_SHADE_ICON_SCALE, value)
    fun setStatusBarHeightOffset(value: Int) = putInt(Prefs.KEY_STATUS_BAR_HEIGHT_OFFSET, value)
    fun setStatusIconScale(value: Int) = putInt(Prefs.KEY_STATUS_ICON_SCALE, value)
    fun setStatusLeftIconSpacing(value: Int) = putInt(Prefs.KEY_STATUS_LEFT_ICON_SPACING, value)
    fun setStatusRightIconSpacing(value: Int) = putInt(Prefs.KEY_STATUS_RIGHT_ICON_SPACING, value)
    fun setTempThreshold(value: Int) = putInt(Prefs.KEY_TEMP_THRESHOLD, value)
    fun setTrackAlpha(value: Int) = putInt(Prefs.KEY_TRACK_ALPHA, value)
    fun setTypeSize(value: Int) = putInt(Prefs.KEY_TYPE_SIZE, value)
    fun setTypeSuffixScale(value: Int) = putInt(Prefs.KEY_TYPE_SUFFIX_SCALE, value)
    fun setTypeWeight(value: Int) = putInt(Prefs.KEY_TYPE_WEIGHT, value)
    fun setValueSize(value: Int) = putInt(Prefs.KEY_VALUE_SIZE, value)
    fun setValueWeight(value: Int) = putInt(Prefs.KEY_VALUE_WEIGHT, value)
    fun setWifiScale(value: Int) = putInt(Prefs.KEY_WIFI_SCALE, value)

    // Switch and choice writers (ui.control.ContentControl), under the key ModuleSettings reads; the
    // Clock sheet's patterns and digit colours (ui.dialog.PartSettingsSheet) are strings.
    fun setBoolean(key: String, value: Boolean) = edit { putBoolean(key, value) }
    /**
     * This takes the same path as the slider writers, under whatever key the caller passes.
     */
    fun setInt(key: String, value: Int) = putInt(key, value)
    fun setString(key: String, value: String) = edit { putString(key, value) }

    /** One decor value (ui.control.DecorControls), kept in the encoded decor string. */
    internal fun setDecor(decor: Decor, value: Int) = edit {
        // This is a read-modify-write of the one encoded string; a missing string reads as null.
        // edit runs the block twice. On the remote pass, prefs already holds the new string, and
        // setting the same decor to the same value again encodes the same result, so both groups
        // end up equal.
        putString(KEY_DECOR, DecorSettings.read(prefs.getString(KEY_DECOR, null)).with(decor, value).encode())
    }

    fun readLauncherGrid(): LauncherGridSettings = LauncherGridSettings.read(prefs)

    /**
     * writeTo runs once against the local editor and once against the remote one. It must write
     * the same keys both times.
     */
    fun saveLauncherGrid(settings: LauncherGridSettings) = edit { settings.writeTo(this) }

    fun getSmallestDisplayWidth(): Int? = DisplayWidthSettings.INSTANCE.read(prefs)

    /** null forgets the saved width. */
    fun saveSmallestDisplayWidth(width: Int?) = edit {
        // Removing the key clears it in both groups, so a later read finds nothing saved, rather
        // than a stored sentinel. The change also fires observeSmallestDisplayWidth's listener.
        if (width == null) remove(Prefs.KEY_SMALLEST_DISPLAY_WIDTH) else putInt(Prefs.KEY_SMALLEST_DISPLAY_WIDTH, width)
    }

    /** Writes the whole of the given settings (the layout editor's moves, which change several at once). */
    fun save(settings: ModuleSettings) {
        // toBundle holds every setting, so this rewrites all of them in one edit and sends a
        // single broadcast, instead of one per changed value.
        val values = settings.toBundle()
        // Bundle.get(String) is deprecated on newer platform levels. The !! throws if any bundle
        // entry is null.
        @Suppress("DEPRECATION")
        putAll(values.keySet().associateWith { values.get(it)!! })
    }

    /** Writes each of the given settings, Boolean, Int or String (ConfigBackupManager's import). */
    internal fun putAll(values: Map<String, Any>) = edit {
        // The when has no else branch, so values of any other type, such as Long, Float or a
        // nested Bundle, are skipped without notice. An empty map still goes through edit and
        // still broadcasts.
        for ((key, value) in values) when (value) {
            is Boolean -> putBoolean(key, value)
            is Int -> putInt(key, value)
            is String -> putString(key, value)
        }
    }

    /** Calls onChange with the saved width whenever it changes; the returned function stops that. */
    fun observeSmallestDisplayWidth(onChange: (Int?) -> Unit): () -> Unit {
        // The listener re-reads the width, so onChange gets the stored value, or null once the key
        // is removed.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            // A null key means the group was cleared.
            if (key == null || key == Prefs.KEY_SMALLEST_DISPLAY_WIDTH) onChange(getSmallestDisplayWidth())
        }
        // SharedPreferences keeps only a weak reference to its listeners. The returned function
        // holds the listener strongly, so a caller that drops that function may stop receiving
        // calls.
        prefs.registerOnSharedPreferenceChangeListener(listener)
        return { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
    }

    /** Makes the service's remote group a copy of the local one (HonorDuoApp, on bind). */
    fun copyTo(service: XposedService) {
        // On a SharedPreferences editor, clear() takes effect before the puts, whatever order they
        // are called in. Keys removed locally therefore disappear remotely too.
        val remote = service.getRemotePreferences(Prefs.NAME).edit().clear()
        // prefs.all is a snapshot. String sets and null entries match none of the branches and are
        // not copied.
        for ((key, value) in prefs.all) {
            when (value) {
                is Boolean -> remote.putBoolean(key, value)
                is Int -> remote.putInt(key, value)
                is Long -> remote.putLong(key, value)
                is Float -> remote.putFloat(key, value)
                is String -> remote.putString(key, value)
            }
        }
        // The copy is applied in one batch. Unlike edit, this sends no reload broadcast.
        remote.apply()
    }

    private fun density(): Float = context.resources.displayMetrics.density

    /**
     * This backs the named int setters. The delegated int properties put through the editor
     * directly instead.
     */
    private fun putInt(key: String, value: Int) = edit { putInt(key, value) }

    /**
     * The block runs against two editors in turn, so it must touch nothing but the editor it gets.
     * It must also give the same result when run again after the local apply.
     */
    private fun edit(block: SharedPreferences.Editor.() -> Unit) {
        val local = prefs.edit()
        local.block()
        // apply updates the in-memory group at once and writes to disk later. That is what lets
        // the remote pass and read() below see the new values.
        local.apply()
        // While no service is bound, only the local group changes. The next bind runs copyTo,
        // which brings the remote group level.
        HonorDuoApp.xposedService?.let { service ->
            // A service that died meanwhile is skipped: the next bind copies everything over.
            runCatching {
                val remote = service.getRemotePreferences(Prefs.NAME).edit()
                remote.block()
                // runCatching swallows any failure, from getting the remote group through to
                // applying it. The local write has already happened and the broadcast is still
                // sent.
                remote.apply()
            }
        }
        // The broadcast carries every setting, read back from the local group, not just the key
        // that changed. For example, setArcStroke(5) puts 5 locally and remotely, then sends the
        // whole bundle, with arc stroke 5 in it.
        context.sendBroadcast(Intent(Prefs.ACTION_RELOAD).putExtras(read().toBundle()))
    }

    private fun intPref(key: String, default: Int) = pref({ getInt(key, default) }) { putInt(key, it) }

    private fun booleanPref(key: String, default: Boolean) = pref({ getBoolean(key, default) }) { putBoolean(key, it) }

    /**
     * A missing key reads as the given default. For ignoreUpdateVersion that default is an empty
     * string.
     */
    private fun stringPref(key: String, default: String) = pref({ getString(key, null) ?: default }) { putString(key, it) }

    /**
     * Builds a get/set pair around one key. The get runs against prefs at each access, so values
     * written by save, putAll or another store show at once.
     */
    private fun <T> pref(get: SharedPreferences.() -> T, put: SharedPreferences.Editor.(T) -> Unit) =
        object : ReadWriteProperty<SettingsStore, T> {
            override fun getValue(thisRef: SettingsStore, property: KProperty<*>): T = prefs.get()

            override fun setValue(thisRef: SettingsStore, property: KProperty<*>, value: T) = edit { put(value) }
        }

    private companion object {
        /**
         * Only this class reads and writes this key directly. The string's format belongs to
         * DecorSettings.
         */
        const val KEY_DECOR = "appearance_decor"

        /**
         * Eighteen keys: nine roles, each with a dark and a light variant. The clock time pair is
         * included even though it has no property above.
         */
        val roleColorKeys = listOf(
            Prefs.KEY_COLOR_CRITICAL_ON_DARK, Prefs.KEY_COLOR_CRITICAL_ON_LIGHT,
            Prefs.KEY_COLOR_HIGH_TEMP_ON_DARK, Prefs.KEY_COLOR_HIGH_TEMP_ON_LIGHT,
            Prefs.KEY_COLOR_LOW_ON_DARK, Prefs.KEY_COLOR_LOW_ON_LIGHT,
            Prefs.KEY_COLOR_CHARGING_ON_DARK, Prefs.KEY_COLOR_CHARGING_ON_LIGHT,
            Prefs.KEY_COLOR_CLOCK_TIME_ON_DARK, Prefs.KEY_COLOR_CLOCK_TIME_ON_LIGHT,
            Prefs.KEY_COLOR_CLOCK_WEEKDAY_ON_DARK, Prefs.KEY_COLOR_CLOCK_WEEKDAY_ON_LIGHT,
            Prefs.KEY_COLOR_CLOCK_DATE_ON_DARK, Prefs.KEY_COLOR_CLOCK_DATE_ON_LIGHT,
            Prefs.KEY_COLOR_CLOCK_LUNAR_ON_DARK, Prefs.KEY_COLOR_CLOCK_LUNAR_ON_LIGHT,
            Prefs.KEY_COLOR_CLOCK_WEATHER_ON_DARK, Prefs.KEY_COLOR_CLOCK_WEATHER_ON_LIGHT,
        )
    }
}
