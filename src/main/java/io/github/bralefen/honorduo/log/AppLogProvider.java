/*
 * Appends text lines to one log file per day under the app's files directory, driven only through
 * the content provider call() entry point. A "write" call takes the line from the argument or the
 * "line" extra and hands it to writeLine, which resolves the day file, runs expiry and rotation at
 * most once an hour, halves an oversized file and appends. A "clear" call deletes every matching
 * file. The cached day file and last cleanup time are shared by all calls and guarded by one lock
 * that both write and clear take.
 */
package io.github.bralefen.honorduo.log;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.AppLogFileFilter;
import unnamed.FailureUnwrap;
import kotlin.collections.CollectionsKt;
import kotlin.Result;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import kotlin.jvm.internal.Intrinsics;
import kotlin.comparisons.ComparisonsKt;
import kotlin.text.StringsKt;
import kotlin.io.CloseableKt;
import kotlin.text.CharsKt;
import kotlin.Unit;

public final class AppLogProvider extends ContentProvider {

    private static final String TAG = "HonorDuo-LogProvider";
    public static final String AUTHORITY = "io.github.sampledev.honorduox.log";
    public static final String METHOD_WRITE = "write";
    public static final String METHOD_CLEAR = "clear";
    public static final String EXTRA_LINE = "line";
    private static final String FILE_PREFIX = "honorduo_";
    private static final String FILE_SUFFIX = ".log";
    /**
     * 2 * 1024 * 1024 = 2,097,152 bytes; a file is halved only once it already exceeds this,
     * checked before each append.
     */
    private static final long MAX_FILE_SIZE = 2 * 1024 * 1024;
    public static final int MAX_RETENTION_DAYS = 3;
    /**
     * 3 days times 86,400,000 ms gives 259,200,000 ms; files last modified longer ago than this
     * are removed by cleanExpiredLogs.
     */
    private static final long RETENTION_MS = (long) MAX_RETENTION_DAYS * 86400000L;
    /**
     * One hour; writeLine reruns cleanup only when more than this has passed since retainedAt.
     */
    private static final long RETENTION_INTERVAL_MS = 3600000L;
    private static final long DAY_MS = 86400000L;
    private static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    public static final Companion Companion = new Companion();

    /**
     * Serialises appends, clearing and the cached day and cleanup fields below, since call() can
     * be entered from several binder threads.
     */
    private final Object lock = new Object();
    /**
     * Starts at 0, so the first write always triggers a cleanup pass.
     */
    private long retainedAt;
    /**
     * -1 never equals a day index for current times, so the first write always resolves dayFile.
     */
    private int dayStamp = -1;
    private File dayFile;
    private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private Locale dayLocale = Locale.getDefault();

