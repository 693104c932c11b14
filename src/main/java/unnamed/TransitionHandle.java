/*
 * Tracks one running transition. Its current state and value sit in holders created at
 * construction, runningState starts true, and currentValue converts the value holder through
 * owner.b.
 */
package unnamed;

public final class TransitionHandle {
    public final lb2 owner;
    public final Object key;
    public final long startTime;
    public final ke0 onFinished;
    public final ad1 currentStateBox;
    public kc currentValueBox;
    public long targetTime;
    public long lastFrameTime;
    public final ad1 runningState;

    public TransitionHandle(
            final Object currentState,
            final lb2 owner,
            final kc value,
            final long targetTime,
            final Object key,
            final long startTime,
            final ke0 onFinished) {
        this.owner = owner;
        this.key = key;
        this.startTime = startTime;
        this.onFinished = onFinished;
        this.currentStateBox = eo1.m(currentState);
        this.currentValueBox = d11.k(value);
        this.targetTime = targetTime;
        // lastFrameTime starts at Long.MIN_VALUE, which is below every other long value.
        this.lastFrameTime = Long.MIN_VALUE;
        this.runningState = eo1.m(Boolean.valueOf(true));
    }

    public final void finish() {
        // runningState is set false before onFinished runs, so the callback already observes the
        // handle as stopped.
        this.runningState.setValue(Boolean.valueOf(false));
        this.onFinished.invoke();
    }

    public final Object currentValue() {
        return this.owner.b.invoke((Object) this.currentValueBox);
    }
}
