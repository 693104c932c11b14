package io.github.bralefen.honorduo.ui.manager

import android.os.Looper
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Root commands go through the stand-in su, wm and killall (stubs/bin, first on the PATH) to the stand-in
 * device's state in $STANDIN_DEVICE. The display is Robolectric's default one: 320 px short edge at 160 dpi.
 */
@RunWith(RobolectricTestRunner::class)
class SystemUiRestarterTest {

    private val store = SettingsStore(RuntimeEnvironment.getApplication())
    private val width = SmallestDisplayWidth(store)
    private val device = File(System.getenv("STANDIN_DEVICE"))
    private val override = File(device, "override_density")
    private val processes = File(device, "processes")

    @Before
    fun bootDevice() {
        device.mkdirs()
        override.delete()
        processes.writeText("1234 com.android.systemui\n")
    }

    private fun restart(): RestartState {
        val restarter = SystemUiRestarter(width)
        restarter.restart()
        val deadline = System.currentTimeMillis() + 10_000
        while (restarter.state == RestartState.Running) {
            check(System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return restarter.state
    }

    @Test
    fun restartReappliesTheSavedWidthThenKillsSystemUi() {
        store.saveSmallestDisplayWidth(400)
        assertEquals(RestartState.Done(null), restart())
        assertEquals("128", override.readText().trim())
        assertEquals("", processes.readText())
    }

    @Test
    fun aWidthTheDeviceRejectsRollsTheStoredValueBack() {
        store.saveSmallestDisplayWidth(400)
        // 720 dp on 320 px asks for 71 dpi; the device takes no density under 72.
        val refused = assertThrows(IllegalStateException::class.java) { width.apply(720) }
        assertEquals("Error: density must be at least 72", refused.message)
        assertEquals(400, store.getSmallestDisplayWidth())
        assertFalse(override.exists())

        // A restart still kills SystemUI when the saved width fails, and tells why.
        store.saveSmallestDisplayWidth(720)
        assertEquals(RestartState.Done(refused.message), restart())
        assertEquals("", processes.readText())
    }
}
