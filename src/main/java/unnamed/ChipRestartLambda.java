/*
 * Restart blocks of the scene chips: kind 2 runs the scene overload of SceneChip again, kind 3 the
 * label overload, with the arguments and flags they were first called with.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import io.github.bralefen.honorduo.ui.drawing.DrawingSceneSelectorKt;
import io.github.bralefen.honorduo.ui.screen.PreviewScene;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ChipRestartLambda implements Function2<Composer, Integer, Unit> {
    public final byte kind;
    public final Object chip;
    public final boolean selected;
    public final Function0 onClick;
    public final int changed;

    public ChipRestartLambda(Object chip, boolean selected, Function0 onClick, int changed, byte kind) {
        this.kind = kind;
        this.chip = chip;
        this.selected = selected;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public Unit invoke(Composer composer, Integer force) {
        switch (kind) {
            case 2:
                return DrawingSceneSelectorKt.restartSceneChipByScene((PreviewScene) chip, selected, onClick, changed, composer, force);
            default:
                return DrawingSceneSelectorKt.restartSceneChipByLabel((String) chip, selected, onClick, changed, composer, force);
        }
    }
}
