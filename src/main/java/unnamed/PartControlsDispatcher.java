/*
 * Maps a selector byte to one PartControlsKt accessor and applies it to the argument, so a single
 * class serves as many single-argument callbacks. Getter cases cast the argument to
 * ModuleSettings, while title, summary, shown and enabled cases cast it to StatusAppearance, so
 * passing the other type fails with a ClassCastException. The selector is the only link between an
 * instance and its accessor, so renumbering a case changes what every instance built with that
 * byte returns.
 */
package unnamed;

import io.github.bralefen.honorduo.model.ModuleSettings;
import io.github.bralefen.honorduo.model.StatusAppearance;
import io.github.bralefen.honorduo.ui.control.PartControlsKt;

public final class PartControlsDispatcher
    implements ve0
{
    /**
     * Fixed at construction; 0 to 28 pick a case, and every other value, including negative bytes,
     * reaches the track alpha getter.
     */
    public final byte selector;

    public PartControlsDispatcher(final byte selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke(final Object o) {
        switch (this.selector) {
            default: {
                // Reached for selector 29 and above or any negative selector.
                return PartControlsKt.getTrackAlpha((ModuleSettings)o);
            }
            // Cases 20 and 22 to 28 cover ring spacing: getters at 20 and 25, titles at 22 and 26,
            // summaries at 23 and 27, and shown checks at 24 and 28.
            case 28: {
                return PartControlsKt.isRingSpacingYShown((StatusAppearance)o);
            }
            case 27: {
                return PartControlsKt.ringSpacingYSummary((StatusAppearance)o);
            }
            case 26: {
                return PartControlsKt.ringSpacingYTitle((StatusAppearance)o);
            }
            case 25: {
                return PartControlsKt.getRingSpacingY((ModuleSettings)o);
            }
            case 24: {
                return PartControlsKt.isRingSpacingXShown((StatusAppearance)o);
            }
            case 23: {
                return PartControlsKt.ringSpacingXSummary((StatusAppearance)o);
            }
            case 22: {
                return PartControlsKt.ringSpacingXTitle((StatusAppearance)o);
            }
            case 21: {
                // The right icon spacing getter sits between the two ring spacing groups, while
                // its left-hand counterpart has only a summary, at case 1.
                return PartControlsKt.getStatusRightIconSpacing((ModuleSettings)o);
            }
            case 20: {
                return PartControlsKt.getRingSpacingX((ModuleSettings)o);
            }
            // Cases 9, 10, 12 to 15 and 17 to 19 form the right capsule nudge: the overall shown
            // check at 9, getters at 10 and 15, titles at 12 and 17, summaries at 13 and 18, and
            // per-axis shown checks at 14 and 19.
            case 19: {
                return PartControlsKt.isCapsuleRightDyShown((StatusAppearance)o);
            }
            case 18: {
                return PartControlsKt.capsuleNudgeRightDySummary((StatusAppearance)o);
            }
            case 17: {
                return PartControlsKt.capsuleNudgeRightDyTitle((StatusAppearance)o);
            }
            case 16: {
                return PartControlsKt.getValueSize((ModuleSettings)o);
            }
            case 15: {
                return PartControlsKt.getCapsuleRightDy((ModuleSettings)o);
            }
            case 14: {
                return PartControlsKt.isCapsuleRightDxShown((StatusAppearance)o);
            }
            case 13: {
                return PartControlsKt.capsuleNudgeRightDxSummary((StatusAppearance)o);
            }
            case 12: {
                return PartControlsKt.capsuleNudgeRightDxTitle((StatusAppearance)o);
            }
            case 11: {
                // Value size is split between case 11, an enabled check on StatusAppearance, and
                // case 16, a getter on ModuleSettings.
                return PartControlsKt.isValueSizeEnabled((StatusAppearance)o);
            }
            case 10: {
                return PartControlsKt.getCapsuleRightDx((ModuleSettings)o);
            }
            case 9: {
                return PartControlsKt.isCapsuleNudgeRightShown((StatusAppearance)o);
            }
            case 8: {
                // Case 8 returns a size but takes a StatusAppearance, unlike the ModuleSettings
                // getters around it.
                return PartControlsKt.getRingOrCapsuleSize((StatusAppearance)o);
            }
            case 7: {
                return PartControlsKt.capsuleNudgeLeftDySummary((StatusAppearance)o);
            }
            case 6: {
                return PartControlsKt.capsuleNudgeLeftDyTitle((StatusAppearance)o);
            }
            case 5: {
                return PartControlsKt.getCapsuleLeftDy((ModuleSettings)o);
            }
            // Cases 0 and 2 to 7 form the left capsule nudge: getters at 0 and 5, titles at 2 and
            // 6, summaries at 3 and 7, and a shown check only for dx, at 4.
            case 4: {
                return PartControlsKt.isCapsuleLeftDxShown((StatusAppearance)o);
            }
            case 3: {
                return PartControlsKt.capsuleNudgeLeftDxSummary((StatusAppearance)o);
            }
            case 2: {
                return PartControlsKt.capsuleNudgeLeftDxTitle((StatusAppearance)o);
            }
            case 1: {
                return PartControlsKt.statusLeftIconSpacingSummary((StatusAppearance)o);
            }
            case 0:
                return PartControlsKt.getCapsuleLeftDx((ModuleSettings)o);
        }
    }
}
