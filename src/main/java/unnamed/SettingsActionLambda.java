/*
 * Single-argument function whose action is chosen by kind, using a captured index and payload
 * object. Kinds 0, 3 and 4 write settings through SettingsStore or DecorControls helpers. Kind 1
 * reads a flag into a holder, kind 2 places an item, and kind 5 registers rows with an item scope.
 * Any other kind inserts a collection into a list at the index. The two-argument constructor
 * always sets kind 6, so it reaches that last branch; the three-argument constructor lets the
 * caller pick.
 */
package unnamed;

import android.content.SharedPreferences;

import io.github.bralefen.honorduo.model.Decor;
import io.github.bralefen.honorduo.ui.control.DecorControls;
import io.github.bralefen.honorduo.ui.manager.SettingsStore;

import java.util.Collection;
import java.util.List;

public final class SettingsActionLambda implements ViewGroupPredicate {
    public final byte kind;
    public final int $opacity;
    public final Object $operation;

    public SettingsActionLambda(int index, Collection collection) {
        this.kind = 6;
        this.$opacity = index;
        this.$operation = collection;
    }

    @Override
    public final Object invoke(Object input) {
        byte kind = this.kind;
        UnitValue unit = UnitValue.INSTANCE;
        Object payload = this.$operation;
        int index = this.$opacity;
        switch (kind) {
            case 0: {
                SettingsStore store = (SettingsStore) input;
                return DecorControls.storeDecorValue((Decor) payload, index, store);
            }
            case 1: {
                ValueHolder holder = (ValueHolder) payload;
                FlagSource source = (FlagSource) input;
                // The flag is stored in the holder and also returned, so the caller and any later
                // reader of holder.value see the same value.
                holder.value = source.flagAt(index);
                return holder.value;
            }
            case 2: {
                PlaceableItem item = (PlaceableItem) payload;
                PlacementArea area = (PlacementArea) input;
                // getClass serves as a null check, so a null area throws before placement.
                area.getClass();
                PlacementArea.place(area, item, 0, index);
                return unit;
            }
            case 3: {
                SharedPreferences.Editor editor = (SharedPreferences.Editor) input;
                return SettingsStore.editRingPartZone((SettingsStore) payload, index, editor);
            }
            case 4: {
                SharedPreferences.Editor editor = (SharedPreferences.Editor) input;
                return SettingsStore.editInt(index, editor, (String) payload);
            }
            case 5: {
                ItemListState listState = (ItemListState) payload;
                ItemScope scope = (ItemScope) input;
                scope.getClass();
                StateList items = listState.items;
                ItemKeyLambda keyLambda = new ItemKeyLambda((byte) 27);
                // Registers size rows, each getting its key, content type and content from objects
                // built over items; the captured index is handed to ItemRowContent.
                int size = items.size();
                IndexedKeyLambda key = new IndexedKeyLambda(keyLambda, items, (byte) 6);
                ItemTypeLambda contentType = new ItemTypeLambda(items, (byte) 7);
                ItemRowContent rowContent = new ItemRowContent(items, listState, index);
                KeyedComposable content = new KeyedComposable(2039820996, true, rowContent);
                ((ItemScopeImpl) scope).addItems(size, key, contentType, content);
                return unit;
            }
            default: {
                Collection collection = (Collection) payload;
                // addAll inserts before the element at index, so adding [x, y] at 1 to [a, b]
                // gives [a, x, y, b]. An index outside 0..size throws IndexOutOfBoundsException,
                // and the boolean result is returned boxed.
                return ((List) input).addAll(index, collection);
            }
        }
    }

    public SettingsActionLambda(Object payload, int index, byte kind) {
        this.kind = kind;
        this.$operation = payload;
        this.$opacity = index;
    }
}
