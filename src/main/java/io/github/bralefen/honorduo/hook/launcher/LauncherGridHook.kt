/*
 * The launcher side of the module. `install` gives DockHook the settings group and applies the
 * launcher grids the app saved (LauncherGridSettings, read once: the app restarts the launcher after
 * saving them). A workspace grid CxR makes the home screen load from the table favoritesCxR, which
 * prepareGridTable creates from the table of the grid applied last, or the first time from the
 * launcher's own; the grid applied is kept as a row of the launcher's settings table under the file
 * name honorduox_workspace_grid, which the layout tool leaves out on restore. If the table cannot be
 * prepared (a workspace item with a non-positive span) the launcher keeps its own. A folder grid sets
 * the folders' columns and rows, and fits their cells, icons and gaps into the folder page with
 * FolderGridSizing.
 */
package io.github.bralefen.honorduo.hook.launcher

import android.database.sqlite.SQLiteDatabase
import android.view.View.MeasureSpec
import android.view.ViewGroup
import io.github.bralefen.honorduo.hook.core.Refl
import io.github.bralefen.honorduo.log.LogManager
import io.github.bralefen.honorduo.model.FolderGridSizing
import io.github.bralefen.honorduo.model.LauncherGrid
import io.github.bralefen.honorduo.model.LauncherGridSettings
import io.github.bralefen.honorduo.model.Prefs
import io.github.libxposed.api.XposedModule
import java.util.WeakHashMap
import kotlin.math.max
import kotlin.math.min

object LauncherGridHook {
    private const val GRID_FILE = "honorduox_workspace_grid"

    /** Each folder page's own cell width, cell height, icon size and gap, before fitting. */
    private val natural = WeakHashMap<ViewGroup, IntArray>()

    fun install(module: XposedModule, classLoader: ClassLoader) {
        val preferences = module.getRemotePreferences(Prefs.NAME)
        DockHook.install(module, classLoader, preferences)
        val settings = LauncherGridSettings.read(preferences)
        settings.workspace?.let { installWorkspace(module, classLoader, it) }
        settings.folder?.let { installFolder(module, classLoader, it) }
    }

    private fun installWorkspace(module: XposedModule, classLoader: ClassLoader, grid: LauncherGrid) {
        val helper = Refl.cls("com.hihonor.android.launcher.DatabaseHelper", classLoader) ?: return
        val switchTable = Refl.method(helper, "switchGridTable", SQLiteDatabase::class.java, String::class.java) ?: return
        val createTable = Refl.method(helper, "createFavoritesTable", SQLiteDatabase::class.java, String::class.java) ?: return
        val target = "favorites" + grid.storedValue()
        module.hook(switchTable).setId("honorduo-launcher-grid").intercept { chain ->
            val db = chain.getArg(0) as? SQLiteDatabase
            val table = chain.getArg(1) as? String
            if (db == null || table == null || table == target) return@intercept chain.proceed()
            val source = appliedGrid(db)?.let { "favorites" + it.storedValue() } ?: table
            val prepared = runCatching {
                WorkspaceGridHookKt.prepareGridTable(db, source, target, grid) { database: Any?, name: Any? -> Refl.invoke(createTable, chain.thisObject, database, name) }
            }.getOrDefault(false)
            if (!prepared) {
                LogManager.i("HonorDuo", "launcher grid ${grid.storedValue()} not applied, keeping $table")
                return@intercept chain.proceed()
            }
            runCatching {
                db.execSQL("DELETE FROM settings WHERE filename = ?", arrayOf(GRID_FILE))
                db.execSQL("INSERT INTO settings (filename, name, type, value) VALUES (?, ?, ?, ?)", arrayOf(GRID_FILE, "grid", "string", grid.storedValue()))
            }
            LogManager.i("HonorDuo", "launcher grid ${grid.storedValue()} from $source")
            chain.proceed(arrayOf(db, target))
        }
    }

    /** The workspace grid applied last, if the settings table holds a valid one. */
    private fun appliedGrid(db: SQLiteDatabase): LauncherGrid? = runCatching {
        db.rawQuery("SELECT value FROM settings WHERE filename = ? AND name = ?", arrayOf(GRID_FILE, "grid")).use {
            if (it.moveToFirst()) LauncherGridSettings.parse(it.getString(0), LauncherGridSettings.workspaceColumns, LauncherGridSettings.workspaceRows) else null
        }
    }.getOrNull()

    private fun installFolder(module: XposedModule, classLoader: ClassLoader, grid: LauncherGrid) {
        val page = Refl.cls("com.hihonor.android.launcher.folder.FolderPagedView", classLoader) ?: return
        val setup = Refl.method(page, "setupContentDimensions", Int::class.javaPrimitiveType!!) ?: return
        val measure = Refl.method(page, "onMeasure", Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!) ?: return
        val maxCountX = Refl.field(page, "mMaxCountX") ?: return
        val maxCountY = Refl.field(page, "mMaxCountY") ?: return
        val (countX, countY) = listOf("mCountX", "mCountY").map { Refl.field(page, it) ?: return }
        val (cellWidth, cellHeight, iconSize, gap) = listOf("mCellWidth", "mCellHeight", "mIconSize", "mGap").map { Refl.field(page, it) ?: return }
        module.hook(setup).setId("honorduo-launcher-folder-grid").intercept { chain ->
            Refl.set(maxCountX, chain.thisObject, grid.columns)
            Refl.set(maxCountY, chain.thisObject, grid.rows)
            chain.proceed()
        }
        module.hook(measure).setId("honorduo-launcher-folder-size").intercept { chain ->
            val view = chain.thisObject as? ViewGroup
            val width = MeasureSpec.getSize(chain.getArg(0) as? Int ?: 0) - (view?.paddingLeft ?: 0) - (view?.paddingRight ?: 0)
            val height = MeasureSpec.getSize(chain.getArg(1) as? Int ?: 0) - (view?.paddingTop ?: 0) - (view?.paddingBottom ?: 0)
            if (view != null && width > 0 && height > 0) {
                val own = natural.getOrPut(view) { intArrayOf(Refl.getInt(cellWidth, view, 0), Refl.getInt(cellHeight, view, 0), Refl.getInt(iconSize, view, 0), Refl.getInt(gap, view, 0)) }
                val columns = max(Refl.getInt(countX, view, 1), 1)
                val rows = max(Refl.getInt(countY, view, 1), 1)
                val sizing = FolderGridSizing.INSTANCE
                // Cells shrink to the page's share per column and row, never grow.
                val cellW = sizing.cellSize(own[0].toFloat(), width / columns.toFloat()).toInt()
                val cellH = sizing.cellSize(own[1].toFloat(), height / rows.toFloat()).toInt()
                val icon = view.getChildAt(0)
                Refl.set(cellWidth, view, cellW)
                Refl.set(cellHeight, view, cellH)
                Refl.set(iconSize, view, sizing.iconSize(own[2], cellW, cellH, icon?.paddingLeft ?: 0, icon?.paddingTop ?: 0, icon?.paddingRight ?: 0, icon?.paddingBottom ?: 0))
                // The gaps share what the cells leave, each at most the page's own gap.
                val gapX = sizing.spacing(columns * cellW, width, own[3] * (columns - 1)) / max(columns - 1, 1)
                val gapY = sizing.spacing(rows * cellH, height, own[3] * (rows - 1)) / max(rows - 1, 1)
                Refl.set(gap, view, min(if (columns > 1) gapX else own[3], if (rows > 1) gapY else own[3]))
            }
            chain.proceed()
        }
    }
}
