/*
 * A FileFilter whose selector picks which AppLogProvider.Companion test decides acceptance: 0
 * checks clearable, 1 active, 2 expiry, and any other value rotation.
 */
package unnamed;

import io.github.bralefen.honorduo.log.AppLogProvider;

import java.io.File;
import java.io.FileFilter;

public final class AppLogFileFilter
        implements FileFilter {
    public final byte selector;

    public AppLogFileFilter(byte selector) {
        this.selector = selector;
    }

    @Override
    public final boolean accept(final File file) {
        switch (this.selector) {
            case 0 -> {
                return AppLogProvider.Companion.isClearableLogFile(file);
            }
            case 1 -> {
                return AppLogProvider.Companion.isActiveLogFile(file);
            }
            case 2 -> {
                return AppLogProvider.Companion.isLogFileForExpiry(file);
            }
        }
        // The switch has no default, so every selector outside 0 to 2 falls through to this
        // rotation check.
        return AppLogProvider.Companion.isLogFileForRotation(file);
    }
}
