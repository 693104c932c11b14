/*
 * A callback that takes a zp1 receiver, a float value and an i32 spec, and returns an object.
 */
package unnamed;

public interface FloatParamCallback
{
    Object invoke(zp1 receiver, float value, i32 spec);
}
