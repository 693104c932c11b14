/*
 * Holds the anchor data and row content captured for a dropdown popup, and runs the menu placement
 * when it is invoked with a placement scope. The byte variant chooses between the single-choice
 * placement (GlassDropdownPopup) and the multi-choice placement (GlassMultiDropdownPopup). Both
 * placements receive the same captured bounds, size, top reference, selected index and row
 * content, so one class serves both popups.
 */
package io.github.bralefen.honorduo.ui.component;

import unnamed.ComposableContent;
import unnamed.LayoutRef;
import unnamed.PlacementScope;
import unnamed.PopupScope;
import unnamed.ViewGroupPredicate;

public final class DropdownPopupAction implements ViewGroupPredicate {
    public final byte $variant;
    public final PopupScope $anchorBounds;
    public final long $anchorSize;
    public final LayoutRef $anchorTop;
    public final int $resolvedSelectedIndex;
    public final ComposableContent $rowContent;

    public DropdownPopupAction(PopupScope popupScope, long j, LayoutRef layoutRef, int i, ComposableContent composableContent, byte b) {
        this.$variant = b;
        this.$anchorBounds = popupScope;
        this.$anchorSize = j;
        this.$anchorTop = layoutRef;
        this.$resolvedSelectedIndex = i;
        this.$rowContent = composableContent;
    }

    @Override // unnamed.ViewGroupPredicate
    public final Object invoke(Object obj) {
        // Variant 0 selects the single-choice placement, and every other value falls to the
        // multi-choice one. The argument is cast to PlacementScope, so any other type throws
        // ClassCastException.
        switch (this.$variant) {
            case 0:
                ComposableContent composableContent = this.$rowContent;
                return GlassDropdownKt$GlassDropdownPopup$5$4$1.placeMenu(this.$anchorBounds, this.$anchorSize, this.$anchorTop, this.$resolvedSelectedIndex, composableContent, (PlacementScope) obj);
            default:
                ComposableContent composableContent2 = this.$rowContent;
                return GlassDropdownKt$GlassMultiDropdownPopup$5$4$1.placeMenu(this.$anchorBounds, this.$anchorSize, this.$anchorTop, this.$resolvedSelectedIndex, composableContent2, (PlacementScope) obj);
        }
    }
}
