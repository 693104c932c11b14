/*
 * Stand-in of the Honor SystemUI package resources for this project: the app's own Resources
 * (same assets, metrics and configuration) that also answer for the ids and drawables of
 * com.android.systemui.R, so getIdentifier("…", "id", "com.android.systemui"), the entry-name
 * lookups and getDrawable find them the way they would in SystemUI. The drawables are plain
 * placeholders drawn from their entry names (signal bars, Wi-Fi arcs, data-type text, a dot).
 * getDrawable and getDrawableForDensity route through StandInFramework, as SystemUI's calls of
 * them are hooked. The framework's status bar height is the phone's: a phone with a camera hole
 * has a taller bar than the 24 dp of Robolectric's framework resources.
 */
package com.android.systemui;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import io.github.libxposed.api.StandInFramework;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public final class StandInResources extends Resources {

    private static final Method GET_DRAWABLE = StandInFramework.method(Resources.class, "getDrawable", int.class, Theme.class);
    private static final Method GET_DRAWABLE_FOR_DENSITY =
            StandInFramework.method(Resources.class, "getDrawableForDensity", int.class, int.class, Theme.class);
    /** The phone's status bar height (framework status_bar_height_default and status_bar_height). */
    private static final int STATUS_BAR_HEIGHT_DP = 38;

    /** "type/name" → id, and id → {type, name}, read once from com.android.systemui.R. */
    private static final Map<String, Integer> IDS = new HashMap<>();
    private static final SparseArray<String[]> NAMES = new SparseArray<>();

    static {
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field f : type.getDeclaredFields()) {
                if (f.getType() != int.class || !Modifier.isStatic(f.getModifiers())) continue;
                try {
                    int id = f.getInt(null);
                    IDS.put(type.getSimpleName() + "/" + f.getName(), id);
                    NAMES.put(id, new String[]{type.getSimpleName(), f.getName()});
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    @SuppressWarnings("deprecation")
    public StandInResources(Resources base) {
        super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
    }

    @Override
    public int getIdentifier(String name, String defType, String defPackage) {
        Integer id = StandInSystemUi.PACKAGE.equals(defPackage) ? IDS.get(defType + "/" + name) : null;
        return id != null ? id : super.getIdentifier(name, defType, defPackage);
    }

    @Override
    public String getResourceName(int resid) throws NotFoundException {
        String[] n = NAMES.get(resid);
        return n != null ? StandInSystemUi.PACKAGE + ":" + n[0] + "/" + n[1] : super.getResourceName(resid);
    }

    @Override
    public String getResourcePackageName(int resid) throws NotFoundException {
        return NAMES.get(resid) != null ? StandInSystemUi.PACKAGE : super.getResourcePackageName(resid);
    }

    @Override
    public String getResourceTypeName(int resid) throws NotFoundException {
        String[] n = NAMES.get(resid);
        return n != null ? n[0] : super.getResourceTypeName(resid);
    }

    @Override
    public String getResourceEntryName(int resid) throws NotFoundException {
        String[] n = NAMES.get(resid);
        return n != null ? n[1] : super.getResourceEntryName(resid);
    }

    @Override
    public int getDimensionPixelSize(int id) throws NotFoundException {
        if (id == com.android.internal.R.dimen.status_bar_height_default || id == com.android.internal.R.dimen.status_bar_height) {
            return Math.round(STATUS_BAR_HEIGHT_DP * getDisplayMetrics().density);
        }
        return super.getDimensionPixelSize(id);
    }

    @Override
    public Drawable getDrawable(int id, Theme theme) {
        return (Drawable) StandInFramework.call(GET_DRAWABLE, this, new Object[]{id, theme},
                (t, a) -> ((StandInResources) t).superGetDrawable((Integer) a[0], (Theme) a[1]));
    }

    private Drawable superGetDrawable(int id, Theme theme) {
        return super.getDrawable(id, theme);
    }

    /** getDrawable(int[, Theme]) ends here too. */
    @Override
    public Drawable getDrawableForDensity(int id, int density, Theme theme) {
        return (Drawable) StandInFramework.call(GET_DRAWABLE_FOR_DENSITY, this, new Object[]{id, density, theme},
                (t, a) -> ((StandInResources) t).drawableForDensity((Integer) a[0], (Integer) a[1], (Theme) a[2]));
    }

    private Drawable drawableForDensity(int id, int density, Theme theme) {
        String[] n = NAMES.get(id);
        if (n != null && n[0].equals("drawable")) return new Icon(id, n[1], getDisplayMetrics().density);
        return super.getDrawableForDensity(id, density, theme);
    }

    /**
     * A SystemUI status icon; iconId is the resource it was loaded from (read back by the module
     * through the public field).
     */
    public static final class Icon extends Drawable {
        public final int iconId;
        private final String name;
        private final int size;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private ColorStateList tint;

        Icon(int iconId, String name, float density) {
            this.iconId = iconId;
            this.name = name;
            this.size = Math.round(16 * density);
            paint.setColor(Color.WHITE);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            int color = tint != null ? tint.getColorForState(getState(), Color.WHITE) : Color.WHITE;
            paint.setColor(color);
            int level = name.matches(".*_signal_\\d") ? name.charAt(name.length() - 1) - '0' : -1;
            if (name.startsWith("stat_sys_wifi_signal_")) {
                // Four arcs round the bottom centre; those above the level are faint.
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(b.height() / 9f);
                for (int i = 1; i <= 4; i++) {
                    float r = b.height() * i / 4.5f;
                    paint.setAlpha(i <= level ? 255 : 77);
                    RectF arc = new RectF(b.exactCenterX() - r, b.bottom - r, b.exactCenterX() + r, b.bottom + r);
                    canvas.drawArc(arc, 225, 90, false, paint);
                }
            } else if (name.startsWith("stat_sys_signal_")) {
                // Four rising bars; those above the level (all for "null") are faint.
                paint.setStyle(Paint.Style.FILL);
                float w = b.width() / 4f;
                for (int i = 0; i < 4; i++) {
                    paint.setAlpha(i < level ? 255 : 77);
                    float top = b.bottom - b.height() * (i + 1) / 4f;
                    canvas.drawRect(b.left + i * w + w * 0.15f, top, b.left + (i + 1) * w - w * 0.15f, b.bottom, paint);
                }
            } else if (name.startsWith("stat_sys_data_") && (name.contains("_5g") || name.contains("_4g"))) {
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(b.height() * 0.6f);
                paint.setFakeBoldText(true);
                canvas.drawText(name.contains("_5g") ? "5G" : "4G", b.left, b.exactCenterY() + paint.getTextSize() / 3, paint);
            } else {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), b.height() / 3f, paint);
            }
        }

        @Override
        public void setTintList(ColorStateList tint) {
            this.tint = tint;
            invalidateSelf();
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
