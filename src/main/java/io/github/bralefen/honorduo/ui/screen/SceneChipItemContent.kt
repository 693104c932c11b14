/*
 * Renders the chip at a list index, marks it selected when its scene equals the shared
 * preview-scene state, and gives it a SceneChipClick that writes back to that state.
 */
package io.github.bralefen.honorduo.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import io.github.bralefen.honorduo.ui.drawing.DrawingSceneSelectorKt.SceneChip

/** Item content for the scene chip row: each entry pairs a scene with its label resource. */
internal class SceneChipItemContent(
    private val items: List<Pair<PreviewScene, Int>>,
    private val previewThemeDelegate: MutableState<PreviewScene>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope, index: Int) {
        val entry = items[index]
        val label = stringResource(entry.second)
        // Reading the state's value during composition makes this item recompose when the
        // selection changes.
        val selected = previewThemeDelegate.value == entry.first
        // Keyed on the state and the entry, so the same click object is kept across
        // recompositions.
        val onClick = remember(previewThemeDelegate, entry) { SceneChipClick(entry, previewThemeDelegate) }
        SceneChip(label, selected, onClick, currentComposer, 0)
    }
}
