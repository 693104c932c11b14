/*
 * Serializes launcher layout tables into a checksummed JSON envelope, and checks such an envelope
 * when it is read back. wrap stores the payload's JSON text as a string next to its SHA-256 hex
 * digest, so unwrap can hash exactly those characters before parsing them. unwrap then runs
 * validate over the parsed payload. validate checks every table's content URI through checkedUri
 * and supportsTable, and decodes each row with decodeRow, the inverse of encodeCell. The class
 * keeps no state, and INSTANCE is the shared entry point.
 */
package io.github.bralefen.honorduo.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Base64;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PreconditionsKt;
import kotlin.collections.ArraysKt;
import kotlin.text.Charsets;
import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Packages the launcher's desktop layout tables in a versioned JSON envelope
 * that carries a SHA-256 checksum of the payload.
 */
public final class DesktopLayoutArchive {
    public static final DesktopLayoutArchive INSTANCE = new DesktopLayoutArchive();
    /**
     * Only URIs with exactly this authority pass checkedUri.
     */
    public static final String AUTHORITY = "com.hihonor.android.launcher.settings";
    /**
     * Upper bound on the envelope text, measured in UTF-8 bytes rather than chars: 33,554,432
     * bytes.
     */
    public static final int MAX_BYTES = 32 * 1024 * 1024;
    /**
     * Cap on rows summed across all tables of one payload, not per table.
     */
    public static final int MAX_ROWS = 20_000;

    /**
     * Identifier rule for column and table names: a letter or underscore first, then letters,
     * digits or underscores, so _id and screen2 pass while 2x and a-b do not.
     */
    private static final Regex namePattern = new Regex("[A-Za-z_][A-Za-z0-9_]*");

    private DesktopLayoutArchive() {
    }

    /**
     * The digest is computed over payload.toString(), and that same string is stored rather than a
     * nested object, so unwrap hashes exactly the characters that were hashed here.
     */
    public String wrap(JSONObject payload) throws IOException, NoSuchAlgorithmException, JSONException {
        String text = payload.toString();
        return new JSONObject()
                .put("format", "HonorDuoX.DesktopLayout")
                .put("version", 1)
                .put("payload", text)
                .put("sha256", digest(text))
                .toString();
    }

    /**
     * Checks run from cheapest to most costly: size, then format tag and version, then the
     * checksum over the stored payload string, and only then parsing and validate. Each failed
     * check calls requireFailed and returns null.
     */
    public JSONObject unwrap(String text) throws IOException, NoSuchAlgorithmException, JSONException {
        if (text.getBytes(Charsets.UTF_8).length > MAX_BYTES) {
            unnamed.PreconditionsKt.requireFailed("Layout file is too large");
            return null;
        }
        JSONObject envelope = new JSONObject(text);
        if (!Intrinsics.areEqual(envelope.getString("format"), "HonorDuoX.DesktopLayout")
                || envelope.getInt("version") != 1) {
            unnamed.PreconditionsKt.requireFailed("Not a supported desktop layout backup");
            return null;
        }
        String payloadText = envelope.getString("payload");
        // The digest is recomputed from payloadText as stored, before any parsing, so both sides
        // are lowercase hex strings produced by the same digest method.
        if (!Intrinsics.areEqual(envelope.getString("sha256"), digest(payloadText))) {
            unnamed.PreconditionsKt.requireFailed("Layout checksum mismatch");
            return null;
        }
        JSONObject payload = new JSONObject(payloadText);
        validate(payload);
        return payload;
    }

