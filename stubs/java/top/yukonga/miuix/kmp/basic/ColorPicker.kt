/*
 * Stand-in for the miuix library (top.yukonga.miuix.kmp, 0.8 shape) for this project only: it is NOT
 * the real library. ColorPicker: a preview of the colour and hue, saturation, brightness and alpha
 * sliders; every move reports the new colour.
 */
package top.yukonga.miuix.kmp.basic

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Slider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun ColorPicker(
    initialColor: Color,
    onColorChanged: (Color) -> Unit,
    showPreview: Boolean = true,
    modifier: Modifier = Modifier,
) {
    var hsva by remember(initialColor) {
        val hsv = FloatArray(3)
        android.graphics.Color.colorToHSV(
            android.graphics.Color.argb(
                (initialColor.alpha * 255).toInt(),
                (initialColor.red * 255).toInt(),
                (initialColor.green * 255).toInt(),
                (initialColor.blue * 255).toInt(),
            ),
            hsv,
        )
        mutableStateOf(listOf(hsv[0], hsv[1], hsv[2], initialColor.alpha))
    }
    val color = Color.hsv(hsva[0], hsva[1], hsva[2], hsva[3])
    Column(modifier) {
        if (showPreview) {
            Column(Modifier.fillMaxWidth().height(36.dp).background(color, RoundedCornerShape(12.dp))) {}
        }
        listOf(360f, 1f, 1f, 1f).forEachIndexed { i, max ->
            Slider(
                value = hsva[i],
                onValueChange = { v ->
                    hsva = hsva.toMutableList().also { it[i] = v }
                    onColorChanged(Color.hsv(hsva[0], hsva[1], hsva[2], hsva[3]))
                },
                valueRange = 0f..max,
            )
        }
    }
}
