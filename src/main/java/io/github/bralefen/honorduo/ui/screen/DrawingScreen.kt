/*
 * The Layout tab: the merged icon drawn as the status bar draws it (StatusPreviewView), in a chosen
 * preview scene. A tap on a zone of the icon opens the zone picker, and the part picked there is
 * placed through IconZones; the zone's order of parts (first shown, the rest fallbacks) is listed
 * below it, and the parts drawn outside the icon come last, in their own order. Tiles of the two
 * trio styles preview each style with its own stored settings. A part's settings open in a sheet,
 * kept open across recreation by the screen's editing flag. Every write goes through updateStore:
 * placements and orders as whole settings (SettingsStore.save), the style as the Trio sheet writes it.
 */
package io.github.bralefen.honorduo.ui.screen

import android.graphics.Color as AndroidColor
import android.view.View
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import io.github.bralefen.honorduo.R
import io.github.bralefen.honorduo.model.ModuleSettings
import io.github.bralefen.honorduo.model.StatusAppearance
import io.github.bralefen.honorduo.ui.component.SectionHeader
import io.github.bralefen.honorduo.ui.control.ContentControl
import io.github.bralefen.honorduo.ui.control.SettingsPart
import io.github.bralefen.honorduo.ui.dialog.PartSettingsSheet
import io.github.bralefen.honorduo.ui.dialog.RoleColor
import io.github.bralefen.honorduo.ui.dialog.ZonePickerDialogKt
import io.github.bralefen.honorduo.ui.drawing.DrawingOutsideSectionKt
import io.github.bralefen.honorduo.ui.drawing.DrawingSceneSelectorKt
import io.github.bralefen.honorduo.ui.drawing.PriorityListSectionKt
import io.github.bralefen.honorduo.ui.manager.SettingsStore
import io.github.bralefen.honorduo.ui.render.IconRenderer
import io.github.bralefen.honorduo.ui.render.IconZones
import io.github.bralefen.honorduo.ui.render.OutSignalRenderer
import io.github.bralefen.honorduo.ui.view.StatusPreviewView
import top.yukonga.miuix.kmp.basic.Button
import top.yukonga.miuix.kmp.basic.Card
import top.yukonga.miuix.kmp.basic.Icon
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.theme.MiuixTheme

/** Height in dp of a style tile's preview. */
const val DrawingStylePreviewHeight = 56f

/** The mobile signal level and network type every preview shows. */
private const val SAMPLE_MOBILE_LEVEL = 4
private const val SAMPLE_TYPE = "5G"

/** The trio styles the tiles offer (Prefs.normalizeTrioStyle keeps 0 and 2), with their names. */
private val TRIO_STYLES = listOf(0 to R.string.trio_style_ring, 2 to R.string.trio_style_capsule)

/**
 * Adds the Layout tab's items. editing is true while a part's settings sheet is open; readForStyle
 * reads the settings as they are stored for another trio style.
 */
fun LazyListScope.drawingTab(
    settings: ModuleSettings,
    editing: Boolean,
    onEditingChange: (Boolean) -> Unit,
    updateStore: ((SettingsStore) -> Unit) -> Unit,
    onEditColor: (RoleColor) -> Unit,
    onResetColors: () -> Unit,
    readForStyle: (Int) -> ModuleSettings,
) {
    // Nothing is merged into the icon while the module or icon merging is off.
    val off = if (!settings.enabled) R.string.drawing_master_off else if (!settings.mergeIcons) R.string.drawing_merge_off else 0
    if (off != 0) {
        item(key = "drawing-off") {
            Text(stringResource(off), Modifier.padding(horizontal = 12.dp), color = MiuixTheme.colorScheme.error)
        }
    }
    item(key = "drawing-style") {
        StyleTiles(settings, readForStyle, updateStore)
    }
    item(key = "drawing-editor") {
        DrawingEditor(settings, editing, onEditingChange, updateStore, onEditColor, onResetColors)
    }
}

/**
 * The preview of a part's settings sheet: the icon in the sheet's scene, and beside it the part
 * itself when it is drawn outside the icon (the signal, the readouts or the network type).
 */
@Composable
fun DrawingSettingsPreview(part: SettingsPart, settings: ModuleSettings, scene: PreviewScene, dark: Boolean) {
    val appearance = StatusAppearance.of(settings)
    val outside = when (part) {
        SettingsPart.Mobile -> appearance.signalOutOfRing || appearance.screenshotSignal
        SettingsPart.Readouts -> appearance.perfPairShown()
        SettingsPart.Type -> appearance.standaloneType()
        else -> false
    }
    Row(Modifier.fillMaxWidth().height(96.dp), Arrangement.spacedBy(8.dp)) {
        StatusPreview(settings, scene, dark, Modifier.weight(1f).fillMaxHeight())
        if (outside) OutsidePreview(part, appearance, dark, Modifier.width(96.dp).fillMaxHeight())
    }
}

