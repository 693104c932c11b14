/*
 * Function-reference object for a two-int max. invoke converts both Numbers with intValue and
 * returns the larger one boxed, so 3.9 and 2 give 3.
 */
package unnamed;

public final class MaxFunction extends FunctionReferenceBase implements BinaryFunction {
    public static final MaxFunction INSTANCE = new MaxFunction(2, SharedHelpers.class, "max", "max(II)I", 1);

    public MaxFunction(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return Integer.valueOf(Math.max(((Number) obj).intValue(), ((Number) obj2).intValue()));
    }
}
