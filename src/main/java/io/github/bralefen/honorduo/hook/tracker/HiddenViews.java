/*
 * Keeps views keyed by identity hash, each with a rule that maps a StatusAppearance to hidden or
 * not, and switches each view between GONE and VISIBLE. register applies the rule at once and
 * again on every layout change of that view. applyAll re-evaluates every entry against a given
 * appearance and prunes entries whose view is gone.
 */
package io.github.bralefen.honorduo.hook.tracker;

import android.view.View;
import android.view.ViewParent;

import io.github.bralefen.honorduo.model.ModuleConfig;
import io.github.bralefen.honorduo.model.StatusAppearance;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import kotlin.jvm.functions.Function1;


/**
 * Kayıtlı view'ları bir kurala göre gizler: kural true dönerse view GONE, aksi halde
 * VISIBLE yapılır. View'lar zayıf referansla tutulur; kopan view'lar kayıttan düşer.
 */
public final class HiddenViews {

    public static final HiddenViews INSTANCE = new HiddenViews();

    private HiddenViews() {}

    /** Kayıtlı view ve onu gizleyip gizlemeyeceğine karar veren kural. */
    public static final class Entry {
        private final WeakReference<View> view;
        private final Function1 rule;

        public Entry(WeakReference<View> v, Function1 r) { view = v; rule = r; }

        public final Function1 getRule() { return rule; }

        public final WeakReference<View> getView() { return view; }
    }

    private static final ConcurrentHashMap<Integer, Entry> entries =
            new ConcurrentHashMap<Integer, Entry>();

    public final void register(View v, Function1<? super StatusAppearance, Boolean> rule) {
        // fresh is true only when no entry existed for this identity key, so registering again
        // reuses the stored entry and does not stack layout listeners.
        boolean fresh = entries.putIfAbsent(Integer.valueOf(System.identityHashCode(v)), new Entry(new WeakReference<View>(v), rule)) == null;
        apply(v, (Boolean) rule.invoke(ModuleConfig.appearance()));
        if (fresh) v.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                apply(view, (Boolean) rule.invoke(ModuleConfig.appearance())));
    }

    public final void applyAll(StatusAppearance appearance) {
        Iterator<Map.Entry<Integer, Entry>> it = entries.entrySet().iterator();
        while (it.hasNext()) {
            Entry e = it.next().getValue();
            View v = e.view.get();
            // Entries whose view was garbage-collected or detached from its parent are removed
            // through the iterator.
            if (v == null || v.getParent() == null) { it.remove(); continue; }
            apply(v, (Boolean) e.rule.invoke(appearance));
            v.requestLayout();
            ViewParent parent = v.getParent();
            // The parent is laid out again too, so siblings reflow after a view turns GONE or
            // VISIBLE.
            if (parent instanceof View) ((View) parent).requestLayout();
        }
    }

    private void apply(View v, boolean hidden) {
        int target = hidden ? 8 : 0;
        // 8 and 0 are View.GONE and View.VISIBLE; the view is written only when its visibility
        // differs.
        if (v.getVisibility() != target) v.setVisibility(target);
    }
}
