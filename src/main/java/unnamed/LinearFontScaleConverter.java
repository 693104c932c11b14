/*
 * Font scale converter that multiplies by a fixed factor to scale and divides by it to unscale.
 * With a non-zero factor, unscale(scale(x)) returns x up to float rounding. Equality and the hash
 * use only the factor.
 */
package unnamed;

public final class LinearFontScaleConverter implements FontScaling {
    public final float fontScale;

    public LinearFontScaleConverter(float f) {
        this.fontScale = f;
    }

    @Override
    public final float unscale(float f) {
        // With factor 2, unscale(30) is 15; with factor 0, unscale(4) is Infinity and unscale(0)
        // is NaN.
        return f / this.fontScale;
    }

    @Override
    public final float scale(float f) {
        return f * this.fontScale;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        boolean result;
        if (this == other) {
            result = true;
        } else if (!(other instanceof LinearFontScaleConverter)) {
            result = false;
        } else {
            LinearFontScaleConverter c = (LinearFontScaleConverter) other;
            // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which
            // matches Float.hashCode.
            if (Float.compare(this.fontScale, c.fontScale) != 0) {
                result = false;
            } else result = true;
        }
        return result;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return Float.hashCode(this.fontScale);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "LinearFontScaleConverter(fontScale=" + this.fontScale + ")";
    }
}
