/*
 * Tests ModuleSettings: reading from SharedPreferences, the Bundle round trip and partial Bundle
 * overlays. It also tests the layout codecs in Prefs and DecorSettings' encode and read. Values
 * read from preferences are checked after repair, such as clamping and reordering, and must then
 * survive toBundle followed by fromBundle unchanged.
 */
package io.github.bralefen.honorduo.model

import android.content.Context
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ModuleSettingsTest {

    private val settings = ModuleSettings.Companion

    private val prefs = ApplicationProvider.getApplicationContext<Context>()
        .getSharedPreferences(Prefs.NAME, Context.MODE_PRIVATE)

    @Test
    fun settingsReadFromPreferencesSurviveTheBundleRoundTrip() {
        // With trio_style set to 2, the keys ending in @capsule are the ones that apply. This test
        // and the partial-bundle test below both depend on that.
        prefs.edit()
            .putInt("trio_style", 2)
            .putString("ring_layout@capsule", "1|3,4||5|")
            .putString("out_ring_order", "3,1,2")
            .putString("perf_order", "7,6,5,4,3,2,1")
            .putString("appearance_decor", DecorSettings.default.with(Decor.Bar, 1).with(Decor.Columns, 6).encode())
            .putInt("status_icon_scale", 500)
            .putInt("current_unit", 0)
            .commit()
        val read = settings.from(prefs)

        assertEquals("1|3,4||5|", Prefs.encodeLayout(read.ringZones))
        assertArrayEquals(intArrayOf(3, 1, 2), read.outOrder)
        assertArrayEquals(intArrayOf(7, 6, 5, 4, 3, 2, 1), read.perfOrder)
        assertTrue(read.`getDecor$app`().on(Decor.Bar))
        assertEquals(6, read.`getDecor$app`().get(Decor.Columns))
        assertEquals(120, read.statusIconScale) // clamped to its range

        val back = settings.fromBundle(read.toBundle())
        assertEquals(read, back)
        // currentUnit keeps its value of 0 through the Bundle round trip.
        assertEquals(0, back.currentUnit)
    }

    @Test
    fun decorSettingsEncodeAndReadKeepEveryValue() {
        var decor = DecorSettings.default
        // Each decor entry is set to the end of its range that differs from its default: the last
        // value, or the first if the default is already the last. This way no entry keeps its
        // default value.
        for (d in Decor.entries) decor = decor.with(d, if (d.default == d.range.last) d.range.first else d.range.last)
        val read = DecorSettings.read(decor.encode())
        for (d in Decor.entries) assertEquals(d.key, decor.get(d), read.get(d))
        assertEquals(decor, read)
        // A value that cannot be parsed and an unknown key both fall back to the defaults, and 99
        // is clamped to the top of Thickness's range.
        assertEquals(DecorSettings.default, DecorSettings.read("dock=oops,nonsense"))
        assertEquals(Decor.Thickness.range.last, DecorSettings.read("thickness=99").get(Decor.Thickness))
    }

    @Test
    fun partialBundleOverlaysOnlyItsKeysForTheCurrentStyle() {
        val cur = settings.defaults().apply { trioStyle = 2; showWifi = false; showBolt = true }
        val partial = Bundle().apply { putBoolean("show_wifi@capsule", true) }
        // Only show_wifi@capsule is laid over cur. showBolt and trioStyle come from cur, and cur
        // itself is left unchanged.
        val next = settings.fromBundle(partial, cur)
        assertTrue(next.showWifi)
        assertTrue(next.showBolt)
        assertEquals(2, next.trioStyle)
        assertFalse(cur.showWifi)
    }

    @Test
    fun layoutCodecRepairsWhatItReads() {
        // Out-of-range ids and repeats are dropped; a signal row may not sit in the centre zone.
        val zones = Prefs.decodeLayout("1,1,99|3||4|")
        // In zone 0 the repeated 1 and the out-of-range 99 are dropped, and the other zones come
        // back as they were.
        assertEquals("1|3||4|", Prefs.encodeLayout(zones))
        // The repeated 3 is dropped and the missing ids 1 and 2 are added after it in order.
        assertArrayEquals(intArrayOf(3, 1, 2), Prefs.decodeOutOrder("3,3"))
    }
}
