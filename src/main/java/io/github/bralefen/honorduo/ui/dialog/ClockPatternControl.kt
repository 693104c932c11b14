/*
 * Renders a settings row whose summary is the current time formatted with the stored clock
 * pattern, and opens a dialog on tap to edit that pattern. Three remembered states drive it:
 * whether the dialog is open, the draft text, and a flag marking the draft as the default. The
 * nested preview function formats both the summary and the live dialog preview. A null result
 * marks a pattern as invalid and disables applying it. Applying passes onCommit either the trimmed
 * draft or an empty string, which means the default.
 */
package io.github.bralefen.honorduo.ui.dialog

import android.text.format.DateFormat
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.github.bralefen.honorduo.R
import io.github.bralefen.honorduo.model.ClockPattern
import io.github.bralefen.honorduo.ui.component.ClickablePreference
import io.github.bralefen.honorduo.ui.component.GlassButton
import io.github.bralefen.honorduo.ui.component.GlassDialog
import io.github.bralefen.honorduo.ui.component.GlassTextButton
import io.github.bralefen.honorduo.ui.component.settingsItemMargin
import java.text.SimpleDateFormat
import java.util.Date

/**
 * A settings row for a clock pattern. Shows the time formatted with [committed] and opens a
 * dialog where the user types a pattern or restores the default one.
 *
 * An empty [committed] stands for the default pattern: [default] if given, else the locale's
 * own time format (with seconds when [showSeconds] is set).
 */
@Composable
fun ClockPatternControl(
    title: Int,
    committed: String,
    default: String?,
    explanation: Int,
    showSeconds: Boolean = false,
    onCommit: (String) -> Unit,
) {
    val context = LocalContext.current
    // This value is not remembered, so each recomposition takes a fresh instant, and the summary
    // and dialog previews in one pass share it.
    val now = Date()
    val is24h = DateFormat.is24HourFormat(context)
    val timeFormat = DateFormat.getTimeFormat(context)

    // This is the text placed in the field when the default is restored: an explicit default, else
    // the seconds pattern, else the locale formatter's own pattern, else a fixed 24- or 12-hour
    // pattern when the formatter is not a SimpleDateFormat.
    val effectiveDefault = default
        ?: if (showSeconds) ClockPattern.timeWithSeconds(is24h)
        else ((timeFormat as? SimpleDateFormat)?.toPattern()) ?: if (is24h) "HH:mm" else "h:mm a"

    // Formats [text], falling back to the default pattern when it is blank.
    fun preview(text: String): String? = when {
        // Only the text is trimmed here, which matches the trimmed draft that the apply button
        // commits.
        text.isNotBlank() -> ClockPattern.format(text.trim(), now)
        default != null -> ClockPattern.format(default, now)
        showSeconds -> ClockPattern.format(ClockPattern.timeWithSeconds(is24h), now)
        else -> timeFormat.format(now)
    }

    var showDialog by remember { mutableStateOf(false) }
    var draftText by remember { mutableStateOf("") }
    // Set while the draft shows the default pattern; committing then stores an empty pattern.
    var useDefault by remember { mutableStateOf(false) }

    // A committed pattern that fails to format falls back to the default preview, and to an empty
    // string if that also fails.
    val summaryPreview = preview(committed) ?: preview("") ?: ""

    // Tapping seeds the draft from the committed pattern, or shows the default's text with the
    // flag set when nothing is committed.
    ClickablePreference(
        title = stringResource(title),
        summary = stringResource(R.string.clock_pattern_preview, summaryPreview),
        contentPadding = settingsItemMargin,
        onClick = {
            useDefault = committed.isBlank()
            draftText = committed.ifBlank { effectiveDefault }
            showDialog = true
        },
    )

    // Returning early leaves the dialog out of the composition, while the remembered draft stays
    // until the next tap reseeds it.
    if (!showDialog) return

    // While the flag is set, the preview takes the blank-text branch, so it matches the summary
    // even though the field holds the default's text.
    val dialogPreview = preview(if (!useDefault) draftText else "")
    val colors = MaterialTheme.colorScheme
    GlassDialog(
        visible = true,
        title = stringResource(title),
        message = stringResource(explanation),
        onDismissRequest = { showDialog = false },
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // Any edit clears the flag, so a hand-edited copy of the default is stored as a
            // literal pattern, and pasted text longer than 64 characters is cut.
            BasicTextField(
                value = draftText,
                onValueChange = { value ->
                    // Patterns are capped at 64 characters.
                    draftText = value.take(64)
                    useDefault = false
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colors.surfaceVariant, RoundedCornerShape(14.dp))
                    .padding(horizontal = 14.dp, vertical = 10.dp),
                textStyle = MaterialTheme.typography.bodyLarge.copy(color = colors.onSurface),
                singleLine = true,
                cursorBrush = SolidColor(colors.primary),
            )
            val previewText = if (dialogPreview != null) {
                stringResource(R.string.clock_pattern_preview, dialogPreview)
            } else {
                stringResource(R.string.clock_pattern_invalid)
            }
            Text(
                text = previewText,
                color = if (dialogPreview != null) colors.onSurface else colors.error,
                style = MaterialTheme.typography.bodyLarge,
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                GlassTextButton(
                    text = stringResource(R.string.clock_pattern_default),
                    onClick = {
                        useDefault = true
                        draftText = effectiveDefault
                    },
                    modifier = Modifier.weight(1f),
                )
                // The button is disabled while the preview is null, and committing an empty string
                // keeps the setting following the default rather than its current text.
                GlassButton(
                    onClick = {
                        onCommit(if (useDefault) "" else draftText.trim())
                        showDialog = false
                    },
                    modifier = Modifier.weight(1f),
                    enabled = dialogPreview != null,
                ) {
                    Text(stringResource(R.string.clock_pattern_save))
                }
            }
        }
    }
}