/**
 * DrawingScreenCall's entries (kind 0 and 1): the reason a placed part is not seen in the scene,
 * and the row under the preview that names the part with that reason.
 */
internal fun placementFeedbackContent(
    selection: ZoneSelection, appearance: StatusAppearance, scene: PreviewScene, changed: Int, defaults: Int,
    composer: Composer, force: Int,
): Any {
    enter(composer) {
        Text(stringResource(hiddenReason(selection, appearance, scene)), color = MiuixTheme.colorScheme.onSurfaceVariantSummary)
    }
    return Unit
}

internal fun placementFeedbackRow(
    selection: ZoneSelection, appearance: StatusAppearance, scene: PreviewScene, changed: Int, defaults: Int,
    composer: Composer, force: Int,
): Any {
    enter(composer) {
        // Nothing to explain while the placed part is what the zone shows.
        if (occupant(selection.zone, appearance, scene) != selection.part) {
            Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp), Arrangement.spacedBy(6.dp)) {
                Text(stringResource(ZonePickerDialogKt.occupantLabelRes(selection.part)), color = MiuixTheme.colorScheme.onSurface)
                Text(stringResource(R.string.drawing_preview_hidden), color = MiuixTheme.colorScheme.onSurfaceVariantSummary)
                DrawingScreenCall(selection, appearance, scene, changed, defaults, 0).invoke(currentComposer, 0)
            }
        }
    }
    return Unit
}

/** Why a placed part is not seen: the bolt holds the zone, it needs charging or Wi-Fi, or another part shows. */
private fun hiddenReason(selection: ZoneSelection, appearance: StatusAppearance, scene: PreviewScene): Int = when {
    occupant(selection.zone, appearance, scene) == IconZones.Part.BOLT -> R.string.drawing_feedback_bolt
    selection.part == IconZones.Part.BOLT && !scene.charging -> R.string.drawing_feedback_charging
    selection.part == IconZones.Part.WIFI && scene.wifiLevel < 0 -> R.string.drawing_feedback_wifi
    else -> R.string.drawing_feedback_other
}

/** The part a zone shows in the scene. */
private fun occupant(zone: IconZones.Zone, appearance: StatusAppearance, scene: PreviewScene): IconZones.Part? =
    IconZones.occupant(zone, appearance, scene.level, scene.charging, scene.wifiLevel, SAMPLE_TYPE, 0)

/** Runs composable content in the composition of a Java caller's composer. */
private fun enter(composer: Composer, content: @Composable () -> Unit) {
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, 0)
}

