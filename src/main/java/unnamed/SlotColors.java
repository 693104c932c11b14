/*
 * The packed colours of a priority row's marker: its badge and the arrow on it.
 */
package unnamed;

public final class SlotColors {
    public final long container;
    public final long content;

    public SlotColors(long container, long content) {
        this.container = container;
        this.content = content;
    }
}
