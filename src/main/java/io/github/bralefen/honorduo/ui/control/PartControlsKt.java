/*
 * Describes the integer sliders of the settings screen as SliderSpec entries and renders one of
 * them as a composable row. geometrySliders builds the whole table. In each entry, bounds and a
 * step sit with small static functions that read the value from ModuleSettings, write it through a
 * SettingsStore, and choose title, summary, enablement and sometimes the upper bound from a
 * StatusAppearance derived from the current settings. slidersForPart and slidersForEditor filter
 * that table for one icon zone or one editor page, and roleColorsForPart lists the colour roles a
 * zone offers. SliderRow never writes settings itself; it hands ve a function to run against a
 * SettingsStore.
 */
package io.github.bralefen.honorduo.ui.control;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.res.StringResources_androidKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import io.github.bralefen.honorduo.R;
import io.github.bralefen.honorduo.model.ModuleSettings;
import io.github.bralefen.honorduo.model.Prefs;
import io.github.bralefen.honorduo.model.StatusAppearance;
import io.github.bralefen.honorduo.ui.component.PreferenceControlsKt;
import io.github.bralefen.honorduo.ui.dialog.RoleColor;
import io.github.bralefen.honorduo.ui.manager.SettingsStore;
import io.github.bralefen.honorduo.ui.render.IconZones;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;


/**
 * Every member is static and no mutable state is kept, so each call to geometrySliders builds new
 * SliderSpec objects and each filter returns a new list.
 */
public final class PartControlsKt {

    /**
     * Step of 10 between slider stops, the same step the bolt speed entry passes as a literal.
     */
    private static final int SPEED_STEP = 10;

    /**
     * Step of 100 between stops, the same step the weight entries pass as a literal; over their
     * 100 to 900 range that gives nine stops.
     */
    private static final int WEIGHT_STEP = 100;

    /**
     * Renders spec as a slider for the settings snapshot s. The shown value, bounds, texts and
     * enabled flag all come from the spec's functions, applied to s or to the appearance built
     * from s, so the row follows appearance changes without state of its own. The changed argument
     * holds three bits per parameter: 2, 4 and 8 for spec; 16, 32 and 64 for s; 128, 256 and 512
     * for ve. Bit 1 is handed to shouldExecute.
     */
    public static final void SliderRow(final SliderSpec spec, final ModuleSettings s, final Function1 ve, final Composer composer, final int changed) {
        int dirty;
        Object onChange;
        Object onReset;
        ScopeUpdateScope scope;
        final Composer impl = composer;
        // Every path through the method must reach the endRestartGroup call below, the skip path
        // included, so this group stays balanced.
        impl.startRestartGroup(749740560);
        // When the caller has not settled spec's state (bits 2 and 4 both clear), the composer is
        // asked: 4 if spec differs from the previous call, 2 if it is the same. Otherwise the
        // caller's bits are kept as they are.
        if ((changed & 6) == 0) {
            dirty = changed | (impl.changed(spec) ? 4 : 2);
        } else {
            dirty = changed;
        }
        // Same test for s, but bit 64 of changed switches the comparison from changed to
        // changedInstance. The result sets 32 for different or 16 for same, and bits already set
        // by the caller are left untouched.
        if ((changed & 48) == 0) {
            dirty |= ((changed & 64) == 0 ? impl.changed(s) : impl.changedInstance(s)) ? 32 : 16;
        }
        // ve is always compared by instance: 256 if it differs from the previous call, 128 if not.
        if ((changed & 384) == 0) {
            dirty |= impl.changedInstance(ve) ? 256 : 128;
        }
        // Worked case: with changed 0 and all three arguments the same, dirty is 2|16|128 = 146
        // and 146 & 147 is 146, so the second argument is false and the body may be skipped. If
        // only spec changed, dirty is 4|16|128 = 148 and 148 & 147 is 144, so the body runs.
        if (impl.shouldExecute((dirty & 147) != 146, dirty & 1)) {
            // The appearance is rebuilt from s on every run. Every spec function below that takes
            // an appearance sees this same value, so title, summary, enablement and bound always
            // agree with each other.
            final StatusAppearance look = StatusAppearance.of(s);
            // The stored value is only clamped from above; a value below spec.getMin() reaches
            // IntSlider unchanged. For the clock size entry, whose bound function is clockSizeMax,
            // a stored 48 is shown as 44 once capsule is false. The stored 48 stays until the user
            // moves the slider.
            int value = ((Number) spec.getRead().invoke(s)).intValue();
            final int maxForValue = ((Number) spec.getMaxFor().invoke(look)).intValue();
            final int value2 = value > maxForValue ? maxForValue : value;
            final int minValue = spec.getMin();
            // The slider's upper bound comes from the same bound function as the clamp above, so
            // the value passed in never exceeds it.
            final int maxValue = ((Number) spec.getMaxFor().invoke(look)).intValue();
            final int step = spec.getStep();
            // Title and summary are resource ids chosen per appearance and then resolved to text
            // through the composer, so a change of appearance can change the wording, as it does
            // for the stroke entry.
            final String title = StringResources_androidKt.stringResource(((Number) spec.getTitleRes().invoke(look)).intValue(), impl, 0);
            final String summary = StringResources_androidKt.stringResource(((Number) spec.getSummaryRes().invoke(look)).intValue(), impl, 0);
            // Only the flag passed to IntSlider depends on this; the value and both callbacks are
            // supplied either way.
            final boolean enabled = ((Boolean) spec.getEnabled().invoke(look)).booleanValue();
            final String suffix = spec.getSuffix();
            // True when ve was reported changed (256 in its 128/256/512 field) or spec was
            // reported changed (4 in its 2/4/8 field). s is not a key, because neither callback
            // captures it.
            boolean changeKeysChanged = (dirty & 896) == 256 || (dirty & 14) == 4;
            Object remembered = impl.rememberedValue();
            final Object empty = Composer.Companion.getEmpty();
            // A new change callback is stored when a key changed or the slot still holds the empty
            // marker on first composition. Otherwise the stored one is reused, so IntSlider gets
            // the same callback object across runs.
            if (changeKeysChanged || remembered == empty) {
                // Each new slider position is turned into a store write and passed to ve; the int
                // arrives boxed and is unboxed here.
                onChange = (Function1) newValue -> sliderChanged(ve, spec, ((Number) newValue).intValue());
                impl.updateRememberedValue(onChange);
            } else {
                onChange = remembered;
            }
            // Same two keys as the change callback, computed as an int flag. This slot is read
            // right after the first one on every run; both reads must stay unconditional and in
            // this order so each callback keeps its own slot.
            int resetKeysChanged = ((dirty & 14) == 4 ? 1 : 0) | ((dirty & 896) == 256 ? 1 : 0);
            Object remembered2 = impl.rememberedValue();
            if (resetKeysChanged != 0 || remembered2 == empty) {
                // The reset callback looks up the default when it is invoked, not while the row is
                // composed.
                onReset = (Function0) () -> resetToDefault(spec, ve);
                impl.updateRememberedValue(onReset);
            } else {
                onReset = remembered2;
            }
            // Arguments go in the order value, min, max, title, summary, enabled, change callback,
            // step, suffix and reset callback. The suffix is null for unitless entries such as the
            // weights.
            PreferenceControlsKt.IntSlider(value2, minValue, maxValue, title, summary, enabled, (Function1) onChange, step, suffix, (Function0) onReset, impl, 0, 0);
        } else {
            // A skipped run emits nothing new, and the previously emitted slider stays in place.
            impl.skipToGroupEnd();
        }
        // A non-null scope means this body can later be rerun on its own. The block stored here
        // replays SliderRow with the same three arguments and the original changed flags.
        scope = impl.endRestartGroup();
        if (scope != null) {
            scope.updateScope((c, force) -> recompose(spec, s, ve, changed, c, force));
        }
    }

    /**
     * Builds the function ve receives: given a SettingsStore, it writes value through the spec's
     * writer. When that function runs, and on which store, is left to ve.
     */
    private static final Unit sliderChanged(Function1 ve, SliderSpec spec, int value) {
        ve.invoke((Function1) store -> writeValue(spec, value, (SettingsStore) store));
        return Unit.INSTANCE;
    }

    /**
     * Applies the spec's writer to the store with value as given; no clamping against the bounds
     * happens here, so the range limits rest on the slider alone.
     */
    private static final Unit writeValue(SliderSpec spec, int value, SettingsStore store) {
        spec.getWrite().invoke(store, value);
        return Unit.INSTANCE;
    }

