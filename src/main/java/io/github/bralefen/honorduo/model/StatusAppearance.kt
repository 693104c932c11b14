/*
 * The drawing-side view of one ModuleSettings: the values the hooks and renderers read, in the
 * units they draw with (percentages become factors), the style flags, and the rules that decide
 * what the merged glyph shows. ring, capsule and rect resolve, for one battery/Wi-Fi/type reading,
 * which part each of the five zones (top, centre, bottom, left, right; the ringZones order) shows:
 * the first part in the zone's list that is switched on and has something to show.
 */
package io.github.bralefen.honorduo.model

class StatusAppearance private constructor(s: ModuleSettings) {

    // ----- style -----
    @JvmField val style: Int = s.trioStyle
    @JvmField val ring: Boolean = style == Prefs.STYLE_RING
    @JvmField val rect: Boolean = style == Prefs.STYLE_RECT
    @JvmField val capsule: Boolean = style == Prefs.STYLE_CAPSULE
    @JvmField val enabled: Boolean = s.enabled
    /** The merged glyph replaces the system battery, Wi-Fi and signal icons. */
    @JvmField val glyph: Boolean = s.enabled && s.mergeIcons
    @JvmField val ringZones: Array<IntArray> = ModuleSettings.copyZones(s.ringZones)

    // ----- what the glyph may show -----
    @JvmField val wifi: Boolean = s.showWifi
    @JvmField val mobile: Boolean = s.showMobile
    @JvmField val value: Boolean = s.showValue
    @JvmField val boltWanted: Boolean = s.showBolt
    @JvmField val showSim1: Boolean = s.showSim1
    @JvmField val showSim2: Boolean = s.showSim2
    @JvmField val chargingShowsValue: Boolean = s.chargingShowsValue
    @JvmField val typeInRing: Boolean = s.mobileTypeMode == Prefs.MOBILE_TYPE_IN_RING
    @JvmField val typeOutOfRing: Boolean = s.mobileTypeMode == Prefs.MOBILE_TYPE_OUT_RING
    @JvmField val signalOutOfRing: Boolean = s.signalMode == Prefs.SIGNAL_OUT_RING
    @JvmField val stackedSignal: Boolean = s.stackedSignal
    @JvmField val dualSim: Boolean = s.dualSim
    @JvmField val dataSimOnly: Boolean = s.dataSimOnly
    @JvmField val typeHideOnWifi: Boolean = s.typeHideOnWifi
    @JvmField val showMobileActivity: Boolean = s.showMobileActivity
    @JvmField val screenshotSignal: Boolean = s.screenshotSignal
    @JvmField val showPercent: Boolean = s.showPercent
    @JvmField val showBatteryIndicator: Boolean = s.showBatteryIndicator
    @JvmField val showWifiIndicator: Boolean = s.showWifiIndicator
    @JvmField val showMobileIndicator: Boolean = s.showMobileIndicator

    // ----- glyph geometry and text -----
    @JvmField val ringStroke: Int = s.ringStroke
    @JvmField val arcStroke: Float = s.arcStroke.toFloat()
    @JvmField val trackAlpha: Int = s.trackAlpha
    @JvmField val ringSpacingX: Int = s.ringSpacingX
    @JvmField val ringSpacingY: Int = s.ringSpacingY
    @JvmField val ringStackStyle: Int = s.ringStackStyle
    @JvmField val capsuleLength: Int = s.capsuleLength
    @JvmField val capGap: Int = s.capGap
    @JvmField val glyphScale: Int = s.glyphScale
    @JvmField val valueSize: Float = s.valueSize.toFloat()
    @JvmField val valueWeight: Int = s.valueWeight
    @JvmField val typeSize: Float = s.typeSize.toFloat()
    @JvmField val typeWeight: Int = s.typeWeight
    @JvmField val typeSuffixScale: Int = s.typeSuffixScale
    @JvmField val fontPath: String = s.fontPath
    @JvmField val boltAnim: Int = s.boltAnim
    @JvmField val signalColumns: Int = s.signalColumns