    /**
     * Checks the header fields, then every table. A grid needs one or two digits on each side of
     * x, with no leading zero, so 4x6 and 10x12 pass but 0x5 and 4x100 do not. From 1 to 64 tables
     * are allowed, each with 1 to 128 distinct identifier columns. The payload must hold a
     * settings table and a favorites table named after the grid, e.g. favorites4x6 for grid 4x6,
     * with at least one row.
     */
    public void validate(JSONObject payload) throws JSONException {
        if (!Intrinsics.areEqual(payload.getString("package"), "com.hihonor.android.launcher")) {
            unnamed.PreconditionsKt.requireFailed("Failed requirement.");
            return;
        }
        if (!Pattern.compile("[1-9][0-9]?x[1-9][0-9]?").matcher(payload.getString("grid")).matches()) {
            unnamed.PreconditionsKt.requireFailed("Invalid desktop grid");
            return;
        }
        if (payload.getInt("protocol") <= 0) {
            unnamed.PreconditionsKt.requireFailed("Invalid launcher backup protocol");
            return;
        }
        if (payload.getLong("launcherVersion") <= 0L || payload.getLong("createdAt") <= 0L) {
            unnamed.PreconditionsKt.requireFailed("Failed requirement.");
            return;
        }
        JSONArray tables = payload.getJSONArray("tables");
        if (!(1 <= tables.length() && tables.length() < 65)) {
            unnamed.PreconditionsKt.requireFailed("Failed requirement.");
            return;
        }
        // Table names already met; a second table with the same path segment is rejected.
        Set<String> seen = new LinkedHashSet<>();
        int favoriteRows = 0;
        int totalRows = 0;
        for (int i = 0, length = tables.length(); i < length; i++) {
            JSONObject table = tables.getJSONObject(i);
            // checkedUri accepts only a single path segment, so single yields the table name.
            String tableName = (String) CollectionsKt.single(checkedUri(table.getString("uri")).getPathSegments());
            if (!seen.add(tableName)) {
                unnamed.PreconditionsKt.requireFailed("Duplicate layout table");
                return;
            }
            JSONArray columnsJson = table.getJSONArray("columns");
            List<String> columns = new ArrayList<>();
            for (int column = 0; column < columnsJson.length(); column++) {
                columns.add(columnsJson.getString(column));
            }
            // Comparing the deduplicated size with the original size detects repeated names; for
            // example [a, b, a] gives 2 against 3.
            if (!(1 <= columns.size() && columns.size() < 129
                    && CollectionsKt.toList(CollectionsKt.toMutableSet(columns)).size() == columns.size())) {
                unnamed.PreconditionsKt.requireFailed("Failed requirement.");
                return;
            }
            for (String column : columns) {
                if (!namePattern.toPattern().matcher(column).matches()) {
                    unnamed.PreconditionsKt.requireFailed("Failed requirement.");
                    return;
                }
            }
            JSONArray rows = table.getJSONArray("rows");
            // The running total is checked before this table's rows are decoded, so exceeding the
            // cap stops the work before decoding begins.
            totalRows += rows.length();
            if (totalRows > MAX_ROWS) {
                unnamed.PreconditionsKt.requireFailed("Failed requirement.");
                return;
            }
            for (int row = 0; row < rows.length(); row++) {
                JSONArray encodedRow = rows.getJSONArray(row);
                if (encodedRow.length() != columnsJson.length()) {
                    unnamed.PreconditionsKt.requireFailed("Failed requirement.");
                    return;
                }
                // Every row is fully decoded here, so unknown cell types and non-finite floats are
                // found during validation.
                ContentValues values = decodeRow(columns, encodedRow);
                // A settings row needs a filename of at most 160 characters drawn from letters,
                // digits, underscore, dot and hyphen, with no .. sequence. Its type must be one of
                // the six listed names, and its name may have at most 1024 characters; a missing
                // name counts as length 0.
                if (tableName.equals("settings")) {
                    String filename = values.getAsString("filename");
                    if (filename == null) {
                        unnamed.PreconditionsKt.checkFailed("Missing settings filename");
                        return;
                    }
                    if (filename.length() > 160
                            || !Pattern.compile("[A-Za-z0-9_.-]+").matcher(filename).matches()
                            || StringsKt.contains(filename, "..", false)
                            || !ArraysKt.toSet(new String[]{"string", "int", "long", "float", "boolean", "set"}).contains(values.getAsString("type"))) {
                        unnamed.PreconditionsKt.requireFailed("Failed requirement.");
                        return;
                    }
                    String name = values.getAsString("name");
                    if ((name != null ? name.length() : 0) > 1024) {
                        unnamed.PreconditionsKt.requireFailed("Failed requirement.");
                        return;
                    }
                }
            }
            // Only the favorites table that matches the grid counts toward the home screen check.
            // Favorites tables for other grids pass validation but are not counted.
            if (tableName.equals("favorites" + payload.getString("grid"))) favoriteRows = rows.length();
        }
        if (!seen.contains("settings") || favoriteRows <= 0) {
            unnamed.PreconditionsKt.requireFailed("Backup has no home screen layout");
        }
    }

    /**
     * Requires a content URI with the fixed authority, no fragment, and one path segment that is
     * an identifier, does not start with temp_, and passes supportsTable. The query must hold
     * CELLS_RESTORE=true and no parameter names other than CELLS_RESTORE and INIT_WORKSCREEN. For
     * example, path /favorites?CELLS_RESTORE=true passes, while adding any third parameter fails.
     */
    public Uri checkedUri(String text) {
        Uri uri = Uri.parse(text);
        if (!Intrinsics.areEqual(uri.getScheme(), "content")
                || !Intrinsics.areEqual(uri.getAuthority(), AUTHORITY)
                || uri.getFragment() != null
                || uri.getPathSegments().size() != 1) {
            unnamed.PreconditionsKt.requireFailed("Failed requirement.");
            return null;
        }
        List<String> segments = uri.getPathSegments();
        String tableName = (String) CollectionsKt.single(segments);
        if (!namePattern.toPattern().matcher(tableName).matches() || tableName.startsWith("temp_")) {
            unnamed.PreconditionsKt.requireFailed("Failed requirement.");
            return null;
        }
        if (!supportsTable(tableName)) {
            unnamed.PreconditionsKt.requireFailed("Unsupported layout table");
            return null;
        }
        if (!Intrinsics.areEqual(uri.getQueryParameter("CELLS_RESTORE"), "true")) {
            unnamed.PreconditionsKt.requireFailed("Failed requirement.");
            return null;
        }
        for (String key : uri.getQueryParameterNames()) {
            if (!ArraysKt.toSet(new String[]{"CELLS_RESTORE", "INIT_WORKSCREEN"}).contains(key)) {
                unnamed.PreconditionsKt.requireFailed("Failed requirement.");
                return null;
            }
        }
        return uri;
    }