    /**
     * The default is the spec's own reader applied to ModuleSettings.Companion.defaults(), then
     * written back through the spec's writer. Each slider therefore resets exactly the field it
     * reads. For the clock size entry, the default clockSize is read and written with
     * setClockSize.
     */
    private static final Unit resetToDefault(SliderSpec spec, Function1 ve) {
        int defaultValue = ((Number) spec.getRead().invoke(ModuleSettings.Companion.defaults())).intValue();
        ve.invoke((Function1) store -> writeDefault(spec, defaultValue, (SettingsStore) store));
        return Unit.INSTANCE;
    }

    /**
     * Same write as writeValue. It is kept apart so the reset path carries the default captured
     * when the reset callback ran.
     */
    private static final Unit writeDefault(SliderSpec spec, int value, SettingsStore store) {
        spec.getWrite().invoke(store, value);
        return Unit.INSTANCE;
    }

    /**
     * Restart entry used by the scope block. changed | 1 sets bit 1 before updateChangedFlags, and
     * that bit reaches shouldExecute as its first argument.
     */
    private static final Unit recompose(SliderSpec spec, ModuleSettings s, Function1 ve, int changed, Composer composer, int force) {
        SliderRow(spec, s, ve, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    // The last two constructor arguments are the default-argument mask and its marker.
    public static final List<SliderSpec> geometrySliders() {
        // Table order is display order, and both filters keep it. Positions are group, zone, lower
        // bound, upper bound, bound function, reader, writer, title, summary, enabled, step,
        // suffix and editor owner. In the first entry the mask 1040 is 16 + 1024, marking
        // positions 4 and 10, where the null bound function and the 0 step stand. A null zone with
        // an owner places an entry on that editor page; a zone places it on that zone's page.
        return CollectionsKt.listOf(new SliderSpec[]{
                new SliderSpec(GeometryGroup.Scale, null, 50, 100, null, PartControlsKt::shadeIconScaleRead, PartControlsKt::shadeIconScaleWrite, PartControlsKt::shadeIconScaleTitleRes, PartControlsKt::shadeIconScaleSummaryRes, PartControlsKt::shadeIconScaleEnabled, 0, "%", SettingsPart.Shade, 1040, null),
                new SliderSpec(GeometryGroup.Layout, null, -8, 16, null, PartControlsKt::statusBarHeightOffsetRead, PartControlsKt::statusBarHeightOffsetWrite, PartControlsKt::statusBarHeightTitleRes, PartControlsKt::statusBarHeightSummaryRes, PartControlsKt::statusBarHeightEnabled, 0, "dp", SettingsPart.Appearance, 1040, null),
                new SliderSpec(GeometryGroup.Scale, null, 50, 120, null, PartControlsKt::statusIconScaleRead, PartControlsKt::statusIconScaleWrite, PartControlsKt::statusIconScaleTitleRes, PartControlsKt::statusIconScaleSummaryRes, PartControlsKt::statusIconScaleEnabled, 0, "%", null, 5136, null),
                new SliderSpec(GeometryGroup.Layout, null, -3, 8, null, PartControlsKt::statusLeftIconSpacingRead, PartControlsKt::statusLeftIconSpacingWrite, PartControlsKt::statusLeftIconSpacingTitleRes, PartControlsKt::statusLeftIconSpacingSummaryRes, PartControlsKt::statusLeftIconSpacingEnabled, 0, "dp", null, 5136, null),
                new SliderSpec(GeometryGroup.Layout, null, -3, 8, null, PartControlsKt::statusRightIconSpacingRead, PartControlsKt::statusRightIconSpacingWrite, PartControlsKt::statusRightIconSpacingTitleRes, PartControlsKt::statusRightIconSpacingSummaryRes, PartControlsKt::statusRightIconSpacingEnabled, 0, "dp", null, 5136, null),
                new SliderSpec(GeometryGroup.Text, null, 50, 130, null, PartControlsKt::batteryIconScaleRead, PartControlsKt::batteryIconScaleWrite, PartControlsKt::batteryIconScaleTitleRes, PartControlsKt::batteryIconScaleSummaryRes, PartControlsKt::batteryIconScaleEnabled, 5, "%", SettingsPart.Battery, 16, null),
                new SliderSpec(GeometryGroup.Layout, null, Prefs.MIN_LOW_THRESHOLD, Prefs.MAX_LOW_THRESHOLD, null, PartControlsKt::lowThresholdRead, PartControlsKt::lowThresholdWrite, PartControlsKt::lowThresholdTitleRes, PartControlsKt::lowThresholdSummaryRes, PartControlsKt::lowThresholdEnabled, 0, "%", SettingsPart.Battery, 1040, null),
                new SliderSpec(GeometryGroup.Text, null, 60, 100, null, PartControlsKt::networkSpeedScaleRead, PartControlsKt::networkSpeedScaleWrite, PartControlsKt::networkSpeedScaleTitleRes, PartControlsKt::networkSpeedScaleSummaryRes, PartControlsKt::networkSpeedScaleEnabled, 5, "%", SettingsPart.Readouts, 16, null),
                new SliderSpec(GeometryGroup.Text, IconZones.Part.CLOCK, 16, 44, PartControlsKt::clockSizeMax, PartControlsKt::clockSizeRead, PartControlsKt::clockSizeWrite, PartControlsKt::clockSizeTitleRes, PartControlsKt::clockSizeSummaryRes, PartControlsKt::clockSizeEnabled, 0, null, null, 7168, null),
                new SliderSpec(GeometryGroup.Text, IconZones.Part.CLOCK, 100, 900, null, PartControlsKt::clockWeightRead, PartControlsKt::clockWeightWrite, PartControlsKt::clockWeightTitleRes, PartControlsKt::clockWeightSummaryRes, PartControlsKt::clockWeightEnabled, 100, null, null, 6160, null),
                new SliderSpec(GeometryGroup.Text, IconZones.Part.CLOCK, -50, 50, null, PartControlsKt::clockTopOffsetXRead, PartControlsKt::clockTopOffsetXWrite, PartControlsKt::clockTopOffsetXTitleRes, PartControlsKt::clockTopOffsetXSummaryRes, PartControlsKt::clockTopOffsetXEnabled, 0, "dp", null, 5136, null),
                new SliderSpec(GeometryGroup.Text, IconZones.Part.CLOCK, -50, 50, null, PartControlsKt::clockBottomOffsetXRead, PartControlsKt::clockBottomOffsetXWrite, PartControlsKt::clockBottomOffsetXTitleRes, PartControlsKt::clockBottomOffsetXSummaryRes, PartControlsKt::clockBottomOffsetXEnabled, 0, "dp", null, 5136, null),
                new SliderSpec(GeometryGroup.Text, IconZones.Part.CLOCK, 0, 16, null, PartControlsKt::clockRowGapRead, PartControlsKt::clockRowGapWrite, PartControlsKt::clockRowGapTitleRes, PartControlsKt::clockRowGapSummaryRes, PartControlsKt::clockRowGapEnabled, 0, "dp", null, 5136, null),
                new SliderSpec(GeometryGroup.Text, IconZones.Part.CLOCK, 0, 30, null, PartControlsKt::clockLunarGapRead, PartControlsKt::clockLunarGapWrite, PartControlsKt::clockLunarGapTitleRes, PartControlsKt::clockLunarGapSummaryRes, PartControlsKt::clockLunarEnabled, 0, "dp", null, 5136, null),
                new SliderSpec(GeometryGroup.Scale, null, 60, 130, null, PartControlsKt::glyphScaleRead, PartControlsKt::glyphScaleWrite, PartControlsKt::glyphScaleTitleRes, PartControlsKt::glyphScaleSummaryRes, PartControlsKt::glyphScaleEnabled, 0, "%", SettingsPart.Trio, 1040, null),
                new SliderSpec(GeometryGroup.Scale, null, 60, 150, null, PartControlsKt::perfScaleRead, PartControlsKt::perfScaleWrite, PartControlsKt::perfScaleTitleRes, PartControlsKt::perfScaleSummaryRes, PartControlsKt::perfScaleEnabled, 0, "%", SettingsPart.Readouts, 1040, null),
                new SliderSpec(GeometryGroup.Scale, null, 100, 900, null, PartControlsKt::perfWeightRead, PartControlsKt::perfWeightWrite, PartControlsKt::perfWeightTitleRes, PartControlsKt::perfWeightSummaryRes, PartControlsKt::perfWeightEnabled, 100, null, SettingsPart.Readouts, 2064, null),
                new SliderSpec(GeometryGroup.Text, null, 0, 12, null, PartControlsKt::perfLineGapRead, PartControlsKt::perfLineGapWrite, PartControlsKt::perfLineGapTitleRes, PartControlsKt::perfLineGapSummaryRes, PartControlsKt::perfLineGapEnabled, 0, "dp", SettingsPart.Readouts, 1040, null),
                new SliderSpec(GeometryGroup.Layout, null, 1, 120, null, PartControlsKt::perfRefreshSecRead, PartControlsKt::perfRefreshSecWrite, PartControlsKt::perfRefreshTitleRes, PartControlsKt::perfRefreshSummaryRes, PartControlsKt::perfRefreshEnabled, 1, "s", SettingsPart.Readouts, 16, null),
                new SliderSpec(GeometryGroup.Layout, null, Prefs.MIN_TEMP_THRESHOLD, Prefs.MAX_TEMP_THRESHOLD, null, PartControlsKt::tempThresholdRead, PartControlsKt::tempThresholdWrite, PartControlsKt::tempThresholdTitleRes, PartControlsKt::tempThresholdSummaryRes, PartControlsKt::tempThresholdEnabled, 0, "°C", SettingsPart.Readouts, 1040, null),
                new SliderSpec(GeometryGroup.Stroke, null, 4, 20, null, PartControlsKt::ringStrokeRead, PartControlsKt::ringStrokeWrite, PartControlsKt::strokeTitleRes, PartControlsKt::strokeSummaryRes, PartControlsKt::ringStrokeEnabled, 0, null, SettingsPart.Trio, 3088, null),
                new SliderSpec(GeometryGroup.Scale, IconZones.Part.WIFI, 60, 160, null, PartControlsKt::wifiScaleRead, PartControlsKt::wifiScaleWrite, PartControlsKt::wifiScaleTitleRes, PartControlsKt::wifiScaleSummaryRes, PartControlsKt::wifiScaleEnabled, 0, "%", null, 5136, null),
                new SliderSpec(GeometryGroup.Stroke, IconZones.Part.WIFI, 3, 16, null, PartControlsKt::arcStrokeRead, PartControlsKt::arcStrokeWrite, PartControlsKt::arcStrokeTitleRes, PartControlsKt::wifiArcStrokeSummaryRes, PartControlsKt::arcStrokeEnabled, 0, null, null, 7184, null),
                new SliderSpec(GeometryGroup.Text, IconZones.Part.VALUE, 16, 44, PartControlsKt::valueSizeMax, PartControlsKt::valueSizeRead, PartControlsKt::valueSizeWrite, PartControlsKt::valueSizeTitleRes, PartControlsKt::valueSizeSummaryRes, PartControlsKt::valueSizeEnabled, 0, null, null, 7168, null),
                new SliderSpec(GeometryGroup.Text, IconZones.Part.VALUE, 100, 900, null, PartControlsKt::valueWeightRead, PartControlsKt::valueWeightWrite, PartControlsKt::valueWeightTitleRes, PartControlsKt::valueWeightSummaryRes, PartControlsKt::valueEnabled, 100, null, null, 6160, null),
                new SliderSpec(GeometryGroup.Type, IconZones.Part.BOLT, 60, 160, null, PartControlsKt::boltScaleRead, PartControlsKt::boltScaleWrite, PartControlsKt::boltScaleTitleRes, PartControlsKt::boltScaleSummaryRes, PartControlsKt::boltWantedEnabled, 0, "%", null, 5136, null),
                new SliderSpec(GeometryGroup.Type, IconZones.Part.BOLT, 50, 200, null, PartControlsKt::boltSpeedRead, PartControlsKt::boltSpeedWrite, PartControlsKt::boltSpeedTitleRes, PartControlsKt::boltSpeedSummaryRes, PartControlsKt::boltAnimatesEnabled, 10, "%", null, 4112, null),
                new SliderSpec(GeometryGroup.Type, IconZones.Part.MOBILE, 50, 160, null, PartControlsKt::dotScaleRead, PartControlsKt::dotScaleWrite, PartControlsKt::dotScaleTitleRes, PartControlsKt::dotScaleSummaryRes, PartControlsKt::dotScaleEnabled, 0, "%", null, 5136, null),
                new SliderSpec(GeometryGroup.Type, IconZones.Part.TYPE, 16, 44, PartControlsKt::typeSizeMax, PartControlsKt::typeSizeRead, PartControlsKt::typeSizeWrite, PartControlsKt::typeSizeTitleRes, PartControlsKt::typeSizeSummaryRes, PartControlsKt::typeInRingEnabled, 0, null, null, 7168, null),
                new SliderSpec(GeometryGroup.Type, IconZones.Part.TYPE, 8, 26, null, PartControlsKt::outTypeSizeRead, PartControlsKt::outTypeSizeWrite, PartControlsKt::outTypeSizeTitleRes, PartControlsKt::outTypeSizeSummaryRes, PartControlsKt::typeOutsideGlyphEnabled, 0, "dp", null, 5136, null),
                new SliderSpec(GeometryGroup.Type, IconZones.Part.TYPE, 50, 100, null, PartControlsKt::typeSuffixScaleRead, PartControlsKt::typeSuffixScaleWrite, PartControlsKt::typeSuffixScaleTitleRes, PartControlsKt::typeSuffixScaleSummaryRes, PartControlsKt::typeSuffixScaleEnabled, 0, null, null, 7184, null),
                new SliderSpec(GeometryGroup.Type, IconZones.Part.TYPE, 100, 900, null, PartControlsKt::typeWeightRead, PartControlsKt::typeWeightWrite, PartControlsKt::typeWeightTitleRes, PartControlsKt::typeWeightSummaryRes, PartControlsKt::typeWeightEnabled, 100, null, null, 6160, null),
                new SliderSpec(GeometryGroup.OutSignal, IconZones.Part.MOBILE, 6, 20, null, PartControlsKt::outSignalSizeRead, PartControlsKt::outSignalSizeWrite, PartControlsKt::outSignalSizeTitleRes, PartControlsKt::outSignalSizeSummaryRes, PartControlsKt::outSignalSizeEnabled, 0, "dp", null, 5136, null),
                new SliderSpec(GeometryGroup.OutSignal, IconZones.Part.MOBILE, 40, 180, null, PartControlsKt::outDotSizeRead, PartControlsKt::outDotSizeWrite, PartControlsKt::outDotSizeTitleRes, PartControlsKt::outDotSizeSummaryRes, PartControlsKt::outDotSizeEnabled, 0, "%", null, 5136, null),
                new SliderSpec(GeometryGroup.OutSignal, IconZones.Part.MOBILE, 40, 200, null, PartControlsKt::outBarWidthRead, PartControlsKt::outBarWidthWrite, PartControlsKt::outBarWidthTitleRes, PartControlsKt::outBarWidthSummaryRes, PartControlsKt::outBarWidthEnabled, 0, "%", null, 5136, null),
                new SliderSpec(GeometryGroup.OutSignal, IconZones.Part.MOBILE, 60, 200, null, PartControlsKt::outBarPitchRead, PartControlsKt::outBarPitchWrite, PartControlsKt::outBarPitchTitleRes, PartControlsKt::outBarPitchSummaryRes, PartControlsKt::outBarPitchEnabled, 0, "%", null, 5136, null),
                new SliderSpec(GeometryGroup.OutSignal, null, 0, 16, null, PartControlsKt::outSignalMarginRead, PartControlsKt::outSignalMarginWrite, PartControlsKt::outSignalMarginTitleRes, PartControlsKt::outSignalMarginSummaryRes, PartControlsKt::outSignalMarginEnabled, 0, "dp", SettingsPart.Readouts, 1040, null),
                new SliderSpec(GeometryGroup.Layout, null, 0, 100, null, PartControlsKt::capGapRead, PartControlsKt::capGapWrite, PartControlsKt::capGapTitleRes, PartControlsKt::capGapSummaryRes, PartControlsKt::capGapEnabled, 0, "%", SettingsPart.Trio, 1040, null),
                new SliderSpec(GeometryGroup.Layout, null, -30, 60, null, PartControlsKt::capsuleLengthRead, PartControlsKt::capsuleLengthWrite, PartControlsKt::capsuleLengthTitleRes, PartControlsKt::capsuleLengthSummaryRes, PartControlsKt::capsuleLengthEnabled, 0, null, SettingsPart.Trio, 3088, null),
                new SliderSpec(GeometryGroup.Layout, null, -24, 24, null, PartControlsKt::capsuleLeftDxRead, PartControlsKt::capsuleLeftDxWrite, PartControlsKt::capsuleNudgeLeftDxTitleRes, PartControlsKt::capsuleLeftDxSummaryRes, PartControlsKt::capsuleLeftDxEnabled, 0, null, SettingsPart.Trio, 3088, null),
                new SliderSpec(GeometryGroup.Layout, null, -20, 20, null, PartControlsKt::capsuleLeftDyRead, PartControlsKt::capsuleLeftDyWrite, PartControlsKt::capsuleNudgeLeftDyTitleRes, PartControlsKt::capsuleLeftDySummaryRes, PartControlsKt::capsuleLeftDyEnabled, 0, null, SettingsPart.Trio, 3088, null),
                new SliderSpec(GeometryGroup.Layout, null, -24, 24, null, PartControlsKt::capsuleRightDxRead, PartControlsKt::capsuleRightDxWrite, PartControlsKt::capsuleNudgeRightDxTitleRes, PartControlsKt::capsuleNudgeRightDxSummaryRes, PartControlsKt::capsuleRightDxEnabled, 0, null, SettingsPart.Trio, 3088, null),
                new SliderSpec(GeometryGroup.Layout, null, -20, 20, null, PartControlsKt::capsuleRightDyRead, PartControlsKt::capsuleRightDyWrite, PartControlsKt::capsuleNudgeRightDyTitleRes, PartControlsKt::capsuleRightDySummaryRes, PartControlsKt::capsuleRightDyEnabled, 0, null, SettingsPart.Trio, 3088, null),
                new SliderSpec(GeometryGroup.Layout, null, -10, 20, null, PartControlsKt::ringSpacingXRead, PartControlsKt::ringSpacingXWrite, PartControlsKt::ringSpacingXTitleRes, PartControlsKt::ringSpacingXSummaryRes, PartControlsKt::ringSpacingXEnabled, 0, "px", SettingsPart.Trio, 1040, null),
                new SliderSpec(GeometryGroup.Layout, null, -10, 20, null, PartControlsKt::ringSpacingYRead, PartControlsKt::ringSpacingYWrite, PartControlsKt::ringSpacingYTitleRes, PartControlsKt::ringSpacingYSummaryRes, PartControlsKt::ringSpacingYEnabled, 0, "px", SettingsPart.Trio, 1040, null),
                new SliderSpec(GeometryGroup.Track, null, 0, 255, null, PartControlsKt::trackAlphaRead, PartControlsKt::trackAlphaWrite, PartControlsKt::trackAlphaTitleRes, PartControlsKt::trackAlphaSummaryRes, PartControlsKt::trackAlphaEnabled, 0, null, SettingsPart.Trio, 3088, null)});
    }

    /**
     * Returns, in table order, the specs whose zone is exactly part. Specs with no zone never
     * match a non-null part, and a null part returns only the zone-less specs. Example: CLOCK
     * yields size, weight, top offset, bottom offset, row gap and lunar gap, six entries.
     */
    public static final List<SliderSpec> slidersForPart(final IconZones.Part part) {
        // The table is rebuilt on every call, and the result is a new ArrayList the caller may
        // change freely.
        final List<SliderSpec> sliders = geometrySliders();
        ArrayList<SliderSpec> result = new ArrayList<>();
        final Iterator<SliderSpec> it = sliders.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            final SliderSpec spec = it.next();
            boolean matches = false;
            // A reference comparison is enough because the zones are enum constants.
            if (spec.getPart() == part) {
                matches = true;
            }
            if (matches) {
                result.add(spec);
            }
        }
        return result;
    }

    /**
     * Picks the sliders for one editor page. The five pages listed first collect the zone-less
     * specs they own, and Battery also pulls in the VALUE and BOLT zone entries. Every other page
     * maps to a zone and shows that zone's sliders. part must not be null, because a switch on a
     * null enum throws NullPointerException.
     */
    public static final List<SliderSpec> slidersForEditor(final SettingsPart part) {
        switch (part) {
            case Appearance:
            case Trio:
            case Battery:
            case Readouts:
            case Shade: {
                final List<SliderSpec> sliders = geometrySliders();
                final ArrayList<SliderSpec> result = new ArrayList<>();
                final Iterator<SliderSpec> it = sliders.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    final SliderSpec spec = it.next();
                    // Worked case for Battery: battery icon scale by owner, then value size, value
                    // weight, bolt scale and bolt speed by zone, five entries in table order.
                    // Readouts gets network speed scale, the four perf entries and the out-signal
                    // margin. Specs with neither a zone nor an owner, such as the status icon
                    // scale and both spacing entries, match no page here.
                    if ((spec.getPart() == null && spec.getEditorOwner() == part) || (part == SettingsPart.Battery && (spec.getPart() == IconZones.Part.VALUE || spec.getPart() == IconZones.Part.BOLT))) {
                        result.add(spec);
                    }
                }
                return result;
            }
            default: {
                // Pages outside the five reach a zone through getPart. A page without a zone gets
                // the shared empty list rather than null.
                final IconZones.Part zone = part.getPart();
                final List<SliderSpec> list = zone == null ? null : slidersForPart(zone);
                return list == null ? CollectionsKt.emptyList() : list;
            }
        }
    }

