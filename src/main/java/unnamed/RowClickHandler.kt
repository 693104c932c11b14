/*
 * Click on a priority row's chip: a haptic tick, then the row's current onClick.
 */
package unnamed

import androidx.compose.runtime.State
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

class RowClickHandler(
    private val onClickState: State<() -> Unit>,
    val isFirst: Boolean,
    private val feedbackState: State<HapticFeedback>,
) : () -> Unit {
    override fun invoke() {
        feedbackState.value.performHapticFeedback(HapticFeedbackType.ContextClick)
        onClickState.value()
    }
}
