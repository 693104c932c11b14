/*
 * Continuation for AnimationRunner.animateTo. Resuming stores the result and sets label's sign bit
 * while keeping its low bits. It then calls animateTo again with null, 0.0F, null and itself,
 * returning that result.
 */
package unnamed;

public final class AnimationContinuation extends SuspendContinuation {
    public Object result;
    public int label;
    public final AnimationRunner owner;

    public AnimationContinuation(AnimationRunner owner, SuspendContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.animateTo(null, 0.0F, null, this);
    }
}
