/*
 * Suspend frame that stores the resumed result, then re-enters runWithTimeout with itself as the
 * continuation, passing null, 0 and null for the other arguments.
 */
package unnamed;

public final class SuspendStateMachine extends SuspendFrame {
    public ResultCallback callbackRef;
    public int labelBits;
    public Object resultValue;
    public PendingTask stateHolder;

    public SuspendStateMachine(Resumable continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        // Flags the frame as being resumed
        this.labelBits |= Integer.MIN_VALUE;
        return SuspendOps.runWithTimeout(null, 0L, null, this);
    }
}
