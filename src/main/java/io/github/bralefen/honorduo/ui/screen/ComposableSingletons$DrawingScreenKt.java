/*
 * Keeps two composable lambdas of the drawing screen, an add-priority text label and a style
 * preview tile, as static instances built once at class load. The invoke methods call the private
 * bodies, and the getters return the stored RestartableLambda objects. The preview body builds its
 * box layout node by hand. It prepares the modifier chain, starts a reusable node, then creates or
 * reuses that node. Next it writes the measure policy, locals, key hash and modifier into it,
 * emits the icon inside and finally closes the node.
 */
package io.github.bralefen.honorduo.ui.screen;

import io.github.bralefen.honorduo.R;

import unnamed.BackgroundModifiers;
import unnamed.BoxLayout;
import unnamed.ClipModifiers;
import unnamed.ColorPalette;
import unnamed.ComposableLambda2;
import unnamed.ComposableLambda3;
import unnamed.ComposerHandle;
import unnamed.ComposerState;
import unnamed.CompositionLocalKey;
import unnamed.CornerShapes;
import unnamed.IconComposable;
import unnamed.LayoutConstants;
import unnamed.ListFactory;
import unnamed.LocalValueMap;
import unnamed.MeasurePolicyHandle;
import unnamed.ModifierRoot;
import unnamed.NodeFactories;
import unnamed.NodeUpdater;
import unnamed.ResourceLookup;
import unnamed.RestartableLambda;
import unnamed.RowContentScope;
import unnamed.ShapeConstants;
import unnamed.SizeModifiers;
import unnamed.TextComposable;
import unnamed.ThemeLocals;
import unnamed.ThreeArgLambdaGroup;
import unnamed.TwoArgLambdaGroup;
import unnamed.UiModifier;
import unnamed.UnitValue;

public final class ComposableSingletons$DrawingScreenKt {
    public static final ComposableSingletons$DrawingScreenKt INSTANCE = new ComposableSingletons$DrawingScreenKt();

    private static ComposableLambda3 lambda$1704404494 = new RestartableLambda(1704404494, false, new ThreeArgLambdaGroup((byte) 14));

    private static ComposableLambda2 _lambda$_2143483475 = new RestartableLambda(-2143483475, false, new TwoArgLambdaGroup((byte) 11));

    public static UnitValue invokeStylePreview(ComposerHandle composer, int i) {
        return lambda__2143483475$lambda$0(composer, i);
    }

    public static UnitValue invokeAddPriorityButton(RowContentScope scope, ComposerHandle composer, int i) {
        return addPriorityButton$lambda$0(scope, composer, i);
    }

    public final ComposableLambda2 getLambda$_2143483475$app() {
        return _lambda$_2143483475;
    }

    public final ComposableLambda3 getLambda$1704404494$app() {
        return lambda$1704404494;
    }


    /**
     * Gates on bit 0 and on whether i&17 differs from 16; i=16 gives false and the group is
     * skipped, i=17 runs the label.
     */
    private static final UnitValue addPriorityButton$lambda$0(RowContentScope scope, ComposerHandle composer, int i) {
        ComposerState composerState = (ComposerState) composer;
        if (composerState.shouldExecute(i & 1, (i & 17) != 16)) {
            TextComposable.text(ResourceLookup.string(R.string.drawing_priority_add, composerState), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerState, 0, 0, 262142);
        } else {
            composerState.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    /**
     * Two-argument gate, so the mask is 3: i=2 gives false and skips, i=3 gives true and builds
     * the tile.
     */
    private static final UnitValue lambda__2143483475$lambda$0(ComposerHandle composer, int i) {
        ComposerState composerState = (ComposerState) composer;
        if (composerState.shouldExecute(i & 1, (i & 3) != 2)) {
            ModifierRoot modifierRoot = ModifierRoot.INSTANCE;
            // Order matters: full width first, then the fixed preview height, then a clip to
            // rounded corners of radius 10, so the background added next is drawn inside the
            // rounded outline.
            UiModifier clipped = ClipModifiers.clip(SizeModifiers.height(SizeModifiers.fillMaxWidth(modifierRoot, 1.0f), DrawingScreenKt.DrawingStylePreviewHeight), CornerShapes.rounded(10.0f));
            CompositionLocalKey colorsKey = ThemeLocals.localColorPalette;
            // The palette is read through the same theme key here for the container colour and
            // again below for the icon tint.
            UiModifier backgroundModifier = BackgroundModifiers.background(clipped, ((ColorPalette) composerState.consume(colorsKey)).containerColor(), ShapeConstants.rectangle);
            // Centred box layout node holding the preview icon
            MeasurePolicyHandle measurePolicy = BoxLayout.measurePolicy(LayoutConstants.center, false);
            // The composite key hash is a long; Long.hashCode folds it to an int for the node's
            // key hash setter.
            int hashCode = Long.hashCode(composerState.compositeKeyHash);
            LocalValueMap localMap = composerState.currentLocalMap();
            // The modifier chain is materialised against the composer before the node is started,
            // so the value written into the node later is already resolved.
            UiModifier materialized = ListFactory.materializeModifier(composerState, backgroundModifier);
            // On first composition inserting is true and a fresh layout node comes from the
            // factory; on later passes the existing node is reused and only the setters below
            // update it.
            composerState.startReusableNode();
            if (composerState.inserting) {
                composerState.createNode(NodeFactories.layoutNode);
            } else {
                composerState.useNode();
            }
            // Each setter writes one property onto the current node; syncKeyHash runs right after
            // the key hash is set and before the modifier.
            NodeUpdater.set(composerState, LayoutConstants.setMeasurePolicy, measurePolicy);
            NodeUpdater.set(composerState, LayoutConstants.setLocalMap, localMap);
            Integer keyHash = hashCode;
            NodeUpdater.set(composerState, LayoutConstants.setCompositeKeyHash, keyHash);
            NodeUpdater.syncKeyHash(composerState);
            NodeUpdater.set(composerState, LayoutConstants.setModifier, materialized);
            // A decorative icon with no content description, a fixed size of 32, tinted with the
            // palette's content colour.
            IconComposable.icon(ResourceLookup.painter(composerState, R.drawable.ic_card_stacked_signal), null, SizeModifiers.size(modifierRoot, 32.0f), ((ColorPalette) composerState.consume(colorsKey)).contentColor(), composerState, 432, 0);
            // Closes the node started above, so the icon emitted in between becomes its child;
            // without it the composer's group nesting would stay open.
            composerState.end(true);
        } else {
            composerState.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }


}
