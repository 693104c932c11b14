/*
 * Builds the app's main settings screen: a tabbed list of settings with a bottom navigation bar,
 * plus the dialogs, sheets and full-screen pages opened from it. Settings are held as a snapshot
 * read from SettingsStore, and every write goes through a local update helper that writes and then
 * re-reads it, so composables always show what was stored. Tabs are kept on a navigation back
 * stack, and each tab's saveable state is kept while it is off-screen. Update checks, backup
 * import and export, custom fonts and SystemUI restarts are run through helper objects whose state
 * changes are turned into snackbar messages. Blur effects from the backdrop library are used only
 * on API 33 and above.
 */
package io.github.bralefen.honorduo.ui.screen

import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.EnterExitState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.rememberNavBackStack
import com.kyant.backdrop.Backdrop
import com.kyant.backdrop.backdrops.layerBackdrop
import com.kyant.backdrop.backdrops.rememberLayerBackdrop
import com.kyant.backdrop.drawBackdrop
import com.kyant.backdrop.drawPlainBackdrop
import com.kyant.backdrop.effects.blur
import com.kyant.backdrop.effects.lens
import com.kyant.backdrop.effects.runtimeShaderEffect
import com.kyant.backdrop.effects.vibrancy
import com.kyant.backdrop.highlight.Highlight
import io.github.libxposed.service.XposedService
import io.github.bralefen.honorduo.HonorDuoApp
import io.github.bralefen.honorduo.R
import io.github.bralefen.honorduo.model.Prefs
import io.github.bralefen.honorduo.ui.component.LocalDropdownBackdrop
import io.github.bralefen.honorduo.ui.component.SectionList
import io.github.bralefen.honorduo.ui.control.SettingsPart
import io.github.bralefen.honorduo.ui.dialog.ColorDialogKt.ColorDialog
import io.github.bralefen.honorduo.ui.dialog.ImportConfigDialogKt.ImportConfigDialog
import io.github.bralefen.honorduo.ui.dialog.PartSettingsSheet
import io.github.bralefen.honorduo.ui.dialog.ReleaseNotesDialog
import io.github.bralefen.honorduo.ui.dialog.ColorDialogKt.ResetColorsDialog
import io.github.bralefen.honorduo.ui.dialog.RestartDialogKt.RestartDialog
import io.github.bralefen.honorduo.ui.dialog.RoleColor
import io.github.bralefen.honorduo.ui.drawing.DrawingSceneSelectorKt.SceneSelector
import io.github.bralefen.honorduo.ui.manager.AppUpdater
import io.github.bralefen.honorduo.ui.manager.GlyphFontInstaller
import io.github.bralefen.honorduo.ui.manager.HAS_REPO
import io.github.bralefen.honorduo.ui.manager.InstallResult
import io.github.bralefen.honorduo.ui.manager.RestartState
import io.github.bralefen.honorduo.ui.manager.SettingsStore
import io.github.bralefen.honorduo.ui.manager.SmallestDisplayWidth
import io.github.bralefen.honorduo.ui.manager.SystemUiRestarter
import io.github.bralefen.honorduo.ui.manager.UpdateInfo
import io.github.bralefen.honorduo.ui.manager.UpdateState
import io.github.bralefen.honorduo.ui.manager.ConfigBackupManagerKt.rememberBackupManager
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import top.yukonga.miuix.kmp.basic.Icon
import top.yukonga.miuix.kmp.basic.IconButton
import top.yukonga.miuix.kmp.basic.Scaffold
import top.yukonga.miuix.kmp.basic.TopAppBar
import top.yukonga.miuix.kmp.theme.MiuixTheme

/**
 * Asset path of the shader source read by loadProgressiveBlurShader and used by the scrolled
 * top-bar layer in SettingsPage.
 */
private const val SHADER_PROGRESSIVE_BLUR = "shaders/progressive_blur_alpha_mask.agsl"

// Shader source is read from assets once and reused; an empty string marks a failed read.
private var sProgressiveBlurShader: String? = null

/**
 * Root composable of the settings UI; owns all cross-tab UI state and hands callbacks down to tab
 * content, sheets and dialogs. Plain remember state is lost when the activity is recreated, while
 * the rememberSaveable flags (search text, open sheets, selected part, layout editing) are
 * restored.
 */
