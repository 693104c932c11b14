/*
 * Long press on a part's row of the zone picker (kind 19): hands the part to onAlternate.
 */
package unnamed;

import io.github.bralefen.honorduo.ui.dialog.ZonePickerDialogKt;
import io.github.bralefen.honorduo.ui.render.IconZones;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PartAction implements Function0<Unit> {
    public final byte kind;
    public final Function1 onAlternate;
    public final IconZones.Part part;

    public PartAction(Function1 onAlternate, IconZones.Part part, byte kind) {
        this.kind = kind;
        this.onAlternate = onAlternate;
        this.part = part;
    }

    @Override
    public Unit invoke() {
        return ZonePickerDialogKt.selectAlternate(onAlternate, part);
    }
}
