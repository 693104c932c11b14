/*
 * Hooks SystemUI's signal-icon code to record which icon ids are drawn and in which mobile slot,
 * and hides the mobile-type view when the ring appearance shows the type. Each interceptor calls
 * chain.proceed() first, so the original method always runs before its arguments are inspected.
 * install sets sUnitTypeField, which interceptTypeViews reads on later calls, and returns the sum
 * of the counts that SystemUiHook.hook reports.
 */
package io.github.bralefen.honorduo.hook.core

import android.view.View
import android.view.ViewGroup
import io.github.libxposed.api.XposedInterface
import io.github.libxposed.api.XposedModule
import io.github.bralefen.honorduo.hook.statusbar.StatusBarIconManager
import io.github.bralefen.honorduo.model.ModuleConfig
import io.github.bralefen.honorduo.model.StatusState
import java.lang.reflect.Field

object SignalIconHook {

    /**
     * Volatile because install writes it and hook callbacks read it later; while it is null,
     * Refl.get gives null and nothing is hidden.
     */
    @Volatile private var sUnitTypeField: Field? = null

    private fun interceptTypeViews(chain: XposedInterface.Chain): Any? {
        val result = chain.proceed()
        val host = chain.thisObject
        val option = chain.getArg(0)
        val ap = ModuleConfig.appearance()
        if (ap.glyph && ap.typeInRing && ap.ownsType() && host != null && option != null) {
            val expanded = Refl.get(sUnitTypeField, host)
            // Hides the view only when the argument passed to updateView is the same object the
            // host holds in mMobileType.
            if (expanded === option && expanded is View) {
                StatusBarIconManager.hide(expanded)
            }
        }
        return result
    }

    private fun interceptSignalIconsWithSlot(chain: XposedInterface.Chain): Any? {
        val result = chain.proceed()
        val view = chain.getArg(0) as? View
        val slot = chain.getArg(1)
        noteIcon(view, slot)
        if (view != null && slot is Int) noteSlotType(view, slot)
        return result
    }

    private fun interceptSignalIcons(chain: XposedInterface.Chain): Any? {
        val result = chain.proceed()
        noteIcon(chain.getArg(0) as? View, chain.getArg(1))
        return result
    }

    private fun noteIcon(view: View?, icon: Any?) {
        val id = (icon as? Number)?.toInt() ?: return
        // Zero and negative ids are ignored and trigger no host invalidation.
        if (id <= 0) return
        StatusState.noteNativeDataActivity(view?.resources, id)
        StatusState.noteSignalIcon(view?.resources, id)
        // Invalidates only after both notes are recorded, so redrawn hosts see the new state.
        SystemUiHook.invalidateHosts()
    }

    private fun noteSlotType(view: View, icon: Int) {
        val tag = StatusState.typeOfIcon(view.resources, icon) ?: return
        val group = mobileGroupOf(view) ?: return
        val count = group.childCount
        // Only one or two children count as valid slot layouts; any other count records no slot
        // type.
        if (count !in 1..2) return
        // Walk up to the group's direct child to find the slot index.
        var node: View = view
        // Climbs until the node is a direct child of the group, giving its slot index; for
        // example, an icon nested inside the second slot container records slot 1. A non-View
        // parent ends the walk silently.
        while (node.parent !== group) node = node.parent as? View ?: return
        StatusState.setSlotType(group.indexOfChild(node), tag)
    }

    private fun mobileGroupOf(view: View): ViewGroup? {
        // Finds nothing until StatusBarIconManager has resolved its ids and found a nonzero group
        // id.
        if (!StatusBarIconManager.idsResolved || StatusBarIconManager.mobileGroupId == 0) return null
        var p = view.parent
        while (p != null) {
            if (p is ViewGroup && p.id == StatusBarIconManager.mobileGroupId) return p
            p = (p as? View)?.parent
        }
        return null
    }

    private fun hookSignalIcons(module: XposedModule, cl: ClassLoader): Int {
        val newUtils = Refl.cls("com.android.systemui.utils.HnSignalUtils", cl)
        // The HnSignalUtils hook is tried first; the HwSignalUtil hook is installed only when that
        // method is absent, so at most one of the two is hooked.
        Refl.methodNamed(newUtils, "setIconForView", 2)?.let { method ->
            return SystemUiHook.hook(
                module, method, "honorduo-signal-new",
            ) { chain -> interceptSignalIconsWithSlot(chain) }
        }
        val hwUtils = Refl.cls("com.android.systemui.utils.HwSignalUtil", cl)
        Refl.methodNamed(hwUtils, "setIconForView", 2)?.let { method ->
            return SystemUiHook.hook(
                module, method, "honorduo-signal-classic",
            ) { chain -> interceptSignalIcons(chain) }
        }
        return 0
    }

    private fun hookTypeViews(module: XposedModule, cl: ClassLoader): Int {
        val unitType = Refl.cls("com.android.systemui.statusbar.SignalUnitNormalView", cl)
            ?: return 0
        sUnitTypeField = Refl.field(unitType, "mMobileType")
        val updateView = Refl.methodNamed(unitType, "updateView", 2)
        return SystemUiHook.hook(
            module, updateView, "honorduo-unit-type",
        ) { chain -> interceptTypeViews(chain) }
    }

    /**
     * Both installers run on every call, and their hook counts are added together.
     */
    fun install(module: XposedModule, cl: ClassLoader): Int =
        hookSignalIcons(module, cl) + hookTypeViews(module, cl)
}
