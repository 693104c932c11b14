/*
 * Gathers status-bar readings (battery, Wi-Fi and mobile signal, per-SIM network labels and
 * levels, data activity, and clock, weather and FPS text) into process-wide volatile fields on the
 * companion, and gives each host view a StatusState that copies a snapshot of them in refresh().
 * Values arrive by three paths: signal and type icons reported through noteSignalIcon and
 * setSlotType, trackers and a data-activity poll started once from attachContext, and SIM sampling
 * through SubscriptionManager and TelephonyManager that is rate-limited to once every two seconds.
 * Battery state is read by reflection from a system battery-manager singleton when one is found,
 * otherwise from same-named fields on the host view. attachContext must run before anything that
 * needs appContext() can work, and all data-activity scheduling state is touched only on the main
 * looper.
 */
package io.github.bralefen.honorduo.model

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.telephony.SubscriptionManager
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import android.view.View
import androidx.core.content.ContextCompat

import io.github.bralefen.honorduo.hook.core.Refl
import io.github.bralefen.honorduo.hook.core.SystemUiHook
import io.github.bralefen.honorduo.hook.statusbar.ClockTicker
import io.github.bralefen.honorduo.hook.statusbar.StatusBarRowManager
import io.github.bralefen.honorduo.hook.tracker.BarVisibility
import io.github.bralefen.honorduo.hook.tracker.BatteryPresence
import io.github.bralefen.honorduo.hook.tracker.FpsTicker
import io.github.bralefen.honorduo.hook.tracker.ScreenStateTracker
import io.github.bralefen.honorduo.hook.tracker.WeatherManager
import io.github.bralefen.honorduo.hook.tracker.WifiPresence

import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.HashMap
import java.util.Locale

/**
 * Per-host snapshot of the shared status fields. The host's runtime class is the fallback source
 * of battery fields, and its class loader is used to find the battery manager.
 */
class StatusState(val host: View) {

    /**
     * -1 until a battery read succeeds; low stays false while it is negative.
     */
    @JvmField var level = -1
    @JvmField var charging = false
    @JvmField var quickCharging = false
    /**
     * Zero means no tint has been set, so foreground() falls back to DEFAULT_FOREGROUND.
     */
    @JvmField var ink = 0
    @JvmField var powerSave = false
    @JvmField var low = false
    /**
     * Only refreshBattery assigns this, always through ChargeMode.of.
     */
    internal var chargeMode = ChargeMode.Off
        private set
    @JvmField var wifiLevel = -1
    @JvmField var mobileLevel = -1
    @JvmField var wifiPresent = true
    @JvmField var mobileType: String = ""
    /**
     * Replaced by a fresh copy only when the shared labels differ, so a change of array identity
     * marks a label change.
     */
    @JvmField var slotTypes: Array<String> = arrayOf("", "")
    @JvmField var slotLevels: IntArray = intArrayOf(-1, -1)
    /**
     * Number of SIM slots (0 to 2) that slotHasRow says should show a row.
     */
    @JvmField var sims = 0
    @JvmField var bluetoothBattery = -1

    fun foreground(): Int = if (ink != 0) ink else DEFAULT_FOREGROUND

    /**
     * Order matters: battery first, then any icons queued before resources existed are absorbed
     * with the host's resources, then SIM data is sampled if due, and only then are the shared
     * values copied, so the snapshot includes what the earlier steps produced.
     */
    fun refresh() {
        refreshBattery()
        resolvePending(resourcesOf(host))
        // SIM sampling runs when any feature needs per-slot data, or when no icon has yet produced
        // a mobile level. sampleSimsIfDue still applies its own screen, bar-visibility and
        // two-second checks.
        if (ModuleConfig.get().dualSim ||
            ModuleConfig.appearance().drawsAnySimRow() ||
            ModuleConfig.appearance().stackedOut() ||
            ModuleConfig.appearance().perfSignal ||
            sMobileLevel < 0
        ) {
            sampleSimsIfDue()
        }
        wifiLevel = sWifiLevel
        mobileLevel = sMobileLevel
        wifiPresent = sWifiPresent

        // An unknown data slot (-1) falls back to slot 0.
        val dataSlot = if (sDataSlot in 0 until SIM_SLOTS) sDataSlot else 0
        // The data slot's label wins, then the first non-empty slot label, then the icon-derived
        // type. For example, with sDataSlot = 1 and sSlotTypes = ["4G", ""], slot 1 is empty, so
        // "4G" is used.
        mobileType = sSlotTypes.getOrNull(dataSlot)?.ifEmpty { null }
            ?: sSlotTypes.firstOrNull { it.isNotEmpty() }
            ?: shownLabel(sMobileType)
        if (!sSlotTypes.contentEquals(slotTypes)) slotTypes = sSlotTypes.copyOf()

        slotLevels[0] = sSlotLevels[0]
        slotLevels[1] = sSlotLevels[1]
        // With levels [3, -1] and slot state unknown, only slot 0 counts and sims = 1. Once the
        // slots are known and both are enabled, a slot at -1 still counts and sims = 2.
        sims = (if (slotHasRow(0, sSlotLevels[0])) 1 else 0) +
            (if (slotHasRow(1, sSlotLevels[1])) 1 else 0)
        // When no icon supplied a mobile level, the level sampled for the data SIM is used
        // instead.
        if (mobileLevel < 0 && sDataSlot in 0 until SIM_SLOTS && sSlotLevels[sDataSlot] >= 0) {
            mobileLevel = sSlotLevels[sDataSlot]
        }

        // Bluetooth battery is shown only when btBatteryMode is positive; otherwise it is forced
        // to -1.
        bluetoothBattery = if (ModuleConfig.appearance().btBatteryMode > 0) sBluetoothBatteryLevel else -1
    }

