/*
 * Supplies one of two gesture loops to a pointer input scope. Tag 0 runs a text drag block for a
 * TextSelectionManager, and any other tag awaits gestures for a SelectionManagerState. The operand
 * order differs: tag 0 reads the observer from first and the manager from second, while the other
 * branch reads the manager from first.
 */
package unnamed;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

// Pointer input handler whose gesture block is chosen by tag.
public final class PointerEventHandler implements PointerInputEventHandler {
    public final byte tag;
    public final Object first;
    public final Object second;

    public PointerEventHandler(Object first, Object second, byte tag) {
        this.tag = tag;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(PointerScope scope, ContinuationRef continuation) {
        switch (this.tag) {
            case 0: {
                TextSelectionManager manager = (TextSelectionManager) this.second;
                Object result = SharedHelpers.runInScope(new TextDragBlock(scope, (TextDragObserver) this.first, manager, null), continuation);
                // A suspension marker is passed up unchanged so the caller suspends, and any
                // completed result becomes UnitValue.INSTANCE.
                return result == SuspendMarker.COROUTINE_SUSPENDED ? result : UnitValue.INSTANCE;
            }
            default: {
                Object o = UiFunctions.awaitGestures(scope, new GestureBlock((SelectionManagerState) this.first, (SelectionObserver) this.second, null, (byte) 2), continuation);
                if (o == SuspendMarker.COROUTINE_SUSPENDED) {
                    return o;
                }
                return UnitValue.INSTANCE;
            }
        }
    }
}
