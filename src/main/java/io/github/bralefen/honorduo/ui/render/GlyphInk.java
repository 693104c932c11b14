/*
 * Draws status glyphs: centred value text, a lightning bolt with optional animation, and shared
 * wifi paths. Every draw reuses the static Paints STROKE, FILL and TEXT and sets size, colour or
 * alignment on them, so these settings carry over from one call to the next. Font state is
 * versioned. setFont bumps a generation counter, and applyWeight$app compares it to rebuild TEXT's
 * typeface lazily. Further helpers measure or shrink text to fit, pick battery role colours, and
 * format charge power, temperature, current and fps read from StatusState. The draw$app overloads
 * pass a view's size to IconRenderer.
 */
package io.github.bralefen.honorduo.ui.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import io.github.bralefen.honorduo.model.ModuleConfig;
import io.github.bralefen.honorduo.model.ModuleSettings;
import io.github.bralefen.honorduo.model.StatusAppearance;
import io.github.bralefen.honorduo.model.StatusState;
import io.github.bralefen.honorduo.ui.render.geometry.IconGeometry;

import java.util.Arrays;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.ranges.RangesKt;

import unnamed.BoltInkWidthInitializer;

public final class GlyphInk {
    public static final int $stable = 0;
    public static final GlyphInk INSTANCE = new GlyphInk();
    public static final long BOLT_CYCLE_MS = 1400;
    /**
     * The flow band's width, as a fraction of the bolt's width.
     */
    private static final float BOLT_FLOW_BAND = 0.5f;
    /**
     * Alpha out of 255 for the dimmed bolt under the flow band.
     */
    private static final int BOLT_FLOW_DIM = 55;
    private static final int BOLT_SPARKS = 3;
    /**
     * Alpha out of 255 for the faint bolt drawn under the sparks.
     */
    private static final int BOLT_SPARK_BASE = 80;
    private static final float BOLT_SPARK_R = 3.0f;
    /**
     * Weights from 600 up get fake bold, but only when a custom font face is loaded.
     */
    private static final int FAKE_BOLD_FROM = 600;
    /**
     * Flag 1 is ANTI_ALIAS_FLAG.
     */
    static final Paint STROKE = new Paint(1);
    static final Paint FILL = new Paint(1);
    static final Paint TEXT = new Paint(1);
    /**
     * INSTANCE is declared above, so it is already set when the static initializer calls
     * buildBolt.
     */
    private static final Path BOLT = INSTANCE.buildBolt();
    private static final Path[] WIFI_PATHS = IconGeometry.buildWifiPaths();
    /**
     * buildWifiPaths is indexed as dot, middle arc, outer arc.
     */
    static final Path WIFI_DOT = WIFI_PATHS[0];
    static final Path WIFI_MIDDLE = WIFI_PATHS[1];
    static final Path WIFI_OUTER = WIFI_PATHS[2];
    static final RectF ARC = new RectF();
    /**
     * Read through getValue() in getBOLT_INK_W$app.
     */
    private static final Lazy BOLT_INK_W$delegate = LazyKt.lazy(new BoltInkWidthInitializer((byte) 29));
    private static final RectF BOLT_BOUNDS = new RectF();
    static final PathMeasure PATH_MEASURE = new PathMeasure();
    private static final float[] SPARK_POS = new float[2];
    static final Rect TEXT_INK = new Rect();
    /**
     * Starts at -1, so the first applyWeight$app call always applies a weight.
     */
    private static int sTextWeight = -1;
    /**
     * Style 0 is Typeface.NORMAL. adoptSystemTypeface can replace this base.
     */
    private static volatile Typeface TEXT_BASE = Typeface.create("sans-serif", 0);
    private static final float[] GLYPH_ADVANCE = new float[1];
    private static volatile String sFontPath = "";
    private static volatile int sFontGeneration = 0;
    /**
     * Starts at -1 against a generation of 0, so TEXT gets a typeface on first use even if the
     * weight matches.
     */
    private static int sTextGeneration = -1;
    private static volatile Typeface sFontFace = null;

