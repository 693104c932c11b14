/*
 * Hooks status bar classes, which are looked up by name in the system UI class loader, and routes
 * each hooked call into the row, icon, clock and scope managers. In almost every case the original
 * method runs first. install adds up the hook counts from each group. A group whose class or
 * method cannot be found adds zero, so the other groups still install. Three hookers share the
 * work: RowHookCallback dispatches on an enum kind, DockBackgroundInterceptor dispatches on an
 * integer kind, and BatteryColorCallback may rewrite the arguments of the battery colour update.
 * The state they share is the list of tracked privacy chips and the battery refresh method, which
 * is captured only after its hook succeeds.
 */
package io.github.bralefen.honorduo.hook.core

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.github.libxposed.api.XposedInterface
import io.github.libxposed.api.XposedModule
import io.github.bralefen.honorduo.hook.statusbar.BarClockManager
import io.github.bralefen.honorduo.hook.statusbar.StatusBarIconManager
import io.github.bralefen.honorduo.hook.statusbar.StatusBarRowManager
import io.github.bralefen.honorduo.hook.tracker.BarVisibility
import io.github.bralefen.honorduo.hook.tracker.ScopeTracker
import io.github.bralefen.honorduo.model.Decor
import io.github.bralefen.honorduo.model.ModuleConfig
import io.github.bralefen.honorduo.model.StatusAppearance
import io.github.bralefen.honorduo.model.StatusState
import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.lang.reflect.Method

object SystemBarHook {

    /**
     * INVISIBLE and GONE together cover the visibility bits of a setFlags mask, so a mask that
     * touches either bit marks a visibility change.
     */
    private const val VISIBILITY_FLAGS = View.INVISIBLE or View.GONE
    /**
     * This stays null unless hookBatteryLevelColor installed its hook. While it is null,
     * updateNativeBatteryTint does nothing.
     */
    private var refreshBatteryLevelColor: Method? = null
    /**
     * Chips are held through weak references. Entries whose view has been collected are removed
     * during each backward scan.
     */
    private val privacyChips = ArrayList<PrivacyChipState>()

    /**
     * hiddenVisibility holds the visibility the chip had before this code forced it to GONE. A
     * value of null means the code is not hiding it at the moment.
     */
    class PrivacyChipState(view: View) {
        val view = WeakReference(view)
        var hiddenVisibility: Int? = null
    }

    /**
     * Hiding saves the earlier visibility only once and skips views that are already GONE, so the
     * saved value is never GONE itself. Restoring writes the saved value back only if the view is
     * still GONE, so a visibility the host set in the meantime is kept. For example, a VISIBLE
     * chip that is hidden saves VISIBLE and becomes GONE, and when it is unhidden it becomes
     * VISIBLE again.
     */
    private fun setPrivacyChipHidden(chip: PrivacyChipState, view: View, hidden: Boolean) {
        if (hidden) {
            if (view.visibility == View.GONE) return
            if (chip.hiddenVisibility == null) chip.hiddenVisibility = view.visibility
            view.visibility = View.GONE
            return
        }

        val hiddenVisibility = chip.hiddenVisibility ?: return
        chip.hiddenVisibility = null
        if (view.visibility == View.GONE) view.visibility = hiddenVisibility
    }

    /**
     * The scan runs backwards so that removeAt does not shift entries not yet visited. A tracked
     * chip that is being shown takes the current setting. A tracked chip that is being hidden is
     * restored and then dropped. An untracked chip that is being shown is added. An untracked chip
     * that is being hidden is ignored.
     */
    private fun updatePrivacyChip(view: View, shown: Boolean) {
        for (i in privacyChips.indices.reversed()) {
            val chip = privacyChips[i]
            val chipView = chip.view.get()
            if (chipView == null) {
                privacyChips.removeAt(i)
            } else if (chipView === view) {
                if (shown) setPrivacyChipHidden(chip, view, ModuleConfig.appearance().hidePrivacyChip)
                else {
                    setPrivacyChipHidden(chip, view, false)
                    privacyChips.removeAt(i)
                }
                return
            }
        }
        if (shown) {
            val chip = PrivacyChipState(view)
            privacyChips.add(chip)
            setPrivacyChipHidden(chip, view, ModuleConfig.appearance().hidePrivacyChip)
        }
    }

