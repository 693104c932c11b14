/*
 * Holds the fixed measurements of a pill-shaped status widget on its band canvas. From them it
 * derives, for a given stroke width, the interior box, the text rails, the value slot, the opening
 * lanes above and below, and glyph offsets. Most derived positions start from
 * capInteriorTop/Bottom or capInteriorLeft/Right, which inset the outline by half the stroke so
 * content sits inside the drawn line. An optional StatusAppearance lengthens the pill through
 * capExtra. It also widens the ink box when zone 3 or 4 carries a flanking Wi-Fi glyph. All
 * functions are pure and keep no state.
 */
package io.github.bralefen.honorduo.ui.render.geometry

import io.github.bralefen.honorduo.model.Prefs
import io.github.bralefen.honorduo.model.StatusAppearance

/** The capsule widget: a pill with a straight middle segment and round ends. */
object CapsuleGeometry {
    // Ink box of the capsule on the band canvas.
    const val CAP_INK_X = -3.2399998f
    const val CAP_INK_Y = -3.2399998f
    const val CAP_INK_H = 67.479996f
    const val CAP_INK_W = 146.48001f
    const val CAP_INK_TOP = -16.24f

    /** Y of the bottom edge of the ink box (band canvas space). */
    const val CAP_INK_BOTTOM = 77.24f
    /**
     * Outline box of the pill: x runs from CAP_LEFT to CAP_RIGHT and y from CAP_TOP to CAP_BOTTOM,
     * a span 59 units tall.
     */
    const val CAP_LEFT = 1f
    const val CAP_BOTTOM = 60f

    /**
     * Divisor that turns a wanted text height into an em size, as in capOpeningTextEm and
     * capTextMaxSize.
     */
    const val CAP_HEIGHT_RATIO = 0.71f
    const val CAP_TOP = 1f

    /** Right edge of the pill on the canvas. */
    const val CAP_RIGHT = 122.3f

    /**
     * CAP_LEFT + CAP_RADIUS gives capFlatLeft's 30.5, and CAP_RIGHT - CAP_RADIUS gives
     * capFlatRight's default of 92.8.
     */
    const val CAP_RADIUS = 29.5f
    const val CAP_RIGHT_PAIR = 139f

    const val CAP_DOT_PITCH = 10.9f
    const val CAP_DOT_R = 3.7f
    /**
     * capDotClearance returns this ratio of the 59-unit pill height as a precomputed value: 59 ×
     * 0.09 = 5.31.
     */
    const val CAP_DOT_CLEARANCE_RATIO = 0.09f
    const val CAP_OPENING_GAP = 1f

    /**
     * CAP_ICON_H equals CAP_INTERIOR_REF_H times this fill: 44.18 × 0.72 = 31.8096.
     */
    const val CAP_ICON_FILL = 0.72f

    const val CAP_STROKE_RATIO = 0.53f
    private const val CAP_INK_STROKE_REF = 16f
    const val CAP_ICON_H = 31.8096f

    const val CAP_TIME_TEXT_PER_UNIT = 2.52f
    const val CAP_VALUE_TEXT_PER_UNIT = 1.68f
    /**
     * capValueSlotWidth gives the value the remaining 0.4 of the readings width.
     */
    const val CAP_TIME_WIDTH_SHARE = 0.6f

    /**
     * capTextInset is this ratio of the 59-unit pill height: 59 × 0.086 = 5.074.
     */
    const val CAP_TEXT_INSET_RATIO = 0.086f

    const val CAP_TEXT_HEIGHT_RATIO = 0.62f
    const val CAP_TEXT_FILL = 0.5f
    const val CAP_TEXT_SCALE = 0.864241f
    const val CAP_TEXT_GAP = 4f

    const val CAP_BAND_H = 13f

    const val CAP_INTERIOR_REF_H = 44.18f

    /** Extra width added on each side that carries a flanking Wi-Fi glyph. */
    const val CAP_FLANK_WIFI_W = 24f

