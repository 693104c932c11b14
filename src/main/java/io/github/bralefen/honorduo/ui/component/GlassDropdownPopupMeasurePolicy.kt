/*
 * Lays out one popup child inside a full-size layout. The child is measured with its height
 * capped, then given the x from xx0.a.h and a y just below the anchor's top edge, clamped between
 * bounds taken from layoutInfo. The result is moved into the host's coordinates. Anchor and host
 * position are read from MutableState during measure and placement, so changing either one causes
 * a new layout pass. Only the first measurable is used.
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

internal class GlassDropdownPopupMeasurePolicy(
    private val layoutInfo: zx0,
    private val shadowPadding: Int,
    private val anchor: MutableState<IntRect>,
    private val density: Density,
    private val hostPosition: MutableState<Offset>,
) : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        // 可用高度为窗口高度减去上下边距，至少为 1
        val availableHeight = layoutInfo.a.height - layoutInfo.b.top - layoutInfo.b.bottom
        // Both minimums are set to 0 so the child can wrap its content. The height cap comes from
        // layoutInfo and is held at 1 or more, so the constraint stays valid even when the margins
        // use up all the height.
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
        // For an anchor 48 px tall, anchorOffset is round(4.8) = 5. With the anchor top at 300 and
        // shadowPadding at 12, the y before clamping is 300 + 5 - 12 = 293.
        val anchorOffset = (anchor.value.height * 0.1f).roundToInt()
        val topBound = layoutInfo.a.top + layoutInfo.b.top
        // If the child is taller than the room left, bottomBound is lifted to topBound. Without
        // this, coerceIn below would get a maximum under its minimum and throw; with it, the child
        // pins to topBound.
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
        val menuDensity = this@GlassDropdownPopupMeasurePolicy.density
        // The layout takes the full maximum constraints, so the child can be placed anywhere
        // inside it.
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
    // A fixed 18 dp shift is added to x before the host offset is subtracted. toInt truncates the
    // host offset toward zero instead of rounding it.
    placeable.place(
        x = with(density) { 18.dp.roundToPx() } + x -
            hostPosition.value.x.toInt(),
        y = y -
            hostPosition.value.y.toInt(),
        zIndex = 0f,
    )
}