    /**
     * This reapplies the given appearance's hidePrivacyChip flag to every live tracked chip and
     * removes entries whose views were collected.
     */
    fun applyPrivacyChipVisibility(appearance: StatusAppearance) {
        for (i in privacyChips.indices.reversed()) {
            val chip = privacyChips[i]
            val view = chip.view.get()
            if (view == null) privacyChips.removeAt(i)
            else setPrivacyChipHidden(chip, view, appearance.hidePrivacyChip)
        }
    }

    /**
     * The helpers are evaluated left to right, and each one registers its own hooks. The total is
     * the number of hooks actually installed.
     */
    fun install(module: XposedModule, loader: ClassLoader): Int =
        hookRow(module, loader) +
            hookBattery(module, loader) +
            hookVisibility(module) +
            hookContents(module, loader) +
            hookClockFace(module, loader) +
            hookTint(module, loader) +
            hookPanel(module, loader) +
            hookPrivacyChip(module, loader) +
            hookOperatorIcons(module, loader)

    /**
     * The keyguard state is refreshed first so that lockscreenActive is current before the mask is
     * tested. The mask names where the module applies (the settings' "Where it applies"): bit 1
     * the control centre, bit 2 the shade, bit 4 the lockscreen; a panel outside it suppresses the
     * row while open. For example, mask 6 with the control centre open gives active true, so the
     * row is suppressed. With the module disabled or a mask of 0 (everywhere), the row is never
     * suppressed.
     */
    fun updateEffectiveScopeState() {
        ScopeTracker.INSTANCE.refreshKeyguard()
        val appearance = ModuleConfig.appearance()
        val mask = appearance.effectiveScope
        val active = appearance.enabled && mask != 0 && (
            mask and 1 == 0 && ScopeTracker.INSTANCE.controlCenterActive ||
                mask and 2 == 0 && ScopeTracker.INSTANCE.shadeActive ||
                mask and 4 == 0 && ScopeTracker.INSTANCE.lockscreenActive
            )
        StatusBarRowManager.suppressed = active
        if (SystemUiHook.debugLog()) SystemUiHook.log(
            Log.INFO,
            "scope ${ScopeTracker.INSTANCE.describe()} mask=$mask -> $active"
        )
    }

    /**
     * The refresh runs only if the row's battery is an instance of the refresh method's declaring
     * class and the tint has changed. The tint is cached on the row before the call, so repeating
     * the same tint does nothing. BatteryColorCallback later reads this cached nativeBatteryTint
     * as the colour to substitute.
     */
    internal fun updateNativeBatteryTint(row: StatusBarRowManager.Row, tint: Int) {
        val refresh = refreshBatteryLevelColor
        if (refresh != null &&
            refresh.declaringClass.isInstance(row.battery) &&
            row.nativeBatteryTint != tint
        ) {
            row.nativeBatteryTint = tint
            Refl.invoke(refresh, row.battery)
        }
    }

