/*
 * Builds the settings, appearance and about screens as LazyColumn content, plus the helpers they
 * rely on. The settings tab always shows a search field. Below it comes either a filtered result
 * list or grouped navigation tiles. Search candidates come from searchableSettings, which finds
 * titles and summaries for every content control, geometry slider and decor option by resource
 * name. Candidates are filtered with settingSearchMatches and highlighted with highlightMatch. The
 * appearance tab and its bottom sheet group slider, control and decor rows, sending every write
 * through the caller's updateStore callback, while the about tab reports activation, framework,
 * device info and hook counts and holds the app-level preferences.
 */
package io.github.bralefen.honorduo.ui.screen

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import android.provider.Settings
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.kyant.backdrop.backdrops.layerBackdrop
import com.kyant.backdrop.backdrops.rememberLayerBackdrop
import io.github.libxposed.service.XposedService
import io.github.bralefen.honorduo.R
import io.github.bralefen.honorduo.model.ModuleSettings
import io.github.bralefen.honorduo.model.Prefs
import io.github.bralefen.honorduo.model.StatusAppearance
import io.github.bralefen.honorduo.ui.component.ActivatedContainer
import io.github.bralefen.honorduo.ui.component.ActivatedContainerDark
import io.github.bralefen.honorduo.ui.component.ActivatedContent
import io.github.bralefen.honorduo.ui.component.ClickablePreference
import io.github.bralefen.honorduo.ui.component.GlassBottomSheet
import io.github.bralefen.honorduo.ui.component.GlassButton
import io.github.bralefen.honorduo.ui.component.GlassDialog
import io.github.bralefen.honorduo.ui.component.GlassDropdownPreference
import io.github.bralefen.honorduo.ui.component.GlassIconButton
import io.github.bralefen.honorduo.ui.component.GlassProgressIndicator
import io.github.bralefen.honorduo.ui.component.GlassTextButton
import io.github.bralefen.honorduo.ui.component.LocalCompactSettings
import io.github.bralefen.honorduo.ui.component.LocalDropdownBackdrop
import io.github.bralefen.honorduo.ui.component.SectionHeader
import io.github.bralefen.honorduo.ui.component.SettingTile
import io.github.bralefen.honorduo.ui.component.GlassSwitch
import io.github.bralefen.honorduo.ui.component.isDarkTheme
import io.github.bralefen.honorduo.ui.control.ContentControl
import io.github.bralefen.honorduo.ui.control.ContentControlRow
import io.github.bralefen.honorduo.ui.control.DecorControls
import io.github.bralefen.honorduo.ui.control.SettingsPart
import io.github.bralefen.honorduo.ui.control.PartControlsKt.SliderRow
import io.github.bralefen.honorduo.ui.control.contentControlsFor
import io.github.bralefen.honorduo.ui.control.PartControlsKt.geometrySliders
import io.github.bralefen.honorduo.ui.control.PartControlsKt.slidersForEditor
import io.github.bralefen.honorduo.ui.dialog.SmallestWidthPreference
import io.github.bralefen.honorduo.ui.manager.AppUpdater
import io.github.bralefen.honorduo.ui.manager.SettingsStore
import io.github.bralefen.honorduo.ui.manager.SmallestDisplayWidth
import io.github.bralefen.honorduo.ui.manager.UpdateState
import io.github.bralefen.honorduo.ui.manager.ConfigBackupManagerKt.isLauncherIconHidden
import io.github.bralefen.honorduo.ui.manager.ConfigBackupManagerKt.setLauncherIconHidden
import java.io.File
import java.util.Locale

/**
 * Tile order in the status bar section follows this list, two tiles per row. Each entry pairs a
 * title, a summary and an icon resource with the part that tapping the tile opens.
 */
private val STATUS_BAR_ENTRIES = listOf(
    SettingEntry(R.string.section_appearance, R.string.card_appearance_summary, R.drawable.ic_card_appearance, SettingsPart.Appearance),
    SettingEntry(R.string.drawing_part_shade, R.string.card_shade_summary, R.drawable.ic_lucide_sliders_horizontal, SettingsPart.Shade),
    SettingEntry(R.string.card_battery_title, R.string.card_battery_summary, R.drawable.ic_card_battery, SettingsPart.Battery),
    SettingEntry(R.string.card_wifi_title, R.string.card_wifi_summary, R.drawable.ic_card_wifi, SettingsPart.Wifi),
    SettingEntry(R.string.card_mobile_title, R.string.card_mobile_summary, R.drawable.ic_card_signal, SettingsPart.Mobile),
    SettingEntry(R.string.card_type_title, R.string.card_type_summary, R.drawable.ic_card_type, SettingsPart.Type),
    SettingEntry(R.string.card_readouts_title, R.string.card_readouts_summary, R.drawable.ic_card_readouts, SettingsPart.Readouts),
    SettingEntry(R.string.card_clock_title, R.string.card_clock_summary, R.drawable.ic_card_clock, SettingsPart.Clock),
)

