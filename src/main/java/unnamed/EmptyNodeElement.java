/*
 * A singleton element whose g creates a fresh ed0 node and whose h leaves an existing node
 * untouched; equality is identity, and the hash is a fixed constant.
 */
package unnamed;

public final class EmptyNodeElement extends j31 {
    public static final EmptyNodeElement INSTANCE = new EmptyNodeElement();

    public final boolean equals(final Object o) {
        return o == this;
    }

    @Override
    public final d31 g() {
        return new ed0(0, null, 15);
    }

    @Override
    public final void h(final d31 node) {
        return;
    }

    @Override
    public final int hashCode() {
        return 1739042953;
    }
}
