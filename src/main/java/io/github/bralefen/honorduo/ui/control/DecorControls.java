/*
 * Builds the notification, dock and battery sections of the decoration settings screen, showing
 * each Decor entry as a switch, dropdown, slider or color picker. Each section draws its top-level
 * toggles. While a toggle reads on, the section nests DependentSettings, whose content lambdas
 * call the private row builders. Every row reads its current value from the values snapshot and
 * reports edits through write, which wraps the decor and the new value in an action handed to
 * update. Each composable method checks its argument change flags to skip unchanged work, and it
 * registers a recomposer so it can be re-entered alone with the same arguments.
 */
package io.github.bralefen.honorduo.ui.control;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.res.StringResources_androidKt;
import io.github.bralefen.honorduo.ui.component.GlassSwitchKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import io.github.bralefen.honorduo.R;
import io.github.bralefen.honorduo.model.Decor;
import io.github.bralefen.honorduo.model.DecorSettings;
import io.github.bralefen.honorduo.model.ModuleSettings;
import io.github.bralefen.honorduo.ui.component.GlassDropdownKt;
import io.github.bralefen.honorduo.ui.component.IconColorPreferenceKt;
import io.github.bralefen.honorduo.ui.component.PreferenceControlsKt;
import io.github.bralefen.honorduo.ui.manager.SettingsStore;

import java.util.ArrayList;

import unnamed.ChoiceRecomposer;
import unnamed.ColorRecomposer;
import unnamed.DecorChangeHandler;
import unnamed.DecorControlsRenderer;
import unnamed.SectionRecomposer;
import unnamed.SettingRecomposer;
import unnamed.SliderValueLambda;

public final class DecorControls {
    /**
     * Mirrors the stability value of DecorSettings. Every call site in this class folds it into
     * the flags it passes for the `this` argument.
     */
    public static final int $stable = DecorSettings.$stable;
    /**
     * Receives every write action. It is the only path by which an edit leaves this class.
     */
    private final Function1 update;
    /**
     * A snapshot read once at construction. Rows read on/get from it, and write never changes it.
     */
    private final DecorSettings values;

    public DecorControls(ModuleSettings settings, Function1 update) {
        this.update = update;
        this.values = settings.getDecor$app();
    }