// String resource names for controls whose title key does not follow "<snake_name>_title".
private val CONTROL_TITLE_ALIASES = mapOf(
    ContentControl.Enabled to "master_module_title",
    ContentControl.MergeIcons to "master_title",
    ContentControl.Style to "trio_style_title",
    ContentControl.Mobile to "ring_position_mobile",
    ContentControl.Stacked to "stacked_signal_title",
    ContentControl.RingStackStyle to "ring_stack_style_title",
    ContentControl.MobileActivity to "show_mobile_activity_title",
    ContentControl.Sim1 to "show_sim_1_title",
    ContentControl.Sim2 to "show_sim_2_title",
    ContentControl.Value to "show_value_title",
    ContentControl.Bolt to "show_bolt_title",
    ContentControl.BatteryIconVertical to "battery_icon_vertical_title",
    ContentControl.BatteryGreenAbove20 to "battery_green_above_20_title",
    ContentControl.Clock to "drawing_occupant_clock",
    ContentControl.NetworkSpeedPosition to "network_speed_position_title",
    ContentControl.ShadeWeatherStyle to "weather_style_title",
    ContentControl.ShadeWeatherClick to "shade_weather_click_title",
    ContentControl.RoleColors to "color_role_title",
    ContentControl.RoleColorsTemp to "color_role_temp_title",
    ContentControl.BoltAnim to "bolt_anim_enabled_title",
    ContentControl.SignalMode to "ring_position_mobile",
    ContentControl.MobileTypeMode to "show_out_type_title",
    ContentControl.ClockWeatherStyle to "weather_style_title",
)

/**
 * Adds the settings tab's items to a LazyColumn. The caller owns the query and gets edits back
 * through onSearchQueryChange. A non-blank query adds one results item and returns early, so no
 * group sections are added. A blank query adds four tile sections instead.
 */
fun LazyListScope.settingsTab(
    searchQuery: String,
    onSearchQueryChange: (String) -> Unit,
    openPart: (SettingsPart) -> Unit,
    openLauncherGrid: () -> Unit,
    onExportBackup: () -> Unit,
    onImportBackup: () -> Unit,
) {
    // The trio and launcher grid links are built before the query check because both the search
    // results and the tile sections use them.
    val trioLink = SettingsLink(
        R.string.settings_trio_title,
        R.string.settings_trio_summary,
        R.drawable.ic_card_trio,
        open = { openPart(SettingsPart.Trio) },
    )
    val launcherGridLink = SettingsLink(
        R.string.launcher_grid_title,
        R.string.launcher_grid_summary,
        R.drawable.ic_lucide_home,
        open = openLauncherGrid,
    )
    // The export link passes no colour, so it takes SettingsLink's default colour. The import link
    // passes its colour and action positionally.
    val backupLinks = listOf(
        SettingsLink(
            R.string.backup_export_title,
            R.string.settings_export_summary,
            R.drawable.ic_lucide_share,
            open = onExportBackup,
        ),
        SettingsLink(
            R.string.backup_import_title,
            R.string.settings_import_summary,
            R.drawable.ic_lucide_rotate_ccw,
            Color(0xFF21A28E),
            onImportBackup,
        ),
    )

    // The search field is always the first item. Its fixed key keeps it in place while the items
    // below switch between results and tiles.
    item(key = "settings-search") {
        SettingsSearchField(searchQuery, onSearchQueryChange)
    }

    if (searchQuery.isNotBlank()) {
        item(key = "settings-search-results") {
            val context = LocalContext.current
            // The query is trimmed once here, so matching and highlighting use the same text. For
            // example, " wifi " both matches and highlights "wifi".
            val query = searchQuery.trim()
            // Keyed on the trimmed query, the full candidate list is rebuilt and filtered only
            // when the query changes, not on every recomposition. A setting matches on its title,
            // its summary (an empty string when it has none) or its part label, so typing a part's
            // name lists every setting in that part.
            val settingResults = remember(query) {
                searchableSettings(context).filter { setting ->
                    val title = context.getString(setting.titleRes)
                    val summary = setting.summaryRes?.let { context.getString(it) } ?: ""
                    settingSearchMatches(query, title, summary, context.getString(setting.part.labelRes))
                }
            }
            // Links are filtered on every composition and match only on title and summary; they
            // have no part label.
            val linkResults = (listOf(trioLink, launcherGridLink) + backupLinks).filter { link ->
                settingSearchMatches(query, context.getString(link.title), context.getString(link.summary))
            }
            // When neither settings nor links match, a centred message replaces the results card.
            if (settingResults.isEmpty() && linkResults.isEmpty()) {
                Box(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 56.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        stringResource(R.string.settings_search_empty),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            } else {
                // All matches share one card, with settings first in searchableSettings order and
                // links after them.
                Card(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp)) {
                    // The thin divider goes above every setting row except the first. Link rows
                    // are added without dividers.
                    settingResults.forEachIndexed { index, setting ->
                        if (index > 0) {
                            Box(
                                Modifier
                                    .fillMaxWidth()
                                    .padding(start = 16.dp)
                                    .height(0.5.dp)
                                    .background(MaterialTheme.colorScheme.outline.copy(alpha = 0.12f), RectangleShape),
                            )
                        }
                        val title = stringResource(setting.titleRes)
                        // A setting without a summary shows its part's label in that place, so the
                        // row still tells where the setting lives.
                        val summary = setting.summaryRes?.let { stringResource(it) }
                            ?: stringResource(setting.part.labelRes)
                        SearchResultRow(title, summary, query) { openPart(setting.part) }
                    }
                    for (link in linkResults) {
                        SearchResultRow(stringResource(link.title), stringResource(link.summary), query, link.open)
                    }
                }
            }
        }
        // Stops here, so the grouped tiles below never appear together with search results.
        return
    }

    // Each part gets its own tile colour. Parts with no case here, such as Appearance, fall to the
    // else colour.
    val statusBarLinks = STATUS_BAR_ENTRIES.map { entry ->
        val color = when (entry.part) {
            SettingsPart.Battery -> Color(0xFF258044)
            SettingsPart.Wifi -> Color(0xFF168C9E)
            SettingsPart.Mobile -> Color(0xFFDC7541)
            SettingsPart.Clock -> Color(0xFF9953C7)
            SettingsPart.Readouts -> Color(0xFFC4841E)
            SettingsPart.Type -> Color(0xFF735DC2)
            SettingsPart.Shade -> Color(0xFF21A28E)
            else -> Color(0xFF3485D4)
        }
        SettingsLink(entry.title, entry.summary, entry.icon, color, { openPart(entry.part) })
    }

    // The last argument is the number of tiles per row. Trio and launcher grid get one full-width
    // tile. The eight status bar entries make four rows of two, and the two backup links make one
    // row.
    settingsLinkSection(R.string.settings_group_trio, listOf(trioLink), 1)
    settingsLinkSection(R.string.settings_group_status_bar, statusBarLinks, 2)
    settingsLinkSection(R.string.launcher_grid_group, listOf(launcherGridLink), 1)
    settingsLinkSection(R.string.settings_group_backup, backupLinks, 2)
}

