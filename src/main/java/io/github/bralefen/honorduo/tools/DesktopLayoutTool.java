/*
 * Backs up, checks or restores the launcher's desktop layout from a command-line process that must
 * run as root. main builds a ContentResolver bound directly to the launcher settings provider and
 * takes a file lock beside the archive path. It then dispatches on the first argument: backup runs
 * snapshot, wraps the JSON and writes it; check reads the archive and compares its columns with
 * the live tables; restore does the same check and then replays the rows through the provider's
 * recover calls. Progress and results go to standard output as prefixed lines, failures go to
 * standard error, and the exit code is 0 or 1.
 */
package io.github.bralefen.honorduo.tools;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;

import io.github.bralefen.honorduo.model.DesktopLayoutArchive;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ExceptionUtils;
import kotlin.collections.ArraysKt;
import unnamed.PreconditionsKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.io.FilesKt;

/**
 * Stateless singleton reached through INSTANCE, so its helpers and NativeProgress share no fields.
 */
public final class DesktopLayoutTool {
    public static final DesktopLayoutTool INSTANCE = new DesktopLayoutTool();
    /**
     * Every provider call() in this class targets this authority URI; queries and inserts instead
     * use the per-table URIs that the provider reports.
     */
    private static final Uri base = Uri.parse("content://com.hihonor.android.launcher.settings");

    private DesktopLayoutTool() {
    }

    /**
     * Reads the grid size, requires cloud-backup support, then opens a backup session and dumps
     * each supported table cell by cell into JSON. The finally block sends backup_complete
     * whenever backup_start has been sent, even if a query or validation throws. Progress runs
     * from 0 to 95 here, and main prints 100 after the write.
     */
    private JSONObject snapshot(Context context, ContentResolver resolver)
            throws PackageManager.NameNotFoundException, IOException, JSONException {
        NativeProgress progress = new NativeProgress();
        progress.report(0);
        Bundle grid = resolver.call(base, "getRecentAppsMaxDisplayItem", null, null);
        if (grid == null) {
            PreconditionsKt.checkFailed("Cannot read desktop grid");
            return null;
        }
        // getInt yields 0 for a missing key. For example, cellNumX 5 and cellNumY 6 give "5x6",
        // which summary later matches against the path "/favorites5x6".
        var gridText = grid.getInt("cellNumX") + "x" + grid.getInt("cellNumY");
        var capability = resolver.call(base, "checkSupportCloudbackup", null, null);
        if (capability == null || !capability.getBoolean("supportCloudbackup")) {
            PreconditionsKt.checkFailed("Check failed.");
            return null;
        }

        // backup_start must come before backup_query, which returns the table URIs and the
        // protocol version for this session.
        resolver.call(base, "backup_start", null, new Bundle());
        try {
            var query = resolver.call(base, "backup_query", null, null);
            if (query == null) throw new IllegalStateException("Native backup query failed");
            var uris = query.getStringArrayList("uri_list");
            if (uris == null) throw new IllegalStateException("Native backup URI list missing");
            var tables = new JSONArray();
            int rows = 0;
            for (int index = 0; index < uris.size(); index++) {
                var uri = uris.get(index);
                List<String> path = Uri.parse(uri).getPathSegments();
                // The table name is the last path segment of each reported URI. URIs that
                // DesktopLayoutArchive does not support are skipped entirely and advance no
                // progress.
                String table = CollectionsKt.last(path);
                if (DesktopLayoutArchive.INSTANCE.supportsTable(table)) {
                    try (var cursor = resolver.query(DesktopLayoutArchive.INSTANCE.checkedUri(uri), null, null, null, null)) {
                        if (cursor != null) {
                            var cells = new JSONArray();
                            while (cursor.moveToNext()) {
                                rows++;
                                // At most 20000 rows over all tables
                                if (rows > 20000) throw new IllegalArgumentException("Failed requirement.");
                                var currentRow = new JSONArray();
                                for (int column = 0; column < cursor.getColumnCount(); column++)
                                    currentRow.put(DesktopLayoutArchive.INSTANCE.encodeCell(cursor, column));
                                cells.put(currentRow);
                                // The tables split the 0–95 range evenly. For example, with 4
                                // tables, index 1 and row 10 of 20 give (95 + 10*95/20)/4 =
                                // (95+47)/4 = 35. Math.max keeps the divisor at least 1.
                                progress.report((index * 95 + (cursor.getPosition() + 1) * 95 / Math.max(1, cursor.getCount())) / uris.size());
                            }
                            tables.put(new JSONObject()
                                    .put("uri", uri)
                                    .put("columns", new JSONArray(ArraysKt.toList(cursor.getColumnNames())))
                                    .put("rows", cells));
                        }
                    }
                    // Snaps progress to the end of this table's share, e.g. index 0 of 4 gives
                    // 95/4 = 23, whether or not the cursor was null.
                    progress.report((index + 1) * 95 / uris.size());
                }
            }
            // protocol records the session version; restore later sends it back in
            // backup_recover_start. validate runs before returning, so main never writes an
            // archive that fails it.
            var backup = new JSONObject()
                    .put("package", "com.hihonor.android.launcher")
                    .put("launcherVersion", version(context))
                    .put("protocol", query.getInt("version"))
                    .put("createdAt", System.currentTimeMillis())
                    .put("grid", gridText)
                    .put("tables", tables);
            DesktopLayoutArchive.INSTANCE.validate(backup);
            return backup;
        } finally {
            resolver.call(base, "backup_complete", null, null);
        }
    }

