package io.github.bralefen.honorduo.hook.core

import android.app.Notification
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Icon
import android.os.BatteryManager
import android.os.Looper
import android.os.Process
import android.os.UserHandle
import android.service.notification.StatusBarNotification
import android.view.View
import android.view.WindowManager
import androidx.test.core.app.ApplicationProvider
import com.android.internal.policy.SystemBarUtils
import android.content.res.Resources
import com.android.systemui.R
import com.android.systemui.StandInSystemUi
import com.android.systemui.plugins.signal.MobileDataControllerImpl.SubInfo
import com.android.systemui.utils.HnSignalUtils
import com.hihonor.android.weather.WeatherProvider
import io.github.bralefen.honorduo.HonorDuoModule
import io.github.bralefen.honorduo.model.ClockPattern
import io.github.bralefen.honorduo.model.Prefs
import io.github.bralefen.honorduo.model.StatusState
import io.github.bralefen.honorduo.ui.render.RecordingCanvas
import io.github.bralefen.honorduo.ui.view.GlyphView
import io.github.bralefen.honorduo.ui.view.OutSignalView
import io.github.bralefen.honorduo.ui.view.PerfLabel
import io.github.bralefen.honorduo.ui.view.StandaloneBatteryView
import io.github.libxposed.api.StandInFramework
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowPaint
import java.time.Duration
import java.util.Date

/** The module in the stand-in SystemUI: what the tests of one SystemUI process share. */
abstract class SystemUiRun {
    protected val context: Context = ApplicationProvider.getApplicationContext()
    protected val density = context.resources.displayMetrics.density
    /**
     * Only start sets ui, and stop reads it after every test, so a test that never calls start
     * fails in stop as well.
     */
    protected lateinit var ui: StandInSystemUi

    /** Loads the module with these settings, tells it SystemUI is ready, then starts the stand-in SystemUI and its status bar. */
    protected fun start(vararg settings: Pair<String, Any>) {
        // Resetting first keeps loaded modules and preferences from an earlier test out of this
        // one.
        StandInFramework.reset()
        // Settings go in before the module loads, so it sees them as its starting state rather
        // than as a change.
        put(*settings)
        val module = StandInFramework.load(HonorDuoModule::class.java, context.applicationInfo)
        StandInFramework.dispatchPackageReady(module, StandInSystemUi.PACKAGE, javaClass.classLoader!!)
        ui = StandInSystemUi.build(context)
        // Attaching the window controller puts the status bar in a window, where the module mounts
        // its views.
        ui.windowController.`attach$1`()
        // Draining the looper runs the work posted during attach, so views are in place before the
        // first assertion.
        idle()
    }

    /** Writes settings as the settings app does. */
    protected fun put(vararg settings: Pair<String, Any>) {
        val editor = StandInFramework.remotePreferences(Prefs.NAME).edit()
        // Booleans and ints keep their type; any other value, such as "twoRows=1", is stored as
        // its string.
        for ((key, value) in settings) when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            else -> editor.putString(key, value.toString())
        }
        // commit writes at once, and the idle that follows lets the module's reaction run, so the
        // next assertion sees the reapplied state.
        editor.commit()
        idle()
    }

    /**
     * With 0 only tasks already due run; a positive value also moves the looper clock, so idle(61)
     * runs anything scheduled within 61 s.
     */
    protected fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * EXTRA_SCALE 100 makes level a percentage, and EXTRA_TEMPERATURE is in tenths of a degree
     * Celsius, so 365 means 36.5°C.
     */
    protected fun battery(level: Int, temperature: Int) = context.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature))

    /** The battery level SystemUI's battery manager hands to the battery view. */
    protected fun level(level: Int) {
        // This skips the broadcast: the level is set on the battery manager and the view is told
        // to update directly.
        ui.batteryManager.mLevel = level
        ui.battery.onBatteryUpdate()
        idle()
    }

    /**
     * singleOrNull also gives null when there are several glyphs, so a non-null result means
     * exactly one is mounted.
     */
    protected fun glyph() = (0 until ui.systemIcons.childCount).map { ui.systemIcons.getChildAt(it) }.filterIsInstance<GlyphView>().singleOrNull()

    /**
     * single fails the test when there is no readout or more than one.
     */
    protected fun readout() = (0 until ui.systemIcons.childCount).map { ui.systemIcons.getChildAt(it) }.filterIsInstance<PerfLabel>().single()

    @After
    fun stop() {
        // Removing the window detaches the module's views, so their teardown runs before the next
        // test.
        context.getSystemService(WindowManager::class.java)!!.removeView(ui.statusBar)
        idle()
    }

}

