/*
 * Single-argument function over a SelectionManager whose behaviour is picked by kind. Kind 0
 * returns a DisposeAction tied to the manager, and kind 1 calls refresh and returns
 * UnitValue.INSTANCE. Every other kind uses layoutBounds to build the bounding box of the
 * selection handles and map it into the coordinates passed in. layoutBounds reads the manager's
 * layout state several times and uses zero positions whenever coordinates are absent. It returns
 * null when the manager has no layout coordinates of its own.
 */
package unnamed;

public final class MeasurementLambda implements ViewGroupPredicate {
    public final byte kind;
    public final SelectionManager manager;

    public MeasurementLambda(SelectionManager manager, byte kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final Object invoke(Object input) {
        switch (kind) {
            case 0: {
                // The scope is cast but not used; the input only has to be an EffectScope or null.
                EffectScope scope = (EffectScope) input;
                return new DisposeAction(this.manager, (byte) 4);
            }
            case 1: {
                // The offset is cast but not used, so any PackedOffset triggers the same refresh.
                PackedOffset offset = (PackedOffset) input;
                this.manager.refresh();
                return UnitValue.INSTANCE;
            }
            default: {
                LayoutCoordinatesRef target = (LayoutCoordinatesRef) input;
                return layoutBounds(this.manager, target);
            }
        }
    }

    // Area spanned by both selection handles, extended 25 density units below, mapped into the target coordinates
    private static Bounds layoutBounds(SelectionManager manager, LayoutCoordinatesRef target) {
        Bounds bounds;
        TextLayoutState layout = manager.layoutState;
        // A stale layout is treated the same as no layout, so the bounds become Bounds.ZERO.
        if (layout != null && layout.stale) {
            layout = null;
        }
        if (layout != null) {
            OffsetTranslator writer = manager.offsetMapping;
            long selection = manager.currentValue().selection;
            int marker = TextRanges.initMarker;
            // selection holds start in its high 32 bits and end in its low 32 bits, so
            // 0x0000000300000007 gives start 3 and end 7.
            int start = (int) (selection >> 32);
            start = writer.toTransformed(start);
            OffsetTranslator writer2 = manager.offsetMapping;
            int end = (int) (manager.currentValue().selection & 0xffffffffL);
            end = writer2.toTransformed(end);
            TextLayoutState state = manager.layoutState;
            LayoutCoordinatesRef coordinates;
            long startHandle;
            // The start handle is converted to root coordinates; without coordinates it stays 0L,
            // which unpacks to the point (0.0, 0.0).
            if (state != null && (coordinates = state.coordinates()) != null) {
                startHandle = coordinates.localToRoot(manager.handlePosition(true));
            } else {
                startHandle = 0L;
            }
            long endHandle = 0L;
            state = manager.layoutState;
            if (state != null) {
                coordinates = state.coordinates();
                if (coordinates != null) {
                    endHandle = coordinates.localToRoot(manager.handlePosition(false));
                }
            }
            state = manager.layoutState;
            float endTop = 0.0F;
            float startTop;
            // Only the y value is mapped here: x is packed as 0.0F, and after localToRoot only the
            // low 32 bits are kept.
            if (state != null && (coordinates = state.coordinates()) != null) {
                LayoutResultRef result = layout.layoutResult();
                // Without a layout result, the character box top is taken as 0 before mapping.
                float lineTop = result != null ? result.result.boxAt(start).top : 0.0F;
                startTop = Float.intBitsToFloat((int) (coordinates.localToRoot((long) Float.floatToRawIntBits(0.0F) << 32
                        | Float.floatToRawIntBits(lineTop) & 0xffffffffL) & 0xffffffffL));
            } else {
                startTop = 0.0F;
            }
            state = manager.layoutState;
            if (state != null) {
                coordinates = state.coordinates();
                if (coordinates != null) {
                    LayoutResultRef result = layout.layoutResult();
                    float lineTop = result != null ? result.result.boxAt(end).top : 0.0F;
                    endTop = Float.intBitsToFloat((int) (coordinates.localToRoot((long) Float.floatToRawIntBits(0.0F) << 32
                            | Float.floatToRawIntBits(lineTop) & 0xffffffffL) & 0xffffffffL));
                }
            }
            // Left and right take the smaller and larger handle x, so the box is the same
            // whichever handle comes first.
            float left = Math.min(Float.intBitsToFloat((int) (startHandle >> 32)), Float.intBitsToFloat((int) (endHandle >> 32)));
            float right = Math.max(Float.intBitsToFloat((int) (startHandle >> 32)), Float.intBitsToFloat((int) (endHandle >> 32)));
            float top = Math.min(startTop, endTop);
            // bottom comes from the lower handle's y, while top comes from the character box tops;
            // handles at y 40 and 60 give a bottom of 60.
            float bottom = Math.max(Float.intBitsToFloat((int) (startHandle & 0xffffffffL)),
                    Float.intBitsToFloat((int) (endHandle & 0xffffffffL)));
            // With density 2.0 and bottom 60, extendedBottom is 2.0 * 25 + 60 = 110.
            float extendedBottom = ((ScreenDensity) layout.delegate.density).density() * 25.0F + bottom;
            bounds = new Bounds(left, top, right, extendedBottom);
        } else {
            bounds = Bounds.ZERO;
        }
        // This re-reads layoutState instead of using layout, so a stale layout still reaches here
        // with Bounds.ZERO and is mapped if coordinates exist; without them the result is null
        // even when bounds were computed.
        TextLayoutState current = manager.layoutState;
        if (current != null) {
            LayoutCoordinatesRef own = current.coordinates();
            if (own != null) {
                return ObjectsEquality.mapBounds(bounds, own, target);
            }
        }
        return null;
    }
}
