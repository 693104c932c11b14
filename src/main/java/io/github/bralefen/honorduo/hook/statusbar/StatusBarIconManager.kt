/*
 * Hides and restores SystemUI status bar icons according to the current StatusAppearance: the
 * Wi-Fi, mobile and battery combo views, plus slot icons such as alarm, Bluetooth and HD call.
 * Each view's earlier visibility is kept so it can be handed back later. View ids are resolved
 * from SystemUI resources once, and then reused. applyIconVisibility walks the tracked rows and
 * contents containers, where settle either hides owned views or releases them. Two weak-reference
 * lists are shared under their own locks: HIDDEN records every view made GONE here, and slotHidden
 * also records slot icons. enforceSuppression re-hides icons that SystemUI shows again, and
 * handBackAll empties HIDDEN.
 */
package io.github.bralefen.honorduo.hook.statusbar

import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import io.github.bralefen.honorduo.hook.core.Refl
import io.github.bralefen.honorduo.hook.tracker.WifiPresence
import io.github.bralefen.honorduo.model.ModuleConfig
import io.github.bralefen.honorduo.model.StatusAppearance
import io.github.bralefen.honorduo.model.StatusState
import java.lang.ref.WeakReference
import java.lang.reflect.Field

object StatusBarIconManager {
    /**
     * A view made GONE here with the visibility it had before; release and handBackAll write that
     * value back.
     */
    class Hidden(val view: WeakReference<View>, val previous: Int)

    @JvmStatic fun isViewGone(hidden: Hidden): Boolean = hidden.view.get() == null

    /**
     * The visibility a slot icon had when it was first suppressed; restoreSlotIcon applies it only
     * while the icon is still GONE.
     */
    class SlotHide(val view: WeakReference<View>, val previous: Int)

    // WeakReferences so we never retain a dead view.
    private val HIDDEN: ArrayList<Hidden> = ArrayList()
    private val slotHidden: ArrayList<SlotHide> = ArrayList()
    /**
     * Caches the mSlot Field per view class. A class whose lookup gave null is looked up again on
     * each call, because a stored null reads the same as a missing key.
     */
    private val slotFields = HashMap<Class<*>, Field?>(2)

    // Status bar slot names of the OEM icons that can be hidden.
    private const val VOLTE_SLOT = "volte_call"
    private const val UNICOM_SLOT = "unicom_call"
    private const val VOWIFI_SLOT = "vowifi_call"
    private const val BLUETOOTH_PENCIL_SLOT = "bluetooth_pencil"

    /**
     * The contents group most recently passed to noteContents.
     */
    @Volatile var contents: WeakReference<ViewGroup>? = null
    /**
     * Set only by resolveIds and never cleared, so every id comes from the first non-null
     * Resources seen.
     */
    @Volatile var idsResolved = false
      private set
    @Volatile var wifiId = 0
      private set
    @Volatile var mobileId = 0
      private set
    @Volatile var batteryId = 0
      private set
    @Volatile var clockId = 0
      private set

    // Mobile icon ids: the combo group, its signal view and the native type overlays.
    @Volatile var mobileGroupId = 0
      private set
    @Volatile var mobileSignalId = 0
      private set
    /**
     * Ids of the native network type overlays, matched by settleNativeTypes.
     */
    private var nativeTypeId = 0
    private var nativeSignalTypeId = 0
    private const val STATUS_ICON_VIEW_SUFFIX = "StatusBarIconView"
    /**
     * Slot names read from framework string resources in resolveIds and compared against each
     * icon's mSlot.
     */
    @Volatile private var alarmSlot = ""
    @Volatile private var bluetoothSlot = ""
    private var batteryInsidePercentId = 0
    private var batteryOutsidePercentId = 0

    // Every HwStatusbarContents seen, newest last.
    private val CONTENTS = ArrayList<WeakReference<ViewGroup>>()

