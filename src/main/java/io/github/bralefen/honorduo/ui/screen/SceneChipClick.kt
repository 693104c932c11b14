/*
 * Click callback that stores the scene half of its pair into the shared preview-scene state when
 * invoked.
 */
package io.github.bralefen.honorduo.ui.screen

import androidx.compose.runtime.MutableState

/** Click handler for a scene chip: selects the chip's scene as the preview theme. */
internal class SceneChipClick(
    private val entry: Pair<PreviewScene, Int>,
    private val previewThemeDelegate: MutableState<PreviewScene>,
) : () -> Unit {
    override fun invoke() {
        // Only the scene is written; the Int in the pair plays no part here.
        previewThemeDelegate.value = entry.first
    }
}
