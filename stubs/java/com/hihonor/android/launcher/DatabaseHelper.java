/*
 * Stand-in of the Honor launcher's favorites database helper for this project; the real class and
 * member names are not known, these are plain names for what the module's grid hook intercepts. The
 * home screen of grid CxR is the table favoritesCxR (items with their container, screen, cell and
 * span; container -100 is the workspace, -101 the dock), and the launcher's own grid is the setting
 * launcher_prefs/workspace_grid of its settings table. switchGridTable makes a grid's table the one
 * the home screen loads from, creating it empty when it is missing; it routes through
 * StandInFramework so the module's hookers run around it.
 */
package com.hihonor.android.launcher;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import io.github.libxposed.api.StandInFramework;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper {

    /** The columns of a favorites table. */
    public static final String FAVORITES_COLUMNS = "_id INTEGER PRIMARY KEY, title TEXT, intent TEXT, container INTEGER,"
            + " screen INTEGER, cellX INTEGER, cellY INTEGER, spanX INTEGER, spanY INTEGER, itemType INTEGER, icon BLOB";
    public static final int CONTAINER_DESKTOP = -100;
    public static final int CONTAINER_HOTSEAT = -101;

    private static final Method SWITCH_GRID_TABLE = StandInFramework.method(DatabaseHelper.class, "switchGridTable",
            SQLiteDatabase.class, String.class);

    private final SQLiteDatabase mDb;

    public DatabaseHelper(SQLiteDatabase db) {
        mDb = db;
    }

    /** The launcher's own grid, e.g. "4x6". */
    public String getWorkspaceGrid() {
        try (Cursor cursor = mDb.rawQuery("SELECT value FROM settings WHERE filename = ? AND name = ?",
                new String[]{"launcher_prefs", "workspace_grid"})) {
            return cursor.moveToFirst() ? cursor.getString(0) : "4x6";
        }
    }

    /** Opens the home screen of the launcher's own grid; returns the table it loads from. */
    public String loadWorkspace() {
        return switchGridTable(mDb, "favorites" + getWorkspaceGrid());
    }

    /** Makes tableName the home screen's table, creating it when missing; returns the table in use. */
    public String switchGridTable(SQLiteDatabase db, String tableName) {
        return (String) StandInFramework.call(SWITCH_GRID_TABLE, this, new Object[]{db, tableName}, (self, a) -> {
            SQLiteDatabase database = (SQLiteDatabase) a[0];
            String table = (String) a[1];
            try (Cursor cursor = database.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{table})) {
                if (!cursor.moveToFirst()) ((DatabaseHelper) self).createFavoritesTable(database, table);
            }
            return table;
        });
    }

    /** Creates an empty favorites table. */
    public void createFavoritesTable(SQLiteDatabase db, String tableName) {
        db.execSQL("CREATE TABLE " + quote(tableName) + " (" + FAVORITES_COLUMNS + ")");
    }

    /** The titles of the dock's apps in a favorites table, left to right. */
    public List<String> dockTitles(String tableName) {
        List<String> titles = new ArrayList<>();
        try (Cursor cursor = mDb.rawQuery("SELECT title FROM " + quote(tableName) + " WHERE container = ? ORDER BY cellX",
                new String[]{String.valueOf(CONTAINER_HOTSEAT)})) {
            while (cursor.moveToNext()) titles.add(cursor.getString(0));
        }
        return titles;
    }

    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }
}
