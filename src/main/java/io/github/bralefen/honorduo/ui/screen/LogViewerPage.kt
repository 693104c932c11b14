/*
 * Shows the app's log file as a live, filterable list in a Compose screen. LogViewerPage loads one
 * snapshot through the readSnapshot wrapper, then polls readIncremental once a second from the
 * byte offset it last saw, appending new lines to a state list capped at MAX_LOG_LINES. A derived
 * list runs every line through matchesFilter with the chosen level chip and search text. That
 * filtered list feeds the lazy list, the copy action and the auto-scroll logic. Each visible line
 * is drawn either raw or as a card built by parseLspLine, which reads a bracketed unified format
 * and a second framework format. The overflow popup, clear dialog and recording toggle only change
 * page state or call LogManager, and the polling effect reacts to those changes.
 */
package io.github.bralefen.honorduo.ui.screen

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Share
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

import io.github.bralefen.honorduo.R
import io.github.bralefen.honorduo.log.LogManager
import io.github.bralefen.honorduo.ui.manager.SettingsStore

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.time.Duration.Companion.milliseconds

import top.yukonga.miuix.kmp.basic.Button
import top.yukonga.miuix.kmp.basic.ButtonDefaults
import top.yukonga.miuix.kmp.basic.Card
import top.yukonga.miuix.kmp.basic.CardDefaults
import top.yukonga.miuix.kmp.basic.Icon
import top.yukonga.miuix.kmp.basic.IconButton
import top.yukonga.miuix.kmp.basic.InfiniteProgressIndicator
import top.yukonga.miuix.kmp.basic.Scaffold
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.basic.TextButton
import top.yukonga.miuix.kmp.basic.TopAppBar
import top.yukonga.miuix.kmp.extra.SuperDialog
import top.yukonga.miuix.kmp.theme.MiuixTheme

/**
 * Upper bound on lines held in memory. It is passed to both LogManager reads and enforced again
 * when polled lines are appended, by dropping the oldest entries.
 */
private const val MAX_LOG_LINES = 2000

/**
 * Must match the whole line. Group 1 is the bracketed timestamp: a date, whitespace, then a time
 * with a fractional second. Group 2 is a single level letter from V, D, I, W or E, group 3 is the
 * bracketed tag (anything but a closing bracket), and group 4 is the rest of the line.
 */
private val UNIFIED_LOG_REGEX = Regex(
    "^\\[(\\d{4}-\\d{2}-\\d{2}\\s+\\d{2}:\\d{2}:\\d{2}\\.\\d+)\\]\\s*\\[([VDIWE])\\]\\s*\\[([^\\]]+)\\]\\s*(.*)$",
)
/**
 * Takes the level letter of the second format from a whitespace-preceded token made of a letter, a
 * slash and the framework tag literal in the pattern. parseLspLine treats no match as info.
 */
private val LOG_LEVEL_REGEX = Regex("\\s([VDIWE])/LSPosedFramework")
/**
 * Captures month-day and hours:minutes:seconds from a timestamp after an opening bracket, with a
 * 'T' between date and time. The year and the fraction are matched but not kept.
 */
private val LOG_TIME_REGEX = Regex("\\[\\s*\\d{4}-(\\d{2}-\\d{2})T(\\d{2}:\\d{2}:\\d{2})\\.\\d+")
/**
 * Captures two colon-separated numbers that follow whitespace and end in a colon. For example, "
 * 123: 456:" gives "123: 456", which parseLspLine then strips of spaces.
 */
private val LOG_PID_REGEX = Regex("\\s+(\\d+:\\s*\\d+):")
/**
 * Captures the text inside parentheses when it starts with "com.", used as the package in the card
 * sub-header.
 */
private val LOG_HOST_REGEX = Regex("\\((com\\.[^)]+)\\)")
/**
 * Captures the first two comma-separated, space-free fields inside square brackets as module name
 * and module package. The remaining fields up to the closing bracket are skipped lazily.
 */