@Composable
fun SettingsScreen(store: SettingsStore) {
    // Snapshot that the rest of the screen reads; it is replaced only by re-reading the store,
    // never edited in place, so a write that skips update stays invisible until the next read.
    var settings by remember { mutableStateOf(store.read()) }
    // Starts from the app-wide value and is kept current by the listener registered in the
    // DisposableEffect below.
    var xposedService by remember { mutableStateOf(HonorDuoApp.xposedService) }
    var editingColor by remember { mutableStateOf<RoleColor?>(null) }
    var showResetColors by remember { mutableStateOf(false) }
    var restarting by remember { mutableStateOf(false) }
    var settingsSearch by rememberSaveable { mutableStateOf("") }
    var showLauncherGrid by rememberSaveable { mutableStateOf(false) }
    var showImportDialog by rememberSaveable { mutableStateOf(false) }
    var selectedPart by rememberSaveable { mutableStateOf<SettingsPart?>(null) }
    var layoutEditing by rememberSaveable { mutableStateOf(false) }

    // Applies a change to the store and reloads the settings snapshot.
    fun update(block: (SettingsStore) -> Unit) {
        block(store)
        settings = store.read()
    }

    // The back stack starts with only the Layout route; tabs are routes on it rather than a single
    // selected index.
    val backStack = rememberNavBackStack(SettingsTab.Layout.route)
    // The visible tab is whichever tab's route is on top of the stack, falling back to Layout if
    // the top is not a tab route.
    val currentTab = SettingsTab.entries.firstOrNull { it.route == backStack.lastOrNull() } ?: SettingsTab.Layout

    // Brings the tab to the top: pushes it if absent, otherwise pops back to it.
    fun selectTab(tab: SettingsTab) {
        // Example: with stack Layout, Settings, About, selecting Settings pops About and leaves
        // Layout, Settings; selecting About from Layout alone pushes it. Each route appears at
        // most once, and the loop never pops the root entry.
        if (backStack.lastOrNull() == tab.route) return
        if (!backStack.contains(tab.route)) {
            backStack.add(tab.route)
            return
        }
        while (backStack.size > 1 && backStack.last() != tab.route) {
            backStack.removeAt(backStack.size - 1)
        }
    }

    // Keyed by tab name below, so a tab's scroll position and other saveable state survive while
    // another tab is shown.
    val stateHolder = rememberSaveableStateHolder()
    // System back pops one tab at a time and is enabled only while there is more than the root
    // entry; at the root, back goes to other handlers. The size check is repeated because the
    // stack can change between enabling and the callback.
    BackHandler(enabled = backStack.size > 1) {
        if (backStack.size > 1) {
            backStack.removeAt(backStack.lastIndex)
        }
    }

    // The same listener instance is added and removed, so disposal detaches exactly what was
    // registered.
    DisposableEffect(store) {
        val listener = { service: XposedService? -> xposedService = service }
        HonorDuoApp.addServiceListener(listener)
        onDispose { HonorDuoApp.removeServiceListener(listener) }
    }

    val context = LocalContext.current
    // Built from the application context so the updater does not hold the activity; a new one is
    // created only if the context changes, and the old one is disposed by the effect below.
    val updater = remember(context) { AppUpdater(context.applicationContext) }
    DisposableEffect(updater) {
        onDispose { updater.dispose() }
    }

    var showReleaseNotes by remember { mutableStateOf(false) }
    var showLogs by remember { mutableStateOf(false) }
    var showAbout by remember { mutableStateOf(false) }
    // Read once per composition lifetime; a blank stored value means no version is ignored.
    val savedIgnoreVersion = remember { store.ignoreUpdateVersion }
    var ignoredVersion by rememberSaveable {
        mutableStateOf<String?>(if (savedIgnoreVersion.isBlank()) null else savedIgnoreVersion)
    }
    // Mirrors the dialog's ignore checkbox; ticking it persists the shown version, while unticking
    // clears the stored value.
    var ignoreChecked by rememberSaveable { mutableStateOf(false) }

    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    // Each call launches its own coroutine; SnackbarHostState shows one snackbar at a time, so
    // messages sent together wait their turn.
    val showMessage: (String) -> Unit = remember(scope) {
        { message -> scope.launch { snackbarHostState.showSnackbar(message) } }
    }

    // Strings are resolved here during composition because stringResource cannot be called from
    // the callbacks and coroutines that show these messages.
    val msgExportSuccess = stringResource(R.string.backup_export_success)
    val msgBackupFailed = stringResource(R.string.backup_failed)
    val msgImportSuccess = stringResource(R.string.backup_import_success)
    val msgAuthorConfigSuccess = stringResource(R.string.author_config_success)
    val msgUpdateDownloadCompleted = stringResource(R.string.update_download_completed)
    val msgUpdatePermissionNeeded = stringResource(R.string.update_permission_needed)
    val msgUpdateInstallFailed = stringResource(R.string.update_install_failed)
    val msgFontApplied = stringResource(R.string.font_applied)
    val msgFontNotAFont = stringResource(R.string.font_not_a_font)
    val msgFontFailed = stringResource(R.string.font_failed)
    val restartDone = stringResource(R.string.restart_done)
    val widthRefreshFailed = stringResource(R.string.smallest_width_refresh_failed)
    val activity = LocalActivity.current
    val appLanguage = remember { store.appLanguage }

    // Callbacks are remembered with their inputs as keys so the backup manager receives stable
    // instances between recompositions.
    val onExported: () -> Unit = remember(showMessage, msgExportSuccess) {
        { showMessage(msgExportSuccess) }
    }
    // The import message is a format string filled with the count reported by the backup manager.
    val onImported: (Int) -> Unit = remember(store, showMessage, msgImportSuccess, activity) {
        { count ->
            settings = store.read()
            showMessage(msgImportSuccess.format(count))
            // A changed app language only takes effect after the activity is recreated.
            if (store.appLanguage != appLanguage) {
                activity?.recreate()
            }
        }
    }
    val onAuthorConfig: () -> Unit = remember(store, showMessage, msgAuthorConfigSuccess, activity) {
        {
            settings = store.read()
            showMessage(msgAuthorConfigSuccess)
            if (store.appLanguage != appLanguage) {
                activity?.recreate()
            }
        }
    }
    val onBackupFailed: (String) -> Unit = remember(showMessage, msgBackupFailed) {
        { error -> showMessage(msgBackupFailed.format(error)) }
    }
    // Provides exportBackup, importBackup and useAuthorConfig, reporting results through the four
    // callbacks above.
    val manager = rememberBackupManager(context, store, onExported, onImported, onAuthorConfig, onBackupFailed, currentComposer, 0)

    // Runs once per composition lifetime; no automatic check happens when HAS_REPO is false.
    LaunchedEffect(Unit) {
        if (HAS_REPO) {
            updater.check()
        }
    }

    // Both helpers are rebuilt only when their input changes; the restarter is disposed with the
    // screen.
    val width = remember(store) { SmallestDisplayWidth(store) }
    val restarter = remember(width) { SystemUiRestarter(width) }
    DisposableEffect(restarter) {
        onDispose { restarter.dispose() }
    }

    // Path of the last update file an install was started for; it is saveable so a recreated
    // activity does not start the same install again.
    var lastInstalledPath by rememberSaveable { mutableStateOf<String?>(null) }
    // Installs a finished download once per file.
    LaunchedEffect(updater.state) {
        // The effect restarts on every updater state change but acts only on Ready, and only once
        // per file path; checking again from the About page clears the path so a fresh download
        // can install.
        val ready = updater.state as? UpdateState.Ready ?: return@LaunchedEffect
        val absolutePath = ready.file.absolutePath
        if (absolutePath == lastInstalledPath) return@LaunchedEffect
        lastInstalledPath = absolutePath
        showMessage(msgUpdateDownloadCompleted)
        when (updater.install(ready.file)) {
            InstallResult.Started -> Unit
            // Without install permission, the system screen for granting it is opened; the install
            // is not retried automatically afterwards.
            InstallResult.NeedsPermission -> {
                showMessage(msgUpdatePermissionNeeded)
                updater.openInstallPermissionScreen()
            }
            InstallResult.NoInstaller -> showMessage(msgUpdateInstallFailed)
        }
    }

    var fontLoading by rememberSaveable { mutableStateOf(false) }
    // GlyphFontInstaller copies the picked document under its own name into the world-readable
    // fonts directory, where SystemUI can load it too, and the stored path is set only if its
    // bytes and a Typeface say it is a font; the earlier font's file is then removed.
    val fontPicker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
        if (uri == null) return@rememberLauncherForActivityResult
        fontLoading = true
        scope.launch {
            try {
                when (val result = GlyphFontInstaller.install(context, uri)) {
                    is GlyphFontInstaller.Result.Installed -> {
                        val previous = settings.fontPath
                        update { it.fontPath = result.path }
                        if (previous.isNotEmpty() && previous != result.path) GlyphFontInstaller.remove(previous)
                        showMessage(msgFontApplied)
                    }
                    GlyphFontInstaller.Result.NotAFont -> showMessage(msgFontNotAFont)
                    is GlyphFontInstaller.Result.Failed -> showMessage(msgFontFailed)
                }
            } catch (e: Exception) {
                showMessage(msgFontFailed)
            } finally {
                // Cleared in finally so the loading indicator ends on success, rejection and error
                // alike.
                fontLoading = false
            }
        }
    }

    // Keyed on the restarter state, so it runs on each transition; only Done ends the restarting
    // flag, with a width error taking priority over the plain success message.
    LaunchedEffect(restarter.state) {
        val state = restarter.state
        if (state is RestartState.Done) {
            val widthError = state.widthError
            showMessage(if (widthError != null) widthRefreshFailed.format(widthError) else restartDone)
            restarting = false
        }
    }

    val background = MiuixTheme.colorScheme.background
    val shader = remember(context) { loadProgressiveBlurShader(context) }
    // Backdrop blur needs RuntimeShader, so on older releases the navigation bar gets no backdrop.
    val blurSupported = Build.VERSION.SDK_INT >= 33
    // Captures the tab content through layerBackdrop below and is shared with the navigation bar
    // and, via LocalDropdownBackdrop, with dropdowns.
    val backdrop = rememberLayerBackdrop()

    // Built as a lambda so both the main scaffold and AboutPage can show the same release notes
    // dialog. A Ready update shows its notes only when the user asked for them; Available and
    // Downloading show them unless that version is ignored. Example: with version 2.1 available
    // and ignoredVersion 2.1, the dialog stays hidden until showReleaseNotes is set.
    val releaseNotes: @Composable () -> Unit = {
        val state = updater.state
        val info = when (state) {
            is UpdateState.Available -> state.info
            is UpdateState.Downloading -> state.info
            is UpdateState.Ready -> if (showReleaseNotes) state.info else null
            else -> null
        }
        val visible = showReleaseNotes || (info != null && info.version != ignoredVersion)
        val current = (state as? UpdateState.Available)?.current
        val progress = (state as? UpdateState.Downloading)?.progress
        val onDownload: ((UpdateInfo) -> Unit)? =
            if (state is UpdateState.Available || state is UpdateState.Downloading) {
                { target: UpdateInfo ->
                    showReleaseNotes = false
                    // Starting a download un-ignores the version so the dialog stays visible to
                    // show progress.
                    ignoredVersion = null
                    updater.download(target)
                }
            } else {
                null
            }
        ReleaseNotesDialog(
            visible,
            info,
            current,
            progress,
            ignoreChecked,
            { checked ->
                ignoreChecked = checked
                // An empty string is stored both when unticking and when no info is shown,
                // matching the blank check used when reading it back.
                store.ignoreUpdateVersion = if (checked) info?.version ?: "" else ""
            },
            {
                // Dismissing ignores the shown version only for this saved UI state; it is written
                // to the store only through the checkbox.
                showReleaseNotes = false
                if (info != null) {
                    ignoredVersion = info.version
                }
            },
            onDownload,
        )
    }

    CompositionLocalProvider(LocalDropdownBackdrop provides backdrop) {
        // Logs and About replace the whole scaffold while open; their BackHandler exists only
        // while they are composed, and being composed later it takes precedence over the tab
        // handler.
        if (showLogs) {
            BackHandler { showLogs = false }
            LogViewerPage(store, { showLogs = false }, showMessage)
        } else if (showAbout) {
            BackHandler { showAbout = false }
            AboutPageKt.AboutPage(
                updater,
                { showAbout = false },
                {
                    // A manual check clears both the ignored version and the installed path so a
                    // found update can appear and install again; it is skipped if an update is
                    // already Available.
                    ignoredVersion = null
                    lastInstalledPath = null
                    if (updater.state !is UpdateState.Available) {
                        updater.check()
                    }
                },
                { showReleaseNotes = true },
                releaseNotes as Function2<*, *, *>,
                currentComposer, 0,
            )
        } else {
            // Window insets are zeroed here because each SettingsPage applies the status bar inset
            // itself and receives the bottom padding explicitly.
            Scaffold(
                bottomBar = {
                    val dark = isSystemInDarkTheme()
                    val navStyle = Prefs.normalizeNavStyle(settings.navStyle)
                    val navLabels = Prefs.normalizeNavLabels(settings.navLabels)
                    val selectedIndex = currentTab.ordinal
                    val barBackdrop = if (blurSupported) backdrop else null
                    when (navStyle) {
                        // Style 0 is docked, 2 is liquid and any other value is floating. The bar
                        // index is the tab ordinal, so the bar order must match
                        // SettingsTab.entries.
                        0 -> DockedNavigationBar(navLabels, selectedIndex, dark, barBackdrop) { index ->
                            selectTab(SettingsTab.entries[index])
                        }
                        2 -> LiquidNavigationBar(navLabels, selectedIndex, dark, barBackdrop) { index ->
                            selectTab(SettingsTab.entries[index])
                        }
                        else -> FloatingNavigationBar(navLabels, selectedIndex, dark, barBackdrop) { index ->
                            selectTab(SettingsTab.entries[index])
                        }
                    }
                },
                snackbarHost = { SnackbarHost(snackbarHostState) },
                contentWindowInsets = WindowInsets(0, 0, 0, 0),
            ) { padding ->
                AnimatedContent(
                    targetState = currentTab,
                    modifier = Modifier
                        .fillMaxSize()
                        .background(background, RectangleShape)
                        .layerBackdrop(backdrop),
                    transitionSpec = {
                        // Slide towards the tab's side of the navigation bar.
                        val direction = if (targetState.ordinal >= initialState.ordinal) 1 else -1
                        val enter = slideInHorizontally(tween(280, easing = FastOutSlowInEasing)) { fullWidth ->
                            direction * fullWidth / 7
                        } + fadeIn(tween(210)) + scaleIn(tween(280), initialScale = 0.985f)
                        val exit = slideOutHorizontally(tween(230, easing = FastOutSlowInEasing)) { fullWidth ->
                            -direction * fullWidth / 3
                        } + fadeOut(tween(180)) + scaleOut(tween(230), targetScale = 0.975f)
                        enter togetherWith exit
                    },
                    label = "mainTabNavigation",
                ) { tab ->
                    val blurRadius by transition.animateFloat(
                        transitionSpec = { tween(280, easing = FastOutSlowInEasing) },
                    ) { state -> if (state == EnterExitState.Visible) 0f else 12f }
                    // Both tabs are blurred while the transition runs, animating from 12 to 0 on
                    // the entering tab and from 0 to 12 on the leaving one.
                    Box(Modifier.fillMaxSize().blur(blurRadius.dp)) {
                        stateHolder.SaveableStateProvider(tab.name) {
                            // During a transition the old and new tabs are both composed; only the
                            // target is marked active.
                            SettingsPage(
                                titleRes = tab.labelRes,
                                active = tab == currentTab,
                                bottomPadding = padding.calculateBottomPadding(),
                                compactPadding = tab == SettingsTab.Layout,
                                onRestart = {
                                    restarter.reset()
                                    restarting = true
                                },
                            ) {
                                when (tab) {
                                    // Each tab body is a LazyListScope extension that adds its
                                    // items to the page's SectionList.
                                    SettingsTab.Layout -> drawingTab(
                                        settings,
                                        layoutEditing,
                                        { layoutEditing = it },
                                        { block -> update(block) },
                                        { editingColor = it },
                                        { showResetColors = true },
                                        { style -> store.readForStyle(style) },
                                    )
                                    SettingsTab.Settings -> settingsTab(
                                        settingsSearch,
                                        { settingsSearch = it },
                                        { selectedPart = it },
                                        { showLauncherGrid = true },
                                        { manager.exportBackup() },
                                        { showImportDialog = true },
                                    )
                                    SettingsTab.About -> aboutTab(
                                        settings,
                                        store,
                                        xposedService,
                                        updater,
                                        { showLogs = true },
                                        { showAbout = true },
                                        fontLoading,
                                        { fontPicker.launch(arrayOf("*/*")) },
                                        { fontPath ->
                                            update { it.fontPath = "" }
                                            // The stored path is cleared first so nothing points
                                            // at the file, then the file is deleted off the main
                                            // thread with any error ignored.
                                            scope.launch(Dispatchers.IO) {
                                                runCatching { File(fontPath).delete() }
                                            }
                                        },
                                        { block -> update(block) },
                                    )
                                }
                            }
                        }
                    }
                }

                // The dialog reports which theme variant changed, and the matching dark or light
                // field for the role is written; ClockTime goes through its own store method
                // instead of a direct field.
                editingColor?.let { role ->
                    ColorDialog(
                        role,
                        settings,
                        { dark, color ->
                            update { s ->
                                when (role) {
                                    RoleColor.Critical ->
                                        if (dark) s.colorCriticalOnDark = color else s.colorCriticalOnLight = color
                                    RoleColor.HighTemp ->
                                        if (dark) s.colorHighTempOnDark = color else s.colorHighTempOnLight = color
                                    RoleColor.Low ->
                                        if (dark) s.colorLowOnDark = color else s.colorLowOnLight = color
                                    RoleColor.Charging ->
                                        if (dark) s.colorChargingOnDark = color else s.colorChargingOnLight = color
                                    RoleColor.ClockWeekday ->
                                        if (dark) s.colorClockWeekdayOnDark = color else s.colorClockWeekdayOnLight = color
                                    RoleColor.ClockTime -> s.setClockTimeColor(dark, color)
                                    RoleColor.ClockDate ->
                                        if (dark) s.colorClockDateOnDark = color else s.colorClockDateOnLight = color
                                    RoleColor.ClockLunar ->
                                        if (dark) s.colorClockLunarOnDark = color else s.colorClockLunarOnLight = color
                                    RoleColor.ClockWeather ->
                                        if (dark) s.colorClockWeatherOnDark = color else s.colorClockWeatherOnLight = color
                                }
                            }
                        },
                        { editingColor = null },
                        currentComposer, 0,
                    )
                }

                // Both actions close the dialog before handing off to the backup manager.
                ImportConfigDialog(
                    showImportDialog,
                    { showImportDialog = false },
                    {
                        showImportDialog = false
                        manager.importBackup()
                    },
                    {
                        showImportDialog = false
                        manager.useAuthorConfig()
                    },
                    currentComposer, 0,
                )

                // The saved width is read only while a restart is in progress.
                RestartDialog(
                    restarter,
                    restarting,
                    if (restarting) width.savedWidth() else null,
                    { restarting = false },
                    currentComposer, 0,
                )

                if (showLauncherGrid) {
                    LauncherGridSheet(store, xposedService, { showLauncherGrid = false })
                }

                // Copied to a local so the checks below can smart-cast it.
                val part = selectedPart
                if (part == SettingsPart.Appearance) {
                    AppearanceSettingsSheet(settings, width, { selectedPart = null }, { block -> update(block) })
                } else if (part != null) {
                    // Lives inside this branch, so it is dropped when the sheet closes and each
                    // newly opened sheet starts at the Normal scene.
                    var previewScene by rememberSaveable { mutableStateOf(PreviewScene.Normal) }
                    val dark = isSystemInDarkTheme()
                    // Only the Trio sheet offers a jump to the layout editor: it closes the sheet,
                    // leaves editing mode and switches to the Layout tab.
                    val onOpenLayout: (() -> Unit)? = if (part == SettingsPart.Trio) {
                        {
                            selectedPart = null
                            layoutEditing = false
                            selectTab(SettingsTab.Layout)
                        }
                    } else {
                        null
                    }
                    // The Shade part has no drawing preview; other parts get a preview with a
                    // scene selector above the settings.
                    val preview: (@Composable () -> Unit)? = if (part == SettingsPart.Shade) {
                        null
                    } else {
                        {
                            Column(Modifier.fillMaxWidth().padding(bottom = 6.dp)) {
                                DrawingSettingsPreview(part, settings, previewScene, dark)
                                SceneSelector(
                                    previewScene,
                                    { previewScene = it },
                                    Modifier.fillMaxWidth().padding(top = 6.dp, bottom = 2.dp),
                                    currentComposer, 0, 0,
                                )
                            }
                        }
                    }
                    // Always passed as visible because the sheet is composed only while a part is
                    // selected; both close callbacks clear the selection.
                    PartSettingsSheet(
                        true,
                        part,
                        settings,
                        { block -> update(block) },
                        { editingColor = it },
                        { showResetColors = true },
                        { selectedPart = null },
                        { selectedPart = null },
                        onOpenLayout,
                        preview,
                    )
                }

                ResetColorsDialog(
                    showResetColors,
                    { showResetColors = false },
                    {
                        update { it.resetRoleColors() }
                        showResetColors = false
                    },
                    currentComposer, 0,
                )

                // Drawn last so the release notes dialog sits above the other dialogs of the main
                // screen.
                releaseNotes()
            }
        }
    }
}

