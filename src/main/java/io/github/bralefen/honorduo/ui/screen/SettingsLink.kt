/*
 * One settings entry given by resource ids, an open action and a color that defaults to a fixed
 * value.
 */
package io.github.bralefen.honorduo.ui.screen

import androidx.compose.ui.graphics.Color

internal data class SettingsLink(
    val title: Int,
    val summary: Int,
    val icon: Int,
    val color: Color = Color(4281632212L),
    val open: () -> Unit,
)