private val LOG_MODULE_REGEX = Regex("\\[([^,\\s]+),([^,\\s]+),.*?\\]")

/**
 * All viewer state lives in remember, so it survives recomposition but not leaving the screen. The
 * polling effect, the derived filtered list and the UI all read and write these same holders.
 */
@Composable
fun LogViewerPage(
    settingsStore: SettingsStore,
    onBack: () -> Unit,
    onNavigate: (String) -> Unit,
) {
    ApplySystemBarStyle(rememberSystemBarStyle())
    val scope = rememberCoroutineScope()
    // Raw lines in file order, oldest first. Because this is a snapshot state list, appends and
    // removals both recompose the list and invalidate filteredLogs.
    val logs = remember { mutableStateListOf<String>() }
    var isLoading by remember { mutableStateOf(false) }
    var isTruncated by remember { mutableStateOf(false) }
    // Starts from the stored level and is written back to settingsStore whenever a chip is tapped.
    // Values follow the chip table below: 0 all, 1 error, 2 warn, 3 info, 4 debug.
    var levelFilter by remember { mutableStateOf(settingsStore.logLevel) }
    var searchText by remember { mutableStateOf("") }
    var showClearDialog by remember { mutableStateOf(false) }
    // Mirrors settingsStore.debugLog and is the key of the polling effect, so flipping it cancels
    // or restarts polling.
    var isRecording by remember { mutableStateOf(settingsStore.debugLog) }
    // File size reported by the last read, used as the start point of the next incremental read.
    // It is reset to zero after a clear.
    var lastOffset by remember { mutableLongStateOf(0L) }
    var parsedView by remember { mutableStateOf(true) }
    var wrapText by remember { mutableStateOf(true) }
    var moreMenuExpanded by remember { mutableStateOf(false) }
    // Guards the one-time jump to the newest line after the first non-empty load. It is reset
    // after a clear, so the next load jumps again.
    var initialScrollDone by remember { mutableStateOf(false) }
    val context = LocalContext.current
    val listState = rememberLazyListState()
    // Bottom navigation-bar inset, added to the list's bottom padding so the last line can scroll
    // clear of the bar.
    val navBottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
    val isDark = isSystemInDarkTheme()
    val density = LocalDensity.current
    // Resolved here because stringResource can only run during composition, while the copy action
    // runs later inside a coroutine.
    val copiedMessage = stringResource(R.string.log_export_copied)

    // Restarts whenever isRecording changes. When recording is off, it only clears the spinner and
    // returns, keeping the collected lines and lastOffset. When recording turns back on with lines
    // already present, the snapshot is skipped and polling resumes from lastOffset.
    LaunchedEffect(isRecording) {
        if (!isRecording) {
            isLoading = false
            return@LaunchedEffect
        }
        // The snapshot is read only when the list is empty, such as on first entry or after a
        // clear while stopped. The spinner covers this read only.
        if (logs.isEmpty()) {
            isLoading = true
            isTruncated = false
            // File access runs on the IO dispatcher. On failure the wrapper returns no lines and
            // size 0, so polling then starts from the beginning of the file.
            val result = withContext(Dispatchers.IO) { readSnapshot(context) }
            lastOffset = result.newSize
            logs.addAll(result.lines)
            isLoading = false
        }
        // Poll the log file for new lines once per second
        while (isActive) {
            delay(1000.milliseconds)
            // On a failed read the wrapper returns no lines and the same offset. That falls into
            // the last branch, so the next tick retries from the same point.
            val result = withContext(Dispatchers.IO) { readIncremental(context, lastOffset) }
            // A reported size below the saved offset means the file shrank. The held lines no
            // longer match it, so they are replaced with what this read returned.
            if (result.newSize < lastOffset) {
                // File shrank (rotated or cleared): start over
                logs.clear()
                logs.addAll(result.lines)
                lastOffset = result.newSize
            } else if (result.lines.isNotEmpty()) {
                logs.addAll(result.lines)
                lastOffset = result.newSize
                // Trims from the front so the newest lines stay. With 1990 held and 25 appended,
                // the size is 2015, so indices 0 until 15 are removed, leaving 2000.
                if (logs.size > MAX_LOG_LINES) {
                    logs.removeRange(0, logs.size - MAX_LOG_LINES)
                    isTruncated = true
                }
            } else {
                // No new lines, but the offset still follows the reported size so the next read
                // starts where this one ended.
                lastOffset = result.newSize
            }
        }
    }

    // Reads logs, levelFilter and searchText inside derivedStateOf, so it recomputes when any of
    // them changes even though remember has no keys. Each change re-filters the whole in-memory
    // list.
    val filteredLogs by remember {
        derivedStateOf { logs.filter { matchesFilter(it, levelFilter, searchText) } }
    }

    // Keyed on the filtered count, so it runs whenever lines or filters change that count. The
    // first non-empty result jumps to the last line once. After that it follows new lines only
    // while the list is already at the bottom, so a user who scrolled up is not pulled down.
    LaunchedEffect(filteredLogs.size) {
        if (filteredLogs.isNotEmpty() && !initialScrollDone) {
            listState.scrollToItem(filteredLogs.lastIndex)
            initialScrollDone = true
        } else if (filteredLogs.isNotEmpty() && !listState.canScrollForward) {
            listState.scrollToItem(filteredLogs.lastIndex)
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = stringResource(R.string.logs_title),
                color = MiuixTheme.colorScheme.background,
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(
                            Icons.AutoMirrored.Outlined.ArrowBack,
                            contentDescription = stringResource(R.string.back),
                        )
                    }
                },
                actions = {
                    IconButton(
                        onClick = {
                            scope.launch {
                                // Copies exactly what the filters currently show, joined with
                                // newlines. With nothing visible it returns before touching the
                                // clipboard or showing a toast.
                                val text = filteredLogs.joinToString("\n")
                                if (text.isEmpty()) return@launch
                                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                clipboard.setPrimaryClip(ClipData.newPlainText("HonorDuo Logs", text))
                                Toast.makeText(context, copiedMessage, Toast.LENGTH_SHORT).show()
                            }
                        },
                    ) {
                        Icon(Icons.Outlined.Share, contentDescription = null)
                    }
                    Box {
                        IconButton(onClick = { moreMenuExpanded = true }) {
                            Icon(
                                painter = painterResource(R.drawable.ic_lucide_more_vertical),
                                contentDescription = null,
                                tint = if (moreMenuExpanded) MiuixTheme.colorScheme.primary else MiuixTheme.colorScheme.onSurface,
                            )
                        }
                        // The popup is composed only while moreMenuExpanded is true, and each of
                        // its entries closes it through onDismiss.
                        if (moreMenuExpanded) {
                            LogMoreMenuPopup(
                                isDark = isDark,
                                parsedView = parsedView,
                                wrapText = wrapText,
                                onToggleParsedView = { parsedView = !parsedView },
                                onToggleWrapText = { wrapText = !wrapText },
                                onScrollToTop = {
                                    scope.launch {
                                        listState.scrollToItem(0)
                                    }
                                },
                                onScrollToBottom = {
                                    scope.launch {
                                        // Reads the filtered list at tap time. lastIndex is -1
                                        // when nothing is shown, so the scroll is skipped.
                                        val last = filteredLogs.lastIndex
                                        if (last >= 0) listState.scrollToItem(last)
                                    }
                                },
                                onClearNow = { showClearDialog = true },
                                onDismiss = { moreMenuExpanded = false },
                            )
                        }
                    }
                },
                defaultWindowInsetsPadding = false,
            )
        },
        containerColor = MiuixTheme.colorScheme.background,
        contentWindowInsets = WindowInsets.statusBars,
    ) { innerPadding ->
        ClearLogsConfirmation(
            show = showClearDialog,
            onDismiss = { showClearDialog = false },
            onConfirm = {
                showClearDialog = false
                scope.launch(Dispatchers.IO) {
                    // Deletes the file on the IO dispatcher first, then resets page state on the
                    // main thread. Zeroing lastOffset makes the running poll read the new file
                    // from its start, and clearing initialScrollDone re-arms the jump to the
                    // newest line.
                    LogManager.clear(context)
                    withContext(Dispatchers.Main) {
                        logs.clear()
                        lastOffset = 0L
                        initialScrollDone = false
                    }
                }
            },
        )

        // Fills the area below the top bar using only the scaffold's top padding. The bottom inset
        // is handled by the list's content padding instead.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = innerPadding.calculateTopPadding()),
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MiuixTheme.colorScheme.background)
                    .padding(horizontal = 16.dp, vertical = 6.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Search field
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp)
                        .clip(RoundedCornerShape(22.dp))
                        .background(MiuixTheme.colorScheme.surfaceContainer)
                        .padding(horizontal = 14.dp),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_lucide_search),
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                            tint = MiuixTheme.colorScheme.onSurfaceVariantSummary,
                        )
                        Spacer(Modifier.width(10.dp))
                        Box(modifier = Modifier.weight(1f)) {
                            // The placeholder is drawn beneath the field only while the query is
                            // empty, since BasicTextField draws no hint itself.
                            if (searchText.isEmpty()) {
                                Text(
                                    "搜索日志内容…",
                                    color = MiuixTheme.colorScheme.onSurfaceVariantSummary.copy(alpha = 0.6f),
                                    fontSize = 14.sp,
                                )
                            }
                            BasicTextField(
                                value = searchText,
                                onValueChange = { searchText = it },
                                modifier = Modifier.fillMaxWidth(),
                                textStyle = TextStyle(
                                    color = MiuixTheme.colorScheme.onSurface,
                                    fontSize = 14.sp,
                                ),
                                singleLine = true,
                                cursorBrush = SolidColor(MiuixTheme.colorScheme.primary),
                            )
                        }
                        // The clear button fades in only when there is text. Tapping it empties
                        // the query, which also re-runs filtering.
                        androidx.compose.animation.AnimatedVisibility(
                            visible = searchText.isNotEmpty(),
                            enter = fadeIn(),
                            exit = fadeOut(),
                        ) {
                            IconButton(
                                onClick = { searchText = "" },
                                modifier = Modifier.size(24.dp),
                            ) {
                                Icon(Icons.Outlined.Close, contentDescription = null)
                            }
                        }
                    }
                }

                // Each chip label is paired with the level code matchesFilter expects. 4 has no
                // case there, so the debug chip shows the same lines as the all chip.
                val levelOptions = listOf(
                    stringResource(R.string.log_all) to 0,
                    stringResource(R.string.log_level_label_debug) to 4,
                    stringResource(R.string.log_level_label_info) to 3,
                    stringResource(R.string.log_level_label_warn) to 2,
                    stringResource(R.string.log_level_label_error) to 1,
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Flips recording and stores it in settingsStore.debugLog. The change to
                    // isRecording is what stops or restarts the polling effect.
                    IconButton(
                        onClick = {
                            val enabled = !isRecording
                            isRecording = enabled
                            settingsStore.debugLog = enabled
                        },
                        modifier = Modifier.padding(end = 8.dp),
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_lucide_record),
                            contentDescription = stringResource(if (isRecording) R.string.log_record_off else R.string.log_record_on),
                            modifier = Modifier.size(20.dp),
                            tint = if (isRecording) Color(0xFFE53935) else MiuixTheme.colorScheme.onSurfaceVariantSummary,
                        )
                    }
                    LazyRow(
                        modifier = Modifier.weight(1f),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // A chip is selected when its code equals levelFilter. Tapping it updates
                        // both the page state and settingsStore.logLevel.
                        items(levelOptions) { (label, level) ->
                            val selected = levelFilter == level
                            Box(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(16.dp))
                                    .background(
                                        if (selected) MiuixTheme.colorScheme.primary else MiuixTheme.colorScheme.surfaceContainer,
                                    )
                                    .clickable {
                                        levelFilter = level
                                        settingsStore.logLevel = level
                                    }
                                    .padding(horizontal = 12.dp, vertical = 6.dp),
                            ) {
                                Text(
                                    label,
                                    fontSize = 13.sp,
                                    color = if (selected) MiuixTheme.colorScheme.onPrimary else MiuixTheme.colorScheme.onSurface,
                                )
                            }
                        }
                    }
                }
            }

            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
            ) {
                // The spinner shows only during the initial snapshot, because later polls never
                // set isLoading.
                if (isLoading) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        InfiniteProgressIndicator(size = 32.dp)
                    }
                } else if (filteredLogs.isEmpty()) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Explains an empty view in priority order: a non-empty search wins over
                        // the stopped state, which wins over a plain empty log.
                        val emptyMsg = when {
                            searchText.isNotEmpty() -> stringResource(R.string.log_no_search_results)
                            !isRecording -> stringResource(R.string.log_not_recording)
                            else -> stringResource(R.string.log_empty)
                        }
                        Text(
                            emptyMsg,
                            modifier = Modifier.padding(horizontal = 32.dp),
                            color = MiuixTheme.colorScheme.onSurfaceVariantSummary,
                            fontSize = 14.sp,
                            textAlign = TextAlign.Center,
                        )
                    }
                } else {
                    // Lets text be selected and copied from the visible lines in either view.
                    SelectionContainer {
                        // Spacing is larger in parsed view to separate cards. The listState used
                        // here is the same one the auto-scroll effect and the menu actions drive.
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            state = listState,
                            contentPadding = PaddingValues(
                                start = 12.dp,
                                top = 8.dp,
                                end = 12.dp,
                                bottom = navBottom + 16.dp,
                            ),
                            verticalArrangement = Arrangement.spacedBy(
                                if (parsedView) 6.dp else 2.dp,
                            ),
                        ) {
                            items(filteredLogs) { line ->
                                if (parsedView) {
                                    // Each line is parsed again whenever its item is composed, and
                                    // the result is not cached.
                                    ParsedLogCard(parseLspLine(line))
                                } else {
                                    // Raw view shows the line unchanged in monospace. softWrap
                                    // follows wrapText, so with wrapping off a long line stays on
                                    // a single line.
                                    Text(
                                        text = line,
                                        color = MiuixTheme.colorScheme.onSurface,
                                        fontSize = 12.sp,
                                        fontFamily = FontFamily.Monospace,
                                        softWrap = wrapText,
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Confirmation dialog for clearing. Cancel and dismiss requests both call onDismiss, while only
 * the primary button calls onConfirm, which in LogViewerPage closes the dialog and clears the
 * file.
 */
@Composable
private fun ClearLogsConfirmation(
    show: Boolean,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    SuperDialog(
        show = show,
        title = stringResource(R.string.log_clear),
        summary = stringResource(R.string.log_clear_confirm),
        onDismissRequest = onDismiss,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            TextButton(
                text = stringResource(R.string.cancel),
                onClick = onDismiss,
                modifier = Modifier.weight(1f),
            )
            Button(
                onClick = onConfirm,
                modifier = Modifier.weight(1f),
                colors = ButtonDefaults.buttonColorsPrimary(),
            ) {
                Text(
                    stringResource(R.string.log_clear),
                    color = MiuixTheme.colorScheme.onPrimary,
                )
            }
        }
    }
}

/**
 * Overflow menu aligned to the top-end of its parent Box and offset 48dp down and 8dp toward the
 * start, so it opens below the icon. Each entry calls onDismiss before its action, so the popup
 * closes first. The actions launch in the page's scope and keep running after the popup leaves
 * composition.
 */
@Composable
private fun LogMoreMenuPopup(
    isDark: Boolean,
    parsedView: Boolean,
    wrapText: Boolean,
    onToggleParsedView: () -> Unit,
    onToggleWrapText: () -> Unit,
    onScrollToTop: () -> Unit,
    onScrollToBottom: () -> Unit,
    onClearNow: () -> Unit,
    onDismiss: () -> Unit,
) {
    val density = LocalDensity.current
    val offsetX = with(density) { (-8).dp.roundToPx() }
    val offsetY = with(density) { 48.dp.roundToPx() }
    // Focusable, so a tap outside or the back key reaches onDismissRequest instead of the screen
    // underneath.
    Popup(
        alignment = Alignment.TopEnd,
        offset = IntOffset(offsetX, offsetY),
        onDismissRequest = onDismiss,
        properties = PopupProperties(focusable = true),
    ) {
        Card(
            modifier = Modifier.width(136.dp),
            colors = CardDefaults.defaultColors(
                color = if (isDark) Color(0xFF2B2B30) else Color.White,
            ),
        ) {
            Column(modifier = Modifier.padding(vertical = 6.dp)) {
                // The entry is labelled with the view it switches to, not the current one.
                val viewTitle = if (parsedView) {
                    stringResource(R.string.log_menu_raw_view)
                } else {
                    stringResource(R.string.log_menu_parsed_view)
                }
                MenuEntry(
                    title = viewTitle,
                    onClick = { onDismiss(); onToggleParsedView() },
                )
                // Wrapping only affects raw text, so the option appears only in raw view. Its
                // check mark reflects the current wrapText.
                if (!parsedView) {
                    MenuEntry(
                        title = stringResource(R.string.log_menu_wrap_text),
                        checked = wrapText,
                        onClick = { onDismiss(); onToggleWrapText() },
                    )
                }
                MenuDivider()
                MenuEntry(
                    title = stringResource(R.string.scroll_to_top),
                    onClick = { onDismiss(); onScrollToTop() },
                )
                MenuEntry(
                    title = stringResource(R.string.scroll_to_bottom),
                    onClick = { onDismiss(); onScrollToBottom() },
                )
                MenuDivider()
                MenuEntry(
                    title = stringResource(R.string.log_menu_clear_now),
                    onClick = { onDismiss(); onClearNow() },
                )
            }
        }
    }
}

/**
 * Draws one parsed line: a colored level badge, the header taking the remaining width, and the
 * time at the row end when present. Below them come an optional sub-header and the monospace
 * message.
 */
@Composable
private fun ParsedLogCard(log: ParsedLspLog) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.defaultColors(color = MiuixTheme.colorScheme.surfaceContainer),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp, vertical = 10.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(4.dp))
                        .background(log.levelColor)
                        .padding(horizontal = 6.dp, vertical = 2.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = stringResource(log.levelLabel),
                        color = Color.White,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
                Spacer(Modifier.width(8.dp))
                Text(
                    text = log.header,
                    modifier = Modifier.weight(1f),
                    color = MiuixTheme.colorScheme.onSurface,
                    fontSize = 13.5.sp,
                    fontWeight = FontWeight.Medium,
                )
                // time is empty when the second format's timestamp did not match, so nothing is
                // drawn instead of a blank slot.
                if (log.time.isNotEmpty()) {
                    Text(
                        text = log.time,
                        color = MiuixTheme.colorScheme.onSurfaceVariantSummary,
                        fontSize = 12.sp,
                    )
                }
            }
            // Unified lines always carry a null sub-header, so this row appears only for the
            // second format when a package was found.
            if (!log.subHeader.isNullOrBlank()) {
                Text(
                    text = log.subHeader,
                    modifier = Modifier.padding(top = 2.dp),
                    color = MiuixTheme.colorScheme.onSurfaceVariantSummary.copy(alpha = 0.8f),
                    fontSize = 11.5.sp,
                )
            }
            Text(
                text = log.message,
                modifier = Modifier.padding(top = 6.dp),
                color = MiuixTheme.colorScheme.onSurface,
                fontSize = 13.sp,
                fontFamily = FontFamily.Monospace,
                lineHeight = 17.sp,
            )
        }
    }
}

