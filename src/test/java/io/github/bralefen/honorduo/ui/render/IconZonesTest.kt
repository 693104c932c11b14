/*
 * Checks that IconZones maps a touch to the zone under it, and that placing a part in a zone
 * stores it there and makes it that zone's occupant. toView turns each design point into view
 * coordinates. zoneAt, given the same transform and appearance, must then name the expected zone.
 * The placement is read back twice: from the stored settings, and through occupant on an
 * appearance built from those settings.
 */
package io.github.bralefen.honorduo.ui.render

import io.github.bralefen.honorduo.model.ModuleSettings
import io.github.bralefen.honorduo.model.Prefs
import io.github.bralefen.honorduo.model.StatusAppearance
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IconZonesTest {
    @Test
    fun aTouchFindsItsZoneAndAPartPlacedThereShows() {
        val settings = ModuleSettings.defaults().copy().apply { trioStyle = Prefs.STYLE_RING }
        val appearance = StatusAppearance.of(settings)
        val transform = IconZones.viewTransform(240, 120, 0.1f, appearance, 3)!!
        val point = FloatArray(2)
        // Five design points, one per zone: the middle column at three heights, then either side
        // at the centre height.
        for ((x, y, zone) in listOf(Triple(60f, 10f, IconZones.Zone.TOP), Triple(60f, 62f, IconZones.Zone.CENTRE),
                Triple(60f, 110f, IconZones.Zone.BOTTOM), Triple(10f, 62f, IconZones.Zone.LEFT), Triple(110f, 62f, IconZones.Zone.RIGHT))) {
            IconZones.toView(transform, x, y, point)
            assertEquals(zone, IconZones.zoneAt(transform, appearance, point[0], point[1]))
        }

        val placed = IconZones.place(IconZones.Zone.TOP, IconZones.Part.BOLT, settings, 3)!!.settings
        assertArrayEquals(intArrayOf(Prefs.PART_BOLT), placed.ringZones[Prefs.ZONE_TOP])
        assertTrue(placed.showBolt)
        assertEquals(IconZones.Part.BOLT,
            IconZones.occupant(IconZones.Zone.TOP, StatusAppearance.of(placed), 79, true, 3, "5G", 1))
        // Without settings there is nothing to choose from.
        assertEquals(emptyList<IconZones.Part>(), IconZones.placementChoices(IconZones.Zone.TOP, null, 3))
    }
}
