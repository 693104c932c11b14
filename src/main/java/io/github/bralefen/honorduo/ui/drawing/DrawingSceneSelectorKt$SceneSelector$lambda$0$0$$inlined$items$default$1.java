/*
 * Content-type function for the scene items that ignores its argument and always returns null,
 * giving every chip the same content type.
 */
package io.github.bralefen.honorduo.ui.drawing;

import kotlin.jvm.functions.Function1;

public final class DrawingSceneSelectorKt$SceneSelector$lambda$0$0$$inlined$items$default$1 implements Function1 {
    public static final DrawingSceneSelectorKt$SceneSelector$lambda$0$0$$inlined$items$default$1 INSTANCE = new DrawingSceneSelectorKt$SceneSelector$lambda$0$0$$inlined$items$default$1();

    @Override
    public final Void invoke(Object obj) {
        return null;
    }
}
