/*
 * Walks the list in input slot 1 and, for each element, calls writer.c and then writer.f at
 * position indexBase plus the element's index, where indexBase is read from the fn0 in input slot
 * 0.
 */
package unnamed;

import java.util.List;

public final class IndexedListWriter extends gb1 {
    public static final IndexedListWriter INSTANCE = new IndexedListWriter(0, 2, 1);

    @Override // unnamed.gb1
    public final void a(final nf0 inputs, final fd writer, final gy1 slots, final ll1 rememberManager, final hb1 errorContext) {
        final int indexBase = ((fn0) inputs.c(0)).a;
        final List list = (List) inputs.c(1);
        // The size is read once before the loop, and an empty list writes nothing.
        for (int size = list.size(), i = 0; i < size; ++i) {
            final Object value = list.get(i);
            writer.c(indexBase + i, value);
            writer.f(indexBase + i, value);
        }
    }

    public IndexedListWriter(final int intCount, final int objectCount, final int kind) {
        super(intCount, objectCount, kind);
    }
}
