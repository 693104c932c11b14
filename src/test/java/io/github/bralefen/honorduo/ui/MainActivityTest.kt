/*
 * Drives the whole MainActivity through Compose test actions under Robolectric: switching tabs,
 * pressing back, searching settings, flipping a switch and changing the language. Every test
 * launches the activity through the compose rule. The tests find controls by their visible English
 * text and check the results either on screen or by reading SettingsStore. The release server is
 * created when the instance is built and closed after each test, so the activity's update check
 * always has a live endpoint while it runs.
 */
package io.github.bralefen.honorduo.ui

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.text.AnnotatedString
import io.github.bralefen.honorduo.BuildConfig
import io.github.bralefen.honorduo.ui.manager.SettingsStore
import java.io.File
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standin.release.ReleaseServer

/**
 * The qualifiers on the next line fix the screen at 400 by 860 dp, so which rows fit on screen and
 * which need scrolling does not vary between runs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h860dp")
class MainActivityTest {
    // The screen checks for updates once: it asks the stand-in release server.
    private val server = ReleaseServer(BuildConfig.REPO_SLUG, "v" + BuildConfig.VERSION_NAME, File.createTempFile("honorduo", ".apk"))
        .also { System.setProperty("honorduo.update.api", it.url()) }

    /**
     * Field initializers run in declaration order, so server has already set honorduo.update.api
     * before this rule launches MainActivity. The server offers the app's own version, which
     * AppUpdaterTest's same-version case shows is reported as up to date.
     */
    @get:Rule
    val compose = createAndroidComposeRule(MainActivity::class.java)

    private val store = SettingsStore(RuntimeEnvironment.getApplication())

    /**
     * Closing the server and clearing the property keeps a later test class from reaching a server
     * that is already closed.
     */
    @After
    fun stop() {
        server.close()
        System.clearProperty("honorduo.update.api")
    }

    /**
     * Requiring a click action picks the tab itself and not some other, non-clickable node with
     * the same label.
     */
    private fun tab(label: String) = compose.onNode(hasText(label) and hasClickAction()).performClick()

    @Test
    fun tabsSwitchAndBackPopsOneTab() {
        tab("Settings")
        tab("About")
        compose.onNodeWithText("Language").assertExists()
        // The first back press returns to the Settings tab, whose search field is visible again.
        // The second press leaves the tabs, so the field is gone.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText("Search settings").assertExists()
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText("Search settings").assertDoesNotExist()
    }

    @Test
    fun searchFindsASettingAndOpensItsSheet() {
        tab("Settings")
        // Typed through the field's semantics: an input session would outlive the test (and stall
        // the next one's main dispatcher).
        compose.onNode(hasSetTextAction()).performSemanticsAction(SemanticsActions.SetText) { it(AnnotatedString("burn")) }
        compose.onNodeWithText("Anti burn-in").performClick()
        compose.onNode(isDialog()).assertExists()
        // The sheet shows "Appearance" as a title that cannot be clicked, which tells it apart
        // from the clickable Appearance entry of the same name.
        compose.onNode(hasText("Appearance") and !hasClickAction()).assertExists()
    }

    @Test
    fun aSwitchWritesThroughTheStore() {
        tab("Settings")
        tab("Appearance")
        // Only the scrollable inside the dialog is scrolled, so the row is brought into view
        // within the sheet and not on the screen behind it.
        compose.onNode(hasScrollToNodeAction() and hasAnyAncestor(isDialog())).performScrollToNode(hasText("Anti burn-in"))
        compose.onNode(hasText("Anti burn-in") and hasClickAction()).performClick()
        // One click leaves antiBurnIn false, so the test also depends on the setting starting out
        // true.
        assertFalse(store.read().antiBurnIn)
    }

    @Test
    fun theLanguageSettingSwitchesTheStringsBetweenEnglishAndChinese() {
        tab("About")
        compose.onNodeWithText("Language").performClick()
        // After the switch to Chinese, the clickable Settings tab is looked up by its Chinese
        // label. The Chinese Language row then switches back, and the English label has to return.
        compose.onNodeWithText("简体中文").performClick()
        compose.onNode(hasText("设置") and hasClickAction()).assertExists()
        compose.onNodeWithText("语言").performClick()
        compose.onNodeWithText("English").performClick()
        compose.onNode(hasText("Settings") and hasClickAction()).assertExists()
    }
}
