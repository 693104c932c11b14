/*
 * A two-argument callback that forwards enabled and content to one of two functions,
 * SuperArrowComposables.c for selector 0 and gn1.a for every other selector.
 */
package unnamed;

public final class ControlsInvoker
        implements ze0 {
    public final byte selector;
    public final boolean enabled;
    public final kn1 content;
    public final int flags;

    public ControlsInvoker(kn1 content, boolean enabled, int flags, byte selector) {
        this.selector = selector;
        this.content = content;
        this.enabled = enabled;
        this.flags = flags;
    }

    @Override
    public final Object invoke(final Object o, final Object obj) {
        int action = this.selector;
        switch (action) {
            case 0 -> {
                pt composer = (pt) o;
                ((Integer) obj).intValue();
                // Bit 0 is forced on in flags before ap.o0 receives it, e.g. flags 6 becomes 7;
                // the same is done in the default branch.
                SuperArrowComposables.c(enabled, content, composer, ap.o0(flags | 1));
                return tc2.a;
            }
            default -> {
                pt composer = (pt) o;
                ((Integer) obj).intValue();
                gn1.a(enabled, content, composer, ap.o0(flags | 1));
                return tc2.a;
            }
        }
    }
}