    /**
     * Each Refl read is passed the current value (or false) as its default, so a read that fails
     * leaves the previous state in place. The manager path is used only when the singleton exists
     * and its level field was found. The host path cannot tell quick charging apart, so it always
     * passes false for both fast flags.
     */
    internal fun refreshBattery() {
        ensureHostFields(host.javaClass)
        ensureManager(host.javaClass.classLoader)
        val mgr = manager()
        if (mgr != null && mgrLevel != null) {
            level = Refl.getInt(mgrLevel, mgr, level)
            charging = Refl.getBool(mgrCharging, mgr, charging)
            powerSave = Refl.getBool(mgrPowerSave, mgr, powerSave)
            // Quick and quick-wireless flags make up the lower fast tier; super-quick, turbo and
            // super-wireless make up the higher one.
            val quickLow = Refl.getBool(mgrQuick, mgr, false) || Refl.getBool(mgrWireless, mgr, false)
            val superHigh = Refl.getBool(mgrSuperQuick, mgr, false) ||
                Refl.getBool(mgrTurbo, mgr, false) ||
                Refl.getBool(mgrSuperWireless, mgr, false)
            chargeMode = ChargeMode.of(charging, quickLow, superHigh)
        } else {
            level = Refl.getInt(hostLevel, host, level)
            charging = Refl.getBool(hostCharging, host, charging)
            powerSave = Refl.getBool(hostPowerSave, host, powerSave)
            chargeMode = ChargeMode.of(charging, false, false)
        }
        // For example, ChargeMode.Fast gives true and ChargeMode.Off gives false.
        quickCharging = chargeMode == ChargeMode.Fast || chargeMode == ChargeMode.Super
        // With lowThreshold = 20, level 20 is low and 21 is not. The unknown level -1 is never
        // low.
        low = level in 0..ModuleConfig.appearance().lowThreshold
    }

