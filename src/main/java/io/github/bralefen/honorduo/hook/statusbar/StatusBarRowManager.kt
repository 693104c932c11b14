/*
 * Tracks every status-bar row that has a battery view and layers custom views into that battery's
 * parent: a glyph that replaces the battery, an upright battery, a signal icon, a network-type
 * label and text readouts for power, temperature, current, voltage, frame rate, signal and
 * Bluetooth battery. register finds the battery, wraps the row in a Row that holds those views and
 * posts syncRow. syncRow reads ModuleConfig.appearance() and then mounts, sizes, tints and orders
 * the views, or tears them down. Rows live in ROWS, guarded by that list's own lock and read
 * through snapshot copies, while per-row flags merge repeated posted syncs into one. Visibility
 * listeners, the suppressed flag and screen-state callbacks feed BarVisibility, and a per-row
 * runnable nudges the views every 30 seconds against burn-in.
 */
package io.github.bralefen.honorduo.hook.statusbar

import android.content.res.Resources
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import io.github.bralefen.honorduo.hook.core.Refl
import io.github.bralefen.honorduo.hook.core.StatusBarHeightHook
import io.github.bralefen.honorduo.hook.core.SystemBarHook
import io.github.bralefen.honorduo.hook.core.SystemUiHook
import io.github.bralefen.honorduo.hook.tracker.BarVisibility
import io.github.bralefen.honorduo.hook.tracker.BatteryPresence
import io.github.bralefen.honorduo.hook.tracker.ScreenStateTracker
import io.github.bralefen.honorduo.model.Decor
import io.github.bralefen.honorduo.model.ModuleConfig
import io.github.bralefen.honorduo.model.SignalActivity
import io.github.bralefen.honorduo.model.StatusAppearance
import io.github.bralefen.honorduo.model.StatusState
import io.github.bralefen.honorduo.ui.render.GlyphInk
import io.github.bralefen.honorduo.ui.render.IconZones
import io.github.bralefen.honorduo.ui.render.OutSignalRenderer
import io.github.bralefen.honorduo.ui.render.StatusIconPalette
import io.github.bralefen.honorduo.ui.render.geometry.IconGeometry
import io.github.bralefen.honorduo.ui.view.GlyphView
import io.github.bralefen.honorduo.ui.view.OutSignalView
import io.github.bralefen.honorduo.ui.view.OutTypeLabel
import io.github.bralefen.honorduo.ui.view.PerfLabel
import io.github.bralefen.honorduo.ui.view.StandaloneBatteryView
import java.lang.reflect.Field
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

internal object StatusBarRowManager {
    /**
     * Readout entry built by syncPerfReadouts. part is the number handed to
     * appearance.readoutOnLeft to choose between left and stacked placement, text is the exact
     * string shown, and isHighTemp asks applyReadoutGroup to paint that text in the
     * high-temperature warning color.
     */
    class ActivePerfItem(val part: Int, val text: String, val isHighTemp: Boolean = false)

    @JvmStatic fun perfItemText(item: ActivePerfItem): String = item.text

    /**
     * Per-row record. row is the registered bar view, container is the battery's parent where
     * custom views are inserted, battery is the native view they are anchored to, and state is the
     * StatusState built from that battery. Each sync checks the parent of a nullable view field
     * before reusing it, so a view that was detached elsewhere is recreated instead.
     */
    class Row(
        val row: ViewGroup,
        val container: ViewGroup,
        val battery: View,
        val state: StatusState
    ) {
        var glyph: GlyphView? = null
        var signal: OutSignalView? = null
        var perf: PerfLabel? = null
        var leftReadouts: LinearLayout? = null
        var fps: PerfLabel? = null
        var type: OutTypeLabel? = null
        var verticalBattery: StandaloneBatteryView? = null
        var bar: BatteryBar? = null
        /**
         * Int.MIN_VALUE means no key has been recorded yet, so the first syncRow with a glyph
         * always requests a re-measure; unmountGlyph sets the field back to this value.
         */
        var lastMeasureKey = Int.MIN_VALUE
        /**
         * Last capsule bound written by checkCapsuleAvoidance, or -1 before any check; 0 means no
         * capsule covers the row.
         */
        var lastAvoidBound = -1
        var nativeBatteryTint = 0
        /**
         * Counts burn-in steps; applyBurnInStep takes it modulo BURN_IN_CELLS.size to pick the
         * next offset.
         */
        var burnInIndex = 0
        /**
         * Copy of the outOrder last applied by reorderOutViews. A null value forces the next
         * reorder, which is why every insertion of a new out view resets it.
         */
        var outOrderApplied: IntArray? = null
        /**
         * Set while a requestSync post is pending, so repeated requests collapse into one syncRow.
         */
        var syncPosted = false
        /**
         * Kept so that drop can unregister exactly the listeners that watchVisibility added.
         */
        var attachListener: View.OnAttachStateChangeListener? = null
        var layoutListener: View.OnLayoutChangeListener? = null
        var windowVisibilityListener: ViewTreeObserver.OnWindowVisibilityChangeListener? = null

        /**
         * Self-rescheduling shift. It stops without rescheduling when the screen is off, because
         * onScreenStateChanged posts it again later. When anti burn-in is off it clears the
         * offsets and stops. Otherwise it moves the views only while the bar is shown, but keeps
         * ticking either way. Calling removeCallbacks before postDelayed keeps at most one copy
         * pending.
         */
        val burnInTask = object : Runnable {
            override fun run() {
                if (!ScreenStateTracker.isScreenOn) return
                if (!ModuleConfig.appearance().antiBurnIn) {
                    resetBurnIn(this@Row)
                    return
                }
                if (BarVisibility.shown) applyBurnInStep(this@Row)
                row.removeCallbacks(this)
                if (ScreenStateTracker.isScreenOn) row.postDelayed(this, BURN_IN_INTERVAL_MS)
            }
        }
    }

    /**
     * Delay between burn-in steps, and also the wait before the first step after a sync or after
     * the screen turns on.
     */
    private const val BURN_IN_INTERVAL_MS = 30_000L

    // Offsets in dp cycled through to shift icons against burn-in.
    private val BURN_IN_CELLS = arrayOf(
        Pair(0, 0), Pair(1, 0), Pair(1, 1), Pair(0, 1), Pair(-1, 1),
        Pair(-1, 0), Pair(-1, -1), Pair(0, -1), Pair(1, -1)
    )

    /**
     * Registered rows. Every access takes this list's lock, and callers that iterate use snapshot
     * so that view work runs outside the lock.
     */
    private val ROWS = ArrayList<Row>()

    /**
     * Used by levelOfCard. The first pattern reads a digit from five-step icon names; the second
     * reads one from other signal names and is tried only when the first finds nothing.
     */
    private val REGEX_FIVE = Regex("(?:five|5bars|5)_(\\d)")
    private val REGEX_SIGNAL = Regex("signal.*_(\\d)")

    /**
     * Reflected handles filled in by initFields and read by checkCapsuleAvoidance, whose safe
     * casts turn any non-Boolean or non-Number result into false or 0.
     */
    @Volatile
    private var sIsCapsuleShownField: Field? = null

    @Volatile
    private var sIsColoredCapsuleShownField: Field? = null

    @Volatile
    private var sCapsuleRightField: Field? = null

    /**
     * Set while one Bluetooth redraw is queued on the main looper, so a burst of
     * invalidateBluetooth calls costs a single pass.
     */
    @Volatile
    private var btRedrawPosted = false

    /**
     * Readout lines are joined with this character, and perfLines counts it to learn how many
     * lines perfTextSize must fit.
     */
    private const val PERF_BREAK: Char = '\n'
    /**
     * Base readout size in dp before appearance.perfFit() scales it. PERF_MIN_SIZE_RATIO sets the
     * floor as a fraction of this base, so fitting never shrinks text below 60 percent of it.
     */
    private const val PERF_TEXT_BASE_DP = 7.8f
    private const val PERF_MIN_SIZE_RATIO = 0.6f

