/*
 * A draw callback that renders brush in one of three ways: unchanged when drawBorder is set;
 * inside a d call on the draw context bounded by inset when the first float of offset is below
 * threshold; and otherwise through r50.z with size, cornerRadius, an adjusted offset and
 * pathEffect.
 */
package unnamed;

public final class DrawStyleLambda implements ve0 {
    public final boolean drawBorder;
    public final gk brush;
    public final long offset;
    public final float threshold;
    public final float inset;
    public final long size;
    public final long cornerRadius;
    public final m22 pathEffect;

    public DrawStyleLambda(final boolean drawBorder, final m02 brush, final long offset, final float threshold, final float inset, final long size, final long cornerRadius, final m22 pathEffect) {
        this.drawBorder = drawBorder;
        this.brush = brush;
        this.offset = offset;
        this.threshold = threshold;
        this.inset = inset;
        this.size = size;
        this.cornerRadius = cornerRadius;
        this.pathEffect = pathEffect;
    }

    @Override
    public final Object invoke(final Object o) {
        final vs0 scope = (vs0)((ew)o);
        scope.b();
        final ul canvasScope = scope.e;
        if (this.drawBorder) {
            r50.z(scope, this.brush, 0L, 0L, this.offset, null, 246);
        }
        else {
            final long offset = this.offset;
            // The high 32 bits of offset hold a float; e.g. if it decodes to 4f and threshold is
            // 6f, the inset branch runs.
            if (Float.intBitsToFloat((int)(offset >> 32)) < this.threshold) {
                // The bounds run from (inset, inset) to the canvas size from canvasScope.a() minus
                // inset on each axis, e.g. a 100 by 60 canvas with inset 2 gives 2,2 to 98,58.
                final float n = Float.intBitsToFloat((int)(canvasScope.a() >> 32)) - this.inset;
                final float n2 = Float.intBitsToFloat((int)(canvasScope.a() & 0xFFFFFFFFL)) - this.inset;
                final cd drawContext = canvasScope.f;
                final long m = drawContext.m();
                drawContext.g().l();
                try {
                    ((cd)((h2)drawContext.a).f).g().d(this.inset, this.inset, n, n2, 0);
                    r50.z(scope, this.brush, 0L, 0L, this.offset, null, 246);
                }
                finally {
                    // closeAndSeek receives the value m saved before g().l(), and the finally
                    // block makes it run even if drawing throws.
                    GeneralUtils.closeAndSeek(drawContext, m);
                }
                return tc2.a;
            }
            // The offset is passed through ui2.A0 with threshold, and the final argument here is
            // 208 rather than the 246 used by the other two calls.
            r50.z(scope, this.brush, this.size, this.cornerRadius, ui2.A0(offset, this.threshold), this.pathEffect, 208);
        }
        return tc2.a;
    }
}