/**
 * Thin full-width rule between menu groups, drawn as a filled Box 0.6dp high.
 */
@Composable
private fun MenuDivider() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 4.dp)
            .height(0.6.dp)
            .background(MiuixTheme.colorScheme.onSurface.copy(alpha = 0.08f)),
    )
}

/**
 * One row of the popup menu. A null or false checked draws no icon, and only true adds the
 * trailing check mark. selected recolors the title.
 */
@Composable
private fun MenuEntry(
    title: String,
    selected: Boolean = false,
    checked: Boolean? = null,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 9.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val color = if (selected) Color(0xFFEF5350) else MiuixTheme.colorScheme.onSurface
        Text(
            title,
            color = color,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
        )
        if (checked != null && checked) {
            Icon(
                painter = painterResource(R.drawable.ic_lucide_check),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = MiuixTheme.colorScheme.primary,
            )
        }
    }
}

/**
 * Turns one raw line into the display fields of ParsedLspLog. The unified format is tried first
 * and returns early. Anything else is read piece by piece with the second format's patterns, each
 * falling back to a default, so any string produces a result.
 */
private fun parseLspLine(line: String): ParsedLspLog {
    // Unified format: [yyyy-MM-dd HH:mm:ss.SSS] [L] [tag] message
    val unifiedMatch = UNIFIED_LOG_REGEX.find(line)
    if (unifiedMatch != null) {
        val timestamp = unifiedMatch.groupValues[1]
        // Keep "MM-dd HH:mm:ss" only
        val datePart = if (timestamp.length >= 19) timestamp.substring(5, 19) else timestamp
        val level = unifiedMatch.groupValues[2]
        val dispatcherTag = unifiedMatch.groupValues[3]
        val message = unifiedMatch.groupValues[4]
        val pair = when (level) {
            "E" -> R.string.log_level_label_error to Color(0xFFEF5350)
            "W" -> R.string.log_level_label_warn to Color(0xFFFFA726)
            "D", "V" -> R.string.log_level_label_debug to Color(0xFF66BB6A)
            else -> R.string.log_level_label_info to Color(0xFF42A5F5)
        }
        return ParsedLspLog(
            levelLabel = pair.first,
            levelColor = pair.second,
            time = datePart,
            header = dispatcherTag,
            subHeader = null,
            message = message,
        )
    }

    // LSPosed framework format
    val levelMatch = LOG_LEVEL_REGEX.find(line)
    // A line with no level token is shown as info.
    val level = levelMatch?.groupValues?.get(1) ?: "I"
    val pair = when (level) {
        "E" -> R.string.log_level_label_error to Color(0xFFEF5350)
        "W" -> R.string.log_level_label_warn to Color(0xFFFFA726)
        "D", "V" -> R.string.log_level_label_debug to Color(0xFF66BB6A)
        else -> R.string.log_level_label_info to Color(0xFF42A5F5)
    }

    val timeMatch = LOG_TIME_REGEX.find(line)
    // Builds "MM-dd HH:mm:ss" from the two groups, the same shape as the unified time. It is empty
    // when there is no match.
    val time = if (timeMatch != null) "${timeMatch.groupValues[1]} ${timeMatch.groupValues[2]}" else ""

    var pid = ""
    val pidMatch = LOG_PID_REGEX.find(line)
    // Removes spaces, so "123: 456" becomes "123:456".
    if (pidMatch != null) pid = pidMatch.groupValues[1].replace(" ", "")

    val pkgName: String? = LOG_HOST_REGEX.find(line)?.groupValues?.get(1)

    val moduleHostMatch = LOG_MODULE_REGEX.find(line)
    val moduleName = moduleHostMatch?.groupValues?.get(1)
    val modulePkg = moduleHostMatch?.groupValues?.get(2)

    // Header priority: module package with the pid in parentheses, then module package alone, then
    // a fixed system label with the pid, then a fixed fallback name.
    val header = when {
        modulePkg != null && pid.isNotEmpty() -> "$modulePkg ($pid)"
        modulePkg != null -> modulePkg
        pid.isNotEmpty() -> "System ($pid)"
        else -> "HonorDuo"
    }
    // With both module name and host package, they are joined by an arrow. Otherwise this is just
    // the package, or null when none was found.
    val subHeader = if (moduleName != null && pkgName != null) "$moduleName → $pkgName" else pkgName

    // The message is the text after the last "] " in the line, trimmed, so any earlier bracketed
    // fields are dropped. A line without "] " keeps its whole text.
    var body = line
    if (line.contains("] ")) {
        val msgIdx = line.lastIndexOf("] ")
        if (msgIdx != -1) body = line.substring(msgIdx + 2)
    }

    return ParsedLspLog(
        levelLabel = pair.first,
        levelColor = pair.second,
        time = time,
        header = header,
        subHeader = subHeader,
        message = body.trim(),
    )
}

