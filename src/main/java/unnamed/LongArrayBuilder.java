/*
 * Accumulates long values in a growable array. position counts the used slots, ensureCapacity
 * grows buffer, and toArray returns a copy trimmed to that count.
 */
package unnamed;

import java.util.Arrays;

public final class LongArrayBuilder extends ArrayAccumulator {
    public long[] buffer;
    public int position;

    @Override
    public final Object toArray() {
        // Returns a new array of exactly position elements, so later writes to buffer do not
        // affect it.
        return Arrays.copyOf(buffer, size());
    }

    // Grows to at least the required length, doubling when that is larger
    @Override
    public final void ensureCapacity(int required) {
        // Growth examples: length 4 with required 5 gives a new length of 8; length 4 with
        // required 20 gives 20; length 0 doubles to 0, so required is used.
        if (buffer.length < required) {
            int grown = buffer.length * 2;
            long[] newBuffer = new long[required < grown ? grown : required];
            long[] current = buffer;
            int i = 0;
            while (true) {
                if (i >= current.length) {
                    buffer = newBuffer;break;
                }
                long s = current[i];
                newBuffer[i] = s;
                i++;
            }
        }
    }

    @Override
    public final int size() {
        return position;
    }
}
