/*
 * Bridge for Java callers to miuix SuperArrow (its colour parameters are value classes). The Java
 * calls keep the library's default mask: enabled (bit 11) left at its default is true.
 */
package unnamed

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import top.yukonga.miuix.kmp.extra.SuperArrow

object SuperArrowComposables {
    @JvmStatic
    fun superArrow(
        title: String, summary: String?, leftAction: Any?, rightText: String?, insideMargin: PaddingValues,
        onClick: (() -> Unit)?, enabled: Boolean, composer: Composer, changed: Int, default: Int,
    ) {
        val content: @Composable () -> Unit = {
            SuperArrow(title, summary, insideMargin, onClick, default and 2048 != 0 || enabled)
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}
