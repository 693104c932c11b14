/*
 * Adds spacing between status-bar icons by shifting the start margins of visible icons in the
 * right-side groups, and by translating the notification icon area away from a visible clock or
 * preceding view. Each change is stored as an original and an applied value in maps keyed by view.
 * A later call reuses the stored original only while the view still shows the applied value, so
 * repeated calls don't add up and changes made elsewhere become the new base. A separation of 0
 * returns views to their base and drops their records, and resource ids are looked up by name once
 * per Resources object.
 */
package io.github.bralefen.honorduo.hook.statusbar

import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import io.github.bralefen.honorduo.hook.core.Refl
import java.util.WeakHashMap
import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * Adds spacing between status-bar icons: children of the right-side icon groups get
 * extra start margins, and notification_icon_area is shifted by translation when
 * something visible lies before it.
 */
object StatusIconSpacing {
    /**
     * original is the value before spacing and applied the value last written; Translation follows
     * the same rule.
     */
    data class Margin(val original: Int, val applied: Int)
    data class Translation(val original: Float, val applied: Float)
    data class ResourceIds(val groups: IntArray, val notifications: Int)

    private val rightMargins = WeakHashMap<View, Margin>()
    private val leftTranslations = WeakHashMap<View, Translation>()
    private val groupNames = listOf("statusIcons", "network_area_icons", "signalIcons")
    /**
     * Caches looked-up ids; weak keys let a Resources object be collected.
     */
    private val resourceIds = WeakHashMap<Resources, ResourceIds>()

    fun applyLeft(statusBar: ViewGroup, separationDp: Int, previousVisibleStart: View? = null) {
        // Quick reset path: if zero and no overrides are active, exit before findViewById.
        if (separationDp == 0 && leftTranslations.isEmpty()) return
        val aggregated = StatusBarIconManager.contentsOf(statusBar) ?: return
        if (StatusBarIconManager.isKeyguardTree(aggregated)) return
        val resources = aggregated.resources
        val notificationsId = ids(resources).notifications
        if (notificationsId == 0) return
        val notifications = aggregated.findViewById<View>(notificationsId) ?: return
        val clockId = StatusBarIconManager.clockId
        /**
         * The offset applies only when the clock or the given preceding view is visible; otherwise
         * the area goes back to its base position.
         */
        val hasVisibleLeft = aggregated.findViewById<View?>(clockId)?.visibility == View.VISIBLE ||
            (previousVisibleStart?.visibility == View.VISIBLE)
        /**
         * RTL flips the sign so that the area still moves away from its start side.
         */
        val direction = if (notifications.layoutDirection == View.LAYOUT_DIRECTION_RTL) -1 else 1
        /**
         * Example: 4 dp at density 2.75 gives 11 px, so an area at base 0 moves to 11, or to -11
         * in RTL.
         */
        val target = if (hasVisibleLeft) {
            separationDp * direction * aggregated.resources.displayMetrics.density
        } else {
            0f
        }
        val current = notifications.translationX
        val stored = leftTranslations[notifications]
        /**
         * A translation that doesn't match the stored applied value was set elsewhere and becomes
         * the new base.
         */
        val base = if (stored != null && stored.applied == current) stored.original else current
        val next = base + target
        /**
         * A zero target drops the record, and next equals base, which undoes the earlier shift.
         */
        if (target == 0f) leftTranslations.remove(notifications)
        else leftTranslations[notifications] = Translation(base, next)
        if (next != current) notifications.translationX = next
    }

    /** Applies right-side separation. */
    fun applyRight(statusBar: ViewGroup, separationDp: Int) {
        val resources = statusBar.resources
        // Example: 3 dp at density 2.625 rounds 7.875 to 8 px.
        val px = (separationDp * resources.displayMetrics.density).roundToInt()
        // Reset path: if px == 0 and no active margins, skip ids() cost.
        if (px == 0 && rightMargins.isEmpty()) return
        val targets = buildList {
            ids(resources).groups.forEach { id ->
                if (id != 0) statusBar.findViewById<ViewGroup>(id)?.let(::add)
            }
        }
        // distinct keeps a group from being spaced twice when two names find the same view.
        targets.distinct().forEach { applyChildren(it, px) }
        // Children placed directly in the status bar are spaced too when it isn't one of the
        // groups.
        if (statusBar !in targets) applyChildren(statusBar, px)
    }

