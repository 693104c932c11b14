/*
 * Prepares a launcher favorites table for a target grid size inside one SQLite transaction, so
 * that it is ready for use. Both table names must match the handset pattern, and the target must
 * be "favorites" followed by the grid's stored value. If the target table is missing, it is
 * created through the supplied creator and filled with the source table's rows. The work is
 * refused when any workspace item has a non-positive span. The private exists helper checks
 * sqlite_master and is used for both the target and the chosen table.
 */
package io.github.bralefen.honorduo.hook.launcher;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import io.github.bralefen.honorduo.model.LauncherGrid;

import java.io.IOException;
import java.util.regex.Pattern;

import kotlin.collections.ArraysKt;
import kotlin.io.CloseableKt;
import kotlin.text.Regex;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

public final class WorkspaceGridHookKt {
    /**
     * Limits names to favoritesRxC with R from 4 to 6 and C from 6 to 8, such as favorites5x7;
     * only names of that form are ever spliced into the SQL text below.
     */
    private static final Regex handsetFavorites = new Regex("favorites[4-6]x[6-8]");

    /**
     * Wraps the name in double quotes and doubles any quote inside it, so a"b becomes "a""b".
     */
    public static CharSequence quoteIdentifier(String s) {
        s.getClass();

        return "\"" + StringsKt.replace(s, "\"", "\"\"", false) + "\"";
    }

    public static final boolean prepareGridTable(SQLiteDatabase database, String sourceTable, String targetTable, LauncherGrid grid, Function2 creator) throws IOException {
        database.getClass();
        sourceTable.getClass();
        targetTable.getClass();
        grid.getClass();
        creator.getClass();

        Regex handsetFavorites = WorkspaceGridHookKt.handsetFavorites;

        handsetFavorites.getClass();
        Pattern pattern = handsetFavorites.toPattern();

        // All three checks must pass. With a stored value of 5x7, only favorites5x7 is accepted as
        // a target, and a source such as favorites9x9 is rejected before the database is touched.
        if (!pattern.matcher(sourceTable).matches() || !targetTable.equals("favorites" + grid.storedValue()) || !pattern.matcher(targetTable).matches()) {
            return false;
        }

        // Every early false return skips setTransactionSuccessful, so the endTransaction in
        // finally rolls back. An exception from the creator or the INSERT likewise discards the
        // newly created table.
        database.beginTransaction();
        try {
            String table;
            // The span check reads the target when it already exists, and otherwise reads the
            // source whose rows would be copied.
            boolean exists = prepareGridTable$exists(database, targetTable);

            if (exists) {
                table = targetTable;
            } else {
                table = sourceTable;
            }

            // If neither table exists, false is returned with nothing written.
            if (!prepareGridTable$exists(database, table)) {
                return false;
            }

            // Leave the grid alone when a workspace item has a non-positive span
            Cursor cursor = database.rawQuery("SELECT 1 FROM " + table + " WHERE container = -100 AND (spanX <= 0 OR spanY <= 0) LIMIT 1", null);

            boolean brave;
            try {
                brave = cursor.moveToFirst();
            } catch (Throwable e) {
                CloseableKt.closeFinally(cursor, e);
                throw e;
            }
            cursor.close();

            if (brave) {
                return false;
            }

            if (!exists) {
                creator.invoke(database, targetTable);

                // LIMIT 0 returns no rows, but the cursor still reports the new table's column
                // names, so the copy lists exactly the target's columns.
                Cursor cursor2 = database.rawQuery("SELECT * FROM " + targetTable + " LIMIT 0", null);

                String[] columns;
                try {
                    columns = cursor2.getColumnNames();
                } catch (Throwable e) {
                    CloseableKt.closeFinally(cursor2, e);
                    throw e;
                }
                cursor2.close();

                columns.getClass();

                String joinedColumns = ArraysKt.joinToString(columns, ",", "", "", -1, "...", WorkspaceGridHookKt::quoteIdentifier);

                // Copy the rows of the source grid into the newly created table
                database.execSQL("INSERT INTO " + targetTable + " (" + joinedColumns + ") SELECT " + joinedColumns + " FROM " + sourceTable);
            }

            database.setTransactionSuccessful();

            return true;
        } finally {
            database.endTransaction();
        }
    }

    private static final boolean prepareGridTable$exists(SQLiteDatabase receiver, String table) {
        // The table name is bound as a parameter rather than concatenated.
        Cursor cursor = receiver.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});

        boolean exists;
        try {
            exists = cursor.moveToFirst();
        } catch (Throwable e) {
            CloseableKt.closeFinally(cursor, e);
            throw e;
        }
        CloseableKt.closeFinally(cursor, null);
        return exists;
    }
}
