/*
 * Builds a picker dialog that chooses which status-bar part occupies one icon zone.
 * ZonePickerDialog collects the candidate parts and this zone's ring array. It opens a dialog
 * whose scrollable content draws a "none" row and then one PickerRow per candidate. A candidate
 * already held by another zone's ring does not call onSelect directly: it stores a ZoneMove in a
 * remembered holder, which makes ZonePickerDialog show a second confirmation dialog. That dialog
 * either clears the holder or clears it and selects the part. The label helpers at the end map
 * parts and zones to string resources for both dialogs.
 */
package io.github.bralefen.honorduo.ui.dialog;

import io.github.bralefen.honorduo.R;
import io.github.bralefen.honorduo.model.ModuleSettings;
import io.github.bralefen.honorduo.model.StatusAppearance;
import io.github.bralefen.honorduo.ui.render.IconZones;

import java.util.Iterator;
import java.util.List;

import unnamed.Action;
import unnamed.ArrayUtils;
import unnamed.BiAction;
import unnamed.ButtonColorSet;
import unnamed.ButtonStyles;
import unnamed.ClearMoveAction;
import unnamed.ClickRole;
import unnamed.ClickableModifiers;
import unnamed.ClipModifiers;
import unnamed.ColorValue;
import unnamed.ColumnLayouts;
import unnamed.ColumnPolicy;
import unnamed.ComposeLambdas;
import unnamed.ComposerEmpty;
import unnamed.ComposerHandle;
import unnamed.ComposerState;
import unnamed.CompositionLocals;
import unnamed.ConfirmAction;
import unnamed.DensityScale;
import unnamed.EmptyMarker;
import unnamed.HorizontalAlign;
import unnamed.HorizontalArrangement;
import unnamed.IconImage;
import unnamed.IconViews;
import unnamed.LayoutConstants;
import unnamed.LayoutDefaults;
import unnamed.LocalsMap;
import unnamed.ModifierCompanion;
import unnamed.MoveDialogButtons;
import unnamed.MutableHolder;
import unnamed.NodeConstructor;
import unnamed.NodeFactories;
import unnamed.NodeHashes;
import unnamed.NodeSetter;
import unnamed.NodeUpdater;
import unnamed.PartAction;
import unnamed.ResourceLookup;
import unnamed.RestartScope;
import unnamed.RoundedShapes;
import unnamed.RowLayouts;
import unnamed.RowPolicy;
import unnamed.RowScopeValue;
import unnamed.RowWeights;
import unnamed.ScrollModifiers;
import unnamed.SelectNoneAction;
import unnamed.SelectedSemantics;
import unnamed.SemanticsModifiers;
import unnamed.SemanticsProps;
import unnamed.SemanticsReceiver;
import unnamed.SharedLambda;
import unnamed.SizeModifiers;
import unnamed.SpacedArrangement;
import unnamed.StateFactory;
import unnamed.TextStyleSpec;
import unnamed.TextViews;
import unnamed.Theme;
import unnamed.UiHelpers;
import unnamed.UiKit;
import unnamed.UiModifier;
import unnamed.UiNode;
import unnamed.UnitValue;
import unnamed.ValueAction;
import unnamed.VerticalAlign;
import unnamed.VerticalArrangement;
import unnamed.WeightSpec;
import unnamed.WindowInfo;
import unnamed.WindowInfoState;
import unnamed.ZoneClickAction;

/**
 * Holds stateless drawing functions plus public static bridges into the private lambda bodies; the
 * only shared state is the remembered move holder that the caller threads through as an argument.
 */
