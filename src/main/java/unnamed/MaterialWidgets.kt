/*
 * Bridge for Java callers to miuix IconButton and CircularProgressIndicator (their Color and Dp
 * parameters are value classes): an icon button around the caller's composable content, and a
 * progress indicator of the given size in dp (progress null while unknown).
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import top.yukonga.miuix.kmp.basic.CircularProgressIndicator
import top.yukonga.miuix.kmp.basic.IconButton

object MaterialWidgets {
    @JvmStatic
    fun iconButton(
        onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, backgroundColor: Long, cornerRadius: Float,
        minHeight: Float, minWidth: Float, content: Function2<Composer, Int, Any?>, composer: Composer, changed: Int,
        default: Int,
    ) {
        val button: @Composable () -> Unit = {
            IconButton(onClick, modifier ?: Modifier) { content(currentComposer, 0) }
        }
        @Suppress("UNCHECKED_CAST")
        (button as (Composer, Int) -> Unit)(composer, 0)
    }

    @JvmStatic
    fun progressIndicator(progress: Float?, modifier: Modifier?, strokeWidth: Float, size: Float, composer: Composer, changed: Int, default: Int) {
        val indicator: @Composable () -> Unit = {
            CircularProgressIndicator(progress, modifier ?: Modifier, size.dp)
        }
        @Suppress("UNCHECKED_CAST")
        (indicator as (Composer, Int) -> Unit)(composer, 0)
    }
}
