/*
 * Checks that SceneSelector reports a tapped chip through its callback and shows it as selected.
 * The scene is held in observable state that the callback updates. The selected-state assertion
 * therefore sees the selector after it has recomposed with the new value.
 */
package io.github.bralefen.honorduo.ui.drawing

import android.app.Application
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import io.github.bralefen.honorduo.R
import io.github.bralefen.honorduo.ui.screen.PreviewScene
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SceneSelectorTest {
    @get:Rule
    val rule = createComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun aTappedChipBecomesTheSelectedScene() {
        // The scene starts as Normal, so a change to Low can only come from the tap.
        var scene by mutableStateOf(PreviewScene.Normal)
        rule.setContent {
            DrawingSceneSelectorKt.SceneSelector(scene, { scene = it }, Modifier, currentComposer, 0, 0)
        }
        rule.onNodeWithText(app.getString(R.string.drawing_scene_low)).performClick()
        assertEquals(PreviewScene.Low, scene)
        // The chip is looked up again after recomposition, and it has to carry the selected
        // semantics.
        rule.onNodeWithText(app.getString(R.string.drawing_scene_low)).assertIsSelected()
    }
}
