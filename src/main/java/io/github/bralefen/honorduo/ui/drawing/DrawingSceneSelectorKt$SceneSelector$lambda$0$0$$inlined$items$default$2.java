/*
 * Turns a per-item key function into an index lookup: invoke(i) applies $key to $items.get(i). The
 * Object overload unboxes a Number first; any other argument fails with ClassCastException.
 */
package io.github.bralefen.honorduo.ui.drawing;

import kotlin.jvm.functions.Function1;
import java.util.List;


public final class DrawingSceneSelectorKt$SceneSelector$lambda$0$0$$inlined$items$default$2 implements Function1 {
    final Function1 $key;
    final List $items;

    public DrawingSceneSelectorKt$SceneSelector$lambda$0$0$$inlined$items$default$2(Function1 viewGroupPredicate, List list) {
        this.$key = viewGroupPredicate;
        this.$items = list;
    }

    public final Object invoke(int i) {
        return this.$key.invoke(this.$items.get(i));
    }

    @Override
    public Object invoke(Object obj) {
        return invoke(((Number) obj).intValue());
    }
}
