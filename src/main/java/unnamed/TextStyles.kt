/*
 * Bridge for Java callers to the miuix text styles of a chip row (Color is a value class): the title
 * (main) and summary (body2) styles in the given packed colour, or, where the Java mask leaves the
 * colour at its default (bit 1), in onSurface and onSurfaceVariantSummary; read in the caller's
 * composition.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import top.yukonga.miuix.kmp.theme.MiuixTheme

object TextStyles {
    @JvmStatic
    fun labelStyle(color: Long, composer: Composer, mask: Int): TextStyle = read(composer) {
        MiuixTheme.textStyles.main.copy(color = if (mask and 1 != 0) MiuixTheme.colorScheme.onSurface else Color(color.toULong()))
    }

    @JvmStatic
    fun descriptionStyle(color: Long, composer: Composer, mask: Int): TextStyle = read(composer) {
        MiuixTheme.textStyles.body2.copy(
            color = if (mask and 1 != 0) MiuixTheme.colorScheme.onSurfaceVariantSummary else Color(color.toULong()),
        )
    }

    private fun read(composer: Composer, style: @Composable () -> TextStyle): TextStyle {
        @Suppress("UNCHECKED_CAST")
        return (style as (Composer, Int) -> TextStyle)(composer, 0)
    }
}
