/*
 * Draws a settings row summarising the display's current width and density plus any saved width,
 * and a dialog for changing that width. Tapping the row calls refreshState, which re-reads the
 * controller, prefills the input and opens the dialog. Both dialog buttons go through perform,
 * which runs one controller call at a time on Dispatchers.IO and then writes into the shared state
 * fields running, error, current and open. savedWidth also changes from outside, through the
 * observer registered in DisposableEffect and removed when the effect is disposed.
 */
package io.github.bralefen.honorduo.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import io.github.bralefen.honorduo.R
import io.github.bralefen.honorduo.ui.component.settingsItemMargin
import io.github.bralefen.honorduo.ui.manager.SmallestDisplayWidth
import io.github.bralefen.honorduo.ui.manager.SmallestDisplayWidthKt.getSmallestWidthRange
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import top.yukonga.miuix.kmp.basic.Button
import top.yukonga.miuix.kmp.basic.ButtonDefaults
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.basic.TextButton
import top.yukonga.miuix.kmp.extra.SuperArrow
import top.yukonga.miuix.kmp.extra.SuperDialog
import top.yukonga.miuix.kmp.theme.MiuixTheme

/**
 * Preference row for the smallest screen width. It shows the current effective values and the
 * saved width; tapping it opens a dialog with a numeric DP input limited to [smallestWidthRange],
 * a reset button and an apply button.
 */
@Composable
fun SmallestWidthPreference(controller: SmallestDisplayWidth) {
  // Used as a remember key below, so a configuration change rebuilds current from the controller.
  val configuration = LocalConfiguration.current
  val scope = rememberCoroutineScope()
  val focusManager = LocalFocusManager.current

  // Re-resolve against the display metrics when the controller or the configuration changes.
  var current by remember(controller, configuration) {
    mutableStateOf<SmallestDisplayWidth.DisplaySize?>(controller.currentSize())
  }
  // Keyed only on the controller, because later changes arrive through the observer subscription
  // below rather than through recomposition.
  var savedWidth by remember(controller) { mutableStateOf<Int?>(controller.savedWidth()) }
  var open by remember { mutableStateOf(false) }
  // Holds only digits, at most four, because onValueChange filters every edit.
  var dialogInput by remember { mutableStateOf("") }
  var running by remember { mutableStateOf(false) }
  var error by remember { mutableStateOf<String?>(null) }

  // Keep the saved width in sync with the persisted store.
  DisposableEffect(controller) {
    // The callback writes straight into Compose state; the returned unsubscribe runs on dispose or
    // when the controller changes, so an old controller stops pushing values.
    val unsubscribe = controller.observeSavedWidth { snapshot -> savedWidth = snapshot }
    onDispose { unsubscribe() }
  }

  // Prefill prefers the saved width over the live one: with savedWidth null and current.widthDp
  // 411, the field shows "411"; with both null it is empty, which makes entered null and shows the
  // range hint. error is cleared so an earlier failure is not shown again.
  fun refreshState() {
    current = controller.currentSize()
    savedWidth = controller.savedWidth()
    val prefill = savedWidth ?: current?.widthDp
    dialogInput = prefill?.toString() ?: ""
    error = null
    open = true
  }

  // Runs the action off the main thread once at a time; closes the dialog on success and
  // shows the failure message otherwise.
  fun perform(action: () -> Unit) {
    // Guards a second tap that lands before recomposition has disabled the buttons.
    if (running) return
    running = true
    error = null
    // Drops focus from the text field before the call starts.
    focusManager.clearFocus()
    scope.launch {
      // runCatching turns a thrown exception into a failed Result, so the launched coroutine
      // reaches the code that resets running either way.
      val result = withContext(Dispatchers.IO) {
        runCatching { action() }
      }
      // Reset on both outcomes; otherwise the buttons and dismissal would stay locked.
      running = false
      if (result.isSuccess) {
        // Only current is re-read here; savedWidth depends on the observer to report the new
        // stored value.
        current = controller.currentSize()
        open = false
      }
      result.onFailure { throwable ->
        val message = throwable.message
        // Falls back to the exception's simple class name when it has no message, so the dialog
        // never shows an empty failure.
        error = message ?: throwable.javaClass.simpleName
      }
    }
  }

  // Text blocks shared between the preference summary and the dialog body.
  val title = stringResource(R.string.smallest_width_title)
  // A null size from the controller shows the unavailable text instead of numbers.
  val currentText = current?.let { size ->
    stringResource(R.string.smallest_width_current, size.widthDp, size.densityDpi)
  } ?: stringResource(R.string.smallest_width_unavailable)
  val savedText = savedWidth?.let { stringResource(R.string.smallest_width_saved, it) }
  // When no width is saved, savedText is null and the summary holds only the current text, with no
  // separator.
  val summary = listOfNotNull(currentText, savedText).joinToString(" · ")

  SuperArrow(
      title,
      summary,
      insideMargin = settingsItemMargin,
      onClick = { refreshState() },
  )

  if (open) {
    // Null when the input is empty or outside smallestWidthRange; it controls both the hint text
    // and whether Apply is enabled.
    val entered = dialogInput.toIntOrNull()?.takeIf { it in getSmallestWidthRange() }
    val colors = MiuixTheme.colorScheme
    SuperDialog(
        show = true,
        title = title,
        summary = stringResource(R.string.smallest_width_summary),
        onDismissRequest = {
          if (!running) {
            // Reached only when no action is running, so the dialog stays open until the result
            // arrives.
            open = false
          }
        },
    ) {
      Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(text = currentText, style = MiuixTheme.textStyles.body2)
        BasicTextField(
            value = dialogInput,
            onValueChange = { raw -> dialogInput = raw.filter { it in '0'..'9' }.take(4) },
            modifier = Modifier
                .fillMaxWidth()
                .semantics { contentDescription = title }
                .background(colors.secondaryContainer, RoundedCornerShape(14.dp))
                .padding(horizontal = 14.dp, vertical = 10.dp),
            enabled = !running,
            textStyle = MiuixTheme.textStyles.main.copy(color = colors.onSurface),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
            cursorBrush = SolidColor(colors.primary),
        )
        // Copied into a local val so the delegated error property can be smart-cast below.
        val failure = error
        if (entered == null || failure != null) {
          // A failure message takes precedence over the range hint when both apply.
          val message = if (failure != null) {
            stringResource(R.string.smallest_width_failed, failure)
          } else {
            stringResource(
                R.string.smallest_width_range,
                getSmallestWidthRange().first,
                getSmallestWidthRange().last,
            )
          }
          Text(text = message, color = colors.onSurface, style = MiuixTheme.textStyles.body2)
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
          // Reset does not depend on the typed value, so it works even with empty input.
          TextButton(
              text = stringResource(R.string.smallest_width_reset),
              onClick = { perform(controller::restoreDefault) },
              modifier = Modifier.weight(1f),
              enabled = !running,
          )
          // Apply also requires a known current size, so it stays disabled when the display
          // metrics are unavailable.
          Button(
              onClick = {
                entered?.let { value -> perform { controller.apply(value) } }
              },
              modifier = Modifier.weight(1f),
              enabled = !running && entered != null && current != null,
              colors = ButtonDefaults.buttonColorsPrimary(),
          ) {
            Text(
                stringResource(
                    if (running) {
                      R.string.smallest_width_running
                    } else {
                      R.string.smallest_width_apply
                    },
                ),
            )
          }
        }
      }
    }
  }
}
