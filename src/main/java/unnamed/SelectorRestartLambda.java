/*
 * Restart block of SceneSelector (kind 1): runs it again with the arguments, flags and defaults it
 * was first called with.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import io.github.bralefen.honorduo.ui.drawing.DrawingSceneSelectorKt;
import io.github.bralefen.honorduo.ui.screen.PreviewScene;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SelectorRestartLambda implements Function2<Composer, Integer, Unit> {
    public final byte kind;
    /**
     * The fields are final, so every rerun of this block uses the scene, callback and modifier
     * captured when the block was built.
     */
    public final PreviewScene selected;
    public final Function1 onSelect;
    public final Modifier modifier;
    /**
     * changed and defaults are the masks of the first call; passing them back unchanged makes the
     * rerun treat the same parameters as supplied or defaulted.
     */
    public final int changed;
    public final int defaults;

    public SelectorRestartLambda(PreviewScene selected, Function1 onSelect, Modifier modifier, int changed, int defaults, byte kind) {
        this.kind = kind;
        this.selected = selected;
        this.onSelect = onSelect;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public Unit invoke(Composer composer, Integer force) {
        // force is the flag the composer hands over on restart; it goes to restartSceneSelector
        // last, after the composer and the captured values.
        return DrawingSceneSelectorKt.restartSceneSelector(selected, onSelect, modifier, changed, defaults, composer, force);
    }
}