@RunWith(RobolectricTestRunner::class)
class SystemUiHookTest : SystemUiRun() {
    @Test
    fun theGlyphIsMountedWhereTheStockBatteryWasAndTheStockOneIsHidden() {
        start()
        // The child just before the stock battery must be the module's glyph.
        assertTrue(ui.systemIcons.getChildAt(ui.systemIcons.indexOfChild(ui.battery) - 1) is GlyphView)
        assertEquals(View.GONE, ui.battery.visibility)
    }

    @Test
    fun aSettingsChangeReappliesWithoutARestart() {
        start()
        assertEquals(View.GONE, ui.battery.visibility)
        // Disabling through settings alone, without a new start, must remove the glyph and show
        // the stock battery again.
        put(Prefs.KEY_ENABLED to false)
        assertEquals(null, glyph())
        assertEquals(View.VISIBLE, ui.battery.visibility)
    }

    @Test
    fun aDetachedStatusBarKeepsNoModuleViews() {
        start()
        context.getSystemService(WindowManager::class.java)!!.removeView(ui.statusBar)
        idle()
        assertEquals(null, glyph())
        // Attaching again must mount the glyph anew.
        ui.windowController.`attach$1`()
        idle()
        assertTrue(glyph() != null)
    }

    @Test
    fun aHiddenStockIconComesBackWhenItsSettingIsTurnedOff() {
        start(Prefs.KEY_HIDE_ALARM_ICON to true)
        val alarm = ui.statusIcons.getChildAt(1)
        // setFlags is not public, so it is looked up by reflection; 0x0C is View's visibility
        // mask, so each call changes only visibility.
        val setFlags = View::class.java.getDeclaredMethod("setFlags", Int::class.java, Int::class.java)
        assertEquals(View.GONE, alarm.visibility)
        // SystemUI shows it again: it stays hidden.
        StandInFramework.call(setFlags, alarm, View.VISIBLE, 0x0C)
        idle()
        assertEquals(View.GONE, alarm.visibility)
        put(Prefs.KEY_HIDE_ALARM_ICON to false)
        assertEquals(View.VISIBLE, alarm.visibility)
        // Turned on while no alarm is set, the setting hides the icon once SystemUI shows it, and
        // turned off again, gives it back.
        StandInFramework.call(setFlags, alarm, View.GONE, 0x0C)
        put(Prefs.KEY_HIDE_ALARM_ICON to true)
        StandInFramework.call(setFlags, alarm, View.VISIBLE, 0x0C)
        idle()
        assertEquals(View.GONE, alarm.visibility)
        put(Prefs.KEY_HIDE_ALARM_ICON to false)
        assertEquals(View.VISIBLE, alarm.visibility)
    }

    /**
     * Only the text operations are kept, in draw order, so joining them gives everything the clock
     * paints as text.
     */
    private fun clockTexts(): List<String> = RecordingCanvas().also { ui.clock.draw(it) }.ops.filter { it.kind == "text" }.map { it.text }

    @Test
    fun theClockIsPaintedByBarClockView() {
        start(Prefs.KEY_CLOCK_TIME_PATTERN to "yyyy'y'")
        // The pattern is a four-digit year followed by a literal y, so the expected text is
        // computed at assert time and changes only once a year.
        assertEquals(ClockPattern.format("yyyy'y'", Date()), clockTexts().joinToString(""))
    }

    @Test
    fun theClockShowsTheWeatherProvidersWeather() {
        // The provider is registered and seeded before start, so the module's first fetch finds a
        // reading.
        Robolectric.setupContentProvider(WeatherProvider::class.java, WeatherProvider.AUTHORITY)
            .update(WeatherProvider.WEATHER_URI, ContentValues().apply { put(WeatherProvider.WEATHER_TEXT, "多云"); put(WeatherProvider.TEMPERATURE, 18f) }, null, null)
        start(Prefs.KEY_CLOCK_WEATHER to true)
        // The reading is fetched on the weather thread and posted back to the main looper.
        repeat(100) { if (clockTexts().first() != "多云 18°C") { Thread.sleep(20); idle(1) } }
        assertEquals("多云 18°C", clockTexts().first())
    }

    @Test
    fun theHeightOffsetChangesTheBarHeight() {
        start(Prefs.KEY_STATUS_BAR_HEIGHT_OFFSET to 8)
        // The offset is in dp: at density 2, 8 dp adds 16 px to the stock height.
        assertEquals(SystemBarUtils.getStatusBarHeight(ui.context) + Math.round(8 * density), ui.statusBar.height)
    }

