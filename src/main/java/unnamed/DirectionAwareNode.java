/*
 * Keeps a child AttachedLayoutNode in step with stored layout parameters. A LayoutSource is taken
 * from primaryLayout or alternateLayout according to isReversed, and a node made from it is
 * attached and kept as pendingRequest until the chosen source changes or a new local value
 * arrives. onAttach creates the AttachedLayoutNode once. After that, applyParams,
 * onLayoutDirectionChanged and onLocalChanged push the current values to it through update.
 */
package unnamed;

public final class DirectionAwareNode extends BaseModifierNode implements LayoutAwareModifier, LocalAwareModifier {
    public boolean hasOverlay;
    public AttachedLayoutNode node;
    public LayoutScope scope;
    public Orientation orientation;
    public boolean reverseLayout;
    public LayoutSource primaryLayout;
    public LayoutSource alternateLayout;
    public boolean isReversed;
    public FloatParamCallback insets;
    public Constraints layoutConstraints;
    public MeasureScope measureScope;
    /**
     * Node created from the current LayoutSource by updateCurrentNode. While it is non-null,
     * updateCurrentNode only reattaches it and does not create another.
     */
    public NodeHandle pendingRequest;
    public LocalState lastValue;
    public boolean isLayoutRtl;

    @Override
    public boolean supportsBackground() {
        return false;
    }

    @Override
    public void onAttach() {
        // Computed before the node is built, because the AttachedLayoutNode constructor takes this
        // flag.
        isLayoutRtl = computeLayoutRtl();
        updateCurrentNode();

        // node is only assigned here in this class and is never cleared. Attaching again after
        // onDetach keeps the existing node, with no second attachNode call.
        if (node == null) {
            LayoutSource currentLayout = isReversed ? alternateLayout : primaryLayout;
            AttachedLayoutNode created = new AttachedLayoutNode(scope, insets, layoutConstraints, orientation,
                    currentLayout, measureScope, hasOverlay, isLayoutRtl);
            attachNode(created);
            node = created;
        }
    }

    @Override
    public void onDetach() {
        // The request is cancelled but its reference stays in pendingRequest, so the next
        // updateCurrentNode reattaches that same node instead of creating one.
        if (pendingRequest != null) {
            cancelRequest(pendingRequest);
        }
    }

    @Override
    public void onLayoutDirectionChanged() {
        boolean newRtl = computeLayoutRtl();
        // Parameters are reapplied only when the computed flag flips; applyParams recomputes it
        // and passes it to node.update.
        if (isLayoutRtl != newRtl) {
            isLayoutRtl = newRtl;
            applyParams(scope, insets, layoutConstraints, orientation,
                    isReversed ? alternateLayout : primaryLayout,
                    measureScope, isReversed, hasOverlay, reverseLayout);
        }
    }

    @Override
    public void onLocalChanged() {
        LocalState newValue = (LocalState) ModifierLocals.read(this, DirectionLocalKey.INSTANCE);
        // A changed local value discards alternateLayout and the current request, then rebuilds
        // the request from whichever source is now current. With isReversed true, alternateLayout
        // is null at that moment, so no request is created from it.
        if (!ObjectsEquality.equal(newValue, lastValue)) {
            lastValue = newValue;
            alternateLayout = null;
            if (pendingRequest != null) {
                cancelRequest(pendingRequest);
            }
            pendingRequest = null;
            updateCurrentNode();
            if (node != null) {
                AttachedLayoutNode node = this.node;
                LayoutScope layoutScope = scope;
                FloatParamCallback callback = insets;
                Constraints constraints = layoutConstraints;
                Orientation orientation = this.orientation;
                LayoutSource layoutSource = isReversed ? alternateLayout : primaryLayout;
                MeasureScope measureScope = this.measureScope;
                boolean hasOverlay = this.hasOverlay;
                node.update(layoutScope, callback, constraints, orientation, layoutSource, measureScope, hasOverlay, isLayoutRtl);
            }
        }
    }


    public void applyParams(LayoutScope scope, FloatParamCallback insets, Constraints layoutConstraints,
                            Orientation orientation, LayoutSource layout, MeasureScope measureScope,
                            boolean reversed, boolean hasOverlay, boolean reverseLayout) {
        this.measureScope = measureScope;
        this.orientation = orientation;
        boolean reversedChanged = isReversed != reversed;
        if (reversedChanged) {
            isReversed = reversed;
        }
        boolean layoutChanged = !ObjectsEquality.equal(primaryLayout, layout);
        if (layoutChanged) {
            primaryLayout = layout;
        }
        // The request is replaced only when the reversed flag flips, or when primaryLayout changes
        // while it is the source in use. For example, with reversed true a new layout is stored
        // but the request made from alternateLayout is kept.
        if (reversedChanged || (layoutChanged && !reversed)) {
            if (pendingRequest != null) {
                cancelRequest(pendingRequest);
            }
            pendingRequest = null;
            updateCurrentNode();
        }
        this.hasOverlay = hasOverlay;
        this.reverseLayout = reverseLayout;
        this.insets = insets;
        this.layoutConstraints = layoutConstraints;
        this.scope = scope;
        // Runs after orientation and reverseLayout are stored, because computeLayoutRtl reads
        // both.
        boolean rtl = computeLayoutRtl();
        isLayoutRtl = rtl;
        if (node != null) {
            AttachedLayoutNode node = this.node;
            Orientation or = this.orientation;
            LayoutSource layoutSource = isReversed ? alternateLayout : primaryLayout;
            node.update(scope, insets, layoutConstraints, or, layoutSource, measureScope, hasOverlay, rtl);
        }
    }

    /**
     * A detached node counts as Ltr. The result is reverseLayout only for Rtl with a non-vertical
     * orientation, otherwise its negation. Rtl horizontal with reverseLayout false gives false,
     * and Ltr with reverseLayout false gives true.
     */
    public boolean computeLayoutRtl() {
        LayoutDirection dir = isAttached ? NodeCompat.requireOwner(this).layoutDirection : LayoutDirection.Ltr;
        if (dir == LayoutDirection.Rtl && orientation != Orientation.Vertical) {
            return reverseLayout;
        }
        return !reverseLayout;
    }

    public void updateCurrentNode() {
        if (pendingRequest == null) {
            if (isReversed) {
                NodeEffects.runOnce(this, new LayoutCallback(this, (byte) 7));
            }
            LayoutSource currentLayout = isReversed ? alternateLayout : primaryLayout;
            if (currentLayout != null) {
                NodeHandle request = currentLayout.create();
                // An already attached node is neither attached again nor kept as pendingRequest,
                // so a later call will create another.
                if (!((NodeBase) request).nodeState.isAttached) {
                    attachNode(request);
                    pendingRequest = request;
                }
            }
        } else if (!((NodeBase) pendingRequest).nodeState.isAttached) {
            attachNode(pendingRequest);
        }
    }
}
