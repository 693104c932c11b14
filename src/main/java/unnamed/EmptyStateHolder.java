/*
 * Exposes one ProvidedValueKey, Default, created when the class loads around a DefaultFactory.
 */
package unnamed;

public abstract class EmptyStateHolder {
    public static final ProvidedValueKey Default;

    static {
        DefaultFactory factory = new DefaultFactory((byte) 23);
        Default = new ProvidedValueKey(factory);
    }
}