    // ----- out-of-glyph signal and type -----
    @JvmField val outOrder: IntArray = s.outOrder.copyOf()
    @JvmField val outSignalSize: Int = s.outSignalSize
    @JvmField val outSignalMargin: Int = s.outSignalMargin
    @JvmField val outTypeSize: Int = s.outTypeSize
    @JvmField val outDotSize: Int = s.outDotSize
    @JvmField val outBarWidth: Int = s.outBarWidth
    @JvmField val outBarPitch: Int = s.outBarPitch
    @JvmField val stackStyle: Int = s.stackStyle
    @JvmField val stackLabel: Int = s.stackLabel
    @JvmField val fiveGaStyle: Int = s.fiveGaStyle

    // ----- readouts -----
    @JvmField val perfPower: Boolean = s.perfPower
    @JvmField val perfRunning: Boolean = s.perfRunning
    @JvmField val perfTemp: Boolean = s.perfTemp
    @JvmField val perfTempChargingOnly: Boolean = s.perfTempChargingOnly
    @JvmField val perfCurrent: Boolean = s.perfCurrent
    @JvmField val perfVoltage: Boolean = s.perfVoltage
    @JvmField val perfFps: Boolean = s.perfFps
    @JvmField val perfSignal: Boolean = s.perfSignal
    /** The Bluetooth battery is on (arc or number); outside the glyph it shows as a readout. */
    @JvmField val perfBt: Boolean = s.btBatteryMode != Prefs.BT_BATTERY_OFF
    @JvmField val btBatteryMode: Int = s.btBatteryMode
    @JvmField val perfOrder: IntArray = s.perfOrder.copyOf()
    @JvmField val perfLineGap: Float = s.perfLineGap.toFloat()
    @JvmField val perfRefreshSec: Int = s.perfRefreshSec
    @JvmField val leftReadouts: Int = s.leftReadouts
    @JvmField val currentUnit: Int = s.currentUnit
    @JvmField val currentPositive: Boolean = s.currentPositive
    private val perfScale: Int = s.perfScale
    private val perfWeight: Int = s.perfWeight

    // ----- colours -----
    @JvmField val roleColors: Boolean = s.roleColors
    @JvmField val roleColorsTemp: Boolean = s.roleColorsTemp
    @JvmField val criticalOnDark: Int = s.criticalOnDark
    @JvmField val criticalOnLight: Int = s.criticalOnLight
    @JvmField val chargingOnDark: Int = s.chargingOnDark
    @JvmField val chargingOnLight: Int = s.chargingOnLight
    @JvmField val lowOnDark: Int = s.lowOnDark
    @JvmField val lowOnLight: Int = s.lowOnLight
    @JvmField val lowThreshold: Int = s.lowThreshold
    @JvmField val tempThreshold: Int = s.tempThreshold
    @JvmField val highTempOnDark: Int = s.highTempOnDark
    @JvmField val highTempOnLight: Int = s.highTempOnLight

    // ----- system icons -----
    @JvmField val batteryIconScale: Int = s.batteryIconScale
    @JvmField val batteryIconVertical: Boolean = s.batteryIconVertical
    @JvmField val batteryGreenAbove20: Boolean = s.batteryGreenAbove20
    @JvmField val batteryIconColor: Int = s.batteryIconColor
    @JvmField val wifiIconStyle: Int = s.wifiIconStyle
    @JvmField val wifiIconColor: Int = s.wifiIconColor
    @JvmField val wifiStyleSwitch: Boolean = s.wifiStyleSwitch
    @JvmField val bluetoothIconColor: Int = s.bluetoothIconColor
    @JvmField val bluetoothDeviceIconColor: Int = s.bluetoothDeviceIconColor
    @JvmField val replaceWifiIcon: Boolean = s.replaceWifiIcon
    @JvmField val replaceStatusIcon: Boolean = s.replaceStatusIcon
    @JvmField val hideAlarmIcon: Boolean = s.hideAlarmIcon
    @JvmField val hideBluetoothIcon: Boolean = s.hideBluetoothIcon
    @JvmField val hideHdVolte: Boolean = s.hideHdVolte
    @JvmField val hideHdVowifi: Boolean = s.hideHdVowifi
    @JvmField val hidePrivacyChip: Boolean = s.hidePrivacyChip
    @JvmField val hideSim2: Boolean = s.hideSim2
    @JvmField val hideNetType: Boolean = s.hideNetType
    /** Status icon scale as a factor: 80 % gives 0.8. */
    @JvmField val statusIconScale: Float = s.statusIconScale / 100f
    @JvmField val statusLeftIconSpacing: Int = s.statusLeftIconSpacing
    @JvmField val statusRightIconSpacing: Int = s.statusRightIconSpacing
    val statusBarHeightOffset: Int = s.statusBarHeightOffset
    @JvmField val networkSpeedScale: Int = s.networkSpeedScale
    @JvmField val networkSpeedPosition: Int = s.networkSpeedPosition
    @JvmField val antiBurnIn: Boolean = s.antiBurnIn
    @JvmField val effectiveScope: Int = s.effectiveScope
    @JvmField val capsuleNoScale: Boolean = s.capsuleNoScale
    internal val decor: DecorSettings = s.`getDecor$app`()

