/*
 * Draws a 20-unit icon for a settings part. A switch on SettingsPart picks a default drawable plus
 * a light and a dark tint for that part. A non-null iconRes replaces only the drawable, and a
 * non-null iconTint replaces the theme-dependent tint. Without an explicit tint, isDarkTheme
 * chooses between the part's two tints. After drawing, the restart scope is handed the same
 * arguments so it can redraw the icon later.
 */
package io.github.bralefen.honorduo.ui.component;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.res.PainterResources_androidKt;
import kotlin.Triple;
import kotlin.Unit;
import unnamed.SizeModifiers;
import io.github.bralefen.honorduo.R;
import io.github.bralefen.honorduo.ui.control.SettingsPart;

import unnamed.ColorUtils;
import unnamed.IconComposables;
import unnamed.IconRestartLambda;

public final class MenuIconKt {

    public static final void MenuIcon_gKt5lHk(
        SettingsPart part,
        Integer iconRes,
        Color iconTint,
        Composer composer,
        int changed,
        int defaultMask
    ) {
        // The Clock and Trio parts share these two tints.
        Long sharedDarkTint = 4292059376L;
        Long sharedLightTint = 4288238535L;
        // Calling getClass on a null part throws NullPointerException before any group is opened.
        part.getClass();
        Composer composerImpl = composer;
        composerImpl.startRestartGroup(242396836);
        // Bit flags recording which parameters changed since the last composition
        int dirty;
        // Change bits come in pairs: the part is compared by ordinal under mask 6, iconRes under
        // 0x30 and iconTint under 0x180. A defaulted argument sets both bits of its pair.
        if ((changed & 6) == 0) {
            dirty = (composerImpl.changed(part.ordinal()) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        int iconDefault = defaultMask & 2;
        if (iconDefault != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x30) == 0) {
            dirty |= composerImpl.changed(iconRes) ? 32 : 16;
        }
        int tintDefault = defaultMask & 4;
        if (tintDefault != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= composerImpl.changed(iconTint) ? 256 : 128;
        }
        // The second argument is false only when bit 0 is clear and all three pairs hold their
        // unchanged bit (2|16|128 = 146).
        if (composerImpl.shouldExecute((dirty & 0x93) != 146, dirty & 1)) {
            if (iconDefault != 0) {
                iconRes = null;
            }
            if (tintDefault != 0) {
                iconTint = null;
            }
            // Drawable, light theme tint and dark theme tint per settings part
            Triple style;
            // Battery and Bolt share one style. Any part not listed falls to the default branch
            // and gets the appearance drawable.
            switch (part) {
                case Battery:
                case Bolt:
                    style = new Triple(R.drawable.ic_card_battery, 4280647748L, 4286109338L);
                    break;
                case Wifi:
                    style = new Triple(R.drawable.ic_card_wifi, 4279667870L, 4285715678L);
                    break;
                case Mobile:
                    style = new Triple(R.drawable.ic_card_signal, 4292638017L, 4294947987L);
                    break;
                case Clock:
                    style = new Triple(R.drawable.ic_card_clock, sharedLightTint, sharedDarkTint);
                    break;
                case Readouts:
                    style = new Triple(R.drawable.ic_card_readouts, 4291068958L, 4294035323L);
                    break;
                case Type:
                    style = new Triple(R.drawable.ic_card_type, 4285750722L, 4290357488L);
                    break;
                case Shade:
                    style = new Triple(R.drawable.ic_lucide_sliders_horizontal, 4280394382L, 4286633670L);
                    break;
                case Trio:
                    style = new Triple(R.drawable.ic_card_trio, sharedLightTint, sharedDarkTint);
                    break;
                default:
                    style = new Triple(R.drawable.ic_card_appearance, 4281632212L, 4286823665L);
                    break;
            }
            int defaultIcon = ((Number) style.getFirst()).intValue();
            long lightTint = ((Number) style.getSecond()).longValue();
            long darkTint = ((Number) style.getThird()).longValue();
            // An explicit iconRes changes only the drawable. The tint is still taken from the
            // part's pair.
            Painter painter = PainterResources_androidKt.painterResource(
                    iconRes != null ? iconRes.intValue() : defaultIcon, composerImpl, 0);
            Modifier size = SizeModifiers.sized(Modifier.Companion, 20.0F);
            long tint;
            // An explicit tint wins. Otherwise the dark or light value is converted with
            // ColorUtils.fromLong, and separate group keys keep the two paths distinct.
            if (iconTint == null) {
                composerImpl.startReplaceGroup(1015161357);
                tint = ColorUtils.fromLong(PreferenceControlsKt.isDarkTheme(composerImpl, 0) ? darkTint : lightTint);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(1015161078);
                composerImpl.endReplaceGroup();
                tint = ColorUtils.value(iconTint);
            }
            IconComposables.icon(painter, null, size, tint, composerImpl, 432, 0);
        } else {
            composerImpl.skipToGroupEnd();
        }
        // After defaults are applied these may be null. Passing them to the restart lambda with
        // the same defaultMask lets the defaults apply again on the next run.
        Integer finalIconRes = iconRes;
        Color finalTint = iconTint;
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new IconRestartLambda(part, finalIconRes, finalTint, changed, defaultMask, (byte) 3));
        }
    }

    /**
     * Re-runs the icon with the same arguments. OR-ing 1 into changed sets bit 0 so the body is
     * not skipped.
     */
    private static final Unit MenuIcon_gKt5lHk$lambda$0(SettingsPart part, Integer iconRes, Color iconTint,
            int changed, int defaultMask, Composer composer, int force) {
        MenuIcon_gKt5lHk(part, iconRes, iconTint, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1),
                defaultMask);
        return Unit.INSTANCE;
    }

    public static Unit restartGroup(SettingsPart part, Integer iconRes, Color iconTint, int changed,
            int defaultMask, Composer composer, int force) {
        return MenuIcon_gKt5lHk$lambda$0(part, iconRes, iconTint, changed, defaultMask, composer, force);
    }
}
