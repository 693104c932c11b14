/*
 * Installs a font picked by `uri` through `GlyphFontInstaller` and reports the outcome with
 * `showMessage`. On success it deletes the previously stored font file, saves the new path through
 * `update` and names the font in the message. A non-font or failed install only shows a message
 * and leaves the settings unchanged.
 */
package io.github.bralefen.honorduo.ui.screen

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import io.github.bralefen.honorduo.model.ModuleSettings
import io.github.bralefen.honorduo.ui.manager.GlyphFontInstaller
import io.github.bralefen.honorduo.ui.manager.SettingsStore

/** Installs the picked font, stores its path in the settings and reports the outcome. */
private suspend fun installFont(
    context: Context,
    uri: Uri,
    settingsState: MutableState<ModuleSettings>,
    showMessage: (String) -> Unit,
    msgFontApplied: String,
    msgFontNotAFont: String,
    msgFontFailed: String,
    repository: SettingsStore,
    settingsDelegate: MutableState<ModuleSettings>,
    installingFont: MutableState<Boolean>,
) {
    when (val result = GlyphFontInstaller.install(context, uri)) {
        is GlyphFontInstaller.Result.Installed -> {
            // Installing replaces the previous font: remove its file before the new path is stored.
            val previous = settingsState.value.fontPath
            // Skipped when no font was stored (empty path) or when the install reused the same
            // path, so the new file is never deleted.
            if (previous.isNotEmpty() && previous != result.path) GlyphFontInstaller.remove(previous)
            update(repository, settingsDelegate) { it.setFontPath(result.path) }
            // `msgFontApplied` is a format string that takes the installed font's name as its
            // argument.
            showMessage(String.format(msgFontApplied, result.name))
        }
        GlyphFontInstaller.Result.NotAFont -> showMessage(msgFontNotAFont)
        is GlyphFontInstaller.Result.Failed -> showMessage(msgFontFailed)
    }
    // Reached after any of the three results, so the caller's progress flag resets.
    installingFont.value = false
}