    /**
     * Lists the colour roles offered for a zone: two for VALUE, one for BOLT and for TEMP, five for
     * CLOCK, and the shared empty list for any other zone. A null part throws NullPointerException at the
     * switch.
     */
    public static final List<RoleColor> roleColorsForPart(final IconZones.Part part) {
        switch (part) {
            case VALUE:
                return CollectionsKt.listOf(new RoleColor[]{RoleColor.Low, RoleColor.Critical});
            case BOLT:
                return CollectionsKt.listOf(RoleColor.Charging);
            case TEMP:
                return CollectionsKt.listOf(RoleColor.HighTemp);
            case CLOCK:
                return CollectionsKt.listOf(new RoleColor[]{RoleColor.ClockTime, RoleColor.ClockWeekday, RoleColor.ClockDate, RoleColor.ClockLunar, RoleColor.ClockWeather});
            default:
                return CollectionsKt.emptyList();
        }
    }

    /**
     * The table stores each reader and writer pair as a method reference. Each reader returns the
     * raw stored int, and each writer returns UnitValue.INSTANCE so it fits the function type the
     * spec expects.
     */
    private static final int shadeIconScaleRead(final ModuleSettings settings) {
        return settings.getShadeIconScale();
    }

    /**
     * Writers act on the SettingsStore handed over through ve, never on the ModuleSettings
     * snapshot. An edit therefore reaches the row only through the next s it is given.
     */
    private static final Unit shadeIconScaleWrite(final SettingsStore store, final int value) {
        store.setShadeIconScale(value);
        return Unit.INSTANCE;
    }