    companion object {
        const val SIM_SLOTS = 2

        /**
         * Calls with preserveLabel = false come from SIM sampling and record the generic radio
         * label for the slot. Calls with preserveLabel = true are accepted only if the label
         * starts with that radio label. With radio "5G", "5GA" passes while "4G" and "" are
         * rejected; with no radio label recorded, anything passes. Arrays are replaced as copies
         * rather than edited in place, and publishTypes runs only when the raw label actually
         * changes.
         */
        @JvmStatic
        fun setSlotType(slot: Int, type: String?, preserveLabel: Boolean = true) {
            if (slot !in 0 until SIM_SLOTS) return
            val t = type ?: ""
            if (preserveLabel) {
                val generic = sRadioTypes[slot]
                if (generic.isNotEmpty() && !t.startsWith(generic)) return
            } else {
                sRadioTypes = sRadioTypes.copyOf().also { it[slot] = t }
            }
            if (sRawTypes[slot] != t) {
                sRawTypes = sRawTypes.copyOf().also { it[slot] = t }
                publishTypes()
            }
        }

        /**
         * Shared values written from hooks and trackers and read by every host's refresh. -1 means
         * unknown.
         */
        @JvmField @Volatile var sWifiLevel = -1
        @JvmField @Volatile var sMobileLevel = -1
        /** 已连接蓝牙设备的电量；-1 = 未知/无设备（受 bt_battery_mode 门控）。 */
        @JvmField @Volatile var sBluetoothBatteryLevel = -1
        @JvmField @Volatile var sWifiPresent = true

        /**
         * Type label taken from data-type icon names. It is used only when no per-slot label
         * exists.
         */
        @JvmField @Volatile var sMobileType: String = ""

        /**
         * Display labels per slot, already passed through shownLabel. publishTypes swaps the whole
         * array.
         */
        @Volatile
        private var sSlotTypes: Array<String> = arrayOf("", "")

        @JvmField @Volatile
        var sClockText: String = ""

        @JvmField @Volatile
        var sClockDate: String = ""

        @JvmField @Volatile
        var sClockBarText: String = ""

        @JvmField @Volatile
        var sClockWeekday: String = ""

        @JvmField @Volatile
        var sClockLunar: String = ""

        @JvmField @Volatile
        var sWeather: String = ""

        /**
         * Written by the FpsTicker sample callback set up in attachContext.
         */
        @JvmField @Volatile
        var sFps: Int = 0

        /**
         * 0 means none, 1 in, 2 out and 3 in/out, matching both the icon-name mapping and
         * TelephonyManager's data-activity directions passed to updateDataActivity.
         */
        @JvmField @Volatile
        var sDataActivity: Int = 0

        /**
         * NaN never equals itself, so readers must check for it with isNaN rather than ==.
         */
        const val POWER_UNKNOWN: Float = Float.NaN

        /**
         * voltageText treats any value of zero or below as unknown.
         */
        const val VOLTAGE_UNKNOWN: Int = 0

        @JvmField @Volatile
        var sChargePowerW: Float = POWER_UNKNOWN

        @JvmField @Volatile
        var sVoltageMv: Int = VOLTAGE_UNKNOWN

        @JvmField @Volatile
        var sChargingAttached: Boolean = false

        const val TEMP_UNKNOWN: Int = Int.MIN_VALUE

        @JvmField @Volatile
        var sBatteryTempC: Int = TEMP_UNKNOWN

        const val CURRENT_UNKNOWN: Int = Int.MIN_VALUE

        @JvmField @Volatile
        var sCurrentUa: Int = CURRENT_UNKNOWN

        const val THERMAL_UNKNOWN: Int = -1

        /**
         * A thermal status at or above this value marks the battery hot whatever the temperature
         * reads.
         */
        const val THERMAL_STATUS_SEVERE: Int = 4

        /**
         * A hot battery clears only once the temperature drops to at least this many degrees below
         * the threshold.
         */
        const val HOT_HYSTERESIS_C: Int = 1

        @JvmField @Volatile
        var sThermalStatus: Int = THERMAL_UNKNOWN

        @JvmField @Volatile
        var sBatteryHot: Boolean = false

        /**
         * Returns true only when the hot flag changed, so callers can redraw just then. With
         * hotTempC = 45, a reading of 46 sets hot and 44 clears it. An unknown temperature clears
         * it unless the thermal status forces it on.
         */
        @JvmStatic
        fun updateBatteryHot(hotTempC: Int): Boolean {
            val before = sBatteryHot
            val temp = sBatteryTempC
            sBatteryHot = if (sThermalStatus >= THERMAL_STATUS_SEVERE) {
                true
            } else if (temp != TEMP_UNKNOWN) {
                when {
                    temp >= hotTempC -> true
                    temp <= hotTempC - HOT_HYSTERESIS_C -> false
                    else -> sBatteryHot
                }
            } else false
            return sBatteryHot != before
        }

        /**
         * Valid readings lie between -140 and -40 dBm, so zero can mark "none".
         */
        const val SIGNAL_DBM_UNKNOWN: Int = 0

        @JvmField @Volatile
        var sSignalDbm: Int = SIGNAL_DBM_UNKNOWN

        /**
         * Per-slot bars from 0 to 4, or -1. sampleSims swaps the whole array.
         */
        @JvmField @Volatile
        var sSlotLevels: IntArray = intArrayOf(-1, -1)

        /**
         * -1 until sampling finds the default data subscription's slot.
         */
        @JvmField @Volatile
        var sDataSlot: Int = -1

        @JvmField @Volatile
        var sMobileDataEnabled: Boolean = false

        /**
         * Meaningful only when sSlotKnown is true; slotEnabled ignores it otherwise.
         */
        @Volatile
        private var sSlotEnabled: BooleanArray = booleanArrayOf(true, true)

        @Volatile
        private var sSlotKnown: Boolean = false

        /**
         * The data slot's level comes first, then any slot with a level, then the icon-derived
         * level. For example, with sDataSlot = -1 and levels [-1, 2], the result is 2.
         */
        @JvmStatic
        fun dataSimSignalLevel(): Int {
            val slot = sDataSlot
            val slots = sSlotLevels
            if (slot in 0 until SIM_SLOTS) {
                val l = slots[slot]
                if (l >= 0) return l
            }
            for (l in slots) if (l >= 0) return l
            return sMobileLevel
        }

        /**
         * A dBm reading from -140 to -40 wins, so -95 gives "-95dBm", while -39 or 0 fall through
         * to a bar count from 0 to 5. Null when nothing is known.
         */
        @JvmStatic
        fun signalText(): String? {
            val dbm = sSignalDbm
            if (dbm in -140 until -39) return "${dbm}dBm"
            val dataLevel = dataSimSignalLevel()
            if (dataLevel in 0 until 6) return "$dataLevel\u683c"
            val mobile = sMobileLevel
            if (mobile in 0 until 6) return "$sMobileLevel\u683c"
            return null
        }

        /**
         * 3850 mV gives "3.85V". Locale.US keeps the decimal point a dot in every locale.
         */
        @JvmStatic
        fun voltageText(): String? {
            val mv = sVoltageMv
            if (mv <= 0) return null
            return String.format(Locale.US, "%.2fV", mv / 1000f)
        }

        /**
         * With ua = -1500000, scaling gives -1500 and absolute makes it 1500. Unit 1 then returns
         * "1.50A"; any other unit returns "1500mA". Readings of 10000 or less in magnitude are
         * used unscaled.
         */
        @JvmStatic
        fun currentText(unit: Int, absolute: Boolean): String? {
            val ua = sCurrentUa
            if (ua == CURRENT_UNKNOWN) return null
            var value = ua.toFloat()
            // Large readings are reported in microamps; scale them to milliamps.
            if (Math.abs(ua) > 10000) value /= 1000f
            if (absolute) value = Math.abs(value)
            if (unit == 1) return String.format(Locale.US, "%.2fA", value / 1000f)
            // Math.rint rounds halves to even, so 2.5 becomes 2 and 3.5 becomes 4.
            return "${Math.rint(value.toDouble()).toFloat().toInt()}mA"
        }

        /**
         * Joins two parts with a space, drops an empty side, and returns null when both are empty
         * or null.
         */
        @JvmStatic
        fun clockDateLine(first: String?, second: String?): String? {
            val a = first ?: ""
            val b = second ?: ""
            if (a.isEmpty()) return if (b.isNotEmpty()) b else null
            if (b.isEmpty()) return a
            return "$a $b"
        }

        /**
         * Reports -1 while Wi-Fi is marked absent, whatever level was last seen.
         */
        @JvmStatic
        fun wifiInkLevel(): Int = if (sWifiPresent) sWifiLevel else -1

        /**
         * Uptime of the last activity read from a native icon; 0 means none has been seen yet.
         */
        @Volatile
        private var sNativeActivityAt: Long = 0

        private const val DATA_ACTIVITY_POLL_MS = 1000L

        private const val NATIVE_ACTIVITY_GRACE_MS = 2000L

        /**
         * Set only by startDataActivityTracking. While it is null, onDataActivityDemandChanged
         * does nothing.
         */
        private var activityTelephony: TelephonyManager? = null

        /**
         * Ensures registration of the telephony callback is tried at most once.
         */
        private var dataActivityListenerAttempted: Boolean = false

        /**
         * True while dataActivityTick is queued on sMainHandler. It is read and written only on
         * the main looper.
         */
        private var dataActivityPollScheduled = false

        /**
         * Holds a strong reference to the registered callback.
         */
        private var dataActivityCallback: TelephonyCallback? = null

        /**
         * Used only in screenshot-signal mode. Known in/out/inout icon names set the activity and
         * stamp the time, which makes the poll and callback hold back for the grace window.
         * Unknown names or lookup failures change nothing.
         */
        fun noteNativeDataActivity(resources: Resources?, iconId: Int) {
            if (resources == null || !ModuleConfig.appearance().screenshotSignal) return
            val name = runCatching { resources.getResourceEntryName(iconId) }.getOrNull() ?: return
            val v = when (name) {
                "stat_sys_signal_in" -> 1
                "stat_sys_signal_out" -> 2
                "stat_sys_signal_inout" -> 3
                else -> return
            }
            sDataActivity = v
            sNativeActivityAt = SystemClock.elapsedRealtime()
        }

        /**
         * The runnable reschedules itself. It clears the scheduled flag first, so when demand ends
         * it simply stops, and a later demand change can post it again.
         */
        private val dataActivityTick = object : Runnable {
            override fun run() {
                dataActivityPollScheduled = false
                val appearance = ModuleConfig.appearance()
                if (!needsDataActivity(appearance)) return
                // In screenshot mode, SIM data is refreshed first (subject to its own rate limit)
                // so the mobile-data flag used below is current.
                if (appearance.screenshotSignal) sampleSimsIfDue()
                val canSampleData = !appearance.screenshotSignal ||
                    (sMobileDataEnabled && !airplaneMode())
                // The system value is polled only when no native icon reported activity within the
                // last two seconds, so the two sources do not overwrite each other.
                if (canSampleData && !hasRecentNativeActivity(appearance)) {
                    runCatching { activityTelephony?.dataActivity }
                        .getOrNull()
                        ?.let(::updateDataActivity)
                }
                // The next run comes after 1 s while sampling and 2 s otherwise. The flag records
                // whether the post was accepted.
                dataActivityPollScheduled = sMainHandler.postDelayed(
                    this,
                    if (canSampleData) DATA_ACTIVITY_POLL_MS else NATIVE_ACTIVITY_GRACE_MS,
                )
            }
        }

        /**
         * Handler on the main looper. dataActivityTick refers to it only when it runs, after the
         * companion has finished initializing.
         */
        private val sMainHandler = Handler(Looper.getMainLooper())

        /**
         * For example, with the last native read at 10000 ms, uptime 11500 gives true and 12000
         * gives false.
         */
        internal fun hasRecentNativeActivity(appearance: StatusAppearance): Boolean =
            appearance.screenshotSignal &&
                sNativeActivityAt != 0L &&
                SystemClock.elapsedRealtime() - sNativeActivityAt < NATIVE_ACTIVITY_GRACE_MS

        /**
         * Activity is needed only while the screen is on, the bar is shown and not suppressed,
         * rows are stacked out, and either screenshot-signal or mobile-activity display is
         * enabled.
         */
        internal fun needsDataActivity(appearance: StatusAppearance): Boolean =
            ScreenStateTracker.isScreenOn &&
                BarVisibility.shown &&
                !StatusBarRowManager.suppressed &&
                appearance.stackedOut() &&
                (appearance.screenshotSignal || appearance.showMobileActivity)

        /**
         * Hops to the main looper first so all scheduling state stays single-threaded. When demand
         * ends, a queued tick is removed. When demand starts and nothing is queued, the listener
         * is tried once and a tick is posted at once.
         */
        fun onDataActivityDemandChanged() {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                sMainHandler.post { onDataActivityDemandChanged() }
                return
            }
            val telephony = activityTelephony ?: return
            if (!needsDataActivity(ModuleConfig.appearance())) {
                if (dataActivityPollScheduled) {
                    sMainHandler.removeCallbacks(dataActivityTick)
                    dataActivityPollScheduled = false
                }
                return
            }
            if (dataActivityPollScheduled) return
            appContext()?.let { startDataActivityListener(it, telephony) }
            dataActivityPollScheduled = sMainHandler.post(dataActivityTick)
        }

