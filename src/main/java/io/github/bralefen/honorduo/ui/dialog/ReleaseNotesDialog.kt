/*
 * Shows a dialog with the release notes for one version, plus optional update controls.
 * ReleaseNotesDialog picks the version and loads the notes on the IO dispatcher through
 * loadReleaseNotes. That function tries the inline notes first, then a bundled asset, then a
 * remote file, and parses each with parseMarkdownDoc into a flat list of MdNode values.
 * RenderMarkdownNode then draws each node, and renderInlineMarkdown strips the inline markers from
 * its text. The download progress, the auto-update toggle and the update buttons appear only when
 * their arguments are supplied.
 */
package io.github.bralefen.honorduo.ui.dialog

import android.content.res.AssetManager
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TriStateCheckbox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.github.bralefen.honorduo.R
import io.github.bralefen.honorduo.ui.manager.UpdateInfo
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import top.yukonga.miuix.kmp.basic.Button
import top.yukonga.miuix.kmp.basic.ButtonDefaults
import top.yukonga.miuix.kmp.basic.CircularProgressIndicator
import top.yukonga.miuix.kmp.basic.LinearProgressIndicator
import top.yukonga.miuix.kmp.basic.TextButton

/**
 * Renders nothing while show is false, so callers control visibility with this flag and can keep
 * the call in place.
 */
