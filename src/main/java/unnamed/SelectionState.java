/*
 * Holds selection inputs that are compared and replaced as a unit, raising a dirty flag when any
 * of them changes. The two constructors fill the fields differently. The five-value one keeps the
 * inputs and a mutable dirty state that starts TRUE. The function one keeps only the source as
 * anchor and puts a SelectionLambda in dirty.
 */
package unnamed;

public final class SelectionState {
    public LayoutDir direction;
    public Object anchor;
    public Object focus;
    public Object handle;
    public Object pending;
    public final Object dirty;
    public long lastUpdate;

    public SelectionState(LayoutDir topic, DensityProvider durationMs, FontLoader headers, StyleSpec httpUrl, Object timeSource) {
        this.direction = topic;
        this.anchor = durationMs;
        this.focus = headers;
        this.handle = httpUrl;
        this.pending = timeSource;
        this.dirty = StateSupport.mutableValueOf(Boolean.TRUE);
        this.lastUpdate = 0L;
    }

    // Bits of i select which arguments replace the current values; any change marks the state dirty.
    public static void update(SelectionState selectionState, LayoutDir selectEntryAtCoords, DensityProvider selectEntryAnchorMode, StyleSpec selectTopicMode, int i) {
        if ((i & 1) != 0) {
            selectEntryAtCoords = selectionState.direction;
        }
        if ((i & 2) != 0) {
            selectEntryAnchorMode = (DensityProvider) selectionState.anchor;
        }
        // focus and pending are taken from the state itself, so update never changes them.
        FontLoader focusValue = (FontLoader) selectionState.focus;
        if ((i & 8) != 0) {
            selectTopicMode = (StyleSpec) selectionState.handle;
        }
        Object pendingValue = selectionState.pending;
        LayoutDir currentDirection = selectionState.direction;
        // The cast expects an instance from the five-value constructor, whose dirty field holds a
        // MutableValueState.
        MutableValueState dirtyState = (MutableValueState) selectionState.dirty;
        // direction is compared by identity and the rest with areEqual. For example, i = 3 with a
        // new StyleSpec keeps direction and anchor, swaps in the new handle and sets dirty to
        // TRUE.
        if (selectEntryAtCoords != currentDirection || !ObjectsEquality.areEqual(selectEntryAnchorMode, (DensityProvider) selectionState.anchor) || !ObjectsEquality.areEqual(focusValue, (FontLoader) selectionState.focus) || !ObjectsEquality.areEqual(selectTopicMode, (StyleSpec) selectionState.handle)) {
            selectionState.direction = selectEntryAtCoords;
            selectionState.anchor = selectEntryAnchorMode;
            selectionState.focus = focusValue;
            selectionState.handle = selectTopicMode;
            dirtyState.setValue(Boolean.TRUE);
            return;
        }
        if (!ObjectsEquality.areEqual(pendingValue, selectionState.pending)) {
            selectionState.pending = pendingValue;
            dirtyState.setValue(Boolean.TRUE);
        }
    }

    public SelectionState(NoArgFunction source) {
        this.anchor = source;
        // This is the same packed constant that ActionDispatcher.invoke starts its position from.
        this.lastUpdate = 9205357640488583168L;
        this.dirty = new SelectionLambda(this, (byte) 0);
    }
}
