/*
 * Stand-in for the device's SQLite under the launcher's own database, for this project only: a
 * Robolectric shadow of android.database.sqlite.SQLiteDatabase, applied with
 * @Config(shadows = ShadowLauncherDatabase.class). Robolectric's SQLite needs native libraries that it
 * lacks for Linux on Arm, so the database that open() hands out runs the calls the launcher and the
 * module make on it (transactions, rawQuery, execSQL) on a real SQLite database through sqlite-jdbc,
 * which ships them for x86_64 and aarch64. Robolectric's SQLite mode stays as it is; under this
 * shadow every SQLiteDatabase is taken to be one that open() made.
 */
package standin.launcher;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

@Implements(SQLiteDatabase.class)
public class ShadowLauncherDatabase {

    private Connection connection;
    /** Open transaction levels, and whether the innermost one was marked successful. */
    private int depth;
    private boolean successful;
    /** Set when a level ended unmarked: the whole transaction rolls back. */
    private boolean failed;

    /** A database over an open JDBC connection to SQLite. */
    public static SQLiteDatabase open(Connection connection) {
        SQLiteDatabase database = Shadow.newInstanceOf(SQLiteDatabase.class);
        if (!(Shadow.extract(database) instanceof ShadowLauncherDatabase shadow)) {
            throw new IllegalStateException("needs @Config(shadows = ShadowLauncherDatabase.class)");
        }
        shadow.connection = connection;
        return database;
    }

    @Implementation
    protected void beginTransaction() {
        run(() -> {
            if (depth == 0) {
                connection.setAutoCommit(false);
                failed = false;
            }
            depth++;
            successful = false;
        });
    }

    @Implementation
    protected void setTransactionSuccessful() {
        if (depth == 0) throw new IllegalStateException("no transaction pending");
        successful = true;
    }

    @Implementation
    protected void endTransaction() {
        if (depth == 0) throw new IllegalStateException("no transaction pending");
        if (!successful) failed = true;
        successful = false;
        if (--depth > 0) return;
        run(() -> {
            if (failed) connection.rollback();
            else connection.commit();
            connection.setAutoCommit(true);
        });
    }

    @Implementation
    protected boolean inTransaction() {
        return depth > 0;
    }

    @Implementation
    protected Cursor rawQuery(String sql, String[] selectionArgs) {
        return run(() -> {
            try (PreparedStatement statement = prepare(sql, selectionArgs); ResultSet rows = statement.executeQuery()) {
                return LauncherSettingsProvider.cursor(rows);
            }
        });
    }

    @Implementation
    protected void execSQL(String sql) {
        execSQL(sql, null);
    }

    @Implementation
    protected void execSQL(String sql, Object[] bindArgs) {
        run(() -> {
            try (PreparedStatement statement = prepare(sql, bindArgs)) {
                statement.execute();
            }
            return null;
        });
    }

    private PreparedStatement prepare(String sql, Object[] args) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        if (args != null) for (int i = 0; i < args.length; i++) statement.setObject(i + 1, args[i]);
        return statement;
    }

    private interface Work<T> {
        T run() throws SQLException;
    }

    private interface VoidWork {
        void run() throws SQLException;
    }

    /** As SQLiteDatabase does, a failure comes out as android.database.SQLException. */
    private static <T> T run(Work<T> work) {
        try {
            return work.run();
        } catch (SQLException e) {
            throw new android.database.SQLException(e.getMessage(), e);
        }
    }

    private static void run(VoidWork work) {
        ShadowLauncherDatabase.<Void>run(() -> {
            work.run();
            return null;
        });
    }
}