    /**
     * Bolt scale is interior height over 19.9, capped. With stroke 8 the interior is 43.6 high,
     * and 43.6 / 19.9 ≈ 2.19, so the cap 1.5984725 wins.
     */
    @JvmStatic
    fun capBoltScale(stroke: Float): Float = minOf(1.5984725f, capInteriorHeight(stroke) / 19.9f)

    @JvmStatic
    fun capDotBottomY(): Float = CAP_BOTTOM

    @JvmStatic
    fun capDotTopY(): Float = CAP_TOP

    @JvmStatic
    fun capDotClearance(): Float = 5.3100004f

    @JvmStatic
    fun capDotCx(
        left: Float,
        right: Float,
    ): Float = (left + right) * 0.5f

    /**
     * Default reach is clearance 5.31 + half the stroke + 16.35 + dot radius 3.7, so stroke 8
     * gives 29.36.
     */
    @JvmStatic
    fun capDotReach(
        stroke: Float,
        offset: Float = 16.349998f,
        radius: Float = CAP_DOT_R,
    ): Float = capDotClearance() + stroke * 0.5f + offset + radius

    /**
     * Interior edges sit half a stroke plus one dot radius inside the outline. Stroke 8 gives top
     * 8.7, bottom 52.3 and height 43.6.
     */
    @JvmStatic
    fun capInteriorTop(stroke: Float): Float = stroke * 0.5f + CAP_TOP + CAP_DOT_R

    @JvmStatic
    fun capInteriorBottom(stroke: Float): Float = CAP_BOTTOM - stroke * 0.5f - CAP_DOT_R

    @JvmStatic
    fun capInteriorHeight(stroke: Float): Float = capInteriorBottom(stroke) - capInteriorTop(stroke)

    /**
     * Top and bottom move by the same amount in opposite directions, so the centre is always (1 +
     * 60) / 2 = 30.5 whatever the stroke.
     */
    @JvmStatic
    fun capInteriorCy(stroke: Float): Float {
        val top = capInteriorTop(stroke)
        return (capInteriorBottom(stroke) + top) * 0.5f
    }

    @JvmStatic
    fun capInteriorLeft(
        stroke: Float,
        left: Float = CAP_LEFT,
    ): Float = stroke * 0.5f + left

    @JvmStatic
    fun capInteriorRight(
        stroke: Float,
        right: Float = CAP_RIGHT,
    ): Float = right - stroke * 0.5f

    /** The text block keeps one measured inset from the pill interior. */
    @JvmStatic
    fun capTextInset(): Float = 5.0740004f

    /**
     * A null appearance or a null capsuleLength gives 0. Otherwise the value goes through
     * Prefs.clamp with bounds -30 and 60.
     */
    @JvmStatic
    fun capExtra(appearance: StatusAppearance?): Float =
        Prefs.clamp(appearance?.capsuleLength ?: 0, -30, 60).toFloat()

    @JvmStatic
    fun capPairRight(appearance: StatusAppearance?): Float = capExtra(appearance) + CAP_RIGHT_PAIR

    /** Ink width: pill plus the extra length and any flanking Wi-Fi glyphs (zones 3 and 4). */
    @JvmStatic
    fun capInkW(
        appearance: StatusAppearance?,
        ink: Int,
    ): Float {
        // Each flanking side adds 24, so two flanks widen the box by 48 on top of the pill's extra
        // length.
        val flanks = (if (capFlankWifi(appearance, 3, ink)) CAP_FLANK_WIFI_W else 0f) +
            (if (capFlankWifi(appearance, 4, ink)) CAP_FLANK_WIFI_W else 0f)
        return capExtra(appearance) + CAP_INK_W + flanks
    }

    /** A left flanking Wi-Fi glyph (zone 3) widens the ink box leftward. */
    @JvmStatic
    fun capInkX(
        appearance: StatusAppearance?,
        ink: Int,
    ): Float =
        if (capFlankWifi(appearance, 3, ink)) {
            -27.24f
        } else {
            // The flanked value -27.24 is this CAP_INK_X minus CAP_FLANK_WIFI_W.
            CAP_INK_X
        }