        /**
         * Redraws only on a real change, so repeated identical directions cost nothing.
         */
        internal fun updateDataActivity(value: Int) {
            if (sDataActivity == value) return
            sDataActivity = value
            StatusBarRowManager.invalidateSignalActivity()
        }

        /**
         * Returns false when no context is attached or the setting cannot be read.
         */
        fun airplaneMode(): Boolean {
            val context = appContext() ?: return false
            return runCatching {
                Settings.Global.getInt(context.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0) != 0
            }.getOrDefault(false)
        }

        /**
         * Reflection handles on the battery manager, looked up once. Any of them may be null if
         * its member was not found.
         */
        private var mgrGetInstance: Method? = null
        private var mgrLevel: Field? = null
        private var mgrCharging: Field? = null
        private var mgrPowerSave: Field? = null
        private var mgrQuick: Field? = null
        private var mgrSuperQuick: Field? = null
        private var mgrWireless: Field? = null
        private var mgrSuperWireless: Field? = null
        private var mgrTurbo: Field? = null

        private var hostLevel: Field? = null
        private var hostCharging: Field? = null
        private var hostPowerSave: Field? = null
        /**
         * Set only when the host's level field is found, so the host lookup is repeated on each
         * refresh until it succeeds. mgrTried makes the manager lookup strictly one-shot.
         */
        private var hostFieldsReady = false
        private var mgrTried = false