    @Test
    fun statusIconsAreScaled() {
        start(Prefs.KEY_STATUS_ICON_SCALE to 120)
        // A scale of 120 is a percentage, 1.2, and applies both to the stock icons and to the
        // glyph.
        assertEquals(1.2f, ui.statusIcons.scaleX, 0.001f)
        assertEquals(1.2f, glyph()!!.scaleX, 0.001f)
    }

    /** Robolectric's legacy Paint copies no text size and measures no text bounds: here it does, from measureText and the size. */
    @Implements(Paint::class)
    class TextBoundsPaint : ShadowPaint() {
        /**
         * This is the Paint being shadowed, whose fields set and getTextBounds read and write.
         */
        @RealObject private lateinit var paint: Paint

        @Implementation
        fun set(src: Paint) {
            // Only size and colour are copied, which are what the tests measure and draw with.
            paint.textSize = src.textSize
            paint.color = src.color
        }

        @Implementation
        fun getTextBounds(text: String, start: Int, end: Int, bounds: Rect) =
            bounds.set(0, -Math.round(paint.textSize * 0.7f), Math.round(paint.measureText(text, start, end)), 0)
    }

    /** In a sandbox of its own (the instrumented package makes one), so that every Paint has the shadow above. */
    @Test
    @Config(shadows = [TextBoundsPaint::class], instrumentedPackages = ["io.github.bralefen.honorduo.hook.statusbar"])
    fun networkSpeedMovesNextToTheBattery() {
        // Position 1 puts the speed next to the battery; the 16 dp height offset makes the bar
        // tall enough for the label to sit above.
        start(Prefs.KEY_NETWORK_SPEED_POSITION to 1, Prefs.KEY_STATUS_BAR_HEIGHT_OFFSET to 16)
        ui.networkSpeed.updateSpeed(1_300_000)
        idle()
        // single requires exactly one draw of the label, and it comes from contents, not from the
        // speed view, which has width 0.
        val label = RecordingCanvas().also { ui.contents.draw(it) }.ops.single { it.text == "1.2 M/s" }
        val glyph = IntArray(2).also { glyph()!!.getLocationInWindow(it) }
        val contents = IntArray(2).also { ui.contents.getLocationInWindow(it) }
        assertEquals(0, ui.networkSpeed.width)
        // Right-aligned with the glyph, above it.
        assertEquals((glyph[0] - contents[0] + glyph()!!.width).toFloat(), label.values[0] + Paint().measureText(label.text))
        // The label's y must be at or above the glyph's top.
        assertTrue(label.values[1] <= glyph[1] - contents[1])
    }

    @Test
    @Config(qualifiers = "xhdpi", shadows = [TextBoundsPaint::class], instrumentedPackages = ["io.github.bralefen.honorduo.hook.statusbar"])
    fun networkSpeedMovesAboveTheClock() {
        start(Prefs.KEY_NETWORK_SPEED_POSITION to 3)
        ui.networkSpeed.updateSpeed(1_300_000)
        idle()
        val label = RecordingCanvas().also { ui.contents.draw(it) }.ops.single { it.text == "1.2 M/s" }
        val clock = IntArray(2).also { ui.clock.getLocationInWindow(it) }
        val contents = IntArray(2).also { ui.contents.getLocationInWindow(it) }
        // Left-aligned with the clock's time, above it.
        assertEquals((clock[0] - contents[0] + ui.clock.compoundPaddingLeft).toFloat(), label.values[0])
        assertTrue(label.values[1] <= clock[1] - contents[1])
    }

