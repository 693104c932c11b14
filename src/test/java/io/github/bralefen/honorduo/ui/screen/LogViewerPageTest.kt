/*
 * Runs the log viewer over lines written through LogManager. Both lines appear, and the Error
 * filter hides the info line and stores its level. Clearing from the overflow menu then empties
 * both the page and the stored log.
 */
package io.github.bralefen.honorduo.ui.screen

import android.content.Context
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import io.github.bralefen.honorduo.log.AppLogProvider
import io.github.bralefen.honorduo.log.LogManager
import io.github.bralefen.honorduo.ui.manager.SettingsStore
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LogViewerPageTest {

    @get:Rule
    val compose = createComposeRule()

    private val ctx = ApplicationProvider.getApplicationContext<Context>()

    init {
        // Registers AppLogProvider under its authority, so reads that go through that authority
        // find a provider in the Robolectric app.
        Robolectric.setupContentProvider(AppLogProvider::class.java, AppLogProvider.AUTHORITY)
    }

    /**
     * onAllNodes only collects matches, so shows is false when there are none and does not throw
     * when there are several, which suits polling inside waitUntil.
     */
    private fun shows(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    /**
     * Only clickable nodes match, so a button is picked over a plain text node with the same
     * words.
     */
    private fun button(text: String) = compose.onNode(hasText(text) and hasClickAction())

    @Test
    fun showsTheLoggedLinesFiltersThemByLevelAndClearsThem() {
        LogManager.i("Hooks", "status bar restyled")
        LogManager.log("E", "Hooks", "clock hook failed")
        val store = SettingsStore(ctx).apply { debugLog = true }
        compose.setContent { LogViewerPage(store, {}, {}) }

        compose.waitUntil(5_000) { shows("status bar restyled") && shows("clock hook failed") }

        button("Error").performClick()
        compose.onNodeWithText("status bar restyled").assertDoesNotExist()
        compose.onNodeWithText("clock hook failed").assertExists()
        // The Error filter is kept in the store as level 1.
        assertEquals(1, store.logLevel)

        // The top bar's icon buttons carry no text: share, then the overflow menu.
        val bare = SemanticsMatcher("no text") { SemanticsProperties.Text !in it.config && SemanticsProperties.ContentDescription !in it.config }
        // Clickable nodes with neither text nor a content description are the bar's icon buttons,
        // and the last of them opens the menu.
        compose.onAllNodes(hasClickAction() and bare).onLast().performClick()
        button("Clear now").performClick()
        button("Clear logs").performClick()

        compose.waitUntil(5_000) { shows("No logs yet") }
        assertEquals(emptyList<String>(), LogManager.readSnapshot(ctx, 10).first)
    }
}
