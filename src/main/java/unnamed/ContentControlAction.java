/*
 * Binds a boolean to one of many ContentControlsKt setting helpers. opcode chooses the helper, and
 * invoke passes the stored boolean together with the SettingsStore given as the argument. The
 * helper's result is returned unchanged.
 */
package unnamed;

import io.github.bralefen.honorduo.ui.control.ContentControlsKt;
import io.github.bralefen.honorduo.ui.manager.SettingsStore;

public final class ContentControlAction implements ViewGroupPredicate {

    /**
     * Values 0 to 28 map to distinct helpers; every other value, including negative ones, falls to
     * storeStackFlag.
     */
    public final byte opcode;
    /**
     * Holds the enabled value given to the constructor; every branch passes it as the first
     * argument.
     */
    public final boolean invoke;

    /**
     * Stores kind and enabled without checking the range of kind.
     */
    public ContentControlAction(byte kind, boolean enabled) {
        opcode = kind;
        invoke = enabled;

    }

    /**
     * The argument must be a SettingsStore, or the cast throws ClassCastException. One instance
     * can be invoked repeatedly against different stores with the same opcode and flag.
     */
    @Override
    public Object invoke(Object settingsStore) {
        byte op = opcode;
        boolean falg = invoke;
        SettingsStore settings = (SettingsStore) settingsStore;

        // Values above 28 currently reach default, so giving 29 its own case would change what
        // existing callers using opcode 29 get.
        switch (op) {
            case 0:
                return ContentControlsKt.storeBoltFlag(falg, settings);
            case 1:
                return ContentControlsKt.storeFlag57(falg, settings);
            case 2:
                return ContentControlsKt.storeIconFlag(falg, settings);
            case 3:
                return ContentControlsKt.setMarginSetting(falg, settings);
            case 4:
                return ContentControlsKt.setHeaderSetting(falg, settings);
            case 5:
                return ContentControlsKt.storeEnabledFlag(falg, settings);
            case 6:
                return ContentControlsKt.storeFlag5(falg, settings);
            case 7:
                return ContentControlsKt.setTrailingSetting(falg, settings);
            case 8:
                return ContentControlsKt.storeToggle26(falg, settings);
            case 9:
                return ContentControlsKt.storeTopFlag(falg, settings);
            case 10:
                return ContentControlsKt.setAdvancedSetting(falg, settings);
            case 11:
                return ContentControlsKt.storeFlag61(falg, settings);
            case 12:
                return ContentControlsKt.storeFlag23(falg, settings);
            case 13:
                return ContentControlsKt.storeMiddleFlag(falg, settings);
            case 14:
                return ContentControlsKt.setEnabledSetting(falg, settings);
            case 15:
                return ContentControlsKt.setSwitchSetting(falg, settings);
            case 16:
                return ContentControlsKt.storeToggle34(falg, settings);
            case 17:
                return ContentControlsKt.storeWifiFlag(falg, settings);
            case 18:
                return ContentControlsKt.setAlternateSetting(falg, settings);
            case 19:
                return ContentControlsKt.storeFlag62(falg, settings);
            case 20:
                return ContentControlsKt.setCompactSetting(falg, settings);
            case 21:
                return ContentControlsKt.storeRingStackFlag(falg, settings);
            case 22:
                return ContentControlsKt.storeBottomFlag(falg, settings);
            case 23:
                return ContentControlsKt.storeSideFlag(falg, settings);
            case 24:
                return ContentControlsKt.storeFlag69(falg, settings);
            case 25:
                return ContentControlsKt.storeFlag12(falg, settings);
            case 26:
                return ContentControlsKt.storeFlagSetting(falg, settings);
            case 27:
                return ContentControlsKt.storeSignalFlag(falg, settings);
            case 28:
                return ContentControlsKt.setVisibleSetting(falg, settings);
            default:
                return ContentControlsKt.storeStackFlag(falg, settings);

        }
    }
}
