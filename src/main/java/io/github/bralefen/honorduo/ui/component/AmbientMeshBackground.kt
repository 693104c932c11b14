/*
 * Draws a full-screen animated gradient on API 33+ by filling the canvas with a background color
 * and then painting a shader brush over it. Two effects drive it: one records the seconds since
 * the first frame into animTime, and the other steps colorStage up by one unit per interval using
 * a spring. Each draw pass splits colorStage into a palette index and a fraction, then blends the
 * two neighbouring palettes into a reused 16-value array. It then pushes the size, bounds, colors
 * and time into the shader painter, and all of those updates happen before getBrush is called in
 * the same pass.
 */
package io.github.bralefen.honorduo.ui.component

import android.content.Context
import android.graphics.RuntimeShader
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.time.Duration.Companion.milliseconds
import top.yukonga.miuix.kmp.theme.MiuixTheme

private const val SHADER_ASSET_PATH = "shaders/ambient_mesh_bg.agsl"
internal val AMBIENT_POINTS = floatArrayOf(
    0.8f, 0.2f,
    1f, 0.8f,
    0.9f, 1f,
    0.2f, 0.9f,
    1f, 0.2f,
    0.2f, 1f,
)

private val AMBIENT_LIGHT_COLORS1 = floatArrayOf(
    0.68f, 0.72f, 1.0f, 1.0f, 0.98f, 0.76f, 0.88f, 1.0f,
    0.82f, 0.70f, 0.98f, 1.0f, 0.60f, 0.78f, 1.0f, 1.0f,
)
private val AMBIENT_LIGHT_COLORS2 = floatArrayOf(
    0.98f, 0.75f, 0.85f, 1.0f, 0.72f, 0.80f, 1.0f, 1.0f,
    0.90f, 0.72f, 0.98f, 1.0f, 0.65f, 0.76f, 1.0f, 1.0f,
)
private val AMBIENT_LIGHT_COLORS3 = floatArrayOf(
    0.75f, 0.70f, 1.0f, 1.0f, 0.98f, 0.74f, 0.82f, 1.0f,
    0.65f, 0.80f, 0.98f, 1.0f, 0.96f, 0.78f, 0.92f, 1.0f,
)
private val AMBIENT_DARK_COLORS1 = floatArrayOf(
    0.20f, 0.06f, 0.88f, 0.4f, 0.30f, 0.14f, 0.55f, 0.5f,
    0.00f, 0.64f, 0.96f, 0.5f, 0.11f, 0.16f, 0.83f, 0.4f,
)
private val AMBIENT_DARK_COLORS2 = floatArrayOf(
    0.07f, 0.15f, 0.79f, 0.5f, 0.62f, 0.21f, 0.67f, 0.5f,
    0.06f, 0.25f, 0.84f, 0.5f, 0.00f, 0.20f, 0.78f, 0.5f,
)
private val AMBIENT_DARK_COLORS3 = floatArrayOf(
    0.58f, 0.30f, 0.74f, 0.4f, 0.27f, 0.18f, 0.60f, 0.5f,
    0.66f, 0.26f, 0.62f, 0.5f, 0.12f, 0.16f, 0.70f, 0.6f,
)

/**
 * Animated mesh gradient shader background.
 *
 * API 33+ required (AGSL). Safe fallback for pre-33: no-op.
 */
