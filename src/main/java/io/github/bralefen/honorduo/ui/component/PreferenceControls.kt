/*
 * Shared setting controls: the margin of a setting row, the indented block of settings that depend
 * on a toggle above them, an integer slider row with its value, unit and reset, a two-state chip,
 * and whether the app theme is dark.
 */
package io.github.bralefen.honorduo.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Slider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.theme.MiuixTheme

/** Padding inside one setting row. */
val settingsItemMargin: PaddingValues
    @Composable get() = PaddingValues(horizontal = 16.dp, vertical = 14.dp)

/** True when the app's colour scheme is a dark one. */
@Composable
fun isDarkTheme(): Boolean = MiuixTheme.colorScheme.background.luminance() < 0.5f

/** Settings shown under the toggle they depend on, set in from the start edge. */
@Composable
fun DependentSettings(content: @Composable () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(start = 12.dp)) {
        content()
    }
}

/**
 * A slider over min..max moving in steps of [step] (0 moves freely), with the title, the value and
 * its suffix above it and the summary below the title. A tap on the value asks for the default.
 */
@Composable
fun IntSlider(
    value: Int,
    min: Int,
    max: Int,
    title: String,
    summary: String,
    enabled: Boolean,
    onValueChange: (Int) -> Unit,
    step: Int = 1,
    suffix: String?,
    onReset: () -> Unit,
) {
    val colors = MiuixTheme.colorScheme
    Column(Modifier.fillMaxWidth().alpha(if (enabled) 1f else 0.4f).padding(settingsItemMargin)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(title, Modifier.weight(1f), color = colors.onSurface)
            Text(
                "$value${suffix ?: ""}",
                Modifier.clickable(enabled = enabled, onClick = onReset),
                color = colors.onSurfaceVariantSummary,
                style = MiuixTheme.textStyles.body2,
            )
        }
        if (summary.isNotEmpty()) {
            Text(summary, color = colors.onSurfaceVariantSummary, style = MiuixTheme.textStyles.body2)
        }
        val stops = if (step > 0 && max > min) (max - min) / step - 1 else 0
        Slider(
            value = value.coerceIn(min, max).toFloat(),
            onValueChange = { v ->
                val picked = if (step > 0) min + ((v - min) / step).roundToInt() * step else v.roundToInt()
                if (picked != value) onValueChange(picked.coerceIn(min, max))
            },
            enabled = enabled,
            valueRange = min.toFloat()..max.coerceAtLeast(min).toFloat(),
            steps = stops.coerceAtLeast(0),
        )
    }
}

/** A rounded chip that is filled with the primary colour while [selected]. */
@Composable
fun BackgroundChip(text: String, selected: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit) {
    val colors = MiuixTheme.colorScheme
    Row(
        modifier
            .clip(RoundedCornerShape(12.dp))
            .background(if (selected) colors.primary else colors.secondaryContainer)
            .clickable(onClick = onClick)
            .padding(vertical = 10.dp),
        horizontalArrangement = Arrangement.Center,
    ) {
        Text(text, color = if (selected) colors.onPrimary else colors.onSurface)
    }
}