    /**
     * Looks the name up in the "android" package, so the text is the framework's own string rather
     * than SystemUI's.
     */
    private fun frameworkString(resources: Resources, name: String): String {
        val id = Refl.resId(resources, name, "string", "android")
        return if (id != 0) resources.getString(id) else ""
    }

    private fun id(resources: Resources, name: String): Int =
        Refl.resId(resources, name)

    /**
     * True only for the clock id inside a KeyguardStatusBarView tree, which enforceSuppression
     * leaves visible.
     */
    private fun isKeyguardClock(view: View): Boolean {
        if (view.id != clockId) return false
        return isKeyguardTree(view)
    }

    /**
     * Order matters here. When rows are suppressed, or the feature is disabled, the clock is
     * synced first and then everything in HIDDEN is handed back. When disabled, tracked slots are
     * also settled first so they restore from their own records. When enabled, ids are resolved if
     * needed, rows and contents are settled, and tracked slots are rechecked. Last, every
     * remaining hidden view outside an owned container is restored or kept, depending on its kind.
     */
    fun applyIconVisibility(appearance: StatusAppearance = ModuleConfig.appearance(), skipRows: Boolean = false) {
        // Suppressed: hand back everything we hid.
        if (StatusBarRowManager.suppressed) {
            BarClockManager.sync(appearance)
            handBackAll()
            return
        }
        if (!appearance.enabled) {
            BarClockManager.sync(appearance)
            settleAllTrackedSlots(appearance)
            // Disabled: restore everything we hid.
            handBackAll()
            return
        }

        // Refresh the clock before it is synced.
        if (appearance.hidesStatusClock()) ClockTicker.refresh()

        BarClockManager.sync(appearance)

        // Ids may not have resolved yet; retry with any known Resources.
        if (!idsResolved) {
            val retryContents = getContentsViewGroup()
            // Falls back to the first row's Resources when no attached contents group is known.
            val retryResources = retryContents?.resources ?: StatusBarRowManager.firstRowResources()
            resolveIds(retryResources)
        }
        // Without ids no icon can be matched.
        if (!idsResolved) return

        // Rows are settled unless the caller asked to skip them.
        if (!skipRows) {
            // Pass skipRows when the caller has just settled the rows itself.
            for (row in StatusBarRowManager.snapshot())
                settle(row.container, appearance)
        }

        // CONTENTS stays locked while settle runs, and settle may take the HIDDEN lock through
        // release, so the lock order is CONTENTS then HIDDEN.
        synchronized(CONTENTS) {
            for (ref in CONTENTS) {
                val vg = ref.get()
                if (vg != null) settle(vg, appearance)
            }
        }

        // Re-check every tracked slot icon.
        settleAllTrackedSlots(appearance)

        // Snapshot all hand-back work under HIDDEN's lock (other hooks write concurrently).
        val toRestore = ArrayList<View>()
        // Copying the live views out lets the loop below call release, which takes HIDDEN's lock
        // again, without holding it.
        synchronized(HIDDEN) {
            HIDDEN.removeAll(::isViewGone)
            for (it in HIDDEN) {
                val v = it.view.get() ?: continue
                toRestore.add(v)
            }
        }

        // Views inside owned containers were already decided by settle. A slot icon is restored
        // only if its slot is no longer hidden. Anything else is released, for example a view
        // hidden by enforceSuppression whose parent has since moved out of the contents.
        for (v in toRestore) {
            val inContents = insideOwnedContainer(v)
            if (inContents) continue
            if (isSlotTracked(v)) {
                if (hidesSlot(v, appearance)) continue
                restoreSlotIcon(v)
                continue
            }
            release(v, appearance)
        }
    }

    /**
     * Returns true when neither percent view exists in the chip. Otherwise it is true if either
     * percent view is VISIBLE, for example inside GONE and outside VISIBLE gives true.
     */
    fun batteryShowsNumber(chip: View): Boolean {
        val inside = chip.findViewById<View>(batteryInsidePercentId)
        val outside = chip.findViewById<View>(batteryOutsidePercentId)
        if (inside == null && outside == null) return true
        return inside?.visibility == View.VISIBLE || outside?.visibility == View.VISIBLE
    }

