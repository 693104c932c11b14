/*
 * Pairs a list state and a flag with a lazily computed value, built by a ListStateLambda over that
 * same owner, created once per holder.
 */
package unnamed;

public final class LazyValueHolder {

    public final ListState owner;
    public final boolean enabled;
    public final LazyRef lazyValue;

    public LazyValueHolder(ListState owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
        this.lazyValue = Lazies.lazy(new ListStateLambda(owner, (byte) 0));
    }
}
