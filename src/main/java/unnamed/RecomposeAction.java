/*
 * Captures every argument of a stateButton call so the call can be made again later. invoke
 * replays it with the composer it receives, cast to ComposerApi, ignores its own second argument
 * and returns UnitValue.INSTANCE.
 */
package unnamed;

// Re-invokes stateButton with the captured arguments when its scope recomposes.
public final class RecomposeAction implements TwoArgFunction {
    public final ComposeScope $scope;
    public final ListState $state;
    public final InteractionTracker $interactionSource;
    public final ButtonAccessor $accessor;
    public final SlotDrawInfo $animationSpec;
    public final FloatParamCallback $stateInfo;
    public final boolean $enabled;
    public final ShapeSpec $shape;
    public final ViewGroupPredicate $onClick;
    public final short $changed;

    public RecomposeAction(ComposeScope scope, ListState state, InteractionTracker interactionSource, ButtonAccessor baseButtonAccessor, SlotDrawInfo slotDrawInfo, FloatParamCallback stateInfo, boolean enabled, ShapeSpec shape, ViewGroupPredicate onClick, int changed) {
        this.$scope = scope;
        this.$state = state;
        this.$interactionSource = interactionSource;
        this.$accessor = baseButtonAccessor;
        this.$animationSpec = slotDrawInfo;
        this.$stateInfo = stateInfo;
        this.$enabled = enabled;
        this.$shape = shape;
        this.$onClick = onClick;
        // The cast keeps only the low 16 bits of changed.
        this.$changed = (short) changed;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Bit 0 is set before updateChangedFlags adjusts the flags for the replayed call.
        int i = $changed | 1;
        UiFunctions.stateButton(this.$scope, this.$state, this.$interactionSource, this.$accessor, this.$animationSpec, this.$stateInfo, this.$enabled, this.$shape, this.$onClick, (ComposerApi) composer, SharedHelpers.updateChangedFlags(i));
        return UnitValue.INSTANCE;
    }

}
