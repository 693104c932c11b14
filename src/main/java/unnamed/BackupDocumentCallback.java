/*
 * The result callbacks of rememberBackupManager's two document launchers: tag 0 hands the picked
 * Uri to ConfigBackupManagerKt.exportBackup, tag 1 to importBackup.
 */
package unnamed;

import android.net.Uri;

import io.github.bralefen.honorduo.ui.manager.BackupManager;
import io.github.bralefen.honorduo.ui.manager.ConfigBackupManagerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BackupDocumentCallback implements Function1<Uri, Unit> {
    public final BackupManager manager;
    public final byte tag;

    public BackupDocumentCallback(BackupManager manager, byte tag) {
        this.manager = manager;
        this.tag = tag;
    }

    @Override
    public final Unit invoke(Uri uri) {
        return this.tag == 0 ? ConfigBackupManagerKt.exportBackup(this.manager, uri)
                : ConfigBackupManagerKt.importBackup(this.manager, uri);
    }
}
