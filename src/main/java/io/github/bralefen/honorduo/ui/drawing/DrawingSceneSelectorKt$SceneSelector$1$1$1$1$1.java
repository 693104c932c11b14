/*
 * Click callback for one chip in the scene row: invoking it passes the captured scene to the
 * captured onSelect and returns UnitValue.INSTANCE. The item content remembers one per scene
 * position.
 */
package io.github.bralefen.honorduo.ui.drawing;

import io.github.bralefen.honorduo.ui.screen.PreviewScene;

import unnamed.Callback;
import unnamed.UnitValue;
import unnamed.ViewGroupPredicate;

final class DrawingSceneSelectorKt$SceneSelector$1$1$1$1$1 implements Callback {
    final ViewGroupPredicate $onSelect;
    final PreviewScene $scene;

    public DrawingSceneSelectorKt$SceneSelector$1$1$1$1$1(ViewGroupPredicate onSelect, PreviewScene scene) {
        this.$onSelect = onSelect;
        this.$scene = scene;
    }

    public final void invoke_2() {
        this.$onSelect.invoke(this.$scene);
    }

    @Override
    public Object invoke() {
        invoke_2();
        return UnitValue.INSTANCE;
    }
}