public final class ZonePickerDialogKt {
    /**
     * Draws one selectable row: a full-width rounded row with a highlighted background, a column
     * of title, optional hint and summary, and a trailing 18-size status icon. onLongClick is not
     * null-checked, so callers may pass null; title, summary and onClick must be non-null. The
     * changed and defaults flags tell the composer which arguments the caller already knows to be
     * unchanged, and which of inZone and elsewhere should fall back to false.
     */
    public static final void PickerRow(String title, String summary, boolean selected, boolean inZone,
            boolean elsewhere, boolean enabled, Action onClick, Action onLongClick, ComposerHandle composer,
            int changed, int defaults) {
        // dirty starts from the caller's flags; each parameter owns a 3-bit slot (title bits 1–2,
        // summary bits 4–5, selected bits 7–8, and so on), where the lower marker means unchanged
        // and the upper one means changed.
        int dirty = changed;
        // These getClass calls throw NullPointerException early when a required argument is null.
        title.getClass();
        summary.getClass();
        onClick.getClass();
        ComposerState state = (ComposerState) composer;
        state.startRestartGroup(-1248675441);
        // A slot the caller left at zero is filled by asking the composer. For example, a new
        // title string gives 4 in the title slot and an equal one gives 2.
        if ((changed & 6) == 0) {
            dirty = (state.changedObject(title) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= state.changedObject(summary) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= state.changedBoolean(selected) ? 256 : 128;
        }
        // Bit 8 of defaults means inZone was omitted. Its slot is then set to both bits (0xc00),
        // which the skip test reads as unchanged.
        int inZoneDefault = defaults & 8;
        if (inZoneDefault != 0) {
            dirty |= 0xc00;
        } else if ((changed & 0xc00) == 0) {
            dirty |= state.changedBoolean(inZone) ? 2048 : 1024;
        }
        int elsewhereDefault = defaults & 0x10;
        if (elsewhereDefault != 0) {
            dirty |= 0x6000;
        } else if ((changed & 0x6000) == 0) {
            dirty |= state.changedBoolean(elsewhere) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= state.changedBoolean(enabled) ? 131072 : 65536;
        }
        if ((0x180000 & changed) == 0) {
            dirty |= state.changedInstance(onClick) ? 1048576 : 524288;
        }
        if ((0xc00000 & changed) == 0) {
            dirty |= state.changedInstance(onLongClick) ? 8388608 : 4194304;
        }
        // The mask keeps bit 0 and the lower "unchanged" bit of all eight slots. It equals
        // 0x492492 only when bit 0 is clear and every slot reports unchanged, so only then is the
        // second argument false and the body may be skipped.
        if (state.shouldExecute(dirty & 1, (0x492493 & dirty) != 4793490)) {
            // Defaults are applied only when the body actually runs; a skipped pass keeps the
            // previously drawn content.
            if (inZoneDefault != 0) {
                inZone = false;
            }
            if (elsewhereDefault != 0) {
                elsewhere = false;
            }
            // The title colour starts from the enabled state and is replaced later by the
            // selected-content colour when the row is selected.
            long titleColor;
            if (enabled) {
                state.startReplaceGroup(-578059709);
                titleColor = Theme.colors(state).onSurface();
                state.end(false);
            } else {
                state.startReplaceGroup(-578005707);
                titleColor = Theme.colors(state).onSurfaceVariant();
                state.end(false);
            }
            ModifierCompanion modifier = ModifierCompanion.instance;
            UiModifier shaped = ClipModifiers.clip(SizeModifiers.fillMaxWidth(modifier, 1.0F),
                    RoundedShapes.rounded(10.0F));
            long background;
            // Background precedence is selected, then inZone, then elsewhere, then transparent.
            // The trailing icon below uses the same order. Every branch opens and closes its own
            // keyed group, including the empty transparent case, so each path leaves a group in
            // the same place.
            if (selected) {
                state.startReplaceGroup(-1681204545);
                background = ((ColorValue) Theme.colors(state).selectedContainer.getValue()).value;
                state.end(false);
            } else if (inZone) {
                state.startReplaceGroup(-1681202301);
                background = Theme.colors(state).inZoneContainer();
                state.end(false);
            } else if (elsewhere) {
                state.startReplaceGroup(-1681199841);
                background = Theme.colors(state).elsewhereContainer();
                state.end(false);
            } else {
                state.startReplaceGroup(-1681198214);
                state.end(false);
                background = ColorValue.TRANSPARENT;
            }
            // The clip comes before the background, so the highlight takes the 10-radius rounded
            // shape.
            UiModifier withBackground = UiKit.background(shaped, background, LayoutDefaults.rectangleShape);
            // Equals 1 only when the selected slot holds the "changed" marker 256. The remembered
            // semantics object is then rebuilt with the new value, and is otherwise reused across
            // passes.
            int selectedChanged = (dirty & 0x380) == 256 ? 1 : 0;
            Object semantics = state.rememberedValue();
            if (selectedChanged != 0 || semantics == ComposerEmpty.value) {
                semantics = new SelectedSemantics((byte) 20, selected);
                state.updateRememberedValue(semantics);
            }
            // Order matters: the semantics and click handling sit outside the padding, so the
            // whole padded area reacts to taps and long presses. When enabled is false the click
            // handling is given false, which the none row relies on.
            UiModifier rowModifier = UiKit.padding(
                    ClickableModifiers.combinedClickable(
                            SemanticsModifiers.semantics(withBackground, (ValueAction) semantics), enabled,
                            new ClickRole(3), onLongClick, onClick),
                    12.0F, 10.0F);
            VerticalAlign centerVertically = LayoutConstants.centerVertically;
            HorizontalArrangement start = LayoutDefaults.startArrangement;
            // Each layout node follows the same steps: get the measure policy, key hash, locals
            // and materialized modifier, then either create a node or reuse the existing one, and
            // set those four values. Every node opened here is later closed with end(true).
            RowPolicy rowPolicy = RowLayouts.rowMeasurePolicy(start, centerVertically, state, 48);
            int keyHash = Long.hashCode(state.compoundKeyHash);
            LocalsMap locals = state.currentLocals();
            UiModifier materialized = UiHelpers.materializeModifier(state, rowModifier);
            UiNode.companion.getClass();
            state.startReusableNode();
            boolean inserting = state.inserting;
            NodeConstructor constructor = NodeFactories.constructor;
            if (inserting) {
                state.createNode(constructor);
            } else {
                state.useNode();
            }
            NodeSetter setMeasurePolicy = LayoutConstants.setMeasurePolicy;
            NodeUpdater.set(state, setMeasurePolicy, rowPolicy);
            NodeSetter setLocals = LayoutConstants.setLocals;
            NodeUpdater.set(state, setLocals, locals);
            Integer keyHashValue = keyHash;
            NodeSetter setKeyHash = LayoutConstants.setKeyHash;
            NodeUpdater.set(state, setKeyHash, keyHashValue);
            NodeUpdater.finishUpdate(state);
            NodeSetter setModifier = LayoutConstants.setModifier;
            NodeUpdater.set(state, setModifier, materialized);
            // The inner column gets weight 1 in the row, so the text fills the space left after
            // the fixed-size icon.
            WeightSpec weight = new WeightSpec(true, 1.0F);
            ColumnPolicy columnPolicy = ColumnLayouts.columnMeasurePolicy(LayoutDefaults.topArrangement,
                    LayoutConstants.start, state, 0);
            int columnKeyHash = Long.hashCode(state.compoundKeyHash);
            LocalsMap columnLocals = state.currentLocals();
            UiModifier columnModifier = UiHelpers.materializeModifier(state, weight);
            state.startReusableNode();
            if (state.inserting) {
                state.createNode(constructor);
            } else {
                state.useNode();
            }
            NodeUpdater.set(state, setMeasurePolicy, columnPolicy);
            NodeUpdater.set(state, setLocals, columnLocals);
            NodeHashes.updateKeyHash(columnKeyHash, state, setKeyHash, state);
            NodeUpdater.set(state, setModifier, columnModifier);
            RowPolicy titleRowPolicy = RowLayouts.rowMeasurePolicy(start, centerVertically, state, 48);
            int titleRowKeyHash = Long.hashCode(state.compoundKeyHash);
            LocalsMap titleRowLocals = state.currentLocals();
            UiModifier titleRowModifier = UiHelpers.materializeModifier(state, modifier);
            state.startReusableNode();
            if (state.inserting) {
                state.createNode(constructor);
            } else {
                state.useNode();
            }
            NodeUpdater.set(state, setMeasurePolicy, titleRowPolicy);
            NodeUpdater.set(state, setLocals, titleRowLocals);
            NodeHashes.updateKeyHash(titleRowKeyHash, state, setKeyHash, state);
            NodeUpdater.set(state, setModifier, titleRowModifier);
            TextStyleSpec titleStyle = Theme.typography(state).titleStyle();
            // The replace group is opened in both branches and closed once after them, so the
            // colour override adds a group either way.
            if (selected) {
                state.startReplaceGroup(-836403613);
                titleColor = ((ColorValue) Theme.colors(state).selectedContent.getValue()).value;
            } else {
                state.startReplaceGroup(-836402856);
            }
            state.end(false);
            // dirty & 0xe forwards the title's own slot, so the text call can skip re-checking an
            // unchanged title.
            TextViews.text(title, null, titleColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, state,
                    dirty & 0xe, 0, 131066);
            // The in-zone hint is hidden on the selected row, while the elsewhere hint appears
            // whatever the selection. Both hints use the caption style, padded 8 from the title.
            if (inZone && !selected) {
                state.startReplaceGroup(-158583388);
                String hint = ResourceLookup.string(R.string.drawing_pick_in_zone, state);
                TextStyleSpec hintStyle = Theme.typography(state).captionStyle();
                long hintColor = Theme.colors(state).inZoneContent();
                TextViews.text(hint, UiKit.paddingSides(modifier, 8.0F, 0.0F, 0.0F, 0.0F, 14), hintColor, 0L, null,
                        null, 0L, null, 0L, 0, false, 0, 0, hintStyle, state, 48, 0, 131064);
                state.end(false);
            } else if (elsewhere) {
                state.startReplaceGroup(-158250510);
                String hint = ResourceLookup.string(R.string.drawing_pick_elsewhere, state);
                TextStyleSpec hintStyle = Theme.typography(state).captionStyle();
                long hintColor = Theme.colors(state).onSurfaceVariant();
                TextViews.text(hint, UiKit.paddingSides(modifier, 8.0F, 0.0F, 0.0F, 0.0F, 14), hintColor, 0L, null,
                        null, 0L, null, 0L, 0, false, 0, 0, hintStyle, state, 48, 0, 131064);
                state.end(false);
            } else {
                state.startReplaceGroup(-157926095);
                state.end(false);
            }
            // Closes the title row, so the summary below is drawn under the title rather than
            // beside it.
            state.end(true);
            TextStyleSpec summaryStyle = Theme.typography(state).captionStyle();
            // Shifting dirty right by 3 moves the summary slot into the first-slot position
            // expected by the text call.
            TextViews.text(summary, null, Theme.colors(state).onSurfaceVariant(), 0L, null, null, 0L, null, 0L, 0,
                    false, 0, 0, summaryStyle, state, dirty >> 3 & 0xe, 0, 131066);
            // Closes the weighted column; the icon that follows is placed in the outer row, after
            // the column.
            state.end(true);
            if (selected) {
                state.startReplaceGroup(1000850864);
                IconImage icon = ResourceLookup.painter(state, R.drawable.ic_lucide_check);
                long iconColor = ((ColorValue) Theme.colors(state).selectedContent.getValue()).value;
                IconViews.icon(icon, null, SizeModifiers.size(modifier, 18.0F), iconColor, state, 432, 0);
                state.end(false);
            } else if (inZone) {
                state.startReplaceGroup(1001134390);
                IconImage icon = ResourceLookup.painter(state, R.drawable.ic_lucide_circle_dot);
                long iconColor = Theme.colors(state).inZoneContent();
                IconViews.icon(icon, null, SizeModifiers.size(modifier, 18.0F), iconColor, state, 432, 0);
                state.end(false);
            } else if (elsewhere) {
                state.startReplaceGroup(1001415436);
                IconImage icon = ResourceLookup.painter(state, R.drawable.ic_lucide_lock);
                long iconColor = Theme.colors(state).onSurfaceVariant();
                IconViews.icon(icon, null, SizeModifiers.size(modifier, 18.0F), iconColor, state, 432, 0);
                state.end(false);
            } else {
                state.startReplaceGroup(1001681943);
                state.end(false);
            }
            // Closes the outer row node opened for the whole picker row.
            state.end(true);
        } else {
            state.skipToGroupEnd();
        }
        // A non-null scope means the composer may need to redraw this row later. The block
        // re-enters through restartPickerRow with the same arguments and the original changed and
        // defaults flags.
        RestartScope scope = state.endRestartGroup();
        if (scope != null) {
            boolean finalInZone = inZone;
            boolean finalElsewhere = elsewhere;
            scope.block = (nested, flags) -> restartPickerRow(title, summary, selected, finalInZone, finalElsewhere,
                    enabled, onClick, onLongClick, changed, defaults, (ComposerHandle) nested, (Integer) flags);
        }
    }

    /**
     * Marks the node as selected or not for accessibility, based on the row's selected argument.
     */
    private static final UnitValue PickerRow$lambda$0$0(boolean selected, SemanticsReceiver receiver) {
        receiver.getClass();
        SemanticsProps.setSelected(selected, receiver);
        return UnitValue.instance;
    }

    /**
     * Re-runs PickerRow for a restart. Setting bit 0 on the changed flags makes the skip test
     * fail, so the body always runs again.
     */
    private static final UnitValue PickerRow$lambda$2(String title, String summary, boolean selected, boolean inZone,
            boolean elsewhere, boolean enabled, Action onClick, Action onLongClick, int changed, int defaults,
            ComposerHandle composer, int force) {
        PickerRow(title, summary, selected, inZone, elsewhere, enabled, onClick, onLongClick, composer,
                ComposeLambdas.updateChangedFlags(changed | 1), defaults);
        return UnitValue.instance;
    }

    /**
     * Shows the picker for one zone and, above it, a move-confirmation dialog whenever the
     * remembered holder contains a ZoneMove. part is the zone's current occupant, or null for
     * none. onSelect receives the chosen part or null, and onAlternate receives a part after a
     * long press. onDismiss closes the picker.
     */
    public static final void ZonePickerDialog(IconZones.Zone zone, ModuleSettings settings, StatusAppearance appearance,
            int index, IconZones.Part part, ValueAction onSelect, ValueAction onAlternate, Action onDismiss,
            ComposerHandle composer, int changed) {
        // Uses the same 3-bit slot scheme as PickerRow. zone and index are compared as ints, and a
        // null part is compared as -1.
        int dirty = changed;
        zone.getClass();
        settings.getClass();
        appearance.getClass();
        onSelect.getClass();
        onAlternate.getClass();
        onDismiss.getClass();
        ComposerState state = (ComposerState) composer;
        state.startRestartGroup(-1390846910);
        if ((changed & 6) == 0) {
            dirty = (state.changedInt(zone.ordinal()) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            // When bit 0x40 of the settings slot is set, the object is compared by identity
            // (changedInstance) instead of by equality (changedObject). The same applies to
            // appearance with 0x200.
            dirty |= ((changed & 0x40) == 0 ? state.changedObject(settings) : state.changedInstance(settings)) ? 32
                    : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= ((changed & 0x200) == 0 ? state.changedObject(appearance) : state.changedInstance(appearance))
                    ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= state.changedInt(index) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= state.changedInt(part == null ? -1 : part.ordinal()) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= state.changedInstance(onSelect) ? 131072 : 65536;
        }
        if ((0x180000 & changed) == 0) {
            dirty |= state.changedInstance(onAlternate) ? 1048576 : 524288;
        }
        // dirtyAll is dirty plus the onDismiss slot. When the caller already supplied that slot,
        // no further comparison is made.
        int dirtyAll = (0xc00000 & changed) == 0 ? dirty | (state.changedInstance(onDismiss) ? 8388608 : 4194304)
                : dirty;
        boolean hasPlacement = true;
        if (state.shouldExecute(dirtyAll & 1, (dirtyAll & 0x492493) != 4793490)) {
            // The candidate list and this zone's ring array are read on every pass that runs and
            // are captured by the dialog content lambda below.
            List choices = IconZones.placementChoices(zone, settings, index);
            // ringZones holds the encoded parts already assigned to this zone. It is indexed by
            // zone ordinal, so appearance.ringZones must have one entry per Zone.
            int[] ringZones = appearance.ringZones[zone.ordinal()];
            // A null result for placing nothing in this zone disables the "none" row and changes
            // its summary text.
            if (IconZones.place(zone, null, settings, index) == null) {
                hasPlacement = false;
            }
            Object remembered = state.rememberedValue();
            EmptyMarker empty = ComposerEmpty.value;
            // The move holder is created once with a null value and kept across passes. Everything
            // else in this function reads and writes this same object.
            if (remembered == empty) {
                remembered = StateFactory.mutableStateOf(null);
                state.updateRememberedValue(remembered);
            }
            MutableHolder moveState = (MutableHolder) remembered;
            // The title formats the zone label and the current occupant's label. A null part gives
            // the "none" label.
            String title = ResourceLookup.format(R.string.drawing_pick_title,
                    new Object[]{ResourceLookup.string(zoneLabelRes(zone), state),
                            ResourceLookup.string(occupantLabelRes(part), state)}, state);
            boolean placementAvailable = hasPlacement;
            // The shift moves the onDismiss slot (bits 22–24) three places up to 0xe000000, so the
            // dialog call receives the caller's onDismiss flags in its own parameter slot.
            UiHelpers.dialog(true, null, title, 0L, null, 0L, 0L, false, onDismiss, 0L, 0L, false, false, 0.0F,
                    ComposeLambdas.composableLambda(1758538609,
                            (BiAction) (nested, flags) -> zonePickerContent(placementAvailable, part, onSelect,
                                    choices, ringZones, onAlternate, zone, appearance, moveState, onDismiss,
                                    (ComposerHandle) nested, (Integer) flags), state),
                    state, dirtyAll << 3 & 0xe000000 | 6, 130810);
            // Read after the picker is drawn, so when a move is pending the confirmation dialog is
            // composed on top of it.
            ZoneMove move = ZonePickerDialog$lambda$1(moveState);
            if (move == null) {
                state.startReplaceGroup(-1166753795);
                state.end(false);
            } else {
                state.startReplaceGroup(-1166753794);
                String moveTitle = ResourceLookup.string(R.string.drawing_move_title, state);
                String moveSummary = ResourceLookup.format(R.string.drawing_move_summary,
                        new Object[]{ResourceLookup.string(occupantLabelRes(move.getPart()), state),
                                ResourceLookup.string(zoneLabelRes(move.getFrom()), state)}, state);
                // Dismissing the confirmation only clears the holder; the picker stays open. This
                // action is remembered without keys because the holder it captures never changes.
                Object dismissMove = state.rememberedValue();
                if (dismissMove == empty) {
                    dismissMove = new ClearMoveAction(moveState, (byte) 4);
                    state.updateRememberedValue(dismissMove);
                }
                // The summary names the part and the zone it currently sits in (move.getFrom()),
                // and the buttons come from moveDialogButtons.
                UiHelpers.dialog(true, null, moveTitle, 0L, moveSummary, 0L, 0L, false, (Action) dismissMove, 0L, 0L,
                        false, false, 0.0F,
                        ComposeLambdas.composableLambda(679093505,
                                new MoveDialogButtons(onSelect, move, moveState, (byte) 12), state),
                        state, 100663302, 130794);
                state.end(false);
            }
        } else {
            state.skipToGroupEnd();
        }
        RestartScope scope = state.endRestartGroup();
        if (scope != null) {
            scope.block = (nested, flags) -> restartZonePickerDialog(zone, settings, appearance, index, part, onSelect,
                    onAlternate, onDismiss, changed, (ComposerHandle) nested, (Integer) flags);
        }
    }

    /**
     * Reads the pending move, or null when no confirmation is showing.
     */
    private static final ZoneMove ZonePickerDialog$lambda$1(MutableHolder moveState) {
        return (ZoneMove) moveState.getValue();
    }

    /**
     * Writing the holder is what opens the confirmation dialog, with a ZoneMove, or closes it,
     * with null.
     */
    private static final void ZonePickerDialog$lambda$2(MutableHolder moveState, ZoneMove move) {
        moveState.setValue(move);
    }

    /**
     * Draws the dialog body. A height-capped column holds a scrollable list (the "none" row, then
     * one row per candidate) and a bottom row with a single dismiss button.
     */
    private static final UnitValue ZonePickerDialog$lambda$3(boolean hasPlacement, IconZones.Part part,
            ValueAction onSelect, List choices, int[] ringZones, ValueAction onAlternate, IconZones.Zone zone,
            StatusAppearance appearance, MutableHolder moveState, Action onDismiss, ComposerHandle composer,
            int changed) {
        NodeSetter setModifier = LayoutConstants.setModifier;
        NodeSetter setKeyHash = LayoutConstants.setKeyHash;
        NodeSetter setLocals = LayoutConstants.setLocals;
        NodeSetter setMeasurePolicy = LayoutConstants.setMeasurePolicy;
        boolean notSkipped = (changed & 3) != 2;
        int forceBit = changed & 1;
        ComposerState state = (ComposerState) composer;
        if (state.shouldExecute(forceBit, notSkipped)) {
            state.startReplaceGroup(2033456951);
            // The low 32 bits of the window's packed container size are converted to dp. For
            // example, 800 dp gives a content cap of 0.68 × 800 = 544 dp.
            float screenHeight = ((DensityScale) state.consume(CompositionLocals.localDensity)).toDp(
                    (int) (((WindowInfoState) (WindowInfo) state.consume(CompositionLocals.localWindowInfo))
                            .containerSize() & 0xffffffffL));
            state.end(false);
            ModifierCompanion modifier = ModifierCompanion.instance;
            // Cap the dialog content at 68% of the window height.
            UiModifier contentModifier = SizeModifiers.heightIn(SizeModifiers.fillMaxWidth(modifier, 1.0F), 0.0F,
                    screenHeight * 0.68F, 1);
            VerticalArrangement top = LayoutDefaults.topArrangement;
            HorizontalAlign start = LayoutConstants.start;
            ColumnPolicy columnPolicy = ColumnLayouts.columnMeasurePolicy(top, start, state, 0);
            int keyHash = Long.hashCode(state.compoundKeyHash);
            LocalsMap locals = state.currentLocals();
            UiModifier materialized = UiHelpers.materializeModifier(state, contentModifier);
            UiNode.companion.getClass();
            state.startReusableNode();
            boolean inserting = state.inserting;
            NodeConstructor constructor = NodeFactories.constructor;
            if (inserting) {
                state.createNode(constructor);
            } else {
                state.useNode();
            }
            NodeUpdater.set(state, setMeasurePolicy, columnPolicy);
            NodeUpdater.set(state, setLocals, locals);
            NodeHashes.updateKeyHash(keyHash, state, setKeyHash, state);
            NodeUpdater.set(state, setModifier, materialized);
            // The list gets a weight inside the capped column, with vertical scrolling, so a long
            // candidate list scrolls while the button row keeps its place under it.
            UiModifier listModifier = UiKit.paddingWithDefaults(
                    ScrollModifiers.verticalScroll(new WeightSpec(false, 1.0F),
                            ScrollModifiers.rememberScrollState(state), true),
                    4.0F, 0.0F, 2);
            ColumnPolicy listPolicy = ColumnLayouts.columnMeasurePolicy(top, start, state, 0);
            int listKeyHash = Long.hashCode(state.compoundKeyHash);
            LocalsMap listLocals = state.currentLocals();
            UiModifier listMaterialized = UiHelpers.materializeModifier(state, listModifier);
            state.startReusableNode();
            if (state.inserting) {
                state.createNode(constructor);
            } else {
                state.useNode();
            }
            NodeUpdater.set(state, setMeasurePolicy, listPolicy);
            NodeUpdater.set(state, setLocals, listLocals);
            NodeHashes.updateKeyHash(listKeyHash, state, setKeyHash, state);
            NodeUpdater.set(state, setModifier, listMaterialized);
            String noneTitle = ResourceLookup.string(R.string.drawing_occupant_none, state);
            // The summary explains either what clearing does or, when no empty placement exists,
            // why the row is unavailable.
            String noneSummary = ResourceLookup.string(
                    hasPlacement ? R.string.drawing_pick_none_summary : R.string.drawing_clock_fixed, state);
            boolean noneSelected = part == null;
            // The none-row click is rebuilt when hasPlacement or onSelect changes, and otherwise
            // reused. Both comparisons are always evaluated because a non-short-circuit | is used.
            boolean noneChanged = state.changedBoolean(hasPlacement) | state.changedObject(onSelect);
            Object noneClick = state.rememberedValue();
            EmptyMarker empty = ComposerEmpty.value;
            if (noneChanged || noneClick == empty) {
                noneClick = new SelectNoneAction(onSelect, hasPlacement);
                state.updateRememberedValue(noneClick);
            }
            // 12582912 (0xC00000) marks the null onLongClick slot as settled. defaults 24 (8 + 16)
            // makes inZone and elsewhere take their false defaults.
            PickerRow(noneTitle, noneSummary, noneSelected, false, false, hasPlacement, (Action) noneClick, null,
                    state, 12582912, 24);
            state.startReplaceGroup(866129450);
            // Rows appear in the order of choices. Each iteration calls the remember functions in
            // the same order: first the click action, then the long-press action.
            for (IconZones.Part choice : (List<IconZones.Part>) choices) {
                int encodedPart = IconZones.encodePart(choice);
                // A part counts as already in this zone when its encoded value appears in this
                // zone's ring array. Such a part is never looked up elsewhere.
                boolean inRing = ArrayUtils.contains(ringZones, encodedPart);
                IconZones.Zone otherZone;
                // The search walks Zone.getEntries in declaration order and skips the current
                // zone. The first zone whose ring contains the part wins, so otherZone is null
                // when no other zone holds it.
                if (!inRing) {
                    // Find another zone whose ring already holds this part.
                    Iterator iterator = IconZones.Zone.getEntries().iterator();
                    while (true) {
                        Object found;
                        if (iterator.hasNext()) {
                            Object candidate;
                            found = candidate = iterator.next();
                            IconZones.Zone candidateZone = (IconZones.Zone) candidate;
                            if (candidateZone == zone
                                    || !ArrayUtils.contains(appearance.ringZones[candidateZone.ordinal()],
                                            encodedPart)) {
                                continue;
                            }
                        } else {
                            found = null;
                        }
                        otherZone = (IconZones.Zone) found;
                        break;
                    }
                } else {
                    otherZone = null;
                }
                String choiceSummary;
                // Summary precedence: the current occupant says it is showing now, a part in this
                // ring gets the promote text, a part held elsewhere names that zone, and any other
                // part gets its generic description.
                if (part == choice) {
                    state.startReplaceGroup(-2063660288);
                    choiceSummary = ResourceLookup.string(R.string.drawing_pick_showing_now, state);
                    state.end(false);
                } else if (inRing) {
                    state.startReplaceGroup(-2063657596);
                    choiceSummary = ResourceLookup.string(R.string.drawing_pick_promote_summary, state);
                    state.end(false);
                } else if (otherZone != null) {
                    state.startReplaceGroup(-2063654307);
                    choiceSummary = ResourceLookup.format(R.string.drawing_pick_move_summary,
                            new Object[]{ResourceLookup.string(zoneLabelRes(otherZone), state)}, state);
                    state.end(false);
                } else {
                    state.startReplaceGroup(-2063647821);
                    choiceSummary = ResourceLookup.string(partSummaryRes(choice), state);
                    state.end(false);
                }
                String choiceTitle = ResourceLookup.string(occupantLabelRes(choice), state);
                boolean choiceSelected = part == choice;
                boolean elsewhere = otherZone != null;
                // The click action is keyed on the other zone (-1 when none), the part and
                // onSelect, so a part moving between zones gets a fresh action. The moveState
                // holder is not a key because it is remembered for the whole dialog.
                boolean clickChanged = state.changedInt(otherZone == null ? -1 : otherZone.ordinal())
                        | state.changedInt(choice.ordinal()) | state.changedObject(onSelect);
                Object clickAction = state.rememberedValue();
                if (clickChanged || clickAction == empty) {
                    clickAction = new ZoneClickAction(otherZone, choice, onSelect, moveState);
                    state.updateRememberedValue(clickAction);
                }
                Action onChoiceClick = (Action) clickAction;
                // The long-press action is keyed on onAlternate and the part, and hands the part
                // to onAlternate.
                boolean longClickChanged = state.changedObject(onAlternate) | state.changedInt(choice.ordinal());
                Object longClickAction = state.rememberedValue();
                if (longClickChanged || longClickAction == empty) {
                    longClickAction = new PartAction(onAlternate, choice, (byte) 19);
                    state.updateRememberedValue(longClickAction);
                }
                // 196608 (0x30000) marks the constant true enabled slot as settled. A part both in
                // this ring and elsewhere is not possible, because otherZone is only searched when
                // inRing is false.
                PickerRow(choiceTitle, choiceSummary, choiceSelected, inRing, elsewhere, true, onChoiceClick,
                        (Action) longClickAction, state, 196608, 0);
            }
            state.end(false);
            state.end(true);
            // The dismiss button row is spaced 12 apart. Its single button carries weight 1 and
            // calls onDismiss directly, so the dismiss button never touches the move holder.
            UiModifier buttonRowModifier = UiKit.paddingSides(SizeModifiers.fillMaxWidth(modifier, 1.0F), 0.0F, 8.0F,
                    0.0F, 0.0F, 13);
            RowPolicy buttonRowPolicy = RowLayouts.rowMeasurePolicy(
                    new SpacedArrangement(12.0F, new SharedLambda((byte) 0)), LayoutConstants.top, state, 6);
            int buttonRowKeyHash = Long.hashCode(state.compoundKeyHash);
            LocalsMap buttonRowLocals = state.currentLocals();
            UiModifier buttonRowMaterialized = UiHelpers.materializeModifier(state, buttonRowModifier);
            UiNode.companion.getClass();
            state.startReusableNode();
            if (state.inserting) {
                state.createNode(constructor);
            } else {
                state.useNode();
            }
            NodeUpdater.set(state, setMeasurePolicy, buttonRowPolicy);
            NodeUpdater.set(state, setLocals, buttonRowLocals);
            NodeHashes.updateKeyHash(buttonRowKeyHash, state, setKeyHash, state);
            NodeUpdater.set(state, setModifier, buttonRowMaterialized);
            ButtonColorSet colors = ButtonStyles.colors(state);
            UiKit.button(onDismiss, new WeightSpec(true, 1.0F), false, 0.0F, 0.0F, 0.0F, colors, null, null,
                    ComposableSingletons$ZonePickerDialogKt.INSTANCE.getLambda$_64351431$app(), state, 0, 956);
            state.end(true);
            state.end(true);
        } else {
            state.skipToGroupEnd();
        }
        return UnitValue.instance;
    }

    /**
     * The none row only forwards null to onSelect when an empty placement exists; otherwise a
     * click does nothing.
     */
    private static final UnitValue ZonePickerDialog$lambda$3$1$0$0$0(boolean hasPlacement, ValueAction onSelect) {
        if (hasPlacement) {
            onSelect.invoke(null);
        }
        return UnitValue.instance;
    }

    /**
     * A part held by another zone is not selected directly: a ZoneMove from that zone is stored so
     * the confirmation dialog appears. Otherwise the part goes straight to onSelect.
     */
    private static final UnitValue ZonePickerDialog$lambda$3$1$0$1$1$0(IconZones.Zone otherZone, IconZones.Part part,
            ValueAction onSelect, MutableHolder moveState) {
        if (otherZone != null) {
            ZonePickerDialog$lambda$2(moveState, new ZoneMove(part, otherZone));
        } else {
            onSelect.invoke(part);
        }
        return UnitValue.instance;
    }

    private static final UnitValue ZonePickerDialog$lambda$3$1$0$1$2$0(ValueAction onAlternate, IconZones.Part part) {
        onAlternate.invoke(part);
        return UnitValue.instance;
    }

    /**
     * Clears the pending move, which closes the confirmation dialog on the next pass.
     */
    private static final UnitValue ZonePickerDialog$lambda$4$0$0(MutableHolder moveState) {
        ZonePickerDialog$lambda$2(moveState, null);
        return UnitValue.instance;
    }

    /**
     * Draws the confirmation buttons as a full-width row of two equal-weight buttons spaced 12
     * apart: cancel on the left and confirm on the right.
     */
    private static final UnitValue ZonePickerDialog$lambda$4$1(ValueAction onSelect, ZoneMove move,
            MutableHolder moveState, ComposerHandle composer, int changed) {
        boolean notSkipped = (changed & 3) != 2;
        int forceBit = changed & 1;
        ComposerState state = (ComposerState) composer;
        if (state.shouldExecute(forceBit, notSkipped)) {
            ModifierCompanion modifier = ModifierCompanion.instance;
            UiModifier rowModifier = SizeModifiers.fillMaxWidth(modifier, 1.0F);
            RowPolicy rowPolicy = RowLayouts.rowMeasurePolicy(
                    new SpacedArrangement(12.0F, new SharedLambda((byte) 0)), LayoutConstants.top, state, 6);
            int keyHash = Long.hashCode(state.compoundKeyHash);
            LocalsMap locals = state.currentLocals();
            UiModifier materialized = UiHelpers.materializeModifier(state, rowModifier);
            UiNode.companion.getClass();
            state.startReusableNode();
            if (state.inserting) {
                state.createNode(NodeFactories.constructor);
            } else {
                state.useNode();
            }
            NodeUpdater.set(state, LayoutConstants.setMeasurePolicy, rowPolicy);
            NodeUpdater.set(state, LayoutConstants.setLocals, locals);
            Integer keyHashValue = keyHash;
            NodeUpdater.set(state, LayoutConstants.setKeyHash, keyHashValue);
            NodeUpdater.finishUpdate(state);
            NodeUpdater.set(state, LayoutConstants.setModifier, materialized);
            String cancelText = ResourceLookup.string(R.string.cancel, state);
            Object cancelAction = state.rememberedValue();
            EmptyMarker empty = ComposerEmpty.value;
            // Cancel only clears the holder, so it is remembered once with no keys.
            if (cancelAction == empty) {
                cancelAction = new ClearMoveAction(moveState, (byte) 5);
                state.updateRememberedValue(cancelAction);
            }
            Action onCancel = (Action) cancelAction;
            RowScopeValue rowScope = RowScopeValue.instance;
            UiKit.textButton(cancelText, onCancel, RowWeights.weight(rowScope, modifier, 1.0F), false, 0.0F, 0.0F,
                    0.0F, null, null, null, null, state, 48, 4088);
            ButtonColorSet colors = ButtonStyles.colors(state);
            UiModifier confirmModifier = RowWeights.weight(rowScope, modifier, 1.0F);
            // The confirm action is rebuilt when onSelect or the pending move changes, so it never
            // applies a stale move.
            boolean confirmChanged = state.changedObject(onSelect) | state.changedObject(move);
            Object confirmAction = state.rememberedValue();
            if (confirmChanged || confirmAction == empty) {
                confirmAction = new ConfirmAction(onSelect, move, moveState, (byte) 26);
                state.updateRememberedValue(confirmAction);
            }
            // The confirm button's label comes from a shared singleton lambda.
            UiKit.button((Action) confirmAction, confirmModifier, false, 0.0F, 0.0F, 0.0F, colors, null, null,
                    ComposableSingletons$ZonePickerDialogKt.INSTANCE.getLambda$1134884975$app(), state, 0, 956);
            state.end(true);
        } else {
            state.skipToGroupEnd();
        }
        return UnitValue.instance;
    }

    /**
     * Cancel behaves like dismissing the confirmation: the holder goes back to null.
     */
    private static final UnitValue ZonePickerDialog$lambda$4$1$0$0$0(MutableHolder moveState) {
        ZonePickerDialog$lambda$2(moveState, null);
        return UnitValue.instance;
    }

    /**
     * The holder is cleared before onSelect runs, so the confirmation is already closed whatever
     * onSelect does next.
     */
    private static final UnitValue ZonePickerDialog$lambda$4$1$0$1$0(ValueAction onSelect, ZoneMove move,
            MutableHolder moveState) {
        ZonePickerDialog$lambda$2(moveState, null);
        onSelect.invoke(move.getPart());
        return UnitValue.instance;
    }

    /**
     * Re-runs ZonePickerDialog for a restart. Bit 0 is forced on, so the skip test cannot pass.
     */
    private static final UnitValue ZonePickerDialog$lambda$5(IconZones.Zone zone, ModuleSettings settings,
            StatusAppearance appearance, int index, IconZones.Part part, ValueAction onSelect,
            ValueAction onAlternate, Action onDismiss, int changed, ComposerHandle composer, int force) {
        ZonePickerDialog(zone, settings, appearance, index, part, onSelect, onAlternate, onDismiss, composer,
                ComposeLambdas.updateChangedFlags(changed | 1));
        return UnitValue.instance;
    }

    /**
     * These public statics only forward to the private bodies above with the same arguments, so
     * the behaviour lives in those bodies.
     */
    public static UnitValue cancelMove(MutableHolder moveState) {
        return ZonePickerDialog$lambda$4$1$0$0$0(moveState);
    }

    public static UnitValue applySelected(boolean selected, SemanticsReceiver receiver) {
        return PickerRow$lambda$0$0(selected, receiver);
    }

    public static UnitValue selectAlternate(ValueAction onAlternate, IconZones.Part part) {
        return ZonePickerDialog$lambda$3$1$0$1$2$0(onAlternate, part);
    }

    public static UnitValue moveDialogButtons(ValueAction onSelect, ZoneMove move, MutableHolder moveState,
            ComposerHandle composer, int changed) {
        return ZonePickerDialog$lambda$4$1(onSelect, move, moveState, composer, changed);
    }

    public static UnitValue selectNone(ValueAction onSelect, boolean hasPlacement) {
        return ZonePickerDialog$lambda$3$1$0$0$0(hasPlacement, onSelect);
    }

    public static UnitValue confirmMove(ValueAction onSelect, ZoneMove move, MutableHolder moveState) {
        return ZonePickerDialog$lambda$4$1$0$1$0(onSelect, move, moveState);
    }

    public static UnitValue restartZonePickerDialog(IconZones.Zone zone, ModuleSettings settings,
            StatusAppearance appearance, int index, IconZones.Part part, ValueAction onSelect,
            ValueAction onAlternate, Action onDismiss, int changed, ComposerHandle composer, int force) {
        return ZonePickerDialog$lambda$5(zone, settings, appearance, index, part, onSelect, onAlternate, onDismiss,
                changed, composer, force);
    }

    public static UnitValue zonePickerContent(boolean hasPlacement, IconZones.Part part, ValueAction onSelect,
            List choices, int[] ringZones, ValueAction onAlternate, IconZones.Zone zone, StatusAppearance appearance,
            MutableHolder moveState, Action onDismiss, ComposerHandle composer, int changed) {
        return ZonePickerDialog$lambda$3(hasPlacement, part, onSelect, choices, ringZones, onAlternate, zone,
                appearance, moveState, onDismiss, composer, changed);
    }

    public static UnitValue dismissMove(MutableHolder moveState) {
        return ZonePickerDialog$lambda$4$0$0(moveState);
    }

    public static UnitValue selectChoice(IconZones.Zone otherZone, IconZones.Part part, ValueAction onSelect,
            MutableHolder moveState) {
        return ZonePickerDialog$lambda$3$1$0$1$1$0(otherZone, part, onSelect, moveState);
    }

    public static UnitValue restartPickerRow(String title, String summary, boolean selected, boolean inZone,
            boolean elsewhere, boolean enabled, Action onClick, Action onLongClick, int changed, int defaults,
            ComposerHandle composer, int force) {
        return PickerRow$lambda$2(title, summary, selected, inZone, elsewhere, enabled, onClick, onLongClick, changed,
                defaults, composer, force);
    }

    /**
     * Maps a part to its display-name string. null maps to the "none" label, so callers can pass
     * the current occupant unchecked.
     */
    public static final int occupantLabelRes(IconZones.Part part) {
        // The lookup goes through WhenMappings, so the switch cases are table values 1–16 and not
        // raw ordinals. An ordinal left at 0 in the table falls to the default branch.
        switch (part == null ? -1 : WhenMappings.$EnumSwitchMapping$0[part.ordinal()]) {
            case -1:
                return R.string.drawing_occupant_none;
            case 1:
                return R.string.drawing_occupant_wifi;
            case 2:
                return R.string.drawing_occupant_mobile;
            case 3:
                return R.string.drawing_occupant_value;
            case 4:
                return R.string.drawing_occupant_bolt;
            case 5:
                return R.string.drawing_occupant_type;
            case 6:
                return R.string.drawing_occupant_sim_1;
            case 7:
                return R.string.drawing_occupant_sim_2;
            case 8:
                return R.string.drawing_occupant_clock;
            case 9:
                return R.string.drawing_occupant_power;
            case 10:
                return R.string.drawing_occupant_temp;
            case 11:
                return R.string.drawing_occupant_running;
            case 12:
                return R.string.drawing_occupant_fps;
            case 13:
                return R.string.perf_current_title;
            case 14:
                return R.string.perf_voltage_title;
            case 15:
                return R.string.perf_signal_title;
            case 16:
                return R.string.bt_battery_title;
            // The default branch calls noWhenBranchMatched; the 0 after it is returned only if
            // that call returns normally.
            default:
                SharedLambda.noWhenBranchMatched();
                return 0;
        }
    }

    /**
     * Maps a non-null part to its description string. A null part throws on getClass. Switching on
     * the enum directly still relies on every constant having a case.
     */
    public static final int partSummaryRes(IconZones.Part part) {
        part.getClass();
        switch (part) {
            case WIFI:
                return R.string.show_wifi_summary;
            case MOBILE:
                return R.string.show_mobile_summary;
            case VALUE:
                return R.string.show_value_summary;
            case BOLT:
                return R.string.show_bolt_summary;
            case TYPE:
                return R.string.show_mobile_type_summary;
            case SIM_1:
                return R.string.show_sim_1_summary;
            case SIM_2:
                return R.string.show_sim_2_summary;
            case CLOCK:
                return R.string.clock_size_summary;
            case POWER:
                return R.string.perf_power_summary;
            case TEMP:
                return R.string.perf_temp_summary;
            case RUNNING:
                return R.string.perf_running_summary;
            case FPS:
                return R.string.perf_fps_summary;
            // CURRENT, VOLTAGE and SIGNAL share one common description string.
            case CURRENT:
                return R.string.perf_reading_common_summary;
            case VOLTAGE:
                return R.string.perf_reading_common_summary;
            case SIGNAL:
                return R.string.perf_reading_common_summary;
            case BT:
                return R.string.bt_battery_summary;
            default:
                SharedLambda.noWhenBranchMatched();
                return 0;
        }
    }

    /**
     * Maps a non-null zone to its hint label. It is used both for the picker title and for naming
     * the zone that currently holds a part.
     */
    public static final int zoneLabelRes(IconZones.Zone zone) {
        zone.getClass();
        switch (zone) {
            case TOP:
                return R.string.drawing_hint_top;
            case CENTRE:
                return R.string.drawing_hint_centre;
            case BOTTOM:
                return R.string.drawing_hint_bottom;
            case LEFT:
                return R.string.drawing_hint_left;
            case RIGHT:
                return R.string.drawing_hint_right;
            default:
                SharedLambda.noWhenBranchMatched();
                return 0;
        }
    }

    /**
     * Lookup tables from enum ordinal to a fixed case number, built once when the class is
     * initialised. Case numbers start at 1, so a zero entry means the constant was not found.
     */
    public static final class WhenMappings {
        public static final int[] $EnumSwitchMapping$0;
        public static final int[] $EnumSwitchMapping$1;

        static {
            // The array length follows Part.values(). Each assignment is wrapped so that a missing
            // constant (NoSuchFieldError) leaves its entry at 0 instead of failing initialisation.
            int[] partMapping = new int[IconZones.Part.values().length];
            try {
                partMapping[IconZones.Part.WIFI.ordinal()] = 1;
            } catch (NoSuchFieldError e) {}
            try {
                partMapping[IconZones.Part.MOBILE.ordinal()] = 2;
            } catch (NoSuchFieldError e) {}
            try {
                partMapping[IconZones.Part.VALUE.ordinal()] = 3;
            } catch (NoSuchFieldError e) {}
            try {
                partMapping[IconZones.Part.BOLT.ordinal()] = 4;
            } catch (NoSuchFieldError e) {}
            try {
                partMapping[IconZones.Part.TYPE.ordinal()] = 5;
            } catch (NoSuchFieldError e) {}
            try {
                partMapping[IconZones.Part.SIM_1.ordinal()] = 6;
            } catch (NoSuchFieldError e) {}
            try {
                partMapping[IconZones.Part.SIM_2.ordinal()] = 7;
            } catch (NoSuchFieldError e) {}
            try {
                partMapping[IconZones.Part.CLOCK.ordinal()] = 8;
            } catch (NoSuchFieldError e) {}
            try {
                partMapping[IconZones.Part.POWER.ordinal()] = 9;
            } catch (NoSuchFieldError e) {}
            try {
                partMapping[IconZones.Part.TEMP.ordinal()] = 10;
            } catch (NoSuchFieldError e) {}
            try {
                partMapping[IconZones.Part.RUNNING.ordinal()] = 11;
            } catch (NoSuchFieldError e) {}
            try {
                partMapping[IconZones.Part.FPS.ordinal()] = 12;
            } catch (NoSuchFieldError e) {}
            try {
                partMapping[IconZones.Part.CURRENT.ordinal()] = 13;
            } catch (NoSuchFieldError e) {}
            try {
                partMapping[IconZones.Part.VOLTAGE.ordinal()] = 14;
            } catch (NoSuchFieldError e) {}
            try {
                partMapping[IconZones.Part.SIGNAL.ordinal()] = 15;
            } catch (NoSuchFieldError e) {}
            try {
                partMapping[IconZones.Part.BT.ordinal()] = 16;
            } catch (NoSuchFieldError e) {}
            // The zone table is built the same way, mapping TOP through RIGHT to 1–5.
            $EnumSwitchMapping$0 = partMapping;
            int[] zoneMapping = new int[IconZones.Zone.values().length];
            try {
                zoneMapping[IconZones.Zone.TOP.ordinal()] = 1;
            } catch (NoSuchFieldError e) {}
            try {
                zoneMapping[IconZones.Zone.CENTRE.ordinal()] = 2;
            } catch (NoSuchFieldError e) {}
            try {
                zoneMapping[IconZones.Zone.BOTTOM.ordinal()] = 3;
            } catch (NoSuchFieldError e) {}
            try {
                zoneMapping[IconZones.Zone.LEFT.ordinal()] = 4;
            } catch (NoSuchFieldError e) {}
            try {
                zoneMapping[IconZones.Zone.RIGHT.ordinal()] = 5;
            } catch (NoSuchFieldError e) {}
            $EnumSwitchMapping$1 = zoneMapping;
        }
    }
}
