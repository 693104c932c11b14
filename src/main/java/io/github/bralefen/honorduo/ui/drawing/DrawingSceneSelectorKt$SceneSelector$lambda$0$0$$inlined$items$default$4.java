/*
 * Composes the chip for one index of the scene row. The lazy list passes item scope, index,
 * composer and change bits; the method takes the scene at that index, resolves its label, marks it
 * selected only when it is the same constant as the captured selected scene, and calls SceneChip
 * with a remembered callback that reports the scene to onSelect. The Object overload unboxes the
 * index and change bits and returns UnitValue.INSTANCE.
 */
package io.github.bralefen.honorduo.ui.drawing;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.res.StringResources_androidKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import io.github.bralefen.honorduo.ui.screen.PreviewScene;

import java.util.List;


public final class DrawingSceneSelectorKt$SceneSelector$lambda$0$0$$inlined$items$default$4 implements Function4 {
    final List $items;
    final PreviewScene $selected$inlined;
    final Function1 $onSelect$inlined;

    public DrawingSceneSelectorKt$SceneSelector$lambda$0$0$$inlined$items$default$4(List list, PreviewScene previewScene, Function1 viewGroupPredicate) {
        this.$items = list;
        this.$selected$inlined = previewScene;
        this.$onSelect$inlined = viewGroupPredicate;
    }

    public final void invoke(LazyItemScope itemScope, int index, Composer composer, int changed) {
        int flags = changed;
        // Slot 1 (mask 6) tracks the item scope and slot 2 (mask 48) the index; skipping needs
        // both reported unchanged and bit 0 clear, the same & 147 test SceneChip uses.
        if ((changed & 6) == 0) {
            flags = changed | (composer.changed(itemScope) ? 4 : 2);
        }
        if ((changed & 48) == 0) {
            flags |= composer.changed(index) ? 32 : 16;
        }
        Composer composerImpl = composer;
        if (!composerImpl.shouldExecute((flags & 147) != 146, flags & 1)) {
            composerImpl.skipToGroupEnd();
            return;
        }
        final PreviewScene previewScene = (PreviewScene) this.$items.get(index);
        composerImpl.startReplaceGroup(-1753863668);
        String label = StringResources_androidKt.stringResource(previewScene.getLabelRes(), composerImpl, 0);
        boolean isSelected = previewScene == this.$selected$inlined;
        // The single | runs both comparisons on every pass; the callback is rebuilt only when
        // onSelect or the scene's ordinal at this position changed, or when nothing is stored.
        boolean inputsChanged = composerImpl.changed(this.$onSelect$inlined) | composerImpl.changed(previewScene.ordinal());
        Object onClick = composerImpl.rememberedValue();
        if (inputsChanged || onClick == Composer.Companion.getEmpty()) {
            onClick = new DrawingSceneSelectorKt$SceneSelector$1$1$1$1$1(this.$onSelect$inlined, previewScene);
            composerImpl.updateRememberedValue(onClick);
        }
        // Passing 0 leaves every slot unknown, so SceneChip compares label, isSelected and onClick
        // itself.
        DrawingSceneSelectorKt.SceneChip(label, isSelected, (Function0) onClick, composerImpl, 0);
        composerImpl.endReplaceGroup();
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        invoke((LazyItemScope) obj, ((Number) obj2).intValue(), (Composer) obj3, ((Number) obj4).intValue());
        return Unit.INSTANCE;
    }
}
