/*
 * An immutable path command that holds three relative offset pairs, with value equality, hashing
 * and a readable string built from all six floats.
 */
package unnamed;

public final class RelativeCurveTo extends me1 {
    public final float dx1;
    public final float dy1;
    public final float dx2;
    public final float dy2;
    public final float dx3;
    public final float dy3;

    public RelativeCurveTo(final float dx1, final float dy1, final float dx2, final float dy2, final float dx3, final float dy3) {
        super(2);
        this.dx1 = dx1;
        this.dy1 = dy1;
        this.dx2 = dx2;
        this.dy2 = dy2;
        this.dx3 = dx3;
        this.dy3 = dy3;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RelativeCurveTo)) {
            return false;
        }
        final RelativeCurveTo relativeCurveTo = (RelativeCurveTo) o;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, so equality
        // follows Float.equals rather than ==, which keeps it consistent with the Float.hashCode
        // calls in hashCode.
        return Float.compare(this.dx1, relativeCurveTo.dx1) == 0
                && Float.compare(this.dy1, relativeCurveTo.dy1) == 0
                && Float.compare(this.dx2, relativeCurveTo.dx2) == 0
                && Float.compare(this.dy2, relativeCurveTo.dy2) == 0
                && Float.compare(this.dx3, relativeCurveTo.dx3) == 0
                && Float.compare(this.dy3, relativeCurveTo.dy3) == 0;
    }

    @Override
    public final int hashCode() {
        // The fields are folded in the order dx1, dy1, dx2, dy2, dx3 through
        // GeneralUtils.combineFloatHash, passing 31 at each step, and Float.hashCode(dy3) is then
        // added without a final multiply.
        return Float.hashCode(this.dy3) + GeneralUtils.combineFloatHash(GeneralUtils.combineFloatHash(GeneralUtils.combineFloatHash(GeneralUtils.combineFloatHash(Float.hashCode(this.dx1) * 31, 31, this.dy1), 31, this.dx2), 31, this.dy2), 31, this.dx3);
    }

    @Override
    public final String toString() {
        // buildFloatPair returns a builder holding the first two fields and the label of the
        // third; the remaining four values are appended to it, ending with ')'.
        return GeneralUtils.buildFloatPair("RelativeCurveTo(dx1=", this.dx1, ", dy1=", this.dy1, ", dx2=")
                .append(this.dx2)
                .append(", dy2=")
                .append(this.dy2)
                .append(", dx3=")
                .append(this.dx3)
                .append(", dy3=")
                .append(this.dy3)
                .append(")")
                .toString();
    }
}
