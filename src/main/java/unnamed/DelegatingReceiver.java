/*
 * Keeps one ValueCallback, set at construction, for code that reads it through the CallbackHolder
 * type, and adds no behaviour of its own.
 */
package unnamed;

// Holds the callback behind a CallbackHolder.
public final class DelegatingReceiver extends ListFactory implements CallbackHolder {
    public final ValueCallback callback;

    public DelegatingReceiver(ValueCallback callback) {
        this.callback = callback;
    }
}
