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

import io.github.bralefen.honorduo.R;
import io.github.bralefen.honorduo.ui.render.StatusIconPalette;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.Action;
import unnamed.ActiveComposer;
import unnamed.Arrangements;
import unnamed.BoxLayouts;
import unnamed.BoxPolicy;
import unnamed.ClickableModifiers;
import unnamed.CollectionUtils;
import unnamed.Color;
import unnamed.ColorUtils;
import unnamed.ColumnArrangement;
import unnamed.ColumnLayouts;
import unnamed.ColumnPolicy;
import unnamed.CommonHelpers;
import unnamed.Composer;
import unnamed.ComposerSentinels;
import unnamed.DescriptionLambda;
import unnamed.EmptyMarker;
import unnamed.FactoryLambda;
import unnamed.GridCacheKey;
import unnamed.HorizontalAlignment;
import unnamed.IconComposables;
import unnamed.IconPainter;
import unnamed.LocalKey;
import unnamed.LocalsMap;
import unnamed.ModifierCompanion;
import unnamed.ModifierDecorations;
import unnamed.ModifierExtensions;
import unnamed.MutableState;
import unnamed.NodeFactories;
import unnamed.NodeSetter;
import unnamed.NodeUpdates;
import unnamed.PreferenceRestartLambda;
import unnamed.PropertyRef;
import unnamed.RecomposeScope;
import unnamed.ResourceLoaders;
import unnamed.RoleSpec;
import unnamed.RowLayouts;
import unnamed.RowPolicy;
import unnamed.RuntimeHelpers;
import unnamed.SemanticsKey;
import unnamed.SemanticsKeys;
import unnamed.SemanticsLambda;
import unnamed.SemanticsModifiers;
import unnamed.SemanticsPropertyReceiver;
import unnamed.SemanticsSetters;
import unnamed.Shapes;
import unnamed.SizeModifiers;
import unnamed.SpacedArrangement;
import unnamed.SpacingAlignment;
import unnamed.StateFactory;
import unnamed.StateLambda;
import unnamed.TextAlignSpec;
import unnamed.TextComposables;
import unnamed.TextStyleSpec;
import unnamed.ThemeColors;
import unnamed.ThemeLocals;
import unnamed.TypeScale;
import unnamed.TypographyLocals;
import unnamed.UiDefaults;
import unnamed.UiModifier;
import unnamed.UiNodes;
import unnamed.UnitValue;
import unnamed.Updaters;
import unnamed.VerticalAlignment;
import unnamed.ViewGroupPredicate;
import unnamed.WeightModifier;

public final class IconColorPreferenceKt {

