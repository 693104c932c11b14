/*
 * Stand-in for the miuix library (top.yukonga.miuix.kmp, 0.8 shape) for this project only: it is NOT
 * the real library, which no registry serves. The theme: the colours and text styles the app reads
 * (MiuixTheme.colorScheme / textStyles), a light and a dark scheme, and MiuixTheme { } to provide one.
 */
package top.yukonga.miuix.kmp.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

/**
 * Carries only nine colours; miuix's Colors has many more fields, so app code that reads any other
 * colour will not compile against this stub.
 */
@Immutable
class Colors(
    val primary: Color,
    val onPrimary: Color,
    val background: Color,
    val onBackground: Color,
    val surfaceContainer: Color,
    val onSurface: Color,
    val onSurfaceVariantSummary: Color,
    val secondaryContainer: Color,
    val error: Color,
)

/**
 * Carries only the main and body2 styles; miuix's TextStyles defines many more.
 */
@Immutable
class TextStyles(
    val main: TextStyle,
    val body2: TextStyle,
)

fun lightColorScheme(): Colors = Colors(
    primary = Color(0xFF3482FF),
    onPrimary = Color.White,
    background = Color(0xFFF7F7F7),
    onBackground = Color.Black,
    surfaceContainer = Color.White,
    onSurface = Color.Black,
    onSurfaceVariantSummary = Color(0xFF8C8C8C),
    secondaryContainer = Color(0xFFF0F0F0),
    error = Color(0xFFE94634),
)

fun darkColorScheme(): Colors = Colors(
    primary = Color(0xFF277AF7),
    onPrimary = Color.White,
    background = Color.Black,
    onBackground = Color(0xFFF2F2F2),
    surfaceContainer = Color(0xFF242424),
    onSurface = Color(0xFFE9E9E9),
    onSurfaceVariantSummary = Color(0xFF7A7A7A),
    secondaryContainer = Color(0xFF2E2E2E),
    error = Color(0xFFF0524F),
)

private val LocalColors = staticCompositionLocalOf { lightColorScheme() }
val LocalTextStyles = staticCompositionLocalOf {
    TextStyles(main = TextStyle(fontSize = 17.sp), body2 = TextStyle(fontSize = 14.sp))
}

@Composable
fun MiuixTheme(colors: Colors = MiuixTheme.colorScheme, content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalColors provides colors, content = content)
}

object MiuixTheme {
    val colorScheme: Colors
        @Composable @ReadOnlyComposable get() = LocalColors.current

    val textStyles: TextStyles
        @Composable @ReadOnlyComposable get() = LocalTextStyles.current
}
