/*
 * Click callback for one chip in the scene row: invoking it passes the captured scene to the
 * captured onSelect and returns UnitValue.INSTANCE. The item content remembers one per scene
 * position.
 */
package io.github.bralefen.honorduo.ui.drawing;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import io.github.bralefen.honorduo.ui.screen.PreviewScene;


final class DrawingSceneSelectorKt$SceneSelector$1$1$1$1$1 implements Function0 {
    final Function1 $onSelect;
    final PreviewScene $scene;

    public DrawingSceneSelectorKt$SceneSelector$1$1$1$1$1(Function1 onSelect, PreviewScene scene) {
        this.$onSelect = onSelect;
        this.$scene = scene;
    }

    public final void invoke_2() {
        this.$onSelect.invoke(this.$scene);
    }

    @Override
    public Object invoke() {
        invoke_2();
        return Unit.INSTANCE;
    }
}
