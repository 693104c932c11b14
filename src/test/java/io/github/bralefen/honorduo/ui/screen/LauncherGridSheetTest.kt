/*
 * Walks the launcher grid sheet from the scope check to a saved home screen grid. The service is
 * bound with only SystemUI in scope, so the scope button has to add the launcher. Choosing 6
 * columns and 8 rows and applying must then store exactly that grid, with no folder grid, and
 * leave both packages in scope.
 */
package io.github.bralefen.honorduo.ui.screen

import android.content.Context
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import io.github.bralefen.honorduo.model.LauncherGrid
import io.github.bralefen.honorduo.model.LauncherGridSettings
import io.github.bralefen.honorduo.ui.manager.SettingsStore
import io.github.libxposed.api.StandInFramework
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LauncherGridSheetTest {

    @get:Rule
    val compose = createComposeRule()

    @Test
    fun getsTheLauncherIntoScopeAndSavesTheChosenHomeScreenGrid() {
        // The framework is reset before binding, so no scope from an earlier test carries into
        // this fresh service.
        StandInFramework.reset()
        val service = StandInFramework.bindService("com.android.systemui")
        val store = SettingsStore(ApplicationProvider.getApplicationContext<Context>())
        compose.setContent { LauncherGridSheet(store, service) {} }

        compose.onNodeWithText("Check scope").performScrollTo().performClick()
        compose.onNodeWithText("Home screen grid").performScrollTo().performClick()
        compose.onNodeWithText("Columns").performScrollTo().performClick()
        compose.onNodeWithText("6").performClick()
        compose.onNodeWithText("Rows").performScrollTo().performClick()
        compose.onNodeWithText("8").performClick()
        compose.onNodeWithText("Apply").performScrollTo().performClick()

        // Saved, then the launcher restarted through the root shell, then the result shown.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Applied", substring = true).fetchSemanticsNodes().isNotEmpty() }
        assertEquals(LauncherGridSettings(folder = null, workspace = LauncherGrid(6, 8)), store.readLauncherGrid())
        // The order matters to this assertion: the launcher is expected after the package bound at
        // the start.
        assertEquals(listOf("com.android.systemui", "com.hihonor.android.launcher"), service.scope)
    }
}