@Composable
fun ReleaseNotesDialog(
  show: Boolean,
  updateInfo: UpdateInfo? = null,
  downloadedUpdateVersion: String? = null,
  downloadProgress: Float? = null,
  autoUpdateEnabled: Boolean = false,
  onAutoUpdateChange: ((Boolean) -> Unit)? = null,
  onDismiss: () -> Unit,
  onUpdateClick: ((UpdateInfo) -> Unit)? = null,
) {
  if (!show) return

  val assets = LocalContext.current.assets
  // The version comes from updateInfo, then from the downloaded version, then from a fixed
  // fallback. It drives the title, the notes lookup and the loading key below.
  val targetVersionName = updateInfo?.version ?: downloadedUpdateVersion ?: "1.2.19"
  // A positive versionCode wins. Otherwise the code is derived from the version minus its suffix:
  // 1.3.0-beta gives 1.3.0, so 10300.
  val currentVersionCode =
    updateInfo?.versionCode?.takeIf { it > 0 } ?: targetVersionName.substringBefore('-').releaseCodeOf()
  // A code of 0 means no numeric part was found, so the parenthesised code is left out, e.g.
  // "v1.3.0-beta (10300)" versus "vnext".
  val currentVersionText =
    if (currentVersionCode > 0) "v$targetVersionName ($currentVersionCode)" else "v$targetVersionName"
  val title = "${stringResource(R.string.release_notes_title)} $currentVersionText"

  // The summary needs both an update and a downloaded version. With either one missing, the dialog
  // gets no body text.
  val summary = if (updateInfo != null && downloadedUpdateVersion != null) {
    stringResource(
      R.string.update_dialog_summary,
      downloadedUpdateVersion,
      formatNoteSize(updateInfo.apkSize),
    )
  } else {
    null
  }

  LkDialog(
    show = true,
    title = title,
    body = summary,
    onDismissRequest = onDismiss,
  ) {
    Column(
      modifier = Modifier.fillMaxWidth(),
    ) {
      // Keying on the version and the inline notes discards the old produceState when either
      // changes, so stale notes are never shown and loading restarts.
      val result = key(targetVersionName, updateInfo?.notes) {
        // LoadedNotes wraps a possibly null document, so null here means still loading, while a
        // LoadedNotes holding null means loading finished with nothing.
        val loaded by produceState<LoadedNotes?>(initialValue = null) {
          value = withContext(Dispatchers.IO) {
            LoadedNotes(
              loadReleaseNotes(
                manager = assets,
                currentVersion = targetVersionName,
                notes = updateInfo?.notes,
              )
            )
          }
        }
        loaded
      }
      val doc = result?.document
      // Three states follow: a spinner while loading, the parsed nodes when a document was found,
      // and an unavailable message when every source failed.
      when {
        result == null -> {
          Row(
            modifier = Modifier
              .fillMaxWidth()
              .padding(vertical = 32.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
          ) {
            CircularProgressIndicator(size = 20.dp)
            Spacer(modifier = Modifier.width(12.dp))
            Text(
              text = stringResource(R.string.release_notes_loading),
              style = MaterialTheme.typography.bodySmall,
              color = LocalRikkahubColors.current.onMuted,
            )
          }
        }

        doc != null -> {
          // The notes scroll within a 440dp height cap, so a long document does not push the
          // progress and buttons below it further down.
          Column(
            modifier = Modifier
              .fillMaxWidth()
              .heightIn(max = 440.dp)
              .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(4.dp),
          ) {
            doc.nodes.forEach { node ->
              RenderMarkdownNode(node = node)
            }
          }
        }

        else -> {
          Text(
            text = stringResource(R.string.release_notes_unavailable),
            style = MaterialTheme.typography.bodySmall,
            color = LocalRikkahubColors.current.onMuted,
          )
        }
      }

      if (downloadProgress != null) {
        Column(
          modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp),
          verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
          // Truncates toward zero, so 0.457 shows 45.
          val percent = (downloadProgress * 100).toInt()
          Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
          ) {
            Text(
              text = stringResource(R.string.update_downloading, percent),
              style = MaterialTheme.typography.bodySmall,
              color = LocalRikkahubColors.current.info,
            )
          }
          // A null progress shows the indeterminate indicator
          LinearProgressIndicator(
            modifier = Modifier.fillMaxWidth(),
            progress = downloadProgress.takeIf { it > 0f },
          )
        }
      }

      // The row and the checkbox both send the negated current value. The caller must store the
      // new value and pass it back as autoUpdateEnabled for the box to change.
      if (updateInfo != null && onAutoUpdateChange != null) {
        Row(
          modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .clickable { onAutoUpdateChange(!autoUpdateEnabled) }
            .padding(vertical = 4.dp),
          horizontalArrangement = Arrangement.spacedBy(8.dp),
          verticalAlignment = Alignment.CenterVertically,
        ) {
          // Only the On and Off states are ever used here.
          TriStateCheckbox(
            state = if (autoUpdateEnabled) ToggleableState.On else ToggleableState.Off,
            onClick = { onAutoUpdateChange(!autoUpdateEnabled) },
          )
          Text(
            text = stringResource(R.string.update_dont_remind),
            style = MaterialTheme.typography.bodySmall,
            color = LocalRikkahubColors.current.onMuted,
          )
        }
      }

      Spacer(modifier = Modifier.height(12.dp))

      if (updateInfo != null && onUpdateClick != null) {
        Row(
          modifier = Modifier.fillMaxWidth(),
          horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
          TextButton(
            text = stringResource(R.string.update_dialog_later),
            onClick = onDismiss,
            modifier = Modifier.weight(1f),
          )
          // The button is disabled while any download progress is present, and its label switches
          // to the percentage.
          Button(
            onClick = { onUpdateClick(updateInfo) },
            modifier = Modifier.weight(1f),
            enabled = downloadProgress == null,
            colors = ButtonDefaults.buttonColors(),
          ) {
            val text = if (downloadProgress != null) {
              stringResource(R.string.update_downloading, (downloadProgress * 100).toInt())
            } else {
              stringResource(R.string.update_download)
            }
            Text(text = text)
          }
        }
      } else {
        // Without update data or a click handler, only a full-width close button is shown.
        Row(
          modifier = Modifier.fillMaxWidth(),
          horizontalArrangement = Arrangement.End,
        ) {
          TextButton(
            text = stringResource(R.string.release_notes_close),
            onClick = onDismiss,
            modifier = Modifier.fillMaxWidth(),
          )
        }
      }
    }
  }
}