    static {
        STROKE.setStyle(Paint.Style.STROKE);
        STROKE.setStrokeCap(Paint.Cap.ROUND);
        STROKE.setStrokeJoin(Paint.Join.ROUND);
        FILL.setStyle(Paint.Style.FILL);
        TEXT.setStyle(Paint.Style.FILL);
        TEXT.setTextAlign(Paint.Align.CENTER);
        // A negative letter spacing, in ems, draws glyphs slightly closer together.
        TEXT.setLetterSpacing(-0.04f);
    }

    private GlyphInk() {
    }

    private final Path buildBolt() {
        // A closed outline spanning roughly x 51.3 to 67.6 and y 2.1 to 22.0, built from straight
        // edges with rounded corners.
        Path path = new Path();
        path.moveTo(62.1f, 2.2f);
        path.quadTo(62.8f, 2.5f, 62.6f, 3.3f);
        path.lineTo(61.2f, 7.8f);
        path.lineTo(65.9f, 7.8f);
        path.quadTo(66.9f, 7.8f, 67.3f, 8.6f);
        path.quadTo(67.6f, 9.3f, 67.0f, 10.0f);
        path.lineTo(57.0f, 21.3f);
        path.quadTo(56.4f, 22.0f, 55.6f, 21.6f);
        path.quadTo(55.0f, 21.3f, 55.3f, 20.5f);
        path.lineTo(57.4f, 14.1f);
        path.lineTo(52.9f, 14.1f);
        path.quadTo(52.0f, 14.1f, 51.6f, 13.3f);
        path.quadTo(51.3f, 12.6f, 51.9f, 12.0f);
        path.lineTo(61.1f, 2.7f);
        path.quadTo(61.6f, 2.1f, 62.1f, 2.2f);
        path.close();
        return path;
    }

    private static final float BOLT_INK_W_delegate$lambda$0() {
        // Computes exact bounds into a new RectF each time, with no caching.
        RectF rectF = new RectF();
        BOLT.computeBounds(rectF, true);
        return rectF.width();
    }

    private final RectF boltBounds() {
        RectF rectF = BOLT_BOUNDS;
        // An empty rect means the bounds are not yet computed. After the first call the cached
        // rect is reused.
        if (rectF.isEmpty()) {
            BOLT.computeBounds(rectF, true);
        }
        return rectF;
    }

    public final float clamp01$app(float value) {
        // NaN fails both comparisons and is returned unchanged.
        if (value < 0.0f) {
            return 0.0f;
        }
        if (value > 1.0f) {
            return 1.0f;
        }
        return value;
    }

    private final int contrastInk(int color) {
        // Gives opaque black (-16777216) when isDarkBackground is true, that is for a bright
        // colour, and white (-1) otherwise.
        return isDarkBackground(color) ? -16777216 : -1;
    }

    public static final boolean fakeBoldFor(int weight) {
        return sFontFace != null && weight >= FAKE_BOLD_FROM;
    }

    // Initializer of the lazy bolt ink width.
    public static float boltInkWidth() {
        return BOLT_INK_W_delegate$lambda$0();
    }

    public final void applyWeight$app(int weight) {
        // TEXT is rebuilt only when the weight differs or setFont changed the generation.
        // Otherwise the current typeface and fake-bold flag stay.
        int generation = sFontGeneration;
        if (weight != sTextWeight || sTextGeneration != generation) {
            Paint paint = TEXT;
            paint.setTypeface(typefaceFor(weight));
            paint.setFakeBoldText(fakeBoldFor(weight));
            sTextWeight = weight;
            sTextGeneration = generation;
        }
    }

    // Shifts the baseline so the text's ink bounds are vertically centred on it.
    public final float inkCentredBaseline$app(String text, float size, float baseline) {
        // Null or empty text, or a non-positive size, leaves the baseline unchanged. Example: ink
        // top -10 and bottom 0 give baseline + 5.
        if (text == null || text.length() == 0 || size <= 0.0f) {
            return baseline;
        }
        Paint paint = TEXT;
        paint.setTextSize(size);
        int length = text.length();
        Rect rect = TEXT_INK;
        paint.getTextBounds(text, 0, length, rect);
        return baseline - ((rect.top + rect.bottom) * 0.5f);
    }

