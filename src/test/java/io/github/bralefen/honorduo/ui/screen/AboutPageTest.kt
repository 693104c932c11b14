/*
 * Drives the About page through a full update check. The page shows its version lines, and a click
 * on the check button makes the updater ask the ReleaseServer, whose URL is passed in through a
 * system property. The result text appears once the updater reaches UpToDate. The compose clock
 * only moves by hand, so each step that changes the screen is followed by one frame.
 */
package io.github.bralefen.honorduo.ui.screen

import android.os.Looper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import io.github.bralefen.honorduo.BuildConfig
import io.github.bralefen.honorduo.ui.manager.AppUpdater
import io.github.bralefen.honorduo.ui.manager.UpdateState
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.release.ReleaseServer

/** The About page against the stand-in release server (stubs/server), which the property honorduo.update.api points at. */
@RunWith(RobolectricTestRunner::class)
class AboutPageTest {
    @get:Rule
    val compose = createComposeRule()

    private val context = RuntimeEnvironment.getApplication()
    /**
     * The server offers the tag "v" plus this build's version, the same version the app runs, so
     * the check is expected to find nothing newer.
     */
    private val server = ReleaseServer(BuildConfig.REPO_SLUG, "v" + BuildConfig.VERSION_NAME, File.createTempFile("honorduo", ".apk"))

    @After
    fun stop() {
        server.close()
        // The property is cleared so that later tests in the same JVM do not reach the closed
        // server.
        System.clearProperty("honorduo.update.api")
    }

    @Test
    fun showsTheVersionChecksForUpdatesAndOpensTheRepository() {
        System.setProperty("honorduo.update.api", server.url())
        val updater = AppUpdater(context)
        val extra: @Composable () -> Unit = {}
        // The mesh backdrop animates forever: frames are advanced by hand.
        compose.mainClock.autoAdvance = false
        compose.setContent {
            AboutPageKt.AboutPage(updater, {}, { updater.check() }, {}, extra as Function2<*, *, *>, currentComposer, 0)
        }
        compose.mainClock.advanceTimeByFrame()
        compose.onNodeWithText("1.2.19 (10219)").assertExists()
        compose.onNodeWithText("检查是否有可用新版本").assertExists()

        compose.onNodeWithText("Check for updates").performClick()
        val deadline = System.currentTimeMillis() + 10_000
        // The check finishes off the test thread. Each pass idles the main looper so that results
        // posted to it run, and after ten seconds check throws with the last state seen.
        while (updater.state !is UpdateState.UpToDate) {
            check(System.currentTimeMillis() < deadline) { "still ${updater.state}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        compose.mainClock.advanceTimeByFrame()
        compose.onNodeWithText("已是最新版本 " + BuildConfig.VERSION_NAME).assertExists()

        compose.onNodeWithText("Repository").performClick()
        assertEquals("https://github.com/example-owner/honorduoX", shadowOf(context).nextStartedActivity.data.toString())
    }
}
