/*
 * Lists three install outcomes, with an entries list built once from values().
 */
package io.github.bralefen.honorduo.ui.manager;

import unnamed.io_2;
import unnamed.z90;

public enum InstallResult {
    Started,
    NeedsPermission,
    NoInstaller;

    private static final z90 $ENTRIES = io_2.u(values());

    public static z90 getEntries() {
        return $ENTRIES;
    }
}
