/*
 * Builds a settings sheet where the user picks icon grid sizes for the launcher workspace and for
 * its folders, then applies them. Starting values are read once from SettingsStore into local
 * Compose state, and each grid has a switch; an unset grid starts switched off. Applying needs
 * scope access to the launcher package through the framework service. The Apply button saves the
 * choices and then restarts the launcher with a root shell command. A shared working flag disables
 * every control until the save finishes, and a status message reports success or failure.
 */
package io.github.bralefen.honorduo.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.kyant.backdrop.backdrops.layerBackdrop
import com.kyant.backdrop.backdrops.rememberLayerBackdrop
import io.github.bralefen.honorduo.R
import io.github.bralefen.honorduo.model.LauncherGrid
import io.github.bralefen.honorduo.model.LauncherGridSettings
import io.github.bralefen.honorduo.ui.component.DependentSettings
import io.github.bralefen.honorduo.ui.component.GlassBottomSheet
import io.github.bralefen.honorduo.ui.component.GlassDropdownPreference
import io.github.bralefen.honorduo.ui.component.GlassSwitch
import io.github.bralefen.honorduo.ui.component.LocalDropdownBackdrop
import io.github.bralefen.honorduo.ui.component.settingsItemMargin
import io.github.bralefen.honorduo.ui.manager.SettingsStore
import io.github.bralefen.honorduo.ui.manager.SystemUiRestarterKt.runRootCommand
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import io.github.libxposed.service.XposedService
import kotlinx.coroutines.withContext
import top.yukonga.miuix.kmp.basic.Button
import top.yukonga.miuix.kmp.basic.ButtonDefaults
import top.yukonga.miuix.kmp.basic.Card
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.theme.LocalTextStyles

/**
 * 桌面布局设置：工作区和文件夹内图标网格。
 *
 * 保存后通过 root 命令重启桌面使其生效。
 */
