/*
 * Bridge for Java callers to miuix SuperDialog (its Color and Dp parameters are value classes).
 * The Java calls keep the library's default mask: title (bit 2), summary (bit 4) and
 * onDismissRequest (bit 8) left at their defaults are null.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import top.yukonga.miuix.kmp.extra.SuperDialog

object ListFactory {
    @JvmStatic
    fun dialog(
        show: Boolean, modifier: Modifier?, title: String?, titleColor: Long, summary: String?, summaryColor: Long,
        backgroundColor: Long, enableWindowDim: Boolean, onDismissRequest: (() -> Unit)?, outsideMargin: Long,
        insideMargin: Long, defaultWindowInsetsPadding: Boolean, a: Boolean, b: Float,
        content: Function2<Composer, Int, Any?>, composer: Composer, changed: Int, default: Int,
    ) {
        val dialog: @Composable () -> Unit = {
            SuperDialog(
                show,
                title.takeIf { default and 4 == 0 },
                summary.takeIf { default and 16 == 0 },
                onDismissRequest.takeIf { default and 256 == 0 },
            ) { content(currentComposer, 0) }
        }
        @Suppress("UNCHECKED_CAST")
        (dialog as (Composer, Int) -> Unit)(composer, 0)
    }
}
