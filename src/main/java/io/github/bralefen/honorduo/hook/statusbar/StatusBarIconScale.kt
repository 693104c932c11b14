/*
 * Scales status-bar icon views about their start edge and, unless told otherwise, widens or
 * narrows their end margin by the width change so that neighbouring views move with the visible
 * size. apply records each view's original scale and pivot on first use in a map keyed by view,
 * applyGroups finds the icon groups by resource name and passes them to apply, and restore removes
 * the record and puts scale, pivot and margin back. A scale of exactly 1 goes to restore, so a
 * record exists only while a view is scaled.
 */
package io.github.bralefen.honorduo.hook.statusbar

import android.view.View
import android.view.ViewGroup
import io.github.bralefen.honorduo.hook.core.Refl
import java.util.WeakHashMap
import kotlin.math.roundToInt

/**
 * Scales status-bar icon views and, by default, the space those views occupy.
 *
 * `allowLayoutSpace = false` only changes scale/pivot. `allowLayoutSpace = true`
 * also updates `marginEnd` by the width change before applying the scale.
 * [restore] recovers the original state.
 */
object StatusBarIconScale {
    /**
     * Taken on the first scaled apply; baseMargin is the end margin before scaling and
     * appliedMargin the one last written, which lets later calls tell their own margin from one
     * set elsewhere.
     */
    class Original(view: View) {
        val scaleX = view.scaleX
        val scaleY = view.scaleY
        val pivotSet = view.isPivotSet
        val pivotX = view.pivotX
        val pivotY = view.pivotY
        var baseMargin: Int = 0
        var appliedMargin: Int? = null
    }

    /**
     * Weak keys let a view that is no longer referenced be collected together with its record.
     */
    private val originals = WeakHashMap<View, Original>()

    fun apply(view: View, scale: Float, allowLayoutSpace: Boolean = true) {
        if (scale == 1.0f) {
            restore(view)
            return
        }

        val width = view.measuredWidth
        // A view that was never measured gives no width to base the margin on, so it is skipped
        // until a later call; a view already tracked carries on so its margin still updates.
        if (width <= 0 && !originals.containsKey(view)) return

        val original = originals.getOrPut(view) { Original(view) }
        val lp = view.layoutParams as? ViewGroup.MarginLayoutParams

        if (allowLayoutSpace && lp != null) {
            val currentMargin = lp.marginEnd
            val applied = original.appliedMargin
            // If the margin is no longer the one last written, something else changed it, so that
            // value becomes the new base instead of stacking on the old one.
            if (applied == null || currentMargin != applied) original.baseMargin = currentMargin
            // Example: width 40, scale 1.25 and base margin 4 give 4 + 10 = 14; scale 0.8 gives 4
            // - 8 = -4.
            val targetMargin = original.baseMargin +
                (width.coerceAtLeast(0) * (scale - 1.0f)).roundToInt()
            original.appliedMargin = targetMargin
            if (targetMargin != currentMargin) {
                lp.marginEnd = targetMargin
                view.layoutParams = lp
            }
        }

        // The margin step above can run for a tracked view with no width, but scale and pivot are
        // set only once both measured sizes are positive.
        if (width <= 0 || view.measuredHeight <= 0) return

        // Only touch pivot/scale when they differ from the target.
        val pivotX = if (view.layoutDirection == View.LAYOUT_DIRECTION_RTL) width.toFloat() else 0f
        val pivotY = view.measuredHeight / 2f
        // The pivot sits on the start edge (the right edge in RTL) and at half the height, so the
        // icon keeps its start position and vertical centre while its size changes.
        if (!view.isPivotSet || view.pivotX != pivotX) view.pivotX = pivotX
        if (view.pivotY != pivotY) view.pivotY = pivotY
        if (view.scaleX != scale) view.scaleX = scale
        if (view.scaleY != scale) view.scaleY = scale
    }

    fun applyGroups(root: ViewGroup, contents: ViewGroup, scale: Float) {
        // Nothing to scale and nothing to undo.
        if (scale == 1.0f && originals.isEmpty()) return
        val resources = contents.resources

        // A resource id of 0 is treated as absent and skipped.
        for (name in listOf("statusIcons", "signalIcons")) {
            val id = Refl.resId(resources, name)
            if (id == 0) continue
            contents.findViewById<View>(id)?.let { apply(it, scale) }
        }

        val networkAreaId = Refl.resId(resources, "network_area_icons")
        val networkSpeedId = Refl.resId(resources, "network_speed_view")
        if (networkAreaId != 0 && networkSpeedId != 0) {
            val networkArea = contents.findViewById<ViewGroup>(networkAreaId)
            if (networkArea != null) {
                for (i in 0 until networkArea.childCount) {
                    val child = networkArea.getChildAt(i)
                    // Children that contain the network speed view keep their normal size.
                    if (child.findViewById<View>(networkSpeedId) == null) {
                        apply(child, scale)
                    }
                }
            }
        }

        StatusBarIconManager.contentsOf(root)?.let { aggregated ->
            val notificationsId = Refl.resId(resources, "notification_icon_area")
            if (notificationsId != 0) {
                // Notification icons are scaled without any margin change.
                aggregated.findViewById<View>(notificationsId)
                    ?.let { apply(it, scale, allowLayoutSpace = false) }
            }
        }
    }

    /**
     * True from a scaled apply on a measured view until restore.
     */
    fun isActive(view: View): Boolean = originals.containsKey(view)

    fun restore(view: View) {
        // An untracked view was never changed, so there is nothing to undo.
        val original = originals.remove(view) ?: return
        val lp = view.layoutParams as? ViewGroup.MarginLayoutParams
        if (lp != null) {
            val currentMargin = lp.marginEnd
            // The base margin is put back only while the current margin is still the one apply
            // wrote; a margin changed elsewhere since then is kept.
            if (original.appliedMargin?.let { currentMargin == it } == true &&
                lp.marginEnd != original.baseMargin) {
                lp.marginEnd = original.baseMargin
                view.layoutParams = lp
            }
        }
        view.scaleX = original.scaleX
        view.scaleY = original.scaleY
        if (original.pivotSet) {
            view.pivotX = original.pivotX
            view.pivotY = original.pivotY
        } else {
            // A pivot that was never set explicitly returns to the default, which follows the
            // view's centre.
            view.resetPivot()
        }
    }
}