    /**
     * Builds the yyyy-MM-dd part of a day file name; the formatter is rebuilt when the default
     * locale changes and locked while formatting because SimpleDateFormat keeps mutable state.
     */
    private String dayName(long timeMs) {
        Locale l = Locale.getDefault();
        if (!Intrinsics.areEqual(l, dayLocale)) {
            dayLocale = l;
            dayFormat = new SimpleDateFormat("yyyy-MM-dd", l);
        }
        synchronized (dayFormat) {
            return dayFormat.format(new Date(timeMs));
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Context ctx = getContext();
        if (ctx == null) return null;
        if (method.equals(METHOD_WRITE)) {
            String line = arg != null ? arg
                    : (extras != null ? extras.getString(EXTRA_LINE) : null);
            if (line == null) return null;
            writeLine(ctx, line);
        } else if (method.equals(METHOD_CLEAR)) {
            // Holds the same lock as writeLine so files are not deleted while a line is being
            // appended.
            synchronized (lock) {
                Companion.clearAllLogs(ctx);
            }
        }
        return Bundle.EMPTY;
    }

    /**
     * The standard data operations are inert: insert, query and getType return null and update and
     * delete report zero rows, so call() is the only working entry point.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Empty lines are dropped before taking the lock. Any exception from lookup, cleanup or
     * writing is caught, wrapped in a Result.Failure and only logged as a warning, so callers never see
     * write errors.
     */
    private void writeLine(Context ctx, String line) {
        if (line.isEmpty()) return;
        synchronized (lock) {
            Object result;
            try {
                long now = System.currentTimeMillis();
                // The day file is looked up again only when the day index changes
                int day = (int) ((now + TimeZone.getDefault().getOffset(now)) / DAY_MS);
                if (day != dayStamp) {
                    dayStamp = day;
                    File dir = Companion.getLogDir(ctx);
                    dayFile = new File(dir, FILE_PREFIX + dayName(now) + FILE_SUFFIX);
                }
                // Cleanup rides on writes: with a steady stream of lines it runs at most once per
                // hour, and not at all while nothing is written.
                if (now - retainedAt > RETENTION_INTERVAL_MS) {
                    retainedAt = now;
                    Companion.cleanExpiredLogs(ctx);
                }
                File file = dayFile;
                // dayStamp is updated before the file is built, so if building it threw, dayFile
                // can still be null here and the line is dropped.
                if (file == null) return;
                // Example: a 2,100,000-byte file of 10 lines is rewritten with its last 5 lines
                // before the new line is appended.
                if (file.exists() && file.length() > MAX_FILE_SIZE) {
                    truncateFile(file);
                }
                // Append mode; the file is created if it does not exist.
                FileWriter w = new FileWriter(file, true);
                try {
                    w.write(line);
                    // Adds a line break only when the text lacks a trailing one, so "a" is written
                    // as "a\n" while "a\n" is written as is.
                    if (line.length() <= 0 || !CharsKt.equals(line.charAt(line.length() - 1), '\n', false)) {
                        w.write("\n");
                    }
                } catch (Throwable error) {
                    // On a write failure the writer is closed with the original error passed
                    // along, then the error is rethrown to the outer catch, where it becomes a
                    // Result.Failure.
                    try {
                        throw error;
                    } catch (Throwable rethrown) {
                        CloseableKt.closeFinally(w, error);
                        throw rethrown;
                    }
                }
                // Normal path closes here; a failing close also lands in the outer catch.
                w.close();
                result = Unit.INSTANCE;
            } catch (Throwable e) {
                result = new Result.Failure(e);
            }
            // Non-null only when result is a Result.Failure wrapping the caught exception.
            Throwable failure = FailureUnwrap.exceptionOrNull(result);
            if (failure != null) {
                Log.w(TAG, "Failed to write log line: " + failure.getMessage());
            }
        }
    }

    // Keeps the later half of the lines; failures are ignored
    private void truncateFile(File file) {
        try {
            List<String> lines = FilesKt.readLines(file, Charsets.UTF_8);
            // Integer division rounds down, so 7 lines keep the last 3; the kept lines are
            // rejoined with "\n" plus a final line break.
            List<String> kept = CollectionsKt.takeLast(lines, lines.size() / 2);
            FilesKt.writeText(file, CollectionsKt.joinToString(kept, "\n", "", "", -1, "...", null) + "\n", Charsets.UTF_8);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Static helpers that locate, list and delete the log files; writeLine and call reach them
     * through the shared Companion instance.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * All four public predicates reduce to the same test: the name starts with "honorduo_" and
         * ends with ".log".
         */
        public static boolean isLogFileForExpiry(File file) {
            return isExpiryCandidate(file);
        }

        public static boolean isLogFileForRotation(File file) {
            return isRotationCandidate(file);
        }

        public static boolean isActiveLogFile(File file) {
            return isActiveCandidate(file);
        }

        public static boolean isClearableLogFile(File file) {
            return isClearableCandidate(file);
        }

        public final Uri getCONTENT_URI() {
            return AppLogProvider.CONTENT_URI;
        }

        /**
         * Always <filesDir>/logs, created on first use; the result of mkdirs is not consulted.
         */
        public final File getLogDir(Context ctx) {
            File dir = new File(ctx.getFilesDir(), "logs");
            if (!dir.exists()) dir.mkdirs();
            return dir;
        }

        /**
         * Returns the filtered files sorted ascending by name, or an empty list when listFiles
         * returns null, as it does when the directory cannot be read; Arrays.asList gives a
         * fixed-size list.
         */
        public final List<File> getActiveLogFiles(Context ctx) {
            File[] files = getLogDir(ctx).listFiles(new AppLogFileFilter((byte) 1));
            if (files == null) return CollectionsKt.emptyList();
            Comparator cmp = new Comparator() {
                @Override
                public final int compare(Object a, Object b) {
                    return ComparisonsKt.compareValues(((File) a).getName(), ((File) b).getName());
                }
            };
            if (files.length != 0) {
                files = Arrays.copyOf(files, files.length);
                if (files.length > 1) {
                    Arrays.sort(files, cmp);
                }
            }
            return Arrays.asList(files);
        }

        /**
         * Deletion results are not checked, and the info message is logged even if some files
         * remain.
         */
        public final void clearAllLogs(Context ctx) {
            File[] files = getLogDir(ctx).listFiles(new AppLogFileFilter((byte) 0));
            if (files == null) return;
            for (File file : files) {
                file.delete();
            }
            Log.i(AppLogProvider.TAG, "All log files completely cleared on disk");
        }

        /**
         * Two passes: first deletes files older than RETENTION_MS by modification time, then lists
         * again, so files just deleted are excluded, and keeps only the three latest names.
         */
        public final void cleanExpiredLogs(Context ctx) {
            long now = System.currentTimeMillis();
            File logDir = getLogDir(ctx);
            File[] files = logDir.listFiles(new AppLogFileFilter((byte) 2));
            if (files == null) return;
            for (File file : files) {
                // Age comes from the modification time, not the date in the name, so a file still
                // being appended to stays fresh.
                if (now - file.lastModified() > AppLogProvider.RETENTION_MS) {
                    file.delete();
                    Log.i(AppLogProvider.TAG, "Deleted expired log file (>3 days): " + file.getName());
                }
            }
            File[] activeFiles = logDir.listFiles(new AppLogFileFilter((byte) 3));
            if (activeFiles == null) return;
            Comparator cmp = new Comparator() {
                @Override
                public final int compare(Object a, Object b) {
                    return ComparisonsKt.compareValues(((File) a).getName(), ((File) b).getName());
                }
            };
            // Sorted by name, so the oldest day files come first
            if (activeFiles.length != 0) {
                activeFiles = Arrays.copyOf(activeFiles, activeFiles.length);
                if (activeFiles.length > 1) {
                    Arrays.sort(activeFiles, cmp);
                }
            }
            List<File> sortedFiles = Arrays.asList(activeFiles);
            // Example: five sorted files give 5 - 3 = 2, so the first two names are deleted and
            // the three latest survive.
            if (sortedFiles.size() > 3) {
                for (File file2 : (List<File>) CollectionsKt.take(sortedFiles, sortedFiles.size() - 3)) {
                    file2.delete();
                    Log.i(AppLogProvider.TAG, "Rotated and deleted oldest log file: " + file2.getName());
                }
            }
        }

        private static boolean isExpiryCandidate(File file) {
            String name = file.getName();
            return name.startsWith(AppLogProvider.FILE_PREFIX) && StringsKt.endsWith(file.getName(), AppLogProvider.FILE_SUFFIX, false);
        }

        private static boolean isRotationCandidate(File file) {
            String name = file.getName();
            return name.startsWith(AppLogProvider.FILE_PREFIX) && StringsKt.endsWith(file.getName(), AppLogProvider.FILE_SUFFIX, false);
        }

        private static boolean isClearableCandidate(File file) {
            String name = file.getName();
            return name.startsWith(AppLogProvider.FILE_PREFIX) && StringsKt.endsWith(file.getName(), AppLogProvider.FILE_SUFFIX, false);
        }

        private static boolean isActiveCandidate(File file) {
            String name = file.getName();
            return name.startsWith(AppLogProvider.FILE_PREFIX) && StringsKt.endsWith(file.getName(), AppLogProvider.FILE_SUFFIX, false);
        }
    }
}
