/*
 * Stand-in for the launcher's settings provider (authority com.hihonor.android.launcher.settings), with the
 * calls the root layout tool makes: the grid (getRecentAppsMaxDisplayItem), checkSupportCloudbackup, a
 * backup session (backup_start, backup_query, backup_complete), a recover session (backup_recover_start,
 * inserts, backup_recover_complete) and table queries. The tables live in a real SQLite database
 * (sqlite-jdbc) at the path of the system property standin.launcher.db; a new one is seeded with a plain
 * 4x6 home screen. A recover session is one transaction: it empties the accepted tables, takes the inserts
 * and commits on backup_recover_complete, so a tool that stops before that leaves the old layout.
 */
package standin.launcher;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import com.hihonor.android.launcher.DatabaseHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.sqlite.JDBC;

public final class LauncherSettingsProvider extends ContentProvider {
    public static final String AUTHORITY = "com.hihonor.android.launcher.settings";
    /** The backup protocol version that backup_query reports and backup_recover_start requires. */
    private static final int PROTOCOL = 1;

    private Connection db;
    private boolean backingUp;

    @Override
    public boolean onCreate() {
        try {
            // The driver directly: DriverManager refuses a driver that another class loader registered,
            // and Robolectric's sandbox loads its own copy of the driver's classes
            db = new JDBC().connect("jdbc:sqlite:" + System.getProperty("standin.launcher.db"), new Properties());
            if (tables().isEmpty()) seed();
            return true;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The launcher's database; the launcher itself (StandInLauncher) works on it too. */
    Connection database() {
        return db;
    }

    private void seed() throws SQLException {
        try (var statement = db.createStatement()) {
            statement.executeUpdate("CREATE TABLE settings (_id INTEGER PRIMARY KEY, filename TEXT NOT NULL,"
                    + " name TEXT, type TEXT, value TEXT)");
            statement.executeUpdate("CREATE TABLE favorites4x6 (" + DatabaseHelper.FAVORITES_COLUMNS + ")");
        }
        seedRow("settings", 1, "launcher_prefs", "workspace_grid", "string", "4x6");
        seedRow("settings", 2, "launcher_prefs", "dock_count", "int", "4");
        // Four apps in the dock (container -101) and a clock widget on the first screen
        String[] apps = {"Phone", "Messages", "Browser", "Camera"};
        for (int i = 0; i < apps.length; i++)
            seedRow("favorites4x6", 10 + i, apps[i], "#Intent;component=" + apps[i].toLowerCase() + "/.Main;end",
                    -101, 0, i, 0, 1, 1, 0, new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) i});
        seedRow("favorites4x6", 20, "Clock", null, -100, 0, 0, 0, 4, 2, 4, null);
    }

    private void seedRow(String table, Object... cells) throws SQLException {
        insertRow(table, columns(table), Arrays.asList(cells));
    }

    /** Inserts one row with the given values as parameters and returns its row id. */
    private long insertRow(String table, List<String> keys, List<Object> cells) throws SQLException {
        try (var statement = db.prepareStatement("INSERT INTO \"" + table + "\" (\"" + String.join("\", \"", keys)
                + "\") VALUES (" + "?, ".repeat(keys.size() - 1) + "?)", PreparedStatement.RETURN_GENERATED_KEYS)) {
            for (int i = 0; i < cells.size(); i++) statement.setObject(i + 1, cells.get(i));
            statement.executeUpdate();
            try (var key = statement.getGeneratedKeys()) {
                key.next();
                return key.getLong(1);
            }
        }
    }

    private List<String> tables() throws SQLException {
        var names = new ArrayList<String>();
        try (var rows = db.getMetaData().getTables(null, null, "%", new String[]{"TABLE"})) {
            while (rows.next()) names.add(rows.getString("TABLE_NAME"));
        }
        return names;
    }

    private List<String> columns(String table) throws SQLException {
        var names = new ArrayList<String>();
        try (var rows = db.getMetaData().getColumns(null, null, table, "%")) {
            while (rows.next()) names.add(rows.getString("COLUMN_NAME"));
        }
        return names;
    }

    private static String table(Uri uri) {
        return uri.getLastPathSegment();
    }

