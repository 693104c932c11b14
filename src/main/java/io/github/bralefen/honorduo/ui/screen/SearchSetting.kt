/*
 * An immutable search entry pairing a setting key with string resource ids and a SettingsPart;
 * summaryRes may be null.
 */
package io.github.bralefen.honorduo.ui.screen

import io.github.bralefen.honorduo.ui.control.SettingsPart

data class SearchSetting(
        val key: String,
        val titleRes: Int,
        val summaryRes: Int?,
        val part: SettingsPart,
)