@Composable
fun AmbientMeshBackground(
    isDark: Boolean,
    modifier: Modifier = Modifier,
) {
    // Below API 33 the composable emits nothing, not even the background color fill.
    if (Build.VERSION.SDK_INT < 33) return

    val context = LocalContext.current
    val backgroundColor = MiuixTheme.colorScheme.background

    // Keyed on context, so the painter is rebuilt only when the context changes and not on every
    // recomposition.
    val shaderPainter = remember(context) {
        AmbientMeshShaderPainter(context)
    }
    val animTime = remember { mutableFloatStateOf(0f) }

    // Scratch buffer shared across draw passes and overwritten in place each frame instead of
    // being allocated anew.
    val colors = remember { FloatArray(16) }
    // Palette stage: advances by one every 2500ms in light, 4000ms in dark
    val colorStage = remember { Animatable(0f, 0.01f) }

    // Seconds elapsed since the first frame
    LaunchedEffect(Unit) {
        // The first frame's timestamp becomes zero, so animTime starts at 0 and counts in seconds;
        // a frame 1.5e9 ns later gives 1.5.
        val startTime = withFrameNanos { it }
        while (isActive) {
            val currentFrameTimeNanos = withFrameNanos { it }
            // Writing this state every frame invalidates the Canvas, which reads it while drawing,
            // so the loop keeps the picture redrawing.
            animTime.floatValue = (currentFrameTimeNanos - startTime) / 1_000_000_000f
        }
    }

    // Keyed on isDark, so a theme switch cancels this loop and restarts it with the new interval
    // and targetStage back at 1.
    LaunchedEffect(isDark) {
        val interval = if (isDark) 4000L else 2500L
        var targetStage = 1f
        while (isActive) {
            delay(interval.milliseconds)
            // animateTo suspends until the spring settles, so each real step lasts the delay plus
            // the spring's settling time.
            colorStage.animateTo(
                targetValue = targetStage,
                animationSpec = spring(
                    dampingRatio = 0.9f,
                    stiffness = 35f,
                ),
            )
            targetStage += 1f
        }
    }

    Canvas(
        modifier = modifier.fillMaxSize()
    ) {
        drawRect(color = backgroundColor)
        val boundY = size.height * 0.9f

        val stage = colorStage.value
        val baseIndex = stage.toInt()
        // For example, stage 2.3 gives baseIndex 2 and t 0.3, so the slot-2 palette is blended 70%
        // with 30% of the slot-3 palette.
        val t = stage - baseIndex
        val from = getAmbientColors(baseIndex, isDark)
        val to = getAmbientColors(baseIndex + 1, isDark)
        // Lerp between palettes
        for (i in colors.indices) {
            colors[i] = from[i] + (to[i] - from[i]) * t
        }

        shaderPainter.updateResolution(size.width, size.height)
        shaderPainter.updateBoundAndPreset(boundY, size.height, size.width, isDark)
        shaderPainter.updateColors(colors)
        shaderPainter.updateAnimTime(animTime.floatValue)

        drawRect(brush = shaderPainter.getBrush())
    }
}

/**
 * Picks a palette by index % 4, giving the repeating order 2, 1, 2, 3, so palette 2 appears in two
 * of the four slots; else catches negative remainders.
 */
private fun getAmbientColors(index: Int, isDark: Boolean): FloatArray = when {
    isDark -> when (index % 4) {
        0 -> AMBIENT_DARK_COLORS2
        1 -> AMBIENT_DARK_COLORS1
        2 -> AMBIENT_DARK_COLORS2
        3 -> AMBIENT_DARK_COLORS3
        else -> AMBIENT_DARK_COLORS2
    }
    else -> when (index % 4) {
        0 -> AMBIENT_LIGHT_COLORS2
        1 -> AMBIENT_LIGHT_COLORS1
        2 -> AMBIENT_LIGHT_COLORS2
        3 -> AMBIENT_LIGHT_COLORS3
        else -> AMBIENT_LIGHT_COLORS2
    }
}

/**
 * Holds the mesh shader (SHADER_ASSET_PATH) and its uniforms, as named in the shader. The control
 * points are fixed; the rest is set before each draw, and getBrush paints with the current values.
 */
@RequiresApi(33)
class AmbientMeshShaderPainter(context: Context) {
    private val shader = RuntimeShader(context.assets.open(SHADER_ASSET_PATH).bufferedReader().use { it.readText() })
        .apply { setFloatUniform("points", AMBIENT_POINTS) }
    private val brush = ShaderBrush(shader)

    fun updateResolution(width: Float, height: Float) = shader.setFloatUniform("resolution", width, height)

    /** The mesh fades out towards boundY; isDark picks the dark palette's handling. */
    fun updateBoundAndPreset(boundY: Float, height: Float, width: Float, isDark: Boolean) {
        shader.setFloatUniform("bound", boundY, height, width)
        shader.setFloatUniform("preset", if (isDark) 1f else 0f)
    }

    /** Four RGBA colours, 16 values. */
    fun updateColors(colors: FloatArray) = shader.setFloatUniform("colors", colors)

    fun updateAnimTime(time: Float) = shader.setFloatUniform("time", time)

    fun getBrush(): Brush = brush
}
