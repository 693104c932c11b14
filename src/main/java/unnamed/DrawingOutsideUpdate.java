/*
 * Restart block of DrawingOutsideParts, by kind: 0 after its empty-state exit, 1 after the cards;
 * either runs it again with the flags it was first called with.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import io.github.bralefen.honorduo.model.ModuleSettings;
import io.github.bralefen.honorduo.ui.drawing.DrawingOutsideSectionKt;
import io.github.bralefen.honorduo.ui.screen.PreviewScene;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

/**
 * Keeps every argument of DrawingOutsideParts plus its changed flags, and on each call with a
 * fresh composer and force flags passes them all, in the same order, to one of two
 * DrawingOutsideSectionKt restart functions chosen by kind.
 */
public final class DrawingOutsideUpdate implements Function2<Composer, Integer, Unit> {
    public final byte kind;
    public final ModuleSettings settings;
    public final PreviewScene scene;
    /**
     * The fields are final, so each restart sees the values of the composition that built this
     * block, not newer ones.
     */
    public final boolean readoutsExpanded;
    public final Function1 onPartSelected;
    public final Function1 onOrderChanged;
    public final Function3 readoutsPart;
    public final Function4 outsidePart;
    public final int changed;

    public DrawingOutsideUpdate(ModuleSettings settings, PreviewScene scene, boolean readoutsExpanded, Function1 onPartSelected,
            Function1 onOrderChanged, Function3 readoutsPart, Function4 outsidePart, int changed, byte kind) {
        this.kind = kind;
        this.settings = settings;
        this.scene = scene;
        this.readoutsExpanded = readoutsExpanded;
        this.onPartSelected = onPartSelected;
        this.onOrderChanged = onOrderChanged;
        this.readoutsPart = readoutsPart;
        this.outsidePart = outsidePart;
        this.changed = changed;
    }

    @Override
    public Unit invoke(Composer composer, Integer force) {
        // Only kind 0 goes to the empty-state restart; every other kind, 1 among them, takes the
        // card path.
        switch (kind) {
            case 0:
                // Both branches pass the same ten arguments in the same order, so a change to the
                // parameters has to be made in both calls and in the constructor.
                return DrawingOutsideSectionKt.restartEmptyDrawingOutsideParts(settings, scene, readoutsExpanded, onPartSelected,
                        onOrderChanged, readoutsPart, outsidePart, changed, composer, force);
            default:
                return DrawingOutsideSectionKt.restartDrawingOutsideParts(settings, scene, readoutsExpanded, onPartSelected,
                        onOrderChanged, readoutsPart, outsidePart, changed, composer, force);
        }
    }
}
