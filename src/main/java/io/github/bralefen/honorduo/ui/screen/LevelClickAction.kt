package io.github.bralefen.honorduo.ui.screen

import androidx.compose.runtime.MutableState
import io.github.bralefen.honorduo.ui.manager.SettingsStore

/** Devuelve el lambda on-click de un chip de nivel. */
internal fun levelClickAction(
    level: Int,
    repository: SettingsStore,
    currentLevel: MutableState<Int>
): () -> Unit = {
    currentLevel.value = level
    repository.logLevel = level
}