    public final float textInkHeight$app(String text, float size) {
        // Leaves TEXT's size set to size. The result is the ink height in pixels, from its top
        // edge to its bottom edge.
        Paint paint = TEXT;
        paint.setTextSize(size);
        int length = text.length();
        Rect rect = TEXT_INK;
        paint.getTextBounds(text, 0, length, rect);
        return rect.bottom - rect.top;
    }

    public final float measureType$app(String text, float size, int suffixScale) {
        // With a shrunk suffix, the width is the base text at size plus "A" at suffixScale
        // percent. For example, size 20 and scale 70 measure "A" at 14. The size is then reset to
        // size.
        if (text != null && IconGeometry.hasShrunkSuffix(text, suffixScale)) {
            Paint paint = TEXT;
            paint.setTextSize(size);
            float baseWidth = paint.measureText(IconGeometry.typeBase(text));
            paint.setTextSize((suffixScale * size) / 100.0f);
            float suffixWidth = paint.measureText("A");
            paint.setTextSize(size);
            return baseWidth + suffixWidth;
        }
        Paint paint2 = TEXT;
        paint2.setTextSize(size);
        // Null text is measured as an empty string.
        if (text == null) {
            text = "";
        }
        return paint2.measureText(text);
    }

    public final float fitSize$app(String text, float size, float maxWidth, int suffixScale) {
        // A maxWidth of zero or less turns fitting off.
        if (maxWidth <= 0.0f) {
            return size;
        }
        TEXT.setTextSize(size);
        float measured = measureType$app(text, size, suffixScale);
        // Scales linearly when too wide. For example, a width of 120 at size 20 with maxWidth 90
        // gives 15.
        return measured <= maxWidth ? size : (maxWidth / measured) * size;
    }

    public final float fitSize$app(String text, float size, float maxWidth) {
        // Scale 100 measures any suffix at full size.
        return fitSize$app(text, size, maxWidth, 100);
    }

    public final void drawType$app(Canvas canvas, String text, float x, float y, float size, int color, StatusAppearance appearance) {
        boolean shrunkSuffix = text != null ? IconGeometry.hasShrunkSuffix(text, appearance.typeSuffixScale) : false;
        if (shrunkSuffix) {
            // Base text at full size followed by a smaller "A" suffix, centred together on x.
            String base = IconGeometry.typeBase(text);
            float suffixSize = appearance.typeSuffixScale * size / 100.0f;
            Paint paint = TEXT;
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setColor(color);
            paint.setTextSize(size);
            float baseWidth = paint.measureText(base);
            paint.setTextSize(suffixSize);
            // Example: base width 30, "A" width 10 and x = 50 give startX 30. The base spans 30 to
            // 60 and "A" starts at 60.
            float startX = x - ((paint.measureText("A") + baseWidth) * 0.5f);
            paint.setTextSize(size);
            canvas.drawText(base, startX, y, paint);
            paint.setTextSize(suffixSize);
            canvas.drawText("A", startX + baseWidth, y, paint);
            // CENTER is restored because the plain path and other callers draw centred. The text
            // size is left at suffixSize.
            paint.setTextAlign(Paint.Align.CENTER);
            return;
        }
        Paint paint2 = TEXT;
        paint2.setTextAlign(Paint.Align.CENTER);
        paint2.setTextSize(size);
        paint2.setColor(color);
        if (text == null) {
            text = "";
        }
        canvas.drawText(text, x, y, paint2);
    }

