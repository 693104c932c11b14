/*
 * Font scale converter that multiplies by a fixed factor from sp to dp and divides by it back.
 * With a non-zero factor, convertDpToSp(convertSpToDp(x)) returns x up to float rounding. Equality and the hash
 * use only the factor.
 */
package unnamed;

import androidx.compose.ui.unit.fontscaling.FontScaleConverter;

public final class LinearFontScaleConverter implements FontScaleConverter {
    public final float fontScale;

    public LinearFontScaleConverter(float f) {
        this.fontScale = f;
    }

    @Override
    public final float convertDpToSp(float f) {
        // With factor 2, 30 gives 15; with factor 0, 4 gives Infinity and 0 gives NaN.
        return f / this.fontScale;
    }

    @Override
    public final float convertSpToDp(float f) {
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