private fun LazyListScope.settingsGroupTitle(title: Int) {
    // The key embeds the title's resource id, so each group title may appear only once in a list;
    // LazyColumn requires unique keys.
    item(key = "settings-group-$title") {
        SectionHeader(stringResource(title), PaddingValues(8.dp, 7.dp, 8.dp, 2.dp))
    }
}

/**
 * Adds a group title, then one LazyColumn item per row of tiles. Links are split into rows of size
 * columns with chunked, which keeps their order. The final row can be shorter.
 */
private fun LazyListScope.settingsLinkSection(title: Int, links: List<SettingsLink>, columns: Int) {
    settingsGroupTitle(title)
    for (row in links.chunked(columns)) {
        // The row key comes from its first tile's title resource, so it stays unique as long as no
        // title resource leads two rows in the same list.
        item(key = "tile-${row[0].title}") {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                for (link in row) {
                    // Every tile takes weight 1 so tiles in a row share the width equally. The
                    // last argument is true only in single-column sections.
                    SettingTile(
                        stringResource(link.title),
                        stringResource(link.summary),
                        painterResource(link.icon),
                        link.color,
                        link.open,
                        Modifier.weight(1f),
                        columns == 1,
                    )
                }
                // Keep the last tile at half width when the row is not full.
                if (row.size < columns) {
                    // For example, three links in two columns leave a last row of one tile. This
                    // spacer takes the second slot, so that tile does not stretch across the whole
                    // row.
                    Spacer(Modifier.weight(1f))
                }
            }
        }
    }
}

@Composable
private fun SettingsSearchField(query: String, onQueryChange: (String) -> Unit) {
    val focusManager = LocalFocusManager.current
    // Keyed on Unit, this runs once when the field enters composition. It clears whatever focus
    // the window holds, so showing the tab does not leave an input focused.
    LaunchedEffect(Unit) {
        focusManager.clearFocus()
    }
    val colors = MaterialTheme.colorScheme
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 6.dp)
            .background(colors.surfaceContainerHigh, RoundedCornerShape(28.dp))
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painterResource(R.drawable.ic_lucide_search),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = colors.onSurfaceVariant,
        )
        Spacer(Modifier.size(8.dp))
        // The hint and the text field share a Box. The hint is drawn behind the field only while
        // the query is empty, so it vanishes with the first character.
        Box(Modifier.weight(1f)) {
            if (query.isEmpty()) {
                Text(stringResource(R.string.settings_search_hint), color = colors.onSurfaceVariant)
            }
            BasicTextField(
                value = query,
                onValueChange = onQueryChange,
                modifier = Modifier.fillMaxWidth(),
                textStyle = MaterialTheme.typography.titleMedium.copy(color = colors.onSurface),
                singleLine = true,
                cursorBrush = SolidColor(colors.primary),
            )
        }
        // The clear button appears only when there is text. It sends an empty query, and because
        // that query is blank the tab goes back to showing tiles.
        if (query.isNotEmpty()) {
            GlassIconButton(onClick = { onQueryChange("") }, modifier = Modifier.size(32.dp)) {
                Icon(
                    painterResource(R.drawable.ic_lucide_x),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                )
            }
        }
    }
}

