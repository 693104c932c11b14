/*
 * Constant that exposes SharedPresets.STANDARD as defaultValue to every implementing type.
 */
package unnamed;

public interface DefaultsHolder {
    SharedPresets defaultValue = SharedPresets.STANDARD;
}
