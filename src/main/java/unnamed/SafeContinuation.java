/*
 * Continuation wrapper that lets a result be taken exactly once. It keeps a volatile int decision
 * word and changes it through Unsafe compare-and-swap, so resumes that race each other settle on
 * one outcome. The static block looks up the field offset once, and both resume and
 * afterCompletion go through the same state check.
 */
package unnamed;

import sun.misc.Unsafe;

public final class SafeContinuation extends ScopedCoroutine {
    public static final long DECISION_OFFSET;
    private volatile int _decision$volatile;

    public SafeContinuation(Resumable continuation, ExecutionContext context) {
        super(continuation, context);
    }

    // Decision states: 0 = undecided, 1 = suspended (dispatch the result now), 2 = resumed
    @Override
    public final void resume(Object obj) {
        // The loop repeats only when the compare-and-swap loses a race, and a fresh volatile read
        // then decides again.
        while (true) {
            int decision = UnsafeAccess.UNSAFE.getIntVolatile(this, DECISION_OFFSET);
            if (decision != 0) {
                if (decision != 1) {
                    PreconditionsKt.illegalState("Already resumed");
                    return;
                }
                SharedHelpers.resumeCancellable(Continuations.intercepted(this.delegate), ListFactory.wrapResult(obj));
                return;
            }
            Unsafe unsafe = UnsafeAccess.UNSAFE;
            long offset = DECISION_OFFSET;
            // From state 0 the result is not dispatched here: the word moves to 2 and the call
            // returns.
            if (unsafe.compareAndSwapInt(this, offset, decision, 2)) {
                return;
            }
        }
    }

    @Override
    public final void afterCompletion(Object result) {
        resume(result);
    }

    static {
        try {
            DECISION_OFFSET = UnsafeAccess.UNSAFE.objectFieldOffset(SafeContinuation.class.getDeclaredField("_decision$volatile"));
        } catch (Throwable thrown) {
            // Rethrows the reflection failure unchecked, so class initialization fails instead of
            // leaving the offset unset.
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
