/*
 * Runs settings export, import and the author preset in the background, reporting each outcome
 * through one success callback or onError. exportBackup and importBackup only start a picker, and
 * the chosen URI comes back through handleExport or handleImport, which do the file work. Each job
 * runs in scope, does its I/O on Dispatchers.IO inside runCatching, then calls back after
 * returning to the scope's dispatcher.
 */
package io.github.bralefen.honorduo.ui.manager

import android.content.Context
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 设置备份 / 导入 / 一键使用作者配置。
 * 两个启动器须在调用 [exportBackup] / [importBackup] 之前赋值。
 */
class BackupManager(
    private val context: Context,
    private val repository: SettingsStore,
    private val scope: CoroutineScope,
    private val onExportSuccess: () -> Unit,
    private val onImportSuccess: (overrideTouchSizeCount: Int) -> Unit,
    private val onAuthorSuccess: () -> Unit,
    private val onError: (String) -> Unit
) {
    /**
     * If either launcher is read before being assigned, lateinit throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var exportLauncher: ActivityResultLauncher<String>
    internal lateinit var importLauncher: ActivityResultLauncher<Array<String>>

    fun exportBackup() {
        exportLauncher.launch(ConfigBackupManager.createBackupFileName())
    }

    fun importBackup() {
        importLauncher.launch(arrayOf("application/json"))
    }

    /**
     * 把备份写入 SAF 返回的 URI: 通过 [scope] 启动, 在 IO 线程执行。
     */
    internal fun handleExport(uri: Uri?) {
        // A null URI returns without calling any callback.
        if (uri == null) return
        scope.launch {
            val result = withContext(Dispatchers.IO) {
                runCatching {
                    val out = context.contentResolver.openOutputStream(uri)
                        ?: error("Cannot open output stream")
                    // use closes the stream even when the write throws, and that failure still
                    // reaches onError.
                    out.use {
                        it.write(ConfigBackupManager.exportToJson(context).toByteArray(Charsets.UTF_8))
                    }
                }
            }
            result
                .onSuccess { onExportSuccess() }
                .onFailure { onError(it.message ?: "") }
        }
    }

    internal fun handleImport(uri: Uri?) {
        if (uri == null) return
        scope.launch {
            val result = withContext(Dispatchers.IO) {
                runCatching {
                    ConfigBackupManager.importFromJson(context, uri, repository)
                }
            }
            result
                .onSuccess { overridedCount -> onImportSuccess(overridedCount) }
                .onFailure { onError(it.message ?: "") }
        }
    }

    /**
     * “一键使用作者配置”: 应用作者配置后重算 sdw override。完成后回调成功。
     */
    fun useAuthorConfig() {
        scope.launch {
            val result = withContext(Dispatchers.IO) {
                runCatching {
                    ConfigBackupManager.applyAuthorConfig(context, repository)
                    // This runs only if applyAuthorConfig returned normally, and a throw from
                    // either step skips onAuthorSuccess and goes to onError.
                    SmallestDisplayWidth(repository).reapplySaved()
                }
            }
            result
                .onSuccess { onAuthorSuccess() }
                .onFailure { onError(it.message ?: "") }
        }
    }
}
