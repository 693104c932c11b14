/*
 * Shows the status parts listed in settings.outOrder as a horizontal row of clickable cards, and
 * lets the user reorder them. DrawingOutsideParts first filters outOrder down to the ids whose
 * StatusAppearance flags mark them as shown. It then emits one card per visible id, in reverse
 * order. Each card holds a preview slot, a label and a pair of arrow buttons from OutOrderArrows.
 * A footer row of two captions follows the cards. A card click passes the SettingsPart from
 * settingsPartFor to onPartSelected. An arrow click passes onOrderChanged a new order from
 * swappedVisible, which trades two visible ids inside a copy of outOrder. The public static
 * helpers expose the private lambda bodies to other classes.
 */
package io.github.bralefen.honorduo.ui.drawing;

import io.github.bralefen.honorduo.R;
import io.github.bralefen.honorduo.model.ModuleSettings;
import io.github.bralefen.honorduo.model.StatusAppearance;
import io.github.bralefen.honorduo.ui.control.SettingsPart;
import io.github.bralefen.honorduo.ui.screen.PreviewScene;

import java.util.ArrayList;
import java.util.Arrays;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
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
import androidx.compose.ui.text.TextStyle;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import top.yukonga.miuix.kmp.theme.MiuixTheme;
import unnamed.DrawingOutsideUpdate;
import unnamed.ModifierExtensions;
import unnamed.NodeUpdates;
import unnamed.OrderArrowCallback;
import unnamed.PartSelectCallback;
import unnamed.RoundedShapes;
import unnamed.SizeModifiers;
import unnamed.SpacedArrangement;
import unnamed.SwapCallback;
import unnamed.TextComposables;
import unnamed.ThemeColors;
import unnamed.Updaters;