    /**
     * Shows the two-rows toggle with its grid settings nested under it, then the colored toggle,
     * then a size slider that appears while either toggle is on. For example, with TwoRows off and
     * Colored on, the grid rows are hidden but the size slider still shows.
     */
    public final void Notifications(Composer $composer, final int $changed) {
        Composer $composer2 = $composer;
        $composer2.startRestartGroup(815664338);
        int $dirty;
        // When the caller passed no flags for `this`, the method compares `this` itself. It uses
        // changedInstance if bit 8 is set and changedValue otherwise, then ORs in 4 for changed or
        // 2 for unchanged.
        if (($changed & 6) == 0) {
            $dirty = ((($changed & 8) == 0 ? $composer2.changed(this) : $composer2.changedInstance(this)) ? 4 : 2) | $changed;
        } else {
            $dirty = $changed;
        }
        // The body is skipped only when bit 0 is clear and the `this` slot reads 2. For example,
        // $dirty 2 skips the body, while 4, or a forced restart with bit 0 set, runs it.
        if ($composer2.shouldExecute(($dirty & 3) != 2, $dirty & 1)) {
            Decor decor = Decor.TwoRows;
            int labelRes = R.string.decor_two_rows;
            Integer detailRes = R.string.decor_two_rows_detail;
            // Shifts this section's `this` bits (2, 4 and 8) up nine places into the fourth slot
            // of Toggle and Slider (1024, 2048 and 4096). The 6 marks the decor argument as
            // static. For example, $dirty 4 becomes 2048, so Toggle treats `this` as changed and
            // rebuilds its remembered callback.
            int toggleFlags = (DecorSettings.$stable << 9) | 6 | (($dirty << 9) & 7168);
            Toggle(decor, labelRes, detailRes, $composer2, toggleFlags, 0);
            if (this.values.on(decor)) {
                // Each branch opens its own replace group, with a distinct key, even when the
                // group is empty. When the toggle flips, the composer then swaps the nested block
                // as a unit instead of misaligning the slots that follow.
                $composer2.startReplaceGroup(-2125581267);
                PreferenceControlsKt.DependentSettings((Function2) ComposableLambdaKt.rememberComposableLambda(-1149819836, true, new DecorControlsRenderer(this, (byte) 0), $composer2, 54), $composer2, 6);
                $composer2.endReplaceGroup();
            } else {
                $composer2.startReplaceGroup(-1468145616);
                $composer2.endReplaceGroup();
            }
            Decor decor2 = Decor.Colored;
            Toggle(decor2, R.string.decor_colored, R.string.decor_colored_detail, $composer2, toggleFlags, 0);
            // The size slider depends on both layouts, so it shows if either toggle reads on.
            if (this.values.on(decor) || this.values.on(decor2)) {
                $composer2.startReplaceGroup(-1467992724);
                // Adding 384 marks the "%" unit argument as static, so Slider does not compare it.
                Slider(Decor.Size, R.string.decor_size, "%", $composer2, toggleFlags | 384, 0);
                $composer2.endReplaceGroup();
            } else {
                $composer2.startReplaceGroup(-1467927376);
                $composer2.endReplaceGroup();
            }
        } else {
            $composer2.skipToGroupEnd();
        }
        // The scope is null when nothing in the body can invalidate it. Otherwise the block
        // re-enters with the same $changed value, and the byte 1 tags it as the notifications
        // section (Dock passes 0 and Battery 2).
        ScopeUpdateScope endRestartGroup = $composer2.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new SectionRecomposer(this, $changed, (byte) 1));
        }
    }

    /**
     * Shows one dock toggle. While it reads on, the five dock sliders are nested under it.
     */
    public final void Dock(Composer $composer, final int $changed) {
        Composer $composer2 = $composer;
        $composer2.startRestartGroup(1660344505);
        int $dirty;
        if (($changed & 6) == 0) {
            $dirty = ((($changed & 8) == 0 ? $composer2.changed(this) : $composer2.changedInstance(this)) ? 4 : 2) | $changed;
        } else {
            $dirty = $changed;
        }
        // Uses the same skip test as Notifications: only the `this` argument is tracked.
        if ($composer2.shouldExecute(($dirty & 3) != 2, $dirty & 1)) {
            Decor decor = Decor.Dock;
            Toggle(decor, R.string.decor_dock, R.string.decor_dock_detail, $composer2, (DecorSettings.$stable << 9) | 6 | (($dirty << 9) & 7168), 0);
            if (this.values.on(decor)) {
                $composer2.startReplaceGroup(-2136760490);
                PreferenceControlsKt.DependentSettings((Function2) ComposableLambdaKt.rememberComposableLambda(-565561081, true, new DecorControlsRenderer(this, (byte) 1), $composer2, 54), $composer2, 6);
                $composer2.endReplaceGroup();
            } else {
                $composer2.startReplaceGroup(-1814730359);
                $composer2.endReplaceGroup();
            }
        } else {
            $composer2.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = $composer2.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new SectionRecomposer(this, $changed, (byte) 0));
        }
    }

    /**
     * Shows two independent toggles. The bar toggle nests the bar details and the charge-colors
     * toggle nests three color rows, and either can be on without the other.
     */
    public final void Battery(Composer $composer, final int $changed) {
        Composer $composer2 = $composer;
        $composer2.startRestartGroup(1819939959);
        int $dirty;
        if (($changed & 6) == 0) {
            $dirty = ((($changed & 8) == 0 ? $composer2.changed(this) : $composer2.changedInstance(this)) ? 4 : 2) | $changed;
        } else {
            $dirty = $changed;
        }
        if ($composer2.shouldExecute(($dirty & 3) != 2, $dirty & 1)) {
            Decor decor = Decor.Bar;
            int labelRes = R.string.decor_bar;
            Integer detailRes = R.string.decor_bar_detail;
            int toggleFlags = (DecorSettings.$stable << 9) | 6 | (($dirty << 9) & 7168);
            Toggle(decor, labelRes, detailRes, $composer2, toggleFlags, 0);
            if (this.values.on(decor)) {
                $composer2.startReplaceGroup(910615569);
                PreferenceControlsKt.DependentSettings((Function2) ComposableLambdaKt.rememberComposableLambda(-133289623, true, new DecorControlsRenderer(this, (byte) 2), $composer2, 54), $composer2, 6);
                $composer2.endReplaceGroup();
            } else {
                $composer2.startReplaceGroup(-1835202165);
                $composer2.endReplaceGroup();
            }
            Decor decor2 = Decor.ChargeColors;
            Toggle(decor2, R.string.decor_charge, R.string.decor_charge_detail, $composer2, toggleFlags, 0);
            if (this.values.on(decor2)) {
                $composer2.startReplaceGroup(910635667);
                PreferenceControlsKt.DependentSettings((Function2) ComposableLambdaKt.rememberComposableLambda(-328659744, true, new DecorControlsRenderer(this, (byte) 3), $composer2, 54), $composer2, 6);
                $composer2.endReplaceGroup();
            } else {
                $composer2.startReplaceGroup(-1834884725);
                $composer2.endReplaceGroup();
            }
        } else {
            $composer2.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = $composer2.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new SectionRecomposer(this, $changed, (byte) 2));
        }
    }

    /**
     * Shows a switch bound to values.on(decor). Flipping it writes 1 or 0 through a remembered
     * handler. The argument slots sit at bits 1–3 for decor, 4–6 for labelRes, 7–9 for detailRes
     * and 10–12 for `this`. Bit 4 of $default means detailRes was omitted.
     */
    private final void Toggle(final Decor decor, final int labelRes, final Integer detailRes, Composer $composer, final int $changed, final int $default) {
        Composer $composer2 = $composer;
        $composer2.startRestartGroup(221810043);
        int $dirty;
        if (($changed & 6) == 0) {
            // The decor is compared by its ordinal, which is an int, instead of as an object.
            $dirty = ($composer2.changed(decor.ordinal()) ? 4 : 2) | $changed;
        } else {
            $dirty = $changed;
        }
        if (($changed & 48) == 0) {
            $dirty |= $composer2.changed(labelRes) ? 32 : 16;
        }
        int detailDefault = $default & 4;
        Integer detailRes2;
        // An omitted detail counts as static (384), so no comparison is made for it.
        if (detailDefault != 0) {
            $dirty |= 384;
            detailRes2 = detailRes;
        } else if (($changed & 384) == 0) {
            detailRes2 = detailRes;
            $dirty |= $composer2.changed(detailRes) ? 256 : 128;
        } else {
            detailRes2 = detailRes;
        }
        if (($changed & 3072) == 0) {
            $dirty |= (($changed & 4096) == 0 ? $composer2.changed(this) : $composer2.changedInstance(this)) ? 2048 : 1024;
        }
        // The mask 1171 is 1024|128|16|2|1. The result equals 1170 only when every slot reports
        // unchanged and no forced run is requested. For example, decor 2, label 16, defaulted
        // detail 384 (masked to 128) and `this` 1024 sum to 1170, so the body is skipped.
        if ($composer2.shouldExecute(($dirty & 1171) != 1170, $dirty & 1)) {
            // An omitted detail becomes null here, inside the executing branch, which gives a
            // switch with no subtitle.
            if (detailDefault != 0) {
                detailRes2 = null;
            }
            boolean checked = this.values.on(decor);
            String suffix = null;
            String label = StringResources_androidKt.stringResource(labelRes, $composer2, 0);
            if (detailRes2 == null) {
                // Two group keys separate the subtitle and no-subtitle branches, because only one
                // branch reads a string resource.
                $composer2.startReplaceGroup(-2011493204);
            } else {
                $composer2.startReplaceGroup(-2011493203);
                suffix = StringResources_androidKt.stringResource(detailRes2.intValue(), $composer2, 0);
            }
            $composer2.endReplaceGroup();
            PaddingValues itemMargin = PreferenceControlsKt.getSettingsItemMargin($composer2, 0);
            // The remembered callback is rebuilt when this instance or the decor changed.
            boolean invalid$iv = ($dirty & 7168) == 2048 || (($dirty & 4096) != 0 && $composer2.changedInstance(this)) || ($dirty & 14) == 4;
            // Reads the next remembered slot, which holds EMPTY on first composition.
            Object it$iv = $composer2.rememberedValue();
            if (invalid$iv || it$iv == Composer.Companion.getEmpty()) {
                // Handler variant 1 captures `this` and decor. Storing it lets later
                // recompositions pass GlassSwitch the same callback instance.
                it$iv = new DecorChangeHandler(this, decor, (byte) 1);
                $composer2.updateRememberedValue(it$iv);
            }
            GlassSwitchKt.GlassSwitch(checked, (Function1) it$iv, label, suffix, itemMargin, false, $composer2, 0, 32);
        } else {
            $composer2.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = $composer2.endRestartGroup();
        if (endRestartGroup != null) {
            // The recomposer captures detailRes2 together with the original $default, so a
            // re-entry repeats the same defaulting. The byte 1 marks it as a toggle (Slider passes
            // 0).
            endRestartGroup.updateScope(new SettingRecomposer(this, decor, labelRes, detailRes2, $changed, $default, (byte) 1));
        }
    }

    /**
     * Shows a dropdown of the option label strings. The selected position comes from
     * values.get(decor), and picking an entry writes its index. There is no $default argument, so
     * the options slot is settled by the element loop below.
     */
    private final void Choice(final Decor decor, final int labelRes, final int[] options, Composer $composer, final int $changed) {
        Composer $composer2 = $composer;
        $composer2.startRestartGroup(675472665);
        int $dirty;
        if (($changed & 6) == 0) {
            $dirty = ($composer2.changed(decor.ordinal()) ? 4 : 2) | $changed;
        } else {
            $dirty = $changed;
        }
        if (($changed & 48) == 0) {
            $dirty |= $composer2.changed(labelRes) ? 32 : 16;
        }
        if (($changed & 3072) == 0) {
            $dirty |= (($changed & 4096) == 0 ? $composer2.changed(this) : $composer2.changedInstance(this)) ? 2048 : 1024;
        }
        // The options array is compared element by element.
        $composer2.startMovableGroup(589170508, options.length);
        // The movable group is keyed by the array length. A changed length or any changed element
        // ORs in 256.
        $dirty |= $composer2.changed(options.length) ? 256 : 0;
        for (int option : options) {
            $dirty |= $composer2.changed(option) ? 256 : 0;
        }
        $composer2.endMovableGroup();
        // If nothing set a bit in the options slot, it is marked unchanged (128). Call sites build
        // a new array literal each time, but identical contents still count as unchanged and can
        // be skipped.
        if (($dirty & 896) == 0) {
            $dirty |= 128;
        }
        if ($composer2.shouldExecute(($dirty & 1171) != 1170, $dirty & 1)) {
            $composer2.startReplaceGroup(589173203);
            // The labels are resolved inside their own replace group, because the number of string
            // lookups depends on options.length.
            ArrayList<String> labels = new ArrayList<>(options.length);
            // Option order fixes the stored index: the first label is index 0, the next is 1, and
            // so on.
            for (int option : options) {
                labels.add(StringResources_androidKt.stringResource(option, $composer2, 0));
            }
            $composer2.endReplaceGroup();
            // The stored value is passed on as the selected index without any range check here.
            int index = this.values.get(decor);
            String resolvedTitle = StringResources_androidKt.stringResource(labelRes, $composer2, 0);
            PaddingValues itemMargin = PreferenceControlsKt.getSettingsItemMargin($composer2, 0);
            boolean invalid$iv = ($dirty & 7168) == 2048 || (($dirty & 4096) != 0 && $composer2.changedInstance(this)) || ($dirty & 14) == 4;
            Object it$iv = $composer2.rememberedValue();
            if (invalid$iv || it$iv == Composer.Companion.getEmpty()) {
                it$iv = new DecorChangeHandler(this, decor, (byte) 3);
                $composer2.updateRememberedValue(it$iv);
            }
            GlassDropdownKt.GlassDropdownPreference(labels, index, resolvedTitle, null, itemMargin, true, (Function1) it$iv, $composer2, 199680, 0);
        } else {
            $composer2.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = $composer2.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new ChoiceRecomposer(this, decor, labelRes, options, $changed));
        }
    }

    /**
     * Shows an integer slider over decor.getRange() from min to max. Moving it writes the value,
     * and a second remembered callback is passed as onDefault. The unit text comes from maxLabel,
     * which becomes "dp" when bit 4 of $default is set.
     */
    private final void Slider(final Decor decor, final int labelRes, String maxLabel, Composer $composer, final int $changed, final int $default) {
        Composer $composer2 = $composer;
        $composer2.startRestartGroup(1409515730);
        int $dirty;
        if (($changed & 6) == 0) {
            $dirty = ($composer2.changed(decor.ordinal()) ? 4 : 2) | $changed;
        } else {
            $dirty = $changed;
        }
        if (($changed & 48) == 0) {
            $dirty |= $composer2.changed(labelRes) ? 32 : 16;
        }
        int unitDefault = $default & 4;
        String maxLabel2;
        if (unitDefault != 0) {
            $dirty |= 384;
            maxLabel2 = maxLabel;
        } else if (($changed & 384) == 0) {
            maxLabel2 = maxLabel;
            $dirty |= $composer2.changed(maxLabel) ? 256 : 128;
        } else {
            maxLabel2 = maxLabel;
        }
        if (($changed & 3072) == 0) {
            $dirty |= (($changed & 4096) == 0 ? $composer2.changed(this) : $composer2.changedInstance(this)) ? 2048 : 1024;
        }
        if ($composer2.shouldExecute(($dirty & 1171) != 1170, $dirty & 1)) {
            if (unitDefault != 0) {
                // Callers that pass null with $default 4, such as DockHeight or GapX, get the "dp"
                // unit.
                maxLabel2 = "dp";
            }
            int value = this.values.get(decor);
            int min = decor.getRange().getFirst();
            int max = decor.getRange().getLast();
            String label = StringResources_androidKt.stringResource(labelRes, $composer2, 0);
            // The `this` bits are computed once and shared by both remember checks.
            int thisBits = $dirty & 7168;
            boolean invalid$iv = thisBits == 2048 || (($dirty & 4096) != 0 && $composer2.changedInstance(this)) || ($dirty & 14) == 4;
            Object it$iv = $composer2.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (invalid$iv || it$iv == empty) {
                it$iv = new DecorChangeHandler(this, decor, (byte) 0);
                $composer2.updateRememberedValue(it$iv);
            }
            Function1 onValue = (Function1) it$iv;
            // The second remember takes the next slot. The two remember calls must stay in this
            // order, or their stored values would be swapped.
            boolean invalid$iv2 = thisBits == 2048 || (($dirty & 4096) != 0 && $composer2.changedInstance(this)) || ($dirty & 14) == 4;
            Object it$iv2 = $composer2.rememberedValue();
            if (invalid$iv2 || it$iv2 == empty) {
                it$iv2 = new SliderValueLambda(this, decor, (byte) 11);
                $composer2.updateRememberedValue(it$iv2);
            }
            Function0 onDefault = (Function0) it$iv2;
            // Shifting left by 18 moves the unit slot (mask 896) into the slot IntSlider expects
            // (896<<18 = 234881024). For example, 128 becomes 33554432, so IntSlider sees the unit
            // as unchanged.
            PreferenceControlsKt.IntSlider(value, min, max, label, "", true, onValue, 0, maxLabel2, onDefault, $composer2, (($dirty << 18) & 234881024) | 221184, 128);
        } else {
            $composer2.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = $composer2.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new SettingRecomposer(this, decor, labelRes, maxLabel2, $changed, $default, (byte) 0));
        }
    }

    /**
     * Shows a color row for an integer color value. With only three arguments, the `this` slot
     * sits at bits 7–9 (128, 256 and 512), which is why callers pass stable << 6 | 6.
     */
    private final void Color(final Decor decor, final int labelRes, Composer $composer, final int $changed) {
        Composer $composer2 = $composer;
        $composer2.startRestartGroup(-841301909);
        int $dirty;
        if (($changed & 6) == 0) {
            $dirty = ($composer2.changed(decor.ordinal()) ? 4 : 2) | $changed;
        } else {
            $dirty = $changed;
        }
        if (($changed & 48) == 0) {
            $dirty |= $composer2.changed(labelRes) ? 32 : 16;
        }
        if (($changed & 384) == 0) {
            $dirty |= (($changed & 512) == 0 ? $composer2.changed(this) : $composer2.changedInstance(this)) ? 256 : 128;
        }
        // The mask 147 is 128|16|2|1. The result equals 146 only when decor, label and `this` are
        // all unchanged and no forced run is requested.
        if ($composer2.shouldExecute(($dirty & 147) != 146, $dirty & 1)) {
            int value = this.values.get(decor);
            boolean invalid$iv = ($dirty & 896) == 256 || (($dirty & 512) != 0 && $composer2.changedInstance(this)) || ($dirty & 14) == 4;
            Object it$iv = $composer2.rememberedValue();
            if (invalid$iv || it$iv == Composer.Companion.getEmpty()) {
                it$iv = new DecorChangeHandler(this, decor, (byte) 2);
                $composer2.updateRememberedValue(it$iv);
            }
            // ($dirty & 112) passes the labelRes bits through unchanged, because labelRes sits in
            // the same slot position for IconColorPreference. Adding 384 marks its null third
            // argument as static.
            IconColorPreferenceKt.IconColorPreference(value, labelRes, null, (Function1) it$iv, $composer2, ($dirty & 112) | 384, 0);
        } else {
            $composer2.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = $composer2.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new ColorRecomposer(this, decor, labelRes, $changed));
        }
    }

    /**
     * Builds the battery bar details: thickness in px, opacity in %, a top/bottom position choice,
     * a three-way direction choice, the bar color, and a charging-only switch. Flags of 390
     * (384|6) mark both decor and unit as static.
     */
    private static final Unit Battery$lambda$0(DecorControls controls, Composer $composer, int $changed) {
        Composer $composer2 = $composer;
        if ($composer2.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            int stable = DecorSettings.$stable;
            controls.Slider(Decor.Thickness, R.string.decor_thickness, "px", $composer2, stable << 9 | 390, 0);
            controls.Slider(Decor.Opacity, R.string.decor_opacity, "%", $composer2, stable << 9 | 390, 0);
            // The stored index for Decor.Bottom follows this array: 0 is the top label and 1 is
            // the bottom label.
            controls.Choice(Decor.Bottom, R.string.decor_position, new int[]{R.string.decor_top, R.string.decor_bottom}, $composer2, stable << 9 | 6);
            controls.Choice(Decor.Direction, R.string.decor_direction, new int[]{R.string.decor_ltr, R.string.decor_rtl, R.string.decor_middle}, $composer2, stable << 9 | 6);
            controls.Color(Decor.BarColor, R.string.decor_bar_color, $composer2, stable << 6 | 6);
            // Passing $default 4 with null gives a switch with no subtitle.
            controls.Toggle(Decor.ChargingOnly, R.string.decor_only, null, $composer2, stable << 9 | 6, 4);
        } else {
            $composer2.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Builds one color row for each of the Normal, Fast and Super decor entries.
     */
    private static final Unit Battery$lambda$1(DecorControls controls, Composer $composer, int $changed) {
        Composer $composer2 = $composer;
        if ($composer2.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            int stable = DecorSettings.$stable;
            controls.Color(Decor.Normal, R.string.decor_normal, $composer2, stable << 6 | 6);
            controls.Color(Decor.Fast, R.string.decor_fast, $composer2, stable << 6 | 6);
            controls.Color(Decor.Super, R.string.decor_super, $composer2, stable << 6 | 6);
        } else {
            $composer2.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * ORing in 1 forces the body of Battery to run on restart, even if the flags report no change.
     */
    private static final Unit Battery$lambda$2(DecorControls controls, int $changed, Composer $composer, int $force) {
        controls.Battery($composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Writes the chosen dropdown index.
     */
    private static final Unit Choice$lambda$1$0(DecorControls controls, Decor decor, int index) {
        controls.write(decor, index);
        return Unit.INSTANCE;
    }

    private static final Unit Choice$lambda$2(DecorControls controls, Decor decor, int labelRes, int[] options, int $changed, Composer $composer, int $force) {
        controls.Choice(decor, labelRes, options, $composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
        return Unit.INSTANCE;
    }

    private static final Unit Color$lambda$0$0(DecorControls controls, Decor decor, int argb) {
        controls.write(decor, argb);
        return Unit.INSTANCE;
    }

    private static final Unit Color$lambda$1(DecorControls controls, Decor decor, int labelRes, int $changed, Composer $composer, int $force) {
        controls.Color(decor, labelRes, $composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Height, radius and offset use the default "dp" unit, while width and transparency pass "%".
     */
    private static final Unit Dock$lambda$0(DecorControls controls, Composer $composer, int $changed) {
        Composer $composer2 = $composer;
        if ($composer2.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            int stable = DecorSettings.$stable;
            controls.Slider(Decor.DockHeight, R.string.decor_height, null, $composer2, stable << 9 | 6, 4);
            controls.Slider(Decor.DockWidth, R.string.decor_width, "%", $composer2, stable << 9 | 390, 0);
            controls.Slider(Decor.DockRadius, R.string.decor_radius, null, $composer2, stable << 9 | 6, 4);
            controls.Slider(Decor.DockTransparency, R.string.decor_transparency, "%", $composer2, stable << 9 | 390, 0);
            controls.Slider(Decor.DockOffset, R.string.decor_offset, null, $composer2, stable << 9 | 6, 4);
        } else {
            $composer2.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit Dock$lambda$1(DecorControls controls, int $changed, Composer $composer, int $force) {
        controls.Dock($composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Builds the grid rows under the two-rows toggle. Columns passes an explicit empty unit, which
     * does not fall back to "dp" the way the null, $default-4 gap sliders do.
     */
    private static final Unit Notifications$lambda$0(DecorControls controls, Composer $composer, int $changed) {
        Composer $composer2 = $composer;
        if ($composer2.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            int stable = DecorSettings.$stable;
            controls.Slider(Decor.Columns, R.string.decor_columns, "", $composer2, stable << 9 | 390, 0);
            controls.Slider(Decor.GapX, R.string.decor_gap_x, null, $composer2, stable << 9 | 6, 4);
            controls.Slider(Decor.GapY, R.string.decor_gap_y, null, $composer2, stable << 9 | 6, 4);
            controls.Choice(Decor.VerticalFirst, R.string.decor_order, new int[]{R.string.decor_rows_first, R.string.decor_columns_first}, $composer2, stable << 9 | 6);
            controls.Toggle(Decor.OverflowDot, R.string.decor_overflow, null, $composer2, stable << 9 | 6, 4);
        } else {
            $composer2.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit Notifications$lambda$1(DecorControls controls, int $changed, Composer $composer, int $force) {
        controls.Notifications($composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
        return Unit.INSTANCE;
    }

    private static final Unit Slider$lambda$0$0(DecorControls controls, Decor decor, int value) {
        controls.write(decor, value);
        return Unit.INSTANCE;
    }

    /**
     * Resets by writing decor.getDefault(), not a value read from the slider.
     */
    private static final Unit Slider$lambda$1$0(DecorControls controls, Decor decor) {
        controls.write(decor, decor.getDefault());
        return Unit.INSTANCE;
    }

    private static final Unit Slider$lambda$2(DecorControls controls, Decor decor, int labelRes, String maxLabel, int $changed, int $default, Composer $composer, int $force) {
        controls.Slider(decor, labelRes, maxLabel, $composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1), $default);
        return Unit.INSTANCE;
    }

    /**
     * A switch state is stored as 1 for on and 0 for off.
     */
    private static final Unit Toggle$lambda$1$0(DecorControls controls, Decor decor, boolean checked) {
        controls.write(decor, checked ? 1 : 0);
        return Unit.INSTANCE;
    }

    private static final Unit Toggle$lambda$2(DecorControls controls, Decor decor, int labelRes, Integer detailRes, int $changed, int $default, Composer $composer, int $force) {
        controls.Toggle(decor, labelRes, detailRes, $composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1), $default);
        return Unit.INSTANCE;
    }

    /**
     * These public static methods give outside callers access to the private lambdas, and each
     * forwards its arguments unchanged.
     */
    public static Unit writeChoiceValue(DecorControls controls, Decor decor, int index) {
        return Choice$lambda$1$0(controls, decor, index);
    }

    public static Unit notificationsContent(DecorControls controls, Composer $composer, int $changed) {
        return Notifications$lambda$0(controls, $composer, $changed);
    }

    public static Unit dockSection(DecorControls controls, int $changed, Composer $composer, int $force) {
        return Dock$lambda$1(controls, $changed, $composer, $force);
    }

    public static Unit batteryBarContent(DecorControls controls, Composer $composer, int $changed) {
        return Battery$lambda$0(controls, $composer, $changed);
    }

    public static Unit colorSetting(DecorControls controls, Decor decor, int labelRes, int $changed, Composer $composer, int $force) {
        return Color$lambda$1(controls, decor, labelRes, $changed, $composer, $force);
    }

    /**
     * Applies a decor value directly to the given store instead of going through update.
     */
    public static Unit storeDecorValue(Decor decor, int value, SettingsStore store) {
        return write$lambda$0(decor, value, store);
    }

    public static Unit batteryColorsContent(DecorControls controls, Composer $composer, int $changed) {
        return Battery$lambda$1(controls, $composer, $changed);
    }

    public static Unit batterySection(DecorControls controls, int $changed, Composer $composer, int $force) {
        return Battery$lambda$2(controls, $changed, $composer, $force);
    }

    public static Unit dockSliders(DecorControls controls, Composer $composer, int $changed) {
        return Dock$lambda$0(controls, $composer, $changed);
    }

    public static Unit notificationsSection(DecorControls controls, int $changed, Composer $composer, int $force) {
        return Notifications$lambda$1(controls, $changed, $composer, $force);
    }

    public static Unit writeToggleValue(DecorControls controls, Decor decor, boolean enabled) {
        return Toggle$lambda$1$0(controls, decor, enabled);
    }

    public static Unit toggleSetting(DecorControls controls, Decor decor, int labelRes, Integer detailRes, int $changed, int $default, Composer $composer, int $force) {
        return Toggle$lambda$2(controls, decor, labelRes, detailRes, $changed, $default, $composer, $force);
    }

    public static Unit sliderSetting(DecorControls controls, Decor decor, int labelRes, String maxLabel, int $changed, int $default, Composer $composer, int $force) {
        return Slider$lambda$2(controls, decor, labelRes, maxLabel, $changed, $default, $composer, $force);
    }

    public static Unit choiceSetting(DecorControls controls, Decor decor, int labelRes, int[] options, int $changed, Composer $composer, int $force) {
        return Choice$lambda$2(controls, decor, labelRes, options, $changed, $composer, $force);
    }

    public static Unit resetSliderDefault(DecorControls controls, Decor decor) {
        return Slider$lambda$1$0(controls, decor);
    }

    public static Unit writeColorValue(DecorControls controls, Decor decor, int argb) {
        return Color$lambda$0$0(controls, decor, argb);
    }

    public static Unit writeSliderValue(DecorControls controls, Decor decor, int value) {
        return Slider$lambda$0$0(controls, decor, value);
    }

    /**
     * Wraps the decor and value in an action (variant 0) and passes it to update. No range or
     * validity check happens here, and values is not changed, so rows keep showing the snapshot.
     */
    private final void write(Decor decor, final int value) {
        this.update.invoke((Function1<SettingsStore, Unit>) store -> storeDecorValue(decor, value, store));
    }

    /**
     * Sets the value on the store. It takes effect only when it is invoked with a store.
     */
    private static final Unit write$lambda$0(Decor decor, int value, SettingsStore store) {
        store.setDecor$app(decor, value);
        return Unit.INSTANCE;
    }

    public final Function1 getUpdate() {
        return this.update;
    }
}