@Composable
private fun RenderMarkdownNode(node: MdNode) {
  when (node) {
    is MdNode.Heading -> {
      when (node.level) {
        1 -> {
          Text(
            text = node.text,
            modifier = Modifier.padding(top = 10.dp, bottom = 4.dp),
            color = LocalRikkahubColors.current.onSurface,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
          )
        }

        2 -> {
          val heading = node.text
          // Keywords are checked in order and the first match wins, so a heading containing both
          // Add and Fix takes the first branch's color. Headings with no keyword use the theme's
          // info color.
          val accentColor = when {
            heading.contains("添加") || heading.contains("Add", ignoreCase = true) || heading.contains("核心") -> Color(0xFF2E7D32)
            heading.contains(
              "修复"
            ) || heading.contains(
              "Fix",
              ignoreCase = true
            ) -> Color(0xFFE65100)

            heading.contains(
              "变更"
            ) || heading.contains(
              "Change",
              ignoreCase = true
            ) -> Color(0xFF5E35B1)

            else -> LocalRikkahubColors.current.info
          }

          // The pill background is the accent color at 14% alpha, behind text drawn in the full
          // accent color.
          Box(
            modifier = Modifier
              .padding(top = 12.dp, bottom = 4.dp)
              .clip(RoundedCornerShape(6.dp))
              .background(accentColor.copy(alpha = 0.14f))
              .padding(horizontal = 8.dp, vertical = 3.dp),
          ) {
            Text(
              text = heading,
              color = accentColor,
              fontSize = 12.5.sp,
              fontWeight = FontWeight.Bold,
            )
          }
        }

        3 -> {
          Text(
            text = node.text,
            modifier = Modifier.padding(top = 8.dp, bottom = 2.dp),
            color = LocalRikkahubColors.current.onSurface,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
          )
        }

        else -> {
          Text(
            text = node.text,
            modifier = Modifier.padding(top = 6.dp, bottom = 2.dp),
            color = LocalRikkahubColors.current.onSurface,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
          )
        }
      }
    }

    is MdNode.ListItem -> {
      Row(
        modifier = Modifier
          .fillMaxWidth()
          .padding(vertical = 2.5.dp),
        verticalAlignment = Alignment.Top,
      ) {
        // The 4.5dp dot is padded down from the top, so it sits beside the first line of a wrapped
        // item.
        Box(
          modifier = Modifier
            .padding(top = 6.5.dp, end = 8.dp)
            .size(4.5.dp)
            .clip(CircleShape)
            .background(LocalRikkahubColors.current.info),
        )

        val annotatedText = buildAnnotatedString {
          // A titled item renders as a bold title, then a full-width colon and the content in
          // muted style. The colon appears only when content is non-empty.
          if (node.title.isNotEmpty()) {
            withStyle(
              style = SpanStyle(
                color = LocalRikkahubColors.current.onSurface,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
              )
            ) {
              append(node.title)
            }

            if (node.content.isNotEmpty()) {
              withStyle(
                style = SpanStyle(
                  color = LocalRikkahubColors.current.onMuted,
                  fontSize = 13.sp,
                )
              ) {
                append("：")
                append(renderInlineMarkdown(node.content))
              }
            }
          } else {
            withStyle(
              style = SpanStyle(
                color = LocalRikkahubColors.current.onMuted,
                fontSize = 13.sp,
              )
            ) {
              append(renderInlineMarkdown(node.content))
            }
          }
        }

        Text(
          text = annotatedText,
          lineHeight = 18.5.sp,
        )
      }
    }

    is MdNode.Paragraph -> {
      Text(
        text = renderInlineMarkdown(node.text),
        modifier = Modifier.padding(vertical = 2.dp),
        color = LocalRikkahubColors.current.onMuted,
        fontSize = 13.sp,
        lineHeight = 18.5.sp,
      )
    }

    is MdNode.Quote -> {
      Box(
        modifier = Modifier
          .fillMaxWidth()
          .padding(vertical = 4.dp)
          .clip(RoundedCornerShape(6.dp))
          .background(LocalRikkahubColors.current.outline.copy(alpha = 0.4f))
          .padding(horizontal = 10.dp, vertical = 6.dp),
      ) {
        Text(
          text = renderInlineMarkdown(node.text),
          color = LocalRikkahubColors.current.onMuted,
          fontSize = 12.sp,
          lineHeight = 17.sp,
        )
      }
    }

    is MdNode.Divider -> {
      HorizontalDivider(
        modifier = Modifier.padding(vertical = 8.dp),
        color = LocalRikkahubColors.current.outline.copy(alpha = 0.6f),
      )
    }
  }
}