@Composable
private fun SearchResultRow(title: String, summary: String?, query: String, onClick: () -> Unit) {
    val colors = MaterialTheme.colorScheme
    val highlight = colors.primary
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            Text(
                highlightMatch(title, query, highlight),
                style = MaterialTheme.typography.titleMedium.copy(color = colors.onSurface, fontWeight = FontWeight.Medium),
            )
            if (!summary.isNullOrBlank()) {
                Text(
                    highlightMatch(summary, query, highlight),
                    style = MaterialTheme.typography.bodySmall.copy(color = colors.onSurfaceVariant),
                )
            }
        }
        Icon(
            painterResource(R.drawable.ic_lucide_chevron_right),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = colors.onSurfaceVariant,
        )
    }
}

/**
 * Builds an AnnotatedString in which every case-insensitive, non-overlapping match of query in
 * text is drawn semibold in color. For example, text "Battery bar" with query "BAR" first appends
 * "Battery ", then "bar" styled, then an empty tail.
 */
fun highlightMatch(text: String, query: String, color: Color): AnnotatedString = buildAnnotatedString {
    // An empty query must return here: indexOf with an empty string returns start itself, so start
    // would never advance and the loop would never end.
    if (query.isEmpty()) {
        append(text)
        return@buildAnnotatedString
    }
    var start = 0
    while (true) {
        val index = text.indexOf(query, start, ignoreCase = true)
        if (index < 0) {
            append(text.substring(start))
            break
        }
        append(text.substring(start, index))
        // The styled slice is cut from text, not from query, so the match keeps the original
        // casing of the text.
        withStyle(SpanStyle(color = color, fontWeight = FontWeight.SemiBold)) {
            append(text.substring(index, index + query.length))
        }
        // Searching resumes after the match, so matches never overlap. Text "aaa" with query "aa"
        // highlights only the first two letters.
        start = index + query.length
    }
}

/**
 * True when any field contains the trimmed query, ignoring case. Fields are not trimmed. A blank
 * query matches nothing, so callers never get every setting for empty input.
 */
fun settingSearchMatches(query: String, vararg fields: String): Boolean {
    if (query.isBlank()) return false
    return fields.any { it.contains(query.trim(), ignoreCase = true) }
}

/**
 * Lists every searchable setting in a fixed order: content controls, geometry sliders, decor
 * entries, then smallest width. Each entry has a key, a title resource, an optional summary
 * resource and the part that opens it. Control resources are found by name at runtime, so a
 * missing resource lowers the result's quality but never throws.
 */
fun searchableSettings(context: Context): List<SearchSetting> {
    val resources = context.resources

    // getIdentifier returns 0 when no string resource has that name. The callers below check for
    // 0.
    fun stringId(name: String): Int = resources.getIdentifier(name, "string", context.packageName)

    val controls = ContentControl.entries.map { control ->
        val snakeName = camelToSnake(control.name)
        var titleKey = CONTROL_TITLE_ALIASES[control] ?: "${snakeName}_title"
        val titleRes = stringId(titleKey).takeIf { it != 0 } ?: control.owner.labelRes
        // The summary key is the title key with any "_title" suffix replaced by "_summary". So
        // "show_value_title" gives "show_value_summary", and the alias "ring_position_mobile"
        // gives "ring_position_mobile_summary". A missing summary becomes null.
        titleKey = titleKey.removeSuffix("_title")
        val summaryRes = stringId(titleKey + "_summary").takeIf { it != 0 }
        SearchSetting("control-${control.name}", titleRes, summaryRes, control.owner)
    }

    // Slider titles and summaries depend on the current appearance. Here they are resolved against
    // default settings, so search text stays the same whatever the user has changed.
    val defaults = StatusAppearance.of(ModuleSettings.defaults())
    val sliders = geometrySliders().map { spec ->
        val titleRes = spec.titleRes(defaults)
        // The slider key combines the editing part's name with the title resource id. A summary id
        // of 0 means the slider has no summary.
        val key = "slider-${spec.editorOwner.name}-$titleRes"
        val summaryRes = spec.summaryRes(defaults).takeIf { it != 0 }
        SearchSetting(key, titleRes, summaryRes, spec.editorOwner)
    }

    val decor = listOf(
        SearchSetting("dock", R.string.decor_dock, R.string.decor_dock_detail, SettingsPart.Appearance),
        SearchSetting("twoRows", R.string.decor_two_rows, R.string.decor_two_rows_detail, SettingsPart.Appearance),
        SearchSetting("colored", R.string.decor_colored, R.string.decor_colored_detail, SettingsPart.Appearance),
        SearchSetting("bar", R.string.decor_bar, R.string.decor_bar_detail, SettingsPart.Battery),
        SearchSetting("charge", R.string.decor_charge, R.string.decor_charge_detail, SettingsPart.Battery),
    )

    // The Clock sheet's rows of its own (PartSettingsSheet).
    val clock = listOf(
        SearchSetting("clock-time-pattern", R.string.clock_time_format_title, R.string.clock_time_pattern_hint, SettingsPart.Clock),
        SearchSetting("clock-date-pattern", R.string.clock_date_title, R.string.clock_date_pattern_hint, SettingsPart.Clock),
        SearchSetting("clock-digit-colors", R.string.clock_digit_colors_title, R.string.clock_digit_colors_summary, SettingsPart.Clock),
    )

    return controls + sliders + decor + clock +
        SearchSetting("smallest-width", R.string.smallest_width_title, R.string.smallest_width_summary, SettingsPart.Appearance)
}

