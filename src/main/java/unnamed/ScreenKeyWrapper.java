/*
 * Element that creates a KeyCallbackNode for a callback and, on update, points an existing node at
 * its current callback.
 */
package unnamed;

final class ScreenKeyWrapper extends NodeElement {
    public final NullaryFunction key;

    public ScreenKeyWrapper(NullaryFunction key) {
        this.key = key;
    }

    @Override
    public final UiNode create() {
        return new KeyCallbackNode(this.key);
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ScreenKeyWrapper)) {
            return false;
        }
        NullaryFunction other2 = ((ScreenKeyWrapper) other).key;
        // Equality compares the callback by reference, which is consistent with hashCode. Two
        // wrappers around distinct but equivalent function objects are therefore unequal.
        return this.key == other2;
    }

    @Override
    public final void update(UiNode node) {
        ((KeyCallbackNode) node).callback = this.key;
    }
}