    /**
     * Title and summary functions receive the appearance even when they ignore it, because the
     * spec calls each of them with the current appearance.
     */
    private static final int shadeIconScaleTitleRes(final StatusAppearance appearance) {
        return R.string.shade_icon_scale_title;
    }

    private static final int shadeIconScaleSummaryRes(final StatusAppearance appearance) {
        return R.string.shade_icon_scale_summary;
    }

    /**
     * Always enabled; the shade scale, 50 to 100 percent, does not depend on the appearance.
     */
    private static final boolean shadeIconScaleEnabled(final StatusAppearance appearance) {
        return true;
    }

    /**
     * The height offset runs from −8 to 16 dp, and negative values are stored and shown as they
     * are.
     */
    private static final int statusBarHeightOffsetRead(final ModuleSettings settings) {
        return settings.getStatusBarHeightOffset();
    }

    private static final Unit statusBarHeightOffsetWrite(final SettingsStore store, final int value) {
        store.setStatusBarHeightOffset(value);
        return Unit.INSTANCE;
    }

    private static final int statusBarHeightTitleRes(final StatusAppearance appearance) {
        return R.string.status_bar_height_title;
    }

    private static final int statusBarHeightSummaryRes(final StatusAppearance appearance) {
        return R.string.status_bar_height_summary;
    }

    private static final boolean statusBarHeightEnabled(final StatusAppearance appearance) {
        return true;
    }