    // ----- clock -----
    /** The status bar clock is switched off. */
    @JvmField val barClockHidden: Boolean = s.hideStatusClock
    @JvmField val clockTimePattern: String = s.clockTimePattern
    @JvmField val clockSeconds: Boolean = s.clockSeconds
    @JvmField val clockTicksEverySecond: Boolean = s.clockSeconds || ClockPattern.usesSeconds(s.clockTimePattern)
    @JvmField val clockDate: Boolean = s.clockDate
    @JvmField val clockDateFormat: Int = s.clockDateFormat
    @JvmField val clockDatePattern: String = s.clockDatePattern
    @JvmField val clockWeekday: Boolean = s.clockWeekday
    @JvmField val clockWeekdayFormat: Int = s.clockWeekdayFormat
    @JvmField val clockLunar: Boolean = s.clockLunar
    @JvmField val clockWeather: Boolean = s.clockWeather
    @JvmField val clockWeatherStyle: Int = s.clockWeatherStyle
    @JvmField val clockStyle: Int = s.clockStyle
    @JvmField val clockSize: Float = s.clockSize.toFloat()
    @JvmField val clockWeight: Int = s.clockWeight
    @JvmField val clockTopOffsetX: Int = s.clockTopOffsetX
    @JvmField val clockBottomOffsetX: Int = s.clockBottomOffsetX
    @JvmField val clockLunarGap: Int = s.clockLunarGap
    @JvmField val clockRowGap: Int = s.clockRowGap
    private val clockTimeColorOnDark: Int = s.clockTimeColorOnDark
    private val clockTimeColorOnLight: Int = s.clockTimeColorOnLight
    @JvmField val clockWeekdayColorOnDark: Int = s.clockWeekdayColorOnDark
    @JvmField val clockWeekdayColorOnLight: Int = s.clockWeekdayColorOnLight
    @JvmField val clockDateColorOnDark: Int = s.clockDateColorOnDark
    @JvmField val clockDateColorOnLight: Int = s.clockDateColorOnLight
    @JvmField val clockLunarColorOnDark: Int = s.clockLunarColorOnDark
    @JvmField val clockLunarColorOnLight: Int = s.clockLunarColorOnLight
    @JvmField val clockWeatherColorOnDark: Int = s.clockWeatherColorOnDark
    @JvmField val clockWeatherColorOnLight: Int = s.clockWeatherColorOnLight
    @JvmField val clockDigitColorsOnDark: IntArray = s.clockDigitColorsOnDark.copyOf()
    @JvmField val clockDigitColorsOnLight: IntArray = s.clockDigitColorsOnLight.copyOf()

    // ----- notification shade and control centre -----
    /** Shade icon scale as a factor: 90 % gives 0.9. */
    val shadeIconScale: Float = s.shadeIconScale / 100f
    @JvmField val shadeHidePower: Boolean = s.shadeHidePower
    @JvmField val shadeHideBell: Boolean = s.shadeHideBell
    @JvmField val shadeHideChargeNotif: Boolean = s.shadeHideChargeNotif
    @JvmField val shadeHideHotspotNotif: Boolean = s.shadeHideHotspotNotif
    @JvmField val shadeHideAdbNotif: Boolean = s.shadeHideAdbNotif
    @JvmField val shadeLunar: Boolean = s.shadeLunar
    @JvmField val shadeWeather: Boolean = s.shadeWeather
    @JvmField val shadeWeatherStyle: Int = s.shadeWeatherStyle
    @JvmField val shadeWeatherClick: Int = s.shadeWeatherClick
    @JvmField val ccSliderLongPress: Boolean = s.ccSliderLongPress

