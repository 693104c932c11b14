/*
 * Loads and saves the launcher's folder and workspace grids in SharedPreferences as "CxR" strings.
 * read parses each key and drops values outside the fixed ranges. writeTo puts or removes each
 * key, so a missing grid clears the stored one.
 */
package io.github.bralefen.honorduo.model

import android.content.SharedPreferences

/** Persisted folder/workspace grid pair for the Launcher. */
data class LauncherGridSettings(
    val folder: LauncherGrid? = null,
    val workspace: LauncherGrid? = null,
) {

    fun writeTo(editor: SharedPreferences.Editor) {
        // A null grid removes the key instead of leaving an old value, so reading it back gives
        // null again.
        folder?.let { editor.putString(KEY_FOLDER, it.storedValue()) } ?: editor.remove(KEY_FOLDER)
        workspace?.let { editor.putString(KEY_WORKSPACE, it.storedValue()) }
            ?: editor.remove(KEY_WORKSPACE)
    }

    companion object {

        const val PACKAGE = "com.hihonor.android.launcher"
        private const val KEY_FOLDER = "launcher_folder_grid"
        private const val KEY_WORKSPACE = "launcher_workspace_grid"
        val folderColumns = 3..5
        val folderRows = 5..7
        val workspaceColumns = 4..6
        val workspaceRows = 6..8

        /**
         * A failed getString, such as a ClassCastException from a stored non-string value, becomes
         * null instead of being thrown.
         */
        private fun readValue(
            preferences: SharedPreferences,
            key: String,
            columnRange: IntRange,
            rowRange: IntRange,
        ): LauncherGrid? = parse(
            preferences.runCatching { getString(key, null) }.getOrNull(),
            columnRange,
            rowRange,
        )

        fun parse(value: String?, columnRange: IntRange, rowRange: IntRange): LauncherGrid? {
            val grid = value?.let {
                val columnText = it.substringBefore('x')
                // With no 'x' the row text is empty, so "5" parses to null. "5x6x7" gives the row
                // text "6x7", which also gives null.
                val rowText = it.substringAfter('x', missingDelimiterValue = "")
                val columns = columnText.toIntOrNull()
                val rows = rowText.toIntOrNull()
                if (columns != null && rows != null) LauncherGrid(columns, rows) else null
            }
            return grid?.takeIf {
                it.columns in columnRange && it.rows in rowRange
            }
        }

        fun read(preferences: SharedPreferences): LauncherGridSettings = LauncherGridSettings(
            folder = readValue(preferences, KEY_FOLDER, folderColumns, folderRows),
            workspace = readValue(preferences, KEY_WORKSPACE, workspaceColumns, workspaceRows),
        )
    }
}
