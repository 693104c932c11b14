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

import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.semantics.SemanticsModifierKt;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.text.TextStyle;
import java.util.Iterator;
import java.util.List;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import top.yukonga.miuix.kmp.basic.ButtonColors;
import top.yukonga.miuix.kmp.basic.ButtonDefaults;
import top.yukonga.miuix.kmp.theme.MiuixTheme;
import unnamed.BooleanCaptureLambda;
import unnamed.ClearMoveAction;
import unnamed.ColorUtils;
import unnamed.CompositionLocals;
import unnamed.ConfirmAction;
import unnamed.IconComposables;
import unnamed.ListFactory;
import unnamed.ModifierExtensions;
import unnamed.MoveDialogButtons;
import unnamed.NodeUpdates;
import unnamed.PartAction;
import unnamed.PreconditionsKt;
import unnamed.RoundedShapes;
import unnamed.SelectNoneAction;
import unnamed.SizeModifiers;
import unnamed.SpacedArrangement;
import unnamed.TextComposables;
import unnamed.ThemeColors;
import unnamed.UiKit;
import unnamed.Updaters;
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
            boolean elsewhere, boolean enabled, Function0 onClick, Function0 onLongClick, Composer composer,
            int changed, int defaults) {
        // dirty starts from the caller's flags; each parameter owns a 3-bit slot (title bits 1–2,
        // summary bits 4–5, selected bits 7–8, and so on), where the lower marker means unchanged
        // and the upper one means changed.
        int dirty = changed;
        // These getClass calls throw NullPointerException early when a required argument is null.
        title.getClass();
        summary.getClass();
        onClick.getClass();
        Composer state = composer;
        state.startRestartGroup(-1248675441);
        // A slot the caller left at zero is filled by asking the composer. For example, a new
        // title string gives 4 in the title slot and an equal one gives 2.
        if ((changed & 6) == 0) {
            dirty = (state.changed(title) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= state.changed(summary) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= state.changed(selected) ? 256 : 128;
        }
        // Bit 8 of defaults means inZone was omitted. Its slot is then set to both bits (0xc00),
        // which the skip test reads as unchanged.
        int inZoneDefault = defaults & 8;
        if (inZoneDefault != 0) {
            dirty |= 0xc00;
        } else if ((changed & 0xc00) == 0) {
            dirty |= state.changed(inZone) ? 2048 : 1024;
        }
        int elsewhereDefault = defaults & 0x10;
        if (elsewhereDefault != 0) {
            dirty |= 0x6000;
        } else if ((changed & 0x6000) == 0) {
            dirty |= state.changed(elsewhere) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= state.changed(enabled) ? 131072 : 65536;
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
        if (state.shouldExecute((0x492493 & dirty) != 4793490, dirty & 1)) {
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
                titleColor = ThemeColors.onSurface(state, 0);
                state.endReplaceGroup();
            } else {
                state.startReplaceGroup(-578005707);
                titleColor = ThemeColors.onSurfaceVariantSummary(state, 0);
                state.endReplaceGroup();
            }
            Modifier modifier = Modifier.Companion;
            Modifier shaped = ClipKt.clip(SizeKt.fillMaxWidth(modifier, 1.0F),
                    RoundedShapes.rounded(10.0F));
            long background;
            // Background precedence is selected, then inZone, then elsewhere, then transparent.
            // The trailing icon below uses the same order. Every branch opens and closes its own
            // keyed group, including the empty transparent case, so each path leaves a group in
            // the same place.
            if (selected) {
                state.startReplaceGroup(-1681204545);
                background = ThemeColors.primary(state, 0);
                state.endReplaceGroup();
            } else if (inZone) {
                state.startReplaceGroup(-1681202301);
                background = ThemeColors.secondaryContainer(state, 0);
                state.endReplaceGroup();
            } else if (elsewhere) {
                state.startReplaceGroup(-1681199841);
                background = ThemeColors.surfaceContainer(state, 0);
                state.endReplaceGroup();
            } else {
                state.startReplaceGroup(-1681198214);
                state.endReplaceGroup();
                background = ColorUtils.fromArgb(0);
            }
            // The clip comes before the background, so the highlight takes the 10-radius rounded
            // shape.
            Modifier withBackground = ModifierExtensions.background(shaped, background, RectangleShapeKt.getRectangleShape());
            // Equals 1 only when the selected slot holds the "changed" marker 256. The remembered
            // semantics object is then rebuilt with the new value, and is otherwise reused across
            // passes.
            int selectedChanged = (dirty & 0x380) == 256 ? 1 : 0;
            Object semantics = state.rememberedValue();
            if (selectedChanged != 0 || semantics == Composer.Companion.getEmpty()) {
                semantics = new BooleanCaptureLambda((byte) 20, selected);
                state.updateRememberedValue(semantics);
            }
            // Order matters: the semantics and click handling sit outside the padding, so the
            // whole padded area reacts to taps and long presses. When enabled is false the click
            // handling is given false, which the none row relies on.
            Modifier rowModifier = ModifierExtensions.paddingSymmetric(
                    ModifierExtensions.combinedClickable(
                            SemanticsModifierKt.semantics(withBackground, false, (Function1) semantics), enabled,
                            3, onLongClick, onClick),
                    12.0F, 10.0F, 0);
            Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
            Arrangement.Horizontal start = Arrangement.INSTANCE.getStart();
            // Each layout node follows the same steps: get the measure policy, key hash, locals
            // and materialized modifier, then either create a node or reuse the existing one, and
            // set those four values. Every node opened here is later closed with end(true).
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(start, centerVertically, state, 48);
            int keyHash = Long.hashCode(state.getCompositeKeyHashCode());
            CompositionLocalMap locals = state.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(state, rowModifier);
            ComposeUiNode.Companion.getClass();
            state.startReusableNode();
            boolean inserting = state.getInserting();
            Function0 constructor = ComposeUiNode.Companion.getConstructor();
            if (inserting) {
                state.createNode(constructor);
            } else {
                state.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            Updaters.applySetter(state, setMeasurePolicy, rowPolicy);
            Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            Updaters.applySetter(state, setLocals, locals);
            Integer keyHashValue = keyHash;
            Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            Updaters.applySetter(state, setKeyHash, keyHashValue);
            NodeUpdates.afterKeyHash(state);
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            Updaters.applySetter(state, setModifier, materialized);
            // The inner column gets weight 1 in the row, so the text fills the space left after
            // the fixed-size icon.
            Modifier weight = RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1.0F, true);
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(),
                    Alignment.Companion.getStart(), state, 0);
            int columnKeyHash = Long.hashCode(state.getCompositeKeyHashCode());
            CompositionLocalMap columnLocals = state.getCurrentCompositionLocalMap();
            Modifier columnModifier = ComposedModifierKt.materializeModifier(state, weight);
            state.startReusableNode();
            if (state.getInserting()) {
                state.createNode(constructor);
            } else {
                state.useNode();
            }
            Updaters.applySetter(state, setMeasurePolicy, columnPolicy);
            Updaters.applySetter(state, setLocals, columnLocals);
            NodeUpdates.applyKeyHash(columnKeyHash, state, setKeyHash, state);
            Updaters.applySetter(state, setModifier, columnModifier);
            MeasurePolicy titleRowPolicy = RowKt.rowMeasurePolicy(start, centerVertically, state, 48);
            int titleRowKeyHash = Long.hashCode(state.getCompositeKeyHashCode());
            CompositionLocalMap titleRowLocals = state.getCurrentCompositionLocalMap();
            Modifier titleRowModifier = ComposedModifierKt.materializeModifier(state, modifier);
            state.startReusableNode();
            if (state.getInserting()) {
                state.createNode(constructor);
            } else {
                state.useNode();
            }
            Updaters.applySetter(state, setMeasurePolicy, titleRowPolicy);
            Updaters.applySetter(state, setLocals, titleRowLocals);
            NodeUpdates.applyKeyHash(titleRowKeyHash, state, setKeyHash, state);
            Updaters.applySetter(state, setModifier, titleRowModifier);
            TextStyle titleStyle = MiuixTheme.INSTANCE.getTextStyles(state, 0).getMain();
            // The replace group is opened in both branches and closed once after them, so the
            // colour override adds a group either way.
            if (selected) {
                state.startReplaceGroup(-836403613);
                titleColor = ThemeColors.onPrimary(state, 0);
            } else {
                state.startReplaceGroup(-836402856);
            }
            state.endReplaceGroup();
            // dirty & 0xe forwards the title's own slot, so the text call can skip re-checking an
            // unchanged title.
            TextComposables.text(title, null, titleColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, state,
                    dirty & 0xe, 0, 131066);
            // The in-zone hint is hidden on the selected row, while the elsewhere hint appears
            // whatever the selection. Both hints use the caption style, padded 8 from the title.
            if (inZone && !selected) {
                state.startReplaceGroup(-158583388);
                String hint = StringResources_androidKt.stringResource(R.string.drawing_pick_in_zone, state, 0);
                TextStyle hintStyle = MiuixTheme.INSTANCE.getTextStyles(state, 0).getBody2();
                long hintColor = ThemeColors.primary(state, 0);
                TextComposables.text(hint, ModifierExtensions.paddingSides(modifier, 8.0F, 0.0F, 0.0F, 0.0F, 14), hintColor, 0L, null,
                        null, 0L, null, 0L, 0, false, 0, 0, hintStyle, state, 48, 0, 131064);
                state.endReplaceGroup();
            } else if (elsewhere) {
                state.startReplaceGroup(-158250510);
                String hint = StringResources_androidKt.stringResource(R.string.drawing_pick_elsewhere, state, 0);
                TextStyle hintStyle = MiuixTheme.INSTANCE.getTextStyles(state, 0).getBody2();
                long hintColor = ThemeColors.onSurfaceVariantSummary(state, 0);
                TextComposables.text(hint, ModifierExtensions.paddingSides(modifier, 8.0F, 0.0F, 0.0F, 0.0F, 14), hintColor, 0L, null,
                        null, 0L, null, 0L, 0, false, 0, 0, hintStyle, state, 48, 0, 131064);
                state.endReplaceGroup();
            } else {
                state.startReplaceGroup(-157926095);
                state.endReplaceGroup();
            }
            // Closes the title row, so the summary below is drawn under the title rather than
            // beside it.
            state.endNode();
            TextStyle summaryStyle = MiuixTheme.INSTANCE.getTextStyles(state, 0).getBody2();
            // Shifting dirty right by 3 moves the summary slot into the first-slot position
            // expected by the text call.
            TextComposables.text(summary, null, ThemeColors.onSurfaceVariantSummary(state, 0), 0L, null, null, 0L, null, 0L, 0,
                    false, 0, 0, summaryStyle, state, dirty >> 3 & 0xe, 0, 131066);
            // Closes the weighted column; the icon that follows is placed in the outer row, after
            // the column.
            state.endNode();
            if (selected) {
                state.startReplaceGroup(1000850864);
                Painter icon = PainterResources_androidKt.painterResource(R.drawable.ic_lucide_check, state, 0);
                long iconColor = ThemeColors.onPrimary(state, 0);
                IconComposables.icon(icon, null, SizeModifiers.sized(modifier, 18.0F), iconColor, state, 432, 0);
                state.endReplaceGroup();
            } else if (inZone) {
                state.startReplaceGroup(1001134390);
                Painter icon = PainterResources_androidKt.painterResource(R.drawable.ic_lucide_circle_dot, state, 0);
                long iconColor = ThemeColors.primary(state, 0);
                IconComposables.icon(icon, null, SizeModifiers.sized(modifier, 18.0F), iconColor, state, 432, 0);
                state.endReplaceGroup();
            } else if (elsewhere) {
                state.startReplaceGroup(1001415436);
                Painter icon = PainterResources_androidKt.painterResource(R.drawable.ic_lucide_lock, state, 0);
                long iconColor = ThemeColors.onSurfaceVariantSummary(state, 0);
                IconComposables.icon(icon, null, SizeModifiers.sized(modifier, 18.0F), iconColor, state, 432, 0);
                state.endReplaceGroup();
            } else {
                state.startReplaceGroup(1001681943);
                state.endReplaceGroup();
            }
            // Closes the outer row node opened for the whole picker row.
            state.endNode();
        } else {
            state.skipToGroupEnd();
        }
        // A non-null scope means the composer may need to redraw this row later. The block
        // re-enters through restartPickerRow with the same arguments and the original changed and
        // defaults flags.
        ScopeUpdateScope scope = state.endRestartGroup();
        if (scope != null) {
            boolean finalInZone = inZone;
            boolean finalElsewhere = elsewhere;
            scope.updateScope((nested, flags) -> restartPickerRow(title, summary, selected, finalInZone, finalElsewhere,
                    enabled, onClick, onLongClick, changed, defaults, (Composer) nested, (Integer) flags));
        }
    }

    /**
     * Marks the node as selected or not for accessibility, based on the row's selected argument.
     */
    private static final Unit PickerRow$lambda$0$0(boolean selected, SemanticsPropertyReceiver receiver) {
        receiver.getClass();
        SemanticsPropertiesKt.setSelected(receiver, selected);
        return Unit.INSTANCE;
    }

    /**
     * Re-runs PickerRow for a restart. Setting bit 0 on the changed flags makes the skip test
     * fail, so the body always runs again.
     */
    private static final Unit PickerRow$lambda$2(String title, String summary, boolean selected, boolean inZone,
            boolean elsewhere, boolean enabled, Function0 onClick, Function0 onLongClick, int changed, int defaults,
            Composer composer, int force) {
        PickerRow(title, summary, selected, inZone, elsewhere, enabled, onClick, onLongClick, composer,
                RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Shows the picker for one zone and, above it, a move-confirmation dialog whenever the
     * remembered holder contains a ZoneMove. part is the zone's current occupant, or null for
     * none. onSelect receives the chosen part or null, and onAlternate receives a part after a
     * long press. onDismiss closes the picker.
     */
    public static final void ZonePickerDialog(IconZones.Zone zone, ModuleSettings settings, StatusAppearance appearance,
            int index, IconZones.Part part, Function1 onSelect, Function1 onAlternate, Function0 onDismiss,
            Composer composer, int changed) {
        // Uses the same 3-bit slot scheme as PickerRow. zone and index are compared as ints, and a
        // null part is compared as -1.
        int dirty = changed;
        zone.getClass();
        settings.getClass();
        appearance.getClass();
        onSelect.getClass();
        onAlternate.getClass();
        onDismiss.getClass();
        Composer state = composer;
        state.startRestartGroup(-1390846910);
        if ((changed & 6) == 0) {
            dirty = (state.changed(zone.ordinal()) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            // When bit 0x40 of the settings slot is set, the object is compared by identity
            // (changedInstance) instead of by equality (changedObject). The same applies to
            // appearance with 0x200.
            dirty |= ((changed & 0x40) == 0 ? state.changed(settings) : state.changedInstance(settings)) ? 32
                    : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= ((changed & 0x200) == 0 ? state.changed(appearance) : state.changedInstance(appearance))
                    ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= state.changed(index) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= state.changed(part == null ? -1 : part.ordinal()) ? 16384 : 8192;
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
        if (state.shouldExecute((dirtyAll & 0x492493) != 4793490, dirtyAll & 1)) {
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
            Object empty = Composer.Companion.getEmpty();
            // The move holder is created once with a null value and kept across passes. Everything
            // else in this function reads and writes this same object.
            if (remembered == empty) {
                remembered = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
                state.updateRememberedValue(remembered);
            }
            MutableState moveState = (MutableState) remembered;
            // The title formats the zone label and the current occupant's label. A null part gives
            // the "none" label.
            String title = StringResources_androidKt.stringResource(R.string.drawing_pick_title,
                    new Object[]{StringResources_androidKt.stringResource(zoneLabelRes(zone), state, 0),
                            StringResources_androidKt.stringResource(occupantLabelRes(part), state, 0)}, state, 0);
            boolean placementAvailable = hasPlacement;
            // The shift moves the onDismiss slot (bits 22–24) three places up to 0xe000000, so the
            // dialog call receives the caller's onDismiss flags in its own parameter slot.
            ListFactory.dialog(true, null, title, 0L, null, 0L, 0L, false, onDismiss, 0L, 0L, false, false, 0.0F,
                    ComposableLambdaKt.rememberComposableLambda(1758538609, true,
                            (Function2) (nested, flags) -> zonePickerContent(placementAvailable, part, onSelect,
                                    choices, ringZones, onAlternate, zone, appearance, moveState, onDismiss,
                                    (Composer) nested, (Integer) flags), state, 54),
                    state, dirtyAll << 3 & 0xe000000 | 6, 130810);
            // Read after the picker is drawn, so when a move is pending the confirmation dialog is
            // composed on top of it.
            ZoneMove move = ZonePickerDialog$lambda$1(moveState);
            if (move == null) {
                state.startReplaceGroup(-1166753795);
                state.endReplaceGroup();
            } else {
                state.startReplaceGroup(-1166753794);
                String moveTitle = StringResources_androidKt.stringResource(R.string.drawing_move_title, state, 0);
                String moveSummary = StringResources_androidKt.stringResource(R.string.drawing_move_summary,
                        new Object[]{StringResources_androidKt.stringResource(occupantLabelRes(move.getPart()), state, 0),
                                StringResources_androidKt.stringResource(zoneLabelRes(move.getFrom()), state, 0)}, state, 0);
                // Dismissing the confirmation only clears the holder; the picker stays open. This
                // action is remembered without keys because the holder it captures never changes.
                Object dismissMove = state.rememberedValue();
                if (dismissMove == empty) {
                    dismissMove = new ClearMoveAction(moveState, (byte) 4);
                    state.updateRememberedValue(dismissMove);
                }
                // The summary names the part and the zone it currently sits in (move.getFrom()),
                // and the buttons come from moveDialogButtons.
                ListFactory.dialog(true, null, moveTitle, 0L, moveSummary, 0L, 0L, false, (Function0) dismissMove, 0L, 0L,
                        false, false, 0.0F,
                        ComposableLambdaKt.rememberComposableLambda(679093505, true,
                                new MoveDialogButtons(onSelect, move, moveState, (byte) 12), state, 54),
                        state, 100663302, 130794);
                state.endReplaceGroup();
            }
        } else {
            state.skipToGroupEnd();
        }
        ScopeUpdateScope scope = state.endRestartGroup();
        if (scope != null) {
            scope.updateScope((nested, flags) -> restartZonePickerDialog(zone, settings, appearance, index, part, onSelect,
                    onAlternate, onDismiss, changed, (Composer) nested, (Integer) flags));
        }
    }

    /**
     * Reads the pending move, or null when no confirmation is showing.
     */
    private static final ZoneMove ZonePickerDialog$lambda$1(MutableState moveState) {
        return (ZoneMove) moveState.getValue();
    }

    /**
     * Writing the holder is what opens the confirmation dialog, with a ZoneMove, or closes it,
     * with null.
     */
    private static final void ZonePickerDialog$lambda$2(MutableState moveState, ZoneMove move) {
        moveState.setValue(move);
    }

    /**
     * Draws the dialog body. A height-capped column holds a scrollable list (the "none" row, then
     * one row per candidate) and a bottom row with a single dismiss button.
     */
    private static final Unit ZonePickerDialog$lambda$3(boolean hasPlacement, IconZones.Part part,
            Function1 onSelect, List choices, int[] ringZones, Function1 onAlternate, IconZones.Zone zone,
            StatusAppearance appearance, MutableState moveState, Function0 onDismiss, Composer composer,
            int changed) {
        Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
        Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
        Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
        Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
        boolean notSkipped = (changed & 3) != 2;
        int forceBit = changed & 1;
        Composer state = composer;
        if (state.shouldExecute(notSkipped, forceBit)) {
            state.startReplaceGroup(2033456951);
            // The low 32 bits of the window's packed container size are converted to dp. For
            // example, 800 dp gives a content cap of 0.68 × 800 = 544 dp.
            float screenHeight = CompositionLocals.containerHeightDp(state, 0);
            state.endReplaceGroup();
            Modifier modifier = Modifier.Companion;
            // Cap the dialog content at 68% of the window height.
            Modifier contentModifier = SizeModifiers.heightIn(SizeKt.fillMaxWidth(modifier, 1.0F), 0.0F,
                    screenHeight * 0.68F, 1);
            Arrangement.Vertical top = Arrangement.INSTANCE.getTop();
            Alignment.Horizontal start = Alignment.Companion.getStart();
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(top, start, state, 0);
            int keyHash = Long.hashCode(state.getCompositeKeyHashCode());
            CompositionLocalMap locals = state.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(state, contentModifier);
            ComposeUiNode.Companion.getClass();
            state.startReusableNode();
            boolean inserting = state.getInserting();
            Function0 constructor = ComposeUiNode.Companion.getConstructor();
            if (inserting) {
                state.createNode(constructor);
            } else {
                state.useNode();
            }
            Updaters.applySetter(state, setMeasurePolicy, columnPolicy);
            Updaters.applySetter(state, setLocals, locals);
            NodeUpdates.applyKeyHash(keyHash, state, setKeyHash, state);
            Updaters.applySetter(state, setModifier, materialized);
            // The list gets a weight inside the capped column, with vertical scrolling, so a long
            // candidate list scrolls while the button row keeps its place under it.
            Modifier listModifier = ModifierExtensions.paddingSymmetric(
                    ScrollKt.verticalScroll(ColumnScopeInstance.INSTANCE.weight(Modifier.Companion, 1.0F, false),
                            ScrollKt.rememberScrollState(0, state, 0, 1), true, null, false),
                    4.0F, 0.0F, 2);
            MeasurePolicy listPolicy = ColumnKt.columnMeasurePolicy(top, start, state, 0);
            int listKeyHash = Long.hashCode(state.getCompositeKeyHashCode());
            CompositionLocalMap listLocals = state.getCurrentCompositionLocalMap();
            Modifier listMaterialized = ComposedModifierKt.materializeModifier(state, listModifier);
            state.startReusableNode();
            if (state.getInserting()) {
                state.createNode(constructor);
            } else {
                state.useNode();
            }
            Updaters.applySetter(state, setMeasurePolicy, listPolicy);
            Updaters.applySetter(state, setLocals, listLocals);
            NodeUpdates.applyKeyHash(listKeyHash, state, setKeyHash, state);
            Updaters.applySetter(state, setModifier, listMaterialized);
            String noneTitle = StringResources_androidKt.stringResource(R.string.drawing_occupant_none, state, 0);
            // The summary explains either what clearing does or, when no empty placement exists,
            // why the row is unavailable.
            String noneSummary = StringResources_androidKt.stringResource(
                    hasPlacement ? R.string.drawing_pick_none_summary : R.string.drawing_clock_fixed, state, 0);
            boolean noneSelected = part == null;
            // The none-row click is rebuilt when hasPlacement or onSelect changes, and otherwise
            // reused. Both comparisons are always evaluated because a non-short-circuit | is used.
            boolean noneChanged = state.changed(hasPlacement) | state.changed(onSelect);
            Object noneClick = state.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (noneChanged || noneClick == empty) {
                noneClick = new SelectNoneAction(onSelect, hasPlacement);
                state.updateRememberedValue(noneClick);
            }
            // 12582912 (0xC00000) marks the null onLongClick slot as settled. defaults 24 (8 + 16)
            // makes inZone and elsewhere take their false defaults.
            PickerRow(noneTitle, noneSummary, noneSelected, false, false, hasPlacement, (Function0) noneClick, null,
                    state, 12582912, 24);
            state.startReplaceGroup(866129450);
            // Rows appear in the order of choices. Each iteration calls the remember functions in
            // the same order: first the click action, then the long-press action.
            for (IconZones.Part choice : (List<IconZones.Part>) choices) {
                int encodedPart = IconZones.encodePart(choice);
                // A part counts as already in this zone when its encoded value appears in this
                // zone's ring array. Such a part is never looked up elsewhere.
                boolean inRing = ArraysKt.contains(ringZones, encodedPart);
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
                                    || !ArraysKt.contains(appearance.ringZones[candidateZone.ordinal()],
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
                    choiceSummary = StringResources_androidKt.stringResource(R.string.drawing_pick_showing_now, state, 0);
                    state.endReplaceGroup();
                } else if (inRing) {
                    state.startReplaceGroup(-2063657596);
                    choiceSummary = StringResources_androidKt.stringResource(R.string.drawing_pick_promote_summary, state, 0);
                    state.endReplaceGroup();
                } else if (otherZone != null) {
                    state.startReplaceGroup(-2063654307);
                    choiceSummary = StringResources_androidKt.stringResource(R.string.drawing_pick_move_summary,
                            new Object[]{StringResources_androidKt.stringResource(zoneLabelRes(otherZone), state, 0)}, state, 0);
                    state.endReplaceGroup();
                } else {
                    state.startReplaceGroup(-2063647821);
                    choiceSummary = StringResources_androidKt.stringResource(partSummaryRes(choice), state, 0);
                    state.endReplaceGroup();
                }
                String choiceTitle = StringResources_androidKt.stringResource(occupantLabelRes(choice), state, 0);
                boolean choiceSelected = part == choice;
                boolean elsewhere = otherZone != null;
                // The click action is keyed on the other zone (-1 when none), the part and
                // onSelect, so a part moving between zones gets a fresh action. The moveState
                // holder is not a key because it is remembered for the whole dialog.
                boolean clickChanged = state.changed(otherZone == null ? -1 : otherZone.ordinal())
                        | state.changed(choice.ordinal()) | state.changed(onSelect);
                Object clickAction = state.rememberedValue();
                if (clickChanged || clickAction == empty) {
                    clickAction = new ZoneClickAction(otherZone, choice, onSelect, moveState);
                    state.updateRememberedValue(clickAction);
                }
                Function0 onChoiceClick = (Function0) clickAction;
                // The long-press action is keyed on onAlternate and the part, and hands the part
                // to onAlternate.
                boolean longClickChanged = state.changed(onAlternate) | state.changed(choice.ordinal());
                Object longClickAction = state.rememberedValue();
                if (longClickChanged || longClickAction == empty) {
                    longClickAction = new PartAction(onAlternate, choice, (byte) 19);
                    state.updateRememberedValue(longClickAction);
                }
                // 196608 (0x30000) marks the constant true enabled slot as settled. A part both in
                // this ring and elsewhere is not possible, because otherZone is only searched when
                // inRing is false.
                PickerRow(choiceTitle, choiceSummary, choiceSelected, inRing, elsewhere, true, onChoiceClick,
                        (Function0) longClickAction, state, 196608, 0);
            }
            state.endReplaceGroup();
            state.endNode();
            // The dismiss button row is spaced 12 apart. Its single button carries weight 1 and
            // calls onDismiss directly, so the dismiss button never touches the move holder.
            Modifier buttonRowModifier = ModifierExtensions.paddingSides(SizeKt.fillMaxWidth(modifier, 1.0F), 0.0F, 8.0F,
                    0.0F, 0.0F, 13);
            MeasurePolicy buttonRowPolicy = RowKt.rowMeasurePolicy(
                    SpacedArrangement.spacedBy(12.0F), Alignment.Companion.getTop(), state, 6);
            int buttonRowKeyHash = Long.hashCode(state.getCompositeKeyHashCode());
            CompositionLocalMap buttonRowLocals = state.getCurrentCompositionLocalMap();
            Modifier buttonRowMaterialized = ComposedModifierKt.materializeModifier(state, buttonRowModifier);
            ComposeUiNode.Companion.getClass();
            state.startReusableNode();
            if (state.getInserting()) {
                state.createNode(constructor);
            } else {
                state.useNode();
            }
            Updaters.applySetter(state, setMeasurePolicy, buttonRowPolicy);
            Updaters.applySetter(state, setLocals, buttonRowLocals);
            NodeUpdates.applyKeyHash(buttonRowKeyHash, state, setKeyHash, state);
            Updaters.applySetter(state, setModifier, buttonRowMaterialized);
            ButtonColors colors = ButtonDefaults.INSTANCE.buttonColorsPrimary(state, 0);
            UiKit.filledButton(onDismiss, RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1.0F, true), false, 0.0F, 0.0F, 0.0F, colors, null, null,
                    ComposableSingletons$ZonePickerDialogKt.INSTANCE.getLambda$_64351431$app(), state, 0, 956);
            state.endNode();
            state.endNode();
        } else {
            state.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * The none row only forwards null to onSelect when an empty placement exists; otherwise a
     * click does nothing.
     */
    private static final Unit ZonePickerDialog$lambda$3$1$0$0$0(boolean hasPlacement, Function1 onSelect) {
        if (hasPlacement) {
            onSelect.invoke(null);
        }
        return Unit.INSTANCE;
    }

    /**
     * A part held by another zone is not selected directly: a ZoneMove from that zone is stored so
     * the confirmation dialog appears. Otherwise the part goes straight to onSelect.
     */
    private static final Unit ZonePickerDialog$lambda$3$1$0$1$1$0(IconZones.Zone otherZone, IconZones.Part part,
            Function1 onSelect, MutableState moveState) {
        if (otherZone != null) {
            ZonePickerDialog$lambda$2(moveState, new ZoneMove(part, otherZone));
        } else {
            onSelect.invoke(part);
        }
        return Unit.INSTANCE;
    }

    private static final Unit ZonePickerDialog$lambda$3$1$0$1$2$0(Function1 onAlternate, IconZones.Part part) {
        onAlternate.invoke(part);
        return Unit.INSTANCE;
    }

    /**
     * Clears the pending move, which closes the confirmation dialog on the next pass.
     */
    private static final Unit ZonePickerDialog$lambda$4$0$0(MutableState moveState) {
        ZonePickerDialog$lambda$2(moveState, null);
        return Unit.INSTANCE;
    }

    /**
     * Draws the confirmation buttons as a full-width row of two equal-weight buttons spaced 12
     * apart: cancel on the left and confirm on the right.
     */
    private static final Unit ZonePickerDialog$lambda$4$1(Function1 onSelect, ZoneMove move,
            MutableState moveState, Composer composer, int changed) {
        boolean notSkipped = (changed & 3) != 2;
        int forceBit = changed & 1;
        Composer state = composer;
        if (state.shouldExecute(notSkipped, forceBit)) {
            Modifier modifier = Modifier.Companion;
            Modifier rowModifier = SizeKt.fillMaxWidth(modifier, 1.0F);
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(
                    SpacedArrangement.spacedBy(12.0F), Alignment.Companion.getTop(), state, 6);
            int keyHash = Long.hashCode(state.getCompositeKeyHashCode());
            CompositionLocalMap locals = state.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(state, rowModifier);
            ComposeUiNode.Companion.getClass();
            state.startReusableNode();
            if (state.getInserting()) {
                state.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                state.useNode();
            }
            Updaters.applySetter(state, ComposeUiNode.Companion.getSetMeasurePolicy(), rowPolicy);
            Updaters.applySetter(state, ComposeUiNode.Companion.getSetResolvedCompositionLocals(), locals);
            Integer keyHashValue = keyHash;
            Updaters.applySetter(state, ComposeUiNode.Companion.getSetCompositeKeyHash(), keyHashValue);
            NodeUpdates.afterKeyHash(state);
            Updaters.applySetter(state, ComposeUiNode.Companion.getSetModifier(), materialized);
            String cancelText = StringResources_androidKt.stringResource(R.string.cancel, state, 0);
            Object cancelAction = state.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            // Cancel only clears the holder, so it is remembered once with no keys.
            if (cancelAction == empty) {
                cancelAction = new ClearMoveAction(moveState, (byte) 5);
                state.updateRememberedValue(cancelAction);
            }
            Function0 onCancel = (Function0) cancelAction;
            RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
            UiKit.textButton(cancelText, onCancel, rowScope.weight(modifier, 1.0F, true), false, 0.0F, 0.0F,
                    0.0F, null, null, null, null, state, 48, 4088);
            ButtonColors colors = ButtonDefaults.INSTANCE.buttonColorsPrimary(state, 0);
            Modifier confirmModifier = rowScope.weight(modifier, 1.0F, true);
            // The confirm action is rebuilt when onSelect or the pending move changes, so it never
            // applies a stale move.
            boolean confirmChanged = state.changed(onSelect) | state.changed(move);
            Object confirmAction = state.rememberedValue();
            if (confirmChanged || confirmAction == empty) {
                confirmAction = new ConfirmAction(onSelect, move, moveState, (byte) 26);
                state.updateRememberedValue(confirmAction);
            }
            // The confirm button's label comes from a shared singleton lambda.
            UiKit.filledButton((Function0) confirmAction, confirmModifier, false, 0.0F, 0.0F, 0.0F, colors, null, null,
                    ComposableSingletons$ZonePickerDialogKt.INSTANCE.getLambda$1134884975$app(), state, 0, 956);
            state.endNode();
        } else {
            state.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Cancel behaves like dismissing the confirmation: the holder goes back to null.
     */
    private static final Unit ZonePickerDialog$lambda$4$1$0$0$0(MutableState moveState) {
        ZonePickerDialog$lambda$2(moveState, null);
        return Unit.INSTANCE;
    }

    /**
     * The holder is cleared before onSelect runs, so the confirmation is already closed whatever
     * onSelect does next.
     */
    private static final Unit ZonePickerDialog$lambda$4$1$0$1$0(Function1 onSelect, ZoneMove move,
            MutableState moveState) {
        ZonePickerDialog$lambda$2(moveState, null);
        onSelect.invoke(move.getPart());
        return Unit.INSTANCE;
    }

    /**
     * Re-runs ZonePickerDialog for a restart. Bit 0 is forced on, so the skip test cannot pass.
     */
    private static final Unit ZonePickerDialog$lambda$5(IconZones.Zone zone, ModuleSettings settings,
            StatusAppearance appearance, int index, IconZones.Part part, Function1 onSelect,
            Function1 onAlternate, Function0 onDismiss, int changed, Composer composer, int force) {
        ZonePickerDialog(zone, settings, appearance, index, part, onSelect, onAlternate, onDismiss, composer,
                RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * These public statics only forward to the private bodies above with the same arguments, so
     * the behaviour lives in those bodies.
     */
    public static Unit cancelMove(MutableState moveState) {
        return ZonePickerDialog$lambda$4$1$0$0$0(moveState);
    }

    public static Unit applySelected(boolean selected, SemanticsPropertyReceiver receiver) {
        return PickerRow$lambda$0$0(selected, receiver);
    }

    public static Unit selectAlternate(Function1 onAlternate, IconZones.Part part) {
        return ZonePickerDialog$lambda$3$1$0$1$2$0(onAlternate, part);
    }

    public static Unit moveDialogButtons(Function1 onSelect, ZoneMove move, MutableState moveState,
            Composer composer, int changed) {
        return ZonePickerDialog$lambda$4$1(onSelect, move, moveState, composer, changed);
    }

    public static Unit selectNone(Function1 onSelect, boolean hasPlacement) {
        return ZonePickerDialog$lambda$3$1$0$0$0(hasPlacement, onSelect);
    }

    public static Unit confirmMove(Function1 onSelect, ZoneMove move, MutableState moveState) {
        return ZonePickerDialog$lambda$4$1$0$1$0(onSelect, move, moveState);
    }

    public static Unit restartZonePickerDialog(IconZones.Zone zone, ModuleSettings settings,
            StatusAppearance appearance, int index, IconZones.Part part, Function1 onSelect,
            Function1 onAlternate, Function0 onDismiss, int changed, Composer composer, int force) {
        return ZonePickerDialog$lambda$5(zone, settings, appearance, index, part, onSelect, onAlternate, onDismiss,
                changed, composer, force);
    }

    public static Unit zonePickerContent(boolean hasPlacement, IconZones.Part part, Function1 onSelect,
            List choices, int[] ringZones, Function1 onAlternate, IconZones.Zone zone, StatusAppearance appearance,
            MutableState moveState, Function0 onDismiss, Composer composer, int changed) {
        return ZonePickerDialog$lambda$3(hasPlacement, part, onSelect, choices, ringZones, onAlternate, zone,
                appearance, moveState, onDismiss, composer, changed);
    }

    public static Unit dismissMove(MutableState moveState) {
        return ZonePickerDialog$lambda$4$0$0(moveState);
    }

    public static Unit selectChoice(IconZones.Zone otherZone, IconZones.Part part, Function1 onSelect,
            MutableState moveState) {
        return ZonePickerDialog$lambda$3$1$0$1$1$0(otherZone, part, onSelect, moveState);
    }

    public static Unit restartPickerRow(String title, String summary, boolean selected, boolean inZone,
            boolean elsewhere, boolean enabled, Function0 onClick, Function0 onLongClick, int changed, int defaults,
            Composer composer, int force) {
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
                PreconditionsKt.noWhenBranchMatched();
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
                PreconditionsKt.noWhenBranchMatched();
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
                PreconditionsKt.noWhenBranchMatched();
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