    /**
     * Read through a getter like the shade scale; the entry allows 50 to 120 percent and has no
     * zone or owner in the table.
     */
    private static final int statusIconScaleRead(final ModuleSettings settings) {
        return settings.getStatusIconScale();
    }

    private static final Unit statusIconScaleWrite(final SettingsStore store, final int value) {
        store.setStatusIconScale(value);
        return Unit.INSTANCE;
    }

    private static final int statusIconScaleTitleRes(final StatusAppearance appearance) {
        return R.string.status_icon_scale_title;
    }

    private static final int statusIconScaleSummaryRes(final StatusAppearance appearance) {
        return R.string.status_icon_scale_summary;
    }

    private static final boolean statusIconScaleEnabled(final StatusAppearance appearance) {
        return true;
    }

    /**
     * Left and right spacing are separate fields with the same −3 to 8 dp range; each pair reads
     * and writes only its own side.
     */
    private static final int statusLeftIconSpacingRead(final ModuleSettings settings) {
        return settings.getStatusLeftIconSpacing();
    }

    private static final Unit statusLeftIconSpacingWrite(final SettingsStore store, final int value) {
        store.setStatusLeftIconSpacing(value);
        return Unit.INSTANCE;
    }

    private static final int statusLeftIconSpacingTitleRes(final StatusAppearance appearance) {
        return R.string.status_left_icon_spacing_title;
    }

    private static final int statusLeftIconSpacingSummaryRes(final StatusAppearance appearance) {
        return R.string.status_left_icon_spacing_summary;
    }

    private static final boolean statusLeftIconSpacingEnabled(final StatusAppearance appearance) {
        return true;
    }

    /**
     * The right side mirrors the left pair above, using its own getter, setter and strings.
     */
    private static final int statusRightIconSpacingRead(final ModuleSettings settings) {
        return settings.getStatusRightIconSpacing();
    }

    private static final Unit statusRightIconSpacingWrite(final SettingsStore store, final int value) {
        store.setStatusRightIconSpacing(value);
        return Unit.INSTANCE;
    }

    private static final int statusRightIconSpacingTitleRes(final StatusAppearance appearance) {
        return R.string.status_right_icon_spacing_title;
    }

    private static final int statusRightIconSpacingSummaryRes(final StatusAppearance appearance) {
        return R.string.status_right_icon_spacing_summary;
    }

    private static final boolean statusRightIconSpacingEnabled(final StatusAppearance appearance) {
        return true;
    }

    /**
     * The battery entry passes a step of 5, so 50 to 130 percent gives 17 stops: (130 − 50) / 5 +
     * 1.
     */
    private static final int batteryIconScaleRead(final ModuleSettings settings) {
        return settings.getBatteryIconScale();
    }

    private static final Unit batteryIconScaleWrite(final SettingsStore store, final int value) {
        store.setBatteryIconScale(value);
        return Unit.INSTANCE;
    }

    private static final int batteryIconScaleTitleRes(final StatusAppearance appearance) {
        return R.string.battery_icon_scale_title;
    }

    private static final int batteryIconScaleSummaryRes(final StatusAppearance appearance) {
        return R.string.battery_icon_scale_summary;
    }

    private static final boolean batteryIconScaleEnabled(final StatusAppearance appearance) {
        return true;
    }

    /**
     * The network speed entry also steps by 5, so 60 to 100 percent gives 9 stops.
     */
    private static final int networkSpeedScaleRead(final ModuleSettings settings) {
        return settings.getNetworkSpeedScale();
    }

    private static final Unit networkSpeedScaleWrite(final SettingsStore store, final int value) {
        store.setNetworkSpeedScale(value);
        return Unit.INSTANCE;
    }

    private static final int networkSpeedScaleTitleRes(final StatusAppearance appearance) {
        return R.string.network_speed_scale_title;
    }

    private static final int networkSpeedScaleSummaryRes(final StatusAppearance appearance) {
        return R.string.network_speed_scale_summary;
    }

    private static final boolean networkSpeedScaleEnabled(final StatusAppearance appearance) {
        return true;
    }

    /**
     * Upper bound for the clock size slider: 50 when the appearance is a capsule, otherwise 44,
     * the same as the table's fixed upper bound. SliderRow clamps the shown value to this, so a
     * stored 48 appears as 44 once capsule is false.
     */
    private static final int clockSizeMax(final StatusAppearance appearance) {
        if (appearance.capsule) {
            return 50;
        }
        return 44;
    }

    /**
     * Read straight from the field; the table gives 16 as the lower bound, and the upper bound
     * comes from clockSizeMax.
     */
    private static final int clockSizeRead(final ModuleSettings settings) {
        return settings.clockSize;
    }

    private static final Unit clockSizeWrite(final SettingsStore store, final int value) {
        store.setClockSize(value);
        return Unit.INSTANCE;
    }

    private static final int clockSizeTitleRes(final StatusAppearance appearance) {
        return R.string.clock_size_title;
    }

    private static final int clockSizeSummaryRes(final StatusAppearance appearance) {
        return R.string.clock_size_summary;
    }

    private static final boolean clockSizeEnabled(final StatusAppearance appearance) {
        return true;
    }

    /**
     * The weight is stored as the number itself, 100 to 900 in steps of 100, not as an index into
     * a list of weights.
     */
    private static final int clockWeightRead(final ModuleSettings settings) {
        return settings.clockWeight;
    }

    private static final Unit clockWeightWrite(final SettingsStore store, final int value) {
        store.setClockWeight(value);
        return Unit.INSTANCE;
    }

    private static final int clockWeightTitleRes(final StatusAppearance appearance) {
        return R.string.clock_weight_title;
    }

    private static final int clockWeightSummaryRes(final StatusAppearance appearance) {
        return R.string.clock_weight_summary;
    }

    private static final boolean clockWeightEnabled(final StatusAppearance appearance) {
        return true;
    }

    /**
     * The top and bottom rows each have their own horizontal offset of −50 to 50 dp, read and
     * written independently.
     */
    private static final int clockTopOffsetXRead(final ModuleSettings settings) {
        return settings.clockTopOffsetX;
    }

    private static final Unit clockTopOffsetXWrite(final SettingsStore store, final int value) {
        store.setClockTopOffsetX(value);
        return Unit.INSTANCE;
    }

    private static final int clockTopOffsetXTitleRes(final StatusAppearance appearance) {
        return R.string.clock_top_offset_x_title;
    }

    private static final int clockTopOffsetXSummaryRes(final StatusAppearance appearance) {
        return R.string.clock_top_offset_x_summary;
    }

    private static final boolean clockTopOffsetXEnabled(final StatusAppearance appearance) {
        return true;
    }

    private static final int clockBottomOffsetXRead(final ModuleSettings settings) {
        return settings.clockBottomOffsetX;
    }

    private static final Unit clockBottomOffsetXWrite(final SettingsStore store, final int value) {
        store.setClockBottomOffsetX(value);
        return Unit.INSTANCE;
    }

    private static final int clockBottomOffsetXTitleRes(final StatusAppearance appearance) {
        return R.string.clock_bottom_offset_x_title;
    }

    private static final int clockBottomOffsetXSummaryRes(final StatusAppearance appearance) {
        return R.string.clock_bottom_offset_x_summary;
    }

    private static final boolean clockBottomOffsetXEnabled(final StatusAppearance appearance) {
        return true;
    }

    /**
     * The row gap runs 0 to 16 dp, always enabled, like the other clock sliders apart from the
     * lunar gap.
     */
    private static final int clockRowGapRead(final ModuleSettings settings) {
        return settings.clockRowGap;
    }

    private static final Unit clockRowGapWrite(final SettingsStore store, final int value) {
        store.setClockRowGap(value);
        return Unit.INSTANCE;
    }

    private static final int clockRowGapTitleRes(final StatusAppearance appearance) {
        return R.string.clock_row_gap_title;
    }

    private static final int clockRowGapSummaryRes(final StatusAppearance appearance) {
        return R.string.clock_row_gap_summary;
    }

    private static final boolean clockRowGapEnabled(final StatusAppearance appearance) {
        return true;
    }

    private static final int clockLunarGapRead(final ModuleSettings settings) {
        return settings.clockLunarGap;
    }

    private static final Unit clockLunarGapWrite(final SettingsStore store, final int value) {
        store.setClockLunarGap(value);
        return Unit.INSTANCE;
    }

