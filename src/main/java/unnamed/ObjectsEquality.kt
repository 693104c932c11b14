/*
 * Bridge for Java callers to miuix ColorPicker (its Color parameter is a value class): starts from
 * the packed colour and hands each picked colour, boxed, to onColorChanged.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import top.yukonga.miuix.kmp.basic.ColorPicker

object ObjectsEquality {
    @JvmStatic
    fun colorPicker(
        initialColor: Long, onColorChanged: (Any) -> Unit, modifier: Modifier, a: Int, b: Int, c: Boolean,
        d: Boolean, e: Float, f: Float, composer: Composer, changed: Int,
    ) {
        val content: @Composable () -> Unit = {
            ColorPicker(Color(initialColor.toULong()), { onColorChanged(it) }, modifier = modifier)
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}