/**
 * Inserts an underscore wherever a lowercase letter or digit is followed by an uppercase letter,
 * then lowercases. "MobileActivity" becomes "mobile_activity", while "Sim1" becomes "sim1" because
 * no uppercase letter follows the digit.
 */
private fun camelToSnake(name: String): String =
    name.replace(Regex("([a-z0-9])([A-Z])"), "\$1_\$2").lowercase(Locale.ROOT)

@Composable
fun AppearanceSettingsSheet(
    settings: ModuleSettings,
    smallestWidth: SmallestDisplayWidth,
    onDismiss: () -> Unit,
    updateStore: ((SettingsStore) -> Unit) -> Unit,
) {
    // LocalWindowInfo gives the container height in pixels. Converting it to dp with the current
    // density lets it be combined with the inset paddings below.
    val screenHeight = with(LocalDensity.current) { LocalWindowInfo.current.containerSize.height.toDp() }
    val statusBarTop = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    val navigationBarBottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
    val backdrop = rememberLayerBackdrop()
    // The sheet's own layer is recorded as a backdrop, and that backdrop is handed to dropdowns
    // inside the sheet through LocalDropdownBackdrop.
    GlassBottomSheet(
        visible = true,
        modifier = Modifier.layerBackdrop(backdrop),
        title = stringResource(R.string.section_appearance),
        onDismissRequest = onDismiss,
        onClose = onDismiss,
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp),
    ) {
        // Everything inside the sheet gets the sheet's backdrop for dropdowns and compact setting
        // rows.
        CompositionLocalProvider(
            LocalDropdownBackdrop provides backdrop,
            LocalCompactSettings provides true,
        ) {
            // The list height is capped at the screen height minus the status bar minus 64dp, and
            // never below 0. For example, an 800dp screen with a 32dp status bar allows 704dp.
            // Bottom padding keeps the last rows above the navigation bar.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = (screenHeight - statusBarTop - 64.dp).coerceAtLeast(0.dp))
                    .padding(bottom = navigationBarBottom),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                appearanceSettingsTab(settings, smallestWidth, updateStore)
            }
        }
    }
}

/**
 * Adds the appearance sections to a LazyColumn: size (smallest width and sliders), icons, display,
 * notifications and desktop. Every row reads from settings and writes through updateStore.
 * Appearance is derived from the same settings, so sliders and bounds follow the current values on
 * each recomposition.
 */
fun LazyListScope.appearanceSettingsTab(
    settings: ModuleSettings,
    smallestWidth: SmallestDisplayWidth,
    updateStore: ((SettingsStore) -> Unit) -> Unit,
) {
    val appearance = StatusAppearance.of(settings)
    val controls = contentControlsFor(SettingsPart.Appearance)
    // These controls are taken out of the icons card and shown in the display card. Every other
    // Appearance control falls into the icons card.
    val displayControls = setOf(
        ContentControl.AntiBurnIn,
        ContentControl.EffectiveScope,
        ContentControl.CapsuleNoScale,
        ContentControl.Enabled,
    )

    settingsGroupTitle(R.string.settings_appearance_size)
    item(key = "appearance-smallest-width") {
        Card(modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp)) {
            SmallestWidthPreference(smallestWidth)
        }
    }
    item(key = "appearance-size") {
        Card(modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp)) {
            Column {
                // Only sliders whose enabled check passes for the current appearance are shown, so
                // turning off a related option hides its slider.
                for (spec in slidersForEditor(SettingsPart.Appearance).filter { it.enabled(appearance) }) {
                    SliderRow(spec, settings, updateStore, currentComposer, 0)
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 48.dp, bottom = 8.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                    ) {
                        // Under each slider, the minimum and the current maximum are shown at the
                        // two ends with the suffix appended. A null suffix appends nothing, so a
                        // minimum of 0 prints as "0".
                        for (bound in listOf(spec.min, spec.maxFor(appearance))) {
                            Text(
                                "$bound${spec.suffix ?: ""}",
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                    }
                }
            }
        }
    }

    settingsGroupTitle(R.string.settings_appearance_icons)
    item(key = "appearance-icons") {
        Card(modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp)) {
            // Keeps the order of contentControlsFor and drops the display controls.
            for (control in controls.filter { it !in displayControls }) {
                ContentControlRow(control, settings, updateStore)
            }
        }
    }

    settingsGroupTitle(R.string.settings_appearance_display)
    item(key = "appearance-display") {
        Card(modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp)) {
            // Display rows follow displayControls' order, which setOf preserves. The filter drops
            // any control that contentControlsFor does not return for Appearance.
            for (control in displayControls.filter { it in controls }) {
                ContentControlRow(control, settings, updateStore)
            }
        }
    }

    settingsGroupTitle(R.string.decor_notifications)
    item(key = "appearance-notifications") {
        Card(modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp)) {
            // A new DecorControls is built from the current settings each time this item composes.
            // This card uses its notification rows, and the desktop card below uses its dock rows.
            DecorControls(settings, updateStore).Notifications(currentComposer, 0)
        }
    }

    settingsGroupTitle(R.string.decor_desktop)
    item(key = "appearance-dock") {
        Card(modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp)) {
            DecorControls(settings, updateStore).Dock(currentComposer, 0)
        }
    }
}

