/*
 * Singleton exposing ValuePreset.STANDARD as the default spec.
 */
package unnamed;

public final class Defaults {
    public static final Defaults INSTANCE = new Defaults();
    public static final ValuePreset defaultSpec = ValuePreset.STANDARD;
}
