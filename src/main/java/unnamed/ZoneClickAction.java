/*
 * Click on a part's row of the zone picker: asks to move the part when another zone holds it,
 * otherwise picks it.
 */
package unnamed;

import androidx.compose.runtime.MutableState;

import io.github.bralefen.honorduo.ui.dialog.ZonePickerDialogKt;
import io.github.bralefen.honorduo.ui.render.IconZones;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ZoneClickAction implements Function0<Unit> {
    public final IconZones.Zone otherZone;
    public final IconZones.Part part;
    public final Function1 onSelect;
    public final MutableState moveState;

    public ZoneClickAction(IconZones.Zone otherZone, IconZones.Part part, Function1 onSelect, MutableState moveState) {
        this.otherZone = otherZone;
        this.part = part;
        this.onSelect = onSelect;
        this.moveState = moveState;
    }

    @Override
    public Unit invoke() {
        return ZonePickerDialogKt.selectChoice(otherZone, part, onSelect, moveState);
    }
}
