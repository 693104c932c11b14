/*
 * The settings screen's bottom bars, one per navigation style (Prefs.normalizeNavStyle): docked, a
 * full-width bar on the bottom edge; floating, a pill above it; liquid glass, the pill with a glass
 * lens that slides to the selected tab. Each shows SettingsTab.entries in order, as icon and text,
 * icon only or text only (Prefs.normalizeNavLabels 0, 1, 2), and reports the index of a tapped tab.
 * With a backdrop (API 33 and up) a bar blurs the page behind it, else it is a translucent surface.
 */
package io.github.bralefen.honorduo.ui.screen

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.kyant.backdrop.Backdrop
import com.kyant.backdrop.drawBackdrop
import com.kyant.backdrop.effects.blur
import com.kyant.backdrop.effects.lens
import com.kyant.backdrop.effects.vibrancy
import io.github.bralefen.honorduo.model.Prefs
import top.yukonga.miuix.kmp.basic.Icon
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.theme.MiuixTheme

/**
 * Docked style: the bar's surface comes before navigationBarsPadding in the chain. The blur or
 * tint therefore reaches down under the system navigation bar, while the items keep a 64 dp row
 * above that inset.
 */
@Composable
fun DockedNavigationBar(navLabels: Int, selectedIndex: Int, dark: Boolean, backdrop: Backdrop?, onSelect: (Int) -> Unit) {
    // Height is applied after the inset padding, so the whole bar is 64 dp plus the inset. For
    // example, with a 24 dp gesture inset it is 88 dp tall, and only the top 64 dp holds items.
    Row(
        Modifier
            .fillMaxWidth()
            .barSurface(backdrop, RectangleShape, dark)
            .navigationBarsPadding()
            .height(64.dp),
    ) {
        // No highlight here, so the selected tab is told apart only by its primary colour on icon
        // and text.
        NavigationItems(navLabels, selectedIndex, onSelect)
    }
}

/**
 * Floating style: the same items fill the pill edge to edge, and the selected one gets a tinted
 * circle behind it because there is no sliding lens.
 */
@Composable
fun FloatingNavigationBar(navLabels: Int, selectedIndex: Int, dark: Boolean, backdrop: Backdrop?, onSelect: (Int) -> Unit) {
    FloatingPill(backdrop, dark) {
        Row(Modifier.fillMaxSize()) {
            NavigationItems(navLabels, selectedIndex, onSelect, highlight = true)
        }
    }
}

/**
 * Liquid style: selectedIndex is animated as a float rather than jumping. The lens moves smoothly
 * between slots, and with a damping ratio below 1 the spring overshoots slightly before it
 * settles.
 */
@Composable
fun LiquidNavigationBar(navLabels: Int, selectedIndex: Int, dark: Boolean, backdrop: Backdrop?, onSelect: (Int) -> Unit) {
    // During a move from tab 0 to tab 2, position passes through fractional values such as 1.5.
    // The lens is then drawn halfway between the second and third slots.
    val position by animateFloatAsState(selectedIndex.toFloat(), spring(dampingRatio = 0.7f, stiffness = 400f), label = "liquidLens")
    FloatingPill(backdrop, dark) {
        BoxWithConstraints(Modifier.fillMaxSize()) {
            // Each item in NavigationItems has weight 1 in a row of this same width, so itemWidth
            // is exactly one slot. For example, a 300 dp pill with three tabs gives 100 dp slots,
            // and position 2 offsets the lens by 200 dp.
            val itemWidth = maxWidth / SettingsTab.entries.size
            val lens = MiuixTheme.colorScheme.primary.copy(alpha = 0.14f)
            // The lens is composed before the Row, so it sits beneath the icons and text. Its 4 dp
            // padding matches the items' own padding, so it covers the same area as the floating
            // style's highlight.
            Box(
                Modifier
                    .offset(x = itemWidth * position)
                    .width(itemWidth)
                    .fillMaxHeight()
                    .padding(4.dp)
                    .then(
                        if (backdrop != null) {
                            // With a backdrop, the lens samples the page behind the bar through
                            // vibrancy, a light 2 dp blur and the lens effect. It then paints the
                            // 14 % primary tint over that as its surface.
                            Modifier.drawBackdrop(
                                backdrop = backdrop,
                                shape = { CircleShape },
                                effects = {
                                    vibrancy()
                                    blur(2.dp.toPx())
                                    lens(12.dp.toPx(), 24.dp.toPx(), true, true)
                                },
                                onDrawSurface = { drawRect(lens) },
                            )
                        } else {
                            // Without a backdrop (below API 33), the lens is just the tinted
                            // circle.
                            Modifier.background(lens, CircleShape)
                        },
                    ),
            )
            // Highlight stays off because the lens already marks the selected tab.
            Row(Modifier.fillMaxSize()) {
                NavigationItems(navLabels, selectedIndex, onSelect)
            }
        }
    }
}

