/*
 * Wraps a Bluetooth status drawable and, while the appearance is enabled, paints it in a color
 * chosen on every draw. Configuration changes therefore show after the next invalidate, without
 * rebuilding the drawable. setTintList records the tint so that draw can pass the current state's
 * tint color to the palette.
 */
package io.github.bralefen.honorduo.hook.core;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

import io.github.bralefen.honorduo.model.ModuleConfig;
import io.github.bralefen.honorduo.model.StatusAppearance;
import io.github.bralefen.honorduo.ui.render.StatusIconPalette;

public final class StatusBluetoothDrawable extends DrawableWrapper {
    /**
     * Chooses bluetoothDeviceIconColor instead of bluetoothIconColor when picking the color.
     */
    private final boolean deviceIcon;
    private final RectF box;
    private final Paint recolor;
    /* tint handed to the wrapper; used as the base for the configured color */
    private ColorStateList tint;
    /** last applied color filter color — null until the first paint. */
    private Integer appliedColor;

    public StatusBluetoothDrawable(Drawable base, boolean deviceIcon) {
        super(base);
        this.deviceIcon = deviceIcon;
        recolor = new Paint();
        box = new RectF();
    }

    /**
     * Recolors at draw time through a layer paint with an SRC_IN color filter.
     */
    @Override
    public void draw(Canvas canvas) {
        final StatusAppearance appearance = ModuleConfig.appearance();
        final int recolorArgb = deviceIcon ? appearance.bluetoothDeviceIconColor : appearance.bluetoothIconColor;
        // -1 is opaque white, the tint color assumed when no tint list has been set.
        int tintArgb = -1;
        final ColorStateList tint = this.tint;
        if (tint != null) {
            final int[] state = getState();
            tintArgb = tint.getColorForState(state, tint.getDefaultColor());
        }
        final Integer color = appearance.enabled ? StatusIconPalette.INSTANCE.color(recolorArgb, appearance, tintArgb) : null;
        if (color == null) {
            // original without filter
            super.draw(canvas);
            return;
        }
        final Integer applied = appliedColor;
        // The filter is rebuilt only when the color changes, so steady redraws allocate nothing.
        if (applied == null || color.intValue() != applied.intValue()) {
            recolor.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            appliedColor = color;
        }
        box.set(getBounds());
        // Drawing into a layer composited with SRC_IN keeps each pixel's alpha but replaces its
        // color. The glyph's shape and antialiasing stay, while the wrapped drawable's own colors
        // and tint are overridden.
        final int count = canvas.saveLayer(box, recolor);
        super.draw(canvas);
        canvas.restoreToCount(count);
    }

    @Override
    public void setTintList(ColorStateList tint) {
        this.tint = tint;
        super.setTintList(tint);
        invalidateSelf();
    }
}
