/*
 * Draws a lazy row of selectable chips, one per PreviewScene entry, plus a full-width notice.
 * SceneSelector feeds the row an item content that, for each scene, resolves the label, sets
 * selected only for the scene identical to the selected argument, remembers a callback that
 * reports the scene to onSelect, and calls the label overload of SceneChip. The PreviewScene
 * overload of SceneChip resolves the label itself and delegates to that same overload. Every
 * composable follows one pattern: open a restart group, fold per-parameter change bits into flags,
 * run or skip the body, close the group, and register a restart lambda that re-enters with bit 0
 * of changed set.
 */
package io.github.bralefen.honorduo.ui.drawing;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.semantics.SemanticsModifierKt;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.text.TextStyle;
import kotlin.Unit;
import kotlin.enums.EnumEntries;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import top.yukonga.miuix.kmp.theme.MiuixTheme;
import unnamed.ThemeColors;
import io.github.bralefen.honorduo.ui.screen.PreviewScene;

import unnamed.RoundedShapes;
import unnamed.SelectorRestartLambda;
import unnamed.TextComposables;
import unnamed.ChipRestartLambda;
import unnamed.NoticeRestartLambda;
import unnamed.SpacedArrangement;
import unnamed.PairCaptureLambda;
import unnamed.Updaters;
import unnamed.NodeUpdates;
import unnamed.ModifierExtensions;
import unnamed.BooleanCaptureLambda;
import unnamed.ObjectsEquality;

