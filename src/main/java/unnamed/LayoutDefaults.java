/*
 * Static defaults built once when the class loads. They are a size with both coordinates NaN, a
 * converter pair made from two ConversionFunction instances, and a spring spec whose PackedOffset
 * wraps pixelSize.
 */
package unnamed;

public abstract class LayoutDefaults {
    /**
     * NaN never equals itself under ==, so comparing a value with this size needs Float.isNaN
     * rather than ==.
     */
    public static final VectorValue2D unspecifiedSize = new VectorValue2D(Float.NaN, Float.NaN);
    public static final BidirectionalConverter defaultAnimation;
    public static final long pixelSize;
    public static final SpringAnimationSpec defaultSpec;

    static {
        ConversionFunction forward = new ConversionFunction((byte) 21);
        ConversionFunction backward = new ConversionFunction((byte) 22);
        defaultAnimation = new BidirectionalConverter(forward, backward);
        // Two 0.01F coordinates packed into the high and low 32 bits
        pixelSize = (long) Float.floatToRawIntBits(0.01F) << 32 | Float.floatToRawIntBits(0.01F) & 0xffffffffL;
        // Runs after pixelSize is assigned, so the spec sees the packed value rather than the
        // default 0.
        defaultSpec = new SpringAnimationSpec(new PackedOffset(pixelSize));
    }
}