/**
 * Sizes of zero or less yield an empty string. For example, 524288 bytes gives "512.0 KB" and
 * 5242880 gives "5.0 MB".
 */
private fun formatNoteSize(apkSize: Long): String {
  if (apkSize <= 0L) return ""
  return when {
    apkSize < 1024L * 1024L -> String.format(Locale.ROOT, "%.1f KB", apkSize / 1024f)
    else -> String.format(Locale.ROOT, "%.1f MB", apkSize / (1024f * 1024f))
  }
}

/**
 * Parses line by line with no state carried between lines except the first detected version. Blank
 * lines are dropped, and each other line becomes exactly one node or is skipped.
 */
fun parseMarkdownDoc(markdown: String): ReleaseNoteDoc {
  var detectedVersion = ""
  val nodes = mutableListOf<MdNode>()
  val lines = markdown.lines()

  lines.forEach { line ->
    val trimmed = line.trim()
    if (trimmed.isEmpty()) return@forEach

    // This check comes before the list check, so these exact rules become dividers rather than
    // list items or paragraphs.
    if (trimmed == "***" || trimmed == "---" || trimmed == "___") {
      nodes.add(MdNode.Divider)
      return@forEach
    }

    if (trimmed.startsWith("#")) {
      // The level is the count of leading hashes, e.g. "### Notes" gives level 3 and the text
      // "Notes".
      val level = trimmed.takeWhile { it == '#' }.length
      val text = trimmed.substring(level).trim()
      // Picks up a version at the start of the heading text, with an optional app prefix and "v".
      // For example, "v1.2.19 Fixes" yields 1.2.19. Only the first such heading counts.
      val versionMatch = Pattern.compile("(?i)^(?:HonorDuoX?\\s*)?v?(\\d+\\.\\d+(?:\\.\\d+)?)\\b").matcher(text)
      if (versionMatch.find() && detectedVersion.isEmpty()) {
        detectedVersion = versionMatch.group(1).orEmpty()
      }
      // Headings that only repeat the version or a changelog title are dropped, though their
      // version was already recorded above.
      if (!isRedundantVersionHeading(text)) {
        nodes.add(MdNode.Heading(level = level, text = text))
      }
      return@forEach
    }

    if (trimmed.startsWith(">")) {
      // Only one leading ">" is removed, and each quoted line becomes its own Quote node.
      val quoteText = trimmed.removePrefix(">").trim()
      nodes.add(MdNode.Quote(text = quoteText))
      return@forEach
    }

    val isList = trimmed.startsWith("- ") || trimmed.startsWith("* ") || trimmed.startsWith("+ ")
    // An ordered item needs digits, a dot and whitespace, e.g. "12. Faster sync" gives the content
    // "Faster sync".
    val isOrderedList = Pattern.compile("^\\d+\\.\\s+").matcher(trimmed).find()

    if (isList || isOrderedList) {
      val content = when {
        isList -> trimmed.substring(2).trim()
        else -> Pattern.compile("^\\d+\\.\\s+").matcher(trimmed).replaceFirst("").trim()
      }
      // A bold span becomes the title, and the rest, after an optional ASCII or full-width colon,
      // becomes the content. For example, "**Sync**: faster" gives the title "Sync" and the
      // content "faster".
      val match = Pattern.compile("^\\*\\*(.*?)\\*\\*[:：]?(.*)").matcher(content)
      if (match.find()) {
        nodes.add(
          MdNode.ListItem(
            title = match.group(1)?.trim().orEmpty(),
            content = match.group(2)?.trim().orEmpty(),
          )
        )
      } else {
        nodes.add(MdNode.ListItem(title = "", content = content))
      }
      return@forEach
    }

    nodes.add(MdNode.Paragraph(text = trimmed))
  }

  return ReleaseNoteDoc(
    version = detectedVersion,
    nodes = nodes,
  )
}

/**
 * Matches a bare version such as "HonorDuo v1.2" or "1.2.19", or a changelog title with an
 * optional version such as "1.2.19 Release Notes". Both patterns must match the whole text.
 */
