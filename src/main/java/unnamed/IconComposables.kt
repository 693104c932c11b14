/*
 * Bridge for Java callers to miuix Icon (its tint is a Color, a value class): a painter drawn in
 * the packed tint colour.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import top.yukonga.miuix.kmp.basic.Icon

object IconComposables {
    @JvmStatic
    fun icon(painter: Painter, contentDescription: String?, modifier: Modifier?, tint: Long, composer: Composer, changed: Int, default: Int) {
        val content: @Composable () -> Unit = {
            Icon(painter, contentDescription, modifier ?: Modifier, Color(tint.toULong()))
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}
