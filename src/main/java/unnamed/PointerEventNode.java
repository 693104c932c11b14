/*
 * Forwards every pointer event to a fixed handler and ignores the handler's return value.
 */
package unnamed;

public final class PointerEventNode extends NodeBase implements PointerInputModifier {
    public final ViewGroupPredicate handler;

    public PointerEventNode(ViewGroupPredicate handler) {
        this.handler = handler;
    }

    @Override
    public void handlePointer(PointerEvent event) {
        handler.invoke(event);
    }

}