    @Test
    fun notificationIconsBecomeAGrid() {
        start("appearance_decor" to "twoRows=1")
        val icon = Icon.createWithBitmap(Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888))
        // Six notifications, each from its own package, give the grid six icons.
        for (id in 1..6) ui.addNotificationIcon(StatusBarNotification("app$id", "app$id", id, null, Process.myUid(), 0,
            Notification.Builder(context, "c").setSmallIcon(icon).build(), UserHandle.CURRENT, null, 0L))
        idle()
        // The grid draws each icon scaled into its cell, moved to the cell's centre first.
        val centres = ArrayList<Pair<Float, Float>>()
        (ui.notificationIcons.parent as View).draw(object : Canvas() {
            var last = 0f to 0f
            override fun translate(dx: Float, dy: Float) { last = dx to dy }
            override fun scale(sx: Float, sy: Float) { centres += last }
        })
        // An empty clip on the stock icon container means the container draws nothing itself; the
        // grid is drawn by its parent.
        assertEquals(Rect(), ui.notificationIcons.clipBounds)
        // Grouping the centres by y gives the rows: four icons in the first and two in the second.
        assertEquals(listOf(4, 2), centres.groupBy { it.second }.values.map { it.size })
    }

    @Test
    fun hidingSim2FiltersItsSubscription() {
        start(Prefs.KEY_HIDE_SIM2 to true)
        // With two subscriptions reported, only the second one's unit must end up hidden.
        ui.mobileDataController.updateSubs(listOf(SubInfo(0, 1), SubInfo(1, 2)))
        assertEquals(View.VISIBLE, ui.mobileUnits[0].visibility)
        assertEquals(View.GONE, ui.mobileUnits[1].visibility)
    }

    @Test
    fun theStockBatteryFillsGreenAboveTwentyPercent() {
        start(Prefs.KEY_MERGE_ICONS to false, Prefs.KEY_BATTERY_GREEN_ABOVE_20 to true)
        level(60)
        val fills = ArrayList<Int>()
        ui.battery.draw(object : Canvas() {
            override fun drawRect(left: Float, top: Float, right: Float, bottom: Float, paint: Paint) { fills += paint.color }
        })
        // The last rectangle drawn is the level fill, which must be opaque green at 60%.
        assertEquals(0xFF35C759.toInt(), fills.last())
    }

    @Test
    fun theUprightBatteryStandsAndItsSyncEnds() {
        start(Prefs.KEY_MERGE_ICONS to false)
        level(60)
        // Writing without put skips its idle, so the looper can be stepped by hand below.
        StandInFramework.remotePreferences(Prefs.NAME).edit().putBoolean(Prefs.KEY_BATTERY_ICON_VERTICAL, true).commit()
        val looper = shadowOf(Looper.getMainLooper())
        // At most 1000 tasks run one by one; work that keeps posting itself leaves the looper busy
        // and fails the next assertion instead of hanging the test.
        repeat(1000) { if (!looper.isIdle) looper.runOneTask() }
        assertTrue(looper.isIdle)
        // An upright battery view must be mounted and shown while the stock battery stays hidden.
        assertTrue((0 until ui.systemIcons.childCount).any { ui.systemIcons.getChildAt(it).let { v -> v is StandaloneBatteryView && v.isShown } })
        assertEquals(View.GONE, ui.battery.visibility)
    }

    @Test
    fun theBatteryBarSpansTheLevel() {
        start("appearance_decor" to "bar=1")
        level(60)
        val lines = ArrayList<Rect>()
        val canvas = object : Canvas() {
            override fun drawRect(r: Rect, paint: Paint) { lines += Rect(r) }
        }
        ui.statusBar.draw(canvas)
        // The bar's width is the level's share of the status bar: at 1080 px and 60% that is 648
        // px.
        assertEquals(Math.round(ui.statusBar.width * 0.6f), lines.single().width())
        put(Prefs.KEY_ENABLED to false)
        lines.clear()
        ui.statusBar.draw(canvas)
        // After disabling, no rectangle at all may be drawn.
        assertEquals(emptyList<Rect>(), lines)
    }

    @Test
    fun theSignalMovesOutOfTheRing() {
        start(Prefs.KEY_SIGNAL_MODE to Prefs.SIGNAL_OUT_RING)
        assertTrue((0 until ui.systemIcons.childCount).any { ui.systemIcons.getChildAt(it) is OutSignalView })
    }

    @Test
    fun theStockTypeIconStaysHiddenWithTheTypeInTheRing() {
        start(Prefs.KEY_MOBILE_TYPE_MODE to Prefs.MOBILE_TYPE_IN_RING, Prefs.KEY_RING_LAYOUT to "${Prefs.PART_TYPE}|${Prefs.PART_VALUE}||")
        // With the type shown in the ring, SystemUI's own type icon for the first SIM must stay
        // hidden.
        assertEquals(View.GONE, ui.mobileUnits[0].mMobileType.visibility)
    }

    @Test
    fun theMobileTypeFollowsTheTypeIconSystemUiShowsAgain() {
        start()
        // The stand-in has shown SIM 1's 5G icon and SIM 2's 4G icon.
        HnSignalUtils.setIconForView(ui.mobileUnits[0].mMobileType, R.drawable.stat_sys_data_fully_connected_4g)
        assertEquals("4G", StatusState.sMobileType)
        // Each icon SystemUI sets must update the type the module shows.
        HnSignalUtils.setIconForView(ui.mobileUnits[0].mMobileType, R.drawable.stat_sys_data_fully_connected_5g)
        assertEquals("5G", StatusState.sMobileType)
    }

    @Test
    fun aReplacedWifiIconDrawsThePlaceholder() {
        start(Prefs.KEY_REPLACE_WIFI_ICON to true, Prefs.KEY_WIFI_ICON_STYLE to 3)
        val bitmaps = ArrayList<Bitmap>()
        ui.wifiSignal.draw(object : Canvas() {
            // Both bitmap overloads are recorded, so the assertion holds whichever one the view
            // uses.
            override fun drawBitmap(bitmap: Bitmap, src: Rect?, dst: Rect, paint: Paint?) { bitmaps += bitmap }
            override fun drawBitmap(bitmap: Bitmap, left: Float, top: Float, paint: Paint?) { bitmaps += bitmap }
        })
        // The module apk's assets/wifi/stat_sys_wifi_signal_3.png, 48 px square.
        assertEquals(48, bitmaps.single().width)
    }

    @Test
    fun theWifiIconIsRestyledAsSystemUiLoadsIt() {
        start(Prefs.KEY_REPLACE_WIFI_ICON to true)
        val getDrawable = Resources::class.java.getMethod("getDrawable", Int::class.java, Resources.Theme::class.java)
        // Loading the stock drawable through the framework must give the module's drawable
        // instead.
        assertTrue(StandInFramework.call(getDrawable, ui.context.resources, R.drawable.stat_sys_wifi_signal_3, null) is StatusWifiDrawable)
    }

    @Test
    fun theRowsStandAsideWhileAPanelOutsideTheirScopeIsOpen() {
        start(Prefs.KEY_EFFECTIVE_SCOPE to Prefs.SCOPE_BIT_SHADE)
        // With a panel type outside the scope open, the glyph hides and the stock battery returns;
        // type 1 brings the glyph back.
        ui.panelController.setPanelShowingType(2)
        idle()
        assertEquals(View.GONE, glyph()!!.visibility)
        assertEquals(View.VISIBLE, ui.battery.visibility)
        ui.panelController.setPanelShowingType(1)
        idle()
        assertEquals(View.VISIBLE, glyph()!!.visibility)
    }

    @Test
    fun thePrivacyChipStaysHidden() {
        start(Prefs.KEY_HIDE_PRIVACY_CHIP to true)
        ui.notchStatusBar.togglePrivacyChip(ui.privacyChip, true)
        idle()
        assertEquals(View.GONE, ui.privacyChip.visibility)
    }

    @Test
    fun theShadeHeaderHidesItsBell() {
        start(Prefs.KEY_SHADE_HIDE_BELL to true)
        // attachShade adds a second window, which the test removes itself because stop removes
        // only the status bar.
        ui.attachShade()
        idle()
        assertEquals(View.GONE, ui.bell.visibility)
        context.getSystemService(WindowManager::class.java)!!.removeView(ui.shadeWindow)
    }

    @Test
    fun theControlCentreHidesItsPowerButton() {
        start(Prefs.KEY_SHADE_HIDE_POWER to true)
        // The first child of the header is the power button.
        assertEquals(View.GONE, ui.controlCenterHeader.getChildAt(0).visibility)
    }

    @Test
    fun theCapsuleNoLongerShrinksTheBar() {
        start(Prefs.KEY_CAPSULE_NO_SCALE to true)
        ui.animController.updateCapsuleState(1)
        // One second of looper time lets any capsule animation finish before the scale is checked.
        idle(1)
        assertEquals(1f, ui.contents.scaleX)
    }
}

/**
 * The battery readings and the screen state are tracked from the first battery view on, once per
 * SystemUI process: these run in a sandbox, and so a process, of their own (the instrumented package
 * makes one).
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["io.github.bralefen.honorduo.hook.tracker"])
class StatusReadoutsTest : SystemUiRun() {
    @Test
    fun theTemperatureAndTheHeadsetBatteryShowAsAReadoutThatShiftsAgainstBurnIn() {
        start(Prefs.KEY_PERF_TEMP to true, Prefs.KEY_BT_BATTERY_MODE to Prefs.BT_BATTERY_ARC, Prefs.KEY_ANTI_BURN_IN to true)
        // 365 tenths of a degree is 36.5°C, which the readout shows as 37°C.
        battery(60, 365)
        ui.policy.mBluetooth.mConnected = true
        ui.policy.mBluetooth.mBluetoothBatteryLevel = 70
        // updateBluetooth reports the connected headset at 70%, which becomes the readout's second
        // line.
        ui.policy.updateBluetooth()
        idle()
        assertEquals("37°C\n70%", readout().text.toString())
        idle(61)
        // After 61 seconds the burn-in shift has moved the readout by one dp, which is density in
        // pixels.
        assertEquals(density, readout().translationX)
    }
}
