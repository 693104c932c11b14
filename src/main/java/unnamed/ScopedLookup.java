/*
 * Answers whether the item named by selector in the owner registry should be shown. resolveTarget
 * maps selector to a key through keyIndex, then maps that key to an ItemState through entries. It
 * returns null when no key exists. isVisible treats condition 0 as always visible and otherwise
 * defers to the state's check.
 */
package unnamed;

public final class ScopedLookup {
    public final byte condition;
    public final ItemRegistry owner;
    public final Object selector;

    public ScopedLookup(ItemRegistry owner, Object selector, byte condition) {
        this.condition = condition;
        this.owner = owner;
        this.selector = selector;
    }

    private final void onReset() {
    }

    public ItemState resolveTarget() {
        ItemRegistry pager = owner;
        ItemKey key = (ItemKey) pager.keyIndex.get(selector);
        if (key == null) {
            return null;
        }
        return (ItemState) pager.entries.get(key);
    }

    public final boolean isVisible() {
        boolean result;
        // Any condition other than 0 does the lookup. An absent item and an absent check both
        // count as visible, so only a check whose passes() returns false hides the item.
        switch (condition) {
            case 0: result = true; break;
            default: {
                ItemState target = resolveTarget();
                if (target == null) {
                    result = true;
                } else {
                    VisibilityCheck filter = target.check;
                    result = (filter == null || filter.passes());
                }
            }
        }
        return result;
    }
}
