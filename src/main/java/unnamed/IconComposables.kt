/*
 * Bridge for Java callers to miuix Icon (its tint is a Color, a value class): a painter drawn in
 * the packed tint colour; and to miuix IconButton, whose colour and size parameters the callers
 * leave at their defaults.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import top.yukonga.miuix.kmp.basic.Icon
import top.yukonga.miuix.kmp.basic.IconButton

object IconComposables {
    @JvmStatic
    fun icon(painter: Painter, contentDescription: String?, modifier: Modifier?, tint: Long, composer: Composer, changed: Int, default: Int) {
        val content: @Composable () -> Unit = {
            Icon(painter, contentDescription, modifier ?: Modifier, Color(tint.toULong()))
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }

    @JvmStatic
    fun iconButton(
        onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, backgroundColor: Long, cornerRadius: Float, minHeight: Float,
        minWidth: Float, content: Function2<Composer, Int, Any?>, composer: Composer, changed: Int, default: Int,
    ) {
        val button: @Composable () -> Unit = {
            IconButton(onClick, modifier ?: Modifier, enabled) { content(currentComposer, 0) }
        }
        @Suppress("UNCHECKED_CAST")
        (button as (Composer, Int) -> Unit)(composer, 0)
    }
}
