/*
 * Measures one popup child, picks its x from xx0.a.h and its y near the anchor's top, and places
 * it within a layout that fills the incoming constraints. The vertical position is clamped between
 * bounds built from layoutInfo.a and layoutInfo.b. It is then converted to host-relative
 * coordinates by subtracting hostPosition. Reads of anchor and hostPosition happen inside measure
 * and placement, so updating those states triggers a relayout. Any measurables after the first are
 * ignored.
 */
package io.github.bralefen.honorduo.ui.component

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import unnamed.xx0
import unnamed.zx0

internal class GlassMultiDropdownPopupMeasurePolicy(
    private val layoutInfo: zx0,
    private val shadowPadding: Int,
    private val anchor: MutableState<IntRect>,
    private val density: Density,
    private val hostPosition: MutableState<Offset>,
) : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        // 可用高度为窗口高度减去上下边距，至少为 1
        val availableHeight = layoutInfo.a.height - layoutInfo.b.top - layoutInfo.b.bottom
        // The child gets no minimum size, and its height is capped by layoutInfo. The cap is held
        // at 1 or more, so an empty or negative space still yields valid constraints.
        val measured = measurables.first().measure(
            constraints.copy(
                minWidth = 0,
                minHeight = 0,
                maxHeight = availableHeight.coerceAtLeast(1),
            ),
        )
        val popupPosition = xx0.a.h(
            anchor.value,
            layoutInfo.a,
            layoutDirection,
            IntSize(measured.width, measured.height),
            layoutInfo.b,
        )
        // anchorOffset is one tenth of the anchor height, rounded. For example, an anchor 30 px
        // tall gives round(3.0) = 3, and an anchor top of 100 with shadowPadding 8 gives 100 + 3 -
        // 8 = 95 before clamping.
        val anchorOffset = (anchor.value.height * 0.1f).roundToInt()
        val topBound = layoutInfo.a.top + layoutInfo.b.top
        // bottomBound never falls below topBound. This keeps coerceIn from throwing when the menu
        // is taller than the space, and in that case y resolves to topBound.
        val bottomBound = (
            layoutInfo.a.bottom -
                measured.height -
                layoutInfo.b.bottom
            ).coerceAtLeast(topBound)
        // 菜单顶部位于锚点顶部下方十分之一锚点高度处，并限制在窗口边距内
        val y = (anchor.value.top + anchorOffset - shadowPadding).coerceIn(
            minimumValue = topBound,
            maximumValue = bottomBound,
        )
        val menuDensity = this@GlassMultiDropdownPopupMeasurePolicy.density
        // Reporting the maximum width and height lets placement use the whole area for the child.
        return layout(constraints.maxWidth, constraints.maxHeight) {
            placeMenu(
                placeable = measured,
                x = popupPosition.x,
                y = y,
                density = menuDensity,
                hostPosition = hostPosition,
            )
        }
    }
}

// 减去宿主位置，得到相对宿主的坐标
private fun Placeable.PlacementScope.placeMenu(
    placeable: Placeable,
    x: Int,
    y: Int,
    density: Density,
    hostPosition: MutableState<Offset>,
) {
    // The 18 dp horizontal shift is applied on top of popupPosition.x. The host offset components
    // are truncated by toInt, so fractional host positions lose their fraction.
    placeable.place(
        x = with(density) { 18.dp.roundToPx() } + x -
            hostPosition.value.x.toInt(),
        y = y -
            hostPosition.value.y.toInt(),
        zIndex = 0f,
    )
}
