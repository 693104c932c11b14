/*
 * Lambda group of BatteryBar: tag 0 is the layout listener of the bar's host view.
 */
package unnamed;

import android.view.View;

import io.github.bralefen.honorduo.hook.statusbar.BatteryBar;

/**
 * Every instance runs the same BatteryBar handler, and tag only decides whether that handler runs
 * or the call fails.
 */
public final class SearchLayoutListener implements View.OnLayoutChangeListener {
    private final BatteryBar bar;
    private final byte tag;

    public SearchLayoutListener(BatteryBar bar, byte tag) {
        this.bar = bar;
        this.tag = tag;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Any tag other than 0 throws on the first layout pass of the view this listener is
        // attached to.
        if (tag != 0) throw new IllegalStateException("unknown lambda tag " + tag);
        // All eight new and old bounds go to BatteryBar's static handler unchanged, after the
        // captured bar and the view.
        BatteryBar.onLayoutChange(bar, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
    }
}
