/*
 * Renders SystemUI's three signal-activity drawables into same-size white bitmaps, finds the union
 * of their visible pixels and crops every bitmap to that one rectangle, so the arrows stay aligned
 * when swapped. Companion.load does all the work and yields null on any missing resource, an
 * all-transparent result or a thrown error; an instance then only maps a direction code to a
 * bitmap.
 */
package io.github.bralefen.honorduo.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Iterator;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Result;


/**
 * The native SystemUI signal-activity arrow glyphs, rendered into a 160×120 canvas and
 * cropped to their common ink bounds.
 *
 * Held in direction order in/out/in+out (index: 0=in, 1=out, 2=in+out).
 */
public final class NativeSignalActivityIcons {

    public static final Companion Companion = new Companion(null);
    public static final int $stable = 8;
    private final Bitmap[] icons;

    private NativeSignalActivityIcons(Bitmap[] icons) {
        this.icons = icons;
    }

    public final Bitmap forDirection(int direction) {
        // Direction 1 returns icons[0] (in), 2 returns icons[1] (out), and every other value,
        // including 0, returns icons[2] (in+out).
        return direction != 1
            ? direction != 2 ? this.icons[2] : this.icons[1]
            : this.icons[0];
    }

    /**
     * The marker argument is ignored; this is the constructor load uses.
     */
    public NativeSignalActivityIcons(Bitmap[] icons, DefaultConstructorMarker marker) {
        this(icons);
    }

    @SuppressLint({"DiscouragedApi"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /** Loads the native glyphs, or returns null if any is missing, none has ink, or loading fails. */
        public final NativeSignalActivityIcons load(Context context) {
            Object result;
            try {
                Resources resources = context.getResources();
                // The order of these names fixes the icon indices that forDirection relies on.
                String[] names = {"stat_sys_signal_in", "stat_sys_signal_out", "stat_sys_signal_inout"};
                ArrayList rendered = new ArrayList(3);
                for (int i = 0; i < 3; i++) {
                    int identifier = resources.getIdentifier(names[i], "drawable", "com.android.systemui");
                    // One missing drawable makes the whole load return null rather than a partial
                    // set.
                    if (identifier == 0) {
                        return null;
                    }
                    // mutate() keeps the tint from affecting other users of the same drawable;
                    // tint -1 is opaque white, so only alpha carries the shape.
                    Drawable drawable = resources.getDrawable(identifier, context.getTheme()).mutate();
                    drawable.setTint(-1);
                    Bitmap bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
                    drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    drawable.draw(new Canvas(bitmap));
                    rendered.add(bitmap);
                }
                // Union of the visible ink bounds over all glyphs.
                int minX = 160;
                int minY = 120;
                // One 160 × 120 = 19200 pixel buffer is reused for each bitmap.
                int[] pixels = new int[19200];
                int maxX = -1;
                int maxY = -1;
                Iterator iterator = rendered.iterator();
                while (iterator.hasNext()) {
                    ((Bitmap) iterator.next()).getPixels(pixels, 0, 160, 0, 0, 160, 120);
                    for (int y = 0; y < 120; y++) {
                        for (int x = 0; x < 160; x++) {
                            // Alpha above 8 counts as ink, so faint edge pixels do not widen the
                            // bounds.
                            if (Color.alpha(pixels[(y * 160) + x]) > 8) {
                                minX = Math.min(minX, x);
                                minY = Math.min(minY, y);
                                maxX = Math.max(maxX, x);
                                maxY = Math.max(maxY, y);
                            }
                        }
                    }
                }
                // If no bitmap had ink, maxX stays -1 and minX stays 160, so this test fails and
                // null is returned.
                if (maxX >= minX && maxY >= minY) {
                    ArrayList cropped = new ArrayList(CollectionsKt.collectionSizeOrDefault(rendered, 10));
                    Iterator cropIterator = rendered.iterator();
                    while (cropIterator.hasNext()) {
                        // Every bitmap is cut with the same rectangle: if one glyph's ink spans x
                        // 20 to 80 and another's 30 to 100, all three become 81 px wide starting
                        // at x 20.
                        cropped.add(Bitmap.createBitmap((Bitmap) cropIterator.next(), minX, minY, (maxX - minX) + 1, (maxY - minY) + 1));
                    }
                    Bitmap[] icons = (Bitmap[]) cropped.toArray(new Bitmap[0]);
                    // Free the full-size renders unless the crop returned the same bitmap.
                    Iterator recycleIterator = rendered.iterator();
                    int index = 0;
                    while (recycleIterator.hasNext()) {
                        Bitmap bitmap = (Bitmap) recycleIterator.next();
                        int next = index + 1;
                        // The counter only goes negative on int overflow, which throws.
                        if (index >= 0) {
                            if (bitmap != icons[index]) {
                                bitmap.recycle();
                            }
                            index = next;
                        } else {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                    }
                    result = new NativeSignalActivityIcons(icons, null);
                } else {
                    result = null;
                }
            } catch (Throwable e) {
                // Any Throwable, including out-of-memory errors from bitmap allocation, is wrapped
                // in a Result.Failure and reported as null.
                result = new Result.Failure(e);
            }
            return (NativeSignalActivityIcons) (!(result instanceof Result.Failure) ? result : null);
        }
    }
}
