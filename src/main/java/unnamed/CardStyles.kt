/*
 * Bridge for Java callers to miuix CardDefaults.defaultColors (its Color parameter is a value
 * class): card colours from the packed colour, read in the caller's composition.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import top.yukonga.miuix.kmp.basic.CardColors
import top.yukonga.miuix.kmp.basic.CardDefaults

object CardStyles {
    @JvmStatic
    @Composable
    fun colors(color: Long, contentColor: Long): CardColors = CardDefaults.defaultColors(Color(color.toULong()))
}