    private static final int clockLunarGapTitleRes(final StatusAppearance appearance) {
        return R.string.clock_lunar_gap_title;
    }

    private static final int clockLunarGapSummaryRes(final StatusAppearance appearance) {
        return R.string.clock_lunar_gap_summary;
    }

    /**
     * Enabled only when the appearance reports clockLunar. The lunar gap is the one clock slider
     * whose enablement depends on the appearance.
     */
    private static final boolean clockLunarEnabled(final StatusAppearance appearance) {
        return appearance.clockLunar;
    }

    private static final int glyphScaleRead(final ModuleSettings settings) {
        return settings.glyphScale;
    }

    private static final Unit glyphScaleWrite(final SettingsStore store, final int value) {
        store.setGlyphScale(value);
        return Unit.INSTANCE;
    }

    private static final int glyphScaleTitleRes(final StatusAppearance appearance) {
        return R.string.glyph_scale_title;
    }

    private static final int glyphScaleSummaryRes(final StatusAppearance appearance) {
        return R.string.glyph_scale_summary;
    }

    /**
     * The glyph scale, 60 to 130 percent and owned by the Trio page, is always enabled.
     */
    private static final boolean glyphScaleEnabled(final StatusAppearance appearance) {
        return true;
    }

    private static final int perfScaleRead(final ModuleSettings settings) {
        return settings.perfScale;
    }

    private static final Unit perfScaleWrite(final SettingsStore store, final int value) {
        store.setPerfScale(value);
        return Unit.INSTANCE;
    }

    private static final int perfScaleTitleRes(final StatusAppearance appearance) {
        return R.string.perf_scale_title;
    }

    private static final int perfScaleSummaryRes(final StatusAppearance appearance) {
        return R.string.perf_scale_summary;
    }

    /**
     * Scale, weight and line gap share perfPairShown as their enable rule. The refresh interval
     * further down stays enabled regardless.
     */
    private static final boolean perfScaleEnabled(final StatusAppearance appearance) {
        return appearance.perfPairShown();
    }

    private static final int perfWeightRead(final ModuleSettings settings) {
        return settings.perfWeight;
    }

    private static final Unit perfWeightWrite(final SettingsStore store, final int value) {
        store.setPerfWeight(value);
        return Unit.INSTANCE;
    }

    private static final int perfWeightTitleRes(final StatusAppearance appearance) {
        return R.string.perf_weight_title;
    }

    private static final int perfWeightSummaryRes(final StatusAppearance appearance) {
        return R.string.perf_weight_summary;
    }

    /**
     * The perf weight uses the 100 to 900 range in steps of 100, like the clock, value and type
     * weights.
     */
    private static final boolean perfWeightEnabled(final StatusAppearance appearance) {
        return appearance.perfPairShown();
    }

    private static final int perfLineGapRead(final ModuleSettings settings) {
        return settings.perfLineGap;
    }

    private static final Unit perfLineGapWrite(final SettingsStore store, final int value) {
        store.setPerfLineGap(value);
        return Unit.INSTANCE;
    }

    private static final int perfLineGapTitleRes(final StatusAppearance appearance) {
        return R.string.perf_line_gap_title;
    }

    private static final int perfLineGapSummaryRes(final StatusAppearance appearance) {
        return R.string.perf_line_gap_summary;
    }

    private static final boolean perfLineGapEnabled(final StatusAppearance appearance) {
        return appearance.perfPairShown();
    }

    /**
     * Refresh interval in seconds, from 1 to 120 with step 1; the lower bound of 1 keeps zero out
     * of the slider's range.
     */
    private static final int perfRefreshSecRead(final ModuleSettings settings) {
        return settings.perfRefreshSec;
    }

    private static final Unit perfRefreshSecWrite(final SettingsStore store, final int value) {
        store.setPerfRefreshSec(value);
        return Unit.INSTANCE;
    }

    private static final int perfRefreshTitleRes(final StatusAppearance appearance) {
        return R.string.perf_refresh_title;
    }

    private static final int perfRefreshSummaryRes(final StatusAppearance appearance) {
        return R.string.perf_refresh_summary;
    }

    private static final boolean perfRefreshEnabled(final StatusAppearance appearance) {
        return true;
    }

    private static final int lowThresholdRead(final ModuleSettings settings) {
        return settings.lowThreshold;
    }

    private static final Unit lowThresholdWrite(final SettingsStore store, final int value) {
        store.setLowThreshold(value);
        return Unit.INSTANCE;
    }

    private static final int lowThresholdTitleRes(final StatusAppearance appearance) {
        return R.string.low_threshold_title;
    }

    private static final int lowThresholdSummaryRes(final StatusAppearance appearance) {
        return R.string.low_threshold_summary;
    }

    private static final boolean lowThresholdEnabled(final StatusAppearance appearance) {
        return true;
    }

    private static final int tempThresholdRead(final ModuleSettings settings) {
        return settings.tempThreshold;
    }

    private static final Unit tempThresholdWrite(final SettingsStore store, final int value) {
        store.setTempThreshold(value);
        return Unit.INSTANCE;
    }

    private static final int tempThresholdTitleRes(final StatusAppearance appearance) {
        return R.string.temp_threshold_title;
    }

    private static final int tempThresholdSummaryRes(final StatusAppearance appearance) {
        return R.string.temp_threshold_summary;
    }

    /**
     * The temperature counts as high only for the temperature colours, so the slider shows while
     * they are on.
     */
    private static final boolean tempThresholdEnabled(final StatusAppearance appearance) {
        return appearance.roleColorsTemp;
    }

    private static final int ringStrokeRead(final ModuleSettings settings) {
        return settings.ringStroke;
    }

    private static final Unit ringStrokeWrite(final SettingsStore store, final int value) {
        store.setRingStroke(value);
        return Unit.INSTANCE;
    }

    /**
     * Title and summary switch to their rect variants when appearance.rect is set, so the single
     * ringStroke value is labelled per shape while its reader and writer stay the same.
     */
    private static final int strokeTitleRes(final StatusAppearance appearance) {
        if (appearance.rect) {
            return R.string.stroke_title_rect;
        }
        return R.string.stroke_title;
    }

    private static final int strokeSummaryRes(final StatusAppearance appearance) {
        if (appearance.rect) {
            return R.string.stroke_summary_rect;
        }
        return R.string.stroke_summary;
    }

    private static final boolean ringStrokeEnabled(final StatusAppearance appearance) {
        return true;
    }

    /**
     * The Wi-Fi scale lives in the WIFI zone, 60 to 160 percent, and is always enabled.
     */
    private static final int wifiScaleRead(final ModuleSettings settings) {
        return settings.wifiScale;
    }

    private static final Unit wifiScaleWrite(final SettingsStore store, final int value) {
        store.setWifiScale(value);
        return Unit.INSTANCE;
    }

    private static final int wifiScaleTitleRes(final StatusAppearance appearance) {
        return R.string.wifi_scale_title;
    }

    private static final int wifiScaleSummaryRes(final StatusAppearance appearance) {
        return R.string.wifi_scale_summary;
    }

    private static final boolean wifiScaleEnabled(final StatusAppearance appearance) {
        return true;
    }

    /**
     * The arc stroke, 3 to 16 and unitless, pairs this generic title with a Wi-Fi specific
     * summary.
     */
    private static final int arcStrokeRead(final ModuleSettings settings) {
        return settings.arcStroke;
    }

    private static final Unit arcStrokeWrite(final SettingsStore store, final int value) {
        store.setArcStroke(value);
        return Unit.INSTANCE;
    }

    private static final int arcStrokeTitleRes(final StatusAppearance appearance) {
        return R.string.arc_stroke_title;
    }

    private static final int wifiArcStrokeSummaryRes(final StatusAppearance appearance) {
        return R.string.wifi_arc_stroke_summary;
    }

    private static final boolean arcStrokeEnabled(final StatusAppearance appearance) {
        return true;
    }

    /**
     * Ring is checked before capsule: ring gives 56, otherwise capsule gives 50, otherwise 44. An
     * appearance with both ring and capsule set gets 56.
     */
    private static final int valueSizeMax(final StatusAppearance appearance) {
        if (appearance.ring) {
            return 56;
        }
        if (appearance.capsule) {
            return 50;
        }
        return 44;
    }

    private static final int valueSizeRead(final ModuleSettings settings) {
        return settings.valueSize;
    }

    private static final Unit valueSizeWrite(final SettingsStore store, final int value) {
        store.setValueSize(value);
        return Unit.INSTANCE;
    }

