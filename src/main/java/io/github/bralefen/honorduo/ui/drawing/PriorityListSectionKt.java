/*
 * Draws one entry of a ranked list as a composable row. The row has a clickable chip that names a
 * zone part and shows its rank, followed by move-up, move-down and remove icon buttons.
 * PriorityPreferenceRow builds three nested layout nodes: an outer row, a weighted chip box and a
 * button row. It calls OrderButton once per button, and OrderButton draws its icon through
 * orderButtonLabel. Both composables check their arguments against the composer, skip their body
 * when nothing changed, and leave an update object on the restart scope; the recompose helpers
 * re-enter them with bit 0 of the change mask set.
 */
package io.github.bralefen.honorduo.ui.drawing;

import io.github.bralefen.honorduo.R;
import io.github.bralefen.honorduo.ui.dialog.ZonePickerDialogKt;
import io.github.bralefen.honorduo.ui.render.IconZones;

import unnamed.ArrangementAlignment;
import unnamed.Arrangements;
import unnamed.ArrowSlot;
import unnamed.BoxKt;
import unnamed.Callback;
import unnamed.ChipKt;
import unnamed.ClickableKt;
import unnamed.ColorScheme;
import unnamed.ColorValue;
import unnamed.ComposableLambda;
import unnamed.ComposeLambdas;
import unnamed.Composer;
import unnamed.ComposerImpl;
import unnamed.CompositionLocal;
import unnamed.CornerShape;
import unnamed.Feedback;
import unnamed.IconButtonKt;
import unnamed.IconKt;
import unnamed.IconRes;
import unnamed.IndexCallback;
import unnamed.LayoutDefaults;
import unnamed.LocalColors;
import unnamed.LocalMap;
import unnamed.Locals;
import unnamed.Materializers;
import unnamed.MeasurePolicy;
import unnamed.Modifier;
import unnamed.ModifierCompanion;
import unnamed.MoveCallback;
import unnamed.NodeFactories;
import unnamed.NodeFactory;
import unnamed.NodeSetter;
import unnamed.NodeUpdates;
import unnamed.OrderButtonContent;
import unnamed.OrderButtonUpdate;
import unnamed.PaddingModifiers;
import unnamed.PaddingValues;
import unnamed.PriorityRowUpdate;
import unnamed.RecomposeScope;
import unnamed.RemoveCallback;
import unnamed.ResourceKt;
import unnamed.RowClickHandler;
import unnamed.RowKt;
import unnamed.RowMeasurePolicy;
import unnamed.RowStyles;
import unnamed.Sentinel;
import unnamed.Sentinels;
import unnamed.SizeKt;
import unnamed.SlotColors;
import unnamed.SlotSide;
import unnamed.SpacedArrangement;
import unnamed.StateHolder;
import unnamed.States;
import unnamed.TextStyleSpec;
import unnamed.TextStyles;
import unnamed.TrailingSlot;
import unnamed.UnitValue;
import unnamed.Updater;
import unnamed.VerticalAlignment;
import unnamed.WeightModifier;

/**
 * The public static methods at the top only forward to private helpers lower in the class,
 * exposing them outside it with the same arguments and UnitValue result.
 */
public final class PriorityListSectionKt {
    /**
     * Forwards to priorityPreferenceRowRecompose, which re-runs PriorityPreferenceRow with
     * recompositionMask plus the force bit.
     */
    public static UnitValue renderPriorityPreferenceRow(int index, IconZones.Part part, int count, boolean selected, IndexCallback onMove, Callback onRemove, Callback onClick, int recompositionMask, Composer composer, int hash) {
        return priorityPreferenceRowRecompose(index, part, count, selected, onMove, onRemove, onClick, recompositionMask, composer, hash);
    }

    public static UnitValue invokeCallback(Callback callback) {
        return invokeAction(callback);
    }

    /**
     * Forwards to moveDownAction, so indexCallback receives this index with a step of +1.
     */
    public static UnitValue invokeMoveDown(IndexCallback indexCallback, int index) {
        return moveDownAction(indexCallback, index);
    }

    /**
     * Forwards to moveUpAction, so indexCallback receives this index with a step of -1.
     */
    public static UnitValue invokeMoveUp(IndexCallback indexCallback, int index) {
        return moveUpAction(indexCallback, index);
    }