    private static String tableUri(String table) {
        return "content://" + AUTHORITY + "/" + table + "?CELLS_RESTORE=true";
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        try {
            var result = new Bundle();
            switch (method) {
                case "getRecentAppsMaxDisplayItem": {
                    String grid = null;
                    try (var statement = db.prepareStatement("SELECT value FROM settings WHERE name = ?")) {
                        statement.setString(1, "workspace_grid");
                        try (var rows = statement.executeQuery()) {
                            if (rows.next()) grid = rows.getString(1);
                        }
                    }
                    if (grid == null) return null;
                    String[] cells = grid.split("x");
                    result.putInt("cellNumX", Integer.parseInt(cells[0]));
                    result.putInt("cellNumY", Integer.parseInt(cells[1]));
                    return result;
                }
                case "checkSupportCloudbackup":
                    result.putBoolean("supportCloudbackup", true);
                    return result;
                case "backup_start":
                    backingUp = true;
                    return result;
                case "backup_query": {
                    if (!backingUp) return null;
                    var uris = new ArrayList<String>();
                    for (String table : tables()) uris.add(tableUri(table));
                    result.putStringArrayList("uri_list", uris);
                    result.putInt("version", PROTOCOL);
                    return result;
                }
                case "backup_complete":
                    backingUp = false;
                    return result;
                case "backup_recover_start": {
                    var accepted = new ArrayList<String>();
                    boolean permit = extras.getInt("version") == PROTOCOL && db.getAutoCommit();
                    if (permit) {
                        // Tables with rows, and the settings table, are emptied and refilled
                        var live = tables();
                        List<String> uris = extras.getStringArrayList("uri_list");
                        List<Integer> counts = extras.getIntegerArrayList("count_list");
                        db.setAutoCommit(false);
                        for (int i = 0; i < uris.size(); i++) {
                            String table = table(Uri.parse(uris.get(i)));
                            if (live.contains(table) && (counts.get(i) > 0 || table.equals("settings"))) {
                                accepted.add(uris.get(i));
                                try (var statement = db.createStatement()) {
                                    statement.executeUpdate("DELETE FROM \"" + table + "\"");
                                }
                            }
                        }
                    }
                    result.putBoolean("permit", permit);
                    result.putStringArrayList("uri_list", accepted);
                    return result;
                }
                case "backup_recover_complete":
                    if (!db.getAutoCommit()) {
                        db.commit();
                        db.setAutoCommit(true);
                    }
                    return result;
                default:
                    throw new IllegalArgumentException("Unknown launcher call " + method);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try {
            String table = table(uri);
            if (!tables().contains(table)) return null;
            String sql = "SELECT " + (projection == null ? "*" : "\"" + String.join("\", \"", projection) + "\"")
                    + " FROM \"" + table + "\"" + (selection == null ? "" : " WHERE " + selection)
                    + (sortOrder == null ? "" : " ORDER BY " + sortOrder);
            try (PreparedStatement statement = db.prepareStatement(sql)) {
                if (selectionArgs != null)
                    for (int i = 0; i < selectionArgs.length; i++) statement.setString(i + 1, selectionArgs[i]);
                try (ResultSet rows = statement.executeQuery()) {
                    return cursor(rows);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The rows of a result as a cursor (integers as longs, as SQLite's cursors give them). */
    static Cursor cursor(ResultSet rows) throws SQLException {
        var meta = rows.getMetaData();
        var names = new String[meta.getColumnCount()];
        for (int i = 0; i < names.length; i++) names[i] = meta.getColumnName(i + 1);
        var cursor = new MatrixCursor(names);
        while (rows.next()) {
            var row = new Object[names.length];
            for (int i = 0; i < names.length; i++) {
                Object value = rows.getObject(i + 1);
                row[i] = value instanceof Integer ? Long.valueOf((Integer) value) : value;
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    /** Inserts a row; null if the table is unknown or SQLite refuses the row. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        try {
            if (!tables().contains(table)) return null;
            var keys = new ArrayList<String>();
            var cells = new ArrayList<Object>();
            for (Map.Entry<String, Object> entry : values.valueSet()) {
                keys.add(entry.getKey());
                cells.add(entry.getValue());
            }
            return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), insertRow(table, keys, cells));
        } catch (SQLException e) {
            return null;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The layout tool does not update launcher rows");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The layout tool does not delete launcher rows");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