    /**
     * A row is registered both on inflate and on attach, and is dropped on detach (kind 27). This
     * means a container that is detached and attached again is tracked again. Layout, alpha and
     * capsule changes each recheck whether the row must avoid the capsule.
     */
    private fun hookRow(module: XposedModule, loader: ClassLoader): Int {
        val systemIcons = Refl.cls(SYSTEM_ICONS, loader) ?: return 0
        return SystemUiHook.hook(
            module,
            Refl.method(systemIcons, "onFinishInflate"),
            "honorduo-row-inflate",
            RowHookCallback(RowHookCallback.Kind.ROW_INFLATE)
        ) + SystemUiHook.hook(
            module,
            Refl.method(
                systemIcons,
                "onLayout",
                java.lang.Boolean.TYPE,
                Integer.TYPE,
                Integer.TYPE,
                Integer.TYPE,
                Integer.TYPE
            ),
            "honorduo-row-layout",
            RowHookCallback(RowHookCallback.Kind.ROW_LAYOUT)
        ) + SystemUiHook.hook(
            module,
            Refl.methodNamed(systemIcons, UPDATE_ICONS_ALPHA, 0),
            "honorduo-update-icons-alpha",
            RowHookCallback(RowHookCallback.Kind.UPDATE_ICONS_ALPHA)
        ) + hookRowCapsuleArea(module, systemIcons) +
            SystemUiHook.hook(
                module,
                Refl.method(systemIcons, "onAttachedToWindow"),
                "honorduo-row-attach",
                RowHookCallback(RowHookCallback.Kind.ROW_ATTACH)
            ) + SystemUiHook.hook(
                module,
                Refl.method(systemIcons, "onDetachedFromWindow"),
                "honorduo-row-detach",
                DockBackgroundInterceptor(27)
            )
    }

    /**
     * The six-argument setCapsuleArea is preferred, with the five-argument form as the fallback.
     * The three-argument colored variant is hooked on its own. The result ranges from 0 to 2.
     */
    private fun hookRowCapsuleArea(module: XposedModule, systemIcons: Class<*>): Int {
        val method = Refl.methodNamed(systemIcons, SET_CAPSULE_AREA, 6)
            ?: Refl.methodNamed(systemIcons, SET_CAPSULE_AREA, 5)
        val count = if (method == null) 0 else {
            SystemUiHook.hook(
                module,
                method,
                "honorduo-capsule-area",
                RowHookCallback(RowHookCallback.Kind.CAPSULE_AREA)
            )
        }
        val coloredCount = Refl.methodNamed(systemIcons, SET_COLORED_CAPSULE_AREA, 3)?.let { coloredMethod ->
            SystemUiHook.hook(
                module,
                coloredMethod,
                "honorduo-colored-capsule-area",
                RowHookCallback(RowHookCallback.Kind.COLORED_CAPSULE_AREA)
            )
        } ?: 0
        return count + coloredCount
    }

    private fun hookBattery(module: XposedModule, loader: ClassLoader): Int {
        val battery = Refl.cls(BATTERY, loader) ?: return 0
        return hookBatteryLevelColor(module, battery) +
            SystemUiHook.hook(
                module,
                Refl.method(battery, "onBatteryUpdate"),
                "honorduo-battery-update",
                DockBackgroundInterceptor(28)
            ) + SystemUiHook.hook(
                module,
                Refl.method(battery, "onFinishInflate"),
                "honorduo-battery-inflate",
                DockBackgroundInterceptor(29)
            )
    }

    /**
     * This needs both updateLevelColor overloads and all five fields. If any one is missing it
     * returns 0 before hooking, and refreshBatteryLevelColor stays null.
     */
    private fun hookBatteryLevelColor(module: XposedModule, battery: Class<*>): Int {
        val staticColor = Refl.method(battery, UPDATE_LEVEL_COLOR) ?: return 0
        val colorUpdate = Refl.method(
            battery,
            UPDATE_LEVEL_COLOR,
            java.lang.Boolean.TYPE,
            Integer.TYPE
        ) ?: return 0
        val level = Refl.field(battery, "mLevel") ?: return 0
        val lowLevel = Refl.field(battery, "mLowBatteryLevel") ?: return 0
        val charging = Refl.field(battery, "mIsCharging") ?: return 0
        val plugged = Refl.field(battery, "mIsPlugged") ?: return 0
        val powerSave = Refl.field(battery, "mIsPowerSave") ?: return 0
        val count = SystemUiHook.hook(
            module,
            colorUpdate,
            "honorduo-battery-level-color",
            BatteryColorCallback(charging, level, lowLevel, powerSave, plugged)
        )
        // The no-argument overload is kept only when the hooked two-argument overload is in place,
        // so that updateNativeBatteryTint's refresh can be rewritten by BatteryColorCallback.
        if (count > 0) refreshBatteryLevelColor = staticColor
        return count
    }

