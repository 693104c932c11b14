/*
 * Binds a list and an index so that a later call with a SettingsStore writes through the
 * ContentControlsKt function chosen by the tag, returning that function's result. The argument is
 * cast, so a value that is not a SettingsStore fails with ClassCastException.
 */
package unnamed;

import io.github.bralefen.honorduo.ui.control.ContentControlsKt;
import io.github.bralefen.honorduo.ui.manager.SettingsStore;

import java.util.List;

// Calls one of the ContentControlsKt store callbacks, chosen by tag.
public final class ContentControlsDispatcher implements ViewGroupPredicate {
    public final byte tag;
    public final List items;
    public final int index;

    public ContentControlsDispatcher(List list, int i, byte tag) {
        this.tag = tag;
        this.items = list;
        this.index = i;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.tag) {
            case 0: {
                return ContentControlsKt.storeListIndex4(this.items, this.index, (SettingsStore) value);
            }
            case 1: {
                return ContentControlsKt.setListChoiceSetting(this.items, this.index, (SettingsStore) value);
            }
            case 2: {
                return ContentControlsKt.storeListIndex6(this.items, this.index, (SettingsStore) value);
            }
            case 3: {
                return ContentControlsKt.storeOrderedIndex(this.items, this.index, (SettingsStore) value);
            }
            // Every tag other than 0 to 3 lands here.
            default: {
                return ContentControlsKt.storeListIndex(this.items, this.index, (SettingsStore) value);
            }
        }
    }
}
