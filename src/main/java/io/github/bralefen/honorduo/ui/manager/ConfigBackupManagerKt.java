/*
 * Creates a BackupManager during composition and shows or hides the app's launcher alias.
 * rememberBackupManager keeps a scope, and rebuilds the manager only when one of its inputs
 * changed. It then creates an export launcher and an import launcher, whose callbacks pass a Uri
 * to handleExport$app or handleImport$app. Both launchers are set on the manager on every call.
 * importBackup and exportBackup make those same forwarding calls directly.
 */
package io.github.bralefen.honorduo.ui.manager;

import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;

import unnamed.ey;
import unnamed.ke0;
import unnamed.nt;
import unnamed.nu;
import unnamed.op1;
import unnamed.p01;
import unnamed.pt;
import unnamed.sf0;
import unnamed.tc2;
import unnamed.u2;
import unnamed.ui2;
import unnamed.ve0;
import unnamed.xn0;

public final class ConfigBackupManagerKt {
    public static final tc2 importBackup(BackupManager backupManager, Uri uri) {
        return rememberBackupManagerLambdaImport(backupManager, uri);
    }

    public static final tc2 exportBackup(BackupManager backupManager, Uri uri) {
        return rememberBackupManagerLambdaExport(backupManager, uri);
    }

    private static final ComponentName launcherAlias(Context context) {
        return new ComponentName(context.getPackageName(), "io.github.bralefen.honorduo.ui.MainActivityAlias");
    }

    /**
     * Returns true only when the alias is explicitly disabled (state 2,
     * COMPONENT_ENABLED_STATE_DISABLED). The default and enabled states give false, and so does
     * any exception.
     */
    public static final boolean isLauncherIconHidden(Context context) {
        try {
            return context.getPackageManager().getComponentEnabledSetting(launcherAlias(context)) == 2;
        } catch (Throwable th) {
            return false;
        }
    }

    public static final void setLauncherIconHidden(Context context, boolean hidden) {
        try {
            // Disabling the alias (2) hides the icon and enabling it (1) shows it. Flag 1 is
            // DONT_KILL_APP, so the app is not stopped. Any failure is ignored and the previous
            // state stays.
            context.getPackageManager().setComponentEnabledSetting(launcherAlias(context), hidden ? 2 : 1, 1);
        } catch (Throwable th) {
        }
    }

    public static final BackupManager rememberBackupManager(Context context, SettingsStore settingsStore, ke0 loadFirst, ve0 storeFirst, ke0 loadSecond, ve0 storeSecond, pt composer, int changedFlags) {
        sf0 composerImpl = (sf0) composer;
        // The scope is kept across calls. A new one is made with xn0.q and passed to h0 only when
        // the value read equals the empty marker.
        Object scopeSlot = composerImpl.L();
        op1 empty = nt.a;
        if (scopeSlot == empty) {
            scopeSlot = xn0.q(composerImpl);
            composerImpl.h0(scopeSlot);
        }
        ey scope = (ey) scopeSlot;
        // Each parameter owns three bits of changedFlags; the manager is rebuilt when any input changed.
        boolean changed = composerImpl.f(context) | (((changedFlags & 112) ^ 48) > 32 && composerImpl.f(settingsStore) || (changedFlags & 48) == 32) | (((changedFlags & 896) ^ 384) > 256 && composerImpl.f(loadFirst) || (changedFlags & 384) == 256) | (((changedFlags & 7168) ^ 3072) > 2048 && composerImpl.f(storeFirst) || (changedFlags & 3072) == 2048) | (((changedFlags & 57344) ^ 24576) > 16384 && composerImpl.f(loadSecond) || (changedFlags & 24576) == 16384);
        // Worked for storeSecond, whose bits sit under 7<<16. Bits 2<<16 count as changed without
        // calling f. Bits 3<<16 count as unchanged. Bits 0 give 196608 > 131072, so
        // composerImpl.f(storeSecond) decides.
        boolean anyChanged = (((changedFlags & 458752) ^ 196608) > 131072 && composerImpl.f(storeSecond) || (changedFlags & 196608) == 131072) | changed;
        Object managerSlot = composerImpl.L();
        if (anyChanged || managerSlot == empty) {
            managerSlot = new BackupManager(context, settingsStore, scope, loadFirst, storeFirst, loadSecond, storeSecond);
            composerImpl.h0(managerSlot);
        }
        BackupManager backupManager = (BackupManager) managerSlot;
        // Tag 0 marks the export contract and callback, and tag 1 marks the import pair. Each
        // callback is rebuilt only when h reports a different manager.
        u2 exportContract = new u2((byte) 0);
        boolean managerChanged = composerImpl.h(backupManager);
        Object exportCallback = composerImpl.L();
        if (managerChanged || exportCallback == empty) {
            exportCallback = new nu(backupManager, (byte) 0);
            composerImpl.h0(exportCallback);
        }
        p01 exportLauncher = ui2.y0(exportContract, (ve0) exportCallback, composerImpl);
        u2 importContract = new u2((byte) 1);
        boolean managerChangedAgain = composerImpl.h(backupManager);
        Object importCallback = composerImpl.L();
        if (managerChangedAgain || importCallback == empty) {
            importCallback = new nu(backupManager, (byte) 1);
            composerImpl.h0(importCallback);
        }
        p01 importLauncher = ui2.y0(importContract, (ve0) importCallback, composerImpl);
        // The launchers are set on every call, not only when the manager is rebuilt.
        backupManager.setExportLauncher$app(exportLauncher);
        backupManager.setImportLauncher$app(importLauncher);
        return backupManager;
    }

    private static final tc2 rememberBackupManagerLambdaExport(BackupManager backupManager, Uri uri) {
        backupManager.handleExport$app(uri);
        return tc2.a;
    }

    private static final tc2 rememberBackupManagerLambdaImport(BackupManager backupManager, Uri uri) {
        backupManager.handleImport$app(uri);
        return tc2.a;
    }
}
