/*
 * Contract for a segment with start, end and current positions, lengths, bounds and span, a time
 * lookup, containment and resolution.
 */
package unnamed;

public interface Segment {
    Position getStart();

    Position getEnd();

    int getLength();

    int getCount();

    boolean isEmpty();

    Bounds getBounds();

    Span getSpan();

    void setLocation(Location location);

    Position getCurrent();

    Position getAt(long time);

    boolean contains(Segment segment);

    Resolved resolve(Span unit);

    int getIndex();

    Position getNext();
}
