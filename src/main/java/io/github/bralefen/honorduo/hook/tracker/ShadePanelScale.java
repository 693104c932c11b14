/*
 * Scales registered shade views by the configured shade icon scale, multiplying the view's
 * existing scale by the ratio of the new value to the last applied one, so scale set elsewhere is
 * kept. Each record remembers the view's original pivot and its last applied scale. register
 * applies once and then on every layout change, while applyAll pushes a given scale to all views.
 * heightMeasureSpec and nativeScale let measuring code account for the applied factor.
 */
package io.github.bralefen.honorduo.hook.tracker;

import android.view.View;

import io.github.bralefen.honorduo.model.ModuleConfig;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Bildirim panelindeki view'ları config'teki shade ikon ölçeğine göre ölçekler.
 *
 * <p>Ölçek, view'ın mevcut scale değerine göreli uygulanır; ölçek 1'den farklıyken pivot
 * üst ortaya taşınır, 1'e dönüldüğünde view'ın orijinal pivotu geri yüklenir.</p>
 */
public final class ShadePanelScale {

    public static final ShadePanelScale INSTANCE = new ShadePanelScale();

    private ShadePanelScale() {}

    /** Kayıt anındaki pivot bilgisi ve o an uygulanmış ölçek. */
    public static final class Original {
        private final boolean pivotExplicit;
        private final float pivotX, pivotY;
        private float appliedScale;

        public Original(View v) {
            pivotExplicit = v.isPivotSet();
            pivotX = v.getPivotX();
            pivotY = v.getPivotY();
            appliedScale = 1f;
        }

        public final float getAppliedScale() { return appliedScale; }

        public final boolean getPivotExplicit() { return pivotExplicit; }

        public final float getPivotX() { return pivotX; }

        public final float getPivotY() { return pivotY; }

        public final void setAppliedScale(float appliedScale) { this.appliedScale = appliedScale; }
    }

    /**
     * Set only around the setScaleX and setScaleY calls in apply and removed in finally, so it is
     * never left set after an exception.
     */
    private static final ThreadLocal<Boolean> writing = new ThreadLocal<>();
    /**
     * Weak keys let views drop out once nothing else references them.
     */
    private static final WeakHashMap<View, Original> panels = new WeakHashMap<>();

    /** Bu thread'de scale değerini şu an bu sınıf yazıyorsa true döner. */
    public final boolean internalWrite() {
        return Boolean.TRUE.equals(writing.get());
    }

    /** Verilen değeri view'a uygulanmış ölçekle çarpar; kayıtsız view'da değer aynen döner. */
    public final float nativeScale(View v, float cfg) {
        Original rec = panels.get(v);
        return cfg * (rec != null ? rec.appliedScale : 1f);
    }

    /**
     * Ölçek 1 değilse yükseklik spec'inin boyutunu ölçeğe böler; böylece ölçeklenmiş view
     * ayrılan alana sığar. Ölçek 1'de veya UNSPECIFIED spec'te dokunulmaz.
     */
    public final int heightMeasureSpec(View v, int spec) {
        Original rec = panels.get(v);
        float s = rec != null ? rec.appliedScale : 1f;
        if (s == 1f) return spec;
        int mode = View.MeasureSpec.getMode(spec);
        if (mode == View.MeasureSpec.UNSPECIFIED) return spec;
        int size = View.MeasureSpec.getSize(spec);
        // Example: size 400 at scale 0.8 becomes ceil(500) = 500, which renders as 400 after
        // scaling; ceil keeps the scaled size at least the given size.
        return View.MeasureSpec.makeMeasureSpec((int) Math.ceil((double) size / s), mode);
    }

    /** Paneli kaydeder ve config ölçeğini uygular; her layout değişiminde yeniden uygulanır. */
    public final void register(View root) {
        Original rec = panels.get(root);
        boolean fresh = rec == null;
        if (fresh) {
            rec = new Original(root);
            panels.put(root, rec);
            Original added = rec;
            // The listener re-reads the config scale on each layout, so a scale passed to applyAll
            // that differs from the config is replaced at the next layout change.
            root.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                    apply(view, added, ModuleConfig.appearance().getShadeIconScale()));
        }
        apply(root, rec, ModuleConfig.appearance().getShadeIconScale());
    }

    private void apply(View v, Original rec, float scale) {
        if (rec.appliedScale != scale) {
            // Example: applied 0.8 and new 1.2 give a delta of 1.5, so a view at scaleX 0.8 moves
            // to 1.2, and any factor set by other code is kept.
            float delta = scale / rec.appliedScale;
            writing.set(Boolean.TRUE);
            try {
                v.setScaleX(v.getScaleX() * delta);
                v.setScaleY(v.getScaleY() * delta);
            } finally {
                writing.remove();
            }
            rec.appliedScale = scale;
            // A new layout is requested because heightMeasureSpec reads appliedScale, which has
            // just changed.
            v.requestLayout();
        }
        // Back at scale 1, the pivot recorded at registration is restored, or cleared if it was
        // not explicitly set then.
        if (scale == 1f) {
            if (rec.pivotExplicit) {
                if (v.getPivotX() != rec.pivotX) v.setPivotX(rec.pivotX);
                if (v.getPivotY() != rec.pivotY) v.setPivotY(rec.pivotY);
            } else if (v.isPivotSet()) {
                v.resetPivot();
            }
        } else {
            // Scaled views pivot at top center, and the width is re-read on each call because
            // layout changes call apply again.
            if (v.getPivotX() != v.getWidth() / 2f) v.setPivotX(v.getWidth() / 2f);
            if (v.getPivotY() != 0f) v.setPivotY(0f);
        }
    }

    /** Kayıtlı tüm panellere verilen ölçeği uygular. */
    public final void applyAll(float scale) {
        for (Map.Entry<View, Original> e : panels.entrySet()) {
            apply(e.getKey(), e.getValue(), scale);
        }
    }
}
