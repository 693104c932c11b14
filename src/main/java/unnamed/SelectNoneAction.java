/*
 * Click on the zone picker's "none" row: empties the zone when it can be empty.
 */
package unnamed;

import io.github.bralefen.honorduo.ui.dialog.ZonePickerDialogKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SelectNoneAction implements Function0<Unit> {
    public final Function1 onSelect;
    public final boolean hasPlacement;

    public SelectNoneAction(Function1 onSelect, boolean hasPlacement) {
        this.onSelect = onSelect;
        this.hasPlacement = hasPlacement;
    }

    @Override
    public Unit invoke() {
        return ZonePickerDialogKt.selectNone(onSelect, hasPlacement);
    }
}
