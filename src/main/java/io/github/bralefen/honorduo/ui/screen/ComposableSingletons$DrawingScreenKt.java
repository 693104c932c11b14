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

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import unnamed.IconComposables;
import unnamed.ModifierExtensions;
import unnamed.NodeUpdates;
import unnamed.RoundedShapes;
import unnamed.SizeModifiers;
import unnamed.TextComposables;
import unnamed.ThemeColors;
import unnamed.ThreeArgLambdaGroup;
import unnamed.TwoArgLambdaGroup;
import unnamed.Updaters;

public final class ComposableSingletons$DrawingScreenKt {
    public static final ComposableSingletons$DrawingScreenKt INSTANCE = new ComposableSingletons$DrawingScreenKt();

    private static Function3 lambda$1704404494 = new ComposableLambdaImpl(1704404494, false, new ThreeArgLambdaGroup((byte) 14));

    private static Function2 _lambda$_2143483475 = new ComposableLambdaImpl(-2143483475, false, new TwoArgLambdaGroup((byte) 11));

    public static Unit invokeStylePreview(Composer composer, int i) {
        return lambda__2143483475$lambda$0(composer, i);
    }

    public static Unit invokeAddPriorityButton(RowScope scope, Composer composer, int i) {
        return addPriorityButton$lambda$0(scope, composer, i);
    }

    public final Function2 getLambda$_2143483475$app() {
        return _lambda$_2143483475;
    }

    public final Function3 getLambda$1704404494$app() {
        return lambda$1704404494;
    }


    /**
     * Gates on bit 0 and on whether i&17 differs from 16; i=16 gives false and the group is
     * skipped, i=17 runs the label.
     */
    private static final Unit addPriorityButton$lambda$0(RowScope scope, Composer composer, int i) {
        Composer composerState = composer;
        if (composerState.shouldExecute((i & 17) != 16, i & 1)) {
            TextComposables.text(StringResources_androidKt.stringResource(R.string.drawing_priority_add, composerState, 0), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerState, 0, 0, 262142);
        } else {
            composerState.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Two-argument gate, so the mask is 3: i=2 gives false and skips, i=3 gives true and builds
     * the tile.
     */
    private static final Unit lambda__2143483475$lambda$0(Composer composer, int i) {
        Composer composerState = composer;
        if (composerState.shouldExecute((i & 3) != 2, i & 1)) {
            Modifier modifierRoot = Modifier.Companion;
            // Order matters: full width first, then the fixed preview height, then a clip to
            // rounded corners of radius 10, so the background added next is drawn inside the
            // rounded outline.
            Modifier clipped = ClipKt.clip(SizeModifiers.height(SizeKt.fillMaxWidth(modifierRoot, 1.0f), DrawingScreenKt.DrawingStylePreviewHeight), RoundedShapes.rounded(10.0f));
            // The palette is read through the same theme key here for the container colour and
            // again below for the icon tint.
            Modifier backgroundModifier = ModifierExtensions.background(clipped, ThemeColors.secondaryContainer(composerState, 0), RectangleShapeKt.getRectangleShape());
            // Centred box layout node holding the preview icon
            MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenter(), false);
            // The composite key hash is a long; Long.hashCode folds it to an int for the node's
            // key hash setter.
            int hashCode = Long.hashCode(composerState.getCompositeKeyHashCode());
            CompositionLocalMap localMap = composerState.getCurrentCompositionLocalMap();
            // The modifier chain is materialised against the composer before the node is started,
            // so the value written into the node later is already resolved.
            Modifier materialized = ComposedModifierKt.materializeModifier(composerState, backgroundModifier);
            // On first composition inserting is true and a fresh layout node comes from the
            // factory; on later passes the existing node is reused and only the setters below
            // update it.
            composerState.startReusableNode();
            if (composerState.getInserting()) {
                composerState.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                composerState.useNode();
            }
            // Each setter writes one property onto the current node; syncKeyHash runs right after
            // the key hash is set and before the modifier.
            Updaters.applySetter(composerState, ComposeUiNode.Companion.getSetMeasurePolicy(), measurePolicy);
            Updaters.applySetter(composerState, ComposeUiNode.Companion.getSetResolvedCompositionLocals(), localMap);
            Integer keyHash = hashCode;
            Updaters.applySetter(composerState, ComposeUiNode.Companion.getSetCompositeKeyHash(), keyHash);
            NodeUpdates.afterKeyHash(composerState);
            Updaters.applySetter(composerState, ComposeUiNode.Companion.getSetModifier(), materialized);
            // A decorative icon with no content description, a fixed size of 32, tinted with the
            // palette's content colour.
            IconComposables.icon(PainterResources_androidKt.painterResource(R.drawable.ic_card_stacked_signal, composerState, 0), null, SizeModifiers.sized(modifierRoot, 32.0f), ThemeColors.onSurface(composerState, 0), composerState, 432, 0);
            // Closes the node started above, so the icon emitted in between becomes its child;
            // without it the composer's group nesting would stay open.
            composerState.endNode();
        } else {
            composerState.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }


}