    /**
     * Equals CAP_INK_BOTTOM minus CAP_INK_TOP: 77.24 + 16.24 = 93.48.
     */
    @JvmStatic
    fun capInkBoxH(): Float = 93.479996f

    /** True when the zone carries kind 1 and the appearance draws Wi-Fi with this ink. */
    fun capFlankWifi(
        appearance: StatusAppearance?,
        zone: Int,
        ink: Int,
    ): Boolean {
        // A null appearance, Wi-Fi turned off or a non-matching ink returns false before any zone
        // is read.
        if (appearance != null && appearance.wifi && appearance.wifiInk(ink)) {
            // getOrNull makes a zone index out of range give false instead of throwing.
            val kinds = appearance.ringZones.getOrNull(zone)
            if (kinds != null && 1 in kinds) {
                return true
            }
        }
        return false
    }

    /** Centre of the lane above the pill, between the ink top and the interior top. */
    @JvmStatic
    fun openingLaneCy(stroke: Float): Float = (capInteriorTop(stroke) - 1f - 17.24f) * 0.5f

    /**
     * Top and bottom opening centres mirror each other about y = 30.5. With stroke 8 the lane
     * centre is (8.7 - 18.24) / 2 = -4.77, so top gives -3.77 and bottom gives 64.77, which sum to
     * 61.
     */
    @JvmStatic
    fun capOpeningCy(
        top: Boolean,
        stroke: Float,
    ): Float =
        if (top) {
            openingLaneCy(stroke) + 1f
        } else {
            CAP_BOTTOM - openingLaneCy(stroke)
        }

    /**
     * Twice the smaller distance from the top opening centre to the interior top or to the ink
     * top, minus 1. Stroke 8 gives 2 × 12.47 - 1 = 23.94.
     */
    @JvmStatic
    fun capOpeningIconRoomH(stroke: Float): Float {
        val cy = capOpeningCy(true, stroke)
        return minOf(capInteriorTop(stroke) - cy, cy - CAP_INK_TOP) * 2f - 1f
    }

    /**
     * Never below 7.4. Stroke 8 gives ((8.7 - 1 + 17.24) / 2 - 1) × 2 = 22.94.
     */
    @JvmStatic
    fun capOpeningTextRoomH(stroke: Float): Float =
        maxOf(7.4f, ((capInteriorTop(stroke) - 1f + 17.24f) * 0.5f - 1f) * 2f)

    /**
     * Stroke 8 gives 22.94 / 0.71 ≈ 32.31.
     */
    @JvmStatic
    fun capOpeningTextEm(stroke: Float): Float = capOpeningTextRoomH(stroke) / CAP_HEIGHT_RATIO

    @JvmStatic
    fun capFlatLeft(): Float = 30.5f

    /**
     * capOpeningWidth subtracts 30.5 from this, giving 62.3 at the default right edge.
     */
    @JvmStatic
    fun capFlatRight(right: Float = CAP_RIGHT): Float = right - CAP_RADIUS

    @JvmStatic
    fun capOpeningWidth(right: Float = CAP_RIGHT): Float = capFlatRight(right) - capFlatLeft()

    /** The readings run's safe interior width. */
    @JvmStatic
    fun capReadingsWidth(
        stroke: Float,
        right: Float = CAP_RIGHT,
        left: Float = CAP_LEFT,
    ): Float = capTextRight(stroke, right) - capTextLeft(stroke, left) - CAP_TEXT_GAP

    /**
     * With stroke 8 and default edges, the text rails sit at 10.074 and 113.226 and the readings
     * width is 99.152, so the slot is ≈ 39.66.
     */
    @JvmStatic
    fun capValueSlotWidth(
        stroke: Float,
        right: Float = CAP_RIGHT,
    ): Float = capReadingsWidth(stroke, right) * 0.39999998f

    @JvmStatic
    fun capTextLeft(
        stroke: Float,
        left: Float = CAP_LEFT,
    ): Float = capInteriorLeft(stroke, left) + capTextInset()

