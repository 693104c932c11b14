/*
 * Immutable chain of context elements: each node puts one element in front of left, and the
 * innermost left is a single Element. get walks from the newest element to the oldest, while fold
 * visits them oldest first. Equality and hashing ignore order.
 */
package unnamed;

import java.io.Serializable;

public final class CombinedContext implements Context, Serializable {
    public final Context left;
    public final Element element;

    /**
     * left must be non-null, since getClass throws NullPointerException on null; element is not
     * checked.
     */
    public CombinedContext(Element element, Context left) {
        left.getClass();
        this.left = left;
        this.element = element;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof CombinedContext)) {
                return false;
            }
            CombinedContext combined = (CombinedContext) other;

            // element counts of both chains
            int otherCount = 2;
            CombinedContext cursor = combined;
            while (true) {
                Context left = cursor.left;
                if (left instanceof CombinedContext) {
                    cursor = (CombinedContext) left;
                } else {
                    break;
                }
                otherCount++;
            }

            // Starts at 2 for this node's element plus the innermost Element, and adds one per
            // nested node, so (a, (b, c)) counts 3.
            int count = 2;
            cursor = this;
            while (true) {
                Context left = cursor.left;
                if (left instanceof CombinedContext) {
                    cursor = (CombinedContext) left;
                } else {
                    break;
                }
                count++;
            }

            if (otherCount != count) {
                return false;
            }

            // With equal sizes, every element here must be found in the other chain by its key and
            // be equal to it, so the same elements in a different order compare equal.
            cursor = this;
            boolean equal;
            while (true) {
                Element element = cursor.element;
                if (!(ObjectsEquality.equal(combined.get(element.getKey()), element))) {
                    equal = false;
                    break;
                }
                Context ctxx = cursor.left;
                if (!(ctxx instanceof CombinedContext)) {
                    ctxx.getClass();
                    Element element2 = (Element) ctxx;
                    equal = ObjectsEquality.equal(combined.get(element2.getKey()), element2);
                    break;
                }
                cursor = (CombinedContext) ctxx;
            }

            if (!(equal)) {
                return false;
            }
        }

        return true;

    }

    @Override
    public final Context plus(Context context) {
        context.getClass();
        // Adding the empty context returns this instance without folding.
        if (context == EmptyContext.INSTANCE) {
            return this;
        }
        return (Context) context.fold(new PlusOperation((byte) 5), this);
    }

    @Override
    public final int hashCode() {
        // Sums the element hashes down the chain, so the hash, like equals, does not depend on
        // element order.
        int hashCode = left.hashCode();
        return element.hashCode() + hashCode;
    }

    @Override
    public final Element get(ContextKey key) {
        CombinedContext combinedContext = this;
        key.getClass();
        while (true) {
            // The first element whose get returns non-null wins, so a newer element shadows an
            // older one with the same key.
            Element element = combinedContext.element.get(key);
            if (element != null) {
                return element;
            }
            Context left = combinedContext.left;
            if (!(left instanceof CombinedContext)) {
                return left.get(key);
            }
            combinedContext = (CombinedContext) left;
        }
    }

    @Override
    public final Object fold(Function2 operation, Object initial) {
        // Folds left first, so operation receives the innermost element first and this node's
        // element last.
        return operation.invoke(left.fold(operation, initial), element);
    }

    @Override
    public final Context minusKey(ContextKey key) {
        key.getClass();
        // This node's element holds the key, so dropping it leaves just left.
        if (element.get(key) != null) {
            return left;
        }
        Context remainder = left.minusKey(key);
        // Nothing was removed deeper in the chain, so the same instance is returned.
        if (remainder == left) {
            return this;
        }
        // Avoids wrapping a lone element around an empty context.
        if (remainder == EmptyContext.INSTANCE) {
            return element;
        }
        return new CombinedContext(element, remainder);
    }

    @Override
    public final String toString() {
        // Folds StringOperation over the elements starting from an empty string, then wraps the
        // text in brackets.
        return "[" + ((String) fold(new StringOperation((byte) 7), "")) + "]";
    }
}
