/*
 * One settings entry given by resource ids, an open action and a color that defaults to a fixed
 * value.
 */
package io.github.bralefen.honorduo.ui.screen

import unnamed.ke0
import unnamed.ro
import unnamed.yo

internal data class SettingsLink(
    val title: Int,
    val summary: Int,
    val icon: Int,
    val color: ro = yo.e(4281632212L),
    val open: ke0,
)