    /**
     * View.setFlags is hooked for every view in the process, not just status bar views. The
     * interceptor therefore filters on the mask before calling enforceSuppression.
     */
    private fun hookVisibility(module: XposedModule): Int {
        val setFlags = Refl.method(View::class.java, "setFlags", Integer.TYPE, Integer.TYPE) ?: return 0
        return SystemUiHook.hook(module, setFlags, "honorduo-visibility", DockBackgroundInterceptor(26))
    }

    private fun hookContents(module: XposedModule, loader: ClassLoader): Int {
        val contents = Refl.cls(CONTENTS, loader) ?: return 0
        return SystemUiHook.hook(
            module,
            Refl.method(contents, "onAttachedToWindow"),
            "honorduo-contents-attach",
            RowHookCallback(RowHookCallback.Kind.CONTENTS_ATTACH)
        )
    }

    /**
     * The candidate names are tried in order, and the first class that loads is handed to
     * BarClockManager. If none loads, no clock hooks are added.
     */
    private fun hookClockFace(module: XposedModule, loader: ClassLoader): Int {
        val clockClass = CLOCK_CANDIDATES.firstNotNullOfOrNull { Refl.cls(it, loader) } ?: return 0
        return BarClockManager.install(module, clockClass)
    }

    /**
     * After the original refreshTint recolours the contents, the hosts are invalidated so that
     * anything drawn from that tint redraws.
     */
    private fun hookTint(module: XposedModule, loader: ClassLoader): Int {
        val contents = Refl.cls(CONTENTS, loader) ?: return 0
        val refreshTint = Refl.method(contents, "refreshTint") ?: return 0
        return SystemUiHook.hook(
            module,
            refreshTint,
            "honorduo-contents-tint",
            RowHookCallback(RowHookCallback.Kind.TINT)
        )
    }

    /**
     * Only a single-argument setPanelShowingType is hooked. Its argument reaches
     * ScopeTracker.onPanelType.
     */
    private fun hookPanel(module: XposedModule, loader: ClassLoader): Int {
        val panelClass = Refl.cls(PANEL_IMPL, loader) ?: return 0
        val setPanelShowingType = Refl.methodNamed(panelClass, PANEL_SHOWING_TYPE, 1) ?: return 0
        return SystemUiHook.hook(
            module,
            setPanelShowingType,
            "honorduo-panel-showing-type",
            RowHookCallback(RowHookCallback.Kind.PANEL_SHOWING_TYPE)
        )
    }

    /**
     * Each of the three methods is looked up and hooked on its own, so a missing one reduces the
     * count without stopping the others.
     */
    private fun hookOperatorIcons(module: XposedModule, loader: ClassLoader): Int {
        val operatorIconView = Refl.cls(OPERATOR_ICON_VIEW, loader) ?: return 0
        var count = 0
        Refl.method(operatorIconView, "onAttachedToWindow")?.let { method ->
            count += SystemUiHook.hook(
                module,
                method,
                "honorduo-operator-hd-attach",
                RowHookCallback(RowHookCallback.Kind.OPERATOR_ATTACH)
            )
        }
        Refl.methodNamed(operatorIconView, "updateOperatorIcon", 0)?.let { method ->
            count += SystemUiHook.hook(
                module,
                method,
                "honorduo-operator-hd-update",
                RowHookCallback(RowHookCallback.Kind.OPERATOR_UPDATE)
            )
        }
        Refl.methodNamed(operatorIconView, "setCardIcon", 3)?.let { method ->
            count += SystemUiHook.hook(
                module,
                method,
                "honorduo-operator-hd-card",
                RowHookCallback(RowHookCallback.Kind.CARD_ICON)
            )
        }
        return count
    }

