/*
 * Bridge for Java callers to the window's size (WindowInfo.containerSize is an IntSize and
 * Density.toDp takes or gives value classes): the container height in dp, read in the caller's
 * composition.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo

object CompositionLocals {
    @JvmStatic
    @Composable
    fun containerHeightDp(): Float = with(LocalDensity.current) { LocalWindowInfo.current.containerSize.height.toDp().value }
}