    private val wifiScale: Int = s.wifiScale
    private val boltScale: Int = s.boltScale
    private val boltSpeed: Int = s.boltSpeed
    private val dotScale: Int = s.dotScale

    // ----- factors -----
    fun glyphFit(): Float = glyphScale / 100f

    fun perfFit(): Float = perfScale / 100f

    fun wifiScaleFactor(): Float = wifiScale / 100f

    fun boltScaleFactor(): Float = boltScale / 100f

    fun boltSpeedFactor(): Float = boltSpeed / 100f

    fun dotScaleFactor(): Float = dotScale / 100f

    fun outBarWidthFactor(): Float = outBarWidth / 100f

    fun outBarPitchFactor(): Float = outBarPitch / 100f

    /** Readings drawn in the glyph (power, temperature …) take the value size times the readout size. */
    fun perfReadingSize(): Float = valueSize * perfFit()

    fun perfTypeWeight(): Int = perfWeight

    /** Right edge of the capsule outline in design units (CapsuleGeometry.CAP_RIGHT plus the length). */
    fun capsuleRight(): Float = 122.3f + capsuleLength

    fun clockTimeColor(onDark: Boolean, fallback: Int): Int {
        val color = if (onDark) clockTimeColorOnDark else clockTimeColorOnLight
        return if (color != 0) color else fallback
    }

    // ----- placement -----
    /** The part id is listed in one of the zones. */
    fun hasRingPart(part: Int): Boolean = ringZones.any { part in it }

    /** The merged glyph draws the part: the rect style has fixed pieces and no zones. */
    fun placed(part: Int): Boolean = glyph && !rect && hasRingPart(part)

    fun readoutOnLeft(part: Int): Boolean = ReadoutPlacement.isLeft(leftReadouts, part)

    fun perfPairShown(): Boolean = enabled && (perfPower || perfRunning || perfTemp || perfCurrent ||
        perfVoltage || perfFps || perfSignal || perfBt || !glyph && READOUT_PARTS.any { hasRingPart(it) })

    fun wifiInk(wifiLevel: Int): Boolean = wifiLevel >= 0

    fun ownsWifi(): Boolean = wifi && (rect || hasRingPart(Prefs.PART_WIFI))

    fun ownsType(): Boolean = typeInRing && (rect || hasRingPart(Prefs.PART_TYPE))

    fun drawsAnySimRow(): Boolean = !rect && !signalOutOfRing && (showSim1 && hasRingPart(Prefs.PART_SIM_1) ||
        showSim2 && hasRingPart(Prefs.PART_SIM_2) || mobile && hasRingPart(Prefs.PART_MOBILE))

    /** The mobile signal is drawn as dots in the glyph. */
    fun signalDots(): Boolean = if (rect) mobile && !signalOutOfRing else drawsAnySimRow()

    /** The mobile signal is drawn beside the glyph, as its own icon. */
    fun stackedOut(): Boolean = enabled && mobile && (signalOutOfRing || screenshotSignal)

    fun foldsMobile(): Boolean = signalDots() || stackedOut()

    /** The network type is drawn inside the out-of-glyph signal icon. */
    fun labelInReading(): Boolean = typeOutOfRing && stackedOut()

    /** The stacked dual-SIM signal icon carries the type label. */
    fun stackTypeShown(): Boolean = labelInReading() && stackedSignal

    /** The network type is drawn outside the glyph as its own label. */
    fun standaloneType(): Boolean = enabled && typeOutOfRing && !labelInReading()

    fun typeOutsideGlyph(): Boolean = typeOutOfRing

    fun typeAnywhere(): Boolean = typeInRing || typeOutOfRing