    private JSONObject read(File output) throws IOException, NoSuchAlgorithmException, JSONException {
        // The backup file must exist and hold between 1 byte and 32 MiB
        if (output.isFile()) {
            long length = output.length();
            // The upper bound is exclusive, so exactly 33554432 bytes is the largest accepted
            // size.
            if (1L <= length && length < 33554433L) {
                // Reads the text that backup produced with DesktopLayoutArchive.wrap and hands it
                // to unwrap.
                return DesktopLayoutArchive.INSTANCE.unwrap(FilesKt.readText(output, Charsets.UTF_8));
            }
        }
        PreconditionsKt.requireFailed("Failed requirement.");
        return null;
    }

    /**
     * For each archived table, fetches the live column names and requires every archived column to
     * exist there. Extra live columns and a different column order are accepted. Nothing is
     * written.
     */
    private void checkCompatibility(ContentResolver resolver, JSONObject backup) throws IOException, JSONException {
        var tables = backup.getJSONArray("tables");
        for (int index = 0; index < tables.length(); index++) {
            var table = tables.getJSONObject(index);
            // checkedUri runs on the archived string first, so only URIs that DesktopLayoutArchive
            // accepts reach the provider.
            var uri = DesktopLayoutArchive.INSTANCE.checkedUri(table.getString("uri")).buildUpon()
                    .appendQueryParameter("SettingsExist", "true")
                    .build();
            // An empty query is enough to read the table's columns
            try (var cursor = resolver.query(uri, null, "1=0", null, null)) {
                if (cursor == null) {
                    PreconditionsKt.checkFailed("Unsupported native layout table");
                    break;
                }
                var restored = table.getJSONArray("columns");
                for (int index2 = 0; index2 < restored.length(); index2++)
                    if (!ArraysKt.contains(cursor.getColumnNames(), restored.getString(index2)))
                        throw new IllegalArgumentException("Desktop schema differs from backup");
            }
        }
    }

