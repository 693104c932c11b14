/*
 * Immutable value: both fields are final and exposed through getters only.
 */
package io.github.bralefen.honorduo.ui.dialog;

import io.github.bralefen.honorduo.ui.render.IconZones;

/**
 * 一次分区移动：要移动的部件 [part] 及其原所在分区 [from]。
 */
public final class ZoneMove {
    public static final int $stable = 0;
    private final IconZones.Part part;
    private final IconZones.Zone from;

    public ZoneMove(IconZones.Part part, IconZones.Zone from) {
        // getClass() throws NullPointerException on a null argument, so neither field can ever
        // hold null.
        part.getClass();
        from.getClass();
        this.part = part;
        this.from = from;
    }

    public final IconZones.Zone getFrom() {
        return from;
    }

    public final IconZones.Part getPart() {
        return part;
    }
}
