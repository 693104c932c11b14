/*
 * Draws the status-bar signal glyph as a custom View whose size and painting both follow the bound
 * StatusState and ModuleConfig's appearance. onMeasure turns appearance, density and status-bar
 * height into a pixel size and stores boxFit; onDraw refreshes the state, rechecks the capsule
 * width and passes everything to IconRenderer with a scale built from glyphFit and boxFit.
 * setState must be called before anything is drawn, and the view keeps invalidating itself while
 * an animated outline is visible.
 */
package io.github.bralefen.honorduo.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.view.View;

import io.github.bralefen.honorduo.hook.core.StatusBarHeightHook;
import io.github.bralefen.honorduo.hook.tracker.BarVisibility;
import io.github.bralefen.honorduo.hook.tracker.ScreenStateTracker;
import io.github.bralefen.honorduo.model.ChargeMode;
import io.github.bralefen.honorduo.model.ModuleConfig;
import io.github.bralefen.honorduo.model.ModuleSettings;
import io.github.bralefen.honorduo.model.StatusAppearance;
import io.github.bralefen.honorduo.model.StatusState;
import io.github.bralefen.honorduo.ui.render.CapsuleRenderer;
import io.github.bralefen.honorduo.ui.render.IconRenderer;
import io.github.bralefen.honorduo.ui.render.geometry.CapsuleGeometry;
import io.github.bralefen.honorduo.ui.render.geometry.IconGeometry;

import unnamed.ViewLambda;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.math.MathKt;
import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Self-drawn status-bar signal glyph. It sizes itself from the module's appearance and the
 * status-bar height, and paints through {@link IconRenderer}.
 */
public final class GlyphView extends View {
    @Deprecated
    public static final float NOMINAL_HEIGHT_DP = 17.0F;
    private static final Companion Companion = new Companion(null);
    public static final int $stable;
    /**
     * Set the first time onMeasure refreshes an unread state, so that early refresh happens at
     * most once per view.
     */
    private boolean primed;

    /** Live status snapshot; null until bound. */
    private StatusState state;

    /** Measured height relative to the unscaled slot size; the glyph is drawn within it. */
    private float boxFit = 1.0F;

    /** System status-bar height in px, read lazily from the framework dimen. */
    private final Lazy barHeightPx$delegate;

    static {
        $stable = 8;
    }