    /**
     * Announces the tables and row counts, requires the launcher's permit, confirms it accepted
     * exactly the expected tables, then inserts row by row. backup_recover_complete is sent only
     * after every insert succeeds; any failure leaves the method before that call.
     */
    private void restore(ContentResolver resolver, JSONObject backup) throws JSONException {
        NativeProgress progress = new NativeProgress();
        progress.report(0);
        var tables = backup.getJSONArray("tables");
        var uris = new ArrayList<String>();
        var counts = new ArrayList<Integer>();
        for (int index = 0; index < tables.length(); index++) {
            uris.add(tables.getJSONObject(index).getString("uri"));
            // uris and counts are parallel lists indexed by table position, and the provider
            // receives them in that order.
            counts.add(tables.getJSONObject(index).getJSONArray("rows").length());
        }
        var start = new Bundle();
        start.putInt("version", backup.getInt("protocol"));
        start.putStringArrayList("uri_list", uris);
        start.putIntegerArrayList("count_list", counts);
        var permit = resolver.call(base, "backup_recover_start", null, start);
        if (permit == null) {
            PreconditionsKt.checkFailed("Native restore did not respond");
            return;
        }
        if (!permit.getBoolean("permit")) {
            PreconditionsKt.checkFailed("Native launcher refused this backup");
            return;
        }
        var allowed = permit.getStringArrayList("uri_list");
        if (allowed == null) {
            PreconditionsKt.checkFailed("Missing accepted restore tables");
            return;
        }
        Set<String> active = CollectionsKt.toSet(allowed);
        // The launcher must accept exactly the tables that carry rows, plus the settings table
        var acceptedIndexes = new ArrayList<Integer>();
        // Example: table A with 12 rows, table B with 0 rows and /settings with 0 rows must
        // produce an accepted set of exactly {A, /settings}. A missing or extra URI fails the
        // restore.
        for (int index = 0; index < uris.size(); index++)
            if (counts.get(index) > 0 || Intrinsics.areEqual(Uri.parse(uris.get(index)).getPath(), "/settings"))
                acceptedIndexes.add(index);
        var acceptedUris = new ArrayList<String>();
        for (int index : acceptedIndexes)
            acceptedUris.add(uris.get(index));
        if (!active.equals(CollectionsKt.toSet(acceptedUris))) {
            PreconditionsKt.checkFailed("Native launcher did not accept all layout tables");
            return;
        }
        // Counts only the rows of accepted tables. The floor of 1 keeps the progress division
        // valid when only an empty settings table is accepted.
        int totalRows = 0;
        for (int index = 0; index < counts.size(); index++)
            if (allowed.contains(uris.get(index)))
                totalRows += counts.get(index);
        if (totalRows < 1) totalRows = 1;
        int doneRows = 0;
        for (int index = 0; index < tables.length(); index++) {
            JSONObject table = tables.getJSONObject(index);
            String uri = table.getString("uri");
            if (!allowed.contains(uri)) continue;
            JSONArray columnNames = table.getJSONArray("columns");
            ArrayList<String> columns = new ArrayList<>();
            for (int column = 0; column < columnNames.length(); column++)
                columns.add(columnNames.getString(column));
            JSONArray rows = table.getJSONArray("rows");
            for (int row = 0; row < rows.length(); row++) {
                // decodeRow pairs the archived column names with the row's cells by position.
                ContentValues values = DesktopLayoutArchive.INSTANCE.decodeRow(columns, rows.getJSONArray(row));
                String path = Uri.parse(uri).getPath();
                // The tool's own grid entry in the settings table is not inserted
                if (!(Intrinsics.areEqual(path, "/settings")
                        && Intrinsics.areEqual(values.getAsString("filename"), "honorduox_workspace_grid"))
                        && resolver.insert(Uri.parse(uri), values) == null) {
                    PreconditionsKt.checkFailed("Native layout insertion failed; original layout was not committed");
                    return;
                }
                doneRows++;
                // Rows fill 0–94, e.g. 50 of 200 rows gives 50*94/200 = 23. 95 and 100 are
                // reserved for the completion call.
                progress.report(doneRows * 94 / totalRows);
            }
        }
        progress.report(95);
        resolver.call(base, "backup_recover_complete", null, null);
        progress.report(100);
    }