    /**
     * The callback reads argument 0 as the chip view and argument 1 as whether the chip is shown.
     */
    private fun hookPrivacyChip(module: XposedModule, loader: ClassLoader): Int {
        val statusBar = Refl.cls(NOTCH_STATUS_BAR, loader) ?: return 0
        val togglePrivacyChip = Refl.methodNamed(statusBar, "togglePrivacyChip", 2) ?: return 0
        return SystemUiHook.hook(
            module,
            togglePrivacyChip,
            "honorduo-privacy-chip",
            RowHookCallback(RowHookCallback.Kind.PRIVACY_CHIP)
        )
    }

    /**
     * Every kind lets the original run before acting, so the managers see the state the original
     * left behind. The original's result is returned for all kinds except PANEL_SHOWING_TYPE and
     * PRIVACY_CHIP, which return null.
     */
    private class RowHookCallback(
        private val kind: Kind
    ) : XposedInterface.Hooker {

        enum class Kind {
            ROW_INFLATE,
            ROW_LAYOUT,
            UPDATE_ICONS_ALPHA,
            CAPSULE_AREA,
            COLORED_CAPSULE_AREA,
            ROW_ATTACH,
            CONTENTS_ATTACH,
            TINT,
            PANEL_SHOWING_TYPE,
            PRIVACY_CHIP,
            OPERATOR_ATTACH,
            OPERATOR_UPDATE,
            CARD_ICON
        }

        override fun intercept(chain: XposedInterface.Chain): Any? = when (kind) {
            Kind.ROW_INFLATE -> {
                val result = chain.proceed()
                (chain.thisObject as? ViewGroup)?.let { StatusBarRowManager.register(it) }
                result
            }
            Kind.ROW_LAYOUT -> {
                val result = chain.proceed()
                (chain.thisObject as? ViewGroup)?.let {
                    // A sync is requested only for rows that were already registered. The capsule
                    // check runs for any ViewGroup.
                    StatusBarRowManager.find(it)?.let { row -> StatusBarRowManager.requestSync(row) }
                    StatusBarRowManager.checkCapsuleAvoidance(it)
                    if (ModuleConfig.appearance().capsuleNoScale) {
                        // runCatching discards any failure while resetting the subtree scale, so
                        // an error there does not escape from the layout hook.
                        runCatching { CapsuleScaleHook.INSTANCE.resetSubtreeScale(it) }
                    }
                }
                result
            }
            Kind.UPDATE_ICONS_ALPHA -> {
                val result = chain.proceed()
                (chain.thisObject as? ViewGroup)?.let { StatusBarRowManager.checkCapsuleAvoidance(it) }
                result
            }
            Kind.CAPSULE_AREA -> {
                val result = chain.proceed()
                (chain.thisObject as? ViewGroup)?.let {
                    // Argument 1 is read as the flag and argument 2 as the offset. A value of the
                    // wrong type falls back to false or 0.
                    StatusBarRowManager.handleCapsuleAvoidance(
                        it,
                        chain.getArg(1) as? Boolean ?: false,
                        (chain.getArg(2) as? Number)?.toInt() ?: 0
                    )
                }
                result
            }
            // Same handling as CAPSULE_AREA, but this variant passes the offset before the flag.
            Kind.COLORED_CAPSULE_AREA -> {
                val result = chain.proceed()
                (chain.thisObject as? ViewGroup)?.let {
                    val offset = (chain.getArg(1) as? Number)?.toInt() ?: 0
                    StatusBarRowManager.handleCapsuleAvoidance(
                        it,
                        chain.getArg(2) as? Boolean ?: false,
                        offset
                    )
                }
                result
            }
            Kind.ROW_ATTACH -> {
                val result = chain.proceed()
                (chain.thisObject as? ViewGroup)?.let { StatusBarRowManager.register(it) }
                result
            }
            Kind.CONTENTS_ATTACH -> {
                val result = chain.proceed()
                (chain.thisObject as? ViewGroup)?.let {
                    StatusBarIconManager.noteContents(it)
                    // A clockId of 0 means no id is known, so the lookup is skipped.
                    val clockId = StatusBarIconManager.clockId
                    if (clockId != 0) {
                        (it.findViewById<View>(clockId) as? TextView)
                            ?.let { clock -> BarClockManager.noteNativeClock(clock) }
                    }
                    // ScopeTracker.start is also reached from battery inflate (kind 29). Either
                    // entry point may be the first to run.
                    ScopeTracker.INSTANCE.start(it.context)
                    StatusBarIconManager.applyIconVisibility(ModuleConfig.appearance())
                }
                result
            }
            Kind.TINT -> {
                val result = chain.proceed()
                SystemUiHook.invalidateHosts()
                result
            }
            Kind.PANEL_SHOWING_TYPE -> {
                chain.proceed()
                // A missing or non-numeric first argument is passed on as 0.
                ScopeTracker.INSTANCE.onPanelType((chain.args.firstOrNull() as? Number)?.toInt() ?: 0)
                null
            }
            Kind.PRIVACY_CHIP -> {
                chain.proceed()
                val view = chain.getArg(0) as? View
                // A missing flag reads as false, which restores the chip and stops tracking it.
                val shown = chain.getArg(1) as? Boolean ?: false
                if (view != null) updatePrivacyChip(view, shown)
                null
            }
            Kind.OPERATOR_ATTACH,
            Kind.OPERATOR_UPDATE,
            Kind.CARD_ICON -> {
                val result = chain.proceed()
                (chain.thisObject as? View)?.let {
                    StatusBarIconManager.settleSlotIcon(it, ModuleConfig.appearance())
                }
                result
            }
        }
    }

