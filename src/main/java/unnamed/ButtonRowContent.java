/*
 * Stores the row settings at construction. When invoked with a composer and an integer of flags,
 * it either runs the full emit sequence or takes the impl.R() branch, and it always returns tc2.a.
 * The emit sequence sets up a node with its measure policy, local map, hash and modifier. It then
 * remembers a value-change object built from valueState and passes it, with the stored fields, to
 * yx1.a.
 */
package unnamed;

public final class ButtonRowContent implements ze0 {
    public final float width;
    public final q51 valueState;
    public final boolean enabled;
    public final eo alignment;
    public final int maxLines;
    public final nx1 shape;
    public final ox1 colors;
    public final q51 colorSchemeState;

    public ButtonRowContent(float width, q51 valueState, boolean enabled, eo alignment, int maxLines, nx1 shape, ox1 colors, q51 colorSchemeState) {
        this.width = width;
        this.valueState = valueState;
        this.enabled = enabled;
        this.alignment = alignment;
        this.maxLines = maxLines;
        this.shape = shape;
        this.colors = colors;
        this.colorSchemeState = colorSchemeState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        pt composer = (pt) obj;
        int changedFlags = (Integer) obj2;
        // Only the low two bits are tested, so flags of 2 give false while 0, 1 or 3 give true.
        boolean shouldCompose = (changedFlags & 3) != 2;
        // Only the low bit is kept; it goes with shouldCompose to impl.O, whose result picks the
        // emit branch or impl.R().
        int forceFlag = changedFlags & 1;
        sf0 impl = (sf0) composer;
        if (impl.O(forceFlag, shouldCompose)) {
            vq measurePolicy = tq.a(mb2.d, l3.r, impl, 0);
            int hashCode = Long.hashCode(impl.T);
            ue1 localMap = impl.l();
            b31 companion = b31.a;
            e31 modifier = lo.c0(impl, companion);
            gt.c.getClass();
            impl.a0();
            // Creates the node when inserting, otherwise reuses the existing one
            if (impl.S) {
                impl.k(ts0.W);
            } else {
                impl.k0();
            }
            sm1.A(impl, l3.A, measurePolicy);
            sm1.A(impl, l3.z, localMap);
            sm1.A(impl, l3.B, Integer.valueOf(hashCode));
            sm1.w(impl);
            sm1.A(impl, l3.y, modifier);
            impl.X(-1936041670);
            impl.p(false);
            q51 valueState = this.valueState;
            boolean stateChanged = impl.f(valueState);
            Object rememberedValue = impl.L();
            // A new StateHolderFactory is built and stored when valueState differs from the last
            // call or nothing is stored yet (nt.a); otherwise the stored one is reused.
            if (stateChanged || rememberedValue == nt.a) {
                rememberedValue = new StateHolderFactory(valueState, (byte) 8);
                impl.h0(rememberedValue);
            }
            ve0 onValueChange = (ve0) rememberedValue;
            e31 fillModifier = jx1.b(companion, 1.0F);
            // colorSchemeState is read on every emit rather than remembered.
            ke0 value = (ke0) colorSchemeState.getValue();
            yx1.a(this.width, onValueChange, fillModifier, enabled, alignment, this.maxLines, value, shape, colors, impl, 384);
            impl.p(true);
        } else {
            impl.R();
        }
        return tc2.a;
    }
}
