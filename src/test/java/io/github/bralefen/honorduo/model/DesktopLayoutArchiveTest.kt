/*
 * Tests DesktopLayoutArchive's JSON format. A payload names the launcher package, grid, protocol,
 * launcher version, creation time and a list of tables. Each table holds a content URI on the
 * archive's authority with CELLS_RESTORE=true, its column names, and rows of type-tagged cells.
 * wrap and unwrap must give back the payload text unchanged, decodeRow turns tagged cells into
 * ContentValues, and validate and checkedUri reject input the launcher cannot restore.
 */
package io.github.bralefen.honorduo.model

import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DesktopLayoutArchiveTest {

    private val archive = DesktopLayoutArchive.INSTANCE

    private fun table(name: String, columns: List<String>, vararg rows: List<Any?>) = JSONObject()
        .put("uri", "content://${DesktopLayoutArchive.AUTHORITY}/$name?CELLS_RESTORE=true")
        .put("columns", JSONArray(columns))
        .put("rows", JSONArray(rows.map { JSONArray(it) }))

    private fun payload(vararg tables: JSONObject) = JSONObject()
        .put("package", "com.hihonor.android.launcher")
        .put("grid", "4x6")
        .put("protocol", 1)
        .put("launcherVersion", 1200L)
        .put("createdAt", 1_700_000_000_000L)
        .put("tables", JSONArray(tables.toList()))

    /**
     * Each cell is an object tagged by type: "s" for a string, "i" for an integer written as a
     * string, and "b" for base64 bytes, where "AQID" stands for the bytes 1, 2, 3.
     */
    private val settings = table(
        "settings", listOf("filename", "name", "type", "value"),
        listOf(JSONObject().put("s", "launcher_prefs"), JSONObject().put("s", "grid"), JSONObject().put("s", "string"), JSONObject().put("s", "4x6")),
    )
    private val favorites = table(
        "favorites4x6", listOf("_id", "title", "icon"),
        listOf(JSONObject().put("i", "7"), JSONObject().put("s", "Clock"), JSONObject().put("b", "AQID")),
    )

    @Test
    fun wrapAndUnwrapGiveBackThePayload() {
        val payload = payload(settings, favorites)
        val back = archive.unwrap(archive.wrap(payload))
        assertEquals(payload.toString(), back.toString())
        // decodeRow pairs columns with cells by position. The "i" cell "7" becomes the Long 7 and
        // the "b" cell becomes a byte array.
        val row = archive.decodeRow(listOf("_id", "title", "icon"), favorites.getJSONArray("rows").getJSONArray(0))
        assertEquals(7L, row.getAsLong("_id"))
        assertEquals(listOf<Byte>(1, 2, 3), row.getAsByteArray("icon").toList())
    }

    @Test
    fun validateRefusesWhatTheLauncherCannotTake() {
        // A payload with settings but no favorites table is refused.
        assertThrows(IllegalArgumentException::class.java) { archive.validate(payload(settings)) }
        assertThrows(IllegalArgumentException::class.java) {
            // An extra table named temp_x is refused even though the required tables are present.
            archive.validate(payload(settings, favorites, table("temp_x", listOf("a"))))
        }
        assertThrows(IllegalArgumentException::class.java) {
            // A second favorites4x6 entry whose only cell is null is refused.
            archive.validate(payload(settings, favorites, table("favorites4x6", listOf("a"), listOf(null))))
        }
        // A URI ending in plain "favorites", without the grid suffix and the CELLS_RESTORE query
        // used above, is refused.
        assertThrows(IllegalArgumentException::class.java) { archive.checkedUri("content://${DesktopLayoutArchive.AUTHORITY}/favorites") }
    }
}
