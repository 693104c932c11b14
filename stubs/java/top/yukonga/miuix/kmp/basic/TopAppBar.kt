/*
 * Stand-in for the miuix library (top.yukonga.miuix.kmp, 0.8 shape) for this project only: it is NOT
 * the real library. TopAppBar: a row with the navigation icon and the actions, and the title in
 * large type below it, below the status bar unless the caller pads for it. With a ScrollBehavior
 * (MiuixScrollBehavior) the large title collapses as the content under it scrolls up, and comes
 * back as the content scrolls down to its top.
 */
package top.yukonga.miuix.kmp.basic

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.layout.layout
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.roundToInt
import top.yukonga.miuix.kmp.theme.MiuixTheme

/** How far the large title is collapsed: heightOffset runs from 0 down to heightOffsetLimit. */
@Stable
class TopAppBarState(heightOffsetLimit: Float, heightOffset: Float) {
    var heightOffsetLimit by mutableFloatStateOf(heightOffsetLimit)
    private var offset by mutableFloatStateOf(heightOffset)
    var heightOffset: Float
        get() = offset
        set(value) {
            offset = value.coerceIn(minOf(heightOffsetLimit, 0f), 0f)
        }
}

@Composable
fun rememberTopAppBarState(): TopAppBarState = remember { TopAppBarState(-Float.MAX_VALUE, 0f) }

/** Collapses the title before the content scrolls up, and expands it with what the content leaves of a scroll down. */
@Stable
class ScrollBehavior(val state: TopAppBarState) {
    val nestedScrollConnection: NestedScrollConnection = object : NestedScrollConnection {
        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset =
            if (available.y < 0f) Offset(0f, collapseBy(available.y)) else Offset.Zero

        override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset =
            if (available.y > 0f) Offset(0f, collapseBy(available.y)) else Offset.Zero
    }

    private fun collapseBy(delta: Float): Float {
        val before = state.heightOffset
        state.heightOffset = before + delta
        return state.heightOffset - before
    }
}

@Composable
fun MiuixScrollBehavior(state: TopAppBarState = rememberTopAppBarState()): ScrollBehavior = remember(state) { ScrollBehavior(state) }

@Composable
fun TopAppBar(
    title: String,
    color: Color = MiuixTheme.colorScheme.background,
    navigationIcon: @Composable () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
    defaultWindowInsetsPadding: Boolean = true,
    scrollBehavior: ScrollBehavior? = null,
) {
    Column(
        Modifier
            .fillMaxWidth()
            .background(color)
            .then(if (defaultWindowInsetsPadding) Modifier.windowInsetsPadding(WindowInsets.statusBars) else Modifier),
    ) {
        Row(
            Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            navigationIcon()
            Spacer(Modifier.weight(1f))
            actions()
        }
        val collapse = if (scrollBehavior == null) Modifier else Modifier.clipToBounds().layout { measurable, constraints ->
            val placeable = measurable.measure(constraints)
            scrollBehavior.state.heightOffsetLimit = -placeable.height.toFloat()
            val height = (placeable.height + scrollBehavior.state.heightOffset).roundToInt().coerceAtLeast(0)
            layout(placeable.width, height) { placeable.place(0, height - placeable.height) }
        }
        Text(
            title,
            collapse.padding(start = 24.dp, end = 24.dp, bottom = 12.dp),
            fontSize = 30.sp,
            fontWeight = FontWeight.Light,
        )
    }
}
