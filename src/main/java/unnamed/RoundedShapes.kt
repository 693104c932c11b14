/*
 * Bridge for Java callers to RoundedCornerShape (its Dp parameter is a value class): all corners
 * rounded by the given dp.
 */
package unnamed

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

object RoundedShapes {
    @JvmStatic
    fun rounded(radius: Float): RoundedCornerShape = RoundedCornerShape(radius.dp)
}