/**
 * Lays out one tab page: a scaffold whose top bar blurs the list scrolled beneath it, and a
 * SectionList holding the tab's items. The list's scroll progress drives a crossfade between a
 * light and a strong backdrop layer in the top bar and the opacity of the restart button's glass
 * circle. The back and restart buttons appear only when their callbacks are given.
 */
@Composable
private fun SettingsPage(
    titleRes: Int,
    active: Boolean,
    bottomPadding: Dp,
    compactPadding: Boolean = false,
    onRestart: (() -> Unit)? = null,
    onBack: (() -> Unit)? = null,
    content: LazyListScope.() -> Unit,
) {
    val listState = rememberLazyListState()
    // Example at density 3: the fade spans 144 px, so a first-item offset of 72 px gives 0.5, and
    // progress stays at 1 once the second item reaches the top.
    val fadeDistance = with(LocalDensity.current) { 48.dp.toPx() }
    // 0 at the top of the list, 1 once it has scrolled past the fade distance.
    val scrollProgress by remember(listState, fadeDistance) {
        derivedStateOf {
            if (listState.firstVisibleItemIndex > 0) {
                1f
            } else {
                (listState.firstVisibleItemScrollOffset / fadeDistance).coerceIn(0f, 1f)
            }
        }
    }
    val title = stringResource(titleRes)
    val restartTitle = stringResource(R.string.restart_title)
    val background = MiuixTheme.colorScheme.background
    val context = LocalContext.current
    val shader = remember(context) { loadProgressiveBlurShader(context) }
    // The backdrop effects rely on RuntimeShader, available from API 33.
    val blurSupported = Build.VERSION.SDK_INT >= 33
    // Captures only this page's list, separate from the screen-level backdrop used by the
    // navigation bar.
    val backdrop = rememberLayerBackdrop()

    Scaffold(
        topBar = {
            Box(Modifier.clipToBounds()) {
                if (blurSupported) {
                    // The two layers' alphas always add up to 1, so the bar shifts from a light
                    // tinted blur at the top of the list to the stronger shader-masked blur once
                    // scrolled.
                    Box(
                        Modifier
                            .matchParentSize()
                            .graphicsLayer { alpha = 1f - scrollProgress }
                            .drawPlainBackdrop(
                                backdrop = backdrop,
                                shape = { RectangleShape },
                                effects = { blur(6.dp.toPx()) },
                                onDrawSurface = { drawRect(background.copy(alpha = 0.55f)) },
                            ),
                    )
                    // Measured taller than the bar, so the blur and the shader's size uniform
                    // cover more than the bar's height, while clipToBounds on the outer Box limits
                    // what is shown to the bar itself.
                    Box(
                        Modifier
                            .matchParentSize()
                            .expandDrawHeight(1.184625f)
                            .graphicsLayer { alpha = scrollProgress }
                            .drawPlainBackdrop(
                                backdrop = backdrop,
                                shape = { RectangleShape },
                                effects = {
                                    blur(16.dp.toPx())
                                    if (Build.VERSION.SDK_INT >= 33) {
                                        runtimeShaderEffect("progressive-blur-alpha-mask", shader) {
                                            setFloatUniform("size", size.width, size.height)
                                        }
                                    }
                                },
                            ),
                    )
                } else {
                    // Below API 33 the bar is an opaque background and does not change with
                    // scrolling.
                    Box(Modifier.matchParentSize().background(background, RectangleShape))
                }
                TopAppBar(
                    title = title,
                    color = Color.Transparent,
                    navigationIcon = {
                        if (onBack != null) {
                            IconButton(onClick = onBack) {
                                Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                            }
                        }
                    },
                    actions = {
                        if (onRestart != null) {
                            // The circle behind the icon follows scroll progress, so it is
                            // invisible at the top of the list; without a backdrop it is a plain
                            // translucent circle.
                            GlassIconButton(
                                painterResource(R.drawable.ic_lucide_refresh_cw),
                                restartTitle,
                                if (blurSupported) backdrop else null,
                                scrollProgress,
                                onRestart,
                            )
                        }
                    },
                )
            }
        },
        contentWindowInsets = WindowInsets.statusBars,
    ) { padding ->
        Box(Modifier.fillMaxSize().layerBackdrop(backdrop)) {
            // Example: a non-compact page gets the status bar inset plus 8 dp on top and 24 dp
            // plus the navigation bar padding at the bottom; the compact Layout page uses 0 dp and
            // 12 dp.
            val top = padding.calculateTopPadding() + if (compactPadding) 0.dp else 8.dp
            val bottom = if (compactPadding) 12.dp else 24.dp
            SectionList(
                PaddingValues(start = 12.dp, top = top, end = 12.dp, bottom = bottomPadding + bottom),
                active,
                listState,
                content,
            )
        }
    }
}

