/*
 * Resume step for DragState.drag: stores the resumed value and calls drag again with this
 * continuation.
 */
package unnamed;

public final class ScrollContinuation extends ContinuationBase {
    public Object result;
    public int label;
    public final DragState owner;
    public ScrollContinuation(DragState owner, ContinuationBase parent) {
        super(parent);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        result = value;
        // Sets the sign bit of label before re-entering drag.
        label |= Integer.MIN_VALUE;
        return owner.drag(0, this);
    }
}