        /**
         * Caches icon id to label, with "" meaning no label, so each id's resource name is looked
         * up once. Access is synchronized on the map itself.
         */
        private val TYPE_NAMES = HashMap<Int, String>()

        /**
         * Icon ids reported while no Resources were available, kept until refresh can resolve
         * them. Guarded by its own lock.
         */
        private val PENDING = ArrayList<Int>()

        /**
         * Weak reference to the application context; it is set once and never replaced.
         */
        @Volatile
        private var sContextRef: WeakReference<Context>? = null

        @JvmStatic
        fun appContext(): Context? =
            sContextRef?.get()

        /**
         * Network-type table read by reflection. romTried makes the lookup happen once.
         */
        private var romTypes: Array<Any?>? = null

        private var romTried = false

        /**
         * The first non-null context wins; later calls return at once. The reference is stored
         * before the trackers start so they can already use appContext(). If one start throws,
         * runCatching skips the remaining starts, and nothing retries them.
         */
        @JvmStatic
        fun attachContext(ctx: Context?) {
            if (ctx == null || sContextRef != null) return
            runCatching {
                val app = ctx.applicationContext ?: ctx
                sContextRef = WeakReference(app)
                WifiPresence.INSTANCE.start(app)
                BatteryPresence.start(app)
                ClockTicker.start(app)
                WeatherManager.start(app)
                FpsTicker.setOnSample { fps ->
                    sFps = fps
                    SystemUiHook.invalidateHosts()
                }
                FpsTicker.INSTANCE.start(app)
                startDataActivityTracking(app)
            }
        }

        /**
         * Re-applies shownLabel to the raw labels, for example after the 5GA style setting
         * changes.
         */
        @JvmStatic
        fun refreshTypeLabels() {
            publishTypes()
        }

        /**
         * Null is stored as "". Returns true only when the value changed.
         */
        @JvmStatic
        fun setMobileType(type: String?): Boolean {
            val t = type ?: ""
            if (t == sMobileType) return false
            sMobileType = t
            return true
        }

        /**
         * The reported flag passes through WifiPresence.resolve before it is stored. Returns
         * whether the stored value changed.
         */
        @JvmStatic
        fun setWifiPresent(present: Boolean): Boolean {
            val ok = WifiPresence.INSTANCE.resolve(present, -1)
            if (sWifiPresent == ok) return false
            sWifiPresent = ok
            return true
        }

        private const val PENDING_MAX = 8

        /**
         * Id 0 is ignored. Without Resources the id is queued, and when the queue already holds
         * PENDING_MAX ids the oldest is dropped, so a ninth id pushes out the first.
         */
        @JvmStatic
        fun noteSignalIcon(resources: Resources?, iconId: Int) {
            if (iconId == 0) return
            if (resources == null) {
                synchronized(PENDING) {
                    if (PENDING.size >= PENDING_MAX) PENDING.removeAt(0)
                    PENDING.add(iconId)
                }
                return
            }
            absorb(resources, iconId)
        }

        /**
         * Type and ignored codes leave the levels alone, and a clear code zeroes the mobile level.
         * Codes of 100 and above are Wi-Fi, so 103 sets Wi-Fi level 3; any other code is the
         * mobile level itself.
         */
        private fun absorb(resources: Resources, iconId: Int) {
            val code = computeCode(resources, iconId)
            when {
                code == C_IGNORE || code == C_TYPE -> Unit
                code == C_CLEAR -> sMobileLevel = 0
                code >= C_WIFI_BASE -> sWifiLevel = code - C_WIFI_BASE
                else -> sMobileLevel = code
            }
        }

        /**
         * "activity_inout" must be tested before "activity_in", since the latter is a prefix of
         * it. Data-type names are handled before signal names. For example,
         * "stat_sys_wifi_signal_3" parses to 3 and returns 103, while "stat_sys_signal_null" fails
         * to parse and returns C_CLEAR.
         */
        private fun computeCode(resources: Resources, iconId: Int): Int {
            val name = runCatching { resources.getResourceEntryName(iconId) }.getOrNull() ?: return C_IGNORE

            if (name.contains("activity_inout")) sDataActivity = 3
            else if (name.contains("activity_in")) sDataActivity = 1
            else if (name.contains("activity_out")) sDataActivity = 2

            typeOfName(name)?.let { type ->
                setMobileType(type)
                return C_TYPE
            }

            val isWifi = name.startsWith("stat_sys_wifi_signal") ||
                (name.startsWith("stat_sys_wifi2") && "_signal_" in name)
            if (isWifi || name.startsWith("stat_sys_signal")) {
                val level = parseLevel(name)
                if (level >= 0) return if (isWifi) C_WIFI_BASE + level else level
                if (name == "stat_sys_signal_null" || name == "stat_sys_signal_flightmode") return C_CLEAR
            }
            return C_IGNORE
        }

