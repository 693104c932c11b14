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

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.TextStyle;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import unnamed.ArrowSlot;
import unnamed.ChipKt;
import unnamed.IconComposables;
import unnamed.ModifierExtensions;
import unnamed.MoveCallback;
import unnamed.NodeUpdates;
import unnamed.OrderButtonContent;
import unnamed.OrderButtonUpdate;
import unnamed.PriorityRowUpdate;
import unnamed.RemoveCallback;
import unnamed.RoundedShapes;
import unnamed.RowClickHandler;
import unnamed.RowStyles;
import unnamed.SizeModifiers;
import unnamed.SlotColors;
import unnamed.SlotSide;
import unnamed.SpacedArrangement;
import unnamed.TextStyles;
import unnamed.ThemeColors;
import unnamed.TrailingSlot;
import unnamed.Updaters;
import kotlin.Unit;

/**
 * The public static methods at the top only forward to private helpers lower in the class,
 * exposing them outside it with the same arguments and Unit result.
 */
public final class PriorityListSectionKt {
    /**
     * Forwards to priorityPreferenceRowRecompose, which re-runs PriorityPreferenceRow with
     * recompositionMask plus the force bit.
     */
    public static Unit renderPriorityPreferenceRow(int index, IconZones.Part part, int count, boolean selected, Function2 onMove, Function0 onRemove, Function0 onClick, int recompositionMask, Composer composer, int hash) {
        return priorityPreferenceRowRecompose(index, part, count, selected, onMove, onRemove, onClick, recompositionMask, composer, hash);
    }

    public static Unit invokeCallback(Function0 callback) {
        return invokeAction(callback);
    }

    /**
     * Forwards to moveDownAction, so indexCallback receives this index with a step of +1.
     */
    public static Unit invokeMoveDown(Function2 indexCallback, int index) {
        return moveDownAction(indexCallback, index);
    }

    /**
     * Forwards to moveUpAction, so indexCallback receives this index with a step of -1.
     */
    public static Unit invokeMoveUp(Function2 indexCallback, int index) {
        return moveUpAction(indexCallback, index);
    }

    public static Unit renderOrderButton(Painter iconRes, int contentDescription, boolean enabled, Function0 callback, int recompositionMask, Composer composer, int hash) {
        return orderButtonRecompose(iconRes, contentDescription, enabled, callback, recompositionMask, composer, hash);
    }

    public static Unit renderOrderButtonLabel(int contentDescription, boolean enabled, Painter iconRes, Composer composer, int recompositionMask) {
        return orderButtonLabel(contentDescription, enabled, iconRes, composer, recompositionMask);
    }

