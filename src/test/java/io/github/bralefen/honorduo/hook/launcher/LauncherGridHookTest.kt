/*
 * Tests LauncherGridHook against StandInLauncher. Each test saves grid or decor settings into the
 * module's remote preferences and installs the hook through StandInFramework. It then builds or
 * restarts the launcher and checks which favorites table is loaded, which rows that table holds,
 * how the folder grid is sized and how the hotseat draws. The launcher database is a file in a
 * per-test temporary folder, named by a system property. That property must be set before any
 * launcher is built, and it is cleared along with the framework after each test.
 */
package io.github.bralefen.honorduo.hook.launcher

import android.content.pm.ApplicationInfo
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View.MeasureSpec
import androidx.test.core.app.ApplicationProvider
import io.github.bralefen.honorduo.model.Decor
import io.github.bralefen.honorduo.model.DecorSettings
import io.github.bralefen.honorduo.model.LauncherGrid
import io.github.bralefen.honorduo.model.LauncherGridSettings
import io.github.bralefen.honorduo.model.Prefs
import io.github.libxposed.api.StandInFramework
import io.github.libxposed.api.XposedModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import standin.launcher.ShadowLauncherDatabase
import standin.launcher.StandInLauncher
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowLauncherDatabase::class])
class LauncherGridHookTest {

    @get:Rule
    val dir = TemporaryFolder()

    @Before
    fun freshLauncher() {
        // Each test gets a new database file under its own temporary folder, so rows written by
        // one test never reach the next.
        System.setProperty("standin.launcher.db", File(dir.root, "launcher.db").path)
    }

    @After
    fun resetFramework() {
        StandInFramework.reset()
        System.clearProperty("standin.launcher.db")
    }

    /** The launcher process starting with these grids saved: the module's hooks go in first. */
    private fun install(settings: LauncherGridSettings) {
        // Resetting first lets a test call install a second time, acting as a later launcher start
        // with different settings, while the database file stays where it is.
        StandInFramework.reset()
        // The settings are saved before LauncherGridHook.install runs, so they are already in the
        // preferences when the hook goes in.
        StandInFramework.remotePreferences(Prefs.NAME).edit().also { settings.writeTo(it) }.apply()
        LauncherGridHook.install(StandInFramework.attach(object : XposedModule() {}, ApplicationInfo()), javaClass.classLoader!!)
    }

    /**
     * Dumps each row as one comma-joined string of eight columns, ordered by _id. Because _id is
     * included, two tables compare equal only if a copy keeps the ids as well as the cells.
     */
    private fun StandInLauncher.rows(table: String): List<String> =
        database.rawQuery("SELECT _id, title, container, screen, cellX, cellY, spanX, spanY FROM $table ORDER BY _id", null).use {
            generateSequence { if (it.moveToNext()) (0 until it.columnCount).joinToString { i -> "${it.getString(i)}" } else null }.toList()
        }

    /**
     * moveToFirst returns false on an empty result, so this is true only when sqlite_master lists
     * something with that name.
     */
    private fun StandInLauncher.tableExists(table: String): Boolean =
        database.rawQuery("SELECT 1 FROM sqlite_master WHERE name = ?", arrayOf(table)).use { it.moveToFirst() }

