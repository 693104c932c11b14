/*
 * Runs a measure block for a MeasureHolder, first copying the scope's layout direction, density
 * and font scale into its measure state.
 */
package unnamed;

import java.util.List;

public final class MeasureModifierNode extends NamedLayoutNode {
    public final MeasureHolder node;
    public final Function2 measureBlock;

    public MeasureModifierNode(MeasureHolder node, Function2 measureBlock, String name) {
        super(name);
        this.node = node;
        this.measureBlock = measureBlock;
    }

    @Override
    public MeasureResult measure_3p2s80s(MeasureContext scope, List measurables, long constraints) {
        MeasureState state = node.measureState;
        state.layoutDirection = scope.getLayoutDirection();
        state.density = scope.getDensity();
        state.fontScale = scope.getFontScale();

        // Outside lookahead, a non-null owner.lookaheadBlock makes the block receive
        // lookaheadState instead of measureState, and the result is tagged with kind 0.
        if (!scope.isLookahead()) {
            if (node.owner.lookaheadBlock != null) {
                node.lookaheadCount = 0;
                MeasureResult result = (MeasureResult) measureBlock.invoke(
                        node.lookaheadState, new ConstraintValue(constraints)
                );
                int lookaheadCount = node.lookaheadCount;
                return new PlaceableResult(result, node, lookaheadCount, result, (byte) 0);
            }
        }

        // The counter is reset before the block runs, so the PlaceableResult carries only the
        // count from this call.
        node.measureCount = 0;
        MeasureResult result = (MeasureResult) measureBlock.invoke(
                state, new ConstraintValue(constraints)
        );
        int measureCount = node.measureCount;
        return new PlaceableResult(result, node, measureCount, result, (byte) 1);
    }

}