    public final void drawBoltShape$app(Canvas canvas, int color, StatusAppearance appearance) {
        Integer chargeTint = IconRenderer.INSTANCE.getChargeTint$app();
        // A non-null charge tint from IconRenderer overrides the given colour.
        int ink = chargeTint == null ? color : chargeTint;
        Paint paint = FILL;
        paint.setStyle(Paint.Style.FILL);
        int boltAnim = appearance.boltAnim;
        // Mode 0, or a bolt that is not moving, draws a still shape in the ink colour.
        if (boltAnim == 0 || !IconRenderer.INSTANCE.getBoltMoving$app()) {
            paint.setColor(ink);
            canvas.drawPath(BOLT, paint);
            return;
        }
        float phase = IconRenderer.INSTANCE.animPhase$app();
        switch (boltAnim) {
            case 1:
                // Pulse: alpha follows the renderer's wave.
                paint.setColor(INSTANCE.withAlpha(ink, RangesKt.coerceIn((int) (IconRenderer.INSTANCE.pulseWave$app() * 255.0f), 0, 255)));
                canvas.drawPath(BOLT, paint);
                return;
            case 2:
                // Flow: a dimmed bolt with a full-colour band sweeping across it.
                RectF bounds = boltBounds();
                // The save count is restored in finally, so both clips are undone even on the
                // early return.
                int saveCount = canvas.save();
                try {
                    Path path = BOLT;
                    canvas.clipPath(path);
                    paint.setColor(INSTANCE.withAlpha(ink, BOLT_FLOW_DIM));
                    canvas.drawPath(path, paint);
                    float band = bounds.width() * BOLT_FLOW_BAND;
                    // At phase 0 the band lies just left of the bolt, at left - band. At phase 1
                    // it lies just right, at right + band. Example: width 16 gives band 8, and
                    // phase 0.5 covers left + 8 to left + 16.
                    float bandStart = (2.0f * band + bounds.width()) * phase + (bounds.left - band);
                    canvas.clipRect(bandStart, bounds.top, band + bandStart, bounds.bottom);
                    paint.setColor(ink);
                    canvas.drawPath(path, paint);
                    return;
                } finally {
                    canvas.restoreToCount(saveCount);
                }
            case 3:
                // Sparks: dots travelling along the bolt outline.
                paint.setColor(INSTANCE.withAlpha(ink, BOLT_SPARK_BASE));
                canvas.drawPath(BOLT, paint);
                // false keeps the path's own closing, without forcing an extra closing segment.
                PATH_MEASURE.setPath(BOLT, false);
                float length = PATH_MEASURE.getLength();
                // A zero-length outline gets only the faint bolt, with no sparks.
                if (length <= 0.0f) {
                    return;
                }
                // The sparks use black or white against the ink, chosen by contrastInk.
                paint.setColor(contrastInk(ink));
                for (int spark = 0; spark < BOLT_SPARKS; spark++) {
                    // Each spark is offset by a third of the outline, wrapped with % 1. Phase 0.5
                    // places them at 0.5, 0.833 and 0.167 of the length. A failed getPosTan skips
                    // that spark.
                    if (PATH_MEASURE.getPosTan(((spark / 3.0f) + phase) % 1.0f * length, SPARK_POS, null)) {
                        canvas.drawCircle(SPARK_POS[0], SPARK_POS[1], BOLT_SPARK_R, FILL);
                    }
                }
                return;
            default:
                // An unknown mode value draws the still bolt.
                paint.setColor(ink);
                canvas.drawPath(BOLT, paint);
                return;
        }
    }

    public final Paint getSTROKE$app() {
        return STROKE;
    }

    public final Paint getFILL$app() {
        return FILL;
    }

    public final Paint getTEXT$app() {
        return TEXT;
    }

    public final Path getWIFI_DOT$app() {
        return WIFI_DOT;
    }

    public final Path getWIFI_MIDDLE$app() {
        return WIFI_MIDDLE;
    }

    public final Path getWIFI_OUTER$app() {
        return WIFI_OUTER;
    }

    public final RectF getARC$app() {
        return ARC;
    }

    public final float getBOLT_INK_W$app() {
        // The lazy value is computed on first read and reused after that.
        return ((Number) BOLT_INK_W$delegate.getValue()).floatValue();
    }

