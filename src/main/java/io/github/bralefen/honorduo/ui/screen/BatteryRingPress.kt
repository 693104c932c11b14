/*
 * Press handler that reports a zone, or null when the battery ring is hit, then suspends until
 * release and reports null again.
 */
package io.github.bralefen.honorduo.ui.screen

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import io.github.bralefen.honorduo.ui.render.IconZones
import io.github.bralefen.honorduo.ui.view.StatusPreviewView

/** Press handler for the glyph canvas: reports the zone under the finger while pressed and
 *  clears it on release. */
internal suspend fun PressGestureScope.pressBatteryRing(
    currentPress: State<(IconZones.Zone?) -> Unit>,
    holder: Array<StatusPreviewView?>,
    zoneAt: (Offset) -> IconZones.Zone?,
    offset: Offset,
) {
    // A press on the battery ring reports no zone.
    val onBattery = holder[0]?.isBatteryRingAt(offset.x, offset.y) == true
    // When holder[0] is null the press counts as off the ring, so zoneAt decides. The callback is
    // read from currentPress at call time.
    currentPress.value(if (onBattery) null else zoneAt(offset))
    awaitRelease()
    // Runs only after awaitRelease returns and clears the reported zone.
    currentPress.value(null)
}