    public static UnitValue renderOrderButton(IconRes iconRes, int contentDescription, boolean enabled, Callback callback, int recompositionMask, Composer composer, int hash) {
        return orderButtonRecompose(iconRes, contentDescription, enabled, callback, recompositionMask, composer, hash);
    }

    public static UnitValue renderOrderButtonLabel(int contentDescription, boolean enabled, IconRes iconRes, Composer composer, int recompositionMask) {
        return orderButtonLabel(contentDescription, enabled, iconRes, composer, recompositionMask);
    }

    /**
     * Draws a 28-unit IconButton whose content lambda is an OrderButtonContent built from
     * contentDescription, enabled and the icon. $changed holds one three-bit slot per parameter,
     * with masks 6, 48, 384 and 3072 in parameter order. A nonzero slot means the caller already
     * states that argument's status, so the composer is not asked about it.
     */
    public static final void OrderButton(IconRes imageVector, int contentDescription, boolean enabled, Callback onClick, Composer $composer, int $changed) {
        ComposerImpl $composer2 = (ComposerImpl) $composer;
        $composer2.startRestartGroup(-934756977);
        int $dirty;
        // Each slot left at zero is filled by asking the composer. The values 4/32/256/2048 mean
        // the argument differs from the last composition, and 2/16/128/1024 mean it is the same.
        if (($changed & 6) == 0) {
            $dirty = ($composer2.changed(imageVector) ? 4 : 2) | $changed;
        } else {
            $dirty = $changed;
        }
        if (($changed & 48) == 0) {
            $dirty |= $composer2.changedInt(contentDescription) ? 32 : 16;
        }
        if (($changed & 384) == 0) {
            $dirty |= $composer2.changedBoolean(enabled) ? 256 : 128;
        }
        if (($changed & 3072) == 0) {
            $dirty |= $composer2.changedInstance(onClick) ? 2048 : 1024;
        }
        // 1171 keeps bit 0 plus the "same" bit of each slot, so the result equals 1170 only when
        // all four arguments are unchanged and bit 0 is clear. Example: with $changed 0 and
        // nothing changed, $dirty is 1170 and the body is skipped. If only onClick changed, its
        // slot gives 2048 instead of 1024, the masked value is 146, and the button is drawn.
        if ($composer2.shouldExecute($dirty & 1, ($dirty & 1171) != 1170)) {
            // `$dirty >> 9 & 14` moves onClick's slot from mask 3072 down to mask 6, because
            // onClick is IconButton's first argument. `$dirty & 896` leaves the enabled slot in
            // place, since enabled is the third argument in both calls.
            IconButtonKt.IconButton(onClick, SizeKt.size(ModifierCompanion.INSTANCE, 28.0F), enabled, 0L, 0.0F, 0.0F, 0.0F, ComposeLambdas.rememberLambda(-451906577, new OrderButtonContent(contentDescription, enabled, imageVector), $composer2), $composer2, $dirty >> 9 & 14 | 100663344 | $dirty & 896, 248);
        } else {
            $composer2.skipToGroupEnd();
        }
        // When a restart scope comes back, its block gets an OrderButtonUpdate. That object holds
        // this call's arguments and the caller's original $changed, not the computed $dirty.
        RecomposeScope endRestartGroup = $composer2.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.block = new OrderButtonUpdate(imageVector, contentDescription, enabled, onClick, $changed, (byte) 1);
        }
    }

    /**
     * Content of the order button. The body runs unless the two low bits are exactly 2, which is
     * the pattern for "unchanged, not forced". It resolves the description string, then tints the
     * 15-unit icon with iconColor when enabled or with the value of the mutedIconColor state when
     * disabled.
     */
    private static final UnitValue orderButtonLabel(int contentDescription, boolean enabled, IconRes imageVector, Composer $composer, int $changed) {
        boolean shouldRun = ($changed & 3) != 2;
        int forceFlag = $changed & 1;
        ComposerImpl $composer2 = (ComposerImpl) $composer;
        if ($composer2.shouldExecute(forceFlag, shouldRun)) {
            String description = ResourceKt.stringResource(contentDescription, $composer2);
            long tint;
            if (enabled) {
                // Each tint branch sits in its own replace group with a distinct key, so the
                // groups the composer records differ between the enabled and disabled cases.
                $composer2.startReplaceGroup(-490518298);
                tint = ((ColorScheme) $composer2.consume(LocalColors.localColorScheme)).iconColor();
                $composer2.endGroup(false);
            } else {
                $composer2.startReplaceGroup(-490516266);
                tint = ((ColorValue) ((ColorScheme) $composer2.consume(LocalColors.localColorScheme)).mutedIconColor.getValue()).value;
                $composer2.endGroup(false);
            }
            IconKt.Icon(imageVector, description, SizeKt.size(ModifierCompanion.INSTANCE, 15.0F), tint, $composer2, 384, 0);
        } else {
            $composer2.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    /**
     * Re-enters OrderButton with `changed | 1`, passed through updateChangedFlags. The set bit 0
     * reaches shouldExecute as the force flag.
     */
    private static final UnitValue orderButtonRecompose(IconRes iconRes, int contentDescription, boolean enabled, Callback callback, int changed, Composer composer, int force) {
        OrderButton(iconRes, contentDescription, enabled, callback, composer, ComposeLambdas.updateChangedFlags(changed | 1));
        return UnitValue.INSTANCE;
    }

    /**
     * Draws one ranked row; index is the zero-based rank. The seven parameters use the same
     * three-bit slot layout as OrderButton, running from mask 6 for index up to mask 1572864 for
     * onClick.
     */
    public static final void PriorityPreferenceRow(int index, IconZones.Part part, int count, boolean selected, IndexCallback onMove, Callback onRemove, Callback onClick, Composer $composer, int $changed) {
        ComposerImpl $composer2 = (ComposerImpl) $composer;
        $composer2.startRestartGroup(1363717746);
        int $dirty;
        if (($changed & 6) == 0) {
            $dirty = ($composer2.changedInt(index) ? 4 : 2) | $changed;
        } else {
            $dirty = $changed;
        }
        if (($changed & 48) == 0) {
            $dirty |= $composer2.changedInt(part.ordinal()) ? 32 : 16;
        }
        if (($changed & 384) == 0) {
            $dirty |= $composer2.changedInt(count) ? 256 : 128;
        }
        if (($changed & 3072) == 0) {
            $dirty |= $composer2.changedBoolean(selected) ? 2048 : 1024;
        }
        if (($changed & 24576) == 0) {
            $dirty |= $composer2.changedInstance(onMove) ? 16384 : 8192;
        }
        if (($changed & 196608) == 0) {
            $dirty |= $composer2.changedInstance(onRemove) ? 131072 : 65536;
        }
        // onClick's slot is filled last and the result goes into $dirty1, which every later bit
        // test reads.
        int $dirty1 = ($changed & 1572864) == 0 ? $dirty | ($composer2.changedInstance(onClick) ? 1048576 : 524288) : $dirty;
        // 599187 is bit 0 plus the "same" bit of all seven slots. The row is skipped only when the
        // masked value is 599186, meaning every argument reported unchanged and no force was
        // requested.
        if ($composer2.shouldExecute($dirty1 & 1, ($dirty1 & 599187) != 599186)) {
            // Outer row: chip on the left, order buttons on the right
            VerticalAlignment centerVertically = LayoutDefaults.centerVertically;
            RowMeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(Arrangements.start, centerVertically, $composer2, 48);
            // Each node follows the same order. First the key hash, local map and materialized
            // modifier are read. Then startReusableNode creates a node while inserting or reuses
            // the existing one. Only after that are the measure policy, local map, key hash and
            // modifier set on it.
            int keyHash = Long.hashCode($composer2.compoundKeyHash);
            LocalMap localMap = $composer2.currentLocalMap();
            ModifierCompanion modifier = ModifierCompanion.INSTANCE;
            Modifier rowModifier = Materializers.materialize($composer2, modifier);
            $composer2.startReusableNode();
            boolean inserting = $composer2.inserting;
            NodeFactory factory = NodeFactories.layoutNode;
            if (inserting) {
                $composer2.createNode(factory);
            } else {
                $composer2.useNode();
            }
            NodeSetter setMeasurePolicy = LayoutDefaults.setMeasurePolicy;
            Updater.set($composer2, setMeasurePolicy, rowPolicy);
            NodeSetter setLocalMap = LayoutDefaults.setLocalMap;
            Updater.set($composer2, setLocalMap, localMap);
            Integer keyHashValue = keyHash;
            NodeSetter setKeyHash = LayoutDefaults.setKeyHash;
            Updater.set($composer2, setKeyHash, keyHashValue);
            Updater.flush($composer2);
            NodeSetter setModifier = LayoutDefaults.setModifier;
            Updater.set($composer2, setModifier, rowModifier);
            // Clickable box holding the chip, taking the remaining width
            Modifier chipModifier = ClickableKt.clickable(new WeightModifier(true, 1.0F), false, null, null, null, onClick, 15);
            MeasurePolicy boxPolicy = BoxKt.boxMeasurePolicy(LayoutDefaults.boxStart, false);
            int boxKeyHash = Long.hashCode($composer2.compoundKeyHash);
            LocalMap boxLocalMap = $composer2.currentLocalMap();
            Modifier boxModifier = Materializers.materialize($composer2, chipModifier);
            $composer2.startReusableNode();
            if ($composer2.inserting) {
                $composer2.createNode(factory);
            } else {
                $composer2.useNode();
            }
            Updater.set($composer2, setMeasurePolicy, boxPolicy);
            Updater.set($composer2, setLocalMap, boxLocalMap);
            NodeUpdates.setCompositeKeyHash(boxKeyHash, $composer2, setKeyHash, $composer2);
            Updater.set($composer2, setModifier, boxModifier);
            // The chip title comes from the occupant label resource that ZonePickerDialogKt
            // chooses for this part.
            String occupantLabel = ResourceKt.stringResource(ZonePickerDialogKt.occupantLabelRes(part), $composer2);
            String status;
            // Status text has three cases. Rank 0 and selected gives the "showing" string. Rank 0
            // and not selected gives the "first" string with argument 1. Any other rank gives the
            // fallback string with its one-based position, so index 2 shows 3.
            if (index == 0 && selected) {
                // Distinct replace-group keys keep the three status branches as separate groups in
                // the composition.
                $composer2.startReplaceGroup(203095565);
                status = ResourceKt.stringResource(R.string.drawing_priority_showing, $composer2);
                $composer2.endGroup(false);
            } else if (index == 0) {
                $composer2.startReplaceGroup(203097970);
                status = ResourceKt.stringResourceWithArgs(R.string.drawing_priority_first, new Object[]{1}, $composer2);
                $composer2.endGroup(false);
            } else {
                $composer2.startReplaceGroup(203100633);
                status = ResourceKt.stringResourceWithArgs(R.string.drawing_priority_fallback, new Object[]{index + 1}, $composer2);
                $composer2.endGroup(false);
            }
            // isFirst depends only on index, not on selected, so row 0 always gets the highlighted
            // styles and slot state.
            boolean isFirst;
            if (index == 0) {
                isFirst = true;
            } else {
                isFirst = false;
            }
            PaddingValues contentPadding = new PaddingValues(16.0F, 8.0F, 16.0F, 8.0F);
            // The plain styles use color 0L, and the highlighted ones use the scheme's chipColor.
            // All four are kept in a remembered RowStyles, rebuilt when any of them changes or
            // when the slot still holds EMPTY on first composition.
            TextStyleSpec labelStyle = TextStyles.labelStyle(0L, $composer2, 3);
            CompositionLocal localColorScheme = LocalColors.localColorScheme;
            TextStyleSpec selectedLabelStyle = TextStyles.labelStyle(((ColorScheme) $composer2.consume(localColorScheme)).chipColor(), $composer2, 2);
            TextStyleSpec descriptionStyle = TextStyles.descriptionStyle(0L, $composer2, 3);
            TextStyleSpec selectedDescriptionStyle = TextStyles.descriptionStyle(((ColorScheme) $composer2.consume(localColorScheme)).chipColor(), $composer2, 2);
            boolean stylesChanged = $composer2.changed(labelStyle) | $composer2.changed(selectedLabelStyle) | $composer2.changed(descriptionStyle) | $composer2.changed(selectedDescriptionStyle);
            Object styles = $composer2.rememberedValue();
            Sentinel empty = Sentinels.EMPTY;
            if (stylesChanged || styles == empty) {
                styles = new RowStyles(labelStyle, selectedLabelStyle, descriptionStyle, selectedDescriptionStyle);
                $composer2.updateRememberedValue(styles);
            }
            RowStyles rowStyles = (RowStyles) styles;
            CompositionLocal colorSchemeLocal = LocalColors.localColorScheme;
            // chipColor and chipContentColor are remembered together as SlotColors. The object is
            // rebuilt only when either color value changes or on first composition.
            long chipColor = ((ColorScheme) $composer2.consume(colorSchemeLocal)).chipColor();
            long chipContentColor = ((ColorValue) ((ColorScheme) $composer2.consume(colorSchemeLocal)).chipContentColor.getValue()).value;
            boolean colorsChanged = $composer2.changedLong(chipColor) | $composer2.changedLong(chipContentColor);
            Object colors = $composer2.rememberedValue();
            if (colorsChanged || colors == empty) {
                colors = new SlotColors(chipColor, chipContentColor);
                $composer2.updateRememberedValue(colors);
            }
            SlotColors slotColors = (SlotColors) colors;
            // onClick and the current Feedback local are held through rememberUpdated.
            // RowClickHandler is rebuilt only when one of these holders, isFirst or the constant
            // true differs from the last composition.
            StateHolder onClickState = States.rememberUpdated(onClick, $composer2);
            StateHolder feedbackState = States.rememberUpdated((Feedback) $composer2.consume(Locals.localFeedback), $composer2);
            // The first row picks the selected label and description styles; every other row uses
            // the plain ones.
            TextStyleSpec labelTextStyle = isFirst ? rowStyles.selectedLabel : rowStyles.label;
            TextStyleSpec descriptionTextStyle = isFirst ? rowStyles.selectedDescription : rowStyles.description;
            $composer2.startReplaceGroup(130785980);
            SlotSide side = SlotSide.Start;
            // The leading ArrowSlot and the trailing TrailingSlot both get SlotSide.Start, isFirst
            // and slotColors. Only the leading lambda is wrapped in its own replace group.
            ComposableLambda leadingContent = ComposeLambdas.rememberLambda(1762610322, new ArrowSlot(side, isFirst, slotColors), $composer2);
            $composer2.endGroup(false);
            ComposableLambda trailingContent = ComposeLambdas.rememberLambda(1722330491, new TrailingSlot(side, isFirst, slotColors), $composer2);
            boolean clickChanged = $composer2.changed(onClickState) | $composer2.changedBoolean(true) | $composer2.changed(feedbackState) | $composer2.changedBoolean(isFirst);
            Object clickHandler = $composer2.rememberedValue();
            if (clickChanged || clickHandler == empty) {
                clickHandler = new RowClickHandler(onClickState, isFirst, feedbackState);
                $composer2.updateRememberedValue(clickHandler);
            }
            // The chip itself gets the bare modifier, because weight and the outer click are
            // already on the enclosing box. Its own click goes through the remembered
            // RowClickHandler.
            ChipKt.Chip(modifier, occupantLabel, labelTextStyle, status, descriptionTextStyle, leadingContent, trailingContent, null, contentPadding, (Callback) clickHandler, new CornerShape(3), true, null, $composer2, 102236160, 0, 17408);
            // Closes the chip box node that was opened for the weighted, clickable box.
            $composer2.endGroup(true);
            // Row of move up / move down / remove buttons
            Modifier buttonsModifier = PaddingModifiers.padding(modifier, 0.0F, 0.0F, 12.0F, 0.0F, 11);
            RowMeasurePolicy buttonsPolicy = RowKt.rowMeasurePolicy(new SpacedArrangement(2.0F, new ArrangementAlignment((byte) 0)), centerVertically, $composer2, 54);
            int buttonsKeyHash = Long.hashCode($composer2.compoundKeyHash);
            LocalMap buttonsLocalMap = $composer2.currentLocalMap();
            Modifier buttonsNodeModifier = Materializers.materialize($composer2, buttonsModifier);
            $composer2.startReusableNode();
            if ($composer2.inserting) {
                $composer2.createNode(factory);
            } else {
                $composer2.useNode();
            }
            Updater.set($composer2, setMeasurePolicy, buttonsPolicy);
            Updater.set($composer2, setLocalMap, buttonsLocalMap);
            NodeUpdates.setCompositeKeyHash(buttonsKeyHash, $composer2, setKeyHash, $composer2);
            Updater.set($composer2, setModifier, buttonsNodeModifier);
            IconRes upIcon = ResourceKt.vectorResource($composer2, R.drawable.ic_lucide_chevron_up);
            int moveUpLabel = R.string.drawing_priority_move_up;
            // Move up is enabled only when index is above 0, so the top row's up button is
            // disabled.
            boolean canMoveUp = index > 0;
            // These read the index slot (mask 14) and the onMove slot (mask 57344) from $dirty1. A
            // value of 4 or 16384 means that argument changed, and then the remembered
            // MoveCallback is rebuilt so it captures the new index or callback. Example: a row
            // moving from index 1 to 0 gives indexBits 4.
            int onMoveBits = $dirty1 & 57344;
            int indexBits = $dirty1 & 14;
            int moveUpChanged = (indexBits == 4 ? 1 : 0) | (onMoveBits == 16384 ? 1 : 0);
            Object moveUp = $composer2.rememberedValue();
            if (moveUpChanged != 0 || moveUp == empty) {
                moveUp = new MoveCallback(onMove, index, (byte) 0);
                $composer2.updateRememberedValue(moveUp);
            }
            OrderButton(upIcon, moveUpLabel, canMoveUp, (Callback) moveUp, $composer2, 0);
            IconRes downIcon = ResourceKt.vectorResource($composer2, R.drawable.ic_lucide_chevron_down);
            int moveDownLabel = R.string.drawing_priority_move_down;
            // Move down stays enabled while index is below count.
            boolean canMoveDown = index < count;
            int moveDownChanged = (indexBits == 4 ? 1 : 0) | (onMoveBits == 16384 ? 1 : 0);
            Object moveDown = $composer2.rememberedValue();
            // The down callback is cached separately from the up callback, but is rebuilt under
            // the same index and onMove conditions.
            if (moveDownChanged != 0 || moveDown == empty) {
                moveDown = new MoveCallback(onMove, index, (byte) 1);
                $composer2.updateRememberedValue(moveDown);
            }
            OrderButton(downIcon, moveDownLabel, canMoveDown, (Callback) moveDown, $composer2, 0);
            IconRes removeIcon = ResourceKt.vectorResource($composer2, R.drawable.ic_lucide_x);
            int removeLabel = R.string.drawing_priority_remove;
            // Mask 458752 picks the onRemove slot, and 131072 means onRemove changed. Only then is
            // the remembered RemoveCallback rebuilt.
            int removeChanged = ($dirty1 & 458752) == 131072 ? 1 : 0;
            Object remove = $composer2.rememberedValue();
            if (removeChanged != 0 || remove == empty) {
                remove = new RemoveCallback(onRemove, (byte) 6);
                $composer2.updateRememberedValue(remove);
            }
            // Passing 384 fills the enabled slot, so OrderButton does not ask the composer about
            // the constant true. The up and down buttons pass 0, so all four of their arguments
            // are compared.
            OrderButton(removeIcon, removeLabel, true, (Callback) remove, $composer2, 384);
            // The two group ends close the button-row node and then the outer row node, in reverse
            // of their opening order.
            $composer2.endGroup(true);
            $composer2.endGroup(true);
        } else {
            $composer2.skipToGroupEnd();
        }
        // When a restart scope exists, it gets a PriorityRowUpdate holding this call's seven
        // arguments and the original $changed.
        RecomposeScope endRestartGroup = $composer2.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.block = new PriorityRowUpdate(index, part, count, selected, onMove, onRemove, onClick, $changed);
        }
    }

    /**
     * Calls the move callback with the boxed index and step -1; for example, index 3 yields (3,
     * -1).
     */
    private static final UnitValue moveUpAction(IndexCallback indexCallback, int index) {
        indexCallback.invoke(Integer.valueOf(index), -1);
        return UnitValue.INSTANCE;
    }

    /**
     * Calls the move callback with the boxed index and step +1; for example, index 3 yields (3,
     * 1).
     */
    private static final UnitValue moveDownAction(IndexCallback indexCallback, int index) {
        indexCallback.invoke(Integer.valueOf(index), 1);
        return UnitValue.INSTANCE;
    }

    /**
     * Runs the callback with no arguments and returns the shared UnitValue instance.
     */
    private static final UnitValue invokeAction(Callback callback) {
        callback.invoke();
        return UnitValue.INSTANCE;
    }

    /**
     * Re-enters PriorityPreferenceRow with `changed | 1`, passed through updateChangedFlags, so
     * the re-run carries the force bit.
     */
    private static final UnitValue priorityPreferenceRowRecompose(int index, IconZones.Part part, int count, boolean selected, IndexCallback onMove, Callback onRemove, Callback onClick, int changed, Composer composer, int force) {
        PriorityPreferenceRow(index, part, count, selected, onMove, onRemove, onClick, composer, ComposeLambdas.updateChangedFlags(changed | 1));
        return UnitValue.INSTANCE;
    }
}