    /**
     * Builds ContentValues by column position. A JSON null becomes a null value. Any other cell
     * must be an object with exactly one key, which chooses the type: i holds a decimal string
     * parsed to a long, f a finite double, s a string, and b Base64 without line wraps, decoded to
     * bytes. For example, an object with i set to "42" yields 42L under that column's key.
     */
    public ContentValues decodeRow(List<String> columns, JSONArray row) {
        // JSON errors propagate unchanged without being declared.
        try {
            ContentValues values = new ContentValues();
            if (row.length() != columns.size()) {
                unnamed.PreconditionsKt.requireFailed("Failed requirement.");
                return null;
            }
            int index = 0;
            for (Object columnObject : columns) {
                int column = index++;
                if (column < 0) {
                    CollectionsKt.throwIndexOverflow();
                    return null;
                }
                String key = (String) columnObject;
                if (row.isNull(column)) values.putNull(key);
                else {
                    JSONObject cell = row.getJSONObject(column);
                    if (cell.length() != 1) {
                        unnamed.PreconditionsKt.requireFailed("Failed requirement.");
                        return null;
                    }
                    // encodeCell writes integers as decimal text, and Long.parseLong reads them
                    // back, so all 64 bits survive the round trip.
                    if (cell.has("i")) values.put(key, Long.parseLong(cell.getString("i")));
                    else if (cell.has("f")) {
                        double real = cell.getDouble("f");
                        // Rejects NaN and both infinities: NaN fails every comparison, and an
                        // infinity exceeds Double.MAX_VALUE.
                        if (!(Math.abs(real) <= 1.7976931348623157E308d)) {
                            unnamed.PreconditionsKt.requireFailed("Failed requirement.");
                            return null;
                        }
                        values.put(key, Double.valueOf(real));
                    } else if (cell.has("s")) values.put(key, cell.getString("s"));
                    else if (cell.has("b")) values.put(key, Base64.decode(cell.getString("b"), Base64.NO_WRAP));
                    else {
                        unnamed.PreconditionsKt.checkFailed("Unknown layout value type");
                        return null;
                    }
                }
            }
            return values;
        } catch (Throwable thrown) {
            // Any throwable, including a checked JSONException, is rethrown unchanged;
            // sneakyThrow's return type only lets this be written as a throw statement.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Produces the cell format that decodeRow reads. NULL becomes JSONObject.NULL, which decodeRow
     * detects through isNull. Any type other than the four handled cases, in practice text, is
     * written under key s through getString.
     */
    public Object encodeCell(Cursor cursor, int index) throws JSONException {
        switch (cursor.getType(index)) {
            case Cursor.FIELD_TYPE_NULL:
                return JSONObject.NULL;
            case Cursor.FIELD_TYPE_INTEGER:
                return new JSONObject().put("i", String.valueOf(cursor.getLong(index)));
            case Cursor.FIELD_TYPE_FLOAT:
                return new JSONObject().put("f", cursor.getDouble(index));
            case Cursor.FIELD_TYPE_BLOB:
                return new JSONObject().put("b", Base64.encodeToString(cursor.getBlob(index), Base64.NO_WRAP));
            default:
                return new JSONObject().put("s", cursor.getString(index));
        }
    }

    public boolean supportsTable(String table) {
        // Apart from the five fixed names, any name containing favorites passes, e.g. favorites,
        // favorites4x6 or hidden_favorites. The part before favorites may hold only letters and
        // underscores, while the part after may also hold digits.
        return ArraysKt.toSet(new String[]{"settings", "drawer_page_all_apps", "ability_service", "ability_card", "ability_app_info"}).contains(table)
                || Pattern.compile("[A-Za-z_]*favorites[A-Za-z0-9_]*").matcher(table).matches();
    }

    /**
     * Hashes the UTF-8 bytes and writes each of the 32 digest bytes as two lowercase hex digits,
     * giving 64 characters.
     */
    private String digest(String text) throws IOException, NoSuchAlgorithmException {
        MessageDigest algorithm = MessageDigest.getInstance("SHA-256");
        byte[] digest = algorithm.digest(text.getBytes(Charsets.UTF_8));
        StringBuilder digestBuilder = new StringBuilder();
        for (byte digestByte : digest) {
            digestBuilder.append(toHexByte(digestByte));
        }
        return digestBuilder.toString();
    }

    private static CharSequence toHexByte(byte value) {
        // %02x formats a byte as its unsigned value, so -1 becomes ff and 10 becomes 0a.
        return String.format("%02x", value);
    }

    /** Rethrows any throwable, including checked ones, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