    /**
     * The colour is replaced only when four conditions hold: the view is a battery View, the
     * module is enabled, the bar is either managing the icon colour or applying green above 20 to
     * a call whose first argument is true, and the row has a nonzero native tint. A replacement
     * calls the original with false and that tint in place of the original arguments.
     */
    private class BatteryColorCallback(
        private val isCharging: Field,
        private val level: Field,
        private val lowLevel: Field,
        private val powerSave: Field,
        private val plugged: Field
    ) : XposedInterface.Hooker {

        override fun intercept(chain: XposedInterface.Chain): Any? {
            val battery = chain.thisObject
            val appearance = ModuleConfig.appearance()
            // Managing means a fixed battery icon colour is set, or the charge colours decor is on
            // and the battery reports it is charging.
            val managingIconColor = appearance.batteryIconColor != 0 ||
                (appearance.decor.on(Decor.ChargeColors) && battery is View &&
                    Refl.getBool(isCharging, battery, false))
            if (battery !is View || !appearance.enabled || !managingIconColor &&
                !(appearance.batteryGreenAbove20 && chain.getArg(0) == true)
            ) return chain.proceed()

            val nativeColor = StatusBarRowManager.rowOfBattery(battery)?.nativeBatteryTint ?: 0
            if (nativeColor == 0) return chain.proceed()
            // Only replace the colour above 20% and above the low-battery level, outside power save.
            val currentLevel = Refl.getInt(level, battery, -1)
            // The fallback values make unreadable fields fail the check. A level of -1 is out of
            // range, a threshold of 100 rejects every level, and power save defaults to true. For
            // example, level 55, threshold 15 and power save off passes the check.
            val currentThreshold = Refl.getInt(lowLevel, battery, 100)
            if (currentLevel !in 21..100 || currentLevel <= currentThreshold ||
                Refl.getBool(powerSave, battery, true)
            ) return chain.proceed()
            // When the bar is only applying green above 20, the colour is replaced only if the
            // battery is neither charging nor plugged. Unreadable fields default to true, which
            // leaves the native colour alone.
            return if (managingIconColor ||
                !Refl.getBool(isCharging, battery, true) &&
                !Refl.getBool(plugged, battery, true)
            ) chain.proceed(arrayOf<Any?>(false, nativeColor))
            else chain.proceed()
        }
    }

