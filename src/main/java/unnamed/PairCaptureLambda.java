/*
 * Lazy-list content of SceneSelector (kind 15): one chip item per preview scene.
 */
package unnamed;

import androidx.compose.foundation.lazy.LazyListScope;

import io.github.bralefen.honorduo.ui.drawing.DrawingSceneSelectorKt;
import io.github.bralefen.honorduo.ui.screen.PreviewScene;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A LazyListScope receiver lambda. The lazy list calls invoke with its scope, and buildSceneItems
 * adds the items to that scope, with selected and onSelect passed along.
 */
public final class PairCaptureLambda implements Function1<LazyListScope, Unit> {
    public final byte kind;
    public final PreviewScene selected;
    public final Function1 onSelect;

    public PairCaptureLambda(PreviewScene selected, Function1 onSelect, byte kind) {
        this.kind = kind;
        this.selected = selected;
        this.onSelect = onSelect;
    }

    @Override
    public Unit invoke(LazyListScope listScope) {
        // selected and onSelect are final, captured when the lambda was made. A different selected
        // scene therefore needs a new instance to reach buildSceneItems.
        return DrawingSceneSelectorKt.buildSceneItems(selected, onSelect, listScope);
    }
}
