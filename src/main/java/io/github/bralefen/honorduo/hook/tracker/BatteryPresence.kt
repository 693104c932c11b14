/*
 * Collects battery readings (plugged state, temperature, current, voltage, derived power and
 * thermal status), writes them into StatusState and redraws the SystemUI hosts when something
 * changed. start registers a battery-change receiver once and subscribes to screen and bar
 * visibility changes. Every visibility or config change leads to updateWatchdog on the main
 * looper, which works out which readouts are needed and schedules a repeating tick. Both the
 * receiver and the tick call refresh, which gathers the values and hands them to publish to
 * compare against the stored ones.
 */
package io.github.bralefen.honorduo.hook.tracker

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PowerManager

import io.github.bralefen.honorduo.hook.core.SystemUiHook
import io.github.bralefen.honorduo.hook.statusbar.StatusBarRowManager
import io.github.bralefen.honorduo.model.ModuleConfig
import io.github.bralefen.honorduo.model.StatusState

import kotlin.math.abs
import kotlin.math.roundToInt

object BatteryPresence {
    /**
     * All watchdog scheduling goes through this main-looper handler, so ticks and updateWatchdog
     * never run at the same time.
     */
    private val main = Handler(Looper.getMainLooper())
    private val batteryFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)

    private var appContext: Context? = null
    private var batteryManager: BatteryManager? = null
    private var powerManager: PowerManager? = null
    /**
     * Stays 0 until the first updateWatchdog, but the tick only reposts once readouts is non-null,
     * and that is set in the same step as the interval.
     */
    private var intervalMs = 0L
    /**
     * Null means nothing is polled and battery broadcasts are ignored.
     */
    internal var readouts: Readouts? = null

    /**
     * Stops itself by not reposting when there is no context, no readouts or no visible bar;
     * updateWatchdog removes pending posts before scheduling, so only one chain of ticks runs.
     */
    private val watchdogTick = object : Runnable {
        override fun run() {
            val context = appContext
            val needed = readouts
            if (context == null || needed == null || !barVisible()) {
                return
            }
            refresh(context, needed)
            main.postDelayed(this, intervalMs)
        }
    }

    data class Readouts(
        val power: Boolean,
        val temperature: Boolean,
        val thermalAlert: Boolean,
        val current: Boolean,
        val voltage: Boolean
    ) {
        /**
         * thermalAlert is left out because it is only ever true together with temperature.
         */
        fun needed(): Boolean = power || temperature || current || voltage
    }

    // The bar counts as visible only while the screen is on, the bar is shown and the status row is not suppressed.
    internal fun barVisible(): Boolean =
        ScreenStateTracker.isScreenOn() && BarVisibility.shown && !StatusBarRowManager.suppressed

    // Registers once; the application context is preferred when available.
    @Synchronized
    fun start(context: Context) {
        // A second call returns here without adding another receiver or listener pair.
        if (appContext != null) {
            return
        }
        val app = context.applicationContext ?: context
        appContext = app
        batteryManager = app.getSystemService(BatteryManager::class.java)
        powerManager = app.getSystemService(PowerManager::class.java)
        ScreenStateTracker.addListener { onVisibilityChanged() }
        BarVisibility.addListener { onVisibilityChanged() }

        // Refreshes with the captured application context, not the receiver's context.
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(receiverContext: Context, intent: Intent) {
                val needed = readouts
                if (needed == null || !barVisible()) {
                    return
                }
                refresh(app, needed, intent)
            }
        }
        // A failed registration is swallowed; the watchdog can still poll through the sticky
        // intent in refresh.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                app.registerReceiver(receiver, batteryFilter, Context.RECEIVER_EXPORTED)
            } else {
                @Suppress("UnspecifiedRegisterReceiverFlag")
                app.registerReceiver(receiver, batteryFilter)
            }
        } catch (t: RuntimeException) {
        }
        // Evaluates once right away so polling can begin without waiting for a listener event.
        onVisibilityChanged()
    }

    // The watchdog runs only while the bar is visible and at least one readout is configured.
    private fun updateWatchdog() {
        val context = appContext ?: return
        val appearance = ModuleConfig.appearance()
        // A disabled appearance is handled the same way as a hidden bar: readouts become null.
        val visible = barVisible() && appearance.enabled
        val temperature = appearance.perfTemp || appearance.hasRingPart(10)
        // takeIf turns a set of readouts that are all off into null, which stops polling.
        val needed = if (!visible) null else {
            Readouts(
                power = appearance.perfPower || appearance.perfRunning ||
                    appearance.hasRingPart(9) ||
                    appearance.hasRingPart(11),
                temperature = temperature,
                // The thermal warn flag needs the temperature readout and the temperature role colors.
                thermalAlert = temperature && appearance.roleColorsTemp,
                current = appearance.perfCurrent || appearance.hasRingPart(13),
                // Battery voltage-ring part also gets its readout from ACTION_BATTERY_CHANGED (EXTRA_VOLTAGE).
                voltage = appearance.perfVoltage || appearance.hasRingPart(14)
            ).takeIf { it.needed() }
        }
        // The refresh setting is clamped to 1..120 seconds, so 0 gives 1000 ms and 300 gives
        // 120000 ms.
        val newInterval = appearance.perfRefreshSec.coerceIn(1, 120) * 1000L
        // Data-class equality, so two identical flag sets count as unchanged.
        val sameReadouts = readouts == needed
        if (sameReadouts && intervalMs == newInterval) {
            return
        }
        readouts = needed
        intervalMs = newInterval
        main.removeCallbacks(watchdogTick)
        if (needed != null) {
            // When the readouts changed, the tick runs at once to fill the new values. When only
            // the interval changed, the values are current, so it waits one full interval.
            if (!sameReadouts) {
                main.post(watchdogTick)
            } else {
                main.postDelayed(watchdogTick, newInterval)
            }
        }
    }

    internal fun refresh(context: Context, needed: Readouts, batteryIntent: Intent? = null) {
        try {
            // Passing a null receiver only fetches the sticky battery intent; if none exists, this
            // refresh is skipped.
            val intent = batteryIntent
                ?: context.registerReceiver(null, batteryFilter)
                ?: return
            val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)
            // Counts as plugged when any power source is reported or the status is charging or
            // full.
            val plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0 ||
                status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL
            val temperatureC = if (needed.temperature) {
                // Int.MIN_VALUE marks a missing temperature; for example 367 tenths gives 36.7 and
                // rounds to 37.
                val tenths = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, Int.MIN_VALUE)
                // Round rather than truncate the tenths of a degree.
                if (tenths != Int.MIN_VALUE) {
                    (tenths / 10f).roundToInt()
                } else {
                    Int.MIN_VALUE
                }
            } else {
                Int.MIN_VALUE
            }
            // Voltage (EXTRA_VOLTAGE, mV) comes from the same battery intent that supplies the plugged
            // state and temperature; it backs both the power figure and the voltage readout itself.
            val voltageMv = if (needed.power || needed.voltage) intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) else 0
            // Current is read from the BatteryManager properties, not from the intent.
            val currentUa = if (needed.power || needed.current) currentNow(context) else Int.MIN_VALUE
            // Thermal status backs only the hot-zone warn flag.
            val thermalStatus = if (needed.thermalAlert) thermalStatus(context) else -1
            publish(
                charging = plugged,
                // Derived power readout (U x I) — see wattsOf; NaN when any input is missing.
                powerW = if (needed.power) wattsOf(currentUa, voltageMv) else Float.NaN,
                batteryTempC = temperatureC,
                thermalStatusValue = thermalStatus,
                currentUaValue = if (needed.current) currentUa else Int.MIN_VALUE,
                voltageMvValue = if (needed.voltage) voltageMv else 0
            )
        } catch (t: RuntimeException) {
        }
    }

    private fun currentNow(context: Context): Int {
        // Uses the manager cached by start, else looks one up; with neither, current counts as
        // missing.
        val manager = batteryManager ?: context.getSystemService(BatteryManager::class.java) ?: return Int.MIN_VALUE
        var value = Int.MIN_VALUE
        try {
            value = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW)
        } catch (t: RuntimeException) {
        }
        // 0 and Int.MIN_VALUE both count as unavailable, so the average current is tried. If it is
        // unusable too, the original 0 or Int.MIN_VALUE is returned, and 0 then yields 0 W rather
        // than NaN.
        if (value == Int.MIN_VALUE || value == 0) {
            var average = Int.MIN_VALUE
            try {
                average = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE)
            } catch (t: RuntimeException) {
            }
            if (average != Int.MIN_VALUE && average != 0) {
                return average
            }
        }
        return value
    }

    // Thermal status is a small integer class (NONE/LIGHT/MODERATE/SEVERE/...) — cheap to re-read on each refresh and compare.
    // -1 means "unknown" and suppresses the warn flag.
    private fun thermalStatus(context: Context): Int {
        return try {
            val manager = powerManager ?: context.getSystemService(PowerManager::class.java)
            // A null manager also maps to -1.
            manager?.currentThermalStatus ?: -1
        } catch (t: RuntimeException) {
            -1
        }
    }

    // Stores the new readouts and redraws the hosts only when a value or the battery-hot flag changed.
    private fun publish(
        charging: Boolean,
        powerW: Float,
        batteryTempC: Int,
        thermalStatusValue: Int,
        currentUaValue: Int,
        voltageMvValue: Int
    ) {
        // Old values are captured before they are overwritten so the change check can compare
        // them.
        val oldCharging = StatusState.sChargingAttached
        val oldPower = StatusState.sChargePowerW
        val oldTemp = StatusState.sBatteryTempC
        val oldCurrent = StatusState.sCurrentUa
        val oldVoltage = StatusState.sVoltageMv
        StatusState.sChargingAttached = charging
        StatusState.sChargePowerW = powerW
        StatusState.sBatteryTempC = batteryTempC
        // Thermal status is stored but is not one of the compared values below.
        StatusState.sThermalStatus = thermalStatusValue
        StatusState.sCurrentUa = currentUaValue
        StatusState.sVoltageMv = voltageMvValue
        // Re-derive the battery-hot flag against the configured temperature threshold.
        val hotZoneChanged = StatusState.updateBatteryHot(ModuleConfig.appearance().tempThreshold)
        // compareTo is used for power because it treats NaN as equal to NaN; with == a missing
        // power would count as a change on every refresh.
        if (oldCharging == charging &&
            oldPower.compareTo(powerW) == 0 &&
            oldTemp == batteryTempC &&
            oldCurrent == currentUaValue &&
            oldVoltage == voltageMvValue &&
            !hotZoneChanged
        ) {
            return
        }
        SystemUiHook.invalidateHosts()
    }

    fun onConfigChanged() {
        // Before start there is no context and no watchdog to adjust.
        if (appContext == null) return
        // Posted so updateWatchdog runs on the main looper like the ticks do.
        main.post {
            updateWatchdog()
            // A changed temperature threshold is applied without waiting for the next watchdog tick.
            if (readouts?.thermalAlert == true &&
                StatusState.updateBatteryHot(ModuleConfig.appearance().tempThreshold)
            ) {
                SystemUiHook.invalidateHosts()
            }
        }
    }

    fun onVisibilityChanged() {
        // Already on the main looper, so the update runs inline instead of waiting for a post.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            updateWatchdog()
        } else {
            main.post { updateWatchdog() }
        }
    }

    // Power in watts from the battery voltage (mV) and current. Only the current's magnitude is used,
    // since its sign merely gives the direction. A magnitude above 10000 is taken as uA, anything
    // at or below it as mA.
    private fun wattsOf(currentUa: Int, voltageMvValue: Int): Float {
        // A missing current or a non-positive voltage gives NaN, which publish stores as the power
        // value.
        if (currentUa == Int.MIN_VALUE || voltageMvValue <= 0) {
            return Float.NaN
        }
        val magnitude = abs(currentUa).toFloat()
        // Example: -1500000 has magnitude 1.5e6, above 10000, so it becomes 1500 mA; with 4000 mV
        // that is 4.0 × 1.5 = 6.0 W. A raw 1500 is taken as mA and also gives 6.0 W.
        val milliAmps = if (magnitude > 10_000f) magnitude / 1_000f else magnitude
        return voltageMvValue / 1_000f * milliAmps / 1_000f
    }
}
