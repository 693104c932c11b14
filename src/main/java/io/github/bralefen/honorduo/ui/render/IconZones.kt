/*
 * Translates between touches, design-space zones and the settings that place status parts in those
 * zones. A touch is mapped through a transform of scale and x/y offsets into design space, where
 * hit boxes chosen per appearance (rect, ring or capsule) decide the zone. Placement goes through
 * assign. With slots (trioStyle not 1), withPiece writes the part's id straight into ringZones.
 * Otherwise every toggle combination is rendered through occupant, and the cheapest layout that
 * shows the part wins. Parts reach settings as integer ids via encodePart and decodePart, and ids
 * switched on only to make a placement visible are kept in autoEnabledParts so restoreAutoEnabled
 * can switch them off once no zone holds them.
 */
package io.github.bralefen.honorduo.ui.render

import io.github.bralefen.honorduo.model.ModuleSettings
import io.github.bralefen.honorduo.model.Prefs
import io.github.bralefen.honorduo.model.ReadoutPlacement
import io.github.bralefen.honorduo.model.StatusAppearance
import io.github.bralefen.honorduo.ui.render.geometry.CapsuleGeometry
import io.github.bralefen.honorduo.ui.render.geometry.RingGeometry
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.hypot
import kotlin.math.roundToInt

/**
 * Maps icon parts to zones and zones to design-space hit boxes.
 */
@Suppress("TooManyFunctions", "LargeClass", "ComplexMethod")
internal object IconZones {

    /**
     * Ordinals double as indices into ringZones and into the parts arrays of ring and capsule, and
     * zoneAt tries entries in this order, so reordering changes both stored layouts and which zone
     * wins an overlapping touch.
     */
    enum class Zone { TOP, CENTRE, BOTTOM, LEFT, RIGHT }

    /** The parts that can be placed in a zone. */
    enum class Part { BOLT, WIFI, MOBILE, VALUE, TYPE, SIM_1, SIM_2, CLOCK, POWER, TEMP, RUNNING, FPS, CURRENT, VOLTAGE, SIGNAL, BT }

    /**
     * Ring boundaries in design space: TOP ends at this y, and CENTRE, LEFT and RIGHT start here,
     * as used by boxes(zone, rect).
     */
    private const val RING_TOP_BOTTOM = 38f
    /**
     * Ring y where CENTRE and the flanks end and BOTTOM begins.
     */
    private const val RING_CENTRE_BOTTOM = 86f

    /**
     * In the rect layout, the x positions that split the side strips, which belong to BOTTOM, from
     * the middle column holding TOP and CENTRE.
     */
    private const val RECT_SEAM_LEFT = 18.2f
    private const val RECT_SEAM_RIGHT = 101.8f
    /**
     * Rect y boundaries: TOP meets CENTRE here, and CENTRE meets the lower BOTTOM strip at
     * RECT_CENTRE_BOTTOM.
     */
    private const val RECT_TOP_BOTTOM = 48.5f
    private const val RECT_CENTRE_BOTTOM = 96f

    /** Readings used to test what a candidate layout shows. */
    private const val ASSIGN_WIFI_LEVEL = 3
    /**
     * A fixed level, type text and wifi level let candidates be compared on their settings alone,
     * with every render given the same readings.
     */
    private const val ASSIGN_LEVEL = 79
    private const val ASSIGN_TYPE = "5G"

    /** Largest view inset, as a fraction of the smaller view side. */
    const val MAX_INSET = 0.4f

    /** A move together with how many settings it has to change, so the cheapest can win. */
    class Assignment(@JvmField val settings: ModuleSettings, @JvmField val changes: Int)

    /** The zone under a touch, tested per shape so blank space is ignored. */
    @JvmStatic
    fun zoneAt(transform: FloatArray?, appearance: StatusAppearance?, x: Float, y: Float): Zone? {
        /**
         * The transform layout is [scale, x offset, y offset], with view = design * scale +
         * offset, so these lines invert it. Example: scale 2 and offsets (10, 20) turn touch (130,
         * 100) into design (60, 40).
         */
        if (appearance == null || transform == null || transform.size < 3) return null
        val scale = transform[0]
        if (scale <= 0f) return null
        val designX = (x - transform[1]) / scale
        val designY = (y - transform[2]) / scale
        /**
         * Zones are tried in enum order and inside is inclusive on every edge, so a point on a
         * shared edge goes to the earlier zone, for example TOP before CENTRE.
         */
        return Zone.entries.firstOrNull { zone ->
            boxes(zone, appearance).any { inside(it, designX, designY) }
        }
    }