/**
 * Draws an icon over a circular glass surface whose opacity animates over 180 ms toward the given
 * alpha, clamped to 0 to 1. The icon itself always stays fully opaque, and clicks show no ripple
 * or other indication. With a backdrop, the circle blurs and lenses what lies behind it; without
 * one, it is a plain translucent circle.
 */
@Composable
private fun GlassIconButton(
    icon: Painter,
    contentDescription: String,
    backdrop: Backdrop?,
    alpha: Float,
    onClick: () -> Unit,
) {
    val tint = MiuixTheme.colorScheme.onBackground
    val surfaceColor = MiuixTheme.colorScheme.background.copy(alpha = 0.8f)
    val animatedAlpha by animateFloatAsState(
        targetValue = alpha.coerceIn(0f, 1f),
        animationSpec = tween(180),
        label = "glassIconAlpha",
    )
    Box(
        modifier = Modifier
            .padding(horizontal = 2.dp)
            .size(46.dp)
            .clickable(interactionSource = null, indication = null, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Box(
            Modifier
                .matchParentSize()
                .graphicsLayer { this.alpha = animatedAlpha }
                .clip(CircleShape)
                .then(
                    if (backdrop != null) {
                        // Effects run in order: vibrancy, then a small blur, then the lens
                        // distortion over the circle.
                        Modifier.drawBackdrop(
                            backdrop = backdrop,
                            shape = { CircleShape },
                            effects = {
                                vibrancy()
                                blur(2.dp.toPx())
                                lens(16.dp.toPx(), 32.dp.toPx(), true, true)
                            },
                            highlight = { Highlight.Default.copy(width = 0.75.dp, alpha = 0.76f) },
                            onDrawSurface = { drawCircle(surfaceColor) },
                        )
                    } else {
                        Modifier.background(surfaceColor, CircleShape)
                    },
                ),
        )
        Icon(
            painter = icon,
            contentDescription = contentDescription,
            modifier = Modifier.size(22.dp),
            tint = tint,
        )
    }
}

// Measures the content taller than its slot by [factor] while keeping the slot's own size.
private fun Modifier.expandDrawHeight(factor: Float): Modifier = layout { measurable, constraints ->
    val height = (constraints.maxHeight * factor).toInt()
    // Setting min and max to the same value forces the exact height. Example: a 100 px slot with
    // factor 1.184625 gives 118 px, while the reported size stays at 100 px and the extra hangs
    // below the slot since it is placed at the top.
    val placeable = measurable.measure(constraints.copy(minHeight = height, maxHeight = height))
    layout(constraints.maxWidth, constraints.maxHeight) {
        placeable.place(0, 0)
    }
}

/**
 * Returns the cached shader source when present; otherwise reads the asset once and caches the
 * result, including the empty string from a failed read, so a failure is not retried.
 */
private fun loadProgressiveBlurShader(context: Context): String {
    sProgressiveBlurShader?.let { return it }
    val shader = runCatching {
        context.assets.open(SHADER_PROGRESSIVE_BLUR).bufferedReader().use { it.readText() }
    }.getOrDefault("")
    sProgressiveBlurShader = shader
    return shader
}
