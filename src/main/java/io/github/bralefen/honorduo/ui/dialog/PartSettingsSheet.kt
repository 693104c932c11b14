/*
 * The settings sheet of one part of the status bar (every part but Appearance, which has its own):
 * an optional preview over the part's switches, choices and icon colours (contentControlsFor), the
 * Clock part's patterns and digit colours, its sliders (slidersForEditor, those its appearance
 * enables), the Battery part's battery-bar decor, and the part's colour roles, each opening the
 * colour dialog, with a reset of all of them. The Trio sheet adds a link to the layout editor.
 * Every write goes through updateStore.
 */
package io.github.bralefen.honorduo.ui.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.kyant.backdrop.backdrops.layerBackdrop
import com.kyant.backdrop.backdrops.rememberLayerBackdrop
import io.github.bralefen.honorduo.R
import io.github.bralefen.honorduo.model.ClockPattern
import io.github.bralefen.honorduo.model.ModuleSettings
import io.github.bralefen.honorduo.model.Prefs
import io.github.bralefen.honorduo.model.StatusAppearance
import io.github.bralefen.honorduo.ui.component.BackgroundChip
import io.github.bralefen.honorduo.ui.component.ClickablePreference
import io.github.bralefen.honorduo.ui.component.GlassBottomSheet
import io.github.bralefen.honorduo.ui.component.GlassDialog
import io.github.bralefen.honorduo.ui.component.GlassTextButton
import io.github.bralefen.honorduo.ui.component.LocalCompactSettings
import io.github.bralefen.honorduo.ui.component.LocalDropdownBackdrop
import io.github.bralefen.honorduo.ui.component.SectionHeader
import io.github.bralefen.honorduo.ui.component.settingsItemMargin
import io.github.bralefen.honorduo.ui.control.ContentControlRow
import io.github.bralefen.honorduo.ui.control.DecorControls
import io.github.bralefen.honorduo.ui.control.PartControlsKt
import io.github.bralefen.honorduo.ui.control.SettingsPart
import io.github.bralefen.honorduo.ui.control.contentControlsFor
import io.github.bralefen.honorduo.ui.manager.SettingsStore
import io.github.bralefen.honorduo.ui.render.IconZones
import top.yukonga.miuix.kmp.basic.Card
import top.yukonga.miuix.kmp.basic.ColorPicker
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.extra.SuperArrow
import top.yukonga.miuix.kmp.theme.MiuixTheme

@Composable
fun PartSettingsSheet(
    visible: Boolean,
    part: SettingsPart,
    settings: ModuleSettings,
    updateStore: ((SettingsStore) -> Unit) -> Unit,
    onEditColor: (RoleColor) -> Unit,
    onResetColors: () -> Unit,
    onDismissRequest: () -> Unit,
    onClose: () -> Unit,
    onOpenLayout: (() -> Unit)?,
    preview: (@Composable () -> Unit)?,
) {
    val appearance = StatusAppearance.of(settings)
    val controls = contentControlsFor(part)
    val sliders = PartControlsKt.slidersForEditor(part).filter { it.enabled(appearance) }
    // Battery takes the colours of the level and the bolt, as it takes their sliders; Readouts the
    // temperature's.
    val zones = when (part) {
        SettingsPart.Battery -> listOf(IconZones.Part.VALUE, IconZones.Part.BOLT)
        SettingsPart.Readouts -> listOf(IconZones.Part.TEMP)
        else -> listOfNotNull(part.part)
    }
    val colors = zones.flatMap { PartControlsKt.roleColorsForPart(it) }
    val empty = controls.isEmpty() && sliders.isEmpty() && colors.isEmpty() && part != SettingsPart.Battery && onOpenLayout == null
    val maxHeight = with(LocalDensity.current) { LocalWindowInfo.current.containerSize.height.toDp() } * 0.8f
    val backdrop = rememberLayerBackdrop()
    GlassBottomSheet(
        visible = visible,
        modifier = Modifier.layerBackdrop(backdrop),
        title = stringResource(part.labelRes),
        onDismissRequest = onDismissRequest,
        onClose = onClose,
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp),
    ) {
        CompositionLocalProvider(LocalDropdownBackdrop provides backdrop, LocalCompactSettings provides true) {
            LazyColumn(
                Modifier
                    .fillMaxWidth()
                    .heightIn(max = maxHeight)
                    .padding(bottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                if (preview != null) item(key = "preview") { preview() }
                if (onOpenLayout != null) {
                    item(key = "layout") {
                        Card {
                            SuperArrow(
                                stringResource(R.string.settings_trio_layout_title),
                                stringResource(R.string.settings_trio_layout_summary),
                                onClick = onOpenLayout,
                            )
                        }
                    }
                }
                if (controls.isNotEmpty()) {
                    item(key = "controls") {
                        Card {
                            for (control in controls) ContentControlRow(control, settings, updateStore)
                        }
                    }
                }
                if (part == SettingsPart.Clock) {
                    item(key = "clock") {
                        Card { ClockRows(settings, updateStore) }
                    }
                }
                if (sliders.isNotEmpty()) {
                    item(key = "sliders") {
                        SectionHeader(stringResource(R.string.drawing_settings_title), PaddingValues(horizontal = 12.dp, vertical = 4.dp))
                        Card {
                            for (spec in sliders) PartControlsKt.SliderRow(spec, settings, updateStore, currentComposer, 0)
                        }
                    }
                }
                if (part == SettingsPart.Battery) {
                    item(key = "decor") {
                        Card { DecorControls(settings, updateStore).Battery(currentComposer, 0) }
                    }
                }
                if (colors.isNotEmpty()) {
                    item(key = "colors") {
                        SectionHeader(stringResource(R.string.color_role_title), PaddingValues(horizontal = 12.dp, vertical = 4.dp))
                        Card {
                            for (role in colors) {
                                ClickablePreference(
                                    stringResource(role.labelRes),
                                    stringResource(R.string.color_field_summary),
                                    contentPadding = settingsItemMargin,
                                    onClick = { onEditColor(role) },
                                )
                            }
                            ClickablePreference(
                                stringResource(R.string.reset_setting_title),
                                stringResource(R.string.color_reset_summary),
                                contentPadding = settingsItemMargin,
                                onClick = onResetColors,
                            )
                        }
                    }
                }
                if (empty) {
                    item(key = "none") {
                        Text(
                            stringResource(R.string.drawing_settings_none),
                            Modifier.padding(16.dp),
                            color = MiuixTheme.colorScheme.onSurfaceVariantSummary,
                        )
                    }
                }
            }
        }
    }
}