/**
 * The outer Box takes the navigation inset plus 40 dp side and 12 dp vertical margins. The inner
 * 60 dp Box carries the surface, so unlike the docked bar the pill does not paint under the inset.
 */
@Composable
private fun FloatingPill(backdrop: Backdrop?, dark: Boolean, content: @Composable () -> Unit) {
    Box(
        Modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(horizontal = 40.dp, vertical = 12.dp),
    ) {
        Box(
            Modifier
                .fillMaxWidth()
                .height(60.dp)
                .barSurface(backdrop, CircleShape, dark),
        ) {
            // The content is sized to fill the pill, so item slots and the lens are measured
            // against the pill's width.
            content()
        }
    }
}

/** One weighted slot per tab; with highlight the selected one sits on a tinted pill. */
@Composable
private fun RowScope.NavigationItems(navLabels: Int, selectedIndex: Int, onSelect: (Int) -> Unit, highlight: Boolean = false) {
    // The checks below show the icon unless the mode is text-only and the text unless it is
    // icon-only. Any mode other than those two shows both.
    val labels = Prefs.normalizeNavLabels(navLabels)
    // Entry order decides each tab's index, which is what onSelect reports and what selectedIndex
    // is compared against.
    SettingsTab.entries.forEachIndexed { index, tab ->
        val selected = index == selectedIndex
        val color = if (selected) MiuixTheme.colorScheme.primary else MiuixTheme.colorScheme.onSurfaceVariantSummary
        // Padding comes before both the background and clickable. The highlight is therefore inset
        // 4 dp inside the slot, and taps on that 4 dp margin do not reach onSelect; with no
        // indication, a press shows no ripple.
        Column(
            Modifier
                .weight(1f)
                .fillMaxHeight()
                .padding(4.dp)
                .then(if (highlight && selected) Modifier.background(color.copy(alpha = 0.12f), CircleShape) else Modifier)
                .clickable(interactionSource = null, indication = null) { onSelect(index) },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            if (labels != Prefs.NAV_LABELS_TEXT) {
                Icon(painterResource(tab.iconRes), contentDescription = null, modifier = Modifier.size(22.dp), tint = color)
            }
            if (labels != Prefs.NAV_LABELS_ICON) {
                Text(stringResource(tab.labelRes), color = color, fontSize = 11.sp)
            }
        }
    }
}

/**
 * Both surfaces use 72 % opacity, dark grey in dark mode and white otherwise. With a backdrop this
 * colour is drawn over a 12 dp blur of the page within the given shape.
 */
private fun Modifier.barSurface(backdrop: Backdrop?, shape: Shape, dark: Boolean): Modifier {
    val color = if (dark) Color(0xFF1C1C1E).copy(alpha = 0.72f) else Color.White.copy(alpha = 0.72f)
    return if (backdrop != null) {
        drawBackdrop(
            backdrop = backdrop,
            shape = { shape },
            effects = {
                vibrancy()
                blur(12.dp.toPx())
            },
            onDrawSurface = { drawRect(color) },
        )
    } else {
        // Without a backdrop, only the translucent colour is filled in the shape.
        background(color, shape)
    }
}
