/*
 * Serializes zb2 through the "kotlin.UInt" descriptor: decoding reads an int via
 * decoder.x(descriptor).q() and wraps it in a new zb2, while encoding writes its field e via
 * encoder.h(descriptor).j.
 */
package unnamed;

public final class UIntSerializer implements tq0 {
    public static final UIntSerializer INSTANCE = new UIntSerializer();
    public static final nl0 descriptor = aq.d("kotlin.UInt", gn0.a);

    @Override
    public final Object a(final zy decoder) {
        int q = decoder.x(UIntSerializer.descriptor).q();
        return new zb2(q);
    }

    @Override
    public final yt1 b() {
        return UIntSerializer.descriptor;
    }

    @Override
    public final void c(final z12 encoder, final Object o) {
        final int e = ((zb2) o).e;
        final nl0 descriptor = UIntSerializer.descriptor;
        encoder.h(descriptor).j(e);
    }
}