        /**
         * A null result is cached as "", so ids without a label are also resolved only once. Null
         * Resources or an id of zero or below return null without caching.
         */
        @JvmStatic
        fun typeOfIcon(resources: Resources?, iconId: Int): String? {
            if (resources == null || iconId <= 0) return null
            synchronized(TYPE_NAMES) {
                if (!TYPE_NAMES.containsKey(iconId)) {
                    val name = runCatching { resources.getResourceEntryName(iconId) }.getOrNull()
                    val t = name?.let { typeOfName(it) }
                    TYPE_NAMES[iconId] = t ?: ""
                    return t?.takeIf { it.isNotEmpty() }
                }
                return TYPE_NAMES[iconId]?.takeIf { it.isNotEmpty() }
            }
        }

        /**
         * Returns "" for disabled data icons, and null for roaming or unrecognised names. More
         * specific tokens are tested first, so a name with "_5ga" gives "5GA" rather than "5G" and
         * one with "_5g_plus" gives "5G+".
         */
        @JvmStatic
        fun typeOfName(name: String): String? {
            if (!name.startsWith("stat_sys_data_")) return null
            if ("disabled" in name) return ""
            if ("roam" in name) return null
            return when {
                "_5ga" in name -> "5GA"
                "_5point5g" in name -> "5.5G"
                "_4point5g" in name -> "4.5G"
                "_5g_plus" in name || "_5gplus" in name -> "5G+"
                "_5g" in name -> "5G"
                "_4gplus" in name || "_4g_plus" in name -> "4G+"
                "_4g" in name -> "4G"
                "_3gplus" in name || "_3g_plus" in name -> "3G+"
                "_3g" in name -> "3G"
                "_2g" in name -> "2G"
                "_hplus" in name -> "H+"
                // Single-letter types are matched only as suffixes, so they are not found inside
                // other tokens.
                name.endsWith("_h") -> "H"
                name.endsWith("_e") -> "E"
                name.endsWith("_g") || "_g_for_gsm_gprs" in name -> "G"
                "_1x" in name || "_cdma" in name -> "1X"
                else -> null
            }
        }

        /**
         * Only the first "signal" token is examined. A "five" scale from 0 to 5 is mapped onto 0
         * to 4: "signal_five_3" gives round(2.4) = 2 and "signal_five_5" gives 4. Plain "signal_4"
         * gives 4, while "signal_5" or "signal_null" give -1.
         */
        private fun parseLevel(name: String): Int {
            val parts = name.split("_")
            for (i in 0 until parts.size - 1) {
                if (parts[i] != "signal") continue
                val five = parts[i + 1] == "five"
                val tok = if (five) parts.getOrNull(i + 2) else parts[i + 1]
                if (tok == null || tok.length != 1 || tok[0] !in '0'..'9') return -1
                val max = if (five) 5 else 4
                val value = tok[0] - '0'
                if (value > max) return -1
                return if (max == 4) value else Math.round(value * 4f / max)
            }
            return -1
        }

        /**
         * Builds a copy and swaps it in only when some slot's display label changed, keeping the
         * published array unchanged otherwise.
         */
        private fun publishTypes() {
            val raw = sRawTypes
            var changed = false
            val out = sSlotTypes.copyOf()
            for (slot in raw.indices) {
                val shown = shownLabel(raw[slot])
                if (out[slot] != shown) {
                    out[slot] = shown
                    changed = true
                }
            }
            if (changed) sSlotTypes = out
        }

        /**
         * Labels as reported, before shownLabel.
         */
        private var sRawTypes: Array<String> = arrayOf("", "")

        /**
         * Generic labels recorded by SIM sampling, used by setSlotType to filter labels reported
         * by icons.
         */
        private var sRadioTypes: Array<String> = arrayOf("", "")

        /**
         * With fiveGaStyle 1, "5GA" is shown as "5A"; every other label is unchanged.
         */
        private fun shownLabel(t: String): String =
            if (t == "5GA" && ModuleConfig.appearance().fiveGaStyle == 1) "5A" else t

        /**
         * A slot shows a row when it is enabled and either has a level or slot state is known.
         * With state unknown, a slot at level -1 gets no row.
         */
        @JvmStatic
        fun slotHasRow(slot: Int, level: Int): Boolean =
            slotEnabled(slot) && (level >= 0 || sSlotKnown)

        /**
         * Out-of-range slots, and any slot while state is unknown, count as enabled.
         */
        @JvmStatic
        fun slotEnabled(slot: Int): Boolean =
            slot !in 0 until SIM_SLOTS || !sSlotKnown || sSlotEnabled[slot]

        /**
         * Drains the queue under its lock and clears it after absorbing.
         */
        private fun resolvePending(resources: Resources?) {
            if (resources == null) return
            synchronized(PENDING) {
                if (PENDING.isEmpty()) return
                PENDING.forEach { absorb(resources, it) }
                PENDING.clear()
            }
        }

        private fun resourcesOf(view: View): Resources? =
            runCatching { view.resources }.getOrNull()

        /**
         * The table is indexed by slot, and each entry maps a subscription id to a numeric network
         * type.
         */
        private fun romSlotType(slot: Int, subId: Int): String? {
            val types = romTypeTable() ?: return null
            val perSub = types.getOrNull(slot) as? Map<*, *> ?: return null
            val networkType = (perSub[subId] as? Number)?.toInt() ?: return null
            return labelOfNetworkType(networkType)
        }

        // Maps TelephonyManager.NETWORK_TYPE_* codes to a generation label.
        private fun labelOfNetworkType(nt: Int): String? = when (nt) {
            // For example, 13 (LTE) gives "4G", 19 gives "4G+" and 20 (NR) gives "5G". Unlisted
            // codes, including 0 for unknown, give null so callers can fall back.
            1, 2, 4, 7, 11, 16 -> "2G"
            3, 5, 6, 8, 9, 10, 12, 15, 17 -> "3G"
            13, 14 -> "4G"
            19 -> "4G+"
            20 -> "5G"
            else -> null
        }