    /**
     * One shared Paint used only to measure line heights; perfLineHeight overwrites its typeface
     * and text size on every call.
     */
    private val PERF_PROBE = Paint()

    /**
     * When true, the module's views are hidden but not removed (see the suppressed branch of
     * syncRow). Writes from other threads are re-posted to the main looper. Writing the current
     * value again returns early, so the full resync below runs only on a real change.
     */
    @Volatile
    var suppressed = false
        set(value) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                Handler(Looper.getMainLooper()).post { suppressed = value }
                return
            }
            if (field == value) return
            field = value
            io.github.bralefen.honorduo.hook.statusbar.NotificationDecor.configure(value)
            // After NotificationDecor receives the new value, every row is synced, laid out and
            // redrawn. Then native icon visibility is set to the opposite of suppressed, and the
            // battery-presence and data-activity trackers are notified.
            snapshot().forEach { row ->
                syncRow(row)
                row.row.requestLayout()
                row.row.invalidate()
            }
            StatusBarIconManager.applyIconVisibility(skipRows = !value)
            BatteryPresence.onVisibilityChanged()
            StatusState.onDataActivityDemandChanged()
        }

    /**
     * Calling this twice for the same row has no effect. A row whose battery view cannot be
     * resolved, or whose battery has no ViewGroup parent, is never registered. The first sync is
     * posted so that it runs on the view's UI thread after the current work finishes.
     */
    fun register(row: ViewGroup) {
        if (find(row) != null) return
        val battery = idView(row, "battery") ?: return
        val container = battery.parent as? ViewGroup ?: return
        val item = Row(row, container, battery, StatusState(battery))
        synchronized(ROWS) { ROWS.add(item) }
        watchVisibility(row, item)
        row.post { syncRow(item) }
    }

    /**
     * Matches by identity, so a different view that merely equals this one is not found.
     */
    fun find(row: ViewGroup): Row? = synchronized(ROWS) { ROWS.firstOrNull { it.row === row } }

    fun rowOfBattery(battery: View): Row? = synchronized(ROWS) { ROWS.firstOrNull { it.battery === battery } }

    fun rowsCount(): Int = synchronized(ROWS) { ROWS.size }

    fun snapshot(): List<Row> = synchronized(ROWS) { ArrayList(ROWS) }

    /**
     * Null when no row is registered.
     */
    fun firstRowResources(): Resources? = snapshot().firstOrNull()?.row?.resources

    /**
     * Repaint path for state changes. With the bar hidden or suppressed it only flags a repaint
     * for later. Otherwise each row re-reads its state, and the signal, type and readout views are
     * refreshed only when the appearance uses them, before tint and capsule width are updated.
     */
    fun invalidateAll() {
        if (!BarVisibility.shown || suppressed) {
            SystemUiHook.markRepaintPending()
            return
        }
        val appearance = ModuleConfig.appearance()
        snapshot().forEach { row ->
            row.state.refresh()
            if (appearance.stackedOut() && (row.signal != null)) syncSignal(row, appearance)
            if (appearance.standaloneType() || row.type != null) syncType(row, appearance)
            if (appearance.perfPairShown()) syncPerfReadouts(row, appearance)
            refreshTint(row)
            row.glyph?.refreshCapsuleWidth()
            row.row.invalidate()
        }
    }

    /**
     * The synchronized flag keeps only one redraw post in flight. The flag is cleared at the start
     * of that post, so changes that arrive during the redraw schedule another one. Readouts are
     * rebuilt only when a Bluetooth item can appear: either perfBt is on, or ring part 16 is
     * configured while the glyph is off.
     */
    fun invalidateBluetooth() {
        if (!BarVisibility.shown || suppressed) {
            SystemUiHook.markRepaintPending()
            return
        }
        synchronized(this) {
            if (btRedrawPosted) return
            btRedrawPosted = true
        }
        Handler(Looper.getMainLooper()).post {
            synchronized(this) { btRedrawPosted = false }
            val appearance = ModuleConfig.appearance()
            if (appearance.enabled) {
                val perfBtActive = appearance.perfBt || (!appearance.glyph && appearance.hasRingPart(16))
                snapshot().forEach { row ->
                    if (perfBtActive) syncPerfReadouts(row, appearance)
                    row.glyph?.invalidate()
                    row.row.invalidate()
                }
            }
        }
    }

    fun invalidateSignalActivity() {
        snapshot().forEach { row -> row.signal?.invalidate() }
    }

    /**
     * Screen off cancels the burn-in task of every row. Screen on restarts it only for rows that
     * are shown while the module and anti burn-in are enabled, then recomputes bar visibility and
     * repaints.
     */
    fun onScreenStateChanged(on: Boolean) {
        if (!on) {
            snapshot().forEach { row -> row.row.removeCallbacks(row.burnInTask) }
            return
        }
        val appearance = ModuleConfig.appearance()
        snapshot().forEach { row ->
            if (appearance.enabled && appearance.antiBurnIn && row.row.isShown) {
                row.row.removeCallbacks(row.burnInTask)
                row.row.postDelayed(row.burnInTask, BURN_IN_INTERVAL_MS)
            }
        }
        refreshShown()
        invalidateAll()
    }

    /**
     * Unlike requestSync, this posts one unconditional full sync per row, even while hidden or
     * suppressed, and it configures NotificationDecor first.
     */
    fun syncAll(appearance: StatusAppearance = ModuleConfig.appearance()) {
        io.github.bralefen.honorduo.hook.statusbar.NotificationDecor.configure(suppressed)
        snapshot().forEach { row ->
            row.row.post {
                syncRow(row)
                row.row.requestLayout()
                row.row.invalidate()
            }
        }
    }

    /**
     * Coalescing sync request. While the bar is hidden the work is deferred as a pending repaint;
     * while suppressed only a redraw happens; otherwise at most one syncRow is queued per row at a
     * time.
     */
    fun requestSync(row: Row) {
        if (!BarVisibility.shown) {
            SystemUiHook.markRepaintPending()
            return
        }
        if (suppressed) {
            row.row.invalidate()
            return
        }
        synchronized(row) {
            if (row.syncPosted) return
            row.syncPosted = true
        }
        row.row.post {
            synchronized(row) { row.syncPosted = false }
            syncRow(row)
        }
    }

    /**
     * BarVisibility.update is only ever called on the main looper; calls from other threads are
     * re-posted there.
     */
    fun refreshShown() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { refreshShown() }
            return
        }
        BarVisibility.update(anyRowShown())
    }

    /**
     * True when at least one registered row is shown; with no rows registered the bar counts as
     * hidden.
     */
    private fun anyRowShown(): Boolean {
        val rows = snapshot()
        if (rows.isEmpty()) return false
        return rows.any { it.row.isShown }
    }

    /**
     * Brings one row fully in line with the current appearance, and the order of steps matters.
     * resolveIds runs first because later lookups read StatusBarIconManager ids. The glyph and the
     * battery icon are settled before the out views, because insertBefore anchors on them. Scale
     * and spacing run last, over the final set of children. The burn-in task is always cancelled
     * and posted again, so each sync restarts its 30 second wait.
     */
    fun syncRow(row: Row) {
        val appearance = ModuleConfig.appearance()
        StatusBarIconManager.resolveIds(row.row.resources)
        // Battery data is refreshed only when the bar or the charge colors will use it.
        if (appearance.enabled && !suppressed &&
            (appearance.decor.on(Decor.Bar) || appearance.decor.on(Decor.ChargeColors))
        ) {
            row.state.refreshBattery()
        }
        // The battery bar exists only while the module is enabled, Decor.Bar is on and the row is
        // not suppressed. In every other case it is removed and dropped, so enabling it again
        // rebuilds it.
        if (appearance.enabled && appearance.decor.on(Decor.Bar) && !suppressed) {
            if (row.bar == null) row.bar = BatteryBar.from(row.row)
        } else {
            row.bar?.remove()
            row.bar = null
        }
        // Module disabled: every custom view is removed, and native tint, scale, spacing and
        // battery visibility are restored, so no view added by this class stays in the tree.
        if (!appearance.enabled) {
            SystemBarHook.updateNativeBatteryTint(row, 0)
            unmountGlyph(row)
            unmountOutViews(row)
            removeBatteryIcon(row)
            StatusBarIconScale.applyGroups(row.row, row.container, 1f)
            StatusIconSpacing.applyRight(row.container, 0)
            StatusIconSpacing.applyLeft(row.row, 0)
            StatusBarIconManager.release(row.battery)
            return
        }
        // Suppressed: the custom views stay attached but GONE, so lifting suppression only has to
        // show them again, while the native layout goes back to scale 1 and zero spacing.
        if (suppressed) {
            SystemBarHook.updateNativeBatteryTint(row, 0)
            hideAll(row)
            StatusBarIconScale.restore(row.battery)
            row.glyph?.let { StatusBarIconScale.restore(it) }
            StatusBarIconScale.applyGroups(row.row, row.container, 1f)
            StatusIconSpacing.applyRight(row.container, 0)
            StatusIconSpacing.applyLeft(row.row, 0)
            StatusBarIconManager.release(row.battery)
            return
        }
        // The glyph is needed when it draws the battery indicator, when any ring zone has parts,
        // or when rect is on and signalDots() is true. Otherwise it is removed even if the glyph
        // style is selected.
        val showGlyph = appearance.showBatteryIndicator ||
            appearance.ringZones.any { it.isNotEmpty() } ||
            (appearance.rect && appearance.signalDots())
        if (appearance.glyph && showGlyph) {
            mountGlyph(row)
            row.glyph?.visibility = View.VISIBLE
            StatusBarIconManager.hide(row.battery)
        } else {
            unmountGlyph(row)
            // Not while the custom battery stands: settle hides the stock one beside it again.
            if (appearance.showBatteryIndicator && !appearance.drawsCustomBattery()) StatusBarIconManager.release(row.battery)
        }
        // This runs after the branch above, so a disabled battery indicator wins over the release
        // in the else branch.
        if (!appearance.showBatteryIndicator) StatusBarIconManager.hide(row.battery)
        syncBatteryIcon(row, appearance)
        StatusBarIconManager.settle(row.container, appearance)
        syncOutViews(row)
        StatusBarIconScale.applyGroups(row.row, row.container, appearance.statusIconScale)
        row.glyph?.let { StatusBarIconScale.apply(it, appearance.statusIconScale) }
        StatusIconSpacing.applyRight(row.container, appearance.statusRightIconSpacing)
        StatusIconSpacing.applyLeft(row.row, appearance.statusLeftIconSpacing, row.leftReadouts)
        refreshTint(row)
        // Only a change in the settings folded into measureKey triggers a glyph re-measure; color
        // or text changes alone do not.
        val key = measureKey(appearance)
        if (row.lastMeasureKey != key) {
            row.lastMeasureKey = key
            row.glyph?.requestLayout()
        }
        row.row.removeCallbacks(row.burnInTask)
        if (appearance.antiBurnIn) row.row.postDelayed(row.burnInTask, BURN_IN_INTERVAL_MS) else resetBurnIn(row)
    }

    /**
     * Used by the suppressed path. Views are hidden rather than detached, and their references are
     * kept.
     */
    private fun hideAll(row: Row) {
        row.glyph?.visibility = View.GONE
        row.verticalBattery?.visibility = View.GONE
        row.signal?.visibility = View.GONE
        row.perf?.visibility = View.GONE
        row.fps?.visibility = View.GONE
        row.leftReadouts?.visibility = View.GONE
        row.type?.visibility = View.GONE
    }

    /**
     * Chooses between the native battery, tinted and scaled, and a StandaloneBatteryView. The
     * custom view is used only when the appearance draws its own battery and the level is known
     * (0..100); a level below 0 triggers one refresh first.
     */
    private fun syncBatteryIcon(row: Row, appearance: StatusAppearance) {
        if (appearance.drawsCustomBattery() && row.state.level < 0) {
            row.state.refresh()
        }
        val customBattery = appearance.drawsCustomBattery() && row.state.level in 0..100
        // Tint applies only to a native battery shown without the glyph. The first non-null of
        // charge color, preset color and the fixed constant is used, and 0 is passed when none
        // applies.
        val nativeBatteryTint = if (appearance.enabled && !appearance.glyph &&
            appearance.showBatteryIndicator && !customBattery
        ) {
            StatusIconPalette.chargeColor(appearance, row.state.chargeMode, row.state.level, row.state.low, row.state.powerSave)
                ?: StatusIconPalette.presetColor(appearance.batteryIconColor)
                ?: if (appearance.batteryGreenAbove20) 0xFF35C759.toInt() else 0
        } else {
            0
        }
        SystemBarHook.updateNativeBatteryTint(row, nativeBatteryTint)
        // batteryIconScale is a percentage: 120 with a statusIconScale of 1.0 gives a factor of
        // 1.2.
        val factor = appearance.batteryIconScale / 100f * appearance.statusIconScale
        val density = row.row.resources.displayMetrics.density
        val statusBarHeight = barHeight(row.row)
        if (!customBattery) {
            removeVerticalBattery(row)
            val battery = row.battery
            val measuredHeight = battery.measuredHeight
            // The native battery may not grow past the bar height. With a 72px measured battery in
            // an 80px bar, batteryScale is about 1.11, so a factor of 1.2 is capped at 1.11.
            // Before the first measure, when the height is 0, the cap falls back to the factor
            // itself.
            val batteryScale = if (measuredHeight > 0 && statusBarHeight > 0) {
                statusBarHeight.toFloat() / measuredHeight
            } else {
                factor
            }
            val scale = if (!appearance.glyph && appearance.showBatteryIndicator && factor != 1f) {
                min(factor, batteryScale)
            } else {
                1f
            }
            StatusBarIconScale.apply(battery, scale)
            return
        }
        StatusBarIconScale.restore(row.battery)
        // The standalone view is reused while it is still in the container. Otherwise any stale
        // copy is detached and a new one is placed before the glyph or battery, and
        // outOrderApplied is reset.
        val verticalBattery = inRow(row, row.verticalBattery) ?: StandaloneBatteryView(row.row.context).also {
            remove(row, row.verticalBattery)
            row.verticalBattery = null
            insertBefore(row, it)
            row.verticalBattery = it
            row.outOrderApplied = null
        }
        verticalBattery.setVertical(appearance.batteryIconVertical)
        verticalBattery.setGreenAbove20(appearance.batteryGreenAbove20)
        verticalBattery.setIconColor(appearance.batteryIconColor)
        // Height before capping: at density 3 and factor 1 this is 56.16px. The width below keeps
        // the same 15 to 23.4 ratio, giving 36px, and both values are rounded.
        var sizePx = density * 18.720001f * factor
        val actualHeight = row.container.height.takeIf { it > 0 } ?: statusBarHeight
        // When both heights are positive the smaller one is used; otherwise the larger one, so a
        // value of 0 or less never wins. When neither height is known, no cap applies.
        val maxHeight = when {
            statusBarHeight <= 0 || actualHeight <= 0 -> maxOf(statusBarHeight, actualHeight)
            else -> minOf(statusBarHeight, actualHeight)
        }
        if (maxHeight > 0) sizePx = minOf(sizePx, maxHeight.toFloat())
        val intrinsicWidth = 15.0f * sizePx / 23.4f
        val params = verticalBattery.layoutParams as? LinearLayout.LayoutParams
        val width = intrinsicWidth.roundToInt()
        val height = sizePx.roundToInt()
        // Layout params are replaced only on a real change, so an unchanged sync does not trigger
        // a relayout.
        if (params == null || params.width != width || params.height != height || params.gravity != Gravity.CENTER_VERTICAL) {
            (params ?: LinearLayout.LayoutParams(width, height)).also {
                it.width = width
                it.height = height
                it.gravity = Gravity.CENTER_VERTICAL
                verticalBattery.layoutParams = it
            }
        }
        verticalBattery.visibility = View.VISIBLE
    }

    /**
     * Bar height in pixels, taken first from the height hook, then from the platform
     * status_bar_height dimension, and finally from the row's current height, which is 0 before
     * layout.
     */
    private fun barHeight(row: View): Int {
        val current = StatusBarHeightHook.INSTANCE.currentHeight(row.context)
        if (current != null) return current.toInt()
        val resources = row.resources
        val id = Refl.resId(resources, "status_bar_height", "dimen", "android")
        if (id > 0) return resources.getDimensionPixelSize(id)
        return row.height
    }

    private fun removeBatteryIcon(row: Row) {
        removeVerticalBattery(row)
        StatusBarIconScale.restore(row.battery)
    }

    /**
     * outOrderApplied is cleared so the next reorder runs, because insertBefore anchored on this
     * view while it existed.
     */
    private fun removeVerticalBattery(row: Row) {
        val verticalBattery = row.verticalBattery ?: return
        remove(row, verticalBattery)
        row.verticalBattery = null
        row.outOrderApplied = null
    }

    /**
     * State is refreshed only if some out view reads it. Only parts listed in outOrder are synced
     * here: 1 is the signal icon, 2 the readouts and 3 the type label.
     */
    private fun syncOutViews(row: Row) {
        val appearance = ModuleConfig.appearance()
        if (appearance.stackedOut() || appearance.perfPairShown() || appearance.typeOutOfRing) row.state.refresh()
        appearance.outOrder.forEach { part ->
            when (part) {
                1 -> syncSignal(row, appearance)
                2 -> syncPerfReadouts(row, appearance)
                3 -> syncType(row, appearance)
            }
        }
        reorderOutViews(row, appearance)
    }

    /**
     * Walks outOrder backwards, removing each view and reinserting it directly before the anchor
     * (glyph, upright battery or native battery), so the first entry ends up nearest the anchor.
     * With order [1, 2, 3] the container then reads type, perf, fps, signal, anchor. fps is
     * reinserted right after perf so the pair stays together. Views that are not in the container
     * are skipped.
     */
    private fun reorderOutViews(row: Row, appearance: StatusAppearance) {
        val order = appearance.outOrder
        val applied = row.outOrderApplied
        if (applied != null && applied.contentEquals(order)) return
        row.outOrderApplied = order.copyOf()
        order.reversed().forEach { part ->
            val view: View = when (part) {
                1 -> row.signal
                2 -> row.perf
                3 -> row.type
                else -> null
            } ?: return@forEach
            if (view.parent != row.container) return@forEach
            val fps = if (part == 2) row.fps else null
            if (fps?.parent == row.container) row.container.removeView(fps)
            row.container.removeView(view)
            insertBefore(row, view)
            fps?.let { insertBefore(row, it) }
        }
    }

    /**
     * Removed when out-of-ring signal is off, or in screenshot mode while airplane mode is on.
     * Otherwise the view is reused or created, its levels and type labels are filled in, and it is
     * sized to fit the row.
     */
    private fun syncSignal(row: Row, appearance: StatusAppearance) {
        if (!appearance.stackedOut() || (appearance.screenshotSignal && StatusState.airplaneMode())) {
            remove(row, row.signal)
            row.signal = null
            return
        }
        val density = row.row.resources.displayMetrics.density
        val view = inRow(row, row.signal) ?: run {
            remove(row, row.signal)
            OutSignalView(row.row.context).also {
                insertBefore(row, it)
                row.outOrderApplied = null
            }
        }
        row.signal = view
        if (appearance.screenshotSignal) view.translationY = 0f
        view.setHost(row.state)

        var rowHeight = row.row.height
        val levels = IntArray(2)
        // levels[0] holds the primary bar count and levels[1] the second SIM, where -1 means none.
        // The renderer fills them from state, and readable native bars then replace them.
        OutSignalRenderer.outSignalLevels(appearance.dataSimOnly, row.state.mobileLevel, row.state.slotLevels, StatusState.sDataSlot, row.state.sims, levels)
        val nativeBars = nativeSlotLevels(row.container)
        if (nativeBars != null && nativeBars.size >= 2) {
            // In data-SIM mode only the native level of the active slot is used, if that index
            // exists, and the second slot is blanked.
            if (appearance.dataSimOnly) {
                val active = StatusState.sDataSlot
                if (active in nativeBars.indices) levels[0] = nativeBars[active]
                levels[1] = -1
            } else {
                levels[0] = nativeBars[0]
                levels[1] = nativeBars[1]
            }
        }
        // The second SIM is dropped when hideSim2 is set in screenshot mode, or when showSim2 is
        // off otherwise.
        if (levels[1] >= 0 && if (appearance.screenshotSignal) appearance.hideSim2 else !appearance.showSim2) {
            levels[1] = -1
        }

        val fallbackType = StatusState.sMobileType.ifEmpty { null }
        // The primary slot follows the data slot, clamped to the slot-type indices. Unless
        // data-SIM mode is on, it becomes slot 0 whenever both SIMs are shown or slot 0 has a
        // level.
        var primarySlot = StatusState.sDataSlot.coerceIn(0, row.state.slotTypes.size - 1)
        val dualShown = levels[1] >= 0
        if (!appearance.dataSimOnly && (dualShown || row.state.slotLevels[0] >= 0)) primarySlot = 0
        // With typeHideOnWifi set, any Wi-Fi level of 1 or more removes both type labels. An empty
        // slot type falls back to the global mobile type, or to null if that is empty too.
        val showType = !appearance.typeHideOnWifi || row.state.wifiLevel < 1
        view.type = if (showType) row.state.slotTypes[primarySlot].ifEmpty { fallbackType } else null
        view.type2 = if (showType && dualShown && !appearance.dataSimOnly) {
            row.state.slotTypes[1].ifEmpty { fallbackType }
        } else {
            null
        }
        view.activityRow = SignalActivity.row(appearance.screenshotSignal && StatusState.sMobileDataEnabled, StatusState.sDataSlot, primarySlot, dualShown)
        // Negative primary levels are drawn as 0 bars; dots keeps the raw value, which is -1 when
        // the second SIM is not shown.
        view.bars = max(0, levels[0])
        view.dots = levels[1]

        // Height is the renderer's height times the icon scale, at least 1px, then capped at the
        // row height minus 4dp; in an 80px row at density 3 the cap is 68px. The row height used
        // is the smaller of the row and bar heights, or the bar height before layout.
        var iconHeight = (OutSignalRenderer.outSignalHeight(appearance, appearance.outSignalSize, density, dualShown) * appearance.statusIconScale)
            .roundToInt()
            .coerceAtLeast(1)
        val barHeight = barHeight(row.row)
        if (rowHeight > 0 && barHeight > 0) {
            rowHeight = min(rowHeight, barHeight)
        } else if (rowHeight <= 0) {
            rowHeight = barHeight
        }
        if (rowHeight > 0) {
            val maxHeight = (rowHeight - 4f * density).toInt()
            if (maxHeight > 0) iconHeight = min(iconHeight, maxHeight)
        }
        val width = OutSignalRenderer.outSignalWidth(iconHeight, appearance, view.type, view.type2, dualShown)
        // A margin outside 0..16 dp falls back to 2 dp.
        size(view, width, iconHeight, appearance.outSignalMargin.takeIf { it in 0..16 } ?: 2, 0, density)
        view.visibility = View.VISIBLE
        StatusBarIconManager.release(view)
    }

    /**
     * Native bar levels of the first two cards in the mobile group, looked up in the row and then
     * in the status contents. Returns null when ids are unresolved, when fewer than two cards
     * exist, or when any card's level is unreadable, so callers keep the renderer's values.
     */
    private fun nativeSlotLevels(row: View): IntArray? {
        if (!StatusBarIconManager.idsResolved || StatusBarIconManager.mobileGroupId == 0) return null
        val group = row.findViewById<ViewGroup>(StatusBarIconManager.mobileGroupId)
            ?: StatusBarIconManager.getContentsViewGroup()?.findViewById<ViewGroup>(StatusBarIconManager.mobileGroupId)
            ?: return null
        val visible = min(group.childCount, 2)
        if (visible < 2) return null
        val levels = IntArray(visible)
        for (i in 0 until visible) {
            val card = group.getChildAt(i) as? ViewGroup ?: return null
            levels[i] = levelOfCard(card) ?: return null
        }
        return levels
    }

    /**
     * Finds the card's signal resource id from the public iconId field of the icon drawable, or
     * else from the card's mMobileStrengthId field; reflection failures count as 0. The entry name
     * of that id is then parsed into 0..4. Returns null when there is no id or no digit.
     */
    private fun levelOfCard(card: ViewGroup): Int? {
        val signalView = if (StatusBarIconManager.mobileSignalId != 0) {
            card.findViewById<View>(StatusBarIconManager.mobileSignalId)
        } else {
            null
        }
        var level = (signalView as? ImageView)?.drawable?.let { drawable ->
            runCatching {
                drawable.javaClass.getField("iconId").getInt(drawable)
            }.getOrDefault(0)
        } ?: 0
        if (level <= 0) {
            level = runCatching {
                card.javaClass.getField("mMobileStrengthId").getInt(card)
            }.getOrDefault(0)
        }
        if (level > 0) {
            val name = runCatching {
                card.resources.getResourceEntryName(level)
            }.getOrNull()
            if (name != null) {
                if (name.contains("signal_null")) return 0
                // Five-step icon names are taken as is, four-step ones are scaled to five; both end up in 0..4.
                val five = REGEX_FIVE.find(name)
                // Five-step 3 becomes (3*4+2)/5 = 2. A four-step 4 first becomes (4*5+2)/4 = 5,
                // then (5*4+2)/5 = 4. A level of 0 stays 0 on either path.
                val fiveLevel = if (five != null) {
                    five.groupValues[1].toIntOrNull()
                } else {
                    REGEX_SIGNAL.find(name)?.groupValues?.get(1)?.toIntOrNull()?.let { (it * 5 + 2) / 4 }
                }
                if (fiveLevel != null) return ((fiveLevel * 4 + 2) / 5).coerceIn(0, 4)
            }
        }
        return null
    }

    /**
     * Removed in airplane mode, or when the standalone type is off, and the native type icons are
     * given back, unless the glyph's ring draws the type (ownsType). Otherwise native types are
     * treated as covered whenever this label has text or Wi-Fi hides it. The label is hidden rather
     * than removed while the type is empty or hidden by Wi-Fi.
     */
    private fun syncType(row: Row, appearance: StatusAppearance) {
        if (!appearance.standaloneType() || StatusState.airplaneMode()) {
            StatusBarIconManager.settleNativeTypes(row.container, appearance.glyph && appearance.ownsType())
            remove(row, row.type)
            row.type = null
            return
        }
        val density = row.row.resources.displayMetrics.density
        val view = inRow(row, row.type) ?: run {
            remove(row, row.type)
            OutTypeLabel(row.row.context).also {
                insertBefore(row, it)
                row.outOrderApplied = null
            }
        }
        row.type = view
        view.setHost(row.state)
        val type = row.state.mobileType
        val hide = appearance.typeHideOnWifi && row.state.wifiLevel >= 1
        StatusBarIconManager.settleNativeTypes(row.container, hide || type.isNotEmpty())
        if (type.isEmpty() || hide) {
            StatusBarIconManager.hide(view)
            return
        }
        // Text is rebuilt only when the type or suffix scale changes, so an unchanged label keeps
        // its existing spans.
        if (type != view.text.toString() || view.suffixScale != appearance.typeSuffixScale) {
            applyOutTypeText(view, type, appearance.typeSuffixScale)
        }
        applyTypeface(view, appearance.typeWeight)
        // Size is rounded to whole pixels and set only when it changes.
        val textSize = (appearance.outTypeSize * density * appearance.statusIconScale).roundToInt().toFloat()
        if (view.textSize != textSize) view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        view.setTextColor(row.state.foreground())
        size(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, appearance.outSignalMargin, 0, density)
        view.visibility = View.VISIBLE
        StatusBarIconManager.release(view)
    }

    /**
     * Builds every readout that is enabled, has data and is not already drawn by the glyph, orders
     * the results by perfOrder, and splits them between a left group beside the clock and two
     * stacked labels. A readout is enabled by its perf flag, or by its ring part being configured
     * while the glyph is off.
     */
    private fun syncPerfReadouts(row: Row, appearance: StatusAppearance) {
        if (!appearance.perfPairShown()) {
            removeLeftReadouts(row)
            remove(row, row.perf)
            remove(row, row.fps)
            row.perf = null
            row.fps = null
            return
        }
        val density = row.row.resources.displayMetrics.density

        val charging = StatusState.sChargingAttached
        // While charging it uses ring part 9 and the power flag; otherwise part 11 and the running
        // flag. The item is skipped when the power value is NaN or when the glyph already places
        // that part.
        val powerWanted = charging && (appearance.perfPower || !appearance.glyph && appearance.hasRingPart(9)) ||
            !charging && (appearance.perfRunning || !appearance.glyph && appearance.hasRingPart(11))
        val powerPart = if (charging) 9 else 11
        val powerPlaced = appearance.glyph && appearance.placed(powerPart)
        val charge = if (powerWanted && !powerPlaced && !StatusState.sChargePowerW.isNaN()) {
            // Locale.US keeps the decimal separator a dot: 12.34 becomes 12.3W.
            ActivePerfItem(powerPart, "%.1fW".format(Locale.US, StatusState.sChargePowerW))
        } else {
            null
        }

        val tempAllowed = !appearance.perfTempChargingOnly || charging
        val tempPlaced = appearance.glyph && appearance.placed(10)
        // && binds tighter than ||, so this reads as any of: not enabled; limited to charging
        // while not charging; part 10 placed by the glyph; or no reading (Int.MIN_VALUE).
        val temp = if (!appearance.perfTemp && (appearance.glyph || !appearance.hasRingPart(10)) || !tempAllowed ||
            tempPlaced || StatusState.sBatteryTempC == Int.MIN_VALUE
        ) {
            null
        } else {
            ActivePerfItem(10, "${StatusState.sBatteryTempC}°C", appearance.roleColorsTemp && StatusState.sBatteryHot)
        }

        val currentPlaced = appearance.glyph && appearance.placed(13)
        // Same pattern: a current item needs the flag, or ring part 13 with the glyph off. It also
        // needs no glyph placement, a reading other than Int.MIN_VALUE, and non-empty text.
        val currentText = if (!appearance.perfCurrent && (appearance.glyph || !appearance.hasRingPart(13)) ||
            currentPlaced || StatusState.sCurrentUa == Int.MIN_VALUE
        ) {
            null
        } else {
            StatusState.currentText(appearance.currentUnit, appearance.currentPositive)
        }
        val current = if (!currentText.isNullOrEmpty()) ActivePerfItem(13, currentText) else null

        val voltagePlaced = appearance.glyph && appearance.placed(14)
        val voltageText = if (!appearance.perfVoltage && (appearance.glyph || !appearance.hasRingPart(14)) ||
            voltagePlaced || StatusState.sVoltageMv <= 0
        ) {
            null
        } else {
            StatusState.voltageText()
        }
        val voltage = if (!voltageText.isNullOrEmpty()) ActivePerfItem(14, voltageText) else null

        // Frame rate is skipped when the glyph actually draws part 12 for the current level,
        // charge, Wi-Fi, type and SIM state, not merely when it is placed. It is also skipped when
        // the rate is 0 or less.
        val fpsWanted = appearance.perfFps || !appearance.glyph && appearance.hasRingPart(12)
        val fpsDrawn = appearance.glyph && appearance.drawsPart(
            12,
            row.state.level,
            row.state.charging,
            row.state.wifiLevel,
            row.state.mobileType,
            row.state.sims
        )
        val fps = if (fpsWanted && !fpsDrawn && StatusState.sFps > 0) {
            ActivePerfItem(12, StatusState.sFps.toString())
        } else {
            null
        }

        val signalPlaced = appearance.glyph && appearance.placed(15)
        val signalText = if (!appearance.perfSignal && (appearance.glyph || !appearance.hasRingPart(15)) || signalPlaced) {
            null
        } else {
            StatusState.signalText()
        }
        val signal = if (!signalText.isNullOrEmpty()) ActivePerfItem(15, signalText) else null

        val btLevel = StatusState.sBluetoothBatteryLevel
        // Bluetooth levels outside 0..100 are treated as no reading.
        val battery = if (!appearance.perfBt && (appearance.glyph || !appearance.hasRingPart(16)) ||
            appearance.glyph && appearance.placed(16) || btLevel < 0 || btLevel >= 101
        ) {
            null
        } else {
            ActivePerfItem(16, "$btLevel%")
        }

        // perfOrder codes 1..7 map to charge, temperature, current, voltage, fps, signal and
        // Bluetooth. Unknown codes and absent items are skipped.
        val items = ArrayList<ActivePerfItem>(7)
        for (part in appearance.perfOrder) {
            val item = when (part) {
                1 -> charge
                2 -> temp
                3 -> current
                4 -> voltage
                5 -> fps
                6 -> signal
                7 -> battery
                else -> null
            }
            if (item != null) items.add(item)
        }

        val leftItems = ArrayList<ActivePerfItem>()
        val stackedItems = ArrayList<ActivePerfItem>()
        items.forEach { if (appearance.readoutOnLeft(it.part)) leftItems.add(it) else stackedItems.add(it) }
        // Stacked items fill up to two lines in perf and the next two in fps; any item past the
        // fourth is not shown. The old label is passed in so applyReadoutGroup can reuse or remove
        // it.
        row.perf = applyReadoutGroup(row, appearance, row.perf, stackedItems.take(2), density)
        row.fps = applyReadoutGroup(row, appearance, row.fps, stackedItems.drop(2).take(2), density)
        syncLeftReadouts(row, appearance, leftItems, density)
    }

    /**
     * Left readouts go into a horizontal LinearLayout placed right after the clock, in the clock's
     * own parent. They are removed when the clock is missing, when its parent is not horizontal,
     * or when it sits in the keyguard tree.
     */
    private fun syncLeftReadouts(row: Row, appearance: StatusAppearance, items: List<ActivePerfItem>, density: Float) {
        if (items.isEmpty()) {
            removeLeftReadouts(row)
            return
        }
        val contents = StatusBarIconManager.contentsOf(row.row)
        val clock = contents?.findViewById<View>(StatusBarIconManager.clockId)
        val host = clock?.parent as? LinearLayout
        if (clock == null || host == null || host.orientation != LinearLayout.HORIZONTAL || StatusBarIconManager.isKeyguardTree(clock)) {
            removeLeftReadouts(row)
            return
        }
        val readouts = row.leftReadouts?.takeIf { it.parent == host } ?: run {
            removeLeftReadouts(row)
            LinearLayout(host.context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
            }.also {
                host.addView(it, host.indexOfChild(clock) + 1, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                row.leftReadouts = it
            }
        }
        // The start gap is 3dp, plus the left icon spacing when the clock is visible.
        size(
            readouts,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            0,
            if (clock.visibility == View.VISIBLE) 3 + appearance.statusLeftIconSpacing else 3,
            density
        )
        readouts.visibility = View.VISIBLE
        // Items are grouped in pairs, with one PerfLabel per pair. Surplus labels are removed from
        // the end, and every pair except the last gets the left spacing as an extra end gap. Five
        // items, for example, make three labels with two, two and one lines.
        val groups = items.chunked(2)
        while (readouts.childCount > groups.size) readouts.removeViewAt(readouts.childCount - 1)
        groups.forEachIndexed { i, group ->
            val endGap = if (i < groups.size - 1) appearance.statusLeftIconSpacing else 0
            val readout = readouts.getChildAt(i) as? PerfLabel
            applyReadoutGroup(row, appearance, readout, group, density, readouts, endGap)
        }
    }

    private fun removeLeftReadouts(row: Row) {
        val readouts = row.leftReadouts ?: return
        (readouts.parent as? ViewGroup)?.removeView(readouts)
        row.leftReadouts = null
    }

    /**
     * Shows up to two items as one multi-line PerfLabel, or removes the label when there are none.
     * A label is reused only while it is still under the expected parent: host, or the container
     * when host is null. A new label is appended to host or inserted before the anchor.
     */
    private fun applyReadoutGroup(
        row: Row,
        appearance: StatusAppearance,
        label: PerfLabel?,
        items: List<ActivePerfItem>,
        density: Float,
        host: LinearLayout? = null,
        extraEndDp: Int = 0
    ): PerfLabel? {
        if (items.isEmpty()) {
            remove(row, label)
            return null
        }
        val out = label?.takeIf { it.parent == (host ?: row.container) } ?: run {
            remove(row, label)
            PerfLabel(row.row.context).also { view ->
                if (host != null) host.addView(view) else {
                    insertBefore(row, view)
                    row.outOrderApplied = null
                }
            }
        }
        out.setHost(row.state)
        val displayText = items.joinToString("\n", transform = ::perfItemText)
        applyTypeface(out, appearance.perfTypeWeight())
        val textSize = perfTextSize(displayText, row, appearance, density)
        // Sizes within 0.05px of each other count as equal, so float noise does not cause
        // relayouts.
        if (abs(out.textSize - textSize) > 0.05f) out.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        out.setLineSpacing(appearance.perfLineGap * density, 1f)
        val foregroundColor = StatusBarIconManager.foreground(out, row.state.foreground())
        // Only the first high-temperature item gets the warning color, chosen for a dark or light
        // background from the current foreground. The span covers the first occurrence of that
        // item's text.
        val hot = items.firstOrNull { it.isHighTemp }
        // Text and spans are rebuilt only when the joined text changes. The color is applied
        // unconditionally below, so tint changes still reach unchanged text.
        if (out.text.toString() != displayText) {
            if (hot != null) {
                val warn = if (GlyphInk.isDarkBackground(foregroundColor)) appearance.highTempOnDark else appearance.highTempOnLight
                val hotText = hot.text
                val start = displayText.indexOf(hotText)
                if (start >= 0) {
                    out.setText(SpannableStringBuilder(displayText).apply {
                        setSpan(ForegroundColorSpan(warn), start, start + hotText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    })
                } else {
                    out.text = displayText
                }
            } else {
                out.text = displayText
                out.setTextColor(foregroundColor)
            }
        }
        out.setTextColor(foregroundColor)
        var margin = appearance.outSignalMargin
        // Inside a left host, the end margin is at least 2dp plus the gap between groups.
        if (host != null) margin = (max(margin, 2) + extraEndDp).coerceAtLeast(0)
        size(out, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, margin, 0, density)
        out.visibility = View.VISIBLE
        StatusBarIconManager.release(out)
        return out
    }

    /**
     * Resolves the three capsule fields on the given class; checkCapsuleAvoidance reads capsule
     * state through them.
     */
    fun initFields(clazz: Class<*>) {
        sCapsuleRightField = Refl.field(clazz, "mCapsuleRight")
        sIsCapsuleShownField = Refl.field(clazz, "mIsCapsuleShown")
        sIsColoredCapsuleShownField = Refl.field(clazz, "mIsColoredCapsuleShown")
    }

    /**
     * Reads the capsule flags and right edge from the group. The row counts as occluded when
     * either capsule is shown and the edge is positive; the edge then becomes the bound, otherwise
     * the bound is 0.
     */
    fun checkCapsuleAvoidance(group: ViewGroup) {
        if (suppressed) return
        val shown = Refl.get(sIsCapsuleShownField, group) as? Boolean ?: false
        val colored = Refl.get(sIsColoredCapsuleShownField, group) as? Boolean ?: false
        val capsuleRight = (Refl.get(sCapsuleRightField, group) as? Number)?.toInt() ?: 0
        val occluded = (shown || colored) && capsuleRight > 0
        val bound = if (occluded) capsuleRight else 0
        find(group)?.let { row ->
            row.lastAvoidBound = bound
            handleCapsuleAvoidance(group, occluded, bound)
        }
    }

    /**
     * Hides, by alpha only, each mounted view whose left edge on screen lies left of the bound
     * plus 4dp, and restores full alpha otherwise. At density 3 with a bound of 200px the limit is
     * 212px, so a view starting at 210px is hidden and one at 215px is shown. translationX is
     * reset to 0 in both cases, which also clears any horizontal burn-in offset.
     */
    fun handleCapsuleAvoidance(group: ViewGroup, occluded: Boolean, bound: Int) {
        val row = find(group) ?: return
        val gapPx = 4f * group.resources.displayMetrics.density
        val safeRight = bound + gapPx.toInt()
        val location = IntArray(2)

        arrayOf<View?>(row.signal, row.type, row.perf, row.fps, row.glyph, row.verticalBattery).filterNotNull().forEach { view ->
            if (view.parent != row.container) return@forEach
            if (occluded && bound > 0) {
                view.getLocationOnScreen(location)
                val startX = location[0]
                view.alpha = if (startX < safeRight) 0f else 1f
                view.translationX = 0f
            } else {
                view.alpha = 1f
                view.translationX = 0f
            }
        }
    }

    /**
     * Ink is read from the glyph if it is mounted, else from the row. It is then pushed to the
     * bar, to the upright battery along with level, charge and number flags, and to the signal and
     * text views, each resolving its own foreground.
     */
    private fun refreshTint(row: Row) {
        val originView = row.glyph ?: row.row
        row.state.ink = StatusBarIconManager.foreground(originView, row.state.foreground())
        val appearance = ModuleConfig.appearance()
        row.bar?.update(appearance, row.state)
        row.glyph?.invalidate()
        row.verticalBattery?.let { verticalBattery ->
            verticalBattery.setChargeTint(StatusIconPalette.chargeColor(appearance, row.state.chargeMode, row.state.level, row.state.low, row.state.powerSave))
            verticalBattery.level = row.state.level
            verticalBattery.charging = row.state.charging
            verticalBattery.powerSave = row.state.powerSave
            verticalBattery.low = row.state.low
            verticalBattery.showNumber = StatusBarIconManager.batteryShowsNumber(row.battery)
            verticalBattery.setForeground(StatusBarIconManager.foreground(verticalBattery, row.state.foreground()))
            verticalBattery.contentDescription = row.battery.contentDescription
            verticalBattery.invalidate()
        }
        row.signal?.let { signal ->
            signal.setForeground(StatusBarIconManager.foreground(signal, row.state.foreground()))
            signal.invalidate()
        }
        row.perf?.setTextColor(StatusBarIconManager.foreground(row.perf!!, row.state.foreground()))
        row.fps?.setTextColor(StatusBarIconManager.foreground(row.fps!!, row.state.foreground()))
        row.type?.setTextColor(StatusBarIconManager.foreground(row.type!!, row.state.foreground()))
    }

    /**
     * The glyph is added at the battery's index, so it sits just before the battery; if the
     * battery is no longer a child, the glyph is appended.
     */
    private fun mountGlyph(row: Row) {
        if (inRow(row, row.glyph) != null) return
        remove(row, row.glyph)
        row.glyph = null
        val glyph = GlyphView(row.row.context).apply { setState(row.state) }
        val index = row.container.indexOfChild(row.battery)
        row.container.addView(glyph, if (index < 0) row.container.childCount else index, LinearLayout.LayoutParams(-2, -2))
        row.glyph = glyph
    }

    /**
     * Resets lastMeasureKey so that a later mount re-measures; errors from removeView are ignored.
     */
    private fun unmountGlyph(row: Row) {
        val glyph = row.glyph ?: return
        StatusBarIconScale.restore(glyph)
        try {
            row.container.removeView(glyph)
        } catch (_: Throwable) {
        }
        row.glyph = null
        row.lastMeasureKey = Int.MIN_VALUE
    }

    private fun unmountOutViews(row: Row) {
        removeLeftReadouts(row)
        remove(row, row.signal)
        remove(row, row.perf)
        remove(row, row.type)
        remove(row, row.fps)
        row.signal = null
        row.perf = null
        row.type = null
        row.fps = null
        row.outOrderApplied = null
    }

    /**
     * Returns the view only while it is a direct child of the container; callers treat null as a
     * signal to recreate it.
     */
    private fun <T : View> inRow(row: Row, view: T?): T? {
        if (view != null && view.parent == row.container) return view
        return null
    }

    /**
     * Inserts immediately before the glyph, else the upright battery, else the native battery,
     * reusing any existing layout params. If the anchor is not a child, the view is appended.
     */
    private fun insertBefore(row: Row, view: View) {
        val index = row.container.indexOfChild(row.glyph ?: row.verticalBattery ?: row.battery)
        val params = view.layoutParams ?: LinearLayout.LayoutParams(-2, -2)
        row.container.addView(view, if (index < 0) row.container.childCount else index, params)
    }

    /**
     * A null view is a no-op, and exceptions from removeView are ignored.
     */
    private fun remove(row: Row, view: View?) {
        if (view == null) return
        try {
            row.container.removeView(view)
        } catch (_: Throwable) {
        }
    }

    /**
     * Looks up a view by resource name through Refl.resId; an id of 0 means not found.
     */
    private fun idView(row: ViewGroup, suffix: String): View? {
        val resources = row.resources ?: return null
        val id = Refl.resId(resources, suffix)
        return if (id != 0) row.findViewById(id) else null
    }

    /**
     * Attach, detach, layout and window-visibility changes all re-run refreshShown, so
     * BarVisibility follows the row. The listeners are stored on the Row so that drop can remove
     * them.
     */
    private fun watchVisibility(row: ViewGroup, item: Row) {
        val attach = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) {
                refreshShown()
            }

            override fun onViewDetachedFromWindow(view: View) {
                refreshShown()
            }
        }
        val layoutListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> refreshShown() }
        val windowVisibilityListener = ViewTreeObserver.OnWindowVisibilityChangeListener { refreshShown() }
        item.attachListener = attach
        item.layoutListener = layoutListener
        item.windowVisibilityListener = windowVisibilityListener
        row.addOnAttachStateChangeListener(attach)
        row.addOnLayoutChangeListener(layoutListener)
        row.viewTreeObserver.addOnWindowVisibilityChangeListener(windowVisibilityListener)
    }

    /**
     * Under the lock, removes the row and the views mounted in it, cancels its burn-in task,
     * unregisters its listeners, and restores native scale, spacing and battery. Visibility is then recomputed outside the lock.
     */
    fun drop(row: ViewGroup) {
        synchronized(ROWS) {
            val it = ROWS.iterator()
            while (it.hasNext()) {
                val item = it.next()
                if (item.row === row) {
                    it.remove()
                    item.row.removeCallbacks(item.burnInTask)
                    item.attachListener?.let { listener -> item.row.removeOnAttachStateChangeListener(listener) }
                    item.layoutListener?.let { listener -> item.row.removeOnLayoutChangeListener(listener) }
                    item.windowVisibilityListener?.let { listener -> item.row.viewTreeObserver.removeOnWindowVisibilityChangeListener(listener) }
                    resetBurnIn(item)
                    item.bar?.remove()
                    removeBatteryIcon(item)
                    StatusBarIconScale.applyGroups(item.row, item.container, 1f)
                    StatusIconSpacing.applyLeft(item.row, 0)
                    StatusIconSpacing.applyRight(item.container, 0)
                    unmountGlyph(item)
                    unmountOutViews(item)
                }
            }
        }
        refreshShown()
    }

    /**
     * The typeface is assigned only when it differs from the current one.
     */
    private fun applyTypeface(view: TextView, weight: Int) {
        val typeface = GlyphInk.typefaceFor(weight)
        if (view.typeface != typeface) view.typeface = typeface
    }

    /**
     * Readout text size is the 7.8dp base times perfFit, shrunk when the lines would not fit the
     * row height, and never below 60 percent of the base. At density 3 the base is 23.4px. With a
     * fit of 1, two lines of 27.3px need 54.6px, so a 48px row gives 23.4 * 48 / 54.6 ≈ 20.6px,
     * above the 14.04px floor. Before layout, when the height is 0, the preferred size is used
     * unchanged.
     */
    private fun perfTextSize(text: String, row: Row, appearance: StatusAppearance, density: Float): Float {
        val base = PERF_TEXT_BASE_DP * density
        val lines = perfLines(text).coerceAtLeast(1)
        val preferred = appearance.perfFit() * base
        val preferredLineHeight = perfLineHeight(preferred, appearance.perfTypeWeight(), appearance.perfLineGap, density)
        if (preferredLineHeight <= 0f) return preferred
        val maxHeight = row.row.height.toFloat().takeIf { it > 0f } ?: Float.MAX_VALUE
        if (maxHeight == Float.MAX_VALUE) return preferred
        val needed = preferredLineHeight * lines
        val fitTextSize = if (needed > maxHeight) preferred * (maxHeight / needed) else preferred
        return max(base * PERF_MIN_SIZE_RATIO, fitTextSize)
    }

    private fun perfLines(text: String): Int = text.count { it == PERF_BREAK } + 1

    /**
     * Height of one line: font descent minus ascent at this size and weight, plus the line gap in
     * dp converted to pixels. With the default density of 0, the gap adds nothing.
     */
    private fun perfLineHeight(textSize: Float, typeWeight: Int, lineGap: Float = 0f, density: Float = 0f): Float {
        PERF_PROBE.typeface = GlyphInk.typefaceFor(typeWeight)
        PERF_PROBE.textSize = textSize
        val metrics = PERF_PROBE.fontMetrics
        return lineGap * density + (metrics.descent - metrics.ascent)
    }

    /**
     * Takes the next cell and moves the glyph and every mounted out view by that many dp; an index
     * of 10 gives cell 1, (1, 0), which is one dp to the right. Offsets are clamped so each view
     * stays inside the container's padding box. If an axis has no room the offset on it is 0, and
     * before layout the raw offset is used. In screenshot mode the signal view keeps a y offset of
     * 0.
     */
    private fun applyBurnInStep(row: Row) {
        val cell = BURN_IN_CELLS[row.burnInIndex % BURN_IN_CELLS.size]
        row.burnInIndex++
        val density = row.row.resources.displayMetrics.density
        val rangePx = density * 1f
        val container = row.container

        arrayOf<View?>(row.glyph, row.signal, row.type, row.perf, row.fps).filterNotNull().forEach { view ->
            if (view.parent != container) return@forEach

            val dx0 = cell.first.toFloat() * rangePx
            val dy0 = cell.second.toFloat() * rangePx

            val targetDx: Float
            val targetDy: Float
            if (container.width > 0 && container.height > 0 && view.width > 0 && view.height > 0) {
                val minTx = (container.paddingLeft - view.left).toFloat()
                val maxTx = (container.width - container.paddingRight - view.right).toFloat()
                targetDx = if (minTx > maxTx) 0f else dx0.coerceIn(minTx, maxTx)

                val minTy = (container.paddingTop - view.top).toFloat()
                val maxTy = (container.height - container.paddingBottom - view.bottom).toFloat()
                targetDy = if (minTy > maxTy) 0f else dy0.coerceIn(minTy, maxTy)
            } else {
                targetDx = dx0
                targetDy = dy0
            }

            view.translationX = targetDx
            view.translationY = if (view === row.signal && ModuleConfig.appearance().screenshotSignal) 0f else targetDy
        }
    }

    /**
     * Clears offsets only on views that are still in the container.
     */
    fun resetBurnIn(row: Row) {
        arrayOf<View?>(row.glyph, row.signal, row.type, row.perf, row.fps).filterNotNull().forEach { view ->
            if (view.parent == row.container) {
                view.translationX = 0f
                view.translationY = 0f
            }
        }
    }

    /**
     * When IconGeometry reports a shrunk suffix, only the last character is drawn at percent/100
     * of the size, so 70 makes it 0.7. suffixScale records the percent so that syncType can skip
     * unchanged labels.
     */
    private fun applyOutTypeText(label: OutTypeLabel, type: String, percent: Int) {
        if (!IconGeometry.hasShrunkSuffix(type, percent)) {
            label.text = type
        } else {
            label.text = SpannableStringBuilder(type).apply {
                val suffixStart = type.length - 1
                setSpan(RelativeSizeSpan(percent / 100f), suffixStart, type.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        label.suffixScale = percent
    }

    /**
     * Writes size, vertical centering and margins into LinearLayout params. The end margin comes
     * from marginDp, and the start margin is the gap passed through
     * StatusIconSpacing.withRightSpacing. Returns early when nothing changed, so repeated syncs do
     * not request layout.
     */
    private fun size(
        view: View,
        width: Int,
        height: Int,
        marginDp: Int,
        gapDp: Int,
        density: Float
    ) {
        val params = (view.layoutParams as? LinearLayout.LayoutParams) ?: LinearLayout.LayoutParams(width, height)
        val endMargin = (marginDp * density).roundToInt()
        val startMargin = StatusIconSpacing.withRightSpacing(view, (gapDp * density).roundToInt())
        if (params.width == width && params.height == height && params.marginEnd == endMargin && params.marginStart == startMargin && params.gravity == Gravity.CENTER_VERTICAL) return
        params.width = width
        params.height = height
        params.gravity = Gravity.CENTER_VERTICAL
        params.marginEnd = endMargin
        params.marginStart = startMargin
        view.layoutParams = params
    }

    /**
     * Folds the settings that affect glyph size into one Int, in the manner of a hash with base
     * 31. Int overflow wraps, so only inequality with the last key carries meaning. Capsule-only
     * settings are mixed in only while the capsule is on.
     */
    private fun measureKey(appearance: StatusAppearance): Int {
        var value = appearance.style
        value = value * 31 + appearance.glyphScale
        value = value * 31 + appearance.statusBarHeightOffset
        value = value * 31 + appearance.ringSpacingX
        value = value * 31 + appearance.ringSpacingY
        value = value * 31 + if (appearance.capsule) 1 else 0
        value = value * 31 + if (appearance.rect) 1 else 0
        value = value * 31 + if (appearance.dataSimOnly) 1 else 0
        value = value * 31 + if (appearance.dualSim) 1 else 0
        value = value * 31 + if (appearance.antiBurnIn) 1 else 0
        if (appearance.capsule) {
            appearance.ringZones[IconZones.Zone.CENTRE.ordinal].forEach { part -> value = value * 31 + part }
            value = value * 31 + appearance.clockSize.toBits()
            value = value * 31 + appearance.valueSize.toBits()
            value = value * 31 + appearance.typeSize.toBits()
            value = value * 31 + appearance.perfReadingSize().toBits()
            value = value * 31 + appearance.capGap
            value = value * 31 + appearance.capsuleLength
            value = value * 31 + appearance.ringStroke
            value = value * 31 + appearance.typeSuffixScale
            value = value * 31 + appearance.fontPath.hashCode()
        }
        return value
    }
}
