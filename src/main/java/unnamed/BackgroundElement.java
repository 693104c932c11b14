/*
 * Describes a background from a color, an optional shape and a brush: g builds a fresh ef node
 * from them, and h copies them onto an existing node. Equality and hashing use the same three
 * fields, and the hash also includes the constant 1.0f that both g and h store in node.u.
 */
package unnamed;

final class BackgroundElement extends j31 {
    public final long color;
    public final gk shape;
    public final kw1 brush;

    public BackgroundElement(final long color, final zv1 shape, final kw1 brush, final int mask) {
        super();

        // Default param handling
        final long color2 = ((mask & 1) != 0) ? ro.h : color;
        final zv1 shape2 = ((mask & 2) != 0) ? null : shape;

        this.color = color2;
        this.shape = shape2;
        this.brush = brush;
    }

    public final boolean equals(final Object o) {
        BackgroundElement backgroundElement = null;
        Label_0069:
        {
            if (o instanceof BackgroundElement) {
                backgroundElement = (BackgroundElement)o;
            }
            else {
                backgroundElement = null;
            }
            // Any object that is not a BackgroundElement, including null, breaks out of the
            // labelled block and returns false.
            if (backgroundElement == null) {
                break Label_0069;
            }
            final long color = backgroundElement.color;
            final int i = ro.i;
            // Colors are compared with ec2.a, while shape and brush go through yn0.m, and all
            // three must pass.
            if (ec2.a(this.color, color)) {
                if (yn0.m(this.shape, backgroundElement.shape)) {
                    if (yn0.m(this.brush, backgroundElement.brush)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final d31 g() {
        final ef node = new ef();
        node.s = this.color;
        node.t = this.shape;
        node.u = 1.0f;
        node.v = this.brush;
        // Every new node gets the same fixed long in w, and h never rewrites it.
        node.w = 9205357640488583168L;
        return node;
    }

    @Override
    public final void h(final d31 d31) {
        final ef node = (ef)d31;
        node.s = this.color;
        node.t = this.shape;
        node.u = 1.0f;
        final kw1 v = node.v;
        final kw1 brush = this.brush;
        // Only a changed brush leads to yn1.k on the node, whereas lo.T runs on every update.
        if (!yn0.m(v, brush)) {
            node.v = brush;
            yn1.k(node);
        }
        lo.T(node);
    }

    @Override
    public final int hashCode() {
        final int i = ro.i;
        int hash = Long.hashCode(this.color) * 31;
        final gk shape = this.shape;
        int n;
        if (shape != null) {
            n = shape.hashCode();
        }
        else {
            n = 0;
        }
        // A null shape contributes 0, and the constant 1.0f is folded in before the brush hash is
        // added.
        return this.brush.hashCode() + GeneralUtils.combineFloatHash((hash + n) * 31, 31, 1.0f);
    }
}