    /** Shifts a start margin by the spacing currently applied to [view]. */
    fun withRightSpacing(view: View, matrix: Int): Int {
        // Views without a record keep the given margin.
        val margin = rightMargins[view] ?: return matrix
        // Example: record (4, 10) and a new margin of 6 give 12, and the record becomes (6, 12),
        // so the next updateMargin still sees its own value and keeps 6 as base.
        val next = matrix + margin.applied - margin.original
        if (margin.original == matrix && margin.applied == next) return next
        rightMargins[view] = Margin(matrix, next)
        return next
    }

    private fun applyChildren(parent: ViewGroup, px: Int) {
        var previous: View? = null
        for (index in 0 until parent.childCount) {
            val child = parent.getChildAt(index)
            // Hidden or zero-width children get their base margin back and don't count as the
            // previous icon.
            if (child.visibility != View.VISIBLE || widthOf(child) <= 0) {
                updateMargin(rightMargins, child, 0)
                continue
            }
            // The first visible icon has nothing before it, so it gets no extra space.
            if (previous == null) {
                updateMargin(rightMargins, child, 0)
            } else if (px == 0) {
                updateMargin(rightMargins, child, 0)
            } else {
                val previousWidth = widthOf(previous)
                val previousMargin = (previous.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0
                // Lowest start margin that clears how far the scaled previous icon reaches past
                // its box and end margin, less the child's own visible inset. Example: previous
                // width 40 at scale 1.25 with pivot 0 ends at 50; with end margin 0 and child
                // start 0 the gap is 10 - 0.001, which rounds up to 10. The 0.001 keeps a
                // whole-number gap from rounding up one too high on float error.
                val gap = visualEnd(previous, previousWidth) - previousWidth - previousMargin -
                    visualStart(child, widthOf(child)) - 0.001f
                updateMargin(rightMargins, child, px, ceil(gap.toDouble()).toInt())
            }
            previous = child
        }
    }

    private fun updateMargin(
        records: MutableMap<View, Margin>,
        view: View,
        px: Int,
        minHeadroom: Int = Int.MIN_VALUE,
    ) {
        val lp = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        val current = lp.marginStart
        val stored = records[view]
        val base = if (stored != null && stored.applied == current) stored.original else current
        // px 0 means reset; otherwise the margin is base plus px, raised to minHeadroom, whose
        // default sets no lower limit.
        val target = if (px == 0) base else (base + px).coerceAtLeast(minHeadroom)
        if (px == 0) records.remove(view)
        else if (stored == null || stored.original != base || stored.applied != target) {
            records[view] = Margin(base, target)
        }
        if (target != current) {
            lp.marginStart = target
            view.layoutParams = lp
        }
    }

    /**
     * Names that resolve to 0 stay 0, and callers skip them.
     */
    private fun ids(resources: Resources): ResourceIds = resourceIds.getOrPut(resources) {
        ResourceIds(
            groupNames.map { Refl.resId(resources, it) }.toIntArray(),
            Refl.resId(resources, "notification_icon_area"),
        )
    }

    /**
     * Falls back to a fixed layout width when the view isn't measured yet; MATCH_PARENT and
     * WRAP_CONTENT are negative and give 0.
     */
    private fun widthOf(view: View): Int =
        view.measuredWidth.takeIf { it > 0 }
            ?: view.layoutParams?.width?.takeIf { it >= 0 }
            ?: 0

    // Visual edges of a scaled view, measured along its layout direction.
    private fun visualStart(view: View, width: Int): Float {
        // Scaling about pivotX moves the left edge in by pivotX * (1 - scale); in RTL the start is
        // the right edge, measured back from width.
        val pivotInset = view.pivotX * (1f - view.scaleX)
        return if (view.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            width - pivotInset - width * view.scaleX
        } else pivotInset
    }

    /**
     * Example: RTL, width 40, scale 0.8 and pivot 40 give an inset of 8, an end of 32 and a start
     * of 0; LTR with pivot 0 and scale 1.25 gives an end of 50.
     */
    private fun visualEnd(view: View, width: Int): Float {
        val pivotInset = view.pivotX * (1f - view.scaleX)
        return if (view.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            width - pivotInset
        } else width * view.scaleX + pivotInset
    }
}