    /**
     * Picks the favorites table that matches the archived grid, e.g. grid "5x6" selects path
     * "/favorites5x6", and reports its row count as items along with createdAt, grid and
     * launcherVersion. If no table matches, ExceptionUtils.throwNoSuchElement is called.
     */
    private JSONObject summary(JSONObject backup) throws JSONException {
        JSONArray tables = backup.getJSONArray("tables");
        List<JSONObject> entries = new ArrayList<>();
        for (int index = 0; index < tables.length(); index++)
            entries.add(tables.getJSONObject(index));
        for (JSONObject table : entries) {
            if (Intrinsics.areEqual(Uri.parse(table.getString("uri")).getPath(), "/favorites" + backup.getString("grid"))) {
                return new JSONObject()
                        .put("createdAt", backup.getLong("createdAt"))
                        .put("grid", backup.getString("grid"))
                        .put("items", table.getJSONArray("rows").length())
                        .put("launcherVersion", backup.getLong("launcherVersion"));
            }
        }
        ExceptionUtils.throwNoSuchElement("Collection contains no element matching the predicate.");
        return null;
    }

    /**
     * Reads the launcher package's long version code; PackageManager throws NameNotFoundException
     * if the package is not installed.
     */
    private long version(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo("com.hihonor.android.launcher", 0).getLongVersionCode();
    }

    /**
     * Every progress line goes through here. The flush makes each line visible at once to whatever
     * reads this process's output.
     */
    private void printProgress(int value) {
        System.out.println("HONORDUOX_LAYOUT_PROGRESS:" + value);
        System.out.flush();
    }

    /**
     * Filters progress so only strictly increasing values are printed. last starts at -1, so the
     * first report(0) prints. Repeats and rounding steps backwards are dropped. snapshot and
     * restore each create their own instance, so the sequence starts fresh per operation.
     */
    public static final class NativeProgress {
        private int last = -1;

        public final void report(int value) {
            if (value > last) {
                last = value;
                DesktopLayoutTool.INSTANCE.printProgress(value);
            }
        }
    }

