/*
 * Bridge for the throw that Kotlin's inline first { } compiles to when no element matches: Java
 * cannot reach the inline stdlib function, so this fails with the same NoSuchElementException.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class ExceptionUtils {
    private ExceptionUtils() {
    }

    public static Void throwNoSuchElement(String message) {
        throw new NoSuchElementException(message);
    }
}
