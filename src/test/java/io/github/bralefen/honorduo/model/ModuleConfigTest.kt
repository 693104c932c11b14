/*
 * Tests ModuleConfig: how edits to remote preferences and reload broadcasts reach its settings and
 * listeners, and how StatusAppearance picks what each ring zone shows and where the ring's gap
 * falls. The framework is reset after every test, so the next test starts with no attached module
 * or saved preferences.
 */
package io.github.bralefen.honorduo.model

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import androidx.test.core.app.ApplicationProvider
import io.github.libxposed.api.StandInFramework
import io.github.libxposed.api.XposedModule
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ModuleConfigTest {

    @After
    fun resetFramework() = StandInFramework.reset()

    @Test
    fun aSettingWrittenThroughTheServiceReachesTheListenerWithItsAppearance() {
        // Installing on the attached framework is what lets later preference edits notify
        // ModuleConfig's listeners.
        ModuleConfig.install(StandInFramework.attach(object : XposedModule() {}, ApplicationInfo()))
        val seen = ArrayList<StatusAppearance>()
        // Each notice stores the appearance as it is at that moment, so the list shows what the
        // listener actually saw.
        ModuleConfig.addListener { seen += ModuleConfig.appearance() }

        // The edits go through the remote preferences of the bound service and are applied
        // together in one batch.
        StandInFramework.bindService().getRemotePreferences(Prefs.NAME).edit()
            .putInt(Prefs.KEY_STATUS_ICON_SCALE, 80)
            .putBoolean(Prefs.KEY_MERGE_ICONS, false)
            .apply()

        // Two keys changed, one new appearance: the second notice finds the same settings.
        assertEquals(1, seen.size)
        // The scale of 80 becomes 0.8f, and turning merge icons off shows up as glyph being false.
        assertEquals(0.8f, seen.single().statusIconScale)
        assertFalse(seen.single().glyph)
    }

    @Test
    fun aReloadBroadcastLaysItsBundleOverTheCurrentSettings() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        ModuleConfig.installReceiver(context)
        // The expected result is the current settings with only hideSim2 changed. Working on a
        // copy leaves get() untouched until the broadcast arrives.
        val expected = ModuleConfig.get().copy().apply { hideSim2 = true }

        context.sendBroadcast(Intent(Prefs.ACTION_RELOAD).putExtra(Prefs.KEY_HIDE_SIM2, true))
        // The broadcast is delivered on the main looper, so it has to be idled before the check.
        ShadowLooper.idleMainLooper()

        assertEquals(expected, ModuleConfig.get())
        assertTrue(ModuleConfig.appearance().hideSim2)
    }

    @Test
    fun eachZoneShowsItsFirstPartThatHasSomethingToShow() {
        val settings = ModuleSettings.defaults().apply {
            // The string holds five zones split by "|": "4,3", "6", "", "7,1" and "". Each zone
            // lists its part ids in order of preference.
            ringZones = Prefs.decodeLayout("4,3|6||7,1|")
            showBolt = true
            showValue = true
            showWifi = true
            showSim1 = false
        }
        val idle = StatusAppearance.of(settings).ring(50, false, -1, null, 1)
        // When idle, zone 0 passes over 4 and shows 3, and zone 3 finds nothing to show in 7 or 1.
        // Empty zones give 0.
        assertArrayEquals(intArrayOf(3, 6, 0, 0, 0), idle.parts)
        val charging = StatusAppearance.of(settings).ring(50, true, 2, null, 1)
        // When charging, zone 0 shows its first choice, 4, and zone 3 shows 1.
        assertArrayEquals(intArrayOf(4, 6, 0, 1, 0), charging.parts)
        assertTrue(charging.hasLeftWifi)
        // A top mouth and no bottom one: the band is a full turn with the gap around 12 o'clock.
        assertEquals(90f, charging.arcStart())
        // gapStart and gapEnd are fractions of the sweep. 222 and 318 sit 48 degrees either side
        // of 270.
        assertEquals(222f, charging.arcStart() + charging.gapStart() * charging.sweep(), 0.001f)
        assertEquals(318f, charging.arcStart() + charging.gapEnd() * charging.sweep(), 0.001f)

        // With chargingShowsValue set, zone 0 shows part 3 even while charging.
        settings.chargingShowsValue = true
        assertEquals(3, StatusAppearance.of(settings).ring(50, true, 2, null, 1).parts[0])
    }
}
