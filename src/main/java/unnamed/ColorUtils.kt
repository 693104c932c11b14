/*
 * Bridge for Java callers to Compose's Color (a value class): a colour as its packed long from an
 * ARGB int or long, back to ARGB, out of a boxed Color, and its luminance; and a vertical gradient
 * through packed colours.
 */
package unnamed

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb

object ColorUtils {
    @JvmStatic
    fun fromArgb(argb: Int): Long = Color(argb).value.toLong()

    @JvmStatic
    fun fromLong(argb: Long): Long = Color(argb).value.toLong()

    @JvmStatic
    fun toArgb(color: Long): Int = Color(color.toULong()).toArgb()

    @JvmStatic
    fun value(color: Any): Long = (color as Color).value.toLong()

    @JvmStatic
    fun luminanceOf(color: Long): Float = Color(color.toULong()).luminance()

    @JvmStatic
    fun verticalGradient(colors: LongArray): Brush = Brush.verticalGradient(colors.map { Color(it.toULong()) })
}
