/*
 * Bridge for Java callers to the size modifiers whose Dp parameters are value classes: an exact
 * size, a height, and a least (and most) height.
 */
package unnamed

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object SizeModifiers {
    @JvmStatic
    fun sized(modifier: Modifier, size: Float): Modifier = modifier.size(size.dp)

    @JvmStatic
    fun height(modifier: Modifier, height: Float): Modifier = modifier.height(height.dp)

    @JvmStatic
    fun heightIn(modifier: Modifier, min: Float): Modifier = modifier.heightIn(min = min.dp)

    @JvmStatic
    fun heightIn(modifier: Modifier, min: Float, max: Float, mask: Int): Modifier = modifier.heightIn(min.dp, max.dp)
}
