/*
 * Renders a settings row for choosing a status-icon colour mode from a fixed table of eight (mode,
 * label) pairs. IconColorPreference finds the entry for the selected mode and shows its label text
 * and a 24-unit circle in its colour. A click on the header flips a remembered, saved boolean.
 * While that boolean is true, the table is laid out as rows of four selectable swatches, and
 * tapping a swatch that is not already selected passes its mode to onSelected. Colours come from
 * StatusIconPalette.presetColor, and the theme accent is used whenever that returns null. The
 * static helpers at the end are the bodies that the remembered callbacks and the restart scope
 * call back into.
 */
package io.github.bralefen.honorduo.ui.component;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.selection.SelectableGroupKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.saveable.RememberSaveableKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.semantics.SemanticsModifierKt;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.text.TextStyle;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import top.yukonga.miuix.kmp.theme.MiuixTheme;
import top.yukonga.miuix.kmp.theme.TextStyles;
import unnamed.ModifierExtensions;
import unnamed.Updaters;
import unnamed.NodeUpdates;
import unnamed.ThemeColors;
import io.github.bralefen.honorduo.R;
import io.github.bralefen.honorduo.ui.render.StatusIconPalette;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ColorUtils;
import unnamed.DescriptionLambda;
import unnamed.FactoryLambda;
import unnamed.IconComposables;
import unnamed.ModifierExtensions;
import unnamed.PreferenceRestartLambda;
import unnamed.SizeModifiers;
import unnamed.SpacedArrangement;
import unnamed.StateLambda;
import unnamed.TextComposables;
import unnamed.ThemeColors;

public final class IconColorPreferenceKt {

    // Pairs of (color mode, label resource)
    private static final List<Pair> IconColors = CollectionsKt.listOf(new Pair[]{
        new Pair(0, R.string.wifi_color_auto),
        new Pair(2, R.string.wifi_color_blue),
        new Pair(5, R.string.wifi_color_sky_blue),
        new Pair(3, R.string.wifi_color_green),
        new Pair(4, R.string.wifi_color_pink),
        new Pair(6, R.string.icon_color_yellow),
        new Pair(7, R.string.icon_color_orange),
        new Pair(8, R.string.icon_color_red)
    });

