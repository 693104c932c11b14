/*
 * Reads input slot 0 as a value and slot 1 as a ze0, and passes both to writer.m with the ze0
 * first; the shared INSTANCE is built with counts 0 and 2 and kind 1.
 */
package unnamed;

public final class KeyedValueWriter extends gb1
{
    public static final KeyedValueWriter INSTANCE;
    
    static {
        INSTANCE = new KeyedValueWriter(0, 2, 1);
    }
    
    @Override
    public final void a(final nf0 inputs, final fd writer, final gy1 slots, final ll1 rememberManager, final hb1 errorContext) {
        final Object c = inputs.c(0);
        writer.m((ze0)inputs.c(1), c);
    }

    public KeyedValueWriter(final int intCount, final int objectCount, final int kind) {
        super(intCount, objectCount, kind);
    }
}
