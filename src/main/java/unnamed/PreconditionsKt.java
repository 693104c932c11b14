/*
 * Throw helpers that the compiled require/check calls and exhaustive whens share: each call fails
 * with the message, as a failed require or check does, or as a when that matched no branch.
 */
package unnamed;

public final class PreconditionsKt {
    private PreconditionsKt() {
    }

    public static Void requireFailed(String message) {
        throw new IllegalArgumentException(message);
    }

    public static Void checkFailed(String message) {
        throw new IllegalStateException(message);
    }

    public static void noWhenBranchMatched() {
        throw new kotlin.NoWhenBranchMatchedException();
    }
}
