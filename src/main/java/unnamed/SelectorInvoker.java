/*
 * Answers a boolean about source: the default branch compares source.b with the qc reached through
 * source.a's value and its a field, substituting null when either link is null.
 */
package unnamed;

public final class SelectorInvoker
        implements ke0 {
    public final x72 source;
    public final byte selector;

    public SelectorInvoker(x72 source, byte selector) {
        this.selector = selector;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            default -> {
                qc expected = this.source.b;
                u72 value = (u72) this.source.a.getValue();
                qc current = null;
                if (value != null) {
                    t72 state = value.a;
                    if (state != null) {
                        current = state.a;
                    }
                }
                return yn0.m(expected, current);
            }
            case 1, 0 -> {
                boolean booleanValue = false;
                // Selectors 0 and 1 return false when source is null; otherwise a new instance
                // with selector 2 takes the default branch and returns that comparison.
                return this.source != null ? ((Boolean) new SelectorInvoker(this.source, (byte) 2).invoke()).booleanValue() : booleanValue;
            }
        }
    }
}
