/*
 * Bridge for Java callers to the Modifier extensions whose Dp, Color or Role parameters are value
 * classes: padding (symmetric, or per side), background, clickable (with or without an
 * indication, or also with a long press), selectable and a graphics layer that only rotates; and
 * padding values per side. Padding left at its default (the Java mask) is 0 dp, as in the library,
 * and so is enabled (bit 2 of clickableWithInteraction) true.
 */
package unnamed

import androidx.compose.foundation.Indication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

object ModifierExtensions {
    private val roles = listOf(Role.Button, Role.Checkbox, Role.Switch, Role.RadioButton)

    @JvmStatic
    fun paddingSymmetric(modifier: Modifier, horizontal: Float, vertical: Float, mask: Int): Modifier =
        modifier.padding(horizontal.dp, vertical.dp)

    @JvmStatic
    fun paddingSides(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, mask: Int): Modifier =
        modifier.padding(start.dp, top.dp, end.dp, bottom.dp)

    @JvmStatic
    fun background(modifier: Modifier, color: Long, shape: Shape): Modifier = modifier.background(Color(color.toULong()), shape)

    /** role is Role's value (0 = Button, 3 = RadioButton), or null for none. */
    @JvmStatic
    fun clickable(modifier: Modifier, enabled: Boolean, label: String?, role: Int?, onClick: () -> Unit): Modifier =
        modifier.clickable(enabled = enabled, onClickLabel = label, role = role?.let { roles[it] }, onClick = onClick)

    @JvmStatic
    fun clickableWithInteraction(
        modifier: Modifier, interactionSource: MutableInteractionSource?, indication: Indication?, enabled: Boolean,
        onClick: () -> Unit, mask: Int,
    ): Modifier = modifier.clickable(interactionSource, indication, enabled = mask and 4 != 0 || enabled, onClick = onClick)

    @JvmStatic
    fun combinedClickable(modifier: Modifier, enabled: Boolean, role: Int, onLongClick: (() -> Unit)?, onClick: () -> Unit): Modifier =
        modifier.combinedClickable(enabled = enabled, role = roles[role], onLongClick = onLongClick, onClick = onClick)

    @JvmStatic
    fun selectable(modifier: Modifier, selected: Boolean, enabled: Boolean, role: Int, onClick: () -> Unit): Modifier =
        modifier.selectable(selected, enabled = enabled, role = roles[role], onClick = onClick)

    @JvmStatic
    fun paddingValues(start: Float, top: Float, end: Float, bottom: Float): PaddingValues = PaddingValues(start.dp, top.dp, end.dp, bottom.dp)

    @JvmStatic
    fun rotated(modifier: Modifier, degrees: Float): Modifier = modifier.graphicsLayer { rotationZ = degrees }
}
