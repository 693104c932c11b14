/*
 * The look of the status and navigation bars for a page that draws edge to edge: transparent bars
 * whose icons stay readable on the page, dark icons on a light theme and light icons on a dark one.
 */
package io.github.bralefen.honorduo.ui.screen

import android.graphics.Color
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.LocalActivity
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember

/** The bar style of the current theme. */
@Composable
fun rememberSystemBarStyle(): SystemBarStyle {
    val dark = isSystemInDarkTheme()
    return remember(dark) {
        if (dark) SystemBarStyle.dark(Color.TRANSPARENT) else SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
    }
}

/** Gives the activity's status and navigation bars [style]. */
@Composable
fun ApplySystemBarStyle(style: SystemBarStyle) {
    val activity = LocalActivity.current as? ComponentActivity ?: return
    SideEffect { activity.enableEdgeToEdge(style, style) }
}