@Composable
fun LauncherGridSheet(
    repository: SettingsStore,
    scopeManager: XposedService?,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    // Keyed on the repository, so the stored grid is read once and not on every recomposition. The
    // states below take their starting values from this snapshot.
    val current = remember(repository) { repository.readLauncherGrid() }
    val layoutEnabled = remember { mutableStateOf(current.workspace != null) }
    // A null grid means the layout is off, and the pickers then start at 5 columns by 7 rows. A
    // stored grid of 6 by 8 starts them at 6 and 8 with the switch on.
    val workspaceColumns = remember { mutableStateOf(current.workspace?.columns ?: 5) }
    val workspaceRows = remember { mutableStateOf(current.workspace?.rows ?: 7) }
    val folderLayoutEnabled = remember { mutableStateOf(current.folder != null) }
    val folderColumns = remember { mutableStateOf(current.folder?.columns ?: 5) }
    val folderRows = remember { mutableStateOf(current.folder?.rows ?: 7) }
    // Reads the granted scope packages once per scopeManager. A null service or any exception from
    // the scope read counts as no access, so building the sheet never throws here.
    val hasScope = remember(scopeManager) {
        mutableStateOf(
            runCatching {
                scopeManager?.scope?.contains("com.hihonor.android.launcher") == true
            }.getOrDefault(false)
        )
    }
    // Set while the save and restart run. Every switch, picker and button reads it to stay
    // disabled until the result arrives.
    val working = remember { mutableStateOf(false) }
    // Holds a string resource id, not text. Null hides the status line.
    val message = remember { mutableStateOf<Int?>(null) }
    val scope = rememberCoroutineScope()
    val backdrop = rememberLayerBackdrop()
    val settingsTitle = stringResource(R.string.launcher_grid_title)

    // The first back handler ignores the request while working is set, so this path cannot leave
    // the sheet during a save.
    GlassBottomSheet(
        true,
        Modifier.layerBackdrop(backdrop),
        settingsTitle,
        { if (!working.value) onBack() },
        onBack,
        PaddingValues(12.dp, 6.dp)
    ) {
        // Gives the dropdowns in this content the same backdrop that the scaffold draws into,
        // through the composition local.
        CompositionLocalProvider(LocalDropdownBackdrop provides backdrop) {
            Column(
                Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(8.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                Card(Modifier.fillMaxWidth()) {
                    GlassSwitch(
                        checked = layoutEnabled.value,
                        title = stringResource(R.string.launcher_workspace_title),
                        summary = stringResource(R.string.launcher_workspace_summary),
                        contentPadding = settingsItemMargin,
                        enabled = !working.value,
                        onCheckedChange = { layoutEnabled.value = it }
                    )
                    // The pickers are only composed while the switch is on. Their column and row
                    // values stay in state when hidden, so switching back on restores the last
                    // pick.
                    if (layoutEnabled.value) {
                        DependentSettings {
                            LauncherGridOptions(
                                columnRange = LauncherGridSettings.workspaceColumns,
                                rowRange = LauncherGridSettings.workspaceRows,
                                columns = workspaceColumns.value,
                                rows = workspaceRows.value,
                                enabled = !working.value,
                                onColumns = { workspaceColumns.value = it },
                                onRows = { workspaceRows.value = it }
                            )
                        }
                    }
                }

                Card(Modifier.fillMaxWidth()) {
                    GlassSwitch(
                        checked = folderLayoutEnabled.value,
                        title = stringResource(R.string.launcher_folder_grid_title),
                        summary = stringResource(R.string.launcher_folder_grid_summary),
                        contentPadding = settingsItemMargin,
                        enabled = !working.value,
                        onCheckedChange = { folderLayoutEnabled.value = it }
                    )
                    if (folderLayoutEnabled.value) {
                        DependentSettings {
                            LauncherGridOptions(
                                columnRange = LauncherGridSettings.folderColumns,
                                rowRange = LauncherGridSettings.folderRows,
                                columns = folderColumns.value,
                                rows = folderRows.value,
                                enabled = !working.value,
                                onColumns = { folderColumns.value = it },
                                onRows = { folderRows.value = it }
                            )
                        }
                    }
                }

                // Passes the working flag and a setter for it, so this control and the sheet share
                // one busy state.
                DesktopLayoutControls(working.value) { working.value = it }

                message.value?.let {
                    Text(
                        text = stringResource(it),
                        style = LocalTextStyles.current.body2
                    )
                }

                // With no framework service there is no way to gain access, so only an explanatory text
                // is shown in place of the buttons.
                when (scopeManager) {
                    null -> Text(
                        text = stringResource(R.string.launcher_grid_framework_required),
                        style = LocalTextStyles.current.body2
                    )
                    else -> if (!hasScope.value) {
                        // Checks the granted packages again before asking, so access granted
                        // outside this sheet is picked up without a new request.
                        Button(
                            onClick = {
                                hasScope.value = runCatching {
                                    scopeManager.scope.contains("com.hihonor.android.launcher")
                                }.getOrDefault(false)
                                if (!hasScope.value) {
                                    // Only an exception thrown by request() itself shows the scope
                                    // message. A request that is sent and then denied is reported
                                    // through the callback below.
                                    val request = runCatching {
                                        scopeManager.requestScope(
                                            listOf("com.hihonor.android.launcher"),
                                            object : XposedService.OnScopeEventListener {
                                                override fun onScopeRequestApproved(approved: List<String>) {
                                                    // The approval callback may not run on the UI
                                                    // thread. Launching in the composition's scope
                                                    // updates hasScope there, and the Apply button then
                                                    // replaces this one.
                                                    scope.launch {
                                                        hasScope.value =
                                                            approved.contains("com.hihonor.android.launcher")
                                                    }
                                                }
                                                // A failed request leaves hasScope false, so the
                                                // authorize button and the scope text stay visible
                                                // for another try.
                                                override fun onScopeRequestFailed(message: String) = Unit
                                            }
                                        )
                                    }
                                    if (request.isFailure) {
                                        message.value = R.string.launcher_grid_scope_required
                                    }
                                }
                            },
                            modifier = Modifier.fillMaxWidth(),
                            enabled = !working.value
                        ) {
                            Text(
                                text = stringResource(R.string.launcher_grid_check_scope),
                                style = LocalTextStyles.current.body2
                            )
                        }
                        Text(
                            text = stringResource(R.string.launcher_grid_scope_required),
                            style = LocalTextStyles.current.body2
                        )
                    } else {
                        // A grid whose switch is off is sent as null, which marks that layout as
                        // unset. For example, folders off and workspace at 6 by 8 gives folder
                        // null and workspace LauncherGrid(6, 8).
                        Button(
                            onClick = {
                                working.value = true
                                message.value = null
                                val settings = LauncherGridSettings(
                                    folder = LauncherGrid(folderColumns.value, folderRows.value)
                                        .takeIf { folderLayoutEnabled.value },
                                    workspace = LauncherGrid(workspaceColumns.value, workspaceRows.value)
                                        .takeIf { layoutEnabled.value }
                                )
                                scope.launch {
                                    // Saving and restarting share one runCatching on the IO
                                    // dispatcher. If the save throws, the restart is skipped and
                                    // the failure message is shown.
                                    val result = withContext(Dispatchers.IO) {
                                        runCatching {
                                            repository.saveLauncherGrid(settings)
                                            // 重启桌面使新网格生效
                                            runRootCommand("if pidof com.hihonor.android.launcher >/dev/null; then killall -TERM com.hihonor.android.launcher; fi")
                                        }
                                    }
                                    // Runs back in the composition's scope after withContext
                                    // returns, so the controls are re-enabled whether the save
                                    // worked or not.
                                    working.value = false
                                    message.value = if (result.isSuccess) {
                                        R.string.launcher_grid_applied
                                    } else {
                                        R.string.launcher_grid_apply_failed
                                    }
                                }
                            },
                            modifier = Modifier.fillMaxWidth(),
                            enabled = !working.value,
                            colors = ButtonDefaults.buttonColorsPrimary()
                        ) {
                            Text(
                                text = stringResource(R.string.launcher_grid_apply),
                                style = LocalTextStyles.current.body2
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shows one dropdown for columns and one for rows. Each converts between a grid value and a list
 * index by offsetting from the start of its range, so a value must lie inside its range to map to
 * a valid index.
 */
@Composable
private fun LauncherGridOptions(
    columnRange: IntRange,
    rowRange: IntRange,
    columns: Int,
    rows: Int,
    enabled: Boolean,
    onColumns: (Int) -> Unit,
    onRows: (Int) -> Unit
) {
    // Builds one label per value in the range, so list index i stands for the value
    // columnRange.first + i.
    val columnOptions = columnRange.map { it.toString() }
    // With columnRange 4..6 and 5 columns, the selected index is 5 - 4 = 1. Picking index 2
    // reports 4 + 2 = 6 through onColumns.
    GlassDropdownPreference(
        items = columnOptions,
        selectedIndex = columns - columnRange.first,
        title = stringResource(R.string.launcher_grid_columns),
        enabled = enabled,
        onSelected = { onColumns(columnRange.first + it) }
    )
    val rowOptions = rowRange.map { it.toString() }
    // Rows use the same offset mapping. With rowRange 5..8, choosing index 0 reports 5 rows.
    GlassDropdownPreference(
        items = rowOptions,
        selectedIndex = rows - rowRange.first,
        title = stringResource(R.string.launcher_grid_rows),
        enabled = enabled,
        onSelected = { onRows(rowRange.first + it) }
    )
}
