/*
 * Bridge to kotlin.Result's exceptionOrNull for Java callers: the stdlib member is name-mangled
 * (exceptionOrNull-impl), so Java cannot call it directly.
 */
package unnamed;

import kotlin.Result;

public final class FailureUnwrap {
    private FailureUnwrap() {
    }

    public static Throwable exceptionOrNull(Object result) {
        return result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
    }
}