    /** Design-space rectangles a zone accepts touches in for this appearance. */
    @JvmStatic
    fun boxes(zone: Zone, appearance: StatusAppearance): Array<FloatArray> {
        if (!appearance.capsule) {
            // boxes(zone, rect) builds new arrays on every call, so the in-place edits below never
            // leak into later lookups.
            val boxes = boxes(zone, appearance.rect)
            // The ring widens its flanks for the wifi reading.
            val wide = if (appearance.ring) RingGeometry.ringFlankWifiExtra(appearance, true) else 0f
            val wide2 = if (appearance.ring) RingGeometry.ringFlankWifiExtra(appearance, false) else 0f
            when (zone) {
                // LEFT grows leftwards and RIGHT grows rightwards, each by its own width. Without
                // the ring both widths are 0, and in the rect layout the flanks have no boxes, so
                // these loops then change nothing.
                Zone.LEFT -> for (box in boxes) box[0] -= wide
                Zone.RIGHT -> for (box in boxes) box[2] += wide2
                else -> Unit
            }
            return boxes
        }

        // The capsule interior is 0.53 of the stroke, and its top and bottom split the middle
        // column into TOP, CENTRE and BOTTOM.
        val interior = appearance.ringStroke * 0.53f
        val top = CapsuleGeometry.capInteriorTop(interior)
        val bottom = CapsuleGeometry.capInteriorBottom(interior)
        val right = appearance.capsuleRight()
        // The pair's outer edge drives the capsule position.
        val left = CapsuleGeometry.capLeftFor(right, CapsuleGeometry.capPairRight(appearance))
        val half = interior * 0.5f
        // edgeLeft and edgeRight sit half an interior, plus or minus one unit, off the capsule
        // edges. Example: stroke 10 gives interior 5.3 and half 2.65. With left 0 and right 100,
        // the middle column runs from 32.15 to 73.15 once the 30.5 field is taken off both sides.
        val edgeLeft = left + half - 1f
        val edgeRight = right + half + 1f
        val leftField = 30.5f
        // A flank reaches 24 units further out only when its zone list (ordinal 3 for LEFT, 4 for
        // RIGHT) holds wifi's id 1.
        val flanks = appearance.ringZones.getOrNull(3)?.contains(1) == true
        val rightFlank = appearance.ringZones.getOrNull(4)?.contains(1) == true
        val leftExtra = if (flanks) 24f else 0f
        val rightExtra = if (rightFlank) 24f else 0f
        // All five boxes share the vertical span from -17.24 to 78.24. TOP, CENTRE and BOTTOM
        // divide the middle column at the interior top and bottom, while LEFT and RIGHT meet that
        // column at the field edges.
        return when (zone) {
            Zone.TOP -> arrayOf(floatArrayOf(edgeLeft + leftField, -17.24f,
                edgeRight - leftField, top))
            Zone.CENTRE -> arrayOf(floatArrayOf(edgeLeft + leftField, top,
                edgeRight - leftField, bottom))
            Zone.BOTTOM -> arrayOf(floatArrayOf(edgeLeft + leftField, bottom,
                edgeRight - leftField, 78.24f))
            Zone.LEFT -> arrayOf(floatArrayOf(edgeLeft - leftExtra, -17.24f,
                edgeLeft + leftField, 78.24f))
            Zone.RIGHT -> arrayOf(floatArrayOf(edgeRight - leftField, -17.24f,
                edgeRight + rightExtra, 78.24f))
        }
    }

    /**
     * Rects are ordered left, top, right, bottom, and every edge counts as inside.
     */
    private fun inside(rect: FloatArray, x: Float, y: Float): Boolean =
        x >= rect[0] && x <= rect[2] && y >= rect[1] && y <= rect[3]

    /** Whether a zone of the battery ring takes a part. */
    @JvmStatic
    fun ringAccepts(zone: Zone?, part: Part?): Boolean {
        // A missing zone or part is never refused here. Otherwise the zone ordinal and the part id
        // go to Prefs.zoneAccepts.
        if (zone == null || part == null) return true
        return Prefs.zoneAccepts(zone.ordinal, encodePart(part))
    }

    /** Counts the settings a move would change, so equally-valid moves break ties on cost. */
    private fun distance(a: ModuleSettings, b: ModuleSettings): Int {
        var count = 0
        // ringZones counts as a single change however many zones differ. Example: turning wifi on
        // while rewriting two zone lists costs 2.
        if (!a.ringZones.contentDeepEquals(b.ringZones)) {
            count++
        }
        if (a.showWifi != b.showWifi) count++
        if (a.showMobile != b.showMobile) count++
        if (a.showValue != b.showValue) count++
        if (a.showBolt != b.showBolt) count++
        if (a.showSim1 != b.showSim1) count++
        if (a.showSim2 != b.showSim2) count++
        if (a.valueCentred != b.valueCentred) count++
        if (a.mobileTypeMode != b.mobileTypeMode) count++
        return count
    }

