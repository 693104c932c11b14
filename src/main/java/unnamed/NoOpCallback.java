/*
 * Dispose callback whose onDispose has an empty body, so disposing it has no effect.
 */
package unnamed;

public final class NoOpCallback implements DisposeCallback {

    @Override
    public final void onDispose() {
    }
}