    private static final int valueSizeTitleRes(final StatusAppearance appearance) {
        return R.string.value_size_title;
    }

    private static final int valueSizeSummaryRes(final StatusAppearance appearance) {
        return R.string.value_size_summary;
    }

    private static final boolean valueSizeEnabled(final StatusAppearance appearance) {
        return true;
    }

    private static final int valueWeightRead(final ModuleSettings settings) {
        return settings.valueWeight;
    }

    private static final Unit valueWeightWrite(final SettingsStore store, final int value) {
        store.setValueWeight(value);
        return Unit.INSTANCE;
    }

    private static final int valueWeightTitleRes(final StatusAppearance appearance) {
        return R.string.value_weight_title;
    }

    private static final int valueWeightSummaryRes(final StatusAppearance appearance) {
        return R.string.value_weight_summary;
    }

    /**
     * Value weight follows appearance.value, while value size stays enabled for every appearance.
     */
    private static final boolean valueEnabled(final StatusAppearance appearance) {
        return appearance.value;
    }

    private static final int boltScaleRead(final ModuleSettings settings) {
        return settings.boltScale;
    }

    private static final Unit boltScaleWrite(final SettingsStore store, final int value) {
        store.setBoltScale(value);
        return Unit.INSTANCE;
    }

    private static final int boltScaleTitleRes(final StatusAppearance appearance) {
        return R.string.bolt_scale_title;
    }

    private static final int boltScaleSummaryRes(final StatusAppearance appearance) {
        return R.string.bolt_scale_summary;
    }

    /**
     * Bolt scale is enabled by boltWanted, while bolt speed needs boltAnimates, so the speed can
     * be disabled while the scale stays editable.
     */
    private static final boolean boltWantedEnabled(final StatusAppearance appearance) {
        return appearance.boltWanted;
    }

    private static final int boltSpeedRead(final ModuleSettings settings) {
        return settings.boltSpeed;
    }

    private static final Unit boltSpeedWrite(final SettingsStore store, final int value) {
        store.setBoltSpeed(value);
        return Unit.INSTANCE;
    }

    private static final int boltSpeedTitleRes(final StatusAppearance appearance) {
        return R.string.bolt_speed_title;
    }

    private static final int boltSpeedSummaryRes(final StatusAppearance appearance) {
        return R.string.bolt_speed_summary;
    }

    /**
     * The speed runs 50 to 200 percent in steps of 10, which gives 16 stops.
     */
    private static final boolean boltAnimatesEnabled(final StatusAppearance appearance) {
        return appearance.boltAnimates();
    }

    private static final int dotScaleRead(final ModuleSettings settings) {
        return settings.dotScale;
    }

    private static final Unit dotScaleWrite(final SettingsStore store, final int value) {
        store.setDotScale(value);
        return Unit.INSTANCE;
    }

    private static final int dotScaleTitleRes(final StatusAppearance appearance) {
        return R.string.dot_scale_title;
    }

    private static final int dotScaleSummaryRes(final StatusAppearance appearance) {
        return R.string.dot_scale_summary;
    }

    /**
     * Dot scale sits in the MOBILE zone but is enabled only for ring appearances.
     */
    private static final boolean dotScaleEnabled(final StatusAppearance appearance) {
        return appearance.ring;
    }

    /**
     * Same rule as clockSizeMax: 50 for a capsule, otherwise 44.
     */
    private static final int typeSizeMax(final StatusAppearance appearance) {
        if (appearance.capsule) {
            return 50;
        }
        return 44;
    }

    private static final int typeSizeRead(final ModuleSettings settings) {
        return settings.typeSize;
    }

    private static final Unit typeSizeWrite(final SettingsStore store, final int value) {
        store.setTypeSize(value);
        return Unit.INSTANCE;
    }

    private static final int typeSizeTitleRes(final StatusAppearance appearance) {
        return R.string.type_size_title;
    }

    private static final int typeSizeSummaryRes(final StatusAppearance appearance) {
        return R.string.type_size_summary;
    }

    /**
     * The type size depends on typeInRing and the outside type size on typeOutsideGlyph. They are
     * separate fields, ranging 16 to this bound and 8 to 26 dp.
     */
    private static final boolean typeInRingEnabled(final StatusAppearance appearance) {
        return appearance.typeInRing;
    }

    private static final int outTypeSizeRead(final ModuleSettings settings) {
        return settings.outTypeSize;
    }

    private static final Unit outTypeSizeWrite(final SettingsStore store, final int value) {
        store.setOutTypeSize(value);
        return Unit.INSTANCE;
    }

    private static final int outTypeSizeTitleRes(final StatusAppearance appearance) {
        return R.string.out_type_size_title;
    }

    private static final int outTypeSizeSummaryRes(final StatusAppearance appearance) {
        return R.string.out_type_size_summary;
    }

    private static final boolean typeOutsideGlyphEnabled(final StatusAppearance appearance) {
        return appearance.typeOutsideGlyph();
    }

    private static final int typeSuffixScaleRead(final ModuleSettings settings) {
        return settings.typeSuffixScale;
    }

    private static final Unit typeSuffixScaleWrite(final SettingsStore store, final int value) {
        store.setTypeSuffixScale(value);
        return Unit.INSTANCE;
    }

    private static final int typeSuffixScaleTitleRes(final StatusAppearance appearance) {
        return R.string.type_suffix_scale_title;
    }

    private static final int typeSuffixScaleSummaryRes(final StatusAppearance appearance) {
        return R.string.type_suffix_scale_summary;
    }

    /**
     * Suffix scale and type weight both follow typeAnywhere.
     */
    private static final boolean typeSuffixScaleEnabled(final StatusAppearance appearance) {
        return appearance.typeAnywhere();
    }

    private static final int typeWeightRead(final ModuleSettings settings) {
        return settings.typeWeight;
    }

    private static final Unit typeWeightWrite(final SettingsStore store, final int value) {
        store.setTypeWeight(value);
        return Unit.INSTANCE;
    }

    private static final int typeWeightTitleRes(final StatusAppearance appearance) {
        return R.string.type_weight_title;
    }

    private static final int typeWeightSummaryRes(final StatusAppearance appearance) {
        return R.string.type_weight_summary;
    }

    private static final boolean typeWeightEnabled(final StatusAppearance appearance) {
        return appearance.typeAnywhere();
    }

    private static final int outSignalSizeRead(final ModuleSettings settings) {
        return settings.outSignalSize;
    }

    private static final Unit outSignalSizeWrite(final SettingsStore store, final int value) {
        store.setOutSignalSize(value);
        return Unit.INSTANCE;
    }

    private static final int outSignalSizeTitleRes(final StatusAppearance appearance) {
        return R.string.out_signal_size_title;
    }

    private static final int outSignalSizeSummaryRes(final StatusAppearance appearance) {
        return R.string.out_signal_size_summary;
    }

    /**
     * Signal size and dot size need stackedOut, while bar width and bar pitch below need
     * foldsMobile.
     */
    private static final boolean outSignalSizeEnabled(final StatusAppearance appearance) {
        return appearance.stackedOut();
    }

    private static final int outDotSizeRead(final ModuleSettings settings) {
        return settings.getOutDotSize();
    }

    private static final Unit outDotSizeWrite(final SettingsStore store, final int value) {
        store.setOutDotSize(value);
        return Unit.INSTANCE;
    }

    private static final int outDotSizeTitleRes(final StatusAppearance appearance) {
        return R.string.out_dot_size_title;
    }

    private static final int outDotSizeSummaryRes(final StatusAppearance appearance) {
        return R.string.out_dot_size_summary;
    }

    private static final boolean outDotSizeEnabled(final StatusAppearance appearance) {
        return appearance.stackedOut();
    }

    private static final int outBarWidthRead(final ModuleSettings settings) {
        return settings.getOutBarWidth();
    }

    private static final Unit outBarWidthWrite(final SettingsStore store, final int value) {
        store.setOutBarWidth(value);
        return Unit.INSTANCE;
    }

    private static final int outBarWidthTitleRes(final StatusAppearance appearance) {
        return R.string.out_bar_width_title;
    }

    private static final int outBarWidthSummaryRes(final StatusAppearance appearance) {
        return R.string.out_bar_width_summary;
    }

    /**
     * Bar width runs 40 to 200 percent and bar pitch 60 to 200 percent; both are gated by
     * foldsMobile.
     */
    private static final boolean outBarWidthEnabled(final StatusAppearance appearance) {
        return appearance.foldsMobile();
    }