    public static int withAlpha(int color, int alpha) {
        // Keeps the RGB and replaces the alpha byte. For example, withAlpha(0xFF336699, 55) gives
        // 0x37336699. The alpha is masked to 8 bits, so 256 becomes 0.
        return (color & 16777215) | ((alpha & 255) << 24);
    }

    public final PathMeasure getPATH_MEASURE$app() {
        return PATH_MEASURE;
    }

    public final float[] getSPARK_POS$app() {
        return SPARK_POS;
    }

    public final Rect getTEXT_INK$app() {
        return TEXT_INK;
    }

    public final float[] getGLYPH_ADVANCE$app() {
        return GLYPH_ADVANCE;
    }

    // True when the colour's relative luminance is above one half.
    public static boolean isDarkBackground(int color) {
        // Uses Rec. 709 weights on raw 8-bit channels, with no linearisation and the alpha
        // ignored. White gives 1.0 and returns true. Pure red gives 0.2126 and returns false.
        return ((((float) (color & 255)) * 0.0722f) + ((((float) ((color >>> 8) & 255)) * 0.7152f) + (((float) ((color >>> 16) & 255)) * 0.2126f))) / 255.0f > 0.5f;
    }

    public static final void setFont(String fontPath) {
        // Null is treated as the empty path. Repeating the current path returns early and keeps
        // the loaded face.
        if (fontPath == null) {
            fontPath = "";
        }
        if (fontPath.equals(sFontPath)) {
            return;
        }
        sFontPath = fontPath;
        sFontFace = null;
        // The generation is bumped before loading, so TEXT is rebuilt even when loading fails and
        // the face stays null. An empty path falls back to TEXT_BASE.
        sFontGeneration++;
        if (fontPath.length() == 0) {
            return;
        }
        try {
            sFontFace = Typeface.createFromFile(fontPath);
        } catch (Throwable th) {
            sFontFace = null;
        }
        // Bumped again once loading ends, so a rebuild made while loading picks up the new face.
        sFontGeneration++;
    }

    public static final Typeface typefaceFor(int weight) {
        Typeface typeface = sFontFace;
        // Uses the custom face when one is loaded, otherwise TEXT_BASE, and always non-italic.
        return Typeface.create(typeface == null ? TEXT_BASE : typeface, weight, false);
    }

    public static void adoptSystemTypeface(Typeface typeface) {
        // Null is ignored. The generation is bumped, so TEXT is rebuilt on its next applyWeight.
        if (typeface != null) {
            TEXT_BASE = typeface;
            sFontGeneration++;
        }
    }

    public final String valueText$app(int value, StatusAppearance appearance) {
        // 42 gives "42%" when showPercent is set, otherwise "42".
        return appearance.showPercent ? value + "%" : String.valueOf(value);
    }

    public static int roleColor(StatusAppearance appearance, int level, boolean charging, boolean lowMode, boolean lowAlert, int fallback) {
        if (appearance != null) {
            // A negative level is never low by threshold, but an alert or low mode still makes it
            // low.
            boolean low = lowAlert || lowMode || (level >= 0 && level <= appearance.lowThreshold);
            // A non-null palette colour wins over every rule below.
            Number batteryColor = StatusIconPalette.INSTANCE.batteryColor(appearance.batteryIconColor, level, low, lowMode);
            if (batteryColor != null) {
                return batteryColor.intValue();
            }
            if (appearance.roleColors) {
                // Order of checks: critical (level 0 to 19) comes before low, and low before
                // charging. Each uses the dark or light variant chosen from fallback's brightness.
                // Example: level 15 with no palette colour gives the critical colour.
                if (level >= 0 && level < 20) {
                    return isDarkBackground(fallback) ? appearance.criticalOnDark : appearance.criticalOnLight;
                }
                if (low) {
                    return isDarkBackground(fallback) ? appearance.lowOnDark : appearance.lowOnLight;
                }
                if (charging) {
                    return isDarkBackground(fallback) ? appearance.chargingOnDark : appearance.chargingOnLight;
                }
            }
            // This fixed colour is used only when not charging, not low and above 20. A level of
            // exactly 20 falls back.
            if (appearance.batteryGreenAbove20 && !charging && !low && level > 20) {
                return -13252775;
            }
        }
        return fallback;
    }