    // Nearest HwStatusbarContents ancestor; its tint state drives foreground().
    fun contentsOf(iconView: View): ViewGroup? {
        // Starts at the parent, so the icon itself never counts, and it stops at the first
        // ancestor that is not a ViewGroup.
        var p: ViewParent? = iconView.parent
        while (p is ViewGroup) {
            if (p.javaClass.name.contains("HwStatusbarContents")) return p
            p = p.parent
        }
        return null
    }

    // Hides an owned icon again if SystemUI made it visible.
    fun enforceSuppression(v: View) {
        // Id-owned views are the four combo ids. Slot-owned views are StatusBarIconView or
        // operator HD views whose slot the appearance hides. Both kinds are recorded in HIDDEN
        // before being set to GONE.
        val c = ModuleConfig.appearance()
        if (!c.enabled || StatusBarRowManager.suppressed) return
        if (v.visibility == View.GONE) return
        if (!idsResolved) resolveIds(v.resources)
        val idOwned = (v.id == wifiId) or (v.id == mobileId) or
            (v.id == batteryId) or (v.id == clockId)
        // Checked only when the id did not match, so a combo view never takes the slot path.
        val slotOwned = !idOwned && wantsSlotSuppression(c) && isSlotKind(v) && hidesSlot(v, c)
        if (!idOwned && !slotOwned) return

        if (slotOwned) {
            if (!isSlotTracked(v)) rememberSlotHidden(v, v.visibility)
            rememberHidden(v)
            hide(v)
            return
        }
        // Unset ids and the keyguard clock are left alone.
        if (v.id == 0 || (v.id == clockId && isKeyguardClock(v))) return
        // A combo view outside an owned container, or one the module does not own, is left as
        // SystemUI set it.
        if (!insideOwnedContainer(v) || !isOwned(v, c)) return
        rememberHidden(v)
        hide(v)
    }

    /**
     * Starts from the contents' mIconTint, falling back to the given value if it can't be read. It
     * then passes the contents' mTintArea, the view and that tint to the static
     * DarkIconDispatcher.getTint. A missing area, class loader or non-Int result returns the base
     * tint.
     */
    fun foreground(iconView: View, fallback: Int): Int {
        val contents = contentsOf(iconView) ?: return fallback
        val foreground = Refl.getInt(
            Refl.field(contents.javaClass, "mIconTint"), contents, fallback)
        val tintArea = Refl.get(Refl.field(contents.javaClass, "mTintArea"), contents)
            ?: return foreground
        val next = Refl.cls(
            "com.android.systemui.plugins.DarkIconDispatcher",
            contents.javaClass.classLoader ?: return foreground,
        )
        return Refl.invoke(
            Refl.method(
                next,
                "getTint",
                Rect::class.java,
                View::class.java,
                Int::class.javaPrimitiveType!!,
            ),
            null,
            tintArea,
            iconView,
            foreground,
        ) as? Int ?: foreground
    }

    /**
     * Walks from newest to oldest and drops dead or detached entries on the way. It returns the
     * newest shown group that holds the clock, otherwise the newest hidden one holding it,
     * otherwise the newest attached one. Example with oldest to newest as A (shown, clock), B
     * (hidden, clock), C (no clock): the fallback is C, preferred is B, and A is returned.
     */
    fun getContentsViewGroup(): ViewGroup? = synchronized(CONTENTS) {
        var preferred: ViewGroup? = null
        var visibleFallback: ViewGroup? = null
        for (index in CONTENTS.indices.reversed()) {
            val view = CONTENTS[index].get()
            if (view == null || !view.isAttachedToWindow) {
                CONTENTS.removeAt(index)
                continue
            }
            if (visibleFallback == null) visibleFallback = view
            // Prefer a contents root that holds the clock, and a shown one over a hidden one.
            if (clockId == 0 || view.findViewById<View>(clockId) == null) continue
            if (view.isShown) return view
            if (preferred == null) preferred = view
        }
        preferred ?: visibleFallback
    }

