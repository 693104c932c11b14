/*
 * Packages the arguments of a placement-feedback call into a two-argument function object so it
 * can be invoked later with a UiComposer and an int. The kind byte picks which DrawingScreenKt
 * function receives the stored selection, appearance, scene and the two stored ints, which are
 * passed through unchanged.
 */
package io.github.bralefen.honorduo.ui.screen;

import io.github.bralefen.honorduo.model.StatusAppearance;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class DrawingScreenCall implements Function2<Object, Object, Object> {
    public final byte kind;
    public final ZoneSelection selection;
    public final StatusAppearance appearance;
    public final PreviewScene scene;
    public final int changed;
    public final int defaults;

    public DrawingScreenCall(ZoneSelection selection, StatusAppearance appearance, PreviewScene scene, int changed, int defaults, byte kind) {
        this.kind = kind;
        this.selection = selection;
        this.appearance = appearance;
        this.scene = scene;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Kind 0 calls placementFeedbackContent and every other value calls placementFeedbackRow.
        // changedArg must be a non-null Integer, or unboxing throws.
        switch (kind) {
            case 0: {
                Composer composer = (Composer) composerArg;
                int intValue = (Integer) changedArg;
                return DrawingScreenKt.placementFeedbackContent(selection, appearance, scene, changed, defaults, composer, intValue);
            }
            default: {
                Composer composer = (Composer) composerArg;
                int intValue = (Integer) changedArg;
                return DrawingScreenKt.placementFeedbackRow(selection, appearance, scene, changed, defaults, composer, intValue);
            }
        }
    }
}