/**
 * The Clock sheet's own rows: the time and date patterns (ClockPatternControl; an empty pattern is
 * the default, which for the date is its format's), and the clock digit colours.
 */
@Composable
private fun ClockRows(settings: ModuleSettings, updateStore: ((SettingsStore) -> Unit) -> Unit) {
    ClockPatternControl(R.string.clock_time_format_title, settings.clockTimePattern, null, R.string.clock_time_pattern_hint, settings.clockSeconds) { pattern ->
        updateStore { it.setString(Prefs.KEY_CLOCK_TIME_PATTERN, pattern) }
    }
    ClockPatternControl(R.string.clock_date_title, settings.clockDatePattern, ClockPattern.datePreset(settings.clockDateFormat), R.string.clock_date_pattern_hint) { pattern ->
        updateStore { it.setString(Prefs.KEY_CLOCK_DATE_PATTERN, pattern) }
    }
    var editing by remember { mutableStateOf(false) }
    ClickablePreference(
        stringResource(R.string.clock_digit_colors_title),
        stringResource(R.string.clock_digit_colors_summary),
        contentPadding = settingsItemMargin,
        onClick = { editing = true },
    )
    if (editing) ClockDigitColorsDialog(settings, updateStore) { editing = false }
}

/**
 * The colours of the clock's characters, one slot each (Prefs.CLOCK_DIGIT_SLOTS; 0 keeps the time
 * colour), for a light or a dark background as the colour dialog has them: the chosen slot takes
 * the picker's colour, and can be cleared, or all of them.
 */
@Composable
private fun ClockDigitColorsDialog(settings: ModuleSettings, updateStore: ((SettingsStore) -> Unit) -> Unit, onDismiss: () -> Unit) {
    var onDark by remember { mutableStateOf(false) }
    var slot by remember { mutableIntStateOf(0) }
    val colors = if (onDark) settings.clockDigitColorsOnDark else settings.clockDigitColorsOnLight
    val save = { changed: IntArray ->
        val key = if (onDark) Prefs.KEY_CLOCK_DIGIT_COLORS else Prefs.KEY_CLOCK_DIGIT_COLORS_LIGHT
        updateStore { it.setString(key, Prefs.encodeClockDigitColors(changed)) }
    }
    GlassDialog(true, stringResource(R.string.clock_digit_colors_title), stringResource(R.string.clock_digit_colors_summary), onDismiss) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            BackgroundChip(stringResource(R.string.color_on_light), !onDark, Modifier.weight(1f)) { onDark = false }
            BackgroundChip(stringResource(R.string.color_on_dark), onDark, Modifier.weight(1f)) { onDark = true }
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            for (i in 0 until Prefs.CLOCK_DIGIT_SLOTS) BackgroundChip("${i + 1}", i == slot, Modifier.weight(1f)) { slot = i }
        }
        val shown = colors[slot].takeIf { it != 0 }?.let { Color(it) } ?: if (onDark) Color.White else Color.Black
        ColorPicker(shown, { picked -> save(colors.copyOf().also { it[slot] = picked.toArgb() }) })
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            GlassTextButton(stringResource(R.string.clock_digit_color_clear_one), { save(colors.copyOf().also { it[slot] = 0 }) })
            GlassTextButton(stringResource(R.string.clock_digit_color_clear_all), { save(IntArray(Prefs.CLOCK_DIGIT_SLOTS)) })
        }
    }
}