public final class DrawingOutsideSectionKt {
    /**
     * settings, both callbacks and both slot lambdas must be non-null, because the getClass calls
     * below throw NullPointerException otherwise. The method opens restart group -1974199828, and
     * every exit path closes it with endRestartGroup.
     */
    public static final void DrawingOutsideParts(final ModuleSettings settings, final PreviewScene scene, final boolean readoutsExpanded, final Function1 onPartSelected, final Function1 onOrderChanged, final Function3 readoutsPart, final Function4 outsidePart, Composer $composer, final int $changed) {
        Function2 modifierSetter = ComposeUiNode.Companion.getSetModifier();
        Function2 hashSetter = ComposeUiNode.Companion.getSetCompositeKeyHash();
        Function2 localMapSetter = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
        Function2 measurePolicySetter = ComposeUiNode.Companion.getSetMeasurePolicy();
        // One arrangement is shared by the outer column and by every card's inner column.
        Arrangement.Vertical columnArrangement = Arrangement.INSTANCE.getTop();
        settings.getClass();
        scene.getClass();
        onPartSelected.getClass();
        onOrderChanged.getClass();
        readoutsPart.getClass();
        outsidePart.getClass();
        Composer $composer2 = $composer;
        $composer2.startRestartGroup(-1974199828);
        int $dirty;
        // $dirty starts from $changed. For each tracked argument whose pair of bits in $changed is
        // still zero, the composer is asked whether the argument changed. The pair then gets its
        // lower bit when unchanged and its upper bit when changed. The pairs are: settings 2/4,
        // onPartSelected 1024/2048, onOrderChanged 8192/16384, readoutsPart 65536/131072 and
        // outsidePart 524288/1048576. Bit 8 of $changed selects changed or changedInstance for
        // settings.
        if (($changed & 6) == 0) {
            $dirty = ((($changed & 8) == 0 ? $composer2.changed(settings) : $composer2.changedInstance(settings)) ? 4 : 2) | $changed;
        } else {
            $dirty = $changed;
        }
        if (($changed & 0xc00) == 0) {
            $dirty |= $composer2.changedInstance(onPartSelected) ? 2048 : 1024;
        }
        if (($changed & 0x6000) == 0) {
            $dirty |= $composer2.changedInstance(onOrderChanged) ? 16384 : 8192;
        }
        if (($changed & 0x30000) == 0) {
            $dirty |= $composer2.changedInstance(readoutsPart) ? 131072 : 65536;
        }
        if (($changed & 0x180000) == 0) {
            $dirty |= $composer2.changedInstance(outsidePart) ? 1048576 : 524288;
        }
        ScopeUpdateScope endRestartGroup;
        DrawingOutsideUpdate update;
        // The mask 0x92403 keeps bit 0 plus the lower bit of each of the five pairs. The
        // comparison is false only when bit 0 is clear and every pair carries its unchanged bit: 2
        // + 1024 + 8192 + 65536 + 524288 = 599042. scene and readoutsExpanded do not take part in
        // this test.
        if ($composer2.shouldExecute(($dirty & 0x92403) != 599042, $dirty & 1)) {
            StatusAppearance appearance = StatusAppearance.Companion.of(settings);
            int[] outOrder = settings.outOrder;
            ArrayList<Integer> shownIds = new ArrayList<>();
            // Filtering keeps the outOrder sequence. Id 1 is kept if signalOutOfRing or
            // screenshotSignal is set, id 2 if perfPairShown(), and id 3 if standaloneType().
            // Every other id is dropped, and a repeated id is kept each time it appears. For
            // example, outOrder {3,1,2} with only perfPairShown() true gives visible {2}.
            for (int id : outOrder) {
                boolean shown;
                if (id != 1) {
                    if (id == 2) {
                        shown = appearance.perfPairShown();
                    } else if (id == 3) {
                        shown = appearance.standaloneType();
                    } else {
                        shown = false;
                    }
                } else if (appearance.signalOutOfRing || appearance.screenshotSignal) {
                    shown = true;
                } else {
                    shown = false;
                }
                if (shown) {
                    shownIds.add(Integer.valueOf(id));
                }
            }
            int[] visible = CollectionsKt.toIntArray(shownIds);
            Modifier modifier = Modifier.Companion;
            // With no visible ids, only the empty-state text is drawn. The restart group is closed
            // here and its scope receives a DrawingOutsideUpdate built with tag 0. The method then
            // returns before any column or row node is emitted.
            if (visible.length == 0) {
                $composer2.startReplaceableGroup(1895789780);
                String emptyText = StringResources_androidKt.stringResource(R.string.drawing_outside_empty, $composer2, 0);
                TextStyle emptyStyle = MiuixTheme.INSTANCE.getTextStyles($composer2, 0).getBody2();
                long emptyColor = ThemeColors.onSurface($composer2, 0);
                TextComposables.text(emptyText, ModifierExtensions.paddingSides(modifier, 0.0F, 0.0F, 0.0F, 3.0F, 7), emptyColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, emptyStyle, $composer2, 48, 0, 131064);
                $composer2.endReplaceableGroup();
                endRestartGroup = $composer2.endRestartGroup();
                if (endRestartGroup != null) {
                    update = new DrawingOutsideUpdate(settings, scene, readoutsExpanded, onPartSelected, onOrderChanged, readoutsPart, outsidePart, $changed, (byte) 0);
                    endRestartGroup.updateScope(update);
                    return;
                }
                return;
            }
            // This balanced, empty group has a different key from the empty-state group, so the
            // two branches occupy different groups.
            $composer2.startReplaceableGroup(1896068470);
            $composer2.endReplaceableGroup();
            // Parts are listed in reverse of the visible order.
            int[] reversedVisible;
            if (visible.length == 0) {
                reversedVisible = visible;
            } else {
                // The empty case returned above, so this branch always runs here. For example,
                // visible {3,1,2} becomes reversedVisible {2,1,3}.
                reversedVisible = new int[visible.length];
                int last = visible.length - 1;
                if (last >= 0) {
                    int k = 0;
                    // k runs from 0 to last inclusive, and each element goes to its mirrored slot.
                    // The break at k == last stops the loop before k passes the end.
                    while (true) {
                        reversedVisible[last - k] = visible[k];
                        if (k == last) {
                            break;
                        }
                        k++;
                    }
                }
            }
            // The outer column spans the full width. Every layout node in this file is emitted in
            // the same order: remember a measure policy, read the key hash and local map,
            // materialize the modifier, and start a reusable node. The node is created when
            // inserting and reused otherwise. Then the policy, locals, hash and modifier are
            // pushed through the setters. Each node is later closed by endReplaceableGroup(true),
            // so adding or removing a node must keep these calls paired.
            Modifier columnModifier = SizeKt.fillMaxWidth(modifier, 1.0F);
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(columnArrangement, Alignment.Companion.getStart(), $composer2, 0);
            int columnHash = Long.hashCode($composer2.getCompositeKeyHashCode());
            CompositionLocalMap columnLocals = $composer2.getCurrentCompositionLocalMap();
            Modifier columnMaterialized = ComposedModifierKt.materializeModifier($composer2, columnModifier);
            ComposeUiNode.Companion.getClass();
            $composer2.startReusableNode();
            boolean inserting = $composer2.getInserting();
            Function0 constructor = ComposeUiNode.Companion.getConstructor();
            if (inserting) {
                $composer2.createNode(constructor);
            } else {
                $composer2.useNode();
            }
            Updaters.applySetter($composer2, measurePolicySetter, columnPolicy);
            Updaters.applySetter($composer2, localMapSetter, columnLocals);
            NodeUpdates.applyKeyHash(columnHash, $composer2, hashSetter, $composer2);
            Updaters.applySetter($composer2, modifierSetter, columnMaterialized);
            Modifier rowModifier = SizeKt.fillMaxWidth(modifier, 1.0F);
            // The card row places its cards 6 apart and aligns them to the top.
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(SpacedArrangement.spacedBy(6.0F), Alignment.Companion.getTop(), $composer2, 54);
            int rowHash = Long.hashCode($composer2.getCompositeKeyHashCode());
            CompositionLocalMap rowLocals = $composer2.getCurrentCompositionLocalMap();
            Modifier rowMaterialized = ComposedModifierKt.materializeModifier($composer2, rowModifier);
            $composer2.startReusableNode();
            if ($composer2.getInserting()) {
                $composer2.createNode(constructor);
            } else {
                $composer2.useNode();
            }
            Updaters.applySetter($composer2, measurePolicySetter, rowPolicy);
            Updaters.applySetter($composer2, localMapSetter, rowLocals);
            NodeUpdates.applyKeyHash(rowHash, $composer2, hashSetter, $composer2);
            Updaters.applySetter($composer2, modifierSetter, rowMaterialized);
            // This group wraps the whole card loop and is closed after the loop ends.
            $composer2.startReplaceableGroup(2101976624);
            for (int index = 0; index < reversedVisible.length; index++) {
                int id = reversedVisible[index];
                // The filter above only keeps ids 1, 2 and 3, and settingsPartFor maps each of
                // them to a part. The null check still skips any other id without emitting a card.
                SettingsPart part = settingsPartFor(id);
                if (part != null) {
                    // Position of this part within the visible order.
                    int position = visible.length - 1 - index;
                    // The card background fills its sized share of the row with the surface color
                    // and a rectangle shape.
                    Modifier cardModifier = ModifierExtensions.background(ClipKt.clip(RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1.0F, true), RoundedShapes.rounded(12.0F)), ThemeColors.surfaceContainer($composer2, 0), RectangleShapeKt.getRectangleShape());
                    int role = 0;
                    // The click wrapper is rebuilt when onPartSelected reported changed (2048
                    // within the 0x1c00 slice), when the part ordinal changed, or when nothing has
                    // been remembered yet. Otherwise the remembered PartSelectCallback is reused.
                    boolean partChanged = ($dirty & 0x1c00) == 2048 | $composer2.changed(part.ordinal());
                    Object selectCallback = $composer2.rememberedValue();
                    Object empty = Composer.Companion.getEmpty();
                    if (partChanged || selectCallback == empty) {
                        selectCallback = new PartSelectCallback(onPartSelected, part, (byte) 21);
                        $composer2.updateRememberedValue(selectCallback);
                    }
                    // The click handler sits inside the colored card, and the padding of 6 is
                    // applied after it.
                    Modifier clickableModifier = ModifierExtensions.paddingSymmetric(ModifierExtensions.clickable(cardModifier, true, null, role, (Function0) selectCallback), 6.0F, 6.0F, 0);
                    MeasurePolicy cardPolicy = ColumnKt.columnMeasurePolicy(columnArrangement, Alignment.Companion.getCenterHorizontally(), $composer2, 48);
                    int cardHash = Long.hashCode($composer2.getCompositeKeyHashCode());
                    CompositionLocalMap cardLocals = $composer2.getCurrentCompositionLocalMap();
                    Modifier cardMaterialized = ComposedModifierKt.materializeModifier($composer2, clickableModifier);
                    ComposeUiNode.Companion.getClass();
                    $composer2.startReusableNode();
                    if ($composer2.getInserting()) {
                        $composer2.createNode(constructor);
                    } else {
                        $composer2.useNode();
                    }
                    Updaters.applySetter($composer2, measurePolicySetter, cardPolicy);
                    Updaters.applySetter($composer2, localMapSetter, cardLocals);
                    NodeUpdates.applyKeyHash(cardHash, $composer2, hashSetter, $composer2);
                    Updaters.applySetter($composer2, modifierSetter, cardMaterialized);
                    boolean typeOutOfRing;
                    // Only the Type part consults appearance.typeOutOfRing. Every other part
                    // counts as out of ring, so only Type can show the hidden placeholder.
                    switch (part) {
                        case Type:
                            typeOutOfRing = appearance.typeOutOfRing;
                            break;
                        default:
                            typeOutOfRing = true;
                            break;
                    }
                    if (!typeOutOfRing) {
                        $composer2.startReplaceableGroup(1015516664);
                        // The placeholder box matches the 48-high, full-width size of the real
                        // preview slots, so hiding a preview does not change the card height.
                        Modifier hiddenModifier = SizeModifiers.sized(SizeKt.fillMaxWidth(modifier, 1.0F), 48.0F);
                        MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
                        int boxHash = Long.hashCode($composer2.getCompositeKeyHashCode());
                        CompositionLocalMap boxLocals = $composer2.getCurrentCompositionLocalMap();
                        Modifier boxMaterialized = ComposedModifierKt.materializeModifier($composer2, hiddenModifier);
                        $composer2.startReusableNode();
                        if ($composer2.getInserting()) {
                            $composer2.createNode(constructor);
                        } else {
                            $composer2.useNode();
                        }
                        Updaters.applySetter($composer2, measurePolicySetter, boxPolicy);
                        Updaters.applySetter($composer2, localMapSetter, boxLocals);
                        NodeUpdates.applyKeyHash(boxHash, $composer2, hashSetter, $composer2);
                        Updaters.applySetter($composer2, modifierSetter, boxMaterialized);
                        String hiddenText = StringResources_androidKt.stringResource(R.string.drawing_preview_hidden, $composer2, 0);
                        TextStyle hiddenStyle = MiuixTheme.INSTANCE.getTextStyles($composer2, 0).getBody2();
                        int hiddenAlignment = 3;
                        TextComposables.text(hiddenText, null, 0L, 0L, null, null, 0L, hiddenAlignment, 0L, 0, false, 0, 0, hiddenStyle, $composer2, 0, 0, 130046);
                        // The first call closes the box node. The second closes group 1015516664.
                        $composer2.endNode();
                        $composer2.endReplaceableGroup();
                    } else if (part == SettingsPart.Readouts) {
                        $composer2.startReplaceableGroup(1015985384);
                        // Shifting $dirty right by 12 moves readoutsPart's change bits from
                        // 65536/131072 down to 16/32, within the 0x70 slice.
                        readoutsPart.invoke(SizeModifiers.sized(SizeKt.fillMaxWidth(modifier, 1.0F), 48.0F), $composer2, $dirty >> 12 & 0x70 | 6);
                        $composer2.endReplaceableGroup();
                    } else {
                        $composer2.startReplaceableGroup(1016096643);
                        // Shifting $dirty right by 12 moves outsidePart's change bits from
                        // 524288/1048576 down to 128/256, within the 0x380 slice.
                        outsidePart.invoke(part, SizeModifiers.sized(SizeKt.fillMaxWidth(modifier, 1.0F), 48.0F), $composer2, $dirty >> 12 & 0x380 | 0x30);
                        $composer2.endReplaceableGroup();
                    }
                    String label = StringResources_androidKt.stringResource(part.getLabelRes(), $composer2, 0);
                    TextStyle labelStyle = MiuixTheme.INSTANCE.getTextStyles($composer2, 0).getBody2();
                    TextComposables.text(label, null, 0L, 0L, null, null, 0L, 3, 0L, 0, false, 0, 0, labelStyle, $composer2, 0, 0, 130046);
                    // Each end of the visible order disables one arrow. Position 0 cannot move in,
                    // and the last position cannot move out. With 3 visible ids, position 1 has
                    // both arrows enabled.
                    boolean canMoveIn = position > 0;
                    boolean canMoveOut = position < visible.length - 1;
                    int orderChangedBits = $dirty & 0xe000;
                    // onOrderChanged's pair sits in the 0xe000 slice, and 16384 means it changed.
                    // The swap wrapper is rebuilt on that, or when the outOrder or visible array
                    // instance differs, or when position differs.
                    boolean moveInChanged = orderChangedBits == 16384 | $composer2.changedInstance(outOrder) | $composer2.changedInstance(visible) | $composer2.changed(position);
                    // Remembered values are read in call order. The move-in read must stay before
                    // the move-out read, or each would pick up the other's stored wrapper.
                    Object moveInAction = $composer2.rememberedValue();
                    if (moveInChanged || moveInAction == empty) {
                        moveInAction = new SwapCallback(onOrderChanged, outOrder, visible, position, (byte) 0);
                        $composer2.updateRememberedValue(moveInAction);
                    }
                    boolean moveOutChanged = orderChangedBits == 16384 | $composer2.changedInstance(outOrder) | $composer2.changedInstance(visible) | $composer2.changed(position);
                    Object moveOutAction = $composer2.rememberedValue();
                    if (moveOutChanged || moveOutAction == empty) {
                        moveOutAction = new SwapCallback(onOrderChanged, outOrder, visible, position, (byte) 1);
                        $composer2.updateRememberedValue(moveOutAction);
                    }
                    // Passing 0 as the flags leaves every pair unset, so OutOrderArrows compares
                    // all four of its arguments itself.
                    OutOrderArrows(canMoveIn, canMoveOut, (Function0) moveInAction, (Function0) moveOutAction, $composer2, 0);
                    // Closes this card's column node.
                    $composer2.endNode();
                }
            }
            // Closes the loop group and then the card row node.
            $composer2.endReplaceableGroup();
            $composer2.endNode();
            // The footer is a full-width row below the cards, vertically centered, with padding of
            // 4 on its second edge.
            Modifier footerModifier = ModifierExtensions.paddingSides(SizeKt.fillMaxWidth(modifier, 1.0F), 0.0F, 4.0F, 0.0F, 0.0F, 13);
            Alignment.Vertical rowCenter = Alignment.Companion.getCenterVertically();
            MeasurePolicy footerPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), rowCenter, $composer2, 48);
            int footerHash = Long.hashCode($composer2.getCompositeKeyHashCode());
            CompositionLocalMap footerLocals = $composer2.getCurrentCompositionLocalMap();
            Modifier footerMaterialized = ComposedModifierKt.materializeModifier($composer2, footerModifier);
            ComposeUiNode.Companion.getClass();
            $composer2.startReusableNode();
            if ($composer2.getInserting()) {
                $composer2.createNode(constructor);
            } else {
                $composer2.useNode();
            }
            Updaters.applySetter($composer2, measurePolicySetter, footerPolicy);
            Updaters.applySetter($composer2, localMapSetter, footerLocals);
            NodeUpdates.applyKeyHash(footerHash, $composer2, hashSetter, $composer2);
            Updaters.applySetter($composer2, modifierSetter, footerMaterialized);
            String outwardsText = StringResources_androidKt.stringResource(R.string.out_order_outwards, $composer2, 0);
            TextStyle outwardsStyle = MiuixTheme.INSTANCE.getTextStyles($composer2, 0).getBody2();
            TextComposables.text(outwardsText, null, ThemeColors.onSurface($composer2, 0), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, outwardsStyle, $composer2, 0, 0, 131066);
            String batteryText = StringResources_androidKt.stringResource(R.string.out_order_battery, $composer2, 0);
            TextStyle batteryStyle = MiuixTheme.INSTANCE.getTextStyles($composer2, 0).getBody2();
            long batteryColor = ThemeColors.onSurface($composer2, 0);
            TextComposables.text(batteryText, RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1.0F, true), batteryColor, 0L, null, null, 0L, 6, 0L, 0, false, 0, 0, batteryStyle, $composer2, 0, 0, 130040);
            // Closes the footer row, then the outer column.
            $composer2.endNode();
            $composer2.endNode();
        } else {
            $composer2.skipToGroupEnd();
        }
        // Both the drawn path and the skipped path reach here. endRestartGroup may return null, in
        // which case no update is stored.
        endRestartGroup = $composer2.endRestartGroup();
        if (endRestartGroup == null) {
            return;
        }
        // The scope's update is built with tag 1, unlike the tag 0 used on the empty-state exit.
        update = new DrawingOutsideUpdate(settings, scene, readoutsExpanded, onPartSelected, onOrderChanged, readoutsPart, outsidePart, $changed, (byte) 1);
        endRestartGroup.updateScope(update);
    }

    /**
     * Restart body: re-runs DrawingOutsideParts with the captured arguments. Bit 0 is set in the
     * captured flags before updateChangedFlags, and the body hands that bit to shouldExecute.
     */
    private static final Unit DrawingOutsideParts$lambda$1(ModuleSettings $settings, PreviewScene $scene, boolean $readoutsExpanded, Function1 $onPartSelected, Function1 $onOrderChanged, Function3 $readoutsPart, Function4 $outsidePart, int $changed, Composer $composer, int $force) {
        DrawingOutsideParts($settings, $scene, $readoutsExpanded, $onPartSelected, $onOrderChanged, $readoutsPart, $outsidePart, $composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
        return Unit.INSTANCE;
    }

    private static final Unit DrawingOutsideParts$lambda$2$0$0$0$0(Function1 $onPartSelected, SettingsPart $part) {
        $onPartSelected.invoke($part);
        return Unit.INSTANCE;
    }

    /**
     * Swaps the id at position with the one before it and passes the resulting order to
     * onOrderChanged. At position 0 the target is -1, so swappedVisible returns an unchanged copy.
     */
    private static final Unit DrawingOutsideParts$lambda$2$0$0$1$1$0(Function1 $onOrderChanged, int[] order, int[] visible, int position) {
        $onOrderChanged.invoke(swappedVisible(order, visible, position, position - 1));
        return Unit.INSTANCE;
    }

    /**
     * The target is position + 1. At the last visible position the target is out of range, and
     * onOrderChanged receives an unchanged copy of order.
     */
    private static final Unit DrawingOutsideParts$lambda$2$0$0$1$2$0(Function1 $onOrderChanged, int[] order, int[] visible, int position) {
        $onOrderChanged.invoke(swappedVisible(order, visible, position, position + 1));
        return Unit.INSTANCE;
    }

    private static final Unit DrawingOutsideParts$lambda$3(ModuleSettings $settings, PreviewScene $scene, boolean $readoutsExpanded, Function1 $onPartSelected, Function1 $onOrderChanged, Function3 $readoutsPart, Function4 $outsidePart, int $changed, Composer $composer, int $force) {
        DrawingOutsideParts($settings, $scene, $readoutsExpanded, $onPartSelected, $onOrderChanged, $readoutsPart, $outsidePart, $composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Draws two order buttons 2 apart, vertically centered. The left-chevron button calls
     * moveOutAction and is enabled by canMoveOut. The right-chevron button calls moveInAction and
     * is enabled by canMoveIn. Both actions must be non-null.
     */
    public static final void OutOrderArrows(final boolean canMoveIn, final boolean canMoveOut, final Function0 moveInAction, final Function0 moveOutAction, Composer $composer, final int $changed) {
        int $dirty = $changed;
        moveInAction.getClass();
        moveOutAction.getClass();
        Composer $composer2 = $composer;
        $composer2.startRestartGroup(1390403227);
        // The change pairs are canMoveIn 2/4, canMoveOut 16/32, moveInAction 128/256 and
        // moveOutAction 1024/2048.
        if (($changed & 6) == 0) {
            $dirty = ($composer2.changed(canMoveIn) ? 4 : 2) | $changed;
        }
        if (($changed & 48) == 0) {
            $dirty |= $composer2.changed(canMoveOut) ? 32 : 16;
        }
        if (($changed & 384) == 0) {
            $dirty |= $composer2.changedInstance(moveInAction) ? 256 : 128;
        }
        if (($changed & 3072) == 0) {
            $dirty |= $composer2.changedInstance(moveOutAction) ? 2048 : 1024;
        }
        // The test is false only when bit 0 is clear and all four unchanged bits are set: 2 + 16 +
        // 128 + 1024 = 1170.
        if ($composer2.shouldExecute(($dirty & 0x493) != 1170, $dirty & 1)) {
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(SpacedArrangement.spacedBy(2.0F), Alignment.Companion.getCenterVertically(), $composer2, 54);
            int rowHash = Long.hashCode($composer2.getCompositeKeyHashCode());
            CompositionLocalMap localMap = $composer2.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier($composer2, Modifier.Companion);
            ComposeUiNode.Companion.getClass();
            $composer2.startReusableNode();
            if ($composer2.getInserting()) {
                $composer2.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                $composer2.useNode();
            }
            Updaters.applySetter($composer2, ComposeUiNode.Companion.getSetMeasurePolicy(), rowPolicy);
            Updaters.applySetter($composer2, ComposeUiNode.Companion.getSetResolvedCompositionLocals(), localMap);
            Integer hash = rowHash;
            Updaters.applySetter($composer2, ComposeUiNode.Companion.getSetCompositeKeyHash(), hash);
            NodeUpdates.afterKeyHash($composer2);
            Updaters.applySetter($composer2, ComposeUiNode.Companion.getSetModifier(), materialized);
            Painter moveOutIcon = PainterResources_androidKt.painterResource(R.drawable.ic_lucide_chevron_left, $composer2, 0);
            int moveOutLabel = R.string.out_order_move_out;
            // moveOutAction's pair sits in the 0x1c00 slice, and 2048 means it changed, so the
            // wrapper is rebuilt.
            boolean moveOutChanged = ($dirty & 0x1c00) == 2048;
            Object moveOutCallback = $composer2.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (moveOutChanged || moveOutCallback == empty) {
                moveOutCallback = new OrderArrowCallback(moveOutAction, (byte) 4);
                $composer2.updateRememberedValue(moveOutCallback);
            }
            // Shifting left by 3 moves canMoveOut's bits 16/32 into 128/256, inside the 0x380
            // slice given to OrderButton.
            PriorityListSectionKt.OrderButton(moveOutIcon, moveOutLabel, canMoveOut, (Function0) moveOutCallback, $composer2, $dirty << 3 & 0x380);
            Painter moveInIcon = PainterResources_androidKt.painterResource(R.drawable.ic_lucide_chevron_right, $composer2, 0);
            int moveInLabel = R.string.out_order_move_in;
            // moveInAction's pair sits in the 0x380 slice, and 256 means it changed.
            boolean moveInChanged = ($dirty & 0x380) == 256;
            Object moveInCallback = $composer2.rememberedValue();
            if (moveInChanged || moveInCallback == empty) {
                moveInCallback = new OrderArrowCallback(moveInAction, (byte) 5);
                $composer2.updateRememberedValue(moveInCallback);
            }
            // Shifting left by 6 moves canMoveIn's bits 2/4 into the same 128/256 slot that the
            // first button used for canMoveOut.
            PriorityListSectionKt.OrderButton(moveInIcon, moveInLabel, canMoveIn, (Function0) moveInCallback, $composer2, $dirty << 6 & 0x380);
            // Closes the arrow row node.
            $composer2.endNode();
        } else {
            $composer2.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = $composer2.endRestartGroup();
        if (endRestartGroup != null) {
            // The restart lambda captures the original $changed, not $dirty. restartOutOrderArrows
            // then sets bit 0 before calling back in.
            endRestartGroup.updateScope((given0, given1) -> restartOutOrderArrows(canMoveIn, canMoveOut, moveInAction, moveOutAction, $changed, (Composer) given0, (Integer) given1));
        }
    }

    /**
     * These bodies just invoke the captured action with no arguments.
     */
    private static final Unit OutOrderArrows$lambda$0$0$0(Function0 $moveOutAction) {
        $moveOutAction.invoke();
        return Unit.INSTANCE;
    }

    private static final Unit OutOrderArrows$lambda$0$1$0(Function0 $moveInAction) {
        $moveInAction.invoke();
        return Unit.INSTANCE;
    }

    private static final Unit OutOrderArrows$lambda$1(boolean $canMoveIn, boolean $canMoveOut, Function0 $moveInAction, Function0 $moveOutAction, int $changed, Composer $composer, int $force) {
        OutOrderArrows($canMoveIn, $canMoveOut, $moveInAction, $moveOutAction, $composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * These public forwarders expose the private callback and restart bodies to other classes
     * without changing their behavior.
     */
    public static Unit swapWithNext(Function1 onOrderChanged, int[] order, int[] visible, int position) {
        return DrawingOutsideParts$lambda$2$0$0$1$2$0(onOrderChanged, order, visible, position);
    }

    public static Unit runMoveOutAction(Function0 moveOutAction) {
        return OutOrderArrows$lambda$0$0$0(moveOutAction);
    }

    public static Unit selectPart(Function1 onPartSelected, SettingsPart part) {
        return DrawingOutsideParts$lambda$2$0$0$0$0(onPartSelected, part);
    }

    public static Unit runMoveInAction(Function0 moveInAction) {
        return OutOrderArrows$lambda$0$1$0(moveInAction);
    }

    public static Unit swapWithPrevious(Function1 onOrderChanged, int[] order, int[] visible, int position) {
        return DrawingOutsideParts$lambda$2$0$0$1$1$0(onOrderChanged, order, visible, position);
    }

    public static Unit restartOutOrderArrows(boolean canMoveIn, boolean canMoveOut, Function0 moveInAction, Function0 moveOutAction, int changed, Composer composer, int force) {
        return OutOrderArrows$lambda$1(canMoveIn, canMoveOut, moveInAction, moveOutAction, changed, composer, force);
    }

    /**
     * Both restart entries re-run DrawingOutsideParts the same way, through lambda$1 and lambda$3
     * respectively.
     */
    public static Unit restartEmptyDrawingOutsideParts(ModuleSettings settings, PreviewScene scene, boolean readoutsExpanded, Function1 onPartSelected, Function1 onOrderChanged, Function3 readoutsPart, Function4 outsidePart, int changed,
            Composer composer, int force) {
        return DrawingOutsideParts$lambda$1(settings, scene, readoutsExpanded, onPartSelected, onOrderChanged, readoutsPart, outsidePart, changed, composer, force);
    }

    public static Unit restartDrawingOutsideParts(ModuleSettings settings, PreviewScene scene, boolean readoutsExpanded, Function1 onPartSelected, Function1 onOrderChanged, Function3 readoutsPart, Function4 outsidePart, int changed,
            Composer composer, int force) {
        return DrawingOutsideParts$lambda$3(settings, scene, readoutsExpanded, onPartSelected, onOrderChanged, readoutsPart, outsidePart, changed, composer, force);
    }

    /**
     * The ids here must stay in step with the visibility filter in DrawingOutsideParts, which
     * tests the same three ids.
     */
    public static final SettingsPart settingsPartFor(int id) {
        switch (id) {
            case 1:
                return SettingsPart.Mobile;
            case 2:
                return SettingsPart.Readouts;
            case 3:
                return SettingsPart.Type;
            default:
                return null;
        }
    }

    /**
     * Returns a copy of {@code order} in which the ids at visible positions {@code from} and {@code to}
     * trade places; an unchanged copy when either position is out of range.
     */
    public static final int[] swappedVisible(int[] order, int[] visible, int from, int to) {
        // Both arrays must be non-null, because getClass throws NullPointerException otherwise.
        order.getClass();
        visible.getClass();
        // A negative or too-large position on either side returns a plain copy, so the input order
        // is never modified.
        if (from < 0 || from >= visible.length || to < 0 || to >= visible.length) {
            return Arrays.copyOf(order, order.length);
        }
        int[] nextOrder = Arrays.copyOf(order, order.length);
        // Visible ids are located in the full order, so hidden ids keep their slots. For example,
        // order {1,4,2,3}, visible {1,2,3}, from 1 and to 0 find id 2 at index 2 and id 1 at index
        // 0. The result is {2,4,1,3}.
        int fromIndex = ArraysKt.indexOf(nextOrder, visible[from]);
        int toIndex = ArraysKt.indexOf(nextOrder, visible[to]);
        // If either id is missing from order, the copy comes back unswapped.
        if (fromIndex >= 0 && toIndex >= 0) {
            nextOrder[fromIndex] = visible[to];
            nextOrder[toIndex] = visible[from];
        }
        return nextOrder;
    }
}