    /** Every combination of the display toggles, to test what each configuration renders. */
    private fun candidates(base: ModuleSettings, zone: Zone): List<ModuleSettings> {
        val out = mutableListOf<ModuleSettings>()
        val on = booleanArrayOf(false, true)
        // With trioStyle 2 the centring is kept as it is.
        val bothWhenFlexible = if (base.trioStyle == 2) booleanArrayOf(base.valueCentred) else on
        val values = if (base.mobileTypeMode == 2) intArrayOf(0, 1, 2) else intArrayOf(0, 1)
        val mobile = if (zone == Zone.BOTTOM) on else booleanArrayOf(base.showMobile)
        // Count example: trioStyle 0, mobileTypeMode 1 and zone TOP give 2*2*2*2*2*1*2*2 = 128
        // candidates. BOTTOM doubles that to 256, and mobileTypeMode 2 raises BOTTOM to 384. The
        // loops run false before true, which sets the order better sees ties in.
        for (wifi in on) {
            for (value in on) {
                for (centred in bothWhenFlexible) {
                    for (bolt in on) {
                        for (type in values) {
                            for (m in mobile) {
                                for (one in on) {
                                    for (two in on) {
                                        // Fields not looped over keep base's values, so distance
                                        // only sees the toggles set here.
                                        out += base.copy().apply {
                                            showWifi = wifi
                                            showValue = value
                                            valueCentred = centred
                                            showBolt = bolt
                                            mobileTypeMode = type
                                            showMobile = m
                                            showSim1 = one
                                            showSim2 = two
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return out
    }

    /**
     * Every candidate is rendered with ASSIGN_TYPE and type mode 1, whatever its own type mode is.
     */
    private fun occupantOf(settings: ModuleSettings, zone: Zone, level: Int, charging: Boolean, wifiLevel: Int): Part? =
        occupant(zone, StatusAppearance.of(settings), level, charging, wifiLevel, ASSIGN_TYPE, 1)

    /** Whether a candidate layout shows the part in the zone, or leaves the zone empty for no part. */
    private fun satisfies(settings: ModuleSettings, zone: Zone, part: Part?): Boolean {
        // The bolt is checked with charging on; every other part is checked with charging off at
        // ASSIGN_WIFI_LEVEL.
        if (part == Part.BOLT) {
            return occupantOf(settings, zone, ASSIGN_LEVEL, true, ASSIGN_WIFI_LEVEL) == Part.BOLT
        }
        if (part == null) {
            // An empty zone has to stay empty at both wifi levels, charging or not.
            for (wifiLevel in intArrayOf(-1, ASSIGN_WIFI_LEVEL)) {
                if (occupantOf(settings, zone, ASSIGN_LEVEL, true, wifiLevel) != null ||
                    occupantOf(settings, zone, ASSIGN_LEVEL, false, wifiLevel) != null
                ) return false
            }
            return true
        }
        return occupantOf(settings, zone, ASSIGN_LEVEL, false, ASSIGN_WIFI_LEVEL) == part
    }

    /**
     * The closest valid way to show a part in a zone, folding the changes that build the layout
     * into one move. Null when no displayed reading gives it.
     */
    @JvmStatic
    fun assign(zone: Zone, primary: Boolean, part: IconZones.Part?,
               base: ModuleSettings?, wifiLevel: Int): Assignment? {
        base ?: return null
        // A refused part gives null before any candidate is built, which keeps choices from
        // searching parts the zone cannot take.
        if (!IconZones.accepts(zone, part, base)) return null
        // A slotted layout returns withPiece's result even when it is unchanged, and that result
        // then costs 0 changes.
        if (hasSlots(base)) {
            // With slots the part is placed in the zone directly.
            val moved = withPiece(base, zone.ordinal, part)
            return Assignment(moved, distance(base, moved))
        }
        var best: Assignment? = null
        // Without slots, the part's place follows from the toggles, so each candidate is rendered
        // and the cheapest one that satisfies wins. If none does, the result is null.
        for (candidate in candidates(base, zone)) {
            if (satisfies(candidate, zone, part)) best = better(best, candidate, base)
        }
        return best
    }

    private fun better(best: Assignment?, moved: ModuleSettings, base: ModuleSettings): Assignment {
        val cost = distance(base, moved)
        if (best == null) return Assignment(moved, cost)
        val hiddenCost = hidden(moved)
        val bestCost = hidden(best.settings)
        // Fewer changes is preferred; among equal ones, the layout that hides fewer pieces.
        return when {
            // Example: a candidate costing 2 beats a best costing 3. At cost 2 each, hidden 1
            // beats hidden 3. When both are equal, best is kept, so the earlier candidate wins.
            cost < best.changes -> Assignment(moved, cost)
            cost != best.changes -> best
            hiddenCost < bestCost -> Assignment(moved, cost)
            else -> best
        }
    }

    /** Whether a view point falls on the drawn battery arc, outside its gap. */
    @JvmStatic
    fun batteryRingAt(
        ringTransform: FloatArray?,
        appearance: StatusAppearance?,
        ring: StatusAppearance.Ring?,
        x: Float,
        y: Float
    ): Boolean {
        // ringTransform uses the same [scale, x offset, y offset] layout as zoneAt.
        if (ringTransform == null || ringTransform.size < 3) return false
        val scale = ringTransform[0]
        if (scale <= 0f || appearance == null || !appearance.ring || ring == null) return false
        // Offsets from the arc's centre in design units.
        val dx = ((x - ringTransform[1]) / scale - 59.5f).toDouble()
        val dy = ((y - ringTransform[2]) / scale - 61.487152f).toDouble()

        // tpx is the radial tolerance: half the stroke plus 2, never under 5. Stroke 10 gives 7,
        // so a hit must lie between 44.5 and 58.5 from the centre of the radius-51.5 arc.
        val tpx = maxOf(5f, appearance.ringStroke * 0.5f + 2f).toDouble()
        if (abs(hypot(dx, dy) - 51.5) > tpx) return false

        // pad turns that tolerance into an angle at the arc radius; tpx 7 gives about 7.7 degrees.
        val pad = Math.toDegrees(atan2(tpx, 51.5))
        val span = ring.sweep().toDouble()
        val absStart = ring.arcStart()

        // rel is the angle past arcStart, in [0, 360). Because y grows downward in view space,
        // angles increase clockwise. Values within pad of 360 become negative, so a touch just
        // before the start still counts.
        var rel = (Math.toDegrees(atan2(dy, dx)) - absStart + 360.0) % 360.0
        if (rel > 360.0 - pad) {
            rel -= 360.0
        }
        // Angles up to pad beyond either end of the sweep are accepted.
        if (rel < -pad || rel > span + pad) {
            return false
        }
        // theta is the position as a fraction of the sweep, compared with gapStart and gapEnd as
        // fractions. rPad shrinks the gap from both sides, and an equal start and end means no
        // gap. Example: span 300 and pad 7.7 give rPad about 0.026.
        val theta = rel / span
        val rPad = pad / span
        val hasGapArc = ring.gapStart() != ring.gapEnd()
        return !hasGapArc || (theta <= ring.gapStart() + rPad) || (theta >= ring.gapEnd() - rPad)
    }

    private fun autoIds(settings: ModuleSettings): MutableSet<Int> =
        settings.autoEnabledParts.split(',').mapNotNullTo(LinkedHashSet()) {
            it.trim().toIntOrNull()
        }

    @JvmStatic
    fun choices(
        zone: Zone,
        primary: Boolean,
        base: ModuleSettings?,
        wifiLevel: Int,
    ): List<Part> {
        base ?: return emptyList()
        // A part appears only if assign finds some way to show it. Without slots, that means a
        // full candidate search for every part.
        return Part.entries.filter { assign(zone, primary, it, base, wifiLevel) != null }
    }

    @JvmStatic
    fun decodePart(value: Int): Part? = when (value) {
        0 -> null
        4 -> Part.BOLT
        1 -> Part.WIFI
        2 -> Part.MOBILE
        3 -> Part.VALUE
        5 -> Part.TYPE
        7 -> Part.SIM_1
        8 -> Part.SIM_2
        6 -> Part.CLOCK
        9 -> Part.POWER
        10 -> Part.TEMP
        11 -> Part.RUNNING
        12 -> Part.FPS
        13 -> Part.CURRENT
        14 -> Part.VOLTAGE
        15 -> Part.SIGNAL
        16 -> Part.BT
        else -> null
    }

    @JvmStatic
    fun encodePart(part: Part?): Int = when (part) {
        Part.BOLT -> 4
        Part.WIFI -> 1
        Part.MOBILE -> 2
        Part.VALUE -> 3
        Part.TYPE -> 5
        Part.SIM_1 -> 7
        Part.SIM_2 -> 8
        Part.CLOCK -> 6
        Part.POWER -> 9
        Part.TEMP -> 10
        Part.RUNNING -> 11
        Part.FPS -> 12
        Part.CURRENT -> 13
        Part.VOLTAGE -> 14
        Part.SIGNAL -> 15
        Part.BT -> 16
        null -> 0
    }

    @JvmStatic
    fun editableRingSettings(
        settings: ModuleSettings,
        piece: Int,
        appear: Boolean,
        zoneIndex: Int,
        primary: String,
        innerZones: Int
    ): ModuleSettings = settings

    /**
     * Switches on whatever makes the placed id visible. The id is recorded as auto-enabled only
     * when a setting actually flipped, so a part the user already had on is not added here. Ids
     * with no case, such as CLOCK's 6, change nothing.
     */
    private fun enableForPlacement(settings: ModuleSettings, piece: Int) {
        when (piece) {
            1 -> if (!settings.showWifi) {
                settings.showWifi = true
                recordAuto(settings, piece)
            }
            2 -> if (!settings.showMobile) {
                settings.showMobile = true
                recordAuto(settings, piece)
            }
            3 -> if (!settings.showValue) {
                settings.showValue = true
                recordAuto(settings, piece)
            }
            4 -> if (!settings.showBolt) {
                settings.showBolt = true
                recordAuto(settings, piece)
            }
            // Type is shown by mode 1; restoreAutoEnabled resets it to 0 only while it is still 1.
            5 -> if (settings.mobileTypeMode != 1) {
                settings.mobileTypeMode = 1
                recordAuto(settings, piece)
            }
            7 -> if (!settings.showSim1) {
                settings.showSim1 = true
                recordAuto(settings, piece)
            }
            8 -> if (!settings.showSim2) {
                settings.showSim2 = true
                recordAuto(settings, piece)
            }
            9 -> if (!settings.perfPower) {
                settings.perfPower = true
                recordAuto(settings, piece)
            }
            10 -> if (!settings.perfTemp) {
                settings.perfTemp = true
                recordAuto(settings, piece)
            }
            11 -> if (!settings.perfRunning) {
                settings.perfRunning = true
                recordAuto(settings, piece)
            }
            12 -> if (!settings.perfFps) {
                settings.perfFps = true
                recordAuto(settings, piece)
            }
            13 -> if (!settings.perfCurrent) {
                settings.perfCurrent = true
                recordAuto(settings, piece)
            }
            14 -> if (!settings.perfVoltage) {
                settings.perfVoltage = true
                recordAuto(settings, piece)
            }
            15 -> if (!settings.perfSignal) {
                settings.perfSignal = true
                recordAuto(settings, piece)
            }
            // Only BT mode 0 counts as off, so any non-zero mode is kept as it is.
            16 -> if (settings.btBatteryMode == 0) {
                settings.btBatteryMode = 1
                recordAuto(settings, piece)
            }
        }
    }

    @JvmStatic
    fun hasSlots(settings: ModuleSettings?): Boolean = settings != null && settings.trioStyle != 1

    /** Pieces left unseen by a layout; fewer means more of what was asked actually shows. */
    private fun hidden(settings: ModuleSettings): Int {
        var count = 0
        // The bolt is not counted here, and a type mode of 0 counts as a hidden type.
        if (!settings.showWifi) count++
        if (!settings.showMobile) count++
        if (!settings.showValue) count++
        if (settings.mobileTypeMode == 0) count++
        if (!settings.showSim1) count++
        if (!settings.showSim2) count++
        return count
    }

    @JvmStatic
    fun inZone(zone: Zone, rect: Boolean, x: Float, y: Float): Boolean =
        boxes(zone, rect).any { inside(it, x, y) }

    @JvmStatic
    fun isSignalRow(part: Part?): Boolean = part != null && Prefs.isSignalRow(encodePart(part))

    @JvmStatic
    fun moveWithin(
        settings: ModuleSettings,
        innerZones: Int,
        fromIndex: Int,
        delta: Int
    ): ModuleSettings {
        // Swaps the entries at fromIndex and fromIndex + delta within one zone list. Either index
        // out of range returns the input unchanged. Example: [1, 15, 3] with from 0 and delta 1
        // gives [15, 1, 3], which matters because the occupant overloads take the first matching
        // entry.
        if (innerZones !in 0..4) return settings
        val newZones = ModuleSettings.copyZones(settings.ringZones)
        val list = newZones[innerZones]
        val toIndex = fromIndex + delta
        if (fromIndex !in list.indices || toIndex !in list.indices) return settings
        val temp = list[fromIndex]
        list[fromIndex] = list[toIndex]
        list[toIndex] = temp
        return settings.copy().apply { ringZones = newZones }
    }

    /** The part a rect preset shows in a zone. */
    @JvmStatic
    fun occupant(zone: Zone, appearance: StatusAppearance?, rect: StatusAppearance.Rect?): Part? {
        if (appearance == null || rect == null) return null
        return when (zone) {
            // TOP shows one part by priority: bolt, then wifi, then type. In a rect preset the
            // flanks never hold a part.
            Zone.TOP -> if (rect.bolt) Part.BOLT else if (rect.wifi) Part.WIFI else if (rect.type) Part.TYPE else null
            Zone.CENTRE -> if (rect.value) Part.VALUE else null
            Zone.BOTTOM -> if (rect.dots) Part.MOBILE else null
            Zone.LEFT, Zone.RIGHT -> null
        }
    }

    /** The part occupying a zone, or null when it is empty. */
    @JvmStatic
    fun occupant(zone: Zone, appearance: StatusAppearance?, capsule: StatusAppearance.Capsule?): Part? {
        if (appearance == null || capsule == null) return null
        // When the capsule draws dots in this zone, the zone's first signal-row id names the part,
        // falling back to id 2 (MOBILE) when none is listed.
        return if (capsule.dotsIn(zone)) {
            val sig = appearance.ringZones.getOrNull(zone.ordinal)
                ?.firstOrNull { Prefs.isSignalRow(it) } ?: 2
            decodePart(sig)
        } else {
            decodePart(capsule.parts[zone.ordinal])
        }
    }

    /** The part occupying a zone, or null when it is empty. */
    @JvmStatic
    fun occupant(zone: Zone, appearance: StatusAppearance?, ring: StatusAppearance.Ring?): Part? {
        if (appearance == null || ring == null) return null
        if (zone == Zone.LEFT || zone == Zone.RIGHT) {
            val piece = ring.parts[zone.ordinal]
            // An explicit flank part wins, and 0 means none is set.
            if (piece != 0) return decodePart(piece)
            // An empty flank shows the first signal row or wifi the zone holds.
            val sig = appearance.ringZones.getOrNull(zone.ordinal)
                ?.firstOrNull { Prefs.isSignalRow(it) || it == 1 }
            return decodePart(sig ?: 0)
        }
        return decodePart(ring.parts[zone.ordinal])
    }

    @JvmStatic
    fun occupant(
        zone: Zone,
        appearance: StatusAppearance?,
        level: Int,
        charging: Boolean,
        wifiLevel: Int,
        type: String,
        typeMode: Int,
    ): Part? {
        if (appearance == null) return null
        // Capsule is checked before rect, and any other appearance is treated as the ring.
        if (appearance.capsule) {
            return occupant(zone, appearance, appearance.capsule(level, charging, wifiLevel, type, typeMode))
        }
        if (appearance.rect) {
            return occupant(zone, appearance, appearance.rect(level, charging, wifiLevel, type, typeMode))
        }
        return occupant(zone, appearance, appearance.ring(level, charging, wifiLevel, type, typeMode))
    }

    /** Whether a zone takes a part under these settings. */
    @JvmStatic
    fun accepts(zone: Zone, part: Part?, base: ModuleSettings?): Boolean {
        // With null settings or part, anything is accepted. Under trioStyle 1 both checks are
        // skipped, so every part fits every zone; under trioStyle 0, Prefs gets a veto after the
        // flank rule.
        if (base == null || part == null) return true
        // Unless trioStyle is 1, the flanks take only the signal rows and wifi.
        if (base.trioStyle != 1 &&
            (zone == Zone.LEFT || zone == Zone.RIGHT) &&
            !isSignalRow(part) && part != Part.WIFI
        ) return false
        if (base.trioStyle == 0 && !ringAccepts(zone, part)) return false
        return true
    }

    /** Fixed design-space hit boxes of a zone, for the rect layout or the ring. */
    @JvmStatic
    fun boxes(zone: Zone, rect: Boolean): Array<FloatArray> {
        if (rect) {
            // Rect BOTTOM is three boxes: two full-height side strips plus the strip under CENTRE,
            // wrapping the middle column in a U.
            return when (zone) {
                Zone.TOP -> arrayOf(floatArrayOf(RECT_SEAM_LEFT, 0f, RECT_SEAM_RIGHT, RECT_TOP_BOTTOM))
                Zone.CENTRE ->
                    arrayOf(floatArrayOf(RECT_SEAM_LEFT, RECT_TOP_BOTTOM, RECT_SEAM_RIGHT, RECT_CENTRE_BOTTOM))
                Zone.BOTTOM -> arrayOf(
                    floatArrayOf(0f, 0f, RECT_SEAM_LEFT, 120f),
                    floatArrayOf(RECT_SEAM_RIGHT, 0f, 120f, 120f),
                    floatArrayOf(RECT_SEAM_LEFT, RECT_CENTRE_BOTTOM, RECT_SEAM_RIGHT, 120f),
                )
                Zone.LEFT, Zone.RIGHT -> emptyArray()
            }
        }
        // The ring has full-width bands for TOP and BOTTOM, and CENTRE lies between the flanks at
        // x 38 and 82.
        return when (zone) {
            Zone.TOP -> arrayOf(floatArrayOf(0f, 0f, 120f, RING_TOP_BOTTOM))
            Zone.CENTRE -> arrayOf(
                floatArrayOf(38f, RING_TOP_BOTTOM, 82f, RING_CENTRE_BOTTOM))
            Zone.BOTTOM -> arrayOf(floatArrayOf(0f, RING_CENTRE_BOTTOM, 120f, 120f))
            Zone.LEFT -> arrayOf(floatArrayOf(0f, RING_TOP_BOTTOM, 38f, RING_CENTRE_BOTTOM))
            Zone.RIGHT -> arrayOf(
                floatArrayOf(82f, RING_TOP_BOTTOM, 120f, RING_CENTRE_BOTTOM))
        }
    }

    /** The settings for a part placed fresh in a zone, or null when either is missing. */
    @JvmStatic
    fun place(
        zone: Zone?,
        part: Part?,
        base: ModuleSettings?,
        wifiLevel: Int,
    ): Assignment? {
        base ?: return null
        zone ?: return null
        // primary is true only under trioStyle 1; assign then chooses between the slot path and
        // the candidate search.
        return assign(zone, base.trioStyle == 1, part, base, wifiLevel)
    }

    @JvmStatic
    fun placeableParts(): List<Part> = Part.entries.filterNot { it == Part.MOBILE }

    @JvmStatic
    fun placementChoices(zone: Zone, base: ModuleSettings?, wifiLevel: Int): List<Part> =
        if (hasSlots(base)) placeableParts().filter { accepts(zone, it, base) }
        else choices(zone, base?.trioStyle == 1, base, wifiLevel)

    private fun recordAuto(settings: ModuleSettings, piece: Int) {
        // Adding an id that is already listed changes nothing except rewriting the list in its
        // parsed order.
        val set = autoIds(settings).apply { add(piece) }
        settings.autoEnabledParts = set.joinToString(",")
    }

    /** Turns off the auto-enabled parts that no zone holds any more. */
    @JvmStatic
    fun restoreAutoEnabled(settings: ModuleSettings) {
        // Only ids absent from every zone list are reverted; ids still placed stay listed.
        val ids = autoIds(settings)
        if (ids.isEmpty()) return
        val remaining = mutableSetOf<Int>()
        for (id in ids) {
            val used = settings.ringZones.any { id in it }
            if (used) {
                remaining += id
                continue
            }
            when (id) {
                1 -> settings.showWifi = false
                2 -> settings.showMobile = false
                3 -> settings.showValue = false
                4 -> settings.showBolt = false
                // Type and BT are reset only if they still hold the value enableForPlacement set,
                // so a mode chosen later is kept.
                5 -> if (settings.mobileTypeMode == 1) settings.mobileTypeMode = 0
                7 -> settings.showSim1 = false
                8 -> settings.showSim2 = false
                9 -> settings.perfPower = false
                10 -> settings.perfTemp = false
                11 -> settings.perfRunning = false
                12 -> settings.perfFps = false
                13 -> settings.perfCurrent = false
                14 -> settings.perfVoltage = false
                15 -> settings.perfSignal = false
                16 -> if (settings.btBatteryMode == 1) settings.btBatteryMode = 0
            }
        }
        // Reverted ids, and ids with no case above, drop out of the list.
        settings.autoEnabledParts = remaining.joinToString(",")
    }

    /** Maps a design point to view coordinates through a transform of scale and offsets. */
    @JvmStatic
    fun toView(ringTransform: FloatArray?, designX: Float, designY: Float, out: FloatArray?): Boolean {
        // On a missing or short array, or a non-positive scale, out is left untouched and false is
        // returned. Example: scale 2 and offsets (10, 20) map design (60, 40) to view (130, 100).
        if (ringTransform == null || ringTransform.size < 3 || out == null || out.size < 2 ||
            ringTransform[0] <= 0f
        ) return false
        out[0] = designX * ringTransform[0] + ringTransform[1]
        out[1] = designY * ringTransform[0] + ringTransform[2]
        return true
    }

    /** Scale and offsets that fit the design into a view of this size, inset by a clamped fraction; null when nothing fits. */
    @JvmStatic
    fun viewTransform(
        width: Int,
        height: Int,
        inset: Float,
        appearance: StatusAppearance?,
        effect: Int
    ): FloatArray? {
        if (width <= 0 || height <= 0) return null
        appearance ?: return null
        // Example: a 200 by 100 view with inset 0.1 pads 10 on every side, leaving 180 by 80.
        // Inset 0.5 is clamped to 0.4, padding 40 and leaving 120 by 20.
        val clamped = inset.coerceIn(0f, MAX_INSET)
        val pad = minOf(width, height) * clamped
        val avail = (width - 2f * pad).roundToInt()
        val secondAvail = (height - 2f * pad).roundToInt()
        // The pad scales with the smaller side, so in a tiny view rounding can leave nothing,
        // which gives null.
        if (avail <= 0 || secondAvail <= 0) return null
        val g = FloatArray(3)
        // designTransform fills g for the padded area. Its offsets are then shifted by the pad so
        // they apply to the full view.
        if (!IconRenderer.designTransform(avail, secondAvail, appearance, g, effect)) return null
        g[1] += pad
        g[2] += pad
        return g
    }

    /** Returns the same settings when the part does not suit the zone. */
    @JvmStatic
    fun withPiece(settings: ModuleSettings, innerZones: Int, part: Part?): ModuleSettings {
        // A zone index outside 0..4 or a refused part returns the input itself, which assign then
        // prices at zero changes.
        if (innerZones !in 0..4) return settings
        if (!accepts(Zone.entries[innerZones], part, settings)) return settings
        val moved = settings.copy()
        val id = encodePart(part)
        // Placing no part clears the whole zone rather than one entry, then reverts the
        // auto-enabled parts that only this zone held.
        if (id == 0) {
            val newZones = ModuleSettings.copyZones(settings.ringZones)
            newZones[innerZones] = IntArray(0)
            moved.ringZones = newZones
            restoreAutoEnabled(moved)
            return moved
        }
        // The id is first removed from every zone so a part lives in one place only. It then goes
        // to the front of the target zone, where the first-match lookups in occupant find it
        // first.
        val cleaned = ArrayList<MutableList<Int>>(5)
        for (z in 0 until 5) {
            val list = ArrayList<Int>()
            for (v in settings.ringZones[z]) {
                if (v != id) list.add(v)
            }
            cleaned.add(list)
        }

        cleaned[innerZones].add(0, id)

        // The placed part leaves the left readouts.
        moved.leftReadouts = ReadoutPlacement.setLeft(moved.leftReadouts, id, false)

        moved.ringZones = Array(5) { cleaned[it].toIntArray() }
        // Any placement also turns the module on and enables icon merging.
        moved.enabled = true
        moved.mergeIcons = true
        enableForPlacement(moved, id)
        // SIM and mobile placements reset signalMode to 0.
        if (part == Part.SIM_1 || part == Part.SIM_2 || part == Part.MOBILE) {
            moved.signalMode = 0
        }
        // This runs after the new zones are written, so an auto-enabled part that this move pushed
        // out of its last zone is switched off, while the part just placed stays on.
        restoreAutoEnabled(moved)
        return moved
    }

    @JvmStatic
    fun withoutAt(settings: ModuleSettings, innerZones: Int, index: Int): ModuleSettings {
        // Removes one entry by position, unlike withPiece with no part, which clears the whole
        // zone. An out-of-range zone or index returns the input.
        if (innerZones !in 0..4) return settings
        val list = settings.ringZones[innerZones]
        if (index !in list.indices) return settings
        val moved = settings.copy()
        val newZones = ModuleSettings.copyZones(settings.ringZones)
        val rebuilt = ArrayList<Int>()
        list.forEachIndexed { i, v -> if (i != index) rebuilt.add(v) }
        newZones[innerZones] = rebuilt.toIntArray()
        moved.ringZones = newZones
        // A removed auto-enabled part that no other zone holds is switched off.
        restoreAutoEnabled(moved)
        return moved
    }

    @JvmStatic
    fun zoneAt(transform: FloatArray?, rect: Boolean, x: Float, y: Float): Zone? {
        // Applies the same inversion as the appearance overload, but against the fixed boxes only,
        // so no appearance is needed.
        if (transform == null || transform.size < 3) return null
        val scale = transform[0]
        if (scale <= 0f) return null
        val designX = (x - transform[1]) / scale
        val designY = (y - transform[2]) / scale
        return Zone.entries.firstOrNull { z -> inZone(z, rect, designX, designY) }
    }
}
