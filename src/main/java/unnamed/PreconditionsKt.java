/*
 * Throw helpers that the compiled require/check calls share: each call fails with the message, as
 * a failed require or check does.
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
}
