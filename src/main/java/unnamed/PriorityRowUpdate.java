/*
 * Restart block of PriorityPreferenceRow: runs it again with the flags it was first called with.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import io.github.bralefen.honorduo.ui.drawing.PriorityListSectionKt;
import io.github.bralefen.honorduo.ui.render.IconZones;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Holds a priority row's seven arguments plus the changed mask so the runtime can redraw just that
 * row. Each field maps one to one onto renderPriorityPreferenceRow's parameters, in the order the
 * constructor takes them.
 */
public final class PriorityRowUpdate implements Function2<Composer, Integer, Unit> {
    public final int index;
    public final IconZones.Part part;
    public final int count;
    public final boolean selected;
    /**
     * onMove is a Function2, the same shape MoveCallback stores. onRemove and onClick take no
     * arguments.
     */
    public final Function2 onMove;
    public final Function0 onRemove;
    public final Function0 onClick;
    /**
     * changed is the flag mask from the row's first call and is replayed on each restart.
     */
    public final int changed;

    public PriorityRowUpdate(int index, IconZones.Part part, int count, boolean selected, Function2 onMove, Function0 onRemove,
            Function0 onClick, int changed) {
        this.index = index;
        this.part = part;
        this.count = count;
        this.selected = selected;
        this.onMove = onMove;
        this.onRemove = onRemove;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public Unit invoke(Composer composer, Integer force) {
        // The call spans two lines but is a single call. It passes changed from the first call,
        // then the composer and force from the runtime.
        return PriorityListSectionKt.renderPriorityPreferenceRow(index, part, count, selected, onMove, onRemove, onClick, changed,
                composer, force);
    }
}