    public final String powerText$app() {
        // NaN means no reading and gives null. Locale.US keeps '.' as the decimal mark, so 12.345
        // becomes "12.3W".
        return Float.isNaN(StatusState.sChargePowerW) ? null : String.format(Locale.US, "%.1fW", Arrays.copyOf(new Object[]{Float.valueOf(StatusState.sChargePowerW)}, 1));
    }

    public final String currentText$app(StatusAppearance appearance) {
        return StatusState.Companion.currentText(appearance.currentUnit, appearance.currentPositive);
    }

    public final String tempText$app() {
        // Integer.MIN_VALUE means no reading and gives null.
        return StatusState.sBatteryTempC == Integer.MIN_VALUE ? null : String.valueOf(StatusState.sBatteryTempC) + (char) 176 + "C";
    }

    public final String fpsText$app() {
        // A non-positive fps shows "120".
        return StatusState.sFps <= 0 ? "120" : String.valueOf(StatusState.sFps);
    }

    public final String capsulePerfText$app(int kind, StatusAppearance appearance) {
        // Kind 10 is temperature, 12 is fps and 13 is current. Any other kind, 11 included, shows
        // power.
        if (kind == 10) {
            return tempText$app();
        }
        if (kind == 12) {
            return fpsText$app();
        }
        if (kind != 13) {
            return powerText$app();
        }
        return currentText$app(appearance);
    }

    public final void draw$app(Canvas canvas, View view, StatusState state, ModuleSettings settings) {
        IconRenderer.INSTANCE.drawState$app(canvas, view.getWidth(), view.getHeight(), state, settings);
    }

    public final void draw$app(Canvas canvas, View view, StatusState state) {
        // Reads settings from ModuleConfig.get() on every draw.
        draw$app(canvas, view, state, ModuleConfig.get());
    }

    // Static forms of the members above, as the Kotlin renderers of this package call them (what
    // @JvmStatic gives an object's members).
    static float clamp01(float value) {
        return INSTANCE.clamp01$app(value);
    }

    static void applyWeight(int weight) {
        INSTANCE.applyWeight$app(weight);
    }

    static float inkCentredBaseline(String text, float size, float baseline) {
        return INSTANCE.inkCentredBaseline$app(text, size, baseline);
    }

    static float textInkHeight(String text, float size) {
        return INSTANCE.textInkHeight$app(text, size);
    }

    static float measureType(String text, float size, int suffixScale) {
        return INSTANCE.measureType$app(text, size, suffixScale);
    }

    static float fitSize(String text, float size, float maxWidth, int suffixScale) {
        return INSTANCE.fitSize$app(text, size, maxWidth, suffixScale);
    }

    static void drawType(Canvas canvas, String text, float x, float y, float size, int color, StatusAppearance appearance) {
        INSTANCE.drawType$app(canvas, text, x, y, size, color, appearance);
    }

    static void drawBoltShape(Canvas canvas, int color, StatusAppearance appearance) {
        INSTANCE.drawBoltShape$app(canvas, color, appearance);
    }

    static String valueText(int value, StatusAppearance appearance) {
        return INSTANCE.valueText$app(value, appearance);
    }

    static String powerText() {
        return INSTANCE.powerText$app();
    }

    static String currentText(StatusAppearance appearance) {
        return INSTANCE.currentText$app(appearance);
    }

    static String tempText() {
        return INSTANCE.tempText$app();
    }

    static String fpsText() {
        return INSTANCE.fpsText$app();
    }

    static String capsulePerfText(int kind, StatusAppearance appearance) {
        return INSTANCE.capsulePerfText$app(kind, appearance);
    }
}