    fun drawsBolt(): Boolean = glyph && boltWanted && (rect || hasRingPart(Prefs.PART_BOLT))

    fun boltAnimates(): Boolean = boltAnim != Prefs.BOLT_ANIM_OFF

    /** The battery outline animates while charging below full. */
    fun animatesOutline(charging: Boolean, level: Int): Boolean =
        charging && level in 0..99 && showBatteryIndicator && boltAnimates()

    /** The upright battery view stands in for the system battery. */
    fun drawsCustomBattery(): Boolean = enabled && !glyph && showBatteryIndicator && batteryIconVertical

    /** The glyph draws the clock, so the status bar clock is hidden. */
    fun hidesStatusClock(): Boolean = placed(Prefs.PART_CLOCK)

    /** The status bar clock needs the painted clock: something the system clock cannot show. */
    fun drawsBarClock(): Boolean = clockTimePattern.isNotEmpty() || clockSeconds || clockDate || clockWeekday ||
        clockLunar || clockWeather || clockTimeColorOnDark != 0 || clockTimeColorOnLight != 0 ||
        clockDigitColorsOnDark.any { it != 0 } || clockDigitColorsOnLight.any { it != 0 } ||
        clockSize != Prefs.DEF_CLOCK_SIZE.toFloat()

    /** The glyph of the current style shows the part for this reading. */
    fun drawsPart(part: Int, level: Int, charging: Boolean, wifiLevel: Int, type: String?, sims: Int): Boolean {
        if (!glyph) return false
        return when {
            capsule -> capsule(level, charging, wifiLevel, type, sims).let { c ->
                part in c.parts || Prefs.isSignalRow(part) && c.anyDots()
            }
            rect -> rect(level, charging, wifiLevel, type, sims).let { r ->
                when (part) {
                    Prefs.PART_BOLT -> r.bolt
                    Prefs.PART_WIFI -> r.wifi
                    Prefs.PART_TYPE -> r.type
                    Prefs.PART_VALUE -> r.value
                    Prefs.PART_MOBILE -> r.dots
                    else -> false
                }
            }
            else -> part in ring(level, charging, wifiLevel, type, sims).parts
        }
    }

    /** Whether a listed part has something to show for this reading. */
    private fun shows(part: Int, charging: Boolean, wifiLevel: Int, type: String?): Boolean = when (part) {
        Prefs.PART_WIFI -> wifi && wifiInk(wifiLevel)
        Prefs.PART_MOBILE -> mobile && !signalOutOfRing
        Prefs.PART_SIM_1 -> showSim1 && !signalOutOfRing
        Prefs.PART_SIM_2 -> showSim2 && !signalOutOfRing
        Prefs.PART_VALUE -> value
        Prefs.PART_BOLT -> boltWanted && charging && !chargingShowsValue
        Prefs.PART_TYPE -> typeInRing && !type.isNullOrEmpty()
        Prefs.PART_POWER -> charging
        Prefs.PART_RUNNING -> !charging
        Prefs.PART_BT -> btBatteryMode != Prefs.BT_BATTERY_OFF
        Prefs.PART_CLOCK, Prefs.PART_TEMP, Prefs.PART_FPS, Prefs.PART_CURRENT, Prefs.PART_VOLTAGE,
        Prefs.PART_SIGNAL -> true
        else -> false
    }

    private fun shown(charging: Boolean, wifiLevel: Int, type: String?, keep: (Int) -> Boolean): IntArray =
        IntArray(Prefs.ZONE_COUNT) { zone ->
            ringZones[zone].firstOrNull { keep(it) && shows(it, charging, wifiLevel, type) } ?: Prefs.PART_NONE
        }

    /**
     * The ring layout for one reading. The fifth argument is the number of SIMs with a signal
     * row; the ring draws its rows whatever the count.
     */
    fun ring(level: Int, charging: Boolean, wifiLevel: Int, type: String?, sims: Int): Ring =
        Ring(shown(charging, wifiLevel, type) { true })

