/*
 * Bridge for Java callers to miuix ColorPicker (its Color parameter is a value class), which starts
 * from the packed colour and hands each picked colour, boxed, to onColorChanged; and to Box (an
 * inline composable), whose content is drawn in its box scope.
 */
package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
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

    @JvmStatic
    fun container(
        modifier: Modifier?, contentAlignment: Alignment?, content: Function3<BoxScope, Composer, Int, Any?>,
        composer: Composer, changed: Int, default: Int,
    ) {
        val box: @Composable () -> Unit = {
            Box(modifier ?: Modifier, contentAlignment ?: Alignment.TopStart) { content(this, currentComposer, 0) }
        }
        @Suppress("UNCHECKED_CAST")
        (box as (Composer, Int) -> Unit)(composer, 0)
    }
}
