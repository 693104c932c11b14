/*
 * The frame of the release-notes dialog: the app's glass dialog, with the colours its notes are
 * drawn in (LocalRikkahubColors) taken from the material theme.
 */
package io.github.bralefen.honorduo.ui.dialog

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import io.github.bralefen.honorduo.ui.component.GlassDialog

/** Muted body text, the accent of headings and bullets, plain text, and rules and quote boxes. */
class ReleaseNoteColors(scheme: ColorScheme) {
    val onMuted = scheme.onSurfaceVariant
    val info = scheme.primary
    val onSurface = scheme.onSurface
    val outline = scheme.outlineVariant
}

val LocalRikkahubColors = staticCompositionLocalOf { ReleaseNoteColors(lightColorScheme()) }

@Composable
fun LkDialog(
    show: Boolean,
    title: String,
    body: String?,
    onDismissRequest: () -> Unit,
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(LocalRikkahubColors provides ReleaseNoteColors(MaterialTheme.colorScheme)) {
        GlassDialog(show, title, body, onDismissRequest, content)
    }
}