    private static final int outBarPitchRead(final ModuleSettings settings) {
        return settings.getOutBarPitch();
    }

    private static final Unit outBarPitchWrite(final SettingsStore store, final int value) {
        store.setOutBarPitch(value);
        return Unit.INSTANCE;
    }

    private static final int outBarPitchTitleRes(final StatusAppearance appearance) {
        return R.string.out_bar_pitch_title;
    }

    private static final int outBarPitchSummaryRes(final StatusAppearance appearance) {
        return R.string.out_bar_pitch_summary;
    }

    private static final boolean outBarPitchEnabled(final StatusAppearance appearance) {
        return appearance.foldsMobile();
    }

    /**
     * The margin has no zone and is owned by Readouts, so it shows on that page and is always
     * enabled.
     */
    private static final int outSignalMarginRead(final ModuleSettings settings) {
        return settings.outSignalMargin;
    }

    private static final Unit outSignalMarginWrite(final SettingsStore store, final int value) {
        store.setOutSignalMargin(value);
        return Unit.INSTANCE;
    }

    private static final int outSignalMarginTitleRes(final StatusAppearance appearance) {
        return R.string.out_signal_margin_title;
    }

    private static final int outSignalMarginSummaryRes(final StatusAppearance appearance) {
        return R.string.out_signal_margin_summary;
    }

    private static final boolean outSignalMarginEnabled(final StatusAppearance appearance) {
        return true;
    }

    private static final int capGapRead(final ModuleSettings settings) {
        return settings.capGap;
    }

    private static final Unit capGapWrite(final SettingsStore store, final int value) {
        store.setCapGap(value);
        return Unit.INSTANCE;
    }

    private static final int capGapTitleRes(final StatusAppearance appearance) {
        return R.string.cap_gap_title;
    }

    private static final int capGapSummaryRes(final StatusAppearance appearance) {
        return R.string.cap_gap_summary;
    }

    /**
     * Every capsule slider, the gap, the length and the four nudges, is enabled only when
     * appearance.capsule is set.
     */
    private static final boolean capGapEnabled(final StatusAppearance appearance) {
        return appearance.capsule;
    }

    /**
     * The length runs −30 to 60 with no suffix, so negative values shorten rather than lengthen.
     */
    private static final int capsuleLengthRead(final ModuleSettings settings) {
        return settings.capsuleLength;
    }

    private static final Unit capsuleLengthWrite(final SettingsStore store, final int value) {
        store.setCapsuleLength(value);
        return Unit.INSTANCE;
    }

    private static final int capsuleLengthTitleRes(final StatusAppearance appearance) {
        return R.string.capsule_length_title;
    }

    private static final int capsuleLengthSummaryRes(final StatusAppearance appearance) {
        return R.string.capsule_length_summary;
    }

    private static final boolean capsuleLengthEnabled(final StatusAppearance appearance) {
        return appearance.capsule;
    }

    /**
     * Nudges are stored per side and per axis: x from −24 to 24, y from −20 to 20, all unitless.
     */
    private static final int capsuleLeftDxRead(final ModuleSettings settings) {
        return settings.capsuleLeftDx;
    }

    private static final Unit capsuleLeftDxWrite(final SettingsStore store, final int value) {
        store.setCapsuleLeftDx(value);
        return Unit.INSTANCE;
    }

    private static final int capsuleNudgeLeftDxTitleRes(final StatusAppearance appearance) {
        return R.string.capsule_nudge_left_dx_title;
    }

    private static final int capsuleLeftDxSummaryRes(final StatusAppearance appearance) {
        return R.string.capsule_nudge_left_dx_summary;
    }

    private static final boolean capsuleLeftDxEnabled(final StatusAppearance appearance) {
        return appearance.capsule;
    }

    private static final int capsuleLeftDyRead(final ModuleSettings settings) {
        return settings.capsuleLeftDy;
    }

    private static final Unit capsuleLeftDyWrite(final SettingsStore store, final int value) {
        store.setCapsuleLeftDy(value);
        return Unit.INSTANCE;
    }

    private static final int capsuleNudgeLeftDyTitleRes(final StatusAppearance appearance) {
        return R.string.capsule_nudge_left_dy_title;
    }

    private static final int capsuleLeftDySummaryRes(final StatusAppearance appearance) {
        return R.string.capsule_nudge_left_dy_summary;
    }

    private static final boolean capsuleLeftDyEnabled(final StatusAppearance appearance) {
        return appearance.capsule;
    }

    /**
     * The right-side nudges mirror the left ones, with the same ranges and their own fields.
     */
    private static final int capsuleRightDxRead(final ModuleSettings settings) {
        return settings.capsuleRightDx;
    }

    private static final Unit capsuleRightDxWrite(final SettingsStore store, final int value) {
        store.setCapsuleRightDx(value);
        return Unit.INSTANCE;
    }

    private static final int capsuleNudgeRightDxTitleRes(final StatusAppearance appearance) {
        return R.string.capsule_nudge_right_dx_title;
    }

    private static final int capsuleNudgeRightDxSummaryRes(final StatusAppearance appearance) {
        return R.string.capsule_nudge_right_dx_summary;
    }

    private static final boolean capsuleRightDxEnabled(final StatusAppearance appearance) {
        return appearance.capsule;
    }

    private static final int capsuleRightDyRead(final ModuleSettings settings) {
        return settings.capsuleRightDy;
    }

    private static final Unit capsuleRightDyWrite(final SettingsStore store, final int value) {
        store.setCapsuleRightDy(value);
        return Unit.INSTANCE;
    }

    private static final int capsuleNudgeRightDyTitleRes(final StatusAppearance appearance) {
        return R.string.capsule_nudge_right_dy_title;
    }

    private static final int capsuleRightDySummaryRes(final StatusAppearance appearance) {
        return R.string.capsule_nudge_right_dy_summary;
    }

    private static final boolean capsuleRightDyEnabled(final StatusAppearance appearance) {
        return appearance.capsule;
    }

    /**
     * Ring spacing uses px, not dp, on both axes, ranges from −10 to 20, and is enabled only for
     * ring appearances.
     */
    private static final int ringSpacingXRead(final ModuleSettings settings) {
        return settings.ringSpacingX;
    }

    private static final Unit ringSpacingXWrite(final SettingsStore store, final int value) {
        store.setRingSpacingX(value);
        return Unit.INSTANCE;
    }

    private static final int ringSpacingXTitleRes(final StatusAppearance appearance) {
        return R.string.ring_spacing_x_title;
    }

    private static final int ringSpacingXSummaryRes(final StatusAppearance appearance) {
        return R.string.ring_spacing_x_summary;
    }

    private static final boolean ringSpacingXEnabled(final StatusAppearance appearance) {
        return appearance.ring;
    }

    /**
     * The vertical spacing mirrors the horizontal one above, with the same range and the same ring
     * rule.
     */
    private static final int ringSpacingYRead(final ModuleSettings settings) {
        return settings.ringSpacingY;
    }

    private static final Unit ringSpacingYWrite(final SettingsStore store, final int value) {
        store.setRingSpacingY(value);
        return Unit.INSTANCE;
    }

    private static final int ringSpacingYTitleRes(final StatusAppearance appearance) {
        return R.string.ring_spacing_y_title;
    }

    private static final int ringSpacingYSummaryRes(final StatusAppearance appearance) {
        return R.string.ring_spacing_y_summary;
    }

    private static final boolean ringSpacingYEnabled(final StatusAppearance appearance) {
        return appearance.ring;
    }

    /**
     * Track alpha spans 0 to 255, the full range of an 8-bit alpha channel, with no suffix.
     */
    private static final int trackAlphaRead(final ModuleSettings settings) {
        return settings.trackAlpha;
    }

    private static final Unit trackAlphaWrite(final SettingsStore store, final int value) {
        store.setTrackAlpha(value);
        return Unit.INSTANCE;
    }

    private static final int trackAlphaTitleRes(final StatusAppearance appearance) {
        return R.string.track_alpha_title;
    }

    private static final int trackAlphaSummaryRes(final StatusAppearance appearance) {
        return R.string.track_alpha_summary;
    }

    /**
     * Always enabled, whatever the appearance is; it is the last entry, so it is shown last on the
     * Trio page.
     */
    private static final boolean trackAlphaEnabled(final StatusAppearance appearance) {
        return true;
    }
}