    /**
     * The kinds are 26 for View.setFlags, 27 for the row's detach, 28 for battery update and 29
     * for battery inflate. The original always runs first, and its result is returned unchanged.
     */
    private class DockBackgroundInterceptor(
        private val kind: Int
    ) : XposedInterface.Hooker {

        override fun intercept(chain: XposedInterface.Chain): Any? {
            val result = chain.proceed()
            val thisObject = chain.thisObject
            when (kind) {
                26 -> {
                    // Argument 1 is the setFlags mask. For example, a call whose mask includes the
                    // GONE bit passes the filter, while a call that changes only unrelated flags
                    // does not.
                    val mask = (chain.getArg(1) as? Number)?.toInt() ?: 0
                    if (thisObject is View && mask and VISIBILITY_FLAGS != 0) {
                        StatusBarIconManager.enforceSuppression(thisObject)
                    }
                }
                // Detaching drops the row from the manager. Attaching or inflating registers it
                // again through RowHookCallback.
                27 -> (thisObject as? ViewGroup)?.let { StatusBarRowManager.drop(it) }
                28 -> {
                    if (thisObject is View) {
                        if (ModuleConfig.appearance().glyph) {
                            StatusBarIconManager.hide(thisObject)
                        }
                        val row = StatusBarRowManager.rowOfBattery(thisObject)
                        // The row is synced only while BarVisibility.shown is true. The hosts are
                        // invalidated in either case.
                        if (row != null && BarVisibility.shown) {
                            StatusBarRowManager.syncRow(row)
                        }
                        SystemUiHook.invalidateHosts()
                    }
                }
                29 -> {
                    if (thisObject is View) {
                        // The first battery inflate sets up the screen state tracker, the status
                        // context, the config receiver and the scope tracker, all from the battery
                        // view's context.
                        SystemUiHook.ensureScreenStateTracker(thisObject.context)
                        StatusState.attachContext(thisObject.context)
                        ModuleConfig.installReceiver(thisObject.context)
                        ScopeTracker.INSTANCE.start(thisObject.context)
                    }
                }
            }
            return result
        }
    }

    /**
     * These class and method names are looked up by reflection at install time. A name that does
     * not resolve makes its hook group count zero.
     */
    private const val SYSTEM_ICONS = "com.android.systemui.statusbar.HwSystemIcons"
    private const val CONTENTS = "com.android.systemui.statusbar.HwStatusbarContents"
    private const val BATTERY = "com.android.systemui.battery.HwStatusBarBatteryView"
    private const val OPERATOR_ICON_VIEW = "com.android.systemui.operatorname.HwOperatorIconParentView"
    private const val NOTCH_STATUS_BAR = "com.android.systemui.statusbar.phone.HwNotchStatusBar"
    private const val PANEL_IMPL = "com.android.systemui.statusbar.phone.HnPanelViewControllerImpl"
    private const val PANEL_SHOWING_TYPE = "setPanelShowingType"
    private const val UPDATE_ICONS_ALPHA = "updateIconsAlpha"
    private const val SET_CAPSULE_AREA = "setCapsuleArea"
    private const val SET_COLORED_CAPSULE_AREA = "setColoredCapsuleArea"
    private const val UPDATE_LEVEL_COLOR = "updateLevelColor"

    /**
     * The order matters: the first name that loads is used, and the later entries are only
     * fallbacks.
     */
    private val CLOCK_CANDIDATES = listOf(
        "com.android.systemui.time.HwStatusBarClock",
        "com.android.systemui.time.HnStatusBarClock",
        "com.android.systemui.statusbar.phone.HnStatusBarClock",
        "com.android.systemui.statusbar.views.HwStatusBarClock",
        "com.android.systemui.statusbar.policy.Clock"
    )
}