    // Pairs of (color mode, label resource)
    private static final List<GridCacheKey> IconColors = CommonHelpers.listOfArray(new GridCacheKey[]{
        new GridCacheKey(0, R.string.wifi_color_auto),
        new GridCacheKey(2, R.string.wifi_color_blue),
        new GridCacheKey(5, R.string.wifi_color_sky_blue),
        new GridCacheKey(3, R.string.wifi_color_green),
        new GridCacheKey(4, R.string.wifi_color_pink),
        new GridCacheKey(6, R.string.icon_color_yellow),
        new GridCacheKey(7, R.string.icon_color_orange),
        new GridCacheKey(8, R.string.icon_color_red)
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
        ViewGroupPredicate onSelected,
        Composer composer,
        int changed,
        int defaultMask
    ) {
        // These setters are fetched once and reused for every layout node below. Each node applies
        // them in the same order: measure policy, locals, key hash, then modifier.
        NodeSetter setModifier = UiDefaults.SET_MODIFIER;
        NodeSetter setKeyHash = UiDefaults.SET_KEY_HASH;
        NodeSetter setLocals = UiDefaults.SET_LOCALS;
        NodeSetter setMeasurePolicy = UiDefaults.SET_MEASURE_POLICY;
        // Calling getClass on a null callback throws NullPointerException before any group is
        // opened.
        onSelected.getClass();
        ActiveComposer composerImpl = (ActiveComposer) composer;
        // This key must be balanced by finishRestartGroup at the end of the method, and every
        // group or node opened in between is closed by an endGroup.
        composerImpl.beginRestartGroup(-1994380370);
        // Bit flags recording which parameters changed since the last composition
        int dirty;
        // Each parameter owns a pair of bits: selected uses mask 6, labelRes 0x30, summaryRes
        // 0x180 and onSelected 0xc00. The lower bit means unchanged and the higher bit means
        // changed. A pair the caller already filled is kept as given. For example, with changed =
        // 0 and a new selected value, dirty becomes 4.
        if ((changed & 6) == 0) {
            dirty = (composerImpl.changedInt(selected) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.changedInt(labelRes) ? 32 : 16;
        }
        int summaryDefault = defaultMask & 4;
        // A defaulted summary sets both bits of its pair, so neither the argument nor its stored
        // value is compared.
        if (summaryDefault != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= composerImpl.changedObject(summaryRes) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composerImpl.changedInstance(onSelected) ? 2048 : 1024;
        }
        Integer summary;
        // The second argument is false only when dirty & 0x493 equals 1170 (2|16|128|1024). That
        // happens when bit 0 is clear and every pair holds its unchanged bit. Any changed
        // parameter, or bit 0 set by a restart, makes it true.
        if (composerImpl.shouldRun(dirty & 1, (dirty & 0x493) != 1170)) {
            if (summaryDefault != 0) {
                summary = null;
            } else {
                summary = summaryRes;
            }
            // The saved state is keyed by labelRes, so a row with a different label starts from a
            // fresh state. The factory is stored in the next remembered slot and is built only
            // when that slot is still empty.
            Object[] saveKeys = {labelRes};
            Object stateFactory = composerImpl.nextRemembered();
            EmptyMarker empty = ComposerSentinels.EMPTY;
            if (stateFactory == empty) {
                stateFactory = new FactoryLambda((byte) 1);
                composerImpl.storeRemembered(stateFactory);
            }
            MutableState expanded = (MutableState) RuntimeHelpers.rememberSaved(saveKeys, (Action) stateFactory,
                    composerImpl);
            // A linear search stops at the first entry whose mode equals selected, and candidate
            // is null when the loop runs out. For example, selected = 5 stops at the third entry.
            Iterator<GridCacheKey> iterator = IconColors.iterator();
            Object candidate;
            do {
                if (!iterator.hasNext()) {
                    candidate = null;
                    break;
                }
                candidate = iterator.next();
            } while (((Number) ((GridCacheKey) candidate).first).intValue() != selected);
            GridCacheKey match = (GridCacheKey) candidate;
            // Fall back to the first entry when the selected mode is unknown
            GridCacheKey current = match == null ? (GridCacheKey) CollectionUtils.firstOf(IconColors) : match;
            // A preset int is turned into a colour through ColorUtils.fromArgb. A null preset
            // leaves currentPresetColor null, and the accent branch below is taken.
            Number currentPreset = StatusIconPalette.INSTANCE.presetColor(((Number) current.first).intValue());
            Color currentPresetColor;
            if (currentPreset != null) {
                long argb = ColorUtils.fromArgb(currentPreset.intValue());
                currentPresetColor = new Color(argb);
            } else {
                currentPresetColor = null;
            }
            long currentColor;
            if (currentPresetColor == null) {
                // The two branches use different replace-group keys. The preset branch opens an
                // empty group, so the slot layout stays the same shape whichever branch is taken.
                composerImpl.beginReplaceGroup(-1044109406);
                currentColor = ((ThemeColors) composerImpl.readLocal(ThemeLocals.LOCAL_COLORS)).accent();
                composerImpl.endGroup(false);
            } else {
                composerImpl.beginReplaceGroup(-1044112506);
                composerImpl.endGroup(false);
                currentColor = currentPresetColor.value;
            }
            // Both strings feed the header's content description, and expansionState follows the
            // current value of the expanded flag.
            String colorName = ResourceLoaders.loadString(((Number) current.second).intValue(), composerImpl);
            String expansionState = ResourceLoaders.loadString(IconColorPreference$lambda$1(expanded)
                    ? R.string.icon_colors_expanded
                    : R.string.icon_colors_collapsed, composerImpl);
            ModifierCompanion modifierBase = ModifierCompanion.INSTANCE;
            UiModifier outerModifier = SizeModifiers.fillWidth(modifierBase, 1.0F);
            ColumnArrangement top = Arrangements.TOP;
            HorizontalAlignment start = UiDefaults.ALIGN_START;
            // The outer column holds the header row and, while expanded, the swatch grid. It fills
            // the width, stacks from the top and aligns children to the start.
            ColumnPolicy outerPolicy = ColumnLayouts.columnPolicy(top, start, composerImpl, 0);
            int outerHash = Long.hashCode(composerImpl.keyHash);
            LocalsMap outerLocals = composerImpl.localsMap();
            UiModifier outerMaterialized = CommonHelpers.materialize(composerImpl, outerModifier);
            UiNodes.COMPANION.getClass();
            // On the first pass a node is created with the shared factory. Later passes reuse the
            // existing node, and the four setters then update it. The node is closed by the final
            // endGroup(true) of the body.
            composerImpl.beginReusableNode();
            boolean inserting = composerImpl.inserting;
            FactoryLambda nodeFactory = NodeFactories.NODE_FACTORY;
            if (inserting) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.reuseNode();
            }
            Updaters.applySetter(composerImpl, setMeasurePolicy, outerPolicy);
            Updaters.applySetter(composerImpl, setLocals, outerLocals);
            NodeUpdates.applyKeyHash(outerHash, composerImpl, setKeyHash, composerImpl);
            Updaters.applySetter(composerImpl, setModifier, outerMaterialized);
            // The header fills the width and is at least 48 units tall.
            UiModifier headerBase = SizeModifiers.minSize(SizeModifiers.fillWidth(modifierBase, 1.0F), 48.0F, 0.0F, 2);
            // The non-short-circuit | makes both changedObject calls run on every pass, whichever
            // string changed.
            boolean descriptionChanged = composerImpl.changedObject(colorName)
                    | composerImpl.changedObject(expansionState);
            Object describe = composerImpl.nextRemembered();
            // The description callback is rebuilt whenever either string changed, or when the slot
            // is still empty, so the spoken text never lags the state.
            if (descriptionChanged || describe == empty) {
                describe = new DescriptionLambda(colorName, expansionState, (byte) 0);
                composerImpl.storeRemembered(describe);
            }
            UiModifier described = SemanticsModifiers.withSemantics(headerBase, (ViewGroupPredicate) describe);
            RoleSpec buttonRole = new RoleSpec(0);
            // The toggle callback is rebuilt only if the state object itself changes. Flipping the
            // boolean does not require a new callback.
            boolean stateChanged = composerImpl.changedObject(expanded);
            Object toggle = composerImpl.nextRemembered();
            if (stateChanged || toggle == empty) {
                toggle = new StateLambda(expanded, (byte) 22);
                composerImpl.storeRemembered(toggle);
            }
            // The click area comes from clickableOf, wrapped in the settings margin padding. Each
            // click runs the remembered toggle.
            UiModifier headerModifier = ModifierDecorations.padAll(
                    ClickableModifiers.clickableOf(described, false, null, buttonRole, null, (Action) toggle, 11),
                    PreferenceControlsKt.getSettingsItemMargin(composerImpl, 0));
            VerticalAlignment centerVertically = UiDefaults.ALIGN_CENTER_VERTICALLY;
            // The header row spaces its children 8 units apart and centres them vertically: the
            // text column, then the colour dot, then the chevron.
            RowPolicy headerPolicy = RowLayouts.rowPolicy(new SpacedArrangement(8.0F, new SpacingAlignment((byte) 0)),
                    centerVertically, composerImpl, 54);
            int headerHash = Long.hashCode(composerImpl.keyHash);
            LocalsMap headerLocals = composerImpl.localsMap();
            UiModifier headerMaterialized = CommonHelpers.materialize(composerImpl, headerModifier);
            composerImpl.beginReusableNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.reuseNode();
            }
            Updaters.applySetter(composerImpl, setMeasurePolicy, headerPolicy);
            Updaters.applySetter(composerImpl, setLocals, headerLocals);
            NodeUpdates.applyKeyHash(headerHash, composerImpl, setKeyHash, composerImpl);
            Updaters.applySetter(composerImpl, setModifier, headerMaterialized);
            // Weight 1 makes the text column take whatever width the dot and the chevron leave.
            WeightModifier textWeight = new WeightModifier(true, 1.0F);
            ColumnPolicy textPolicy = ColumnLayouts.columnPolicy(
                    new SpacedArrangement(4.0F, new SpacingAlignment((byte) 0)), start, composerImpl, 6);
            int textHash = Long.hashCode(composerImpl.keyHash);
            LocalsMap textLocals = composerImpl.localsMap();
            UiModifier textMaterialized = CommonHelpers.materialize(composerImpl, textWeight);
            composerImpl.beginReusableNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.reuseNode();
            }
            Updaters.applySetter(composerImpl, setMeasurePolicy, textPolicy);
            Updaters.applySetter(composerImpl, setLocals, textLocals);
            NodeUpdates.applyKeyHash(textHash, composerImpl, setKeyHash, composerImpl);
            Updaters.applySetter(composerImpl, setModifier, textMaterialized);
            String label = ResourceLoaders.loadString(labelRes, composerImpl);
            LocalKey typeScaleKey = TypographyLocals.LOCAL_TYPE_SCALE;
            TextComposables.text(label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    ((TypeScale) composerImpl.readLocal(typeScaleKey)).bodyStyle(), composerImpl, 0, 0, 131070);
            // The summary caption, in muted colour, is emitted only when a summary is present. The
            // empty group with a different key keeps the slots aligned when it is absent.
            if (summary != null) {
                composerImpl.beginReplaceGroup(364503058);
                String summaryText = ResourceLoaders.loadString(summary, composerImpl);
                TextStyleSpec summaryStyle = ((TypeScale) composerImpl.readLocal(typeScaleKey)).captionStyle();
                TextComposables.text(summaryText, null,
                        ((ThemeColors) composerImpl.readLocal(ThemeLocals.LOCAL_COLORS)).mutedContent(), 0L, null,
                        null, 0L, null, 0L, 0, false, 0, 0, summaryStyle, composerImpl, 0, 0, 131066);
                composerImpl.endGroup(false);
            } else {
                composerImpl.beginReplaceGroup(364643364);
                composerImpl.endGroup(false);
            }
            // Closes the text column node.
            composerImpl.endGroup(true);
            // The colour dot is a 24-unit circle filled with the resolved current colour.
            BoxLayouts.box(ModifierDecorations.withBackground(SizeModifiers.sized(modifierBase, 24.0F), currentColor,
                    Shapes.CIRCLE), composerImpl, 0);
            IconPainter chevron = ResourceLoaders.loadPainter(composerImpl, R.drawable.ic_lucide_chevron_down);
            UiModifier chevronSize = SizeModifiers.sized(modifierBase, 20.0F);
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
                            ? ModifierExtensions.graphicsLayerOf(chevronSize, 0.0F, 0.0F, rotation, null, false, 1048319)
                            : chevronSize,
                    ((ThemeColors) composerImpl.readLocal(ThemeLocals.LOCAL_COLORS)).mutedContent(), composerImpl, 48,
                    0);
            // Closes the header row node.
            composerImpl.endGroup(true);
            // The grid is emitted only while expanded. When collapsed, an empty group with its own
            // key keeps the slot layout balanced.
            if (IconColorPreference$lambda$1(expanded)) {
                composerImpl.beginReplaceGroup(687858665);
                // The grid column is padded by the settings margin and carries the semantics from
                // SemanticsLambda.
                UiModifier gridModifier = SemanticsModifiers.withSemantics(
                        ModifierDecorations.padAll(modifierBase,
                                PreferenceControlsKt.getSettingsItemMargin(composerImpl, 0)),
                        new SemanticsLambda((byte) 20));
                ColumnPolicy gridPolicy = ColumnLayouts.columnPolicy(
                        new SpacedArrangement(4.0F, new SpacingAlignment((byte) 0)), start, composerImpl, 6);
                int gridHash = Long.hashCode(composerImpl.keyHash);
                LocalsMap gridLocals = composerImpl.localsMap();
                UiModifier gridMaterialized = CommonHelpers.materialize(composerImpl, gridModifier);
                composerImpl.beginReusableNode();
                if (composerImpl.inserting) {
                    composerImpl.createNode(nodeFactory);
                } else {
                    composerImpl.reuseNode();
                }
                Updaters.applySetter(composerImpl, setMeasurePolicy, gridPolicy);
                Updaters.applySetter(composerImpl, setLocals, gridLocals);
                NodeUpdates.applyKeyHash(gridHash, composerImpl, setKeyHash, composerImpl);
                Updaters.applySetter(composerImpl, setModifier, gridMaterialized);
                composerImpl.beginReplaceGroup(-1685450391);
                // Lay the swatches out four per row
                ArrayList rows = CollectionUtils.chunkedInto(IconColors, 4);
                // The eight entries give two rows of four.
                int rowCount = rows.size();
                int rowIndex = 0;
                while (rowIndex < rowCount) {
                    Object row = rows.get(rowIndex);
                    rowIndex++;
                    // Each row is a full-width horizontal node whose cells are spaced 8 units
                    // apart and aligned to the top.
                    Iterable rowEntries = (List) row;
                    UiModifier rowModifier = SizeModifiers.fillWidth(modifierBase, 1.0F);
                    RowPolicy rowPolicy = RowLayouts.rowPolicy(
                            new SpacedArrangement(8.0F, new SpacingAlignment((byte) 0)), UiDefaults.ALIGN_TOP,
                            composerImpl, 6);
                    int rowHash = Long.hashCode(composerImpl.keyHash);
                    LocalsMap rowLocals = composerImpl.localsMap();
                    UiModifier rowMaterialized = CommonHelpers.materialize(composerImpl, rowModifier);
                    UiNodes.COMPANION.getClass();
                    composerImpl.beginReusableNode();
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeFactory);
                    } else {
                        composerImpl.reuseNode();
                    }
                    Updaters.applySetter(composerImpl, setMeasurePolicy, rowPolicy);
                    Updaters.applySetter(composerImpl, setLocals, rowLocals);
                    NodeUpdates.applyKeyHash(rowHash, composerImpl, setKeyHash, composerImpl);
                    Updaters.applySetter(composerImpl, setModifier, rowMaterialized);
                    composerImpl.beginReplaceGroup(-212194642);
                    for (GridCacheKey entry : (Iterable<GridCacheKey>) rowEntries) {
                        int mode = ((Number) entry.first).intValue();
                        int nameRes = ((Number) entry.second).intValue();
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
                        Color presetColor;
                        if (preset != null) {
                            long argb = ColorUtils.fromArgb(preset.intValue());
                            presetColor = new Color(argb);
                        } else {
                            presetColor = null;
                        }
                        long swatchColor;
                        if (presetColor == null) {
                            composerImpl.beginReplaceGroup(-1890366661);
                            swatchColor = ((ThemeColors) composerImpl.readLocal(ThemeLocals.LOCAL_COLORS)).accent();
                            composerImpl.endGroup(false);
                        } else {
                            composerImpl.beginReplaceGroup(-1890370195);
                            composerImpl.endGroup(false);
                            swatchColor = presetColor.value;
                        }
                        // Dark check mark on light swatches, light one on dark swatches
                        long markColor = ColorUtils.luminanceOf(swatchColor) > 0.179F ? Color.DARK : Color.LIGHT;
                        WeightModifier cellWeight = new WeightModifier(true, 1.0F);
                        RoleSpec radioRole = new RoleSpec(3);
                        int savedDirty;
                        // The click callback is rebuilt when isSelected changes, when the
                        // onSelected pair equals 2048 (its changed bit), or when mode changes. The
                        // | operator keeps all three checks running. dirty is stashed in
                        // savedDirty and restored after each cell.
                        boolean clickChanged = composerImpl.changedBoolean(isSelected)
                                | ((savedDirty = dirty) & 0x1c00) == 2048 | composerImpl.changedInt(mode);
                        Object onClick = composerImpl.nextRemembered();
                        if (clickChanged || onClick == empty) {
                            // Capturing wasSelected lets the callback skip onSelected when the
                            // user taps the swatch that is already current.
                            boolean wasSelected = isSelected;
                            onClick = (Action) () -> IconColorPreference$lambda$5$3$0$0$0$1$0(wasSelected, onSelected,
                                    mode);
                            composerImpl.storeRemembered(onClick);
                        }
                        // Each cell takes an equal share of the row through weight 1 and is a
                        // selectable item tied to isSelected and the remembered callback.
                        UiModifier cellModifier = ModifierDecorations.padSymmetric(
                                ModifierExtensions.selectableOf(cellWeight, isSelected, false, radioRole,
                                        (Action) onClick, 10),
                                0.0F, 8.0F, 1);
                        HorizontalAlignment centerHorizontally = UiDefaults.ALIGN_CENTER_HORIZONTALLY;
                        // The cell column centres the swatch above its name, with 4 units between
                        // them.
                        ColumnPolicy cellPolicy = ColumnLayouts.columnPolicy(
                                new SpacedArrangement(4.0F, new SpacingAlignment((byte) 0)), centerHorizontally,
                                composerImpl, 54);
                        int cellHash = Long.hashCode(composerImpl.keyHash);
                        LocalsMap cellLocals = composerImpl.localsMap();
                        UiModifier cellMaterialized = CommonHelpers.materialize(composerImpl, cellModifier);
                        UiNodes.COMPANION.getClass();
                        composerImpl.beginReusableNode();
                        if (composerImpl.inserting) {
                            composerImpl.createNode(nodeFactory);
                        } else {
                            composerImpl.reuseNode();
                        }
                        Updaters.applySetter(composerImpl, setMeasurePolicy, cellPolicy);
                        Updaters.applySetter(composerImpl, setLocals, cellLocals);
                        NodeUpdates.applyKeyHash(cellHash, composerImpl, setKeyHash, composerImpl);
                        Updaters.applySetter(composerImpl, setModifier, cellMaterialized);
                        // The swatch is a 32-unit circle, and its box centres whatever mark is
                        // drawn inside it.
                        UiModifier swatchModifier = ModifierDecorations.withBackground(
                                SizeModifiers.sized(modifierBase, 32.0F), swatchColor, Shapes.CIRCLE);
                        BoxPolicy swatchPolicy = BoxLayouts.boxPolicy(UiDefaults.ALIGN_CENTER, false);
                        int swatchHash = Long.hashCode(composerImpl.keyHash);
                        LocalsMap swatchLocals = composerImpl.localsMap();
                        UiModifier swatchMaterialized = CommonHelpers.materialize(composerImpl, swatchModifier);
                        composerImpl.beginReusableNode();
                        if (composerImpl.inserting) {
                            composerImpl.createNode(nodeFactory);
                        } else {
                            composerImpl.reuseNode();
                        }
                        Updaters.applySetter(composerImpl, setMeasurePolicy, swatchPolicy);
                        Updaters.applySetter(composerImpl, setLocals, swatchLocals);
                        NodeUpdates.applyKeyHash(swatchHash, composerImpl, setKeyHash, composerImpl);
                        Updaters.applySetter(composerImpl, setModifier, swatchMaterialized);
                        // Three cases use three group keys. A selected swatch shows a check mark
                        // in the luminance-chosen mark colour. An unselected mode-0 swatch shows a
                        // letter. Any other swatch shows nothing.
                        if (isSelected) {
                            composerImpl.beginReplaceGroup(1736259609);
                            IconComposables.icon(ResourceLoaders.loadPainter(composerImpl, R.drawable.ic_lucide_check),
                                    null, SizeModifiers.sized(modifierBase, 20.0F), markColor, composerImpl, 432, 0);
                            composerImpl.endGroup(false);
                        } else if (mode == 0) {
                            // The automatic mode is marked with a letter instead of a check
                            composerImpl.beginReplaceGroup(1736266699);
                            TextComposables.text("A", null,
                                    ((ThemeColors) composerImpl.readLocal(ThemeLocals.LOCAL_COLORS)).content(), 0L,
                                    null, null, 0L, null, 0L, 0, false, 0, 0,
                                    ((TypeScale) composerImpl.readLocal(TypographyLocals.LOCAL_TYPE_SCALE)).bodyStyle(),
                                    composerImpl, 6, 0, 131066);
                            composerImpl.endGroup(false);
                        } else {
                            composerImpl.beginReplaceGroup(-2010184169);
                            composerImpl.endGroup(false);
                        }
                        composerImpl.endGroup(true);
                        // The swatch name is drawn under it in caption style with the content
                        // colour.
                        String name = ResourceLoaders.loadString(nameRes, composerImpl);
                        TextStyleSpec nameStyle = ((TypeScale) composerImpl.readLocal(TypographyLocals.LOCAL_TYPE_SCALE))
                                .captionStyle();
                        TextComposables.text(name, null,
                                ((ThemeColors) composerImpl.readLocal(ThemeLocals.LOCAL_COLORS)).content(), 0L, null,
                                null, 0L, new TextAlignSpec(3), 0L, 0, false, 0, 0, nameStyle, composerImpl, 0, 0,
                                130042);
                        // Closes the cell column node.
                        composerImpl.endGroup(true);
                        dirty = savedDirty;
                    }
                    // Closes the per-row group and then the row node.
                    composerImpl.endGroup(false);
                    composerImpl.endGroup(true);
                }
                // Closes the rows group, the grid column node and the grid replace group.
                composerImpl.endGroup(false);
                composerImpl.endGroup(true);
                composerImpl.endGroup(false);
            } else {
                composerImpl.beginReplaceGroup(689797002);
                composerImpl.endGroup(false);
            }
            // Closes the outer column node.
            composerImpl.endGroup(true);
        } else {
            composerImpl.skipToEnd();
            // On a skipped pass the caller's raw argument is handed to the restart lambda.
            // defaultMask then reapplies the default on the next run.
            summary = summaryRes;
        }
        // finishRestartGroup may return null. When a scope exists, it is given a
        // PreferenceRestartLambda that holds this call's arguments, so the scope can run the
        // function again.
        RecomposeScope scope = composerImpl.finishRestartGroup();
        if (scope != null) {
            scope.updateBlock = new PreferenceRestartLambda(selected, labelRes, summary, onSelected, changed,
                    defaultMask, (byte) 1);
        }
    }

    /**
     * A newly created state starts as false, so the row begins collapsed.
     */
    private static final MutableState IconColorPreference$lambda$0$0() {
        return StateFactory.newMutableState(Boolean.FALSE);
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
    private static final UnitValue IconColorPreference$lambda$5$0$0(String colorName, String expansionState,
            SemanticsPropertyReceiver receiver) {
        receiver.getClass();
        String description = colorName + ", " + expansionState;
        PropertyRef[] properties = SemanticsSetters.PROPERTIES;
        SemanticsKey key = SemanticsKeys.CONTENT_DESCRIPTION;
        PropertyRef property = SemanticsSetters.PROPERTIES[0];
        key.getClass();
        receiver.set(key, description);
        return UnitValue.instance;
    }

    /**
     * Flips the expanded flag by writing back the negation of its current value.
     */
    private static final UnitValue IconColorPreference$lambda$5$1$0(MutableState expanded) {
        IconColorPreference$lambda$2(expanded, !IconColorPreference$lambda$1(expanded));
        return UnitValue.instance;
    }

    /**
     * A tap on the swatch that was already selected does nothing. Otherwise onSelected receives
     * the swatch's mode.
     */
    private static final UnitValue IconColorPreference$lambda$5$3$0$0$0$1$0(boolean wasSelected,
            ViewGroupPredicate onSelected, int mode) {
        if (!wasSelected) {
            onSelected.invoke(mode);
        }
        return UnitValue.instance;
    }

    /**
     * Re-runs the composable with the same arguments. OR-ing 1 into changed sets bit 0 before the
     * flags are refreshed, which feeds dirty & 1 into shouldRun.
     */
    private static final UnitValue IconColorPreference$lambda$6(int selected, int labelRes, Integer summaryRes,
            ViewGroupPredicate onSelected, int changed, int defaultMask, Composer composer, int force) {
        IconColorPreference(selected, labelRes, summaryRes, onSelected, composer,
                RuntimeHelpers.refreshChangedFlags(changed | 1), defaultMask);
        return UnitValue.instance;
    }

    /**
     * Public entry that flips the expanded flag through the private toggle helper.
     */
    public static UnitValue toggleExpanded(MutableState expanded) {
        return IconColorPreference$lambda$5$1$0(expanded);
    }

    /**
     * Public entry for the restart path. It forwards every argument to the private restart helper.
     */
    public static UnitValue restartGroup(int selected, int labelRes, Integer summaryRes, ViewGroupPredicate onSelected,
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
    public static UnitValue describeSemantics(String colorName, String expansionState,
            SemanticsPropertyReceiver receiver) {
        return IconColorPreference$lambda$5$0$0(colorName, expansionState, receiver);
    }
}
