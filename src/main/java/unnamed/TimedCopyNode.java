/*
 * Snapshot record holding a payload and two frame counters. assign copies all three fields from
 * another record of the same type while holding the shared snapshot lock. create makes a fresh
 * record for a new id that carries only the payload, so both counters start at zero.
 */
package unnamed;

public final class TimedCopyNode extends SnapshotRecord {
    public int frameCount;
    public int frameIndex;
    public RecordPayload payload;

    public TimedCopyNode(long j, RecordPayload type) {
        super(j);
        this.payload = type;
    }

    @Override
    public final void assign(SnapshotRecord value) {
        synchronized (SnapshotGlobals.LOCK) {
            value.getClass();
            TimedCopyNode timedCopyNode = (TimedCopyNode) value;
            this.payload = timedCopyNode.payload;
            this.frameCount = timedCopyNode.frameCount;
            this.frameIndex = timedCopyNode.frameIndex;
        }
    }

    @Override
    public final SnapshotRecord create(long j) {
        return new TimedCopyNode(j, this.payload);
    }
}
