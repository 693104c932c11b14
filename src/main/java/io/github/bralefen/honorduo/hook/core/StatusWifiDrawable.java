/*
 * Stands in for a Wi-Fi signal drawable at a fixed level. It either draws its own arc style
 * through WifiIconRenderer or shows the wrapped glyph, recolored across the whole frame or
 * unchanged. Each draw rereads ModuleConfig.appearance() to choose the path. Alpha, color filter,
 * tint, bounds, state and level are forwarded to the wrapped drawable, and alpha, filter and tint
 * are also kept here for the drawn style. Registering as the wrapped drawable's callback passes
 * its invalidations and scheduling on to whatever hosts this one.
 */
package io.github.bralefen.honorduo.hook.core;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import io.github.bralefen.honorduo.model.ModuleConfig;
import io.github.bralefen.honorduo.model.StatusAppearance;
import io.github.bralefen.honorduo.ui.render.StatusIconPalette;
import io.github.bralefen.honorduo.ui.render.WifiIconRenderer;

public final class StatusWifiDrawable extends Drawable implements Drawable.Callback {
    private final Drawable original;
    /**
     * Signal level 0..4 parsed from the entry name; it is separate from the Drawable level
     * forwarded in onLevelChange.
     */
    private final int level;
    /* arc ink for the drawn styles */
    private final Paint ink;
    /* whole-frame recolor layer paint for the original glyph */
    private final Paint recolor;
    private final RectF box;
    /**
     * Starts at the wrapped drawable's alpha and scales the alpha of the drawn style's ink.
     */
    private int opacity;
    /* color filter set on this drawable */
    private ColorFilter filter;
    /**
     * last applied whole-frame recolor argb.
     */
    private Integer preset;
    private ColorStateList tint;

    /* wraps the stock (or replaced) Wi-Fi drawable at the given signal level */
    public StatusWifiDrawable(Drawable original, int level) {
        super();
        this.original = original;
        this.level = level;
        ink = new Paint(Paint.ANTI_ALIAS_FLAG);
        recolor = new Paint();
        box = new RectF();
        opacity = original.getAlpha();
        original.setCallback(this);
    }

    @Override
    public void draw(Canvas canvas) {
        final StatusAppearance appearance = ModuleConfig.appearance();
        int tintArgb = -1;
        final ColorStateList tint = this.tint;
        if (tint != null) {
            final int[] state = getState();
            tintArgb = tint.getColorForState(state, tint.getDefaultColor());
        }
        final Integer color = appearance.enabled ? StatusIconPalette.INSTANCE.color(appearance.wifiIconColor, appearance, tintArgb) : null;
        box.set(getBounds());
        // The drawn style is used while enabled when the style is not 3 or the style switch is on;
        // otherwise the wrapped glyph is shown.
        if (appearance.enabled && (appearance.wifiIconStyle != 3 || appearance.wifiStyleSwitch)) {
            /* shrink the box by the configured Wi-Fi scale before drawing the style */
            final float bile = appearance.wifiScaleFactor();
            final float fishes;
            if (appearance.wifiStyleSwitch) {
                fishes = 0.76F;
            } else {
                fishes = 0.82F;
            }
            // Worked example with the switch off, so fishes is 0.82. bile 1 gives scale 0.82 and
            // belongs 0.09, so a 100 px box loses 9 px per side. bile 1.3 gives 0.82 + 0.3 × 0.18
            // / 0.6 = 0.91 and belongs 0.045. At bile 1.6 the scale reaches 1 and there is no
            // inset.
            final float belongs = (1f - (bile <= 1f ? fishes * bile : fishes + (bile - 1f) * (1f - fishes) / 0.6f)) / 2f;
            box.inset(box.width() * belongs, box.height() * belongs);
            /* without a configured color the tint is drawn and the set color filter applies */
            final int argb = (color != null ? color : tintArgb);
            ink.setColorFilter(color != null ? null : filter);
            // The color's alpha is scaled by this drawable's alpha, e.g. 255 with opacity 128 puts
            // 128 in the top byte; the RGB bits of argb are kept as they are.
            final int alpha = (Color.alpha(argb) * opacity / 0xff) << 24;
            final int inkColor = alpha | (argb & 0xffffff);
            WifiIconRenderer.INSTANCE.draw(canvas, box, appearance.wifiIconStyle, appearance.wifiStyleSwitch, level, inkColor, 65, appearance.arcStroke, ink);
        } else if (color != null) {
            // whole-frame recolor of the original glyph through an SRC_IN layer
            if (preset == null || color.intValue() != preset.intValue()) {
                // As in the Bluetooth wrapper, the SRC_IN filter is rebuilt only when the color
                // changes.
                recolor.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
                preset = color;
            }
            final int count = canvas.saveLayer(box, recolor);
            original.draw(canvas);
            canvas.restoreToCount(count);
        } else {
            // With no configured color and no drawn style, the wrapped glyph draws with whatever
            // tint and filter were forwarded to it.
            original.draw(canvas);
        }
    }

    @Override
    public int getAlpha() {
        return opacity;
    }

    @Override
    public int getIntrinsicHeight() {
        return original.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return original.getIntrinsicWidth();
    }

    @Deprecated
    @Override
    public int getOpacity() {
        // Always reported as translucent, because both the drawn arcs and the layered glyph leave
        // transparent pixels.
        return android.graphics.PixelFormat.TRANSLUCENT;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public boolean isStateful() {
        // A stateful tint makes this drawable stateful even when the wrapped one is not, so state
        // changes reach draw, which resolves the tint color from getState().
        return original.isStateful() || (tint != null && tint.isStateful());
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        original.setBounds(bounds);
    }

    @Override
    public boolean onLevelChange(int deleveraging) {
        return original.setLevel(deleveraging);
    }

    @Override
    public boolean onStateChange(int[] states) {
        // Returns true for a stateful tint so the host redraws with the new state's tint color,
        // even when the wrapped drawable reports no change.
        return original.setState(states) || (tint != null && tint.isStateful());
    }

    @Override
    public void setAlpha(int alpha) {
        opacity = alpha;
        original.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // kept for the own color application in draw()
        filter = colorFilter;
        original.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public void setTintList(ColorStateList tintList) {
        tint = tintList;
        original.setTintList(tintList);
        invalidateSelf();
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        // The tint mode is only forwarded; neither the drawn style nor the whole-frame recolor
        // reads it.
        original.setTintMode(tintMode);
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
