package io.github.bralefen.honorduo.ui.screen

import io.github.bralefen.honorduo.ui.manager.GlyphFontInstaller

/** Removes the installed custom font at [fontPath]. */
private suspend fun removeFont(fontPath: String) = GlyphFontInstaller.remove(fontPath)