    /**
     * Writes back only differing visibilities and then clears the whole list, so a later release
     * finds no record and changes nothing.
     */
    fun handBackAll() {
        synchronized(HIDDEN) {
            for (it in HIDDEN) {
                val v = it.view.get() ?: continue
                if (v.visibility != it.previous) v.visibility = it.previous
            }
            HIDDEN.clear()
        }
    }

    /**
     * The record is taken before the change, so the stored previous value is the visibility before
     * hiding. A view that is already GONE is neither recorded nor touched.
     */
    fun hide(v: View) {
        if (v.visibility == View.GONE) return
        rememberHidden(v)
        v.visibility = View.GONE
    }

    /**
     * Operator HD views have no mSlot and are matched by class, so either HD flag hides them.
     * Other icons are matched on their slot name against the enabled flags.
     */
    fun hidesSlot(v: View, c: StatusAppearance): Boolean {
        if (isOperatorHdIcon(v)) {
            return c.hideHdVolte || c.hideHdVowifi
        }
        val slot = slotOf(v) ?: return false
        if (c.hideAlarmIcon && (slot == "alarm_clock" || (alarmSlot.isNotEmpty() && slot == alarmSlot))) return true
        if (c.hideBluetoothIcon && (slot == bluetoothSlot || slot == BLUETOOTH_PENCIL_SLOT)) return true
        if (c.hideHdVolte && (slot == VOLTE_SLOT || slot == UNICOM_SLOT)) return true
        if (c.hideHdVowifi && slot == VOWIFI_SLOT) return true
        return false
    }

    /**
     * Starts at the parent and climbs until there is no parent View. HwStatusbarContents classes,
     * groups listed in CONTENTS and groups StatusBarRowManager knows all count as owned.
     */
    fun insideOwnedContainer(v: View): Boolean {
        var p: View? = v.parent as? View
        while (p != null) {
            if (p.javaClass.name.contains("HwStatusbarContents")) return true
            // Tracked contents and stacked rows also count as owned containers.
            if (p is ViewGroup) {
                synchronized(CONTENTS) {
                    for (ref in CONTENTS) if (ref.get() === p) return true
                }
                if (StatusBarRowManager.find(p) != null) return true
            }
            p = p.parent as? View
        }
        return false
    }

    /**
     * Includes the view itself in the check, unlike insideOwnedContainer.
     */
    fun isKeyguardTree(v: View): Boolean {
        var p: View? = v
        while (p != null) {
            if (p.javaClass.name.contains("KeyguardStatusBarView")) return true
            p = p.parent as? View
        }
        return false
    }

    fun isOperatorHdIcon(v: View): Boolean =
        v.javaClass.name.contains("HwOperatorIconParentView")

    /**
     * An owned native icon is one this module hides, either because its indicator is turned off or
     * because a replacement is drawn. For example, with the mobile indicator on, screenshotSignal
     * set and airplane mode on, the mobile combo is not owned and stays native.
     */
    fun isOwned(id: Int, c: StatusAppearance): Boolean {
        if (!c.enabled || StatusBarRowManager.suppressed) return false
        if (id == wifiId) return !c.showWifiIndicator || (c.glyph && c.ownsWifi())
        if (id == mobileId)
            return !c.showMobileIndicator || (
                (!c.screenshotSignal || !StatusState.airplaneMode()) &&
                ((c.glyph && (c.signalDots() || c.drawsAnySimRow())) || c.stackedOut())
            )
        if (id == batteryId) return !c.showBatteryIndicator || c.glyph
        return false
    }

    /**
     * Removing dead entries and any earlier entry for vg keeps each group listed once, with vg as
     * the newest.
     */
    fun noteContents(vg: ViewGroup) {
        synchronized(CONTENTS) {
            // Drop dead entries and an earlier entry for the same view, then add it as newest.
            CONTENTS.removeAll {
                val view = it.get()
                view == null || view === vg
            }
            CONTENTS.add(WeakReference(vg))
        }
        contents = WeakReference(vg)
    }

