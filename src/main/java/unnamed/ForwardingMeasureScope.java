/*
 * Measures a modifier node during lookahead by handing every size question to the coordinator's
 * layout modifier. This object serves as the measure scope, and the wrapped coordinator's
 * lookahead delegate is the child being measured. Intrinsic queries return the modifier's answer
 * directly. measure stores the modifier's result on this placeable and returns this, so callers
 * read the outcome from it.
 */
package unnamed;

// Lookahead placeable that forwards measurement and intrinsics to the coordinator's layout modifier.
public final class ForwardingMeasureScope extends DelegatePlaceable {
    public final ModifierCoordinator outer;

    public ForwardingMeasureScope(ModifierCoordinator coordinator) {
        super(coordinator);
        this.outer = coordinator;
    }

    @Override
    public final int calculateAlignmentLine(AlignmentKey alignmentKey) {
        // Computes the line through the shared helper and records it in alignmentLinesCache,
        // together with its key, before returning it.
        int c = SharedHelpers.calculateAlignment(this, alignmentKey);
        alignmentLinesCache.put(c, alignmentKey);
        return c;
    }

    @Override
    public final int maxIntrinsicWidth(int i) {
        LayoutModifier measuredWidth = this.outer.layoutModifier;
        ModifierCoordinator coordinator = this.outer;
        return measuredWidth.maxIntrinsicWidth(this, coordinator.wrapped.getLookaheadDelegate(), i);
    }

    @Override
    public final int maxIntrinsicHeight(int i) {
        LayoutModifier measuredHeight = this.outer.layoutModifier;
        ModifierCoordinator coordinator = this.outer;
        return measuredHeight.maxIntrinsicHeight(this, coordinator.wrapped.getLookaheadDelegate(), i);
    }

    @Override
    public final int minIntrinsicHeight(int i) {
        LayoutModifier measuredHeight = this.outer.layoutModifier;
        ModifierCoordinator coordinator = this.outer;
        return measuredHeight.minIntrinsicHeight(this, coordinator.wrapped.getLookaheadDelegate(), i);
    }

    @Override
    public final int minIntrinsicWidth(int i) {
        LayoutModifier measuredWidth = this.outer.layoutModifier;
        ModifierCoordinator coordinator = this.outer;
        return measuredWidth.minIntrinsicWidth(this, coordinator.wrapped.getLookaheadDelegate(), i);
    }

    @Override
    public final PlaceableResult measure(long j) {
        // Constraints are recorded before the modifier measures, so they are already current when
        // it runs.
        updateConstraints(j);
        new PackedConstraints(j);
        LayoutModifier measureResult = this.outer.layoutModifier;
        ModifierCoordinator coordinator = this.outer;
        setMeasureResult(measureResult.measure(this, coordinator.wrapped.getLookaheadDelegate(), j));
        return this;
    }

}
