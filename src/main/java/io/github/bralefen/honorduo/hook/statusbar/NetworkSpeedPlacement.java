/*
 * Moves a status bar network speed text out of its row and draws it instead as a drawable in the
 * overlay of the status bar contents, next to a chosen anchor. setPosition and the attach listener
 * start observe, which adds a pre-draw listener and a text watcher. Every pre-draw pass runs
 * place, which works out the anchor, position and text size, updates the label, sets the row's
 * width to zero and sets the text view's alpha to zero. When place fails or throws, restore
 * removes the label and puts back the saved width and alpha held in nativeParams, nativeWidth and
 * nativeTextAlpha.
 */
package io.github.bralefen.honorduo.hook.statusbar;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOverlay;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;
import androidx.annotation.Keep;
import kotlin.ranges.RangesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;


/**
 * Draws the speed as an overlay over the status bar contents, anchored to the battery, the clock or a capsule,
 * and zeroes the row's own width. The text is placed to clear the display cutout bounds and takes the
 * anchor's color. It is laid out in the pre-draw pass.
 */
public final class NetworkSpeedPlacement implements View.OnAttachStateChangeListener,
        ViewTreeObserver.OnPreDrawListener {

    /**
     * One line of text drawn with its own copy of a paint at a fixed x and baseline in the host's
     * coordinates.
     */
    public static final class SpeedLabel extends Drawable {
        private float baseline;
        private float x;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private String value = "";

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter filter) {
            paint.setColorFilter(filter);
        }

        @Override
        @Keep
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawText(value, x, baseline, paint);
        }

        /**
         * Returns early when the text, position and the copied paint attributes are unchanged, so
         * the per-frame call does not invalidate every pass; otherwise it copies the whole source
         * paint and invalidates.
         */
        public final void update(String value, float x, float baseline, Paint source) {
            if (Intrinsics.areEqual(this.value, value) && this.x == x && this.baseline == baseline
                    && this.paint.getColor() == source.getColor() && this.paint.getTextSize() == source.getTextSize()
                    && Intrinsics.areEqual(this.paint.getTypeface(), source.getTypeface())
                    && this.paint.getTextScaleX() == source.getTextScaleX()) {
                return;
            }
            this.value = value;
            this.x = x;
            this.baseline = baseline;
            this.paint.set(source);
            invalidateSelf();
        }
    }

    /**
     * Weak references keep the row and text view collectable; once either is cleared, onPreDraw
     * does nothing.
     */
    private final WeakReference<View> rowRef;
    private final WeakReference<TextView> textRef;
    /**
     * Contents group whose overlay holds the label right now; null whenever the label is not
     * attached.
     */
    private ViewGroup overlayHost;
    private final SpeedLabel label = new SpeedLabel();
    /**
     * Reused buffers for window positions and text or clock ink bounds, overwritten on every pass.
     */
    private final int[] hostLocation = new int[2];
    private final int[] anchorLocation = new int[2];
    private final Rect ink = new Rect();
    /**
     * Working copy of the text view's paint, recolored and possibly shrunk each pass before the
     * label copies it.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> capsuleIds;
    private ViewTreeObserver observer;
    private TextWatcher watcher;
    /**
     * Params object and width seen before the width was zeroed, and the text alpha before hiding,
     * used by restore.
     */
    private ViewGroup.LayoutParams nativeParams;
    private int nativeWidth;
    private Float nativeTextAlpha;
    // 0 = off, 1 = battery, 2 = capsule, 3 = clock
    private int position;

    public NetworkSpeedPlacement(View row, TextView textView) {
        rowRef = new WeakReference<>(row);
        textRef = new WeakReference<>(textView);
        // Capsule view ids in lookup order; ids that SystemUI doesn't define are dropped.
        Iterable<String> names = CollectionsKt.listOf(
                new String[]{"dynamic_capsule", "status_capsule_container", "colored_capsule_parent"});
        List<Integer> ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(names, 10));
        for (String name : names) {
            // getIdentifier returns 0 for a name that is not defined; those zeros are filtered out
            // below.
            ids.add(row.getResources().getIdentifier(name, "id", "com.android.systemui"));
        }
        List<Integer> found = new ArrayList<>();
        for (Integer id : ids) {
            if (id != 0) {
                found.add(id);
            }
        }
        capsuleIds = found;
    }

    /**
     * Returns true only when the label was placed and the row hidden; any false result makes
     * onPreDraw call restore for this frame.
     */
    private boolean place(View row, TextView textView) {
        if (StatusBarRowManager.INSTANCE.getSuppressed() || !row.isShown() || textView.getVisibility() != View.VISIBLE) {
            return false;
        }
        StatusBarIconManager manager = StatusBarIconManager.INSTANCE;
        ViewGroup contents = manager.contentsOf(row);
        if (contents == null || contents.getHeight() <= 0 || contents.getWidth() <= 0
                || manager.isKeyguardTree(contents)) {
            return false;
        }
        // Line breaks become spaces because drawText draws a single line.
        String speedText = StringsKt.trim(textView.getText().toString().replace('\n', ' ').replace('\r', ' '))
                .toString();
        if (speedText.isEmpty()) {
            return false;
        }
        contents.getLocationInWindow(hostLocation);
        WindowInsets insets = contents.getRootWindowInsets();
        DisplayCutout displayCutout = insets != null ? insets.getDisplayCutout() : null;
        List<Rect> cutouts = displayCutout != null ? displayCutout.getBoundingRects() : null;
        if (cutouts == null) {
            cutouts = CollectionsKt.emptyList();
        }
        Rect notch = null;
        for (Rect rect : cutouts) {
            // The notch is the first cutout rect whose vertical span overlaps the contents in
            // window coordinates.
            if (rect.top < hostLocation[1] + contents.getHeight() && rect.bottom > hostLocation[1]) {
                notch = rect;
                break;
            }
        }
        View batteryView = contents.findViewById(manager.getBatteryId());
        StatusBarRowManager.Row battery = batteryView != null
                ? StatusBarRowManager.INSTANCE.rowOfBattery(batteryView) : null;
        View batteryGlyph = null;
        // Battery glyph preference: a shown vertical battery, then a shown glyph, then the shown
        // battery view itself.
        if (battery != null) {
            View verticalBattery = battery.getVerticalBattery();
            if (verticalBattery != null && verticalBattery.isShown()) {
                batteryGlyph = verticalBattery;
            } else {
                View glyph = battery.getGlyph();
                if (glyph != null && glyph.isShown()) {
                    batteryGlyph = glyph;
                }
            }
        }
        if (batteryGlyph == null && batteryView != null && batteryView.isShown()) {
            batteryGlyph = batteryView;
        }
        View clock = contents.findViewById(manager.getClockId());
        if (clock != null && !clock.isShown()) {
            clock = null;
        }
        View anchor;
        switch (position) {
            case 1:
                anchor = batteryGlyph;
                break;
            case 2:
                anchor = capsuleAnchor(contents);
                break;
            case 3:
                anchor = clock;
                // With no shown clock, the battery row's left readouts stand in when shown.
                if (anchor == null && battery != null) {
                    View leftReadouts = battery.getLeftReadouts();
                    if (leftReadouts != null && leftReadouts.isShown()) {
                        anchor = leftReadouts;
                    }
                }
                break;
            default:
                return false;
        }
        // Only the capsule mode may go on without an anchor; it then centers on the notch or the
        // contents.
        if (anchor == null && position != 2) {
            return false;
        }
        // Horizontal reference on the anchor: the battery's right edge, the clock's left edge, otherwise its center.
        float fraction;
        if (position == 1) {
            fraction = 1.0f;
        } else if (position == 3) {
            fraction = 0.0f;
        } else {
            fraction = 0.5f;
        }
        // rightAnchored is true for any anchor with nonzero width, whatever its side.
        boolean rightAnchored = anchor != null && anchor.getWidth() > 0;
        float reference;
        int baseline;
        if (rightAnchored) {
            anchor.getLocationInWindow(anchorLocation);
            // For the clock, start at the left edge of its drawn time text; otherwise a fraction of the width.
            float extent;
            if (position == 3 && anchor instanceof TextView) {
                extent = BarClockManager.INSTANCE.timeInkLeft((TextView) anchor, ink);
            } else {
                extent = anchor.getScaleX() * anchor.getWidth() * fraction;
            }
            // Reference is in contents coordinates: a battery at window x 900, width 60, scale 1,
            // with contents at x 0 gives 900 + 60 − 0 = 960.
            reference = anchorLocation[0] + extent - hostLocation[0];
            // This baseline is the anchor's top relative to the contents; ceiling later keeps the
            // text above it.
            baseline = anchorLocation[1] - hostLocation[1];
        } else {
            // With no usable anchor width the x comes from the notch center or the contents
            // center, and the vertical limit from the clock or battery glyph; with neither,
            // nothing is placed.
            reference = notch != null ? notch.exactCenterX() - hostLocation[0] : contents.getWidth() / 2f;
            View vertical = clock != null ? clock : batteryGlyph;
            if (vertical == null) {
                return false;
            }
            vertical.getLocationInWindow(anchorLocation);
            baseline = anchorLocation[1] - hostLocation[1];
        }
        float density = contents.getResources().getDisplayMetrics().density;
        // Margin is the density in pixels but never below 1.
        float margin = density < 1f ? 1f : density;
        // Capsule keeps a one-margin gap; system icons get 2dp.
        float gap = position == 2 ? margin : density * 2f;
        paint.set(textView.getPaint());
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(manager.foreground(anchor == null ? textView : anchor, textView.getCurrentTextColor()));
        paint.getTextBounds(speedText, 0, speedText.length(), this.ink);
        if (this.ink.isEmpty()) {
            return false;
        }
        // Capsule: if the cutout starts near the top of the contents, move the text to whichever side of it
        // has more room; skip the frame if neither fits.
        float textReference = reference;
        // Applies only when the cutout's top lies within 5dp plus two margins of the contents'
        // top.
        if (position == 2 && notch != null && notch.top - hostLocation[1] < density * 5f + margin * 2) {
            int leftGap = notch.left - hostLocation[0];
            int rightGap = notch.right - hostLocation[0];
            // Example: contents width 1080, notch from 500 to 580: 500 pixels on each side; a
            // 100-pixel text with margin 3 needs 106, so it fits, and the tie picks the left side.
            if (Math.max(leftGap, contents.getWidth() - rightGap) < this.ink.width() + margin * 2) {
                return false;
            }
            // Center the text one margin away from the cutout edge.
            if (leftGap >= contents.getWidth() - rightGap) {
                // Continuing the example, textReference = 500 − 3 − 50 = 447; with fraction 0.5
                // the text spans 397 to 497, three pixels left of the notch.
                textReference = leftGap - margin - this.ink.width() / 2f;
            } else {
                textReference = rightGap + margin + this.ink.width() / 2f;
            }
        }
        // Window x of the text's left edge, used only to find cutouts above the text.
        float left = hostLocation[0] + textReference - this.ink.width() * fraction;
        // The text's bottom sits above the anchor, below any cutout it overlaps, and inside the contents.
        Integer cutoutTop = null;
        for (Rect rect : cutouts) {
            if (rect.left < left + this.ink.width() && rect.right > left && rect.bottom > hostLocation[1]) {
                int top = rect.top - hostLocation[1];
                if (cutoutTop == null || cutoutTop > top) {
                    cutoutTop = top;
                }
            }
        }
        // Ceiling is where the ink's bottom sits, in contents coordinates: the lowest of anchor
        // top minus gap, overlapping cutout top minus margin, and contents height minus margin.
        float ceiling = Math.min(baseline - gap,
                Math.min((cutoutTop != null ? cutoutTop : contents.getHeight()) - margin,
                        contents.getHeight() - margin));
        // Gives up when less than 5dp of height remains above the margin.
        if (ceiling - margin < density * 5f) {
            return false;
        }
        if (this.ink.height() > ceiling - margin) {
            // Scales the text size in proportion: an ink height of 30 with 24 pixels of room gives
            // 0.8 times the size, then the bounds are measured again.
            paint.setTextSize((ceiling - margin) / this.ink.height() * paint.getTextSize());
            paint.getTextBounds(speedText, 0, speedText.length(), this.ink);
        }
        int inkWidth = this.ink.width();
        float maxLeft = contents.getWidth() - inkWidth - margin;
        if (maxLeft < margin) {
            return false;
        }
        // Clamping keeps the whole ink at least one margin inside both edges of the contents.
        float textLeft = RangesKt.coerceIn(textReference - fraction * inkWidth, margin, maxLeft);
        // ink.bottom is the descent below the baseline, so subtracting it puts the ink's bottom
        // exactly on the ceiling.
        float textBaseline = ceiling - this.ink.bottom;
        float screenLeft = hostLocation[0] + textLeft;
        float screenTop = hostLocation[1] + textBaseline + this.ink.top;
        // Skip the frame if the text would still overlap a cutout.
        for (Rect rect : cutouts) {
            if (rect.left < screenLeft + inkWidth && rect.right > screenLeft
                    && rect.top < hostLocation[1] + ceiling && rect.bottom > screenTop) {
                return false;
            }
        }
        ViewGroup.LayoutParams params = row.getLayoutParams();
        if (params == null) {
            return false;
        }
        // When the contents group changes, the label moves from the old overlay to the new one.
        if (overlayHost != contents) {
            if (overlayHost != null) {
                ViewOverlay overlay = overlayHost.getOverlay();
                if (overlay != null) {
                    overlay.remove(label);
                }
            }
            contents.getOverlay().add(label);
            this.overlayHost = contents;
        }
        // Bounds span the whole contents; draw positions the text itself with x and baseline.
        label.setBounds(0, 0, contents.getWidth(), contents.getHeight());
        // Subtracting ink.left makes the visible ink start exactly at textLeft.
        label.update(speedText, textLeft - this.ink.left, textBaseline, paint);
        // Records the width again when the row gets a new params object or something resets the
        // width; zeroing it frees the row's space while the overlay shows the text. A width
        // already at 0 is saved as 0, so restore leaves it alone.
        if (nativeParams != params || params.width != 0) {
            nativeParams = params;
            nativeWidth = params.width;
            if (nativeWidth != 0) {
                params.width = 0;
                row.setLayoutParams(params);
            }
        }
        // The saved alpha is refreshed unless the view is already at 0, so restore returns the
        // last visible value, not the zero set here.
        if (nativeTextAlpha == null || textView.getAlpha() != 0f) {
            nativeTextAlpha = textView.getAlpha();
        }
        if (textView.getAlpha() == 0f) {
            return true;
        }
        textView.setAlpha(0f);
        return true;
    }

    /**
     * Undoes place; the width comes back only if the row still has the same params with width 0,
     * and the alpha only if the view is still at 0.
     */
    private void restore(View row) {
        if (overlayHost != null) {
            ViewOverlay overlay = overlayHost.getOverlay();
            if (overlay != null) {
                overlay.remove(label);
            }
        }
        overlayHost = null;
        ViewGroup.LayoutParams params = nativeParams;
        if (params != null && row.getLayoutParams() == params && params.width == 0 && nativeWidth != 0) {
            params.width = nativeWidth;
            row.setLayoutParams(params);
        }
        nativeParams = null;
        TextView textView = textRef.get();
        Float alpha = nativeTextAlpha;
        if (textView != null && alpha != null && textView.getAlpha() == 0f) {
            textView.setAlpha(alpha);
        }
        nativeTextAlpha = null;
    }

    @Override
    public boolean onPreDraw() {
        View row = rowRef.get();
        if (row == null) {
            return true;
        }
        TextView textView = textRef.get();
        if (textView == null) {
            return true;
        }
        boolean placed;
        try {
            placed = place(row, textView);
        } catch (Throwable e) {
            placed = false;
        }
        if (!placed) {
            restore(row);
        }
        return true;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        observe(v);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        detach(v);
    }

    /**
     * Position 0 stops observing and restores; other values re-register the attach listener, where
     * removing it first avoids a duplicate, start observing if already attached, and invalidate to
     * force a pre-draw pass.
     */
    public final void setPosition(int value) {
        if (position == value) {
            return;
        }
        View row = rowRef.get();
        if (row == null) {
            return;
        }
        position = value;
        if (value == 0) {
            row.removeOnAttachStateChangeListener(this);
            detach(row);
        } else {
            row.removeOnAttachStateChangeListener(this);
            row.addOnAttachStateChangeListener(this);
            if (row.isAttachedToWindow()) {
                observe(row);
            }
            row.invalidate();
        }
    }

    /**
     * Returns the first shown capsule in id order with nonzero size, width at most three quarters
     * of the contents (810 for width 1080) and height below the contents' height.
     */
    private View capsuleAnchor(ViewGroup contents) {
        View root = contents.getRootView();
        for (int id : capsuleIds) {
            View capsule = root.findViewById(id);
            if (capsule != null && capsule.isShown()) {
                int width = capsule.getWidth();
                int height = capsule.getHeight();
                if (width >= 1 && width <= contents.getWidth() * 3 / 4
                        && height >= 1 && height < contents.getHeight()) {
                    return capsule;
                }
            }
        }
        return null;
    }

    /**
     * Returns early while a live observer is held; the text watcher invalidates the row so that
     * changed text is placed again on the next pre-draw.
     */
    private void observe(View row) {
        if (observer != null && observer.isAlive()) {
            return;
        }
        ViewTreeObserver o = row.getViewTreeObserver();
        o.addOnPreDrawListener(this);
        observer = o;
        TextView textView = textRef.get();
        if (textView == null) {
            return;
        }
        if (watcher == null) {
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    View row = rowRef.get();
                    if (row != null) {
                        row.invalidate();
                    }
                }
            };
            textView.addTextChangedListener(textWatcher);
            watcher = textWatcher;
        }
    }

    /**
     * Stops both listeners, then restores the row and text view.
     */
    private void detach(View row) {
        ViewTreeObserver obs = observer;
        if (obs != null && obs.isAlive()) {
            obs.removeOnPreDrawListener(this);
        }
        observer = null;
        TextWatcher tw = watcher;
        if (tw != null) {
            TextView textView = textRef.get();
            if (textView != null) {
                textView.removeTextChangedListener(tw);
            }
        }
        watcher = null;
        restore(row);
    }
}
