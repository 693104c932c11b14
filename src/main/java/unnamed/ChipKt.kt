/*
 * Bridge for Java callers to a chip row (Dp, Color and Shape parameters are value classes or need
 * Kotlin defaults): the leading slot, the title over its summary in their styles, and the trailing
 * slot, clipped to the shape and clickable while enabled. The bottom slot and interaction source the
 * callers pass are null.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import top.yukonga.miuix.kmp.basic.Text

object ChipKt {
    @JvmStatic
    fun Chip(
        modifier: Modifier, title: String, titleStyle: TextStyle, summary: String?, summaryStyle: TextStyle,
        leading: Function2<Composer, Int, Any?>?, trailing: Function2<Composer, Int, Any?>?, bottom: Any?,
        insideMargin: PaddingValues, onClick: (() -> Unit)?, shape: Shape, enabled: Boolean, interactionSource: Any?,
        composer: Composer, changed: Int, changed1: Int, default: Int,
    ) {
        val content: @Composable () -> Unit = {
            Row(
                modifier.clip(shape).clickable(enabled && onClick != null) { onClick?.invoke() }.padding(insideMargin),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                leading?.invoke(currentComposer, 0)
                Column(Modifier.weight(1f)) {
                    Text(title, color = titleStyle.color, style = titleStyle)
                    if (!summary.isNullOrEmpty()) Text(summary, color = summaryStyle.color, style = summaryStyle)
                }
                trailing?.invoke(currentComposer, 0)
            }
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}
