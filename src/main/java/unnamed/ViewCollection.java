/*
 * A collection view over a ve1's values: its size is read from backingMap.f, contains defers to
 * containsValue, and each iterator starts at backingMap.e with a fresh path of eight hb2 entries.
 */
package unnamed;

import java.util.Iterator;

public final class ViewCollection extends z {
    public final ve1 backingMap;

    public ViewCollection(final ve1 backingMap) {
        this.backingMap = backingMap;
    }

    @Override
    public final int a() {
        return this.backingMap.f;
    }

    @Override
    public final boolean contains(final Object o) {
        return this.backingMap.containsValue(o);
    }

    @Override
    public final Iterator iterator() {
        final fb2 root = this.backingMap.e;
        final gb2[] path = new gb2[8];
        // Every iterator gets its own eight path entries, so two iterators over the same map share
        // no path state.
        for (int i = 0; i < 8; i++) {
            path[i] = new hb2((byte) 2);
        }
        return new cf1(root, path);
    }
}