    /**
     * Consumes the view's HIDDEN record, so a view never recorded is left untouched. A recorded
     * Wi-Fi combo goes to GONE instead of its earlier state while Wi-Fi is disconnected.
     */
    fun release(v: View, c: StatusAppearance = ModuleConfig.appearance()) {
        val prev = previousOf(v) ?: return
        var target = prev
        if (v.id == wifiId) {
            // A disconnected Wi-Fi icon stays gone.
            if (!WifiPresence.INSTANCE.isConnected()) {
                target = View.GONE
            }
        }
        if (v.visibility != target) v.visibility = target
    }

    /**
     * The first record wins, so repeated hides keep the original visibility rather than GONE. Dead
     * entries are pruned on the same pass.
     */
    fun rememberHidden(v: View) {
        synchronized(HIDDEN) {
            for (index in HIDDEN.indices.reversed()) {
                val tracked = HIDDEN[index].view.get()
                if (tracked == null) HIDDEN.removeAt(index)
                else if (tracked === v) return
            }
            HIDDEN.add(Hidden(WeakReference(v), v.visibility))
        }
    }

    /**
     * mobileGroupId resolves the same resource name as mobileId.
     */
    fun resolveIds(resources: Resources?) {
        if (resources == null || idsResolved) return
        wifiId = id(resources, "wifi_combo")
        mobileId = id(resources, "mobile_combo")
        batteryId = id(resources, "battery")
        batteryInsidePercentId = id(resources, "battery_inside_percent")
        batteryOutsidePercentId = id(resources, "battery_outside_percent")
        clockId = id(resources, "clock")
        mobileGroupId = id(resources, "mobile_combo")
        mobileSignalId = id(resources, "mobile_signal")
        nativeTypeId = id(resources, "mobile_type")
        nativeSignalTypeId = id(resources, "mobile_signal_type")
        alarmSlot = frameworkString(resources, "status_bar_alarm_clock")
        bluetoothSlot = frameworkString(resources, "status_bar_bluetooth")
        idsResolved = true
    }

    /**
     * Adds a battery-only case to the id rule: the native battery is owned while the row's
     * vertical battery shares its parent and is VISIBLE.
     */
    private fun isOwned(v: View, c: StatusAppearance): Boolean {
        if (isOwned(v.id, c)) return true
        // The native battery is also owned while a visible custom vertical battery sits beside it.
        if (v.id == batteryId) {
            if (!StatusBarRowManager.suppressed && c.drawsCustomBattery()) {
                val rv = StatusBarRowManager.rowOfBattery(v)
                if (rv != null &&
                    rv.verticalBattery?.let { it.parent != null && it.parent === v.parent } == true &&
                    rv.verticalBattery?.visibility == View.VISIBLE) return true
            }
        }
        return false
    }

    /**
     * Children are settled before the view itself, across the whole subtree. Views that are not
     * combos go to settleSlotIcon.
     */
    fun settle(v: View, c: StatusAppearance) {
        if (v is ViewGroup) {
            for (i in 0 until v.childCount) settle(v.getChildAt(i), c)
        }
        val id = v.id
        // The clock is never hidden here; release restores it if it was.
        if (id == clockId) { release(v, c); return }
        if (id != wifiId && id != mobileId && id != batteryId) {
            settleSlotIcon(v, c)
            return
        }
        if (isOwned(v, c)) {
            if (v.visibility != View.GONE) rememberHidden(v)
            hide(v)
        } else {
            release(v, c)
        }
    }

    /**
     * The reverse walk lets entries be removed mid-loop, including by restoreSlotIcon, which
     * re-enters the same lock on this thread.
     */
    fun settleAllTrackedSlots(c: StatusAppearance = ModuleConfig.appearance()) {
        synchronized(slotHidden) {
            for (index in slotHidden.indices.reversed()) {
                val v = slotHidden[index].view.get()
                if (v == null) {
                    slotHidden.removeAt(index)
                    continue
                }
                settleSlotIcon(v, c)
            }
        }
    }