    /**
     * Must run inside a composition, because every step reads or writes the composer's remembered
     * slots. summaryRes is ignored when bit 4 of defaultMask is set. changed and defaultMask carry
     * the caller's change bits and default bits, and the restart scope passes them back unchanged.
     */
    public static final void IconColorPreference(
        int selected,
        int labelRes,
        Integer summaryRes,
        Function1 onSelected,
        Composer composer,
        int changed,
        int defaultMask
    ) {
        // These setters are fetched once and reused for every layout node below. Each node applies
        // them in the same order: measure policy, locals, key hash, then modifier.
        Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
        Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
        Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
        Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
        // Calling getClass on a null callback throws NullPointerException before any group is
        // opened.
        onSelected.getClass();
        Composer composerImpl = composer;
        // This key must be balanced by finishRestartGroup at the end of the method, and every
        // group or node opened in between is closed by an endGroup.
        composerImpl.startRestartGroup(-1994380370);
        // Bit flags recording which parameters changed since the last composition
        int dirty;
        // Each parameter owns a pair of bits: selected uses mask 6, labelRes 0x30, summaryRes
        // 0x180 and onSelected 0xc00. The lower bit means unchanged and the higher bit means
        // changed. A pair the caller already filled is kept as given. For example, with changed =
        // 0 and a new selected value, dirty becomes 4.
        if ((changed & 6) == 0) {
            dirty = (composerImpl.changed(selected) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.changed(labelRes) ? 32 : 16;
        }
        int summaryDefault = defaultMask & 4;
        // A defaulted summary sets both bits of its pair, so neither the argument nor its stored
        // value is compared.
        if (summaryDefault != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= composerImpl.changed(summaryRes) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composerImpl.changedInstance(onSelected) ? 2048 : 1024;
        }
        Integer summary;
        // The second argument is false only when dirty & 0x493 equals 1170 (2|16|128|1024). That
        // happens when bit 0 is clear and every pair holds its unchanged bit. Any changed
        // parameter, or bit 0 set by a restart, makes it true.
        if (composerImpl.shouldExecute((dirty & 0x493) != 1170, dirty & 1)) {
            if (summaryDefault != 0) {
                summary = null;
            } else {
                summary = summaryRes;
            }
            // The saved state is keyed by labelRes, so a row with a different label starts from a
            // fresh state. The factory is stored in the next remembered slot and is built only
            // when that slot is still empty.
            Object[] saveKeys = {labelRes};
            Object stateFactory = composerImpl.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (stateFactory == empty) {
                stateFactory = new FactoryLambda((byte) 1);
                composerImpl.updateRememberedValue(stateFactory);
            }
            MutableState expanded = (MutableState) RememberSaveableKt.rememberSaveable(saveKeys, (Function0) stateFactory,
                    composerImpl, 0);
            // A linear search stops at the first entry whose mode equals selected, and candidate
            // is null when the loop runs out. For example, selected = 5 stops at the third entry.
            Iterator<Pair> iterator = IconColors.iterator();
            Object candidate;
            do {
                if (!iterator.hasNext()) {
                    candidate = null;
                    break;
                }
                candidate = iterator.next();
            } while (((Number) ((Pair) candidate).getFirst()).intValue() != selected);
            Pair match = (Pair) candidate;
            // Fall back to the first entry when the selected mode is unknown
            Pair current = match == null ? (Pair) CollectionsKt.first(IconColors) : match;
            // A preset int is turned into a colour through ColorUtils.fromArgb. A null preset
            // leaves currentPresetColor null, and the accent branch below is taken.
            Number currentPreset = StatusIconPalette.INSTANCE.presetColor(((Number) current.getFirst()).intValue());
            Long currentPresetColor;
            if (currentPreset != null) {
                long argb = ColorUtils.fromArgb(currentPreset.intValue());
                currentPresetColor = argb;
            } else {
                currentPresetColor = null;
            }
            long currentColor;
            if (currentPresetColor == null) {
                // The two branches use different replace-group keys. The preset branch opens an
                // empty group, so the slot layout stays the same shape whichever branch is taken.
                composerImpl.startReplaceGroup(-1044109406);
                currentColor = ThemeColors.primary(composerImpl, 0);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(-1044112506);
                composerImpl.endReplaceGroup();
                currentColor = currentPresetColor;
            }
            // Both strings feed the header's content description, and expansionState follows the
            // current value of the expanded flag.
            String colorName = StringResources_androidKt.stringResource(((Number) current.getSecond()).intValue(), composerImpl, 0);
            String expansionState = StringResources_androidKt.stringResource(IconColorPreference$lambda$1(expanded)
                    ? R.string.icon_colors_expanded
                    : R.string.icon_colors_collapsed, composerImpl, 0);
            Modifier modifierBase = Modifier.Companion;
            Modifier outerModifier = SizeKt.fillMaxWidth(modifierBase, 1.0F);
            Arrangement.Vertical top = Arrangement.INSTANCE.getTop();
            Alignment.Horizontal start = Alignment.Companion.getStart();
            // The outer column holds the header row and, while expanded, the swatch grid. It fills
            // the width, stacks from the top and aligns children to the start.
            MeasurePolicy outerPolicy = ColumnKt.columnMeasurePolicy(top, start, composerImpl, 0);
            int outerHash = Long.hashCode(composerImpl.getCompositeKeyHashCode());
            CompositionLocalMap outerLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier outerMaterialized = ComposedModifierKt.materializeModifier(composerImpl, outerModifier);
            ComposeUiNode.Companion.getClass();
            // On the first pass a node is created with the shared factory. Later passes reuse the
            // existing node, and the four setters then update it. The node is closed by the final
            // endGroup(true) of the body.
            composerImpl.startReusableNode();
            boolean inserting = composerImpl.getInserting();
            Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
            if (inserting) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            Updaters.applySetter(composerImpl, setMeasurePolicy, outerPolicy);
            Updaters.applySetter(composerImpl, setLocals, outerLocals);
            NodeUpdates.applyKeyHash(outerHash, composerImpl, setKeyHash, composerImpl);
            Updaters.applySetter(composerImpl, setModifier, outerMaterialized);
            // The header fills the width and is at least 48 units tall.
            Modifier headerBase = SizeModifiers.heightIn(SizeKt.fillMaxWidth(modifierBase, 1.0F), 48.0F);
            // The non-short-circuit | makes both changedObject calls run on every pass, whichever
            // string changed.
            boolean descriptionChanged = composerImpl.changed(colorName)
                    | composerImpl.changed(expansionState);
            Object describe = composerImpl.rememberedValue();
            // The description callback is rebuilt whenever either string changed, or when the slot
            // is still empty, so the spoken text never lags the state.
            if (descriptionChanged || describe == empty) {
                describe = new DescriptionLambda(colorName, expansionState, (byte) 0);
                composerImpl.updateRememberedValue(describe);
            }
            Modifier described = SemanticsModifierKt.semantics(headerBase, false, (Function1) describe);
            int buttonRole = 0;
            // The toggle callback is rebuilt only if the state object itself changes. Flipping the
            // boolean does not require a new callback.
            boolean stateChanged = composerImpl.changed(expanded);
            Object toggle = composerImpl.rememberedValue();
            if (stateChanged || toggle == empty) {
                toggle = new StateLambda(expanded, (byte) 22);
                composerImpl.updateRememberedValue(toggle);
            }
            // The click area comes from clickableOf, wrapped in the settings margin padding. Each
            // click runs the remembered toggle.
            Modifier headerModifier = PaddingKt.padding(
                    ModifierExtensions.clickable(described, true, null, buttonRole, (Function0) toggle),
                    PreferenceControlsKt.getSettingsItemMargin(composerImpl, 0));
            Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
            // The header row spaces its children 8 units apart and centres them vertically: the
            // text column, then the colour dot, then the chevron.
            MeasurePolicy headerPolicy = RowKt.rowMeasurePolicy(SpacedArrangement.spacedBy(8.0F),
                    centerVertically, composerImpl, 54);
            int headerHash = Long.hashCode(composerImpl.getCompositeKeyHashCode());
            CompositionLocalMap headerLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier headerMaterialized = ComposedModifierKt.materializeModifier(composerImpl, headerModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            Updaters.applySetter(composerImpl, setMeasurePolicy, headerPolicy);
            Updaters.applySetter(composerImpl, setLocals, headerLocals);
            NodeUpdates.applyKeyHash(headerHash, composerImpl, setKeyHash, composerImpl);
            Updaters.applySetter(composerImpl, setModifier, headerMaterialized);
            // Weight 1 makes the text column take whatever width the dot and the chevron leave.
            Modifier textWeight = RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1.0F, true);
            MeasurePolicy textPolicy = ColumnKt.columnMeasurePolicy(
                    SpacedArrangement.spacedBy(4.0F), start, composerImpl, 6);
            int textHash = Long.hashCode(composerImpl.getCompositeKeyHashCode());
            CompositionLocalMap textLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier textMaterialized = ComposedModifierKt.materializeModifier(composerImpl, textWeight);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            Updaters.applySetter(composerImpl, setMeasurePolicy, textPolicy);
            Updaters.applySetter(composerImpl, setLocals, textLocals);
            NodeUpdates.applyKeyHash(textHash, composerImpl, setKeyHash, composerImpl);
            Updaters.applySetter(composerImpl, setModifier, textMaterialized);
            String label = StringResources_androidKt.stringResource(labelRes, composerImpl, 0);
            TextStyles typeScale = MiuixTheme.INSTANCE.getTextStyles(composerImpl, 0);
            TextComposables.text(label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    MiuixTheme.INSTANCE.getTextStyles(composerImpl, 0).getMain(), composerImpl, 0, 0, 131070);
            // The summary caption, in muted colour, is emitted only when a summary is present. The
            // empty group with a different key keeps the slots aligned when it is absent.
            if (summary != null) {
                composerImpl.startReplaceGroup(364503058);
                String summaryText = StringResources_androidKt.stringResource(summary, composerImpl, 0);
                TextStyle summaryStyle = MiuixTheme.INSTANCE.getTextStyles(composerImpl, 0).getBody2();
                TextComposables.text(summaryText, null,
                        ThemeColors.onSurfaceVariantSummary(composerImpl, 0), 0L, null,
                        null, 0L, null, 0L, 0, false, 0, 0, summaryStyle, composerImpl, 0, 0, 131066);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(364643364);
                composerImpl.endReplaceGroup();
            }
            // Closes the text column node.
            composerImpl.endNode();
            // The colour dot is a 24-unit circle filled with the resolved current colour.
            BoxKt.Box(ModifierExtensions.background(SizeModifiers.sized(modifierBase, 24.0F), currentColor,
                    RoundedCornerShapeKt.getCircleShape()), composerImpl, 0);
            Painter chevron = PainterResources_androidKt.painterResource(R.drawable.ic_lucide_chevron_down, composerImpl, 0);
            Modifier chevronSize = SizeModifiers.sized(modifierBase, 20.0F);
            float rotation;
            // The chevron turns 180 degrees while expanded. The graphics layer is added only for a
            // non-zero rotation, so the collapsed icon keeps the plain size modifier.
            if (IconColorPreference$lambda$1(expanded)) {
                rotation = 180.0F;
            } else {
                rotation = 0.0F;
            }
            IconComposables.icon(chevron, null,
                    rotation != 0.0F
                            ? ModifierExtensions.rotated(chevronSize, rotation)
                            : chevronSize,
                    ThemeColors.onSurfaceVariantSummary(composerImpl, 0), composerImpl, 48,
                    0);
            // Closes the header row node.
            composerImpl.endNode();
            // The grid is emitted only while expanded. When collapsed, an empty group with its own
            // key keeps the slot layout balanced.
            if (IconColorPreference$lambda$1(expanded)) {
                composerImpl.startReplaceGroup(687858665);
                // The grid column is padded by the settings margin and carries the semantics from
                // selectableGroup.
                Modifier gridModifier = SelectableGroupKt.selectableGroup(
                        PaddingKt.padding(modifierBase,
                                PreferenceControlsKt.getSettingsItemMargin(composerImpl, 0)));
                MeasurePolicy gridPolicy = ColumnKt.columnMeasurePolicy(
                        SpacedArrangement.spacedBy(4.0F), start, composerImpl, 6);
                int gridHash = Long.hashCode(composerImpl.getCompositeKeyHashCode());
                CompositionLocalMap gridLocals = composerImpl.getCurrentCompositionLocalMap();
                Modifier gridMaterialized = ComposedModifierKt.materializeModifier(composerImpl, gridModifier);
                composerImpl.startReusableNode();
                if (composerImpl.getInserting()) {
                    composerImpl.createNode(nodeFactory);
                } else {
                    composerImpl.useNode();
                }
                Updaters.applySetter(composerImpl, setMeasurePolicy, gridPolicy);
                Updaters.applySetter(composerImpl, setLocals, gridLocals);
                NodeUpdates.applyKeyHash(gridHash, composerImpl, setKeyHash, composerImpl);
                Updaters.applySetter(composerImpl, setModifier, gridMaterialized);
                composerImpl.startReplaceGroup(-1685450391);
                // Lay the swatches out four per row
                List rows = CollectionsKt.chunked(IconColors, 4);
                // The eight entries give two rows of four.
                int rowCount = rows.size();
                int rowIndex = 0;
                while (rowIndex < rowCount) {
                    Object row = rows.get(rowIndex);
                    rowIndex++;
                    // Each row is a full-width horizontal node whose cells are spaced 8 units
                    // apart and aligned to the top.
                    Iterable rowEntries = (List) row;
                    Modifier rowModifier = SizeKt.fillMaxWidth(modifierBase, 1.0F);
                    MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(
                            SpacedArrangement.spacedBy(8.0F), Alignment.Companion.getTop(),
                            composerImpl, 6);
                    int rowHash = Long.hashCode(composerImpl.getCompositeKeyHashCode());
                    CompositionLocalMap rowLocals = composerImpl.getCurrentCompositionLocalMap();
                    Modifier rowMaterialized = ComposedModifierKt.materializeModifier(composerImpl, rowModifier);
                    ComposeUiNode.Companion.getClass();
                    composerImpl.startReusableNode();
                    if (composerImpl.getInserting()) {
                        composerImpl.createNode(nodeFactory);
                    } else {
                        composerImpl.useNode();
                    }
                    Updaters.applySetter(composerImpl, setMeasurePolicy, rowPolicy);
                    Updaters.applySetter(composerImpl, setLocals, rowLocals);
                    NodeUpdates.applyKeyHash(rowHash, composerImpl, setKeyHash, composerImpl);
                    Updaters.applySetter(composerImpl, setModifier, rowMaterialized);
                    composerImpl.startReplaceGroup(-212194642);
                    for (Pair entry : (Iterable<Pair>) rowEntries) {
                        int mode = ((Number) entry.getFirst()).intValue();
                        int nameRes = ((Number) entry.getSecond()).intValue();
                        boolean isSelected;
                        // This compares the raw selected value, not the fallback entry. An unknown
                        // selected value therefore checks no swatch, even though the header shows
                        // the first entry.
                        if (selected == mode) {
                            isSelected = true;
                        } else {
                            isSelected = false;
                        }
                        // The swatch colour is resolved the same way as the header dot: a preset
                        // colour if there is one, otherwise the theme accent, with distinct group
                        // keys per branch.
                        Number preset = StatusIconPalette.INSTANCE.presetColor(mode);
                        Long presetColor;
                        if (preset != null) {
                            long argb = ColorUtils.fromArgb(preset.intValue());
                            presetColor = argb;
                        } else {
                            presetColor = null;
                        }
                        long swatchColor;
                        if (presetColor == null) {
                            composerImpl.startReplaceGroup(-1890366661);
                            swatchColor = ThemeColors.primary(composerImpl, 0);
                            composerImpl.endReplaceGroup();
                        } else {
                            composerImpl.startReplaceGroup(-1890370195);
                            composerImpl.endReplaceGroup();
                            swatchColor = presetColor;
                        }
                        // Dark check mark on light swatches, light one on dark swatches
                        long markColor = ColorUtils.luminanceOf(swatchColor) > 0.179F ? ColorUtils.fromArgb(-16777216) : ColorUtils.fromArgb(-1);
                        Modifier cellWeight = RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1.0F, true);
                        int radioRole = 3;
                        int savedDirty;
                        // The click callback is rebuilt when isSelected changes, when the
                        // onSelected pair equals 2048 (its changed bit), or when mode changes. The
                        // | operator keeps all three checks running. dirty is stashed in
                        // savedDirty and restored after each cell.
                        boolean clickChanged = composerImpl.changed(isSelected)
                                | ((savedDirty = dirty) & 0x1c00) == 2048 | composerImpl.changed(mode);
                        Object onClick = composerImpl.rememberedValue();
                        if (clickChanged || onClick == empty) {
                            // Capturing wasSelected lets the callback skip onSelected when the
                            // user taps the swatch that is already current.
                            boolean wasSelected = isSelected;
                            onClick = (Function0) () -> IconColorPreference$lambda$5$3$0$0$0$1$0(wasSelected, onSelected,
                                    mode);
                            composerImpl.updateRememberedValue(onClick);
                        }
                        // Each cell takes an equal share of the row through weight 1 and is a
                        // selectable item tied to isSelected and the remembered callback.
                        Modifier cellModifier = ModifierExtensions.paddingSymmetric(
                                ModifierExtensions.selectable(cellWeight, isSelected, true, radioRole,
                                        (Function0) onClick),
                                0.0F, 8.0F, 1);
                        Alignment.Horizontal centerHorizontally = Alignment.Companion.getCenterHorizontally();
                        // The cell column centres the swatch above its name, with 4 units between
                        // them.
                        MeasurePolicy cellPolicy = ColumnKt.columnMeasurePolicy(
                                SpacedArrangement.spacedBy(4.0F), centerHorizontally,
                                composerImpl, 54);
                        int cellHash = Long.hashCode(composerImpl.getCompositeKeyHashCode());
                        CompositionLocalMap cellLocals = composerImpl.getCurrentCompositionLocalMap();
                        Modifier cellMaterialized = ComposedModifierKt.materializeModifier(composerImpl, cellModifier);
                        ComposeUiNode.Companion.getClass();
                        composerImpl.startReusableNode();
                        if (composerImpl.getInserting()) {
                            composerImpl.createNode(nodeFactory);
                        } else {
                            composerImpl.useNode();
                        }
                        Updaters.applySetter(composerImpl, setMeasurePolicy, cellPolicy);
                        Updaters.applySetter(composerImpl, setLocals, cellLocals);
                        NodeUpdates.applyKeyHash(cellHash, composerImpl, setKeyHash, composerImpl);
                        Updaters.applySetter(composerImpl, setModifier, cellMaterialized);
                        // The swatch is a 32-unit circle, and its box centres whatever mark is
                        // drawn inside it.
                        Modifier swatchModifier = ModifierExtensions.background(
                                SizeModifiers.sized(modifierBase, 32.0F), swatchColor, RoundedCornerShapeKt.getCircleShape());
                        MeasurePolicy swatchPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenter(), false);
                        int swatchHash = Long.hashCode(composerImpl.getCompositeKeyHashCode());
                        CompositionLocalMap swatchLocals = composerImpl.getCurrentCompositionLocalMap();
                        Modifier swatchMaterialized = ComposedModifierKt.materializeModifier(composerImpl, swatchModifier);
                        composerImpl.startReusableNode();
                        if (composerImpl.getInserting()) {
                            composerImpl.createNode(nodeFactory);
                        } else {
                            composerImpl.useNode();
                        }
                        Updaters.applySetter(composerImpl, setMeasurePolicy, swatchPolicy);
                        Updaters.applySetter(composerImpl, setLocals, swatchLocals);
                        NodeUpdates.applyKeyHash(swatchHash, composerImpl, setKeyHash, composerImpl);
                        Updaters.applySetter(composerImpl, setModifier, swatchMaterialized);
                        // Three cases use three group keys. A selected swatch shows a check mark
                        // in the luminance-chosen mark colour. An unselected mode-0 swatch shows a
                        // letter. Any other swatch shows nothing.
                        if (isSelected) {
                            composerImpl.startReplaceGroup(1736259609);
                            IconComposables.icon(PainterResources_androidKt.painterResource(R.drawable.ic_lucide_check, composerImpl, 0),
                                    null, SizeModifiers.sized(modifierBase, 20.0F), markColor, composerImpl, 432, 0);
                            composerImpl.endReplaceGroup();
                        } else if (mode == 0) {
                            // The automatic mode is marked with a letter instead of a check
                            composerImpl.startReplaceGroup(1736266699);
                            TextComposables.text("A", null,
                                    ThemeColors.onSurface(composerImpl, 0), 0L,
                                    null, null, 0L, null, 0L, 0, false, 0, 0,
                                    MiuixTheme.INSTANCE.getTextStyles(composerImpl, 0).getMain(),
                                    composerImpl, 6, 0, 131066);
                            composerImpl.endReplaceGroup();
                        } else {
                            composerImpl.startReplaceGroup(-2010184169);
                            composerImpl.endReplaceGroup();
                        }
                        composerImpl.endNode();
                        // The swatch name is drawn under it in caption style with the content
                        // colour.
                        String name = StringResources_androidKt.stringResource(nameRes, composerImpl, 0);
                        TextStyle nameStyle = MiuixTheme.INSTANCE.getTextStyles(composerImpl, 0)
                                .getBody2();
                        TextComposables.text(name, null,
                                ThemeColors.onSurface(composerImpl, 0), 0L, null,
                                null, 0L, 3, 0L, 0, false, 0, 0, nameStyle, composerImpl, 0, 0,
                                130042);
                        // Closes the cell column node.
                        composerImpl.endNode();
                        dirty = savedDirty;
                    }
                    // Closes the per-row group and then the row node.
                    composerImpl.endReplaceGroup();
                    composerImpl.endNode();
                }
                // Closes the rows group, the grid column node and the grid replace group.
                composerImpl.endReplaceGroup();
                composerImpl.endNode();
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(689797002);
                composerImpl.endReplaceGroup();
            }
            // Closes the outer column node.
            composerImpl.endNode();
        } else {
            composerImpl.skipToGroupEnd();
            // On a skipped pass the caller's raw argument is handed to the restart lambda.
            // defaultMask then reapplies the default on the next run.
            summary = summaryRes;
        }
        // finishRestartGroup may return null. When a scope exists, it is given a
        // PreferenceRestartLambda that holds this call's arguments, so the scope can run the
        // function again.
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new PreferenceRestartLambda(selected, labelRes, summary, onSelected, changed,
                    defaultMask, (byte) 1));
        }
    }

    /**
     * A newly created state starts as false, so the row begins collapsed.
     */
    private static final MutableState IconColorPreference$lambda$0$0() {
        return SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
    }

    /**
     * The stored value is cast to Boolean and unboxed, so a non-Boolean value would throw
     * ClassCastException.
     */
    private static final boolean IconColorPreference$lambda$1(MutableState expanded) {
        return (Boolean) expanded.getValue();
    }

    private static final void IconColorPreference$lambda$2(MutableState expanded, boolean value) {
        expanded.setValue(value);
    }

    /**
     * Sets the content description to the two strings joined by a comma and a space. For example,
     * "X" and "Y" give "X, Y".
     */
    private static final Unit IconColorPreference$lambda$5$0$0(String colorName, String expansionState,
            SemanticsPropertyReceiver receiver) {
        receiver.getClass();
        String description = colorName + ", " + expansionState;
        SemanticsPropertiesKt.setContentDescription(receiver, description);
        return Unit.INSTANCE;
    }

    /**
     * Flips the expanded flag by writing back the negation of its current value.
     */
    private static final Unit IconColorPreference$lambda$5$1$0(MutableState expanded) {
        IconColorPreference$lambda$2(expanded, !IconColorPreference$lambda$1(expanded));
        return Unit.INSTANCE;
    }

    /**
     * A tap on the swatch that was already selected does nothing. Otherwise onSelected receives
     * the swatch's mode.
     */
    private static final Unit IconColorPreference$lambda$5$3$0$0$0$1$0(boolean wasSelected,
            Function1 onSelected, int mode) {
        if (!wasSelected) {
            onSelected.invoke(mode);
        }
        return Unit.INSTANCE;
    }

    /**
     * Re-runs the composable with the same arguments. OR-ing 1 into changed sets bit 0 before the
     * flags are refreshed, which feeds dirty & 1 into shouldRun.
     */
    private static final Unit IconColorPreference$lambda$6(int selected, int labelRes, Integer summaryRes,
            Function1 onSelected, int changed, int defaultMask, Composer composer, int force) {
        IconColorPreference(selected, labelRes, summaryRes, onSelected, composer,
                RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaultMask);
        return Unit.INSTANCE;
    }

    /**
     * Public entry that flips the expanded flag through the private toggle helper.
     */
    public static Unit toggleExpanded(MutableState expanded) {
        return IconColorPreference$lambda$5$1$0(expanded);
    }

    /**
     * Public entry for the restart path. It forwards every argument to the private restart helper.
     */
    public static Unit restartGroup(int selected, int labelRes, Integer summaryRes, Function1 onSelected,
            int changed, int defaultMask, Composer composer, int force) {
        return IconColorPreference$lambda$6(selected, labelRes, summaryRes, onSelected, changed, defaultMask, composer,
                force);
    }

    /**
     * Public entry that builds the initial, collapsed expanded state.
     */
    public static MutableState createExpandedState() {
        return IconColorPreference$lambda$0$0();
    }

    /**
     * Public entry that applies the comma-joined content description to a semantics receiver.
     */
    public static Unit describeSemantics(String colorName, String expansionState,
            SemanticsPropertyReceiver receiver) {
        return IconColorPreference$lambda$5$0$0(colorName, expansionState, receiver);
    }
}
