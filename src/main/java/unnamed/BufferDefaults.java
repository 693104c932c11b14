/*
 * Holds one ValueBuffer, created once when the class loads with 0 put into it; every reader gets
 * the same instance.
 */
package unnamed;

public abstract class BufferDefaults {
    public static final ValueBuffer zeroBuffer;

    static {
        ValueBuffer buffer = ObjectsEquality.newBuffer();
        buffer.put(0);
        zeroBuffer = buffer;
    }
}
