package io.github.bralefen.honorduo.hook.core

import android.app.Notification
import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.drawable.Icon
import android.os.Looper
import android.os.Process
import android.os.UserHandle
import android.service.notification.StatusBarNotification
import android.view.View
import android.view.WindowManager
import androidx.test.core.app.ApplicationProvider
import com.android.internal.policy.SystemBarUtils
import com.android.systemui.StandInSystemUi
import com.android.systemui.plugins.signal.MobileDataControllerImpl.SubInfo
import io.github.bralefen.honorduo.HonorDuoModule
import io.github.bralefen.honorduo.model.ClockPattern
import io.github.bralefen.honorduo.model.Prefs
import io.github.bralefen.honorduo.ui.render.RecordingCanvas
import io.github.bralefen.honorduo.ui.view.GlyphView
import io.github.libxposed.api.StandInFramework
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowPaint
import android.graphics.Paint
import android.graphics.Rect
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class SystemUiHookTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var ui: StandInSystemUi

    /** Loads the module with these settings, tells it SystemUI is ready, then starts the stand-in SystemUI and its status bar. */
    private fun start(vararg settings: Pair<String, Any>) {
        StandInFramework.reset()
        put(*settings)
        val module = StandInFramework.load(HonorDuoModule::class.java, ApplicationInfo())
        StandInFramework.dispatchPackageReady(module, StandInSystemUi.PACKAGE, javaClass.classLoader!!)
        ui = StandInSystemUi.build(context)
        ui.windowController.`attach$1`()
        idle()
    }

    /** Writes settings as the settings app does. */
    private fun put(vararg settings: Pair<String, Any>) {
        val editor = StandInFramework.remotePreferences(Prefs.NAME).edit()
        for ((key, value) in settings) when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.commit()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun stop() {
        context.getSystemService(WindowManager::class.java)!!.removeView(ui.statusBar)
        idle()
    }

    @Test
    fun theGlyphIsMountedWhereTheStockBatteryWasAndTheStockOneIsHidden() {
        start()
        val at = ui.systemIcons.indexOfChild(ui.battery) - 1
        assertTrue(ui.systemIcons.getChildAt(at) is GlyphView)
        assertEquals(View.GONE, ui.battery.visibility)
    }

    @Test
    fun aSettingsChangeReappliesWithoutARestart() {
        start()
        put(Prefs.KEY_ENABLED to false)
        assertTrue((0 until ui.systemIcons.childCount).none { ui.systemIcons.getChildAt(it) is GlyphView })
        assertEquals(View.VISIBLE, ui.battery.visibility)
    }

    @Test
    fun aHiddenStockIconComesBackWhenItsSettingIsTurnedOff() {
        start(Prefs.KEY_HIDE_ALARM_ICON to true)
        val alarm = ui.statusIcons.getChildAt(1)
        assertEquals(View.GONE, alarm.visibility)
        put(Prefs.KEY_HIDE_ALARM_ICON to false)
        assertEquals(View.VISIBLE, alarm.visibility)
    }

    @Test
    fun theClockIsPaintedByBarClockView() {
        start(Prefs.KEY_CLOCK_TIME_PATTERN to "yyyy'y'")
        val canvas = RecordingCanvas()
        ui.clock.draw(canvas)
        assertEquals(ClockPattern.format("yyyy'y'", Date()), canvas.ops.filter { it.kind == "text" }.joinToString("") { it.text })
    }

    @Test
    fun theHeightOffsetChangesTheBarHeight() {
        start(Prefs.KEY_STATUS_BAR_HEIGHT_OFFSET to 8)
        val density = context.resources.displayMetrics.density
        assertEquals(SystemBarUtils.getStatusBarHeight(ui.context) + Math.round(8 * density), ui.statusBar.height)
    }

    @Test
    fun hidingSim2FiltersItsSubscription() {
        start(Prefs.KEY_HIDE_SIM2 to true)
        ui.mobileDataController.updateSubs(listOf(SubInfo(0, 1), SubInfo(1, 2)))
        assertEquals(View.VISIBLE, ui.mobileUnits[0].visibility)
        assertEquals(View.GONE, ui.mobileUnits[1].visibility)
    }

    /** Robolectric's legacy Paint copies no text size and measures no text bounds: here it does, from measureText and the size. */
    @Implements(Paint::class)
    class TextBoundsPaint : ShadowPaint() {
        @RealObject private lateinit var paint: Paint

        @Implementation
        fun set(src: Paint) {
            paint.textSize = src.textSize
            paint.color = src.color
        }

        @Implementation
        fun getTextBounds(text: String, start: Int, end: Int, bounds: Rect) =
            bounds.set(0, -Math.round(paint.textSize * 0.7f), Math.round(paint.measureText(text, start, end)), 0)
    }

    @Test
    @Config(shadows = [TextBoundsPaint::class], instrumentedPackages = ["io.github.bralefen.honorduo.hook.statusbar"])
    fun scratchSpeedAndGrid() {
        start(Prefs.KEY_NETWORK_SPEED_POSITION to 1, Prefs.KEY_STATUS_BAR_HEIGHT_OFFSET to 16, "appearance_decor" to "twoRows=1")
        ui.networkSpeed.updateSpeed(1_300_000)
        for (i in 1..6) ui.addNotificationIcon(StatusBarNotification("p$i", "p$i", i, null, Process.myUid(), 0,
            Notification.Builder(context, "c").setSmallIcon(Icon.createWithBitmap(android.graphics.Bitmap.createBitmap(16, 16, android.graphics.Bitmap.Config.ARGB_8888))).build(),
            UserHandle.CURRENT, null, 0L))
        idle()
        val canvas = RecordingCanvas()
        ui.contents.draw(canvas)
        println("SPEED ops " + canvas.ops.filter { it.kind == "text" })
        val g = ui.systemIcons.getChildAt(ui.systemIcons.indexOfChild(ui.battery) - 1); val gl = IntArray(2); val cl = IntArray(2); g.getLocationInWindow(gl); ui.contents.getLocationInWindow(cl); println("GLYPH in contents " + (gl[0]-cl[0]) + ".." + (gl[0]-cl[0]+g.width) + " top " + (gl[1]-cl[1])); println("glyph " + g.top + " " + g.height + " bar " + ui.statusBar.height + " shown " + ui.networkSpeed.isShown + " vis " + ui.networkSpeed.visibility)
        println("speed view " + ui.networkSpeed.width + " glyph left " + (ui.systemIcons.left + ui.systemIcons.getChildAt(ui.systemIcons.indexOfChild(ui.battery) - 1).left) + " systemIcons " + ui.systemIcons.left)
        val centres = ArrayList<Pair<Float, Float>>()
        val c2 = object : android.graphics.Canvas() {
            var last = 0f to 0f
            override fun translate(dx: Float, dy: Float) { last = dx to dy }
            override fun scale(sx: Float, sy: Float) { centres += last }
        }
        (ui.notificationIcons.parent as View).draw(c2)
        println("GRID " + centres + " clip " + ui.notificationIcons.clipBounds)
    }
}