/**
 * Lines starting with these shell-tool prefixes are dropped by matchesFilter at every level,
 * including all.
 */
private fun isNoiseLog(line: String): Boolean =
    line.startsWith("grep:") || line.startsWith("==>") || line.startsWith("tail:")

// Level 1 = errors, 2 = warnings and up, 3 = info and up; any other level shows everything
private fun matchesFilter(line: String, level: Int, search: String): Boolean {
    if (isNoiseLog(line)) return false
    val levelOk = when (level) {
        1 -> line.contains("] [E] ") || line.contains(" E/LSPosed") || line.contains(" ERROR ") || line.contains(" E/")
        2 -> line.contains("] [E] ") || line.contains("] [W] ") || line.contains(" E/LSPosed") || line.contains(" W/LSPosed") || line.contains(" ERROR ") || line.contains(" WARN ") || line.contains(" E/")
        3 -> line.contains("] [E] ") || line.contains("] [W] ") || line.contains("] [I] ") || line.contains(" E/LSPosed") || line.contains(" W/LSPosed") || line.contains(" I/LSPosed") || !line.contains("] [D] ") && !line.contains(" D/LSPosed")
        else -> true
    }
    if (!levelOk) return false
    // Search is a case-insensitive substring match on the raw line, and a blank query filters
    // nothing.
    if (search.isNotBlank() && !line.contains(search, ignoreCase = true)) return false
    return true
}

/**
 * Calls LogManager.readSnapshot with the line cap and wraps its pair in LogReadResult. Any
 * exception gives no lines and size 0, so the caller never sees a throw.
 */
internal fun readSnapshot(context: Context): LogReadResult =
    runCatching {
        val (lines, size) = LogManager.readSnapshot(context, MAX_LOG_LINES)
        LogReadResult(lines, size)
    }.getOrDefault(LogReadResult(emptyList(), 0L))

/**
 * Same pattern for incremental reads. On failure it returns the caller's own offset with no lines,
 * which LogViewerPage treats as nothing new.
 */
internal fun readIncremental(context: Context, offset: Long): LogReadResult =
    runCatching {
        val (lines, size) = LogManager.readIncremental(context, offset, MAX_LOG_LINES)
        LogReadResult(lines, size)
    }.getOrDefault(LogReadResult(emptyList(), offset))