    @Test
    fun aWorkspaceGridLoadsTheHomeScreenFromItsTableWithTheRowsCopiedAndFitsTheFolderGrid() {
        install(LauncherGridSettings(folder = LauncherGrid(5, 7), workspace = LauncherGrid(5, 7)))
        val launcher = StandInLauncher.build(ApplicationProvider.getApplicationContext())

        // A 5x7 workspace makes the launcher load favorites5x7, which is filled with the same five
        // rows as the launcher's own favorites4x6.
        assertEquals("favorites5x7", launcher.favoritesTable)
        assertEquals(launcher.rows("favorites4x6"), launcher.rows("favorites5x7"))
        assertEquals(5, launcher.rows("favorites5x7").size)
        // Twelve apps in five columns; five cells of the natural 80dp would not fit a 300dp page.
        assertEquals(5, launcher.folder.countX)
        // Twelve apps over five columns need 12 / 5 = 2.4 rows, rounded up to 3.
        assertEquals(3, launcher.folder.countY)
        // 300dp is converted to pixels at the test display's density and used as an exact square
        // page for both measure and layout.
        val page = (300 * launcher.context.resources.displayMetrics.density).toInt()
        launcher.folder.measure(MeasureSpec.makeMeasureSpec(page, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(page, MeasureSpec.EXACTLY))
        launcher.folder.layout(0, 0, page, page)
        // Child 4 is the fifth and last cell of the first row, so its right edge is the widest
        // point that must stay inside the page.
        assertTrue(launcher.folder.getChildAt(4).right <= page)
    }

    @Test
    fun aWorkspaceItemWithoutSpanKeepsTheLaunchersOwnGrid() {
        install(LauncherGridSettings())
        val launcher = StandInLauncher.build(ApplicationProvider.getApplicationContext())
        // Adds a home-screen item (container -100) with spanX 0 to the table the launcher is using
        // now.
        launcher.database.execSQL("INSERT INTO favorites4x6 (title, container, screen, cellX, cellY, spanX, spanY) VALUES ('Notes', -100, 0, 0, 3, 0, 1)")

        install(LauncherGridSettings(workspace = LauncherGrid(5, 7)))

        // Because that row is there, loadWorkspace stays on favorites4x6 and no 5x7 table is ever
        // created.
        assertEquals("favorites4x6", launcher.databaseHelper.loadWorkspace())
        assertFalse(launcher.tableExists("favorites5x7"))
    }

    @Test
    fun theNextGridStartsFromTheLayoutOfTheGridAppliedLast() {
        install(LauncherGridSettings(workspace = LauncherGrid(5, 7)))
        val launcher = StandInLauncher.build(ApplicationProvider.getApplicationContext())
        // Moving Clock makes favorites5x7 differ from the 4x6 defaults, so the next comparison
        // shows which table was the source.
        launcher.database.execSQL("UPDATE favorites5x7 SET cellX = 4 WHERE title = 'Clock'")

        install(LauncherGridSettings(workspace = LauncherGrid(6, 8)))

        assertEquals("favorites6x8", launcher.databaseHelper.loadWorkspace())
        // The 6x8 table matches favorites5x7, including Clock at cellX 4, so it was copied from
        // the grid applied last and not from favorites4x6.
        assertEquals(launcher.rows("favorites5x7"), launcher.rows("favorites6x8"))
    }

    @Test
    fun theDockStyleDrawsItsPanelAndRestoresTheHotseatWhenTurnedOff() {
        install(LauncherGridSettings())
        val launcher = StandInLauncher.build(ApplicationProvider.getApplicationContext())
        // The content view is taken once, before any toggling, so both checks below look at the
        // same view.
        val content = launcher.hotseat.impl.content
        val panels = ArrayList<RectF>()
        // This canvas records the bounds of each rounded rectangle instead of drawing it, which
        // lets the test count panels.
        val canvas = object : Canvas() {
            override fun drawRoundRect(left: Float, top: Float, right: Float, bottom: Float, rx: Float, ry: Float, paint: Paint) {
                panels += RectF(left, top, right, bottom)
            }
        }
        // Writes the Dock decor value and idles the main looper so the preference change is
        // delivered. It then lays out at 720x1560 and clears the recorded panels before redrawing,
        // so only this draw is counted.
        fun turn(on: Int) {
            StandInFramework.remotePreferences(Prefs.NAME).edit().putString("appearance_decor", DecorSettings.default.with(Decor.Dock, on).encode()).apply()
            ShadowLooper.idleMainLooper()
            launcher.layout(720, 1560)
            panels.clear()
            launcher.hotseat.draw(canvas)
        }

        turn(1)
        assertEquals(1, panels.size)
        // With the dock on, a single panel spans 94% of the hotseat width, within 1px, and the
        // content is scaled below 1.
        assertEquals(launcher.hotseat.width * 0.94f, panels.single().width(), 1f)
        assertTrue(content.scaleX < 1f)

        // Turned off, no panel is drawn, the content scale is back to exactly 1, and the content
        // container is set to skip drawing again.
        turn(0)
        assertEquals(0, panels.size)
        assertEquals(1f, content.scaleX)
        assertTrue(launcher.hotseat.impl.contentContainer.willNotDraw())
    }
}
