/*
 * The settings backup for BackupManager: every stored setting of the group Prefs.NAME as one JSON
 * file, inside an envelope with a format tag and version as the desktop layout backup has. An import
 * checks the whole file before it writes anything, then writes each of its settings through the
 * store; the author preset (raw/author_config) is such a file.
 */
package io.github.bralefen.honorduo.ui.manager

import android.content.Context
import android.net.Uri
import io.github.bralefen.honorduo.R
import io.github.bralefen.honorduo.model.Prefs
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

object ConfigBackupManager {
    private const val FORMAT = "HonorDuoX.Settings"
    private const val VERSION = 1

    fun createBackupFileName(): String = "honorduo_settings_${SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ROOT).format(Date())}.json"

    fun exportToJson(context: Context): String {
        val settings = JSONObject()
        for ((key, value) in context.getSharedPreferences(Prefs.NAME, Context.MODE_PRIVATE).all) settings.put(key, value)
        return JSONObject().put("format", FORMAT).put("version", VERSION).put("settings", settings).toString(2)
    }

    /** Returns how many settings the file held. */
    fun importFromJson(context: Context, uri: Uri, store: SettingsStore): Int =
        apply(context.contentResolver.openInputStream(uri) ?: error("Cannot open input stream"), store)

    fun applyAuthorConfig(context: Context, store: SettingsStore) {
        apply(context.resources.openRawResource(R.raw.author_config), store)
    }

    private fun apply(input: InputStream, store: SettingsStore): Int {
        val envelope = JSONObject(input.use { it.readBytes().toString(Charsets.UTF_8) })
        require(envelope.optString("format") == FORMAT && envelope.optInt("version") == VERSION) {
            "Not a supported settings backup"
        }
        val settings = envelope.getJSONObject("settings")
        // Settings are stored as Boolean, Int or String; anything else refuses the whole file.
        val values = settings.keys().asSequence().associateWith { key ->
            settings.get(key).also { require(it is Boolean || it is Int || it is String) { "Unsupported value of $key: $it" } }
        }
        store.putAll(values)
        return values.size
    }
}
