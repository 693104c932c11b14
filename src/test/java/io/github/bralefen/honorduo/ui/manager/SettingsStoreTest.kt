package io.github.bralefen.honorduo.ui.manager

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import io.github.bralefen.honorduo.model.Decor
import io.github.bralefen.honorduo.model.ModuleSettings
import io.github.bralefen.honorduo.model.Prefs
import io.github.libxposed.api.StandInFramework
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsStoreTest {

    private val settings = ModuleSettings.Companion
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val store = SettingsStore(app)

    /** What the module reads: its read-only view of the remote group, through ModuleSettings. */
    private fun moduleReads() = settings.from(StandInFramework.remotePreferences(Prefs.NAME).readOnlyView())

    private fun field(name: String) = ModuleSettings::class.java.getDeclaredField(name).apply { isAccessible = true }

    @Before
    fun fresh() = StandInFramework.reset()

    @Test
    fun everyIntWriterReachesItsFieldInTheModule() {
        StandInFramework.bindService()
        val defaults = settings.defaults()
        var checked = 0
        for (setter in SettingsStore::class.java.methods) {
            if (!setter.name.startsWith("set") || !setter.parameterTypes.contentEquals(arrayOf(Int::class.javaPrimitiveType))) continue
            // Role colours are named colorXOnDark here and xOnDark / xColorOnDark in ModuleSettings.
            val name = setter.name.removePrefix("set").replaceFirstChar { it.lowercase() }
            val plain = name.removePrefix("color").replaceFirstChar { it.lowercase() }
            val f = listOf(name, plain, plain.replace("On", "ColorOn"))
                .firstNotNullOfOrNull { n -> runCatching { field(n) }.getOrNull() } ?: continue
            val d = f.getInt(defaults)
            // One step off the default, upwards unless that is past the range the module clamps to.
            setter.invoke(store, d + 1)
            if (f.getInt(moduleReads()) != d + 1) setter.invoke(store, d - 1).also { assertEquals(setter.name, d - 1, f.getInt(moduleReads())) }
            checked++
        }
        assertTrue("int writers checked: $checked", checked >= 62)

        store.setClockTimeColor(true, 0x12345678)
        store.setDecor(Decor.DockHeight, 80)
        assertEquals(0x12345678, moduleReads().clockTimeColorOnDark)
        assertEquals(80, moduleReads().`getDecor$app`().get(Decor.DockHeight))
        // The reload broadcast carries the same settings.
        val reload = shadowOf(app).broadcastIntents.last { it.action == Prefs.ACTION_RELOAD }
        assertEquals(80, settings.fromBundle(reload.extras).`getDecor$app`().get(Decor.DockHeight))

        store.resetRoleColors()
        assertEquals(defaults.criticalOnDark, moduleReads().criticalOnDark)
        assertEquals(0, moduleReads().clockTimeColorOnDark)
    }

    @Test
    fun whatChangedWhileUnboundIsThereAfterTheBind() {
        StandInFramework.bindService()
        store.colorLowOnDark = 0x11223344
        StandInFramework.unbindService()
        store.setRingStroke(18)
        store.resetRoleColors()
        assertEquals(0x11223344, moduleReads().lowOnDark)

        StandInFramework.bindService()
        assertEquals(18, moduleReads().ringStroke)
        assertEquals(settings.defaults().lowOnDark, moduleReads().lowOnDark)
    }
}
