/*
 * Modifier element that carries a layout id string into a LayoutIdNode. create builds a node
 * holding the id, and update writes the id into a node that is reused. equals and hashCode depend
 * only on the id, so two elements with the same string compare equal.
 */
package unnamed;

final class LayoutIdElement extends ModifierElement {
    public final String layoutId;

    public LayoutIdElement(String layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        LayoutIdElement layoutIdElement = other instanceof LayoutIdElement ? (LayoutIdElement) other : null;
        // Any other type becomes null here, so comparing with another class or with null yields
        // false; a null layoutId would make equals and hashCode throw.
        return layoutIdElement != null && this.layoutId.equals(layoutIdElement.layoutId);
    }

    @Override
    public final ModifierNodeBase create() {
        LayoutIdNode node = new LayoutIdNode();
        node.layoutId = this.layoutId;
        return node;
    }

    /**
     * Casts without a check, so the node passed in must be a LayoutIdNode, such as one returned by
     * create.
     */
    @Override
    public final void update(ModifierNodeBase node) {
        ((LayoutIdNode) node).layoutId = this.layoutId;
    }

    @Override
    public final int hashCode() {
        return this.layoutId.hashCode();
    }

    @Override
    public final String toString() {
        return "LayoutIdElement(layoutId=" + this.layoutId + ")";
    }
}
