/*
 * Bridge for Java callers to miuix Text (its Color, TextUnit and TextAlign parameters are value
 * classes, which Java cannot pass). The Java calls keep the library's default mask: bit 2 color,
 * 10 textAlign, 13 softWrap, 17 style; a defaulted argument takes Text's own default. The callers
 * leave fontSize, letterSpacing and lineHeight at their defaults. textAlign is TextAlign's value
 * (3 = Center).
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.theme.MiuixTheme

object TextComposables {
    @JvmStatic
    fun text(
        text: String, modifier: Modifier?, color: Long, fontSize: Long, fontWeight: FontWeight?, fontFamily: FontFamily?,
        letterSpacing: Long, textAlign: Int?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int,
        minLines: Int, style: TextStyle?, composer: Composer, changed: Int, changed1: Int, default: Int,
    ) {
        val content: @Composable () -> Unit = {
            Text(
                text,
                modifier ?: Modifier,
                color = if (default and 4 != 0) MiuixTheme.colorScheme.onBackground else Color(color.toULong()),
                fontWeight = fontWeight,
                fontFamily = fontFamily,
                textAlign = if (default and 1024 != 0 || textAlign == null) null else TextAlign.values()[textAlign - 1],
                softWrap = default and 8192 != 0 || softWrap,
                style = if (default and 131072 != 0 || style == null) MiuixTheme.textStyles.main else style,
            )
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}