/**
 * Adds the about tab's items: an optional warning banner, the activation row, the info card, a
 * preferences card and a card with launcher icon, logs and about/update entries. A null service
 * means the module is not active. Language is written straight to store, while nav style and
 * labels go through updateStore.
 */
fun LazyListScope.aboutTab(
    settings: ModuleSettings,
    store: SettingsStore,
    service: XposedService?,
    updater: AppUpdater,
    onOpenLogs: () -> Unit,
    onOpenAbout: () -> Unit,
    fontInstalling: Boolean,
    onPickFont: () -> Unit,
    onClearFont: (String) -> Unit,
    updateStore: ((SettingsStore) -> Unit) -> Unit,
) {
    val activated = service != null
    val cardPadding = PaddingValues(16.dp, 7.dp, 16.dp, 7.dp)
    // Any exception while reading the scope gives null. That is treated as an empty scope, so the
    // system UI warning then shows.
    val scope = service?.let { runCatching { it.scope }.getOrNull() }
    val systemUiInScope = (scope ?: emptyList()).contains("com.android.systemui")

    // Only one banner shows. The inactive banner takes precedence, and the scope warning is
    // checked only when a service exists.
    if (!activated) {
        item {
            ActivationBanner(
                stringResource(R.string.about_inactive),
                stringResource(R.string.about_inactive_hint),
            )
        }
    } else if (!systemUiInScope) {
        item {
            ActivationBanner(
                stringResource(R.string.home_banner_noscope_title),
                stringResource(R.string.home_banner_noscope_summary),
            )
        }
    }

    item { ActivatedRow(settings, service) }
    item { InfoCard(service) }
    item {
        val activity = LocalActivity.current
        Card {
            GlassDropdownPreference(
                listOf(
                    stringResource(R.string.language_system),
                    stringResource(R.string.language_zh),
                    stringResource(R.string.language_en),
                ),
                store.appLanguage,
                stringResource(R.string.language_title),
                contentPadding = cardPadding,
                onSelected = { index ->
                    if (index != store.appLanguage) {
                        store.appLanguage = index
                        activity?.recreate()
                    }
                },
            )
            GlassDropdownPreference(
                listOf(
                    stringResource(R.string.nav_style_docked),
                    stringResource(R.string.nav_style_floating),
                    stringResource(R.string.nav_style_liquid),
                ),
                Prefs.normalizeNavStyle(settings.navStyle),
                stringResource(R.string.nav_style_title),
                contentPadding = cardPadding,
                onSelected = { index -> updateStore { it.navStyle = index } },
            )
            GlassDropdownPreference(
                listOf(
                    stringResource(R.string.nav_labels_both),
                    stringResource(R.string.nav_labels_icon),
                    stringResource(R.string.nav_labels_text),
                ),
                Prefs.normalizeNavLabels(settings.navLabels),
                stringResource(R.string.nav_labels_title),
                contentPadding = cardPadding,
                onSelected = { index -> updateStore { it.navLabels = index } },
            )
            val fontPath = settings.fontPath
            ClickablePreference(
                stringResource(R.string.font_title),
                when {
                    fontInstalling -> stringResource(R.string.font_installing)
                    fontPath.isEmpty() -> stringResource(R.string.font_summary_system)
                    else -> File(fontPath).name
                },
                contentPadding = cardPadding,
                onClick = onPickFont,
                enabled = !fontInstalling,
            )
            // Clearing passes the current path to the caller. The entry is disabled when no font
            // is set or an install is running.
            ClickablePreference(
                stringResource(R.string.font_clear_title),
                stringResource(if (fontPath.isEmpty()) R.string.font_clear_summary_idle else R.string.font_clear_summary),
                contentPadding = cardPadding,
                onClick = { onClearFont(fontPath) },
                enabled = fontPath.isNotEmpty() && !fontInstalling,
            )
        }
    }
    item {
        Card {
            LauncherIconEntry(cardPadding)
            ClickablePreference(
                stringResource(R.string.log_viewer_title),
                stringResource(R.string.log_viewer_summary),
                contentPadding = cardPadding,
                onClick = onOpenLogs,
            )
            // The summary follows the updater state. During a download, progress is a fraction
            // that is multiplied by 100 and truncated, so 0.457 shows as 45. States with no branch
            // of their own show the repository summary.
            val summary = when (val state = updater.state) {
                is UpdateState.Checking -> stringResource(R.string.update_checking)
                is UpdateState.UpToDate -> stringResource(R.string.update_uptodate, state.current)
                is UpdateState.Available -> stringResource(R.string.update_available, state.info.version)
                is UpdateState.Downloading -> stringResource(R.string.update_downloading, (state.progress * 100).toInt())
                is UpdateState.Ready -> stringResource(R.string.update_download_completed)
                is UpdateState.NoRelease -> stringResource(R.string.update_no_release)
                else -> stringResource(R.string.view_repository_summary)
            }
            ClickablePreference(
                stringResource(R.string.about_title),
                summary,
                trailing = {
                    if (updater.state is UpdateState.Checking || updater.state is UpdateState.Downloading) {
                        GlassProgressIndicator(Modifier.padding(end = 4.dp))
                    }
                },
                contentPadding = cardPadding,
                onClick = onOpenAbout,
            )
        }
    }
}