private fun isRedundantVersionHeading(text: String): Boolean {
  val normalized = text.trim()
  return Pattern.compile(
    "^(?i)(?:HonorDuoX?\\s*)?(?:v)?\\d+\\.\\d+(?:\\.\\d+)?$",
  ).matcher(normalized).matches() ||
    Pattern.compile(
      "^(?i)(?:HonorDuoX?\\s+)?(?:v)?(?:\\d+\\.\\d+(?:\\.\\d+)?\\s+)?(?:更新日志|版本说明|Changelog|Release Notes)$",
    ).matcher(normalized).matches()
}

/**
 * Sources are tried in order: inline notes, then the bundled asset, then a remote file. The first
 * one whose parse passes parseMatching is returned. This does blocking I/O, so callers run it off
 * the main thread.
 */
fun loadReleaseNotes(
  manager: AssetManager,
  currentVersion: String,
  notes: String?,
  repoPath: String = "example-owner/example-repo",
): ReleaseNoteDoc? {
  // Any suffix is removed, so 1.2.19-beta looks for release-notes-1.2.19.md.
  val assetVersion = currentVersion.substringBefore('-')

  // Accepts a parsed document only if it has no version or the expected one
  fun parseMatching(raw: String): ReleaseNoteDoc? {
    val doc = parseMarkdownDoc(raw)
    if (doc.nodes.isEmpty()) return null
    // A document naming a different version is rejected, so notes for another release are never
    // shown under this title.
    if (!doc.version.isNullOrBlank() && doc.version != assetVersion) return null
    // The returned copy always carries the suffix-free version, even when none was detected.
    return doc.copy(version = assetVersion)
  }

  if (notes != null && !notes.isBlank()) {
    parseMatching(notes)?.let { return it }
  }

  val assetName = "release-notes-${assetVersion}.md"
  // A missing asset throws IOException, which is ignored so the lookup falls through to the remote
  // source.
  try {
    manager.open(assetName).bufferedReader().use { reader ->
      parseMatching(reader.readText())?.let { return it }
    }
  } catch (_: IOException) {
  }

  // The remote fetch runs only for three-part versions, so a version like 1.3 or a blank repo path
  // returns null here.
  if (repoPath.isNotBlank() && assetVersion.matches(Regex("""\d+\.\d+\.\d+"""))) {
    // The URL points at the same asset name under docs/release-notes at the v-prefixed version
    // tag.
    val url =
      URL("https://raw.githubusercontent.com/$repoPath/v$assetVersion/docs/release-notes/$assetName")
    return try {
      val connection = url.openConnection() as HttpURLConnection
      try {
        connection.connectTimeout = 5_000
        connection.readTimeout = 8_000
        // Any status other than 200 ends the lookup with null, and no other source is tried after
        // this point.
        if (connection.responseCode != HttpURLConnection.HTTP_OK) return null
        connection.inputStream.bufferedReader().use { reader -> parseMatching(reader.readText()) }
      } finally {
        // The finally block closes the connection whether parsing returned normally or threw.
        connection.disconnect()
      }
    } catch (_: IOException) {
      null
    }
  }

  return null
}

/**
 * Non-numeric parts are dropped and missing parts count as zero. For example, "v1.2.19" gives
 * 10000 + 200 + 19 = 10219, and "2.0" gives 20000.
 */
internal fun String.releaseCodeOf(): Int {
  val numbers = trim()
    .removePrefix("v")
    .removePrefix("V")
    .split('.')
    .mapNotNull { token -> token.toIntOrNull() }
  if (numbers.isEmpty()) return 0
  val major = numbers.getOrElse(0) { 0 }
  val minor = numbers.getOrElse(1) { 0 }
  val patch = numbers.getOrElse(2) { 0 }
  return major * 10_000 + minor * 100 + patch
}

/**
 * Removes the bold, italic and code markers, returning plain unstyled text. For example, "**Fast**
 * `sync`" becomes "Fast sync".
 */
private fun renderInlineMarkdown(text: String): String {
  return text
    .replace("**", "")
    .replace("*", "")
    .replace("`", "")
}