@Composable
private fun StyleTiles(
    settings: ModuleSettings,
    readForStyle: (Int) -> ModuleSettings,
    updateStore: ((SettingsStore) -> Unit) -> Unit,
) {
    val dark = isSystemInDarkTheme()
    // The icon-less tile stands in for a preview while the module draws no icon.
    val placeholder = `ComposableSingletons$DrawingScreenKt`.INSTANCE.`getLambda$_2143483475$app`()
    Column {
        SectionHeader(stringResource(R.string.trio_style_title), PaddingValues(horizontal = 12.dp, vertical = 4.dp))
        Row(Modifier.fillMaxWidth(), Arrangement.spacedBy(8.dp)) {
            for ((style, label) in TRIO_STYLES) {
                val styled = readForStyle(style)
                val selected = settings.trioStyle == style
                Card(Modifier.weight(1f).clickable { updateStore { ContentControl.Style.write(it, settings.trioStyle, style) } }) {
                    Column(Modifier.padding(8.dp), Arrangement.spacedBy(6.dp), Alignment.CenterHorizontally) {
                        if (StatusAppearance.of(styled).enabled) {
                            StatusPreview(styled, PreviewScene.Normal, dark, Modifier.fillMaxWidth().height(DrawingStylePreviewHeight.dp))
                        } else {
                            placeholder.invoke(currentComposer, 0)
                        }
                        Text(
                            stringResource(label),
                            color = if (selected) MiuixTheme.colorScheme.primary else MiuixTheme.colorScheme.onSurface,
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun DrawingEditor(
    settings: ModuleSettings,
    editing: Boolean,
    onEditingChange: (Boolean) -> Unit,
    updateStore: ((SettingsStore) -> Unit) -> Unit,
    onEditColor: (RoleColor) -> Unit,
    onResetColors: () -> Unit,
) {
    var scene by rememberSaveable { mutableStateOf(PreviewScene.Normal) }
    var sheetPart by rememberSaveable { mutableStateOf<SettingsPart?>(null) }
    var zone by rememberSaveable { mutableStateOf<IconZones.Zone?>(null) }
    var picking by remember { mutableStateOf(false) }
    var placed by remember { mutableStateOf<ZoneSelection?>(null) }
    val dark = isSystemInDarkTheme()
    val appearance = StatusAppearance.of(settings)
    val save = { moved: ModuleSettings -> updateStore { it.save(moved) } }
    val openSheet = { part: SettingsPart? ->
        if (part != null) {
            sheetPart = part
            onEditingChange(true)
        }
    }
    val parts = SettingsPart.Companion
    val header = PaddingValues(horizontal = 12.dp, vertical = 4.dp)

    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        SectionHeader(stringResource(R.string.drawing_state_title), header)
        Card {
            StatusPreview(settings, scene, dark, Modifier.fillMaxWidth().height(120.dp).testTag("drawing-preview")) {
                zone = it
                picking = true
            }
            DrawingSceneSelectorKt.SceneSelector(scene, { scene = it }, Modifier.fillMaxWidth().padding(vertical = 6.dp), currentComposer, 0, 0)
            placed?.let { DrawingScreenCall(it, appearance, scene, 0, 0, 1).invoke(currentComposer, 0) }
        }
        if (appearance.signalOutOfRing) {
            DrawingSceneSelectorKt.SignalOutOfRingNotice(currentComposer, 0)
        }
        zone?.let { selected ->
            SectionHeader(
                stringResource(R.string.drawing_order_title) + " · " + stringResource(ZonePickerDialogKt.zoneLabelRes(selected)),
                header,
            )
            ZoneOrder(settings, selected, occupant(selected, appearance, scene), save, { picking = true }) { openSheet(parts.of(it)) }
        }
        SectionHeader(stringResource(R.string.drawing_outside_title), header)
        Card {
            DrawingOutsideSectionKt.DrawingOutsideParts(
                settings, scene, false,
                { part: Any? -> openSheet(part as SettingsPart) },
                { order: Any? -> save(settings.copy().apply { outOrder = order as IntArray }) },
                { modifier: Any?, composer: Any?, _: Any? -> enter(composer as Composer) { OutsidePreview(SettingsPart.Readouts, appearance, dark, modifier as Modifier) } },
                { part: Any?, modifier: Any?, composer: Any?, _: Any? ->
                    enter(composer as Composer) { OutsidePreview(part as SettingsPart, appearance, dark, modifier as Modifier) }
                },
                currentComposer, 0,
            )
        }
    }

    val picked = zone
    if (picking && picked != null) {
        ZonePickerDialogKt.ZonePickerDialog(
            picked, settings, appearance, scene.wifiLevel, occupant(picked, appearance, scene),
            { part: Any? ->
                picking = false
                IconZones.place(picked, part as IconZones.Part?, settings, scene.wifiLevel)?.let { save(it.settings) }
                placed = part?.let { ZoneSelection(picked, it) }
            },
            { part: Any? ->
                picking = false
                openSheet(parts.of(part as IconZones.Part))
            },
            { picking = false },
            currentComposer, 0,
        )
    }

    sheetPart?.let { part ->
        PartSettingsSheet(
            editing, part, settings, updateStore, onEditColor, onResetColors,
            { onEditingChange(false) }, { onEditingChange(false) }, null,
        ) { DrawingSettingsPreview(part, settings, scene, dark) }
    }
}

/** The parts of a zone's list in order, each movable and removable, and a button that adds one through the picker. */
@Composable
private fun ZoneOrder(
    settings: ModuleSettings,
    zone: IconZones.Zone,
    showing: IconZones.Part?,
    save: (ModuleSettings) -> Unit,
    onAdd: () -> Unit,
    onOpen: (IconZones.Part) -> Unit,
) {
    val entries = settings.ringZones[zone.ordinal].toList().mapNotNull { id: Int -> IconZones.decodePart(id) }
    val addLabel = `ComposableSingletons$DrawingScreenKt`.INSTANCE.`getLambda$1704404494$app`()
    Card {
        if (entries.isEmpty()) {
            Text(
                stringResource(R.string.drawing_priority_empty_summary),
                Modifier.padding(16.dp),
                color = MiuixTheme.colorScheme.onSurfaceVariantSummary,
            )
        }
        entries.forEachIndexed { index, part ->
            PriorityListSectionKt.PriorityPreferenceRow(
                index, part, entries.size, part == showing,
                { from: Any?, delta: Any? -> save(IconZones.moveWithin(settings, zone.ordinal, from as Int, delta as Int)) },
                { save(IconZones.withoutAt(settings, zone.ordinal, index)) },
                { onOpen(part) },
                currentComposer, 0,
            )
        }
        Button(onAdd, Modifier.fillMaxWidth().padding(12.dp)) { addLabel.invoke(this, currentComposer, 0) }
    }
}

/**
 * The merged icon drawn by StatusPreviewView for the scene, on the theme's status bar colour. With
 * onZoneTap, a press lights up the zone under it and a tap hands that zone on; the ring's battery
 * band is no zone.
 */
@Composable
private fun StatusPreview(
    settings: ModuleSettings,
    scene: PreviewScene,
    dark: Boolean,
    modifier: Modifier,
    onZoneTap: ((IconZones.Zone) -> Unit)? = null,
) {
    val holder = remember { arrayOfNulls<StatusPreviewView>(1) }
    var pressed by remember { mutableStateOf<IconZones.Zone?>(null) }
    val currentPress = rememberUpdatedState<(IconZones.Zone?) -> Unit> { pressed = it }
    val appearance = StatusAppearance.of(settings)
    val highlight = MiuixTheme.colorScheme.primary.copy(alpha = 0.25f)
    // The view's transform from design space, as the view fits the icon.
    fun transform(): FloatArray? {
        val view = holder[0] ?: return null
        val t = FloatArray(3)
        return if (IconRenderer.designTransform(view.width, view.height, appearance, t, scene.wifiLevel)) t else null
    }
    val zoneAt = { offset: Offset -> IconZones.zoneAt(transform(), appearance, offset.x, offset.y) }
    var area = modifier.clip(RoundedCornerShape(10.dp)).background(if (dark) Color.Black else Color.White)
    if (onZoneTap != null) {
        area = area.pointerInput(settings, scene) {
            detectTapGestures(
                onPress = { pressBatteryRing(currentPress, holder, zoneAt, it) },
                onTap = { offset ->
                    if (holder[0]?.isBatteryRingAt(offset.x, offset.y) != true) zoneAt(offset)?.let(onZoneTap)
                },
            )
        }
    }
    Box(area) {
        AndroidView(
            factory = { context ->
                // Its own layer, so the renderer's clear before drawing keeps the background.
                StatusPreviewView(context).apply { setLayerType(View.LAYER_TYPE_HARDWARE, null) }.also { holder[0] = it }
            },
            modifier = Modifier.fillMaxSize(),
            update = { view ->
                view.show(
                    settings, scene.level, scene.charging, scene.quickCharging, scene.powerSave, scene.low, scene.wifiLevel,
                    SAMPLE_MOBILE_LEVEL, scene.slotLevels, SAMPLE_TYPE, if (dark) AndroidColor.WHITE else AndroidColor.BLACK,
                )
            },
        )
        pressed?.let { zone ->
            Canvas(Modifier.fillMaxSize()) {
                val t = transform() ?: return@Canvas
                for (box in IconZones.boxes(zone, appearance)) {
                    drawRect(
                        highlight,
                        Offset(box[0] * t[0] + t[1], box[1] * t[0] + t[2]),
                        Size((box[2] - box[0]) * t[0], (box[3] - box[1]) * t[0]),
                    )
                }
            }
        }
    }
}

/** The preview slot of a part outside the icon: the signal as OutSignalRenderer draws it, or the part's card art. */
@Composable
private fun OutsidePreview(part: SettingsPart, appearance: StatusAppearance, dark: Boolean, modifier: Modifier) {
    val ink = if (dark) Color.White else Color.Black
    Box(modifier.clip(RoundedCornerShape(10.dp)).background(if (dark) Color.Black else Color.White), Alignment.Center) {
        if (part == SettingsPart.Mobile) {
            Canvas(Modifier.fillMaxSize().padding(8.dp)) {
                drawIntoCanvas {
                    OutSignalRenderer.drawOutSignal(
                        it.nativeCanvas, size.width.toInt(), size.height.toInt(), SAMPLE_MOBILE_LEVEL, -1,
                        if (dark) AndroidColor.WHITE else AndroidColor.BLACK, appearance, SAMPLE_TYPE,
                    )
                }
            }
        } else {
            val art = if (part == SettingsPart.Type) R.drawable.ic_card_type else R.drawable.ic_card_readouts
            Icon(painterResource(art), null, Modifier.size(32.dp), ink)
        }
    }
}
