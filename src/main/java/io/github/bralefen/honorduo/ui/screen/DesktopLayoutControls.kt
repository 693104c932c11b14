/*
 * Backs up and restores a launcher desktop layout through DesktopLayoutManager. Backup writes to a
 * document the user creates. Restore first picks a source, either an opened file or the manager's
 * rescue file, then shows a confirmation built from the selection's JSON and finally calls
 * restore. Every action goes through runOperation, which sets the caller's busy flag, runs the
 * work on the IO dispatcher and reports a message. Titled operations also show a progress dialog,
 * which the manager's callbacks feed by writing into progressEvents.
 */
package io.github.bralefen.honorduo.ui.screen

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import io.github.bralefen.honorduo.R
import io.github.bralefen.honorduo.model.DesktopLayoutProgress
import io.github.bralefen.honorduo.model.DesktopLayoutStage
import io.github.bralefen.honorduo.ui.component.DependentSettings
import io.github.bralefen.honorduo.ui.component.settingsItemMargin
import io.github.bralefen.honorduo.ui.manager.DesktopLayoutManager
import java.text.DateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import top.yukonga.miuix.kmp.basic.Button
import top.yukonga.miuix.kmp.basic.ButtonDefaults
import top.yukonga.miuix.kmp.basic.Card
import top.yukonga.miuix.kmp.basic.LinearProgressIndicator
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.basic.TextButton
import top.yukonga.miuix.kmp.extra.SuperArrow
import top.yukonga.miuix.kmp.extra.SuperDialog
import top.yukonga.miuix.kmp.theme.MiuixTheme