@Composable
private fun LauncherIconEntry(contentPadding: PaddingValues) {
    val context = LocalContext.current
    // Read once per context when first composed. Afterwards it changes only when this entry
    // changes it.
    var hidden by remember(context) { mutableStateOf(isLauncherIconHidden(context)) }
    var confirming by remember { mutableStateOf(false) }
    GlassSwitch(
        hidden,
        { checked ->
            // Hiding asks for confirmation first; showing the icon again applies right away.
            if (checked) {
                confirming = true
            } else {
                setLauncherIconHidden(context, false)
                hidden = isLauncherIconHidden(context)
            }
        },
        stringResource(R.string.about_hide_icon),
        stringResource(R.string.about_hide_icon_summary),
        contentPadding = contentPadding,
    )
    if (confirming) {
        // Cancelling or dismissing the dialog only closes it. The switch stays off because hidden
        // was never changed.
        GlassDialog(
            visible = true,
            title = stringResource(R.string.hide_icon_confirm_title),
            message = stringResource(R.string.hide_icon_confirm_summary),
            onDismissRequest = { confirming = false },
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                GlassTextButton(stringResource(R.string.cancel), { confirming = false }, Modifier.weight(1f))
                GlassButton(
                    onClick = {
                        confirming = false
                        setLauncherIconHidden(context, true)
                        hidden = isLauncherIconHidden(context)
                    },
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.buttonColors(),
                ) {
                    Text(stringResource(android.R.string.ok))
                }
            }
        }
    }
}

@Composable
fun ActivationBanner(title: String, message: String, warning: Boolean = true) {
    val containerColor = Color(if (warning) 0xFFFFEBEE else 0xFFE8F5E9)
    val titleColor = Color(if (warning) 0xFFC62828 else 0xFF2E7D32)
    val messageColor = Color(if (warning) 0xFFB71C1C else 0xFF1B5E20)
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = if (isDarkTheme()) Color(0xFF2C1E1E) else containerColor,
            contentColor = messageColor,
        ),
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 9.dp)) {
            Text(
                title,
                color = if (isDarkTheme()) Color(0xFFEF9A9A) else titleColor,
                style = MaterialTheme.typography.titleSmall,
            )
            Text(
                message,
                modifier = Modifier.padding(top = 4.dp),
                color = if (isDarkTheme()) Color(0xFFE57373) else messageColor,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

@Composable
private fun ActivatedRow(settings: ModuleSettings, service: XposedService?) {
    val context = LocalContext.current
    val info = remember(context) { readModuleInfo(context) }
    val darkTheme = isDarkTheme()
    val contentColor = if (darkTheme) MaterialTheme.colorScheme.onSurface else ActivatedContent
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = if (darkTheme) ActivatedContainerDark else ActivatedContainer,
            contentColor = contentColor,
        ),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The status text takes weight 1.35 and each count takes 1, so the status gets a
            // little more width than either count.
            Column(modifier = Modifier.weight(1.35f)) {
                Text(
                    stringResource(if (service != null) R.string.about_activated else R.string.about_inactive),
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium,
                )
                Text(
                    if (service != null) {
                        stringResource(R.string.about_module_version, info.moduleVersion)
                    } else {
                        stringResource(R.string.about_inactive_hint)
                    },
                    modifier = Modifier.padding(top = 2.dp),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            AboutStat(stringResource(R.string.about_hook_count), hookCount(settings), Modifier.weight(1f))
            AboutStat(stringResource(R.string.about_enabled_count), enabledCount(settings), Modifier.weight(1f))
        }
    }
}

@Composable
private fun AboutStat(label: String, value: Int, modifier: Modifier) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            value.toString(),
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleMedium,
        )
        Text(label, style = MaterialTheme.typography.bodySmall)
    }
}

