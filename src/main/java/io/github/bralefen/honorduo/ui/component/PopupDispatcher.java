/*
 * Routes pointer events to a dropdown's handler as a ViewGroupPredicate. The fixed dropdownState
 * and the event are passed to the single-select popup handler for variant 0, or to the
 * multi-select popup handler otherwise.
 */
package io.github.bralefen.honorduo.ui.component;

import unnamed.DropdownState;
import unnamed.PointerEvent;
import unnamed.ViewGroupPredicate;

public final class PopupDispatcher implements ViewGroupPredicate {
    public final byte variant;
    public final DropdownState dropdownState;

    public PopupDispatcher(DropdownState dropdownState, byte variant) {
        this.variant = variant;
        this.dropdownState = dropdownState;
    }

    @Override
    public final Object invoke(Object obj) {
        byte variant = this.variant;
        DropdownState dropdownState = this.dropdownState;
        PointerEvent event = (PointerEvent) obj;
        // Every variant other than 0 goes to the multi-select handler, and the event argument must
        // be a PointerEvent.
        switch (variant) {
            case 0:
                return GlassDropdownKt$GlassDropdownPopup$5$3$1.handle(dropdownState, event);
            default:
                return GlassDropdownKt$GlassMultiDropdownPopup$5$3$1.handle(dropdownState, event);
        }
    }
}