    /**
     * Draws a 28-unit IconButton whose content lambda is an OrderButtonContent built from
     * contentDescription, enabled and the icon. $changed holds one three-bit slot per parameter,
     * with masks 6, 48, 384 and 3072 in parameter order. A nonzero slot means the caller already
     * states that argument's status, so the composer is not asked about it.
     */
    public static final void OrderButton(Painter imageVector, int contentDescription, boolean enabled, Function0 onClick, Composer $composer, int $changed) {
        Composer $composer2 = $composer;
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
            $dirty |= $composer2.changed(contentDescription) ? 32 : 16;
        }
        if (($changed & 384) == 0) {
            $dirty |= $composer2.changed(enabled) ? 256 : 128;
        }
        if (($changed & 3072) == 0) {
            $dirty |= $composer2.changedInstance(onClick) ? 2048 : 1024;
        }
        // 1171 keeps bit 0 plus the "same" bit of each slot, so the result equals 1170 only when
        // all four arguments are unchanged and bit 0 is clear. Example: with $changed 0 and
        // nothing changed, $dirty is 1170 and the body is skipped. If only onClick changed, its
        // slot gives 2048 instead of 1024, the masked value is 146, and the button is drawn.
        if ($composer2.shouldExecute(($dirty & 1171) != 1170, $dirty & 1)) {
            // `$dirty >> 9 & 14` moves onClick's slot from mask 3072 down to mask 6, because
            // onClick is IconButton's first argument. `$dirty & 896` leaves the enabled slot in
            // place, since enabled is the third argument in both calls.
            IconComposables.iconButton(onClick, SizeModifiers.sized(Modifier.Companion, 28.0F), enabled, 0L, 0.0F, 0.0F, 0.0F, ComposableLambdaKt.rememberComposableLambda(-451906577, true, new OrderButtonContent(contentDescription, enabled, imageVector), $composer2, 54), $composer2, $dirty >> 9 & 14 | 100663344 | $dirty & 896, 248);
        } else {
            $composer2.skipToGroupEnd();
        }
        // When a restart scope comes back, its block gets an OrderButtonUpdate. That object holds
        // this call's arguments and the caller's original $changed, not the computed $dirty.
        ScopeUpdateScope endRestartGroup = $composer2.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new OrderButtonUpdate(imageVector, contentDescription, enabled, onClick, $changed, (byte) 1));
        }
    }

    /**
     * Content of the order button. The body runs unless the two low bits are exactly 2, which is
     * the pattern for "unchanged, not forced". It resolves the description string, then tints the
     * 15-unit icon with iconColor when enabled or with the value of the mutedIconColor state when
     * disabled.
     */
    private static final Unit orderButtonLabel(int contentDescription, boolean enabled, Painter imageVector, Composer $composer, int $changed) {
        boolean shouldRun = ($changed & 3) != 2;
        int forceFlag = $changed & 1;
        Composer $composer2 = $composer;
        if ($composer2.shouldExecute(shouldRun, forceFlag)) {
            String description = StringResources_androidKt.stringResource(contentDescription, $composer2, 0);
            long tint;
            if (enabled) {
                // Each tint branch sits in its own replace group with a distinct key, so the
                // groups the composer records differ between the enabled and disabled cases.
                $composer2.startReplaceGroup(-490518298);
                tint = ThemeColors.onSurface($composer2, 0);
                $composer2.endReplaceGroup();
            } else {
                $composer2.startReplaceGroup(-490516266);
                tint = ThemeColors.onSurfaceVariantSummary($composer2, 0);
                $composer2.endReplaceGroup();
            }
            IconComposables.icon(imageVector, description, SizeModifiers.sized(Modifier.Companion, 15.0F), tint, $composer2, 384, 0);
        } else {
            $composer2.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Re-enters OrderButton with `changed | 1`, passed through updateChangedFlags. The set bit 0
     * reaches shouldExecute as the force flag.
     */
    private static final Unit orderButtonRecompose(Painter iconRes, int contentDescription, boolean enabled, Function0 callback, int changed, Composer composer, int force) {
        OrderButton(iconRes, contentDescription, enabled, callback, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Draws one ranked row; index is the zero-based rank. The seven parameters use the same
     * three-bit slot layout as OrderButton, running from mask 6 for index up to mask 1572864 for
     * onClick.
     */
    public static final void PriorityPreferenceRow(int index, IconZones.Part part, int count, boolean selected, Function2 onMove, Function0 onRemove, Function0 onClick, Composer $composer, int $changed) {
        Composer $composer2 = $composer;
        $composer2.startRestartGroup(1363717746);
        int $dirty;
        if (($changed & 6) == 0) {
            $dirty = ($composer2.changed(index) ? 4 : 2) | $changed;
        } else {
            $dirty = $changed;
        }
        if (($changed & 48) == 0) {
            $dirty |= $composer2.changed(part.ordinal()) ? 32 : 16;
        }
        if (($changed & 384) == 0) {
            $dirty |= $composer2.changed(count) ? 256 : 128;
        }
        if (($changed & 3072) == 0) {
            $dirty |= $composer2.changed(selected) ? 2048 : 1024;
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
        if ($composer2.shouldExecute(($dirty1 & 599187) != 599186, $dirty1 & 1)) {
            // Outer row: chip on the left, order buttons on the right
            Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), centerVertically, $composer2, 48);
            // Each node follows the same order. First the key hash, local map and materialized
            // modifier are read. Then startReusableNode creates a node while inserting or reuses
            // the existing one. Only after that are the measure policy, local map, key hash and
            // modifier set on it.
            int keyHash = Long.hashCode($composer2.getCompositeKeyHashCode());
            CompositionLocalMap localMap = $composer2.getCurrentCompositionLocalMap();
            Modifier modifier = Modifier.Companion;
            Modifier rowModifier = ComposedModifierKt.materializeModifier($composer2, modifier);
            $composer2.startReusableNode();
            boolean inserting = $composer2.getInserting();
            Function0 factory = ComposeUiNode.Companion.getConstructor();
            if (inserting) {
                $composer2.createNode(factory);
            } else {
                $composer2.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            Updaters.applySetter($composer2, setMeasurePolicy, rowPolicy);
            Function2 setLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            Updaters.applySetter($composer2, setLocalMap, localMap);
            Integer keyHashValue = keyHash;
            Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            Updaters.applySetter($composer2, setKeyHash, keyHashValue);
            NodeUpdates.afterKeyHash($composer2);
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            Updaters.applySetter($composer2, setModifier, rowModifier);
            // Clickable box holding the chip, taking the remaining width
            Modifier chipModifier = ModifierExtensions.clickable(RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1.0F, true), true, null, null, onClick);
            MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
            int boxKeyHash = Long.hashCode($composer2.getCompositeKeyHashCode());
            CompositionLocalMap boxLocalMap = $composer2.getCurrentCompositionLocalMap();
            Modifier boxModifier = ComposedModifierKt.materializeModifier($composer2, chipModifier);
            $composer2.startReusableNode();
            if ($composer2.getInserting()) {
                $composer2.createNode(factory);
            } else {
                $composer2.useNode();
            }
            Updaters.applySetter($composer2, setMeasurePolicy, boxPolicy);
            Updaters.applySetter($composer2, setLocalMap, boxLocalMap);
            NodeUpdates.applyKeyHash(boxKeyHash, $composer2, setKeyHash, $composer2);
            Updaters.applySetter($composer2, setModifier, boxModifier);
            // The chip title comes from the occupant label resource that ZonePickerDialogKt
            // chooses for this part.
            String occupantLabel = StringResources_androidKt.stringResource(ZonePickerDialogKt.occupantLabelRes(part), $composer2, 0);
            String status;
            // Status text has three cases. Rank 0 and selected gives the "showing" string. Rank 0
            // and not selected gives the "first" string with argument 1. Any other rank gives the
            // fallback string with its one-based position, so index 2 shows 3.
            if (index == 0 && selected) {
                // Distinct replace-group keys keep the three status branches as separate groups in
                // the composition.
                $composer2.startReplaceGroup(203095565);
                status = StringResources_androidKt.stringResource(R.string.drawing_priority_showing, $composer2, 0);
                $composer2.endReplaceGroup();
            } else if (index == 0) {
                $composer2.startReplaceGroup(203097970);
                status = StringResources_androidKt.stringResource(R.string.drawing_priority_first, new Object[]{1}, $composer2, 0);
                $composer2.endReplaceGroup();
            } else {
                $composer2.startReplaceGroup(203100633);
                status = StringResources_androidKt.stringResource(R.string.drawing_priority_fallback, new Object[]{index + 1}, $composer2, 0);
                $composer2.endReplaceGroup();
            }
            // isFirst depends only on index, not on selected, so row 0 always gets the highlighted
            // styles and slot state.
            boolean isFirst;
            if (index == 0) {
                isFirst = true;
            } else {
                isFirst = false;
            }
            PaddingValues contentPadding = ModifierExtensions.paddingValues(16.0F, 8.0F, 16.0F, 8.0F);
            // The plain styles use color 0L, and the highlighted ones use the scheme's chipColor.
            // All four are kept in a remembered RowStyles, rebuilt when any of them changes or
            // when the slot still holds EMPTY on first composition.
            TextStyle labelStyle = TextStyles.labelStyle(0L, $composer2, 3);
            TextStyle selectedLabelStyle = TextStyles.labelStyle(ThemeColors.primary($composer2, 0), $composer2, 2);
            TextStyle descriptionStyle = TextStyles.descriptionStyle(0L, $composer2, 3);
            TextStyle selectedDescriptionStyle = TextStyles.descriptionStyle(ThemeColors.primary($composer2, 0), $composer2, 2);
            boolean stylesChanged = $composer2.changed(labelStyle) | $composer2.changed(selectedLabelStyle) | $composer2.changed(descriptionStyle) | $composer2.changed(selectedDescriptionStyle);
            Object styles = $composer2.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (stylesChanged || styles == empty) {
                styles = new RowStyles(labelStyle, selectedLabelStyle, descriptionStyle, selectedDescriptionStyle);
                $composer2.updateRememberedValue(styles);
            }
            RowStyles rowStyles = (RowStyles) styles;
            // chipColor and chipContentColor are remembered together as SlotColors. The object is
            // rebuilt only when either color value changes or on first composition.
            long chipColor = ThemeColors.primary($composer2, 0);
            long chipContentColor = ThemeColors.onPrimary($composer2, 0);
            boolean colorsChanged = $composer2.changed(chipColor) | $composer2.changed(chipContentColor);
            Object colors = $composer2.rememberedValue();
            if (colorsChanged || colors == empty) {
                colors = new SlotColors(chipColor, chipContentColor);
                $composer2.updateRememberedValue(colors);
            }
            SlotColors slotColors = (SlotColors) colors;
            // onClick and the current Feedback local are held through rememberUpdated.
            // RowClickHandler is rebuilt only when one of these holders, isFirst or the constant
            // true differs from the last composition.
            State onClickState = SnapshotStateKt.rememberUpdatedState(onClick, $composer2, 0);
            State feedbackState = SnapshotStateKt.rememberUpdatedState($composer2.consume(CompositionLocalsKt.getLocalHapticFeedback()), $composer2, 0);
            // The first row picks the selected label and description styles; every other row uses
            // the plain ones.
            TextStyle labelTextStyle = isFirst ? rowStyles.selectedLabel : rowStyles.label;
            TextStyle descriptionTextStyle = isFirst ? rowStyles.selectedDescription : rowStyles.description;
            $composer2.startReplaceGroup(130785980);
            SlotSide side = SlotSide.Start;
            // The leading ArrowSlot and the trailing TrailingSlot both get SlotSide.Start, isFirst
            // and slotColors. Only the leading lambda is wrapped in its own replace group.
            ComposableLambda leadingContent = ComposableLambdaKt.rememberComposableLambda(1762610322, true, new ArrowSlot(side, isFirst, slotColors), $composer2, 54);
            $composer2.endReplaceGroup();
            ComposableLambda trailingContent = ComposableLambdaKt.rememberComposableLambda(1722330491, true, new TrailingSlot(side, isFirst, slotColors), $composer2, 54);
            boolean clickChanged = $composer2.changed(onClickState) | $composer2.changed(true) | $composer2.changed(feedbackState) | $composer2.changed(isFirst);
            Object clickHandler = $composer2.rememberedValue();
            if (clickChanged || clickHandler == empty) {
                clickHandler = new RowClickHandler(onClickState, isFirst, feedbackState);
                $composer2.updateRememberedValue(clickHandler);
            }
            // The chip itself gets the bare modifier, because weight and the outer click are
            // already on the enclosing box. Its own click goes through the remembered
            // RowClickHandler.
            ChipKt.Chip(modifier, occupantLabel, labelTextStyle, status, descriptionTextStyle, leadingContent, trailingContent, null, contentPadding, (Function0) clickHandler, RoundedShapes.rounded(12.0F), true, null, $composer2, 102236160, 0, 17408);
            // Closes the chip box node that was opened for the weighted, clickable box.
            $composer2.endNode();
            // Row of move up / move down / remove buttons
            Modifier buttonsModifier = ModifierExtensions.paddingSides(modifier, 0.0F, 0.0F, 12.0F, 0.0F, 11);
            MeasurePolicy buttonsPolicy = RowKt.rowMeasurePolicy(SpacedArrangement.spacedBy(2.0F), centerVertically, $composer2, 54);
            int buttonsKeyHash = Long.hashCode($composer2.getCompositeKeyHashCode());
            CompositionLocalMap buttonsLocalMap = $composer2.getCurrentCompositionLocalMap();
            Modifier buttonsNodeModifier = ComposedModifierKt.materializeModifier($composer2, buttonsModifier);
            $composer2.startReusableNode();
            if ($composer2.getInserting()) {
                $composer2.createNode(factory);
            } else {
                $composer2.useNode();
            }
            Updaters.applySetter($composer2, setMeasurePolicy, buttonsPolicy);
            Updaters.applySetter($composer2, setLocalMap, buttonsLocalMap);
            NodeUpdates.applyKeyHash(buttonsKeyHash, $composer2, setKeyHash, $composer2);
            Updaters.applySetter($composer2, setModifier, buttonsNodeModifier);
            Painter upIcon = PainterResources_androidKt.painterResource(R.drawable.ic_lucide_chevron_up, $composer2, 0);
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
            OrderButton(upIcon, moveUpLabel, canMoveUp, (Function0) moveUp, $composer2, 0);
            Painter downIcon = PainterResources_androidKt.painterResource(R.drawable.ic_lucide_chevron_down, $composer2, 0);
            int moveDownLabel = R.string.drawing_priority_move_down;
            // Move down stays enabled while index is below the last position, count minus one.
            boolean canMoveDown = index < count - 1;
            int moveDownChanged = (indexBits == 4 ? 1 : 0) | (onMoveBits == 16384 ? 1 : 0);
            Object moveDown = $composer2.rememberedValue();
            // The down callback is cached separately from the up callback, but is rebuilt under
            // the same index and onMove conditions.
            if (moveDownChanged != 0 || moveDown == empty) {
                moveDown = new MoveCallback(onMove, index, (byte) 1);
                $composer2.updateRememberedValue(moveDown);
            }
            OrderButton(downIcon, moveDownLabel, canMoveDown, (Function0) moveDown, $composer2, 0);
            Painter removeIcon = PainterResources_androidKt.painterResource(R.drawable.ic_lucide_x, $composer2, 0);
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
            OrderButton(removeIcon, removeLabel, true, (Function0) remove, $composer2, 384);
            // The two group ends close the button-row node and then the outer row node, in reverse
            // of their opening order.
            $composer2.endNode();
            $composer2.endNode();
        } else {
            $composer2.skipToGroupEnd();
        }
        // When a restart scope exists, it gets a PriorityRowUpdate holding this call's seven
        // arguments and the original $changed.
        ScopeUpdateScope endRestartGroup = $composer2.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new PriorityRowUpdate(index, part, count, selected, onMove, onRemove, onClick, $changed));
        }
    }

    /**
     * Calls the move callback with the boxed index and step -1; for example, index 3 yields (3,
     * -1).
     */
    private static final Unit moveUpAction(Function2 indexCallback, int index) {
        indexCallback.invoke(Integer.valueOf(index), -1);
        return Unit.INSTANCE;
    }

    /**
     * Calls the move callback with the boxed index and step +1; for example, index 3 yields (3,
     * 1).
     */
    private static final Unit moveDownAction(Function2 indexCallback, int index) {
        indexCallback.invoke(Integer.valueOf(index), 1);
        return Unit.INSTANCE;
    }

    /**
     * Runs the callback with no arguments and returns the shared Unit instance.
     */
    private static final Unit invokeAction(Function0 callback) {
        callback.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Re-enters PriorityPreferenceRow with `changed | 1`, passed through updateChangedFlags, so
     * the re-run carries the force bit.
     */
    private static final Unit priorityPreferenceRowRecompose(int index, IconZones.Part part, int count, boolean selected, Function2 onMove, Function0 onRemove, Function0 onClick, int changed, Composer composer, int force) {
        PriorityPreferenceRow(index, part, count, selected, onMove, onRemove, onClick, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }
}
