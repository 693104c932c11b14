/*
 * Checks what the module sees through StandInFramework's remote preferences, compared with what
 * SettingsStore writes while the service is bound or unbound. moduleReads builds ModuleSettings
 * from a read-only view of the remote group. The framework is reset before each test, so the bound
 * state does not carry over from one test to the next.
 */
package io.github.bralefen.honorduo.ui.manager

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import io.github.bralefen.honorduo.model.ModuleSettings
import io.github.bralefen.honorduo.model.Prefs
import io.github.libxposed.api.StandInFramework
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsStoreTest {

    private val settings = ModuleSettings.Companion
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val store = SettingsStore(app)

    /** What the module reads: its read-only view of the remote group, through ModuleSettings. */
    private fun moduleReads() = settings.from(StandInFramework.remotePreferences(Prefs.NAME).readOnlyView())

    /**
     * Resetting keeps the binding and remote values left by one test from affecting the next.
     */
    @Before
    fun fresh() = StandInFramework.reset()

    @Test
    fun whatChangedWhileUnboundIsThereAfterTheBind() {
        StandInFramework.bindService()
        store.colorLowOnDark = 0x11223344
        StandInFramework.unbindService()
        // These writes happen while the service is unbound.
        store.setRingStroke(18)
        store.resetRoleColors()
        // While unbound, the module still reads the value written during the earlier bind.
        assertEquals(0x11223344, moduleReads().lowOnDark)

        StandInFramework.bindService()
        // After binding again, both unbound writes reach the module: the ring stroke is 18 and the
        // Low-on-dark colour is back at its default.
        assertEquals(18, moduleReads().ringStroke)
        assertEquals(settings.defaults().lowOnDark, moduleReads().lowOnDark)
    }
}
