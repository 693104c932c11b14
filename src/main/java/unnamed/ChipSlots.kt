/*
 * The marker slots of a priority row's chip (composable lambdas for Java callers): ArrowSlot leads
 * the chip and TrailingSlot ends it; the one on the given side draws, for the first row, an arrow on
 * a round badge in the slot colours.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import io.github.bralefen.honorduo.R
import top.yukonga.miuix.kmp.basic.Icon

class ArrowSlot(private val side: SlotSide, private val isFirst: Boolean, private val colors: SlotColors) :
    Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) = marker(side == SlotSide.Start && isFirst, colors, composer)
}

class TrailingSlot(private val side: SlotSide, private val isFirst: Boolean, private val colors: SlotColors) :
    Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) = marker(side == SlotSide.End && isFirst, colors, composer)
}

private fun marker(shown: Boolean, colors: SlotColors, composer: Composer) {
    val content: @Composable () -> Unit = {
        if (shown) {
            Box(Modifier.size(20.dp).background(Color(colors.container.toULong()), CircleShape), contentAlignment = Alignment.Center) {
                Icon(painterResource(R.drawable.ic_lucide_chevron_right), null, Modifier.size(14.dp), Color(colors.content.toULong()))
            }
        }
    }
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, 0)
}