    /**
     * Recurses the whole subtree. Overlays are hidden or released by id, and a zero id never
     * matches.
     */
    fun settleNativeTypes(v: View, hide: Boolean) {
        if (v.id != 0 && (v.id == nativeTypeId || v.id == nativeSignalTypeId)) {
            if (hide) StatusBarIconManager.hide(v)
            else release(v, ModuleConfig.appearance())
        }
        if (v is ViewGroup) {
            for (i in 0 until v.childCount) settleNativeTypes(v.getChildAt(i), hide)
        }
    }

    /**
     * The icon is restored when no slot suppression is wanted or when its slot isn't hidden.
     * Otherwise its visibility is recorded once in slotHidden and it is hidden.
     */
    fun settleSlotIcon(v: View, c: StatusAppearance) {
        if (!wantsSlotSuppression(c)) {
            restoreSlotIcon(v)
            return
        }
        if (!hidesSlot(v, c)) {
            restoreSlotIcon(v)
            return
        }
        if (v.visibility == View.GONE) return
        if (!isSlotTracked(v)) rememberSlotHidden(v, v.visibility)
        rememberHidden(v)
        hide(v)
    }

    /**
     * Limits enforceSuppression's slot path to the two view classes hidesSlot can judge.
     */
    private fun isSlotKind(v: View): Boolean {
        val name = v.javaClass.name
        return name.contains(STATUS_ICON_VIEW_SUFFIX) ||
            name.contains("HwOperatorIconParentView")
    }

    private fun isSlotTracked(v: View): Boolean = synchronized(slotHidden) {
        for (i in 0 until slotHidden.size)
            if (slotHidden[i].view.get() === v) return true
        false
    }

    /**
     * Removes the matching record as it returns it, so each hide is undone at most once.
     */
    private fun previousOf(v: View): Int? {
        synchronized(HIDDEN) {
            for (index in HIDDEN.indices.reversed()) {
                val tracked = HIDDEN[index].view.get()
                if (tracked == null) HIDDEN.removeAt(index)
                else if (tracked === v) return HIDDEN.removeAt(index).previous
            }
        }
        return null
    }

    private fun forgetSlotHidden(v: View): Int? = synchronized(slotHidden) {
        for (index in slotHidden.indices.reversed()) {
            val tracked = slotHidden[index].view.get()
            if (tracked == null) slotHidden.removeAt(index)
            else if (tracked === v) return slotHidden.removeAt(index).previous
        }
        null
    }

    /**
     * Does not check for duplicates, so callers test isSlotTracked first.
     */
    private fun rememberSlotHidden(v: View, previous: Int) {
        synchronized(slotHidden) {
            slotHidden.add(SlotHide(WeakReference(v), previous))
        }
    }

    /**
     * Consumes the slotHidden record, and drops the view's HIDDEN record through previousOf.
     * Requiring GONE leaves any visibility SystemUI set afterwards alone.
     */
    private fun restoreSlotIcon(v: View) {
        val previous = forgetSlotHidden(v) ?: return
        previousOf(v)
        // Only restore the captured visibility while the icon is still gone.
        if (v.visibility == View.GONE) v.visibility = previous
    }

    /**
     * Only StatusBarIconView classes carry mSlot. A field that can't be found or a non-String
     * value gives null.
     */
    private fun slotOf(v: View): String? {
        val cls = v.javaClass
        if (!cls.name.contains(STATUS_ICON_VIEW_SUFFIX)) return null
        val f = synchronized(slotFields) {
            slotFields[cls] ?: Refl.field(cls, "mSlot").also { slotFields[cls] = it }
        } ?: return null
        return (Refl.get(f, v) as? String)
    }

    /**
     * False when every slot-hiding flag is off, which makes settleSlotIcon only restore.
     */
    private fun wantsSlotSuppression(c: StatusAppearance): Boolean =
        c.hideAlarmIcon || c.hideBluetoothIcon || c.hideHdVolte || c.hideHdVowifi
}
