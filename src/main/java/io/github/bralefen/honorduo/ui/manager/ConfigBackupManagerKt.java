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

import androidx.activity.compose.ActivityResultRegistryKt;
import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.EffectsKt;

import unnamed.BackupDocumentCallback;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

public final class ConfigBackupManagerKt {
    public static final Unit importBackup(BackupManager backupManager, Uri uri) {
        return rememberBackupManagerLambdaImport(backupManager, uri);
    }

    public static final Unit exportBackup(BackupManager backupManager, Uri uri) {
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

    public static final BackupManager rememberBackupManager(Context context, SettingsStore settingsStore, Function0 loadFirst, Function1 storeFirst, Function0 loadSecond, Function1 storeSecond, Composer composer, int changedFlags) {
        Composer composerImpl = composer;
        // The scope is kept across calls. A new one is made with createCompositionCoroutineScope
        // and remembered only when the value read equals the empty marker.
        Object scopeSlot = composerImpl.rememberedValue();
        Object empty = Composer.Companion.getEmpty();
        if (scopeSlot == empty) {
            scopeSlot = EffectsKt.createCompositionCoroutineScope(EmptyCoroutineContext.INSTANCE, composerImpl);
            composerImpl.updateRememberedValue(scopeSlot);
        }
        CoroutineScope scope = (CoroutineScope) scopeSlot;
        // Each parameter owns three bits of changedFlags; the manager is rebuilt when any input changed.
        boolean changed = composerImpl.changed(context) | (((changedFlags & 112) ^ 48) > 32 && composerImpl.changed(settingsStore) || (changedFlags & 48) == 32) | (((changedFlags & 896) ^ 384) > 256 && composerImpl.changed(loadFirst) || (changedFlags & 384) == 256) | (((changedFlags & 7168) ^ 3072) > 2048 && composerImpl.changed(storeFirst) || (changedFlags & 3072) == 2048) | (((changedFlags & 57344) ^ 24576) > 16384 && composerImpl.changed(loadSecond) || (changedFlags & 24576) == 16384);
        // Worked for storeSecond, whose bits sit under 7<<16. Bits 2<<16 count as changed without
        // calling changed. Bits 3<<16 count as unchanged. Bits 0 give 196608 > 131072, so
        // composerImpl.changed(storeSecond) decides.
        boolean anyChanged = (((changedFlags & 458752) ^ 196608) > 131072 && composerImpl.changed(storeSecond) || (changedFlags & 196608) == 131072) | changed;
        Object managerSlot = composerImpl.rememberedValue();
        if (anyChanged || managerSlot == empty) {
            managerSlot = new BackupManager(context, settingsStore, scope, loadFirst, storeFirst, loadSecond, storeSecond);
            composerImpl.updateRememberedValue(managerSlot);
        }
        BackupManager backupManager = (BackupManager) managerSlot;
        // Tag 0 marks the export callback, and tag 1 the import one. Each callback is rebuilt only
        // when changedInstance reports a different manager.
        ActivityResultContracts.CreateDocument exportContract = new ActivityResultContracts.CreateDocument("application/json");
        boolean managerChanged = composerImpl.changedInstance(backupManager);
        Object exportCallback = composerImpl.rememberedValue();
        if (managerChanged || exportCallback == empty) {
            exportCallback = new BackupDocumentCallback(backupManager, (byte) 0);
            composerImpl.updateRememberedValue(exportCallback);
        }
        ManagedActivityResultLauncher exportLauncher = ActivityResultRegistryKt.rememberLauncherForActivityResult(exportContract, (Function1) exportCallback, composerImpl, 0);
        ActivityResultContracts.OpenDocument importContract = new ActivityResultContracts.OpenDocument();
        boolean managerChangedAgain = composerImpl.changedInstance(backupManager);
        Object importCallback = composerImpl.rememberedValue();
        if (managerChangedAgain || importCallback == empty) {
            importCallback = new BackupDocumentCallback(backupManager, (byte) 1);
            composerImpl.updateRememberedValue(importCallback);
        }
        ManagedActivityResultLauncher importLauncher = ActivityResultRegistryKt.rememberLauncherForActivityResult(importContract, (Function1) importCallback, composerImpl, 0);
        // The launchers are set on every call, not only when the manager is rebuilt.
        backupManager.setExportLauncher$app(exportLauncher);
        backupManager.setImportLauncher$app(importLauncher);
        return backupManager;
    }

    private static final Unit rememberBackupManagerLambdaExport(BackupManager backupManager, Uri uri) {
        backupManager.handleExport$app(uri);
        return Unit.INSTANCE;
    }

    private static final Unit rememberBackupManagerLambdaImport(BackupManager backupManager, Uri uri) {
        backupManager.handleImport$app(uri);
        return Unit.INSTANCE;
    }
}