    /** The capsule layout for one reading: signal rows become dot rows on the pill's edge. */
    fun capsule(level: Int, charging: Boolean, wifiLevel: Int, type: String?, sims: Int): Capsule {
        val signal = shown(charging, wifiLevel, type) { Prefs.isSignalRow(it) }
        return Capsule(
            shown(charging, wifiLevel, type) { !Prefs.isSignalRow(it) },
            BooleanArray(Prefs.ZONE_COUNT) { signal[it] != Prefs.PART_NONE },
        )
    }

    /** The rect preset for one reading; two SIMs fill the two dot columns separately. */
    fun rect(level: Int, charging: Boolean, wifiLevel: Int, type: String?, sims: Int): Rect = Rect(
        bolt = shows(Prefs.PART_BOLT, charging, wifiLevel, type),
        wifi = shows(Prefs.PART_WIFI, charging, wifiLevel, type),
        type = shows(Prefs.PART_TYPE, charging, wifiLevel, type),
        value = value,
        dots = signalDots(),
        dual = dualSim && !dataSimOnly && sims >= 2,
    )

    /**
     * What the ring shows: parts holds one part id per zone (0 for none). A top or bottom part
     * opens a mouth of RING_MOUTH_DEG in the ring; the band runs from the end of the bottom mouth
     * (arcStart, degrees clockwise from 3 o'clock) over sweep degrees, and the top mouth is the
     * gap between gapStart and gapEnd, as fractions of the sweep.
     */
    class Ring internal constructor(@JvmField val parts: IntArray) {
        private val topHalf = if (parts[Prefs.ZONE_TOP] != Prefs.PART_NONE) RING_MOUTH_DEG / 2f else 0f
        private val bottomHalf = if (parts[Prefs.ZONE_BOTTOM] != Prefs.PART_NONE) RING_MOUTH_DEG / 2f else 0f

        @JvmField val hasLeftDots: Boolean = Prefs.isSignalRow(parts[Prefs.ZONE_LEFT])
        @JvmField val hasRightDots: Boolean = Prefs.isSignalRow(parts[Prefs.ZONE_RIGHT])
        @JvmField val hasLeftWifi: Boolean = parts[Prefs.ZONE_LEFT] == Prefs.PART_WIFI
        @JvmField val hasRightWifi: Boolean = parts[Prefs.ZONE_RIGHT] == Prefs.PART_WIFI

        fun arcStart(): Float = 90f + bottomHalf

        fun sweep(): Float = 360f - 2f * bottomHalf

        fun gapStart(): Float = if (topHalf > 0f) (270f - topHalf - arcStart()) / sweep() else 0f

        fun gapEnd(): Float = if (topHalf > 0f) (270f + topHalf - arcStart()) / sweep() else 0f

        /** Half the angle a flank slot (3 left, 4 right) has between the mouths; 0 when it is empty. */
        fun flankHalfDeg(slot: Int): Float =
            if (parts[slot] == Prefs.PART_NONE) 0f else (180f - topHalf - bottomHalf) / 2f
    }

    /** What the capsule shows: parts per zone, and the zones whose edge carries signal dots. */
    class Capsule internal constructor(@JvmField val parts: IntArray, private val dots: BooleanArray) {
        /** The zone (an IconZones.Zone, by ordinal) draws signal dots. */
        fun dotsIn(zone: Enum<*>): Boolean = dots[zone.ordinal]

        internal fun anyDots(): Boolean = dots.any { it }
    }

    /** What the rect preset shows. */
    class Rect internal constructor(
        @JvmField val bolt: Boolean,
        @JvmField val wifi: Boolean,
        @JvmField val type: Boolean,
        @JvmField val value: Boolean,
        @JvmField val dots: Boolean,
        @JvmField val dual: Boolean,
    )

    companion object {
        /** Width of a ring mouth, as RingGeometry.GAP_WIDTH_DEG. */
        private const val RING_MOUTH_DEG = 96f

        private val READOUT_PARTS = intArrayOf(
            Prefs.PART_POWER, Prefs.PART_TEMP, Prefs.PART_RUNNING, Prefs.PART_FPS, Prefs.PART_CURRENT,
            Prefs.PART_VOLTAGE, Prefs.PART_SIGNAL, Prefs.PART_BT,
        )

        @JvmStatic
        fun of(settings: ModuleSettings): StatusAppearance = StatusAppearance(settings)
    }
}
