/*
 * Stand-in for the miuix library (top.yukonga.miuix.kmp, 0.8 shape) for this project only: it is NOT
 * the real library. Progress indicators drawn on a Canvas: a circular arc (turning while the
 * progress is unknown) and a linear bar (a sliding segment while the progress is unknown).
 */
package top.yukonga.miuix.kmp.basic

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import top.yukonga.miuix.kmp.theme.MiuixTheme

/** progress 0..1, or null while unknown. */
@Composable
fun CircularProgressIndicator(
    progress: Float? = null,
    modifier: Modifier = Modifier,
    size: Dp = 20.dp,
) {
    val turn by rememberInfiniteTransition(label = "turn").animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(tween(1000, easing = LinearEasing)),
        label = "angle",
    )
    val color = MiuixTheme.colorScheme.primary
    val track = MiuixTheme.colorScheme.secondaryContainer
    Canvas(modifier.size(size)) {
        val stroke = Stroke(width = size.toPx() / 8f, cap = StrokeCap.Round)
        val inset = stroke.width / 2f
        val arcSize = Size(this.size.width - stroke.width, this.size.height - stroke.width)
        drawArc(track, 0f, 360f, false, Offset(inset, inset), arcSize, style = stroke)
        if (progress == null) {
            drawArc(color, turn - 90f, 90f, false, Offset(inset, inset), arcSize, style = stroke)
        } else {
            drawArc(color, -90f, 360f * progress.coerceIn(0f, 1f), false, Offset(inset, inset), arcSize, style = stroke)
        }
    }
}

@Composable
fun InfiniteProgressIndicator(size: Dp = 20.dp) {
    CircularProgressIndicator(progress = null, size = size)
}

/** progress 0..1, or null while unknown. */
@Composable
fun LinearProgressIndicator(
    progress: Float? = null,
    modifier: Modifier = Modifier,
) {
    val slide by rememberInfiniteTransition(label = "slide").animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(1200, easing = LinearEasing)),
        label = "offset",
    )
    val color = MiuixTheme.colorScheme.primary
    val track = MiuixTheme.colorScheme.secondaryContainer
    Canvas(modifier.fillMaxWidth().height(6.dp)) {
        val radius = CornerRadius(size.height / 2f)
        drawRoundRect(track, cornerRadius = radius)
        val (start, end) = if (progress == null) {
            (slide * 1.3f - 0.3f) to (slide * 1.3f)
        } else {
            0f to progress.coerceIn(0f, 1f)
        }
        val left = start.coerceIn(0f, 1f) * size.width
        val right = end.coerceIn(0f, 1f) * size.width
        if (right > left) {
            drawRoundRect(color, Offset(left, 0f), Size(right - left, size.height), radius)
        }
    }
}