@Composable
fun DesktopLayoutControls(busy: Boolean, onBusy: (Boolean) -> Unit) {
    val context = LocalContext.current
    // The manager is kept across recompositions and rebuilt only when the context changes.
    val manager = remember(context) { DesktopLayoutManager(context) }
    // Any failure, such as the launcher package not being installed, falls back to the unknown
    // text. A blank versionName is also replaced, but the code is still appended, giving for
    // example "<unknown> (140001)". A normal result looks like "14.0.1 (140001)".
    val launcherVersion = remember(context) {
        runCatching {
            val packageInfo = context.packageManager.getPackageInfo("com.hihonor.android.launcher", 0)
            val versionName = packageInfo.versionName.orEmpty()
                .ifBlank { context.getString(R.string.desktop_layout_version_unknown) }
            "$versionName (${packageInfo.longVersionCode})"
        }.getOrElse { context.getString(R.string.desktop_layout_version_unknown) }
    }
    val scope = rememberCoroutineScope()
    var message by remember { mutableStateOf<String?>(null) }
    var selected by remember { mutableStateOf<JSONObject?>(null) }
    var choosingSource by remember { mutableStateOf(false) }
    var restoring by remember { mutableStateOf(false) }
    // Manager callbacks run on the IO thread and write here, and collectAsState turns each new
    // value into a recomposition of the progress dialog.
    val progressEvents = remember { MutableStateFlow<DesktopLayoutProgress?>(null) }
    val progress by progressEvents.collectAsState()
    // This holds the running operation's title resource. A non-null value keeps the progress
    // dialog shown, and it also decides which completion text COMPLETE displays.
    var operationTitle by remember { mutableStateOf<Int?>(null) }

    // Runs the block off the main thread; only titled operations show the progress dialog.
    fun runOperation(success: Int, title: Int? = null, block: () -> Unit) {
        // The busy flag is raised before the coroutine starts, so the buttons that depend on it
        // are disabled at once and a second tap cannot start overlapping work.
        onBusy(true)
        message = context.getString(R.string.desktop_layout_working)
        operationTitle = title
        // A titled operation starts the dialog at CHECKING 0%. An untitled one clears any leftover
        // progress, so no progress dialog is composed.
        progressEvents.value = if (title != null) DesktopLayoutProgress(DesktopLayoutStage.CHECKING, 0) else null
        scope.launch {
            // runCatching turns any exception from the block into a failed Result instead of
            // cancelling the scope.
            val result = withContext(Dispatchers.IO) { runCatching { block() } }
            // Busy and restoring are cleared whatever the outcome, which lets the dialogs be
            // dismissed again.
            onBusy(false)
            restoring = false
            message = result.fold(
                onSuccess = { context.getString(success) },
                onFailure = { context.getString(R.string.desktop_layout_failed, it.message ?: "") },
            )
            // On failure the last reported percent is kept but capped at 99, so a failed run never
            // reads 100%. A failure after a report of 100 shows 99, and one before any report
            // shows 0 from CHECKING. On success the progress stays as the block last set it.
            if (result.isFailure && title != null) {
                progressEvents.value = DesktopLayoutProgress(
                    DesktopLayoutStage.FAILED,
                    (progressEvents.value?.percent ?: 0).coerceAtMost(99),
                )
            }
        }
    }

    // A null URI selects the rescue file.
    fun select(uri: Uri?) {
        // No title is passed, so selecting shows only the working message. The resulting JSON
        // lands in selected, which opens the confirmation dialog.
        runOperation(R.string.desktop_layout_ready) { selected = manager.select(uri) }
    }

    // A null URI means the picker was cancelled, and then nothing runs. The export callback writes
    // each progress value straight into the flow.
    val exportLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/json")) { uri ->
        if (uri != null) {
            runOperation(R.string.desktop_layout_backup_done, R.string.desktop_layout_backup) {
                manager.export(uri) { progressEvents.value = it }
            }
        }
    }
    val importLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) select(uri)
    }

    Card(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = stringResource(R.string.desktop_layout_group),
            modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp),
            color = MiuixTheme.colorScheme.onSurfaceVariantSummary,
            fontWeight = FontWeight.Medium,
            style = MiuixTheme.textStyles.body2,
        )
        DependentSettings {
            SuperArrow(
                title = stringResource(R.string.desktop_layout_backup),
                summary = stringResource(R.string.desktop_layout_backup_summary),
                insideMargin = settingsItemMargin,
                onClick = { exportLauncher.launch(manager.fileName()) },
                enabled = !busy,
            )
            SuperArrow(
                title = stringResource(R.string.desktop_layout_restore),
                summary = stringResource(R.string.desktop_layout_restore_summary),
                insideMargin = settingsItemMargin,
                onClick = { choosingSource = true },
                enabled = !busy,
            )
        }
        Text(
            text = stringResource(R.string.desktop_layout_compatibility, launcherVersion),
            modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp),
            color = MiuixTheme.colorScheme.onSurfaceVariantSummary,
            style = MiuixTheme.textStyles.body2,
        )
    }
    // The last status or error text stays below the card until another operation replaces it.
    message?.let {
        Text(
            text = it,
            modifier = Modifier.padding(horizontal = 8.dp),
            style = MiuixTheme.textStyles.body2,
        )
    }

    SuperDialog(
        show = choosingSource,
        title = stringResource(R.string.desktop_layout_restore),
        onDismissRequest = { choosingSource = false },
    ) {
        Column {
            SuperArrow(
                title = stringResource(R.string.desktop_layout_from_file),
                insideMargin = settingsItemMargin,
                onClick = {
                    choosingSource = false
                    importLauncher.launch(arrayOf("application/json", "application/octet-stream"))
                },
            )
            SuperArrow(
                title = stringResource(R.string.desktop_layout_rescue),
                summary = stringResource(R.string.desktop_layout_rescue_summary),
                insideMargin = settingsItemMargin,
                onClick = {
                    choosingSource = false
                    select(null)
                },
                enabled = manager.rescue.isFile,
            )
            TextButton(
                text = stringResource(R.string.cancel),
                onClick = { choosingSource = false },
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }

    SuperDialog(
        show = selected != null,
        title = stringResource(R.string.desktop_layout_restore),
        onDismissRequest = {
            // The selection stays while a restore is running.
            if (!restoring) {
                selected = null
                // Clearing the local state alone would leave the manager holding the selection, so
                // it is discarded there too.
                manager.discardSelection()
            }
        },
    ) {
        selected?.let { selection ->
            Column {
                Text(
                    text = stringResource(
                        R.string.desktop_layout_confirmation,
                        DateFormat.getDateTimeInstance().format(Date(selection.getLong("createdAt"))),
                        selection.getString("grid"),
                        selection.getInt("items"),
                        selection.getLong("launcherVersion"),
                        launcherVersion,
                    ),
                    modifier = Modifier.padding(16.dp),
                )
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    TextButton(
                        text = stringResource(R.string.cancel),
                        onClick = {
                            selected = null
                            manager.discardSelection()
                        },
                        modifier = Modifier.weight(1f).heightIn(min = 48.dp),
                        enabled = !busy,
                    )
                    Button(
                        onClick = {
                            restoring = true
                            selected = null
                            runOperation(R.string.desktop_layout_restore_done, R.string.desktop_layout_restore) {
                                // restore receives no selection argument and works from the
                                // manager's state, which is why discardSelection is not called on
                                // this path.
                                manager.restore { progressEvents.value = it }
                            }
                        },
                        modifier = Modifier.weight(1f).heightIn(min = 48.dp),
                        enabled = !busy,
                        colors = ButtonDefaults.buttonColorsPrimary(),
                    ) {
                        Text(stringResource(R.string.desktop_layout_restore))
                    }
                }
            }
        }
    }

    // The progress dialog is composed only while a progress value exists. The Close/OK actions
    // reset it to null, which removes the dialog.
    progress?.let { current ->
        val finished = current.stage == DesktopLayoutStage.COMPLETE || current.stage == DesktopLayoutStage.FAILED
        val stageText = when (current.stage) {
            DesktopLayoutStage.CHECKING -> R.string.desktop_layout_stage_checking
            DesktopLayoutStage.READING -> R.string.desktop_layout_stage_reading
            DesktopLayoutStage.ROLLBACK -> R.string.desktop_layout_stage_rollback
            DesktopLayoutStage.SAVING -> R.string.desktop_layout_stage_saving
            DesktopLayoutStage.RESTORING -> R.string.desktop_layout_stage_restoring
            DesktopLayoutStage.FINALIZING -> R.string.desktop_layout_stage_finalizing
            // COMPLETE is shared by both operations, so the stored title picks backup or restore
            // wording.
            DesktopLayoutStage.COMPLETE -> if (operationTitle == R.string.desktop_layout_backup)
                R.string.desktop_layout_backup_complete else R.string.desktop_layout_restore_complete
            DesktopLayoutStage.FAILED -> R.string.desktop_layout_incomplete
        }
        SuperDialog(
            show = operationTitle != null,
            title = stringResource(if (finished) stageText else operationTitle ?: R.string.desktop_layout_working),
            onDismissRequest = {
                if (!busy) {
                    operationTitle = null
                    progressEvents.value = null
                }
            },
        ) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    Text(text = stringResource(stageText), style = MiuixTheme.textStyles.body2)
                    Text(text = "${current.percent}%", style = MiuixTheme.textStyles.body2)
                }
                LinearProgressIndicator(
                    progress = current.percent / 100f,
                    modifier = Modifier.fillMaxWidth(),
                )
                // The result message and OK button appear only after a final stage and once busy
                // has dropped. Both conditions are needed because a FAILED stage is set before the
                // caller's busy state recomposes.
                if (finished && !busy) {
                    Text(text = message ?: "", style = MiuixTheme.textStyles.body2)
                    Button(
                        onClick = {
                            operationTitle = null
                            progressEvents.value = null
                        },
                        modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp),
                        colors = ButtonDefaults.buttonColorsPrimary(),
                    ) {
                        Text(stringResource(android.R.string.ok))
                    }
                }
            }
        }
    }
}
