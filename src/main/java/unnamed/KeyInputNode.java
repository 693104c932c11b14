/*
 * Passes key events, wrapped in a KeyEventWrapper, to optional pre-key and key callbacks and
 * returns their Boolean result.
 */
package unnamed;

import android.view.KeyEvent;

public final class KeyInputNode extends NodeBase implements KeyInputModifier {
    public ViewGroupPredicate preKeyEventCallback;
    public ViewGroupPredicate keyEventCallback;

    @Override
    public boolean onPreKeyEvent(KeyEvent event) {
        // Without a callback the event is reported as not handled.
        if (preKeyEventCallback != null) {
            return (Boolean) preKeyEventCallback.invoke(new KeyEventWrapper(event));
        }
        return false;
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        if (keyEventCallback != null) {
            return (Boolean) keyEventCallback.invoke(new KeyEventWrapper(event));
        }
        return false;
    }

}
