/*
 * Holds entries in an insertion-ordered map, and toString reports a name, the hash code and the
 * keys.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Reflection;
import kotlin.text.CharsKt;

public final class ViewModelStore {
    public final LinkedHashMap a;

    public ViewModelStore() {
        this.a = new LinkedHashMap();
    }

    public final String toString() {
        String s;
        // The name is the class's Kotlin simple name and falls back to "ViewModelStore" when that
        // yields null.
        if ((s = Reflection.getOrCreateKotlinClass(ViewModelStore.class).getSimpleName()) == null) {
            s = "ViewModelStore";
        }
        final int hashCode = this.hashCode();
        CharsKt.checkRadix(16);
        final String string = Integer.toString(hashCode, 16);
        string.getClass();
        final Set keys = CollectionsKt.toSet((Iterable) this.a.keySet());
        final StringBuilder sb = new StringBuilder(s);
        // For a hash code of 255 and keys a and b, the result reads ViewModelStore@ff(keys=[a,
        // b]), with the hash rendered in base 16.
        sb.append("@").append(string).append("(keys=").append(keys).append(")");
        return sb.toString();
    }
}