        /**
         * Tried once only. If the context or loader is missing at that moment, the function
         * returns null at once, and later calls return the cached null.
         */
        private fun romTypeTable(): Array<Any?>? {
            if (romTried) return romTypes
            romTried = true
            romTypes = runCatching {
                val ctx = appContext() ?: return null
                val loader = ctx.classLoader ?: return null
                val cls = Refl.cls("com.android.systemui.utils.HwSignalUtil", loader)
                Refl.field(cls, "sCurrentNetWorkTypes")?.get(null) as? Array<Any?>
            }.getOrNull()
            return romTypes
        }

        /**
         * Looked up once per process, using the first class loader given. refreshBattery uses the
         * manager only if the level field was found.
         */
        private fun ensureManager(cl: ClassLoader?) {
            if (mgrTried) return
            mgrTried = true
            val cls = Refl.cls("com.android.systemui.battery.HwBatteryManager", cl ?: return) ?: return
            mgrGetInstance = Refl.method(cls, "getInstance")
            mgrLevel = Refl.field(cls, "mLevel")
            mgrCharging = Refl.field(cls, "mIsCharging")
            mgrPowerSave = Refl.field(cls, "mIsPowerSave")
            mgrQuick = Refl.field(cls, "mIsQuickStatus")
            mgrSuperQuick = Refl.field(cls, "mIsSuperQuickStatus")
            mgrWireless = Refl.field(cls, "mIsQuickWirelessStatus")
            mgrSuperWireless = Refl.field(cls, "mIsSuperWirelessStatus")
            mgrTurbo = Refl.field(cls, "mIsTurboCharging")
        }

        /**
         * Fetches the singleton on every call, so the manager is never cached.
         */
        private fun manager(): Any? = Refl.invoke(mgrGetInstance, Unit)

        private fun ensureHostFields(c: Class<*>) {
            if (hostFieldsReady) return
            hostLevel = Refl.field(c, "mLevel")
            hostCharging = Refl.field(c, "mIsCharging")
            hostPowerSave = Refl.field(c, "mIsPowerSave")
            hostFieldsReady = hostLevel != null
        }

        /**
         * TelephonyCallback needs API level 31, and registration is tried only once. The callback
         * applies the same gating as the poll tick, and a registration failure is swallowed so
         * that polling alone continues.
         */
        private fun startDataActivityListener(ctx: Context, tm: TelephonyManager) {
            if (dataActivityListenerAttempted || Build.VERSION.SDK_INT < 31) return
            dataActivityListenerAttempted = true
            try {
                val callback = object : TelephonyCallback(),
                    TelephonyCallback.DataActivityListener {
                    override fun onDataActivity(direction: Int) {
                        val appearance = ModuleConfig.appearance()
                        if (needsDataActivity(appearance) &&
                            (!appearance.screenshotSignal || sMobileDataEnabled) &&
                            !hasRecentNativeActivity(appearance)
                        ) {
                            updateDataActivity(direction)
                        }
                    }
                }
                // The main executor delivers callbacks on the main thread, the same thread the
                // poll tick uses.
                tm.registerTelephonyCallback(ctx.mainExecutor, callback)
                dataActivityCallback = callback
            } catch (e: RuntimeException) {
            }
        }

        /**
         * Does nothing without a TelephonyManager. Screen and bar-visibility changes re-evaluate
         * demand, and the final call starts polling if it is already needed.
         */
        private fun startDataActivityTracking(ctx: Context) {
            activityTelephony = ctx.getSystemService(TelephonyManager::class.java) ?: return
            ScreenStateTracker.addListener { onDataActivityDemandChanged() }
            BarVisibility.addListener { onDataActivityDemandChanged() }
            onDataActivityDemandChanged()
        }

        /**
         * Skipped while the screen is off or the bar is hidden. The next due time is set before
         * sampling, so a failed sample also waits the full interval: a call at 5000 ms blocks
         * further samples until 7000 ms.
         */
        private fun sampleSimsIfDue() {
            if (!ScreenStateTracker.isScreenOn || !BarVisibility.shown) return
            val now = SystemClock.elapsedRealtime()
            if (now < sSimsDueAt) return
            sSimsDueAt = now + SIMS_INTERVAL_MS
            sampleSims(appContext())
        }

        @Volatile
        private var sSimsDueAt = 0L

