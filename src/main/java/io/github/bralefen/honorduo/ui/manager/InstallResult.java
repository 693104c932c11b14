/*
 * Lists three install outcomes, with an entries list built once from values().
 */
package io.github.bralefen.honorduo.ui.manager;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum InstallResult {
    Started,
    NeedsPermission,
    NoInstaller;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
