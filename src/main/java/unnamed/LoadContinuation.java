/*
 * Continuation for ContentLoader.load. On resume it records the result, sets the sign bit of label
 * and calls load again with null arguments and itself, returning what load returns.
 */
package unnamed;

public final class LoadContinuation extends SuspendContinuation {
    public PendingValue L$0;
    public ResultSink L$1;
    public Object result;
    public int label;
    public final ContentLoader owner;

    public LoadContinuation(ContentLoader owner, SuspendContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the top bit changes; the low bits survive, so a label of 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        return this.owner.load(null, null, this);
    }
}