        /**
         * Results are gathered into locals and published together at the end. Without
         * READ_PHONE_STATE nothing changes. A return inside runCatching leaves sampleSims
         * entirely, so a missing service publishes nothing.
         */
        private fun sampleSims(ctx: Context?) {
            ctx ?: return
            val granted = ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED
            if (!granted) return
            val levels = intArrayOf(-1, -1)
            var data = -1
            var mobileData = sMobileDataEnabled
            var enabled = sSlotEnabled
            var known = sSlotKnown
            runCatching {
                val sm = ctx.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as? SubscriptionManager
                val tm = ctx.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                if (sm == null || tm == null) return
                val defaultDataSub = SubscriptionManager.getDefaultDataSubscriptionId()
                // When the per-subscription query fails, the global mobile_data setting is read
                // instead.
                mobileData = runCatching {
                    tm.createForSubscriptionId(defaultDataSub).isDataEnabled
                }.getOrElse {
                    Settings.Global.getInt(ctx.contentResolver, "mobile_data", 0) != 0
                }
                val subscriptions = sm.activeSubscriptionInfoList
                val hwA = hwSlotActive(ctx, 0)
                val hwB = hwSlotActive(ctx, 1)
                // Slot states from the vendor telephony class take priority; a null result for one
                // slot counts that slot as enabled.
                if (hwA != null || hwB != null) {
                    known = true
                    enabled = booleanArrayOf(hwA ?: true, hwB ?: true)
                } else {
                    known = subscriptions != null
                    // Without a subscription list every slot counts as enabled.
                    val found = booleanArrayOf(!known, !known)
                    enabled = found
                    subscriptions?.forEach { info ->
                        val slot = info.simSlotIndex
                        if (slot in 0 until SIM_SLOTS) found[slot] = true
                    }
                }
                if (subscriptions != null) {
                    for (info in subscriptions) {
                        val subId = info.subscriptionId
                        val slot = info.simSlotIndex
                        // The data slot is the slot whose subscription matches the default data
                        // subscription.
                        if (subId == defaultDataSub) data = slot
                        if (slot !in 0 until SIM_SLOTS) continue
                        val strength = runCatching {
                            tm.createForSubscriptionId(subId)?.signalStrength
                        }.getOrNull()
                        // Only bar levels from 0 to 4 are kept; anything else becomes -1.
                        levels[slot] = strength?.level?.takeIf { it in 0..4 } ?: -1
                        // Uses the framework type first, then the reflected table, and records it
                        // as the slot's radio label.
                        val type = typeOf(tm, subId) ?: romSlotType(slot, subId)
                        if (type != null) setSlotType(slot, type, false)
                        val dbm = if (strength != null) {
                            runCatching { strength.cellSignalStrengths?.firstOrNull()?.dbm }.getOrNull()
                        } else null
                        // A dBm value is taken from the default data subscription, or from any
                        // subscription while none has been recorded yet.
                        if (dbm != null && dbm in -140 until -39 &&
                            (subId == defaultDataSub || sSignalDbm == SIGNAL_DBM_UNKNOWN)
                        ) {
                            sSignalDbm = dbm
                        }
                    }
                }
                // If no default data subscription matched, the first active subscription's slot
                // becomes the data slot.
                if (data !in 0 until SIM_SLOTS && !subscriptions.isNullOrEmpty()) {
                    data = subscriptions[0].simSlotIndex
                }
                if (data in 0 until SIM_SLOTS) {
                    val level = levels[data]
                    if (level >= 0) sMobileLevel = level
                }
            }
            // Detects any change in levels, data slot, mobile-data flag or slot state. The host
            // redraw is posted to the main thread, and only while the bar is shown.
            val slotsChanged = known != sSlotKnown || !enabled.contentEquals(sSlotEnabled)
            sSlotEnabled = enabled
            sSlotKnown = known
            val changed = !sSlotLevels.contentEquals(levels) ||
                sDataSlot != data || sMobileDataEnabled != mobileData || slotsChanged
            sSlotLevels = levels
            sDataSlot = data
            sMobileDataEnabled = mobileData
            if (changed && BarVisibility.shown) sMainHandler.post { SystemUiHook.invalidateHosts() }
        }

        /**
         * For example, when the per-subscription type is NR (20) and the default manager reports
         * LTE (13), the result is "4G". An unknown data type uses the default manager's type, or
         * failing that the voice network type. Any exception gives null.
         */
        private fun typeOf(tm: TelephonyManager, subId: Int): String? = try {
            val sub = tm.createForSubscriptionId(subId) ?: return null
            var type = sub.dataNetworkType
            val network = sub.networkType
            var fallback = TelephonyManager.NETWORK_TYPE_UNKNOWN
            try {
                fallback = tm.dataNetworkType
            } catch (e: Throwable) {
            }
            // Prefer the default manager's type when the per-subscription one reports NR alone.
            if (type == TelephonyManager.NETWORK_TYPE_NR &&
                fallback != TelephonyManager.NETWORK_TYPE_UNKNOWN &&
                fallback != TelephonyManager.NETWORK_TYPE_NR
            ) {
                type = fallback
            } else if (type == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
                type = if (fallback == TelephonyManager.NETWORK_TYPE_UNKNOWN) network else fallback
            }
            labelOfNetworkType(type)
        } catch (e: Throwable) {
            null
        }

        /**
         * Calls getSubState with the slot as a long; any non-zero Int means active. Returns null
         * when the class or method is missing or the call fails.
         */
        private fun hwSlotActive(ctx: Context, slot: Int): Boolean? = runCatching {
            val cls = Refl.cls("com.hihonor.android.telephony.HwTelephonyManager", ctx.classLoader)
                ?: return null
            val tm = Refl.method(cls, "getDefault")?.invoke(null) ?: return null
            val getSubState = Refl.methodNamed(cls, "getSubState", 1) ?: return null
            (getSubState.invoke(tm, slot.toLong()) as? Int)?.let { it != 0 }
        }.getOrNull()

        private const val SIMS_INTERVAL_MS = 2000L

        /**
         * Classification codes: negative sentinels, 0 to 4 for mobile levels, and 100 plus the
         * level for Wi-Fi, so the three ranges never overlap.
         */
        private const val C_IGNORE = -1
        private const val C_TYPE = -3
        private const val C_WIFI_BASE = 100
        private const val C_CLEAR = -2

        /**
         * -1 as an ARGB colour int is opaque white.
         */
        private const val WHITE = -1
        private const val DEFAULT_FOREGROUND = WHITE
    }
}
