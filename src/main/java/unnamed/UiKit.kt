/*
 * Bridge for Java callers to miuix TextButton and Button (their Dp and Color parameters are value
 * classes). The Java calls keep the library's default masks: a modifier left null is Modifier, and
 * enabled (bit 3 of textButton, bit 2 of filledButton) defaults to true.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import top.yukonga.miuix.kmp.basic.Button
import top.yukonga.miuix.kmp.basic.ButtonColors
import top.yukonga.miuix.kmp.basic.ButtonDefaults
import top.yukonga.miuix.kmp.basic.TextButton

object UiKit {
    @JvmStatic
    fun textButton(
        text: String, onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, cornerRadius: Float, minWidth: Float,
        minHeight: Float, colors: Any?, insideMargin: Any?, a: Any?, b: Any?, composer: Composer, changed: Int, default: Int,
    ) {
        val content: @Composable () -> Unit = {
            TextButton(text, onClick, modifier ?: Modifier, default and 8 != 0 || enabled)
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }

    @JvmStatic
    fun filledButton(
        onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, cornerRadius: Float, minWidth: Float, minHeight: Float,
        colors: ButtonColors?, insideMargin: Any?, a: Any?, content: Function3<RowScope, Composer, Int, Any?>,
        composer: Composer, changed: Int, default: Int,
    ) {
        val button: @Composable () -> Unit = {
            Button(
                onClick,
                modifier ?: Modifier,
                default and 4 != 0 || enabled,
                colors ?: ButtonDefaults.buttonColors(),
            ) { content(this, currentComposer, 0) }
        }
        @Suppress("UNCHECKED_CAST")
        (button as (Composer, Int) -> Unit)(composer, 0)
    }
}
