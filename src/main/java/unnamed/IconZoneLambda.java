/*
 * Single-argument function that stores a chosen zone for a part into a SettingsStore and returns
 * the helper's result. kind picks the target: 0 calls storeRingPositionZone and any other value
 * calls storeSignalCardZone. Both calls receive the captured part and zone plus the store passed
 * to invoke.
 */
package unnamed;

import io.github.bralefen.honorduo.ui.control.ContentControlsKt;
import io.github.bralefen.honorduo.ui.manager.SettingsStore;
import io.github.bralefen.honorduo.ui.render.IconZones;

public final class IconZoneLambda implements ViewGroupPredicate {
    public final byte kind;
    public final IconZones.Part part;
    public final IconZones.Zone zone;

    public IconZoneLambda(IconZones.Part part, IconZones.Zone zone, byte kind) {
        this.kind = kind;
        this.part = part;
        this.zone = zone;
    }

    @Override
    public final Object invoke(Object input) {
        switch (kind) {
            case 0: {
                // Both branches cast the input without a check, so anything other than a
                // SettingsStore throws ClassCastException.
                SettingsStore s = (SettingsStore) input;
                return ContentControlsKt.storeRingPositionZone(part, zone, s);
            }
            default: {
                SettingsStore s = (SettingsStore) input;
                return ContentControlsKt.storeSignalCardZone(part, zone, s);
            }
        }
    }
}
