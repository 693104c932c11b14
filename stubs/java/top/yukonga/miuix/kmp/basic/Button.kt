/*
 * Stand-in for the miuix library (top.yukonga.miuix.kmp, 0.8 shape) for this project only: it is NOT
 * the real library. Buttons: a rounded, filled, clickable row (Button) and a plain-coloured one with
 * a text (TextButton), with the two colour sets the app asks for.
 */
package top.yukonga.miuix.kmp.basic

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import top.yukonga.miuix.kmp.theme.MiuixTheme

@Immutable
class ButtonColors(val color: Color, val disabledColor: Color)

object ButtonDefaults {
    @Composable
    fun buttonColors(): ButtonColors = MiuixTheme.colorScheme.secondaryContainer.let { ButtonColors(it, it.copy(alpha = 0.5f)) }

    @Composable
    fun buttonColorsPrimary(): ButtonColors = MiuixTheme.colorScheme.primary.let { ButtonColors(it, it.copy(alpha = 0.4f)) }
}

@Composable
fun Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    content: @Composable RowScope.() -> Unit,
) {
    Row(
        modifier = modifier
            .defaultMinSize(minWidth = 58.dp, minHeight = 40.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(if (enabled) colors.color else colors.disabledColor)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
        content = content,
    )
}

@Composable
fun TextButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    Button(onClick = onClick, modifier = modifier, enabled = enabled) {
        val color = MiuixTheme.colorScheme.onSurface
        Text(text, color = if (enabled) color else color.copy(alpha = 0.4f))
    }
}
