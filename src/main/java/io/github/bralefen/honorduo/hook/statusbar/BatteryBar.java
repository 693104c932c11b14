/*
 * Draws a thin colored line on the status bar view's overlay whose length follows the battery
 * percentage. The companion's from walks up from a view to the nearest ancestor whose class name
 * matches PhoneStatusBarView. That ancestor becomes the host. update accepts new settings and
 * state, sets the color, registers the layout listener and positions the line, or calls remove
 * when the bar should not show. position computes bounds from the host size, level, direction,
 * thickness and top or bottom placement. The listening and visible flags keep listener
 * registration and overlay membership paired, so neither is added or removed twice.
 */
package io.github.bralefen.honorduo.hook.statusbar;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewParent;

import io.github.bralefen.honorduo.model.Decor;
import io.github.bralefen.honorduo.model.DecorSettings;
import io.github.bralefen.honorduo.model.StatusAppearance;
import io.github.bralefen.honorduo.model.StatusState;
import io.github.bralefen.honorduo.ui.render.StatusIconPalette;

import unnamed.SearchLayoutListener;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.math.MathKt;
import kotlin.text.StringsKt;

public final class BatteryBar {
    public static final Companion Companion = new Companion(null);

    public static final int $stable;
    private final ColorDrawable line;
    private final View host;
    private final View.OnLayoutChangeListener resize;
    /**
     * These are the last settings accepted by update, and position reads them. They start from the
     * defaults until the first accepted update.
     */
    private DecorSettings options;
    private int level;
    /**
     * This is true only while resize is registered on the host.
     */
    private boolean listening;
    /**
     * This is true only while the line drawable is in the host's overlay.
     */
    private boolean visible;

    static {
        $stable = 8;
    }

    public BatteryBar(View host) {
        host.getClass();

        this.host = host;
        this.line = new ColorDrawable();
        this.options = DecorSettings.Companion.getDefault();
        this.resize = new SearchLayoutListener(this, (byte) 0);
    }

    /**
     * Only a change in width or height repositions the line. A pure move, with left going from 0
     * to 10 and right from 100 to 110, keeps the width at 100 and is ignored.
     */
    public static void onLayoutChange(BatteryBar batteryBar, View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if ((right - left) != (oldRight - oldLeft) || (bottom - top) != (oldBottom - oldTop)) {
            batteryBar.position();
        }
    }

    private final void position() {
        if (this.listening) {
            int width = this.host.getWidth();
            int height = this.host.getHeight();

            // A host without a size yet cannot hold the line, so the line leaves the overlay until
            // a later layout gives it one.
            if (width <= 0 || height <= 0) {
                if (this.visible) {
                    this.host.getOverlay().remove(this.line);
                }

                this.visible = false;
                return;
            }

            // For level 40 on a 1080-pixel host, 40 * 1080 / 100.0 gives 432. With direction 2,
            // start then returns (1080 - 432) / 2 = 324.
            int fillWidth = MathKt.roundToInt(this.level * width / 100.0F);
            int offsetX = Companion.start(width, fillWidth, this.options.get(Decor.Direction));
            // The thickness is capped at the host height, so a 10-pixel setting on a 6-pixel bar
            // draws 6 pixels.
            int thickness = Math.min(this.options.get(Decor.Thickness), height);
            int offsetY;

            if (this.options.on(Decor.Bottom)) {
                offsetY = height - thickness;
            } else {
                offsetY = 0;
            }

            this.line.setBounds(offsetX, offsetY, offsetX + fillWidth, offsetY + thickness);

            if (!this.visible) {
                this.host.getOverlay().add(this.line);
                this.visible = true;
            }
        }
    }

    /**
     * remove can be called repeatedly, because the flags stop a second removal.
     */
    public final void remove() {
        if (this.listening) {
            this.host.removeOnLayoutChangeListener(this.resize);
        }

        this.listening = false;

        if (this.visible) {
            this.host.getOverlay().remove(this.line);
        }

        this.visible = false;
    }

    public final void update(StatusAppearance config, StatusState state) {
        boolean inRange;

        config.getClass();
        state.getClass();

        DecorSettings options = config.getDecor$app();

        if (options.on(Decor.Bar)) {
            int level = state.level;
            // Levels outside 1 to 100, such as 0 for an unknown level, hide the bar.
            if (level >= 1 && level <= 100) {
                inRange = true;
            } else {
                inRange = false;
            }
            if (inRange) {
                if (!options.on(Decor.ChargingOnly) || state.charging) {
                    this.options = options;
                    this.level = state.level;
                    int base = StatusIconPalette.INSTANCE.barColor(config, state.getChargeMode$app(), state.level, state.low, state.powerSave, state.foreground());
                    int alpha = options.get(Decor.Opacity);
                    int mask = 16777215;

                    // Opacity is a percentage mapped onto the alpha byte
                    alpha = (alpha * 255 / 100) << 24;
                    mask = base & mask;

                    // The drawable is recolored only when the combined ARGB value changes.
                    if (this.line.getColor() != (alpha | mask)) {
                        this.line.setColor(alpha | mask);
                    }

                    if (!this.listening) {
                        this.host.addOnLayoutChangeListener(this.resize);
                        this.listening = true;
                    }

                    // The line is positioned now, without waiting for the next size change.
                    this.position();
                    return;
                }
            }
        }

        this.remove();
    }

    public static BatteryBar from(View view) {
        return Companion.from(view);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultArgsMarker) {
            this();
        }

        /**
         * The search starts at the parent, so the given view itself is never chosen. It returns
         * null when no ancestor matches.
         */
        public final BatteryBar from(View view) {
            view.getClass();

            ViewParent parent = view.getParent();
            View view1;
            if (parent instanceof View) {
                view1 = (View) parent;
            } else {
                view1 = null;
            }

            while (view1 != null) {
                String text = view1.getClass().getName();

                if (StringsKt.endsWith(text, "PhoneStatusBarView", false)) {
                    return new BatteryBar(view1);
                }

                ViewParent parent1 = view1.getParent();
                if (parent1 instanceof View) {
                    view1 = (View) parent1;
                } else {
                    view1 = null;
                }
            }

            return null;
        }

        /**
         * Alignment 0 starts at the left and 1 ends at the right. With width 1000 and fill 400,
         * alignment 1 gives 600. Unknown values fall back to 0.
         */
        public final int start(int width, int fill, int alignment) {
            switch (alignment) {
                case 0:
                    return 0;

                case 1:
                    return width - fill;

                case 2:
                    return (width - fill) / 2;

                default:
                    return 0;
            }
        }

        private Companion() {}
    }
}
