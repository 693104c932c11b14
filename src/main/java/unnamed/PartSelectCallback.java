/*
 * Click on the card of a part outside the icon (kind 21): hands its settings part on.
 */
package unnamed;

import io.github.bralefen.honorduo.ui.control.SettingsPart;
import io.github.bralefen.honorduo.ui.drawing.DrawingOutsideSectionKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PartSelectCallback implements Function0<Unit> {
    public final byte kind;
    public final Function1 onPartSelected;
    public final SettingsPart part;

    public PartSelectCallback(Function1 onPartSelected, SettingsPart part, byte kind) {
        this.kind = kind;
        this.onPartSelected = onPartSelected;
        this.part = part;
    }

    @Override
    public Unit invoke() {
        return DrawingOutsideSectionKt.selectPart(onPartSelected, part);
    }
}
