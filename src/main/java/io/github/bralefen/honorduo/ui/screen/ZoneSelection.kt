package io.github.bralefen.honorduo.ui.screen

import io.github.bralefen.honorduo.ui.render.IconZones

/** A selected part of an icon zone. */
internal data class ZoneSelection(
    val zone: IconZones.Zone,
    val part: IconZones.Part,
)
