/*
 * Turns the per-item content-type function into an index lookup: invoke(i) applies $contentType to
 * $items.get(i). In buildSceneItems it wraps the null-returning $1 instance, so every index yields
 * null.
 */
package io.github.bralefen.honorduo.ui.drawing;

import kotlin.jvm.functions.Function1;
import java.util.List;


public final class DrawingSceneSelectorKt$SceneSelector$lambda$0$0$$inlined$items$default$3 implements Function1 {
    final Function1 $contentType;
    final List $items;

    public DrawingSceneSelectorKt$SceneSelector$lambda$0$0$$inlined$items$default$3(Function1 viewGroupPredicate, List list) {
        this.$contentType = viewGroupPredicate;
        this.$items = list;
    }

    public final Object invoke(int i) {
        return this.$contentType.invoke(this.$items.get(i));
    }

    @Override
    public Object invoke(Object obj) {
        return invoke(((Number) obj).intValue());
    }
}