public final class DrawingSceneSelectorKt {
    /**
     * Renders one clickable chip whose background, text color and semantics follow selected:
     * accent and on-accent colors when selected, surface tone and muted content otherwise. changed
     * holds one 3-bit slot per parameter, with masks 6, 48 and 384; inside a slot, 4, 32 or 256
     * mean changed, 2, 16 or 128 mean unchanged, and 0 means unknown, in which case the composer
     * compares the value itself.
     */
    public static final void SceneChip(final String label, final boolean selected, final Function0 onClick, Composer composer, final int changed) {
        int flags;
        long background;
        Composer composerImpl = composer;
        // Every path reaches endRestartGroup below, including the skip branch, so this group
        // always closes.
        composerImpl.startRestartGroup(-1217099565);
        // Record which parameters changed since the last composition
        if ((changed & 6) == 0) {
            // A slot the caller already filled is kept as is; only a 0 slot triggers the
            // comparison.
            flags = (composerImpl.changed(label) ? 4 : 2) | changed;
        } else {
            flags = changed;
        }
        if ((changed & 48) == 0) {
            flags |= composerImpl.changed(selected) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            flags |= composerImpl.changedInstance(onClick) ? 256 : 128;
        }
        // 146 is 2 + 16 + 128, so the second argument is false only when all three slots say
        // unchanged and bit 0 is clear; for example 2|16|128 gives 146 and may skip, while a
        // changed label, 4|16|128 = 148, masks to 144 and runs.
        if (composerImpl.shouldExecute((flags & 147) != 146, flags & 1)) {
            RoundedCornerShape shape = RoundedShapes.rounded(999.0f);
            float horizontalPadding = 13;
            float verticalPadding = 6;
            Modifier clipped = ClipKt.clip(Modifier.Companion, shape);
            if (selected) {
                // Each color branch has its own replace group with its own key, keeping the two
                // branches' composition groups apart when selected toggles.
                composerImpl.startReplaceGroup(-499003703);
                background = ThemeColors.primary(composerImpl, 0);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(-498927908);
                background = ThemeColors.secondaryContainer(composerImpl, 0);
                composerImpl.endReplaceGroup();
            }
            Modifier withBackground = ModifierExtensions.background(clipped, background, RectangleShapeKt.getRectangleShape());
            // 112 masks the selected slot; the semantics block capturing selected is rebuilt only
            // when that slot reads changed (32) or nothing is stored yet, so an unchanged chip
            // keeps the same block instance.
            boolean selectedChanged = (flags & 112) == 32;
            Object semanticsBlock = composerImpl.rememberedValue();
            if (selectedChanged || semanticsBlock == Composer.Companion.getEmpty()) {
                semanticsBlock = new BooleanCaptureLambda((byte) 15, selected);
                composerImpl.updateRememberedValue(semanticsBlock);
            }
            // Chain order from the outside in: clipped background, semantics, clickable with
            // UiRole(3) and onClick, then 13 by 6 padding.
            Modifier chipModifier = ModifierExtensions.paddingSymmetric(ModifierExtensions.clickable(SemanticsModifierKt.semantics(withBackground, false, (Function1) semanticsBlock), true, null, 3, onClick), horizontalPadding, verticalPadding, 0);
            MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenter(), false);
            int keyHash = Long.hashCode(composerImpl.getCompositeKeyHashCode());
            CompositionLocalMap localMap = composerImpl.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composerImpl, chipModifier);
            ComposeUiNode.Companion.getClass();
            // Emit the box layout node that hosts the chip text
            composerImpl.startReusableNode();
            // On first composition at this position a new layout node is created; later passes
            // reuse the existing node and only rewrite the properties set below.
            if (composerImpl.getInserting()) {
                composerImpl.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                composerImpl.useNode();
            }
            Updaters.applySetter(composerImpl, ComposeUiNode.Companion.getSetMeasurePolicy(), measurePolicy);
            Updaters.applySetter(composerImpl, ComposeUiNode.Companion.getSetResolvedCompositionLocals(), localMap);
            Integer keyHashValue = Integer.valueOf(keyHash);
            Updaters.applySetter(composerImpl, ComposeUiNode.Companion.getSetCompositeKeyHash(), keyHashValue);
            NodeUpdates.afterKeyHash(composerImpl);
            Updaters.applySetter(composerImpl, ComposeUiNode.Companion.getSetModifier(), materialized);
            TextStyle bodySmall = MiuixTheme.INSTANCE.getTextStyles(composerImpl, 0).getBody2();
            long textColor;
            if (selected) {
                composerImpl.startReplaceGroup(1211297781);
                textColor = ThemeColors.onPrimary(composerImpl, 0);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(1211367624);
                textColor = ThemeColors.onSurfaceVariantSummary(composerImpl, 0);
                composerImpl.endReplaceGroup();
            }
            // flags & 14 forwards only the label slot, since label is the text call's first
            // parameter and the other chip parameters are not passed through.
            TextComposables.text(label, null, textColor, 0L, null, null, 0L, 3, 0L, 0, false, 0, 0, bodySmall, composerImpl, flags & 14, 0, 130042);
            composerImpl.endNode();
        } else {
            composerImpl.skipToGroupEnd();
        }
        // When a scope comes back, its block re-enters this overload with the same arguments; it
        // captures the caller's changed, not the computed flags.
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new ChipRestartLambda(label, selected, onClick, changed, (byte) 3));
        }
    }

    /**
     * Restart body for the PreviewScene overload: it re-enters with bit 0 of changed set, passed
     * through updateChangedFlags.
     */
    private static final Unit SceneChip$lambda$0(PreviewScene scene, boolean selected, Function0 onClick, int changed, Composer composer, int ignored) {
        SceneChip(scene, selected, onClick, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    private static final Unit SceneChip$lambda$1$0(boolean selected, SemanticsPropertyReceiver receiver) {
        SemanticsPropertiesKt.setSelected(receiver, selected);
        return Unit.INSTANCE;
    }

    private static final Unit SceneChip$lambda$3(String label, boolean selected, Function0 onClick, int changed, Composer composer, int ignored) {
        SceneChip(label, selected, onClick, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Resolves the scene's label resource to a string and delegates to the label overload. Slot 1
     * is compared by ordinal, so passing the same scene again counts as unchanged.
     */
    public static final void SceneChip(final PreviewScene scene, final boolean selected, final Function0 onClick, Composer composer, final int changed) {
        int flags;
        Composer composerImpl = composer;
        composerImpl.startRestartGroup(-156946074);
        if ((changed & 6) == 0) {
            flags = (composerImpl.changed(scene.ordinal()) ? 4 : 2) | changed;
        } else {
            flags = changed;
        }
        if ((changed & 48) == 0) {
            flags |= composerImpl.changed(selected) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            flags |= composerImpl.changedInstance(onClick) ? 256 : 128;
        }
        if (composerImpl.shouldExecute((flags & 147) != 146, flags & 1)) {
            // flags & 1008 keeps the selected and onClick slots (bits 4 to 9) but clears bit 0 and
            // the scene slot, because the string handed on is a different value from the scene;
            // with that slot at 0 the label overload compares the string itself.
            SceneChip(StringResources_androidKt.stringResource(scene.getLabelRes(), composerImpl, 0), selected, onClick, composerImpl, flags & 1008);
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new ChipRestartLambda(scene, selected, onClick, changed, (byte) 2));
        }
    }

    /**
     * Lays out the scene chips in a lazy row that fills the available width, with 6 between items.
     * When defaults has its value-4 bit set, the modifier argument is ignored and
     * BaseModifier.EMPTY is used.
     */
    public static final void SceneSelector(final PreviewScene selected, final Function1<? super PreviewScene, Unit> onSelect, Modifier modifier, Composer composer, final int changed, final int defaults) {
        int flags;
        Modifier resolvedModifier;
        Composer composerImpl = composer;
        composerImpl.startRestartGroup(-1022920701);
        if ((changed & 6) == 0) {
            flags = (composerImpl.changed(selected.ordinal()) ? 4 : 2) | changed;
        } else {
            flags = changed;
        }
        if ((changed & 48) == 0) {
            flags |= composerImpl.changedInstance(onSelect) ? 32 : 16;
        }
        // Bit 4 of defaults means the modifier argument was omitted
        int modifierDefault = defaults & 4;
        if (modifierDefault != 0) {
            // A defaulted modifier gets slot value 384, whose 128 bit reads as unchanged in the &
            // 147 test, so omitting it never by itself forces the body to run.
            flags |= 384;
            resolvedModifier = modifier;
        } else if ((changed & 384) == 0) {
            resolvedModifier = modifier;
            flags |= composerImpl.changed(modifier) ? 256 : 128;
        } else {
            resolvedModifier = modifier;
        }
        if (composerImpl.shouldExecute((flags & 147) != 146, flags & 1)) {
            // The EMPTY substitution happens only when the body runs; the restart lambda then
            // receives the resolved modifier together with the same defaults.
            if (modifierDefault != 0) {
                resolvedModifier = Modifier.Companion;
            }
            Modifier rowModifier = SizeKt.fillMaxWidth(resolvedModifier, 1.0f);
            Arrangement.HorizontalOrVertical arrangement = SpacedArrangement.spacedBy(6.0f);
            // The content lambda is rebuilt when selected reads changed (slot value 4), when
            // onSelect reads changed (32), or when nothing is stored; otherwise the stored lambda,
            // holding the earlier selected and onSelect, is reused.
            boolean inputsChanged = (flags & 14) == 4 | (flags & 112) == 32;
            Object content = composerImpl.rememberedValue();
            if (inputsChanged || content == Composer.Companion.getEmpty()) {
                content = new PairCaptureLambda(selected, onSelect, (byte) 15);
                composerImpl.updateRememberedValue(content);
            }
            LazyDslKt.LazyRow(rowModifier, null, null, false, arrangement, null, null, false, null, null, (Function1) content, composerImpl, 24576, 0, 1006);
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new SelectorRestartLambda(selected, onSelect, resolvedModifier, changed, defaults, (byte) 1));
        }
    }

    /**
     * Adds one lazy item per PreviewScene entry, in entry order, with no keys. Content types come
     * from adapter $3 wrapping $1, which gives null for every scene; each item is drawn by adapter
     * $4, which also holds selected and onSelect. An empty entry list gives count 0 and no chips.
     */
    private static final Unit SceneSelector$lambda$0$0(PreviewScene selected, Function1 onSelect, LazyListScope listScope) {
        EnumEntries entries = PreviewScene.getEntries();
        DrawingSceneSelectorKt$SceneSelector$lambda$0$0$$inlined$items$default$1 contentTypeOf = DrawingSceneSelectorKt$SceneSelector$lambda$0$0$$inlined$items$default$1.INSTANCE;
        int count = entries.size();
        DrawingSceneSelectorKt$SceneSelector$lambda$0$0$$inlined$items$default$3 contentType = new DrawingSceneSelectorKt$SceneSelector$lambda$0$0$$inlined$items$default$3(contentTypeOf,
                entries);
        DrawingSceneSelectorKt$SceneSelector$lambda$0$0$$inlined$items$default$4 itemContent = new DrawingSceneSelectorKt$SceneSelector$lambda$0$0$$inlined$items$default$4(entries,
                selected, onSelect);
        ComposableLambdaImpl block = new ComposableLambdaImpl(802480018, true, itemContent);
        // One chip per scene entry, without keys
        listScope.items(count, null, contentType, (Function4) block);
        return Unit.INSTANCE;
    }

    /**
     * Restart body for SceneSelector: re-enters with changed plus bit 0, the original defaults,
     * and the modifier the restart scope captured.
     */
    private static final Unit SceneSelector$lambda$1(PreviewScene selected, Function1 onSelect, Modifier modifier, int changed, int defaults, Composer composer, int ignored) {
        SceneSelector(selected, onSelect, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Shows the shared singleton content inside a full-width container padded through
     * paddingWithDefaults with 4 and 0. There are no parameters, so changed alone decides: 0 makes
     * the second argument false and lets shouldExecute skip, while any nonzero value, including
     * the restart's bit 0, makes it true.
     */
    public static final void SignalOutOfRingNotice(Composer composer, final int changed) {
        Composer composerImpl = composer;
        composerImpl.startRestartGroup(-251415795);
        if (composerImpl.shouldExecute(changed != 0, changed & 1)) {
            ObjectsEquality.container(ModifierExtensions.paddingSymmetric(SizeKt.fillMaxWidth(Modifier.Companion, 1.0f), 4.0f, 0.0f, 2), null, ComposableSingletons$DrawingSceneSelectorKt.INSTANCE.getLambda$_1690502532$app(), composerImpl, 24582, 14);
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new NoticeRestartLambda(changed, (byte) 1));
        }
    }

    /**
     * Restart body for SignalOutOfRingNotice, re-entering with bit 0 of changed set.
     */
    private static final Unit SignalOutOfRingNotice$lambda$0(int changed, Composer composer, int ignored) {
        SignalOutOfRingNotice(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    // Entry points used by the shared restart, semantics and content lambdas
    public static Unit restartSceneChipByScene(PreviewScene scene, boolean selected, Function0 onClick, int changed, Composer composer, int ignored) {
        return SceneChip$lambda$0(scene, selected, onClick, changed, composer, ignored);
    }

    public static Unit applySelectedSemantics(boolean selected, SemanticsPropertyReceiver receiver) {
        return SceneChip$lambda$1$0(selected, receiver);
    }

    public static Unit buildSceneItems(PreviewScene selected, Function1 onSelect, LazyListScope listScope) {
        return SceneSelector$lambda$0$0(selected, onSelect, listScope);
    }

    public static Unit restartSceneSelector(PreviewScene selected, Function1 onSelect, Modifier modifier, int changed, int defaults, Composer composer, int ignored) {
        return SceneSelector$lambda$1(selected, onSelect, modifier, changed, defaults, composer, ignored);
    }

    public static Unit restartSignalOutOfRingNotice(int changed, Composer composer, int ignored) {
        return SignalOutOfRingNotice$lambda$0(changed, composer, ignored);
    }

    public static Unit restartSceneChipByLabel(String label, boolean selected, Function0 onClick, int changed, Composer composer, int ignored) {
        return SceneChip$lambda$3(label, selected, onClick, changed, composer, ignored);
    }
}