@Composable
private fun InfoCard(service: XposedService?) {
    val context = LocalContext.current
    val unknown = stringResource(R.string.info_unknown)
    val info = remember(context) { readModuleInfo(context) }
    val frameworkInfo = remember(service, unknown) { readFrameworkInfo(service, unknown) }
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.spacedBy(5.dp),
        ) {
            InfoRow(stringResource(R.string.info_module_version), info.moduleVersion)
            InfoRow(stringResource(R.string.info_xposed_version), frameworkInfo)
            InfoRow(stringResource(R.string.info_device_model), info.deviceModel)
            InfoRow(stringResource(R.string.info_android_version), info.androidVersion)
            InfoRow(stringResource(R.string.info_system_fingerprint), info.systemFingerprint)
        }
    }
}

@Composable
private fun InfoRow(label: String, value: String) {
    // Label and value share the width 0.9 to 2.1, so the label gets about 30% after spacing and
    // long values wrap in the wider column.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(label, modifier = Modifier.weight(0.9f), style = MaterialTheme.typography.bodyMedium)
        Text(
            value,
            modifier = Modifier.weight(2.1f),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/**
 * Formats "<name> <version> (<code>) API <api>" from the service. A null service, or any exception
 * while reading its properties, returns the fallback text.
 */
fun readFrameworkInfo(service: XposedService?, fallback: String): String {
    if (service == null) return fallback
    return runCatching {
        "${service.frameworkName} ${service.frameworkVersion} (${service.frameworkVersionCode}) API ${service.apiVersion}"
    }.getOrDefault(fallback)
}

/**
 * Gathers module version, fingerprint, Android version and device name for display.
 */
fun readModuleInfo(context: Context): ModuleInfo {
    // If looking up the package fails, the version reads as "? (0)".
    val packageInfo: PackageInfo? = runCatching {
        context.packageManager.getPackageInfo(context.packageName, 0)
    }.getOrNull()
    val versionName = packageInfo?.versionName ?: "?"
    val versionCode = packageInfo?.longVersionCode ?: 0L
    listOf(Build.VERSION.INCREMENTAL, Build.DISPLAY)
        .filter { !it.isNullOrBlank() }
        .distinct()
        .joinToString(" · ")
    val moduleVersion = "$versionName ($versionCode)"
    // A blank fingerprint shows as "?". The Android version is shown as "<release> (API <sdk>)".
    val fingerprint = Build.FINGERPRINT.takeIf { it.isNotBlank() } ?: "?"
    val androidVersion = "${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})"
    val deviceName = readDeviceName(context)
    return ModuleInfo(moduleVersion, fingerprint, androidVersion, deviceName)
}

/**
 * Uses the device name from global settings when it is set and not blank. A null, blank or failed
 * read falls back to Build.MODEL, and to an empty string if that is null.
 */
fun readDeviceName(context: Context): String {
    val name = runCatching {
        Settings.Global.getString(context.contentResolver, "device_name")
    }.getOrNull()
    if (name != null && name.isNotBlank()) return name
    return Build.MODEL ?: ""
}

/**
 * Counts hook groups that the current appearance turns on. A disabled module gives 0. Otherwise
 * the result is 1 plus the number of true groups, at most 7.
 */
fun hookCount(settings: ModuleSettings): Int {
    val appearance = StatusAppearance.of(settings)
    if (!appearance.enabled) return 0
    // Each entry is one group. Several flags inside a group still count once; for example, mobile
    // plus capsuleNoScale with everything else off gives 3.
    val hooks = listOf(
        appearance.mobile,
        appearance.replaceStatusIcon || appearance.hideAlarmIcon || appearance.hideBluetoothIcon ||
            appearance.hidePrivacyChip,
        appearance.shadeHidePower || appearance.shadeHideBell || appearance.shadeLunar ||
            appearance.shadeWeather || appearance.shadeHideChargeNotif || appearance.shadeHideHotspotNotif ||
            appearance.shadeHideAdbNotif,
        appearance.btBatteryMode != 0,
        appearance.capsuleNoScale,
        appearance.hideSim2 || appearance.hideNetType,
    )
    // The base status bar hook is always installed while the module is enabled.
    return 1 + hooks.count { it }
}

/**
 * Counts enabled feature groups, from 0 to 13, and returns 0 when the module is disabled. Each
 * list entry counts once, however many of its flags are set. For example, wifi on plus clock
 * seconds on gives 2.
 */
fun enabledCount(settings: ModuleSettings): Int {
    val appearance = StatusAppearance.of(settings)
    if (!appearance.enabled) return 0
    return listOf(
        appearance.wifi || appearance.replaceWifiIcon,
        appearance.mobile,
        appearance.dualSim,
        appearance.value,
        appearance.drawsBolt(),
        appearance.typeAnywhere(),
        appearance.perfPower || appearance.perfRunning,
        appearance.perfTemp,
        appearance.perfCurrent,
        appearance.perfFps,
        appearance.clockTimePattern.isNotEmpty() || appearance.clockSeconds || appearance.clockDate ||
            appearance.clockWeekday || appearance.clockLunar || appearance.clockWeather,
        appearance.shadeHidePower || appearance.shadeHideBell || appearance.shadeLunar ||
            appearance.shadeWeather,
        appearance.replaceStatusIcon || appearance.hideAlarmIcon || appearance.hideBluetoothIcon,
    ).count { it }
}