    public GlyphView(Context context) {
        super(context);
        ViewLambda initializer = new ViewLambda(this, (byte) 18);
        barHeightPx$delegate = LazyKt.lazy(initializer);
        // A plain View skips onDraw unless this flag is cleared. The remaining calls keep the
        // glyph out of touch, focus and accessibility handling.
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        setClickable(false);
        setFocusable(false);
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    public static int barHeightPxOf(GlyphView view) {
        return barHeightPx_delegate$lambda$0(view);
    }

    private static final int barHeightPx_delegate$lambda$0(GlyphView view) {
        // Looks the framework dimen up by name; 0 means it was not found, and onMeasure then
        // treats the bar height as unknown and applies no bar limit.
        int identifier = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (identifier != 0) {
            return view.getResources().getDimensionPixelSize(identifier);
        }
        return 0;
    }

    // Capsule ink width (plus growth) scaled from ink-box units to the view height.
    private final int capsuleWidthPx(StatusAppearance appearance, float growth) {
        float height = getHeight();
        // For example, ink width 30 plus growth 2 over an ink-box height of 16 at a 48 px view
        // height gives 32 / 16 * 48 = 96 px. It uses the current laid-out height.
        return MathKt.roundToInt((CapsuleGeometry.capInkW(appearance, StatusState.Companion.wifiInkLevel()) + growth)
                / CapsuleGeometry.capInkBoxH() * height);
    }

    private final int getBarHeightPx() {
        return ((Number) barHeightPx$delegate.getValue()).intValue();
    }

    // How far the capsule's content reaches past the configured capsule right edge.
    private final float growthFor(StatusAppearance appearance) {
        StatusState state = this.state;
        if (state == null) {
            return 0.0F;
        }
        int wifiInkLevel = StatusState.Companion.wifiInkLevel();
        // On wifi with typeHideOnWifi set, the mobile type is dropped, so it does not add to the
        // required capsule width.
        String mobileType = appearance.typeHideOnWifi && wifiInkLevel >= 1 ? null : state.mobileType;
        StatusAppearance.Capsule capsule = appearance.capsule(state.level, state.charging, wifiInkLevel, mobileType, 0);
        return CapsuleRenderer.INSTANCE.requiredCapsuleRight$app(appearance, capsule, mobileType, state.level)
                - appearance.capsuleRight();
    }

    public final StatusState getState() {
        return state;
    }

    @Override
    public void onDraw(Canvas canvas) {
        StatusState state = this.state;
        // Nothing is drawn until a state is bound, the module is enabled and the view has been
        // laid out with a non-zero size.
        if (state != null && ModuleConfig.get().enabled && getWidth() > 0 && getHeight() > 0) {
            state.refresh();
            refreshCapsuleWidth();
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            IconRenderer renderer = IconRenderer.INSTANCE;
            int width = getWidth();
            int height = getHeight();
            int level = state.level;
            boolean charging = state.charging;
            boolean quickCharging = state.quickCharging;
            boolean powerSave = state.powerSave;
            boolean low = state.low;
            int wifiLevel = state.wifiPresent ? state.wifiLevel : -1;
            int mobileLevel = state.mobileLevel;
            int[] slotLevels = state.slotLevels;
            String mobileType = state.mobileType;
            int foreground = state.foreground();
            ModuleSettings settings = ModuleConfig.get();
            boolean superCharge = state.getChargeMode$app() == ChargeMode.Super;
            float glyphFit = ModuleConfig.appearance().glyphFit();
            // Both factors are clamped to at least 0.01 so the division below is never by zero.
            if (glyphFit < 0.01F) {
                glyphFit = 0.01F;
            }
            float boxFit = this.boxFit;
            if (boxFit < 0.01F) {
                boxFit = 0.01F;
            }
            // The scale is min(glyphFit, boxFit) / boxFit: glyphFit 0.8 in a box of 1.0 gives 0.8,
            // while glyphFit 1.5 in a box limited to 1.2 gives 1.0, so the glyph never draws
            // larger than the measured box.
            renderer.drawInto(canvas, width, height, level, charging, quickCharging, powerSave, low, wifiLevel, mobileLevel,
                    slotLevels, mobileType, foreground, settings, false, Math.min(glyphFit, boxFit) / boxFit, superCharge);
            // Keep repainting while an animated outline is visible on screen.
            if (ScreenStateTracker.INSTANCE.isScreenOn() && BarVisibility.INSTANCE.getShown()
                    && ModuleConfig.appearance().animatesOutline(state.charging, state.level)) {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int availableHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        int nominalPx = MathKt.roundToInt(17.0F * density);
        StatusState state = this.state;
        int measuredWidth = 1;
        // First measure with no reading yet: sample once so the size fits the real state.
        if (state != null && !primed && state.level < 0) {
            primed = true;
            state.refresh();
        }
        StatusAppearance appearance = ModuleConfig.appearance();
        boolean capsule = appearance.capsule;
        float noGrowth = 0.0F;
        int ringGapPx = 0;
        float ringExtra;
        // Ring layouts get 1.5 dp of extra height when the zone array from getOrNull(2, ringZones)
        // has more than one entry, or is exactly one entry of 2 on a dual-SIM setup; capsule, rect
        // and data-SIM-only layouts never do.
        if (!capsule && !appearance.rect && !appearance.dataSimOnly) {
            int[] zones = (int[]) ArraysKt.getOrNull(appearance.ringZones, 2);
            if ((zones != null ? zones.length : 0) <= 1) {
                int[] sameZones = (int[]) ArraysKt.getOrNull(appearance.ringZones, 2);
                if (sameZones == null || !ArraysKt.contains(sameZones, 2) || !appearance.dualSim) {
                    ringExtra = 0.0F;
                } else {
                    ringExtra = 1.5F * density;
                }
            } else {
                ringExtra = 1.5F * density;
            }
        } else {
            ringExtra = 0.0F;
        }
        float glyphFit = appearance.glyphFit();
        // Measurement only enlarges: a glyphFit below 1 is treated as 1 here, and shrinking is
        // applied later in onDraw through the scale.
        if (!(glyphFit > 1.0F)) {
            glyphFit = 1.0F;
        }
        int baseSize;
        if (appearance.capsule) {
            // At density 3.0, nominalPx is 51 and the capsule base is round(51 * 26 / 67.48) + 51
            // = 20 + 51 = 71 px; a non-capsule base with the 4.5 px ring extra is round(61.5 +
            // 4.5) = 66 px.
            baseSize = MathKt.roundToInt(nominalPx * 26.0F / 67.479996F) + nominalPx;
        } else {
            baseSize = MathKt.roundToInt(20.5F * density + ringExtra);
        }
        float baseSizeF = baseSize;
        int fittedSize = MathKt.roundToInt(baseSizeF * glyphFit);
        StatusBarHeightHook hook = StatusBarHeightHook.INSTANCE;
        Context context = getContext();
        Integer hookedHeight = hook.currentHeight(context);
        int barHeight;
        if (hookedHeight != null) {
            barHeight = hookedHeight;
        } else {
            barHeight = getBarHeightPx();
        }
        int unlimited = Integer.MAX_VALUE;
        int barLimit;
        if (barHeight > 0) {
            // Leaves 2 dp of margin: an 84 px bar at density 3.0 caps the glyph at 78 px. With no
            // known bar height there is no cap.
            barLimit = MathKt.roundToInt(barHeight - density * 2.0F);
        } else {
            barLimit = Integer.MAX_VALUE;
        }
        if (availableHeight <= 0) {
            availableHeight = Integer.MAX_VALUE;
        }
        int height;
        // With a hooked bar height the glyph is capped by the bar limit, and also by the parent's
        // height unless glyphFit enlarges it. Without one, an enlarged glyph may exceed the parent
        // and stays between baseSize and the larger of baseSize and the bar limit; otherwise the
        // parent height caps it. Only this second path forces a minimum of 1 px.
        if (hookedHeight != null) {
            height = Math.min(fittedSize, Math.min(barLimit, !(glyphFit > 1.0F) ? availableHeight : unlimited));
        } else {
            if (glyphFit > 1.0F) {
                height = Math.min(fittedSize, Math.max(baseSize, barLimit));
            } else {
                height = Math.min(availableHeight, fittedSize);
            }
            if (height < 1) {
                height = 1;
            }
        }
        // For example, a height of 78 over a 71 px base gives boxFit of about 1.099, which onDraw
        // uses to rescale the glyph.
        boxFit = baseSize > 0 ? height / baseSizeF : 1.0F;
        float growth = appearance.capsule ? growthFor(appearance) : noGrowth;
        int contentWidth = appearance.capsule ? capsuleWidthPx(appearance, growth)
                : MathKt.roundToInt(IconGeometry.hostAspect(appearance, StatusState.Companion.wifiInkLevel()) * height);
        if (appearance.ring) {
            int ringSpacingX = appearance.ringSpacingX;
            if (ringSpacingX > 0) {
                // Ring spacing adds twice its dp value in px, e.g. spacing 3 at density 3.0 adds
                // 18 px.
                ringGapPx = MathKt.roundToInt(ringSpacingX * 2.0F * density);
            }
        }
        int totalWidth = contentWidth + ringGapPx;
        if (1 < totalWidth) {
            measuredWidth = totalWidth;
        }
        // resolveSize applies parent constraints only when the glyph is not enlarged, and for
        // width only in non-capsule layouts; capsule widths and enlarged glyphs are reported as
        // computed.
        int measuredHeight = !(glyphFit > 1.0F) ? View.resolveSize(height, heightMeasureSpec) : height;
        setMeasuredDimension(!appearance.capsule && !(glyphFit > 1.0F) ? View.resolveSize(measuredWidth, widthMeasureSpec) : measuredWidth, measuredHeight);
    }

    /** Requests a new layout when the capsule's required width no longer matches the measured one. */
    public final void refreshCapsuleWidth() {
        // onDraw calls this on every frame, so a state change that alters the capsule's required
        // width triggers a new layout; a view not yet laid out is skipped.
        if (getHeight() > 0) {
            StatusAppearance appearance = ModuleConfig.appearance();
            if (appearance.capsule && capsuleWidthPx(appearance, growthFor(appearance)) != getMeasuredWidth()) {
                requestLayout();
            }
        }
    }

    public final void setState(StatusState state) {
        this.state = state;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}