    @JvmStatic
    fun capTextRight(
        stroke: Float,
        right: Float = CAP_RIGHT,
    ): Float = capInteriorRight(stroke, right) - capTextInset()

    /**
     * Stroke 8 gives 43.6 × 0.62 / 0.71 ≈ 38.07.
     */
    @JvmStatic
    fun capTextMaxSize(stroke: Float): Float = capInteriorHeight(stroke) * CAP_TEXT_HEIGHT_RATIO / CAP_HEIGHT_RATIO

    /** Visible text reach from the pill's vertical midline, capped at half the flat segment end. */
    @JvmStatic
    fun capTextReach(
        s: String,
        width: Float,
        height: Float,
    ): Float =
        minOf(
            maxOf(0, s.length) * (height / CAP_HEIGHT_RATIO * 50f / 36f) * 0.31f,
            capFlatRight() * 0.5f,
        )

    /** Reach of a status piece of the given kind from the pill midline. */
    @JvmStatic
    fun capPieceReach(
        kind: Int,
        slot: Int,
        s: String,
        width: Float,
        height: Float,
        scale: Float = 1f,
    ): Float =
        when (kind) {
            // Kinds 1 and 4 scale a fixed glyph width through RingGeometry.fittedScale. Text kinds
            // measure a fixed sample string. Unlisted kinds reach 0.
            1 -> RingGeometry.fittedScale(height / 37.35f, scale) * 49f * 0.5f

            // At height 10 the sample "100" reaches 3 × (10 / 0.71 × 50 / 36) × 0.31 ≈ 18.19,
            // below the cap of 92.8 / 2 = 46.4.
            3 -> capTextReach("100", width, height)

            4 -> RingGeometry.fittedScale(height / 19.9f, scale) * 6.25f

            5 -> capTextReach("5GA", width, height)

            6 -> capTextReach("19:41", width, height)

            9, 11 -> capTextReach("99.9W", width, height)

            10 -> capTextReach("45°C", width, height)

            12 -> capTextReach("120", width, height)

            13 -> capTextReach("-1999mA", width, height)

            // Reach never drops below 16.5.
            16 -> maxOf(16.5f, capTextReach("100", width, height))

            else -> 0f
        }

    /**
     * Centres a span of width from inside to by adding half the leftover to CAP_LEFT: from 100 and
     * to 139 give 20.5. A span wider than to starts at CAP_LEFT rather than further left.
     */
    @JvmStatic
    fun capLeftFor(
        from: Float,
        to: Float = CAP_RIGHT_PAIR,
    ): Float =
        if (from > to) {
            CAP_LEFT
        } else {
            (to - from) * 0.5f + CAP_LEFT
        }

    /**
     * With stroke 8, 43.6 / 37.35 ≈ 1.17, so the cap 0.8516627 applies.
     */
    @JvmStatic
    fun capWifiScale(stroke: Float): Float = minOf(0.8516627f, capInteriorHeight(stroke) / 37.35f)

    @JvmStatic
    fun capWifiOffsetX(stroke: Float): Float = capRightCx(stroke) - capWifiScale(stroke) * 60f

    /**
     * capInteriorCy is always 30.5, so only the scale moves this offset.
     */
    @JvmStatic
    fun capWifiOffsetY(stroke: Float): Float = capInteriorCy(stroke) - capWifiScale(stroke) * 57.2f

    /** Centre of the right-hand value slot. */
    @JvmStatic
    fun capRightCx(
        stroke: Float,
        right: Float = CAP_RIGHT,
    ): Float = capTextRight(stroke, right) - capValueSlotWidth(stroke, right) * 0.5f

    /** Right-zone glyph centre for an icon immediately left of its value rail. */
    @JvmStatic
    fun capRightIconCx(
        stroke: Float,
        right: Float,
        iconWidth: Float,
        gap: Float,
    ): Float = capTextRight(stroke, right) - iconWidth * 0.5f - gap
}
