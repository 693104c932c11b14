/*
 * Bridge for Java callers to DrawScope (its Size, Offset, Color and StrokeCap values are value
 * classes): the canvas size and its smaller side, an offset minus another (both packed), arcs and
 * circles in a packed colour, and a stroke style. cap and join are StrokeCap's and StrokeJoin's
 * values (cap 1 = Round, join 0 = Miter); a circle without a style is filled.
 */
package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke

object CanvasScope {
    private val caps = listOf(StrokeCap.Butt, StrokeCap.Round, StrokeCap.Square)
    private val joins = listOf(StrokeJoin.Miter, StrokeJoin.Round, StrokeJoin.Bevel)

    @JvmStatic
    fun size(scope: DrawScope): Long = scope.size.packedValue

    @JvmStatic
    fun minDimension(scope: DrawScope): Float = scope.size.minDimension

    @JvmStatic
    fun minus(offset: Long, other: Long): Long = (Offset(offset) - Offset(other)).packedValue

    @JvmStatic
    fun stroke(width: Float, miter: Float, cap: Int, join: Int, mask: Int): Stroke =
        Stroke(width, if (mask and 2 != 0) Stroke.DefaultMiter else miter, caps[cap], joins[join])

    @JvmStatic
    fun drawArc(scope: DrawScope, color: Long, startAngle: Float, sweepAngle: Float, topLeft: Long, size: Long, style: DrawStyle) =
        scope.drawArc(Color(color.toULong()), startAngle, sweepAngle, false, Offset(topLeft), Size(size), style = style)

    @JvmStatic
    fun drawCircleDefault(scope: DrawScope, color: Long, radius: Float, center: Long, style: DrawStyle?, mask: Int) =
        scope.drawCircle(Color(color.toULong()), radius, Offset(center), style = style ?: Fill)
}