    /**
     * Expects exactly two arguments: the operation (backup, check or restore) and the archive
     * path. Both the success and failure paths end with System.exit.
     */
    public static void main(String[] raw) {
        try {
            if (android.os.Process.myUid() != 0) throw new IllegalStateException("Root is required");
            if (raw.length != 2 || !ArraysKt.toSet(new String[]{"backup", "check", "restore"}).contains(raw[0]))
                throw new IllegalArgumentException("Failed requirement.");
            // A main looper is prepared only if this thread lacks one, before
            // ActivityThread.systemMain builds the system context used below.
            if (Looper.myLooper() == null) Looper.prepareMainLooper();
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Object context = activityThread.getDeclaredMethod("systemMain").invoke(null);
            Context systemContext = (Context) activityThread.getDeclaredMethod("getSystemContext").invoke(context);
            Object manager = Class.forName("android.app.ActivityManager").getDeclaredMethod("getService").invoke(null);
            // The token represents this process's hold on the provider; the same token is passed
            // again when releasing it.
            Binder token = new Binder();
            // Obtain the launcher settings provider directly from the activity manager
            Method acquire = null;
            // The method is matched by name and a parameter count of 4 rather than by exact
            // signature, and the first match is used.
            for (Method method : manager.getClass().getMethods()) {
                if (Intrinsics.areEqual(method.getName(), "getContentProviderExternal") && method.getParameterCount() == 4) {
                    acquire = method;
                    break;
                }
            }
            if (acquire == null) throw new NoSuchElementException("Array contains no element matching the predicate.");
            // Arguments are the authority, user 0, the token and a tag naming the caller.
            Object provider = acquire.invoke(manager, "com.hihonor.android.launcher.settings", 0, token, "HonorDuoXDesktop");
            if (provider == null) throw new IllegalStateException("Launcher provider is not available");
            // The returned holder exposes the provider interface through its public field named
            // provider.
            Object providerBinder = provider.getClass().getField("provider").get(provider);
            Constructor<?> constructor = null;
            // The three-argument constructor takes the resolver, the provider interface and a
            // stable flag, which is passed as TRUE.
            for (Constructor<?> candidate : ContentProviderClient.class.getDeclaredConstructors()) {
                if (candidate.getParameterCount() == 3) {
                    constructor = candidate;
                    break;
                }
            }
            if (constructor == null) throw new NoSuchElementException("Array contains no element matching the predicate.");
            constructor.setAccessible(true);
            Object wrapped = constructor.newInstance(systemContext.getContentResolver(), providerBinder, Boolean.TRUE);
            // wrap routes the ordinary ContentResolver calls made by the other methods straight to
            // this provider client.
            ContentResolver resolver = ContentResolver.wrap((ContentProviderClient) wrapped);
            File output = new File(raw[1]);
            // Only one layout operation may run at a time
            try (FileChannel lockFile = new RandomAccessFile(new File(output.getParentFile(), "operation.lock"), "rw").getChannel()) {
                // tryLock returns null when another process already holds the lock, so a second
                // run fails here instead of waiting.
                FileLock lock = lockFile.tryLock();
                if (lock == null) throw new IllegalStateException("A desktop layout operation is already running");
                try {
                    switch (raw[0]) {
                        case "backup": {
                            // The size is checked before writing, so an oversized archive never
                            // reaches disk. Progress 100 is printed only after the write
                            // completes.
                            JSONObject backup = INSTANCE.snapshot(systemContext, resolver);
                            String encoded = DesktopLayoutArchive.INSTANCE.wrap(backup);
                            // The archive may not exceed 32 MiB
                            if (encoded.getBytes(Charsets.UTF_8).length > 33554432)
                                throw new IllegalArgumentException("Failed requirement.");
                            FilesKt.writeText(output, encoded, Charsets.UTF_8);
                            INSTANCE.printProgress(100);
                            System.out.println("HONORDUOX_LAYOUT_OK:" + INSTANCE.summary(backup));
                            break;
                        }
                        case "check": {
                            JSONObject backup = INSTANCE.read(output);
                            INSTANCE.checkCompatibility(resolver, backup);
                            System.out.println("HONORDUOX_LAYOUT_OK:" + INSTANCE.summary(backup));
                            break;
                        }
                        case "restore": {
                            JSONObject backup = INSTANCE.read(output);
                            INSTANCE.checkCompatibility(resolver, backup);
                            // restore runs only after checkCompatibility has passed against the
                            // live schema.
                            INSTANCE.restore(resolver, backup);
                            System.out.println("HONORDUOX_LAYOUT_OK:" + INSTANCE.summary(backup));
                            break;
                        }
                    }
                } finally {
                    lock.release();
                }
            }
            try {
                // Releases the provider hold with the same token. Lookup or invocation failures
                // are ignored because the operation itself has already finished.
                for (Method method : manager.getClass().getMethods()) {
                    if (Intrinsics.areEqual(method.getName(), "removeContentProviderExternalAsUser")
                            && method.getParameterCount() == 3) {
                        method.invoke(manager, "com.hihonor.android.launcher.settings", token, 0);
                        break;
                    }
                }
            } catch (Throwable ignored) {
            }
            System.exit(0);
        } catch (Throwable failure) {
            Throwable error = failure;
            // Reflective calls wrap errors in InvocationTargetException, so the cause is reported
            // in its place.
            if (failure instanceof InvocationTargetException && failure.getCause() != null) {
                error = failure.getCause();
            }
            StackTraceElement frame = null;
            // The first stack frame inside the tool's own package gives the location, so the
            // output looks like "HONORDUOX_LAYOUT_ERROR:Root is required
            // [DesktopLayoutTool.java:N]".
            for (StackTraceElement element : error.getStackTrace()) {
                if (element.getClassName().startsWith("io.github.bralefen.honorduo.")) {
                    frame = element;
                    break;
                }
            }
            // Falls back to the exception's simple class name when it carries no message.
            String message = error.getMessage();
            System.err.println(
                    "HONORDUOX_LAYOUT_ERROR:" + (message == null ? error.getClass().getSimpleName() : message)
                            + (frame != null ? " [" + frame.getFileName() + ":" + frame.getLineNumber() + "]" : "")
            );
            System.exit(1);
        }
    }
}
