/*
 * Checks that single settings controls, composed alone outside any screen, write what the user
 * does straight into SettingsStore. The update lambda applies each write to the store at once. A
 * test can therefore read the store right after a click or a slider move and see the new value.
 */
package io.github.bralefen.honorduo.ui.control

import android.app.Application
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.SemanticsMatcher
import androidx.test.core.app.ApplicationProvider
import io.github.bralefen.honorduo.R
import io.github.bralefen.honorduo.model.Decor
import io.github.bralefen.honorduo.ui.manager.SettingsStore
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ControlsTest {
    @get:Rule
    val rule = createComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val store = SettingsStore(app)

    /** What the settings screen hands the controls: run each store write at once. */
    private val update = { write: Any? -> @Suppress("UNCHECKED_CAST") (write as (SettingsStore) -> Unit)(store) }

    @Test
    fun aDecorToggleStoresItsSetting() {
        // The control is given a fresh store snapshot and the same update path the settings screen
        // uses.
        rule.setContent { Column { DecorControls(store.read(), update).Notifications(currentComposer, 0) } }
        rule.onNodeWithText(app.getString(R.string.decor_two_rows)).performClick()
        // After one click on the two-rows toggle, the decor map holds 1 for Decor.TwoRows.
        assertEquals(1, store.read().`getDecor$app`().get(Decor.TwoRows))
    }

    @Test
    fun aSliderRowStoresTheValueItIsMovedTo() {
        // The test takes the first geometry slider spec. The same spec object is used to read the
        // stored value back afterwards.
        val spec = PartControlsKt.geometrySliders().first()
        rule.setContent { PartControlsKt.SliderRow(spec, store.read(), update, currentComposer, 0) }
        // The SetProgress semantics action moves the slider to 70 without a drag gesture, and the
        // spec must then read back exactly 70.
        rule.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
            .performSemanticsAction(SemanticsActions.SetProgress) { it(70f) }
        assertEquals(70, spec.read(store.read()))
    }
}
