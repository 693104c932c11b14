/*
 * Draws a mobile-signal meter as columns of bars on an Android Canvas in three layouts: a
 * screenshot-matched style, a stacked-rows style for two SIMs, and a default style where a second
 * SIM is shown as a row of dots under the bars. It also draws a preview clock with date, lunar,
 * weekday and weather text. The sizing functions (outSignalWidth, outSignalHeight,
 * outSignalInkWidth, outSignalInkHeight) work out a layout's natural size in design units. The
 * draw functions then fit that design into the pixel box with one scale factor, centre it, and
 * treat a negative second level as single-row mode. Every draw changes the object's scratch RectF,
 * Path and Paint and GlyphInk's shared paints, so calls must not run concurrently.
 */
package io.github.bralefen.honorduo.ui.render

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.RectF
import io.github.bralefen.honorduo.model.Prefs
import io.github.bralefen.honorduo.model.StatusAppearance
import io.github.bralefen.honorduo.model.StatusState
import io.github.bralefen.honorduo.ui.render.geometry.RectGeometry
import io.github.bralefen.honorduo.ui.render.GlyphInk
import io.github.bralefen.honorduo.ui.render.GlyphInk as ink
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Stateless apart from reusable scratch objects and a cached colour filter; every coordinate below
 * is computed in design units and multiplied by a per-call fit factor.
 */
object OutSignalRenderer {

    /**
     * Scratch rectangle shared by every bar, dot and the native activity icon; each use sets all
     * four edges before drawing.
     */
    private val OUT_BAR = RectF()
    /**
     * Scratch paths for the up and down activity triangles; every user calls reset() before adding
     * points, so no earlier shape leaks in.
     */
    private val ACTIVITY_UP = Path()
    private val ACTIVITY_DOWN = Path()

    /**
     * Written by snapArrow: [0] is the pixel-centred x of the arrow, [1] its half-width.
     */
    private val ARROW_SNAP = FloatArray(2)

    /**
     * Default caption size as a share of the fourth stack-bar height, used outside rows style.
     */
    private const val LABEL_TO_BAR = 0.65f

    /**
     * Dots-style arrow width in bar widths; with the 0.6 gap below, the activity block takes 1.35
     * + 0.6 = 1.95 bar widths.
     */
    private const val DOTS_ACTIVITY_ARROW_W = 1.35f
    /**
     * Share of the arrow pair's vertical span left empty between the up and down triangles.
     */
    private const val DOTS_ACTIVITY_GAP_SHARE = 0.25f
    private const val DOTS_ACTIVITY_GAP = 0.6f

    private const val ROW_LABEL_GAP = 0.24f
    private const val ROW_GAP = 0.18f
    private const val ROW_BAR = 0.34f
    /**
     * A single row fills only 74% of the box height, so it is drawn smaller than one half of a
     * dual layout.
     */
    private const val LONE_ROW_FILL = 0.74f
    private const val PREVIEW_DATE_SCALE = 0.74f
    /**
     * Rows-style arrow width in bar widths; with the 0.50 gap the block is 1.65 bar widths.
     */
    private const val ROWS_ACTIVITY_ARROW_W = 1.15f
    private const val ROWS_ACTIVITY_GAP_SHARE = 0.22f
    private const val ROWS_ACTIVITY_GAP = 0.50f
    /**
     * Horizontal stretch the screenshot layout applies with canvas.scale, so its x values are
     * computed in unstretched space.
     */
    private const val SCREENSHOT_WIDTH_SCALE = 1.20f
    /**
     * Screenshot label size at outTypeSize 14; it rises linearly to the maximum below at
     * outTypeSize 26.
     */
    private const val SCREENSHOT_DEFAULT_LABEL_SIZE = 100.0f
    private const val SCREENSHOT_MAX_LABEL_SIZE = 132.0f

    /**
     * Alpha for idle activity arrows; it is also the floor when trackAlpha is lower, so idle
     * arrows never fade below it.
     */
    private const val ACTIVITY_IDLE_ALPHA = 0xA5

    /**
     * Paint for a caller-supplied activity bitmap, tinted through an SRC_IN colour filter.
     */
    private val NATIVE_ACTIVITY_PAINT = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    /**
     * Colour the current filter was built for; null until the first native icon is drawn.
     */
    private var nativeActivityColor: Int? = null

    /**
     * Height of the arrow pair in the single-row dots layout, in design units, ending at the bar
     * baseline.
     */
    private const val SINGLE_ACTIVITY_PAIR_H = 44f

    /**
     * Returns a pixel width for the given height `level`: the layout's ink width times `level`
     * over its ink height, with a minimum of 1 px once level is positive.
     */
    fun outSignalWidth(
        level: Int,
        appearance: StatusAppearance?,
        label1: String?,
        label2: String?,
        dual: Boolean = true,
    ): Int {
        // A zero or negative height gives no width at all.
        if (level <= 0) return 0
        if (appearance?.screenshotSignal == true) {
            // The screenshot design is 100 units per row, and two rows sit 110 apart, giving 210.
            // For example, a single row with ink width 300 and level 40 gives 300 * 40 * 1.2 / 100
            // = 144 px.
            val designHeight = if (dual) 210f else 100f
            return safePx(screenshotWidth(appearance, label1, label2, dual) * level * SCREENSHOT_WIDTH_SCALE / designHeight, level.toFloat())
        }
        val inkWidth = outSignalInkWidth(appearance, label1, label2, dual)
        val inkHeight = outSignalInkHeight(appearance, dual)
        // The comparison is false for NaN and infinity, so an unusable height falls back to a
        // square of side level.
        if (!(abs(inkHeight) <= Float.MAX_VALUE)) return level
        if (inkHeight <= 0f) return level
        // Example: a single row with ink width 200, ink height 100 and level 50 gives 50 * 0.74 *
        // 200 / 100 = 74 px.
        val fill = if (dual) 1f else LONE_ROW_FILL
        return safePx(level * fill * inkWidth / inkHeight, level.toFloat())
    }

    /**
     * Returns the pixel height for a given width and scale; the ratio depends on the layout, so it
     * must agree with the layout that drawOutSignal will pick.
     */
    fun outSignalHeight(
        appearance: StatusAppearance?,
        width: Int,
        scale: Float,
        dual: Boolean,
    ): Int {
        // Non-positive width or scale gives zero height.
        if (width <= 0 || scale <= 0f) return 0
        val physicalWidth = width * scale
        // Screenshot layouts are 0.875 (dual) or 0.5 (single) of the scaled width; rows style is a
        // fixed 1.58.
        if (appearance?.screenshotSignal == true) return safePx(physicalWidth * if (dual) 0.875f else 0.5f, physicalWidth)
        if (rowsStyle(appearance, dual)) return safePx(physicalWidth * 1.58f, physicalWidth)
        // With no appearance, or in single-row mode, the box is square.
        if (appearance == null || !dual) return safePx(physicalWidth, physicalWidth)
        // Despite its name, width0 holds the reference ink height, which uses a fixed 16-unit gap
        // between bars and dots.
        val width0 = referenceInkHeight(appearance)
        if (!(abs(width0) <= Float.MAX_VALUE) || width0 <= 0f) return safePx(physicalWidth, physicalWidth)
        // The current ink height uses rowGap, which grows with outSignalMargin. Margin 0 gives a
        // ratio of 1 and a square box; margin 8 adds 4 units and makes the box taller than it is
        // wide.
        return safePx(outSignalInkHeight(appearance, dual) * physicalWidth / width0, physicalWidth)
    }

    /**
     * Fills out[0] and out[1] with the levels to draw, where -1 in out[1] means only one row.
     * `levels` is read only if it has at least two entries, and a negative entry means that slot
     * has no level.
     */
    fun outSignalLevels(dual: Boolean, level: Int, levels: IntArray?, model: Int, phoneCount: Int, out: IntArray) {
        if (!dual) {
            var level0 = -1
            var level1 = -1
            if (levels != null && levels.size >= 2) {
                level0 = levels[0]
                level1 = levels[1]
            }
            // Uses slot 0 if present, otherwise slot 1, which may also be -1.
            val active = if (level0 >= 0) level0 else level1
            var first = active
            var second = -1
            // A second row appears only when slot 0 has a level and there are two phones; a
            // missing slot 1 is then shown as 0 rather than hidden.
            if (level0 >= 0 && phoneCount >= 2) {
                first = level0
                second = max(0, level1)
            }
            // If neither slot had a level, the single `level` argument is used.
            out[0] = if (first >= 0) first else level
            out[1] = second
            return
        }
        // In dual mode only one carrier level is returned, and out[1] is always -1, so the caller
        // draws a single set of bars.
        var sub0 = -1
        var sub1 = -1
        if (levels != null && levels.size >= 2) {
            sub0 = levels[0]
            sub1 = levels[1]
        }
        // Model 0 prefers slot 0 and model 1 prefers slot 1; any other model takes the first
        // non-negative slot. For example, levels [-1, 3] with model 0 still give 3, because slot 0
        // has no level.
        var carrier = if (sub0 >= 0) sub0 else sub1
        when (model) {
            0 -> if (sub0 >= 0) carrier = sub0
            1 -> if (sub1 >= 0) carrier = sub1
        }
        out[0] = if (carrier >= 0) carrier else level
        out[1] = -1
    }

    /**
     * Fits the screenshot design into the box and draws one or two rows under a horizontal 1.2
     * stretch; the result is always true.
     */
    private fun drawScreenshotSignal(
        canvas: Canvas,
        width: Int,
        height: Int,
        level: Int,
        level2: Int,
        color: Int,
        appearance: StatusAppearance,
        label1: String?,
        label2: String?,
        dataActivity: Int,
        dataActivityState: Int,
        nativeActivityIcon: Bitmap?,
    ): Boolean {
        // A non-negative second level is what turns on the second row.
        val dual = level2 >= 0
        val inkWidth = screenshotWidth(appearance, label1, label2, dual)
        val nativeHeight = if (dual) 210f else 100f
        // Width is divided by the stretch first, because everything inside the save/restore is
        // drawn in unstretched units.
        val scale = minOf(width / SCREENSHOT_WIDTH_SCALE / inkWidth, height / nativeHeight)
        val top = (height - nativeHeight * scale) / 2f
        canvas.save()
        canvas.scale(SCREENSHOT_WIDTH_SCALE, 1f)
        val columns = outColumns(appearance)
        // Centres the whole ink, then skips past the label part, so `left` is where the first bar
        // starts and labels are drawn to its left.
        val left = (width / SCREENSHOT_WIDTH_SCALE - inkWidth * scale) / 2f +
            (inkWidth - screenshotBarsWidth(appearance)) * scale
        val track = GlyphInk.withAlpha(color, appearance.trackAlpha)
        drawScreenshotRow(appearance, scale, canvas, left, color, dataActivity, nativeActivityIcon, dataActivityState, columns, track, level, label1, top, 0)
        // The second row starts 110 units below the first, leaving a 10-unit gap between two
        // 100-unit rows.
        if (dual) drawScreenshotRow(appearance, scale, canvas, left, color, dataActivity, nativeActivityIcon, dataActivityState, columns, track, level2, label2, top + 110f * scale, 1)
        // Restores the canvas so the stretch does not leak into later drawing.
        canvas.restore()
        return true
    }

    /**
     * Draws one screenshot row of 100 design units: an optional type label, an optional activity
     * icon over the first bar, then the bars.
     */
    private fun drawScreenshotRow(
        appearance: StatusAppearance,
        scale: Float,
        canvas: Canvas,
        left: Float,
        color: Int,
        dataActivity: Int,
        nativeActivityIcon: Bitmap?,
        dataActivityState: Int,
        columns: Int,
        track: Int,
        all: Int,
        label1: String?,
        top: Float,
        row: Int,
    ) {
        if (!appearance.hideNetType && !label1.isNullOrEmpty()) {
            val labelSize = screenshotLabelSize(appearance) * scale
            val labelWidth = labelWidth(label1, labelSize, appearance)
            ink.TEXT.getTextBounds(label1, 0, label1.length, ink.TEXT_INK)
            // Subtracting the text's ink bottom puts the lowest ink of the label on the row's
            // baseline at top + 100 * scale.
            ink.drawType(canvas, label1, left - 16f * scale - labelWidth / 2f, top + 100f * scale - ink.TEXT_INK.bottom, labelSize, color, appearance)
        }

        // Activity is drawn only on the row whose index equals dataActivity, so the default of -1
        // draws none.
        if (row == dataActivity) {
            val barW = screenshotBarWidth(appearance) * scale
            val gap = 4f * scale
            val iconTop = top + 5f * scale
            // The first bar is barW * 1.2 tall, so the icon ends a 4-unit gap above it and starts
            // 5 units below the row top.
            val iconBottom = top + 100f * scale - barW * 1.2f - gap
            // When the row is too short for both margins, the icon is skipped.
            if (iconBottom > iconTop) {
                val centerX = left + barW / 2f
                val centerY = iconBottom
                if (nativeActivityIcon != null) {
                    // A new PorterDuffColorFilter is built only when the tint colour changes
                    // between calls.
                    if (nativeActivityColor == null || nativeActivityColor != color) {
                        NATIVE_ACTIVITY_PAINT.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
                        nativeActivityColor = color
                    }
                    // States 1 to 3 draw fully opaque; any other state uses the idle alpha.
                    val activityActive = dataActivityState in 1..3
                    val activityPaint = NATIVE_ACTIVITY_PAINT
                    activityPaint.alpha = if (activityActive) 0xFF else ACTIVITY_IDLE_ALPHA
                    val icW = nativeActivityIcon.width.toFloat()
                    val icH = nativeActivityIcon.height.toFloat()
                    val aspect = icW / icH
                    // The height is limited both by the room available and by a screen width of
                    // barW * 1.2, which keeps the icon no wider than the stretched first bar.
                    val drawnH = minOf(centerY - iconTop, barW * 1.2f / aspect)
                    val rect = OUT_BAR
                    // Dividing by the stretch means the icon, once stretched, keeps its own aspect
                    // ratio on screen.
                    val dispW = aspect * drawnH / SCREENSHOT_WIDTH_SCALE
                    rect.set(centerX - dispW / 2f, centerY - drawnH, centerX + dispW / 2f, centerY)
                    canvas.drawBitmap(nativeActivityIcon, null, rect, activityPaint)
                } else {
                    // Without a bitmap, two triangles sit either side of the bar centre: the up
                    // arrow has its tip at iconTop and the down arrow has its tip at centerY.
                    val radius = barW * 0.18f
                    val majorGap = barW * 0.22f
                    val upX = centerX - majorGap
                    val downX = centerX + majorGap
                    // Idle triangles use the track alpha, but never less than the idle alpha.
                    val activityColor = ink.withAlpha(color, max(appearance.trackAlpha, ACTIVITY_IDLE_ALPHA))
                    val upPath = ACTIVITY_UP
                    upPath.reset()
                    upPath.moveTo(upX, iconTop)
                    upPath.lineTo(upX - radius, centerY)
                    upPath.lineTo(upX + radius, centerY)
                    upPath.close()
                    // State 2 or 3 highlights the up arrow; state 1 or 3 highlights the down
                    // arrow.
                    ink.FILL.color = if (dataActivityState == 2 || dataActivityState == 3) color else activityColor
                    canvas.drawPath(upPath, ink.FILL)

                    val downPath = ACTIVITY_DOWN
                    downPath.reset()
                    downPath.moveTo(downX, centerY)
                    downPath.lineTo(downX - radius, iconTop)
                    downPath.lineTo(downX + radius, iconTop)
                    downPath.close()
                    ink.FILL.color = if (dataActivityState == 1 || dataActivityState == 3) color else activityColor
                    canvas.drawPath(downPath, ink.FILL)
                }
            }
        }

        // levelMapped turns the signal level into a count of filled bars for 4 or 5 columns.
        val leveled = levelMapped(all, columns)
        for (index in 0 until columns) {
            val left = left + screenshotPitch(appearance) * index * scale
            val pitch = screenshotBarWidth(appearance) * scale
            val radius = pitch * SCREENSHOT_WIDTH_SCALE
            val bottom = top + 100f * scale
            // Heights rise linearly from `radius` for the first bar to the full 100 units for the
            // last. With scale 1, bar width 34 and 4 columns, radius is 40.8 and the heights are
            // 40.8, about 60.5, about 80.3 and 100.
            val height = (100f * scale - radius) * index / (columns - 1) + radius
            val rect = OUT_BAR
            rect.set(left, bottom - height, left + pitch, bottom)
            GlyphInk.FILL.color = if (index < leveled) color else track
            // The first bar is 34 wide by 40.8 tall before the stretch, so drawOval shows it as a
            // circle on screen.
            if (index == 0) {
                canvas.drawOval(rect, GlyphInk.FILL)
            } else {
                // The x radius pitch / 2 becomes radius / 2 after the 1.2 stretch, so the corners
                // look round on screen.
                canvas.drawRoundRect(rect, pitch / 2f, radius / 2f, GlyphInk.FILL)
            }
        }
    }

    /**
     * Draws the clock preview centred in the box, either stacked (date, weekday and weather above;
     * lunar and time below) or inline (time and weather above; date, lunar and weekday below).
     */
    internal fun drawPreviewClock(
        canvas: Canvas,
        width: Int,
        height: Int,
        time: String,
        date: String,
        week: String,
        lunar: String,
        weather: String,
        appearance: StatusAppearance,
        foreground: Int,
    ) {
        ink.applyWeight(appearance.clockWeight)
        // Clock size 36 gives the base scale of 1.
        val scale = appearance.clockSize / 36f
        val onDark = ink.isDarkBackground(foreground)
        val timeColor = appearance.clockTimeColor(onDark, foreground)
        val weekColor = if (onDark) appearance.clockWeekdayColorOnDark else appearance.clockWeekdayColorOnLight
        val dateColor = if (onDark) appearance.clockDateColorOnDark else appearance.clockDateColorOnLight
        val lunarColor = if (onDark) appearance.clockLunarColorOnDark else appearance.clockLunarColorOnLight
        val weatherColor = if (onDark) appearance.clockWeatherColorOnDark else appearance.clockWeatherColorOnLight
        // A stored colour of 0 means the text follows the foreground colour.
        val resolvedWeek = if (weekColor == 0) foreground else weekColor
        val resolvedDate = if (dateColor == 0) foreground else dateColor
        val resolvedLunar = if (lunarColor == 0) foreground else lunarColor
        val resolvedWeather = if (weatherColor == 0) foreground else weatherColor
        val bounds = ink.TEXT_INK
        val stacked = appearance.clockStyle == 1
        // The time takes 45% of the box height times the size scale, and accessory text is 74% of
        // that.
        var timeSize = height * 0.45f * scale
        var accessorySize = timeSize * 0.74f
        val dateLunarGap = appearance.clockLunarGap.toFloat()
        val rowGap = appearance.clockRowGap.toFloat()
        val topXOffset = appearance.clockTopOffsetX.toFloat()
        val bottomXOffset = appearance.clockBottomOffsetX.toFloat()
        // The weather text is "<code> <label>": the code picks the icon, the label is shown.
        val activeWeatherCode = if (weather.contains(" ")) {
            val top = weather.indexOf(" ")
            if (top != -1) weather.substring(0, top) else weather
        } else {
            weather
        }
        // With no space in the weather text, the label part is empty and previewWeatherLabel falls
        // back to the full text.
        val mobileWeatherLabel = if (weather.contains(" ")) weather.substringAfter(" ") else ""
        if (stacked) {
            var compactLunarGap = accessorySize * 0.28f
            var wordGap = accessorySize * 0.16f
            // The top row takes space only when date, weekday or weather text exists.
            val topReserved = date.isNotEmpty() || week.isNotEmpty() || weather.isNotEmpty()
            ink.TEXT.textSize = accessorySize
            val dateWidth = if (date.isEmpty()) 0f else ink.TEXT.measureText(date)
            val weekWidth = if (week.isEmpty()) 0f else ink.TEXT.measureText(week)
            val weatherWidth = previewWeatherWidth(activeWeatherCode, weather, appearance, mobileWeatherLabel, accessorySize)
            // rowWidth adds a gap only between non-empty items, so missing parts leave no stray
            // spacing.
            var topWidth = rowWidth(floatArrayOf(dateWidth, weekWidth, weatherWidth), wordGap)
            val lunarWidth = if (lunar.isEmpty()) 0f else ink.TEXT.measureText(lunar)
            ink.TEXT.textSize = timeSize
            val timeWidth = ink.TEXT.measureText(time)
            var bottomWidth = rowWidth(floatArrayOf(lunarWidth, timeWidth), compactLunarGap)
            val bottomWidth2 = max(topWidth, bottomWidth)
            // Both sizes shrink by the same ratio so the wider row fits within 90% of the box. For
            // example, width 300 and widest row 300 give a ratio of 270 / 300 = 0.9.
            if (bottomWidth2 > width * 0.9f) {
                val ratio = width * 0.9f / bottomWidth2
                timeSize *= ratio
                accessorySize *= ratio
                compactLunarGap *= ratio
                wordGap *= ratio
                topWidth *= ratio
                bottomWidth *= ratio
            }
            ink.TEXT.textSize = timeSize
            val metrics = ink.TEXT.fontMetrics
            val line = metrics.descent - metrics.ascent
            ink.TEXT.textSize = accessorySize
            val accessoryMetrics = ink.TEXT.fontMetrics
            val topRowHeight = accessoryMetrics.descent - accessoryMetrics.ascent
            // The stack height is one accessory line plus the row gap when the top row exists,
            // then one time line; it is centred vertically.
            val stackHeight = (if (topReserved) topRowHeight + rowGap else 0f) + line
            var cursor = height / 2f - stackHeight / 2f
            val centerX = width / 2f
            if (topReserved) {
                ink.TEXT.textAlign = Paint.Align.LEFT
                // textSize is the accessory size here, so the baseline sits one accessory ascent
                // below the cursor.
                val baseline = cursor - ink.TEXT.fontMetrics.ascent
                var topX = centerX - topWidth / 2f + topXOffset
                if (date.isNotEmpty()) {
                    ink.TEXT.color = resolvedDate
                    canvas.drawText(date, topX, baseline, ink.TEXT)
                    topX += ink.TEXT.measureText(date) + wordGap
                }
                if (week.isNotEmpty()) {
                    ink.TEXT.color = resolvedWeek
                    canvas.drawText(week, topX, baseline, ink.TEXT)
                    topX += ink.TEXT.measureText(week) + wordGap
                }
                drawPreviewWeather(
                    bounds,
                    canvas,
                    activeWeatherCode,
                    resolvedWeather,
                    weather,
                    appearance,
                    mobileWeatherLabel,
                    topX,
                    baseline,
                    accessorySize,
                )
                // Moves the cursor down past the top row to where the time line starts.
                cursor = topRowHeight + rowGap + cursor
            }
            ink.TEXT.textSize = timeSize
            val timeBaseline = cursor - ink.TEXT.fontMetrics.ascent
            var x = centerX - bottomWidth / 2f + bottomXOffset
            if (lunar.isNotEmpty()) {
                // The lunar text is centred vertically on the middle of the time's ink by matching
                // the centres of the two ink bounds.
                ink.TEXT.getTextBounds(time, 0, time.length, bounds)
                val timeCenter = timeBaseline + (bounds.top + bounds.bottom) * 0.5f
                ink.TEXT.textSize = accessorySize
                ink.TEXT.getTextBounds(lunar, 0, lunar.length, bounds)
                val lunarBaseline = timeCenter - (bounds.top + bounds.bottom) * 0.5f
                ink.TEXT.color = resolvedLunar
                canvas.drawText(lunar, x, lunarBaseline, ink.TEXT)
                x += ink.TEXT.measureText(lunar) + compactLunarGap
            }
            ink.TEXT.textSize = timeSize
            ink.TEXT.color = foreground
            // Digits are drawn glyph by glyph with the per-digit colour list for the current
            // background.
            CapsuleRenderer.drawTimeGlyphs(canvas, ink.TEXT, time, x, timeBaseline, if (onDark) appearance.clockDigitColorsOnDark else appearance.clockDigitColorsOnLight, timeColor)
            return
        }
        // Inline layout: the gap between time and weather is 0.2 of the accessory size.
        var timeGap = accessorySize * 0.2f
        var wordGap = accessorySize * 0.16f
        ink.TEXT.textSize = accessorySize
        val weekWidth = if (week.isEmpty()) 0f else ink.TEXT.measureText(week)
        val dateOnlyWidth = if (date.isEmpty()) 0f else ink.TEXT.measureText(date)
        // The date-to-lunar spacing is used only when both are present and is never smaller than
        // the normal word gap.
        var dateLunarSpacing = if (date.isNotEmpty() && lunar.isNotEmpty()) {
            max(dateLunarGap, wordGap)
        } else {
            0f
        }
        val lunarWidth = if (lunar.isEmpty()) 0f else ink.TEXT.measureText(lunar)
        val weatherWidth = previewWeatherWidth(activeWeatherCode, weather, appearance, mobileWeatherLabel, accessorySize)
        ink.TEXT.textSize = timeSize
        val timeWidth = ink.TEXT.measureText(time)
        var timeRowWidth = rowWidth(floatArrayOf(timeWidth, weatherWidth), timeGap)
        var bottomWidth = dateOnlyWidth
        // The bottom row's width is built the same way it is drawn below: date, the date/lunar
        // spacing, lunar, then a word gap and the weekday.
        if (lunarWidth > 0f) {
            bottomWidth = (if (bottomWidth > 0f) bottomWidth + dateLunarSpacing else bottomWidth) + lunarWidth
        }
        if (weekWidth > 0f) {
            if (bottomWidth > 0f) {
                bottomWidth += wordGap
            }
            bottomWidth += weekWidth
        }
        val widest = max(timeRowWidth, bottomWidth)
        if (widest > width * 0.9f) {
            val ratio = width * 0.9f / widest
            timeSize *= ratio
            accessorySize *= ratio
            timeGap *= ratio
            wordGap *= ratio
            dateLunarSpacing *= ratio
            timeRowWidth *= ratio
            bottomWidth *= ratio
        }
        ink.TEXT.textSize = timeSize
        val metrics = ink.TEXT.fontMetrics
        val timeLine = metrics.descent - metrics.ascent
        ink.TEXT.textSize = accessorySize
        val accessoryMetrics = ink.TEXT.fontMetrics
        val accessoryLine = accessoryMetrics.descent - accessoryMetrics.ascent
        // Weather never opens the bottom row, because it is drawn on the time row.
        val hasAccessoryRow = date.isNotEmpty() || lunar.isNotEmpty() || week.isNotEmpty()
        val mainHeight = timeLine + if (hasAccessoryRow) accessoryLine + rowGap else 0f
        val mainTop = height / 2f - mainHeight / 2f
        val centerX = width / 2f
        val activeMobileWeatherLabel = previewWeatherLabel(weather, appearance, mobileWeatherLabel)
        ink.TEXT.textAlign = Paint.Align.LEFT
        ink.TEXT.textSize = timeSize
        val baseline = mainTop - ink.TEXT.fontMetrics.ascent
        var cursor = centerX - timeRowWidth / 2f + topXOffset
        // The middle of a "0" at time size is the line that the weather text is centred on.
        ink.TEXT.getTextBounds("0", 0, 1, bounds)
        var centerOffset = baseline + (bounds.top + bounds.bottom) * 0.5f
        if (activeMobileWeatherLabel.isNotEmpty()) {
            // Centre the smaller weather text on the time digits.
            ink.TEXT.textSize = accessorySize
            ink.TEXT.getTextBounds("0", 0, 1, bounds)
            centerOffset -= (bounds.top + bounds.bottom) * 0.5f
        } else {
            // With no weather label the value is not used, because drawPreviewWeather returns
            // early.
            centerOffset = baseline
        }
        ink.TEXT.textSize = timeSize
        ink.TEXT.color = foreground
        CapsuleRenderer.drawTimeGlyphs(canvas, ink.TEXT, time, cursor, baseline, if (onDark) appearance.clockDigitColorsOnDark else appearance.clockDigitColorsOnLight, timeColor)
        cursor += ink.TEXT.measureText(time) + timeGap
        drawPreviewWeather(bounds, canvas, activeWeatherCode, resolvedWeather, weather, appearance, mobileWeatherLabel, cursor, centerOffset, accessorySize)
        if (hasAccessoryRow) {
            var bottomCursor = centerX - bottomWidth / 2f + bottomXOffset
            ink.TEXT.textSize = accessorySize
            val bottomBaseline = timeLine + rowGap + mainTop - ink.TEXT.fontMetrics.ascent
            if (date.isNotEmpty()) {
                ink.TEXT.color = resolvedDate
                canvas.drawText(date, bottomCursor, bottomBaseline, ink.TEXT)
                // After the date, the spacing is dateLunarSpacing when lunar follows and wordGap
                // otherwise, matching how bottomWidth was summed.
                bottomCursor += ink.TEXT.measureText(date) + if (lunar.isNotEmpty()) dateLunarSpacing else wordGap
            }
            if (lunar.isNotEmpty()) {
                ink.TEXT.color = resolvedLunar
                canvas.drawText(lunar, bottomCursor, bottomBaseline, ink.TEXT)
                bottomCursor += ink.TEXT.measureText(lunar) + wordGap
            }
            if (week.isNotEmpty()) {
                ink.TEXT.color = resolvedWeek
                canvas.drawText(week, bottomCursor, bottomBaseline, ink.TEXT)
            }
        }
    }

    /**
     * Draws the signal meter and returns false when nothing can be drawn. A second level of zero
     * or more makes it dual, and screenshot or rows layouts are handed to their own drawers.
     */
    fun drawOutSignal(
        canvas: Canvas,
        width: Int,
        height: Int,
        level: Int,
        level2: Int,
        color: Int,
        appearance: StatusAppearance,
        label1: String? = null,
        label2: String? = null,
        dataActivity: Int = -1,
        dataActivityState: Int = 0,
        nativeActivityIcon: Bitmap? = null,
    ): Boolean {
        // Negative level or an empty box draws nothing.
        if (level < 0 || width <= 0 || height <= 0) return false
        if (appearance.screenshotSignal) return drawScreenshotSignal(canvas, width, height, level, level2, color, appearance, label1, label2, dataActivity, dataActivityState, nativeActivityIcon)
        if (rowsStyle(appearance, level2 >= 0)) return drawStackRows(canvas, width, height, level, level2, color, appearance, label1, label2)
        val dual = level2 >= 0
        val columns = outColumns(appearance)
        val heights = outBarHeights(columns)
        val pitch = outPitch(appearance, dual)
        val barsWidth = outSignalBarsWidth(appearance, dual)
        val inkWidth = outSignalInkWidth(appearance, label1, label2, dual)
        val inkPad = inkWidth - barsWidth
        // The dot diameter is 31 units with 5 columns or 39 with 4, scaled by outDotSize as a
        // percentage.
        val topHeight = if (columns == 5) 31f else 39f
        val scaledTopHeight = topHeight * (appearance.outDotSize / 100f)
        val barTop = heights[columns - 1]
        val compactGap = if (dual) rowGap(appearance) else 0f
        // A dual design's height is the tallest bar, plus the row gap, plus one dot; a single
        // design is just the bars.
        val natHeight = if (dual) barTop + compactGap + scaledTopHeight else barTop
        val fill = if (dual) 1f else LONE_ROW_FILL
        // One factor fits both axes. For example, ink 200 × 100 in a 100 × 40 dual box gives
        // min(0.5, 0.4) = 0.4.
        val fitted = minOf(width.toFloat() / inkWidth, fill * height / natHeight)
        if (fitted <= 0f) return false
        // shift and dy centre the fitted ink in the box.
        var shift = (width - inkWidth * fitted) / 2f
        val dy = (height - natHeight * fitted) / 2f
        val labelAbove = labelAbove(appearance)
        val overhang = (if (labelAbove) outLabelOverhang(appearance, label1, label2, dual) * fitted else 0f)
        val barWidth = outBarWidth(appearance, dual)
        val barEffectiveWidth = barWidth * fitted
        // The activity block is 1.95 bar widths; the arrow centre below sits 1.35 / 2 + 0.6 =
        // 1.275 bar widths left of barX.
        val activityWidth = if (appearance.showMobileActivity) dotsActivityBlockWidth(barWidth) * fitted else 0f
        val barX: Float
        // With a label above, the ink is shifted right by the label's overhang, so the label stays
        // inside the centred ink.
        if (labelAbove) {
            shift += overhang
            barX = shift + activityWidth
        } else if (!appearance.labelInReading()) {
            barX = shift + inkPad * fitted + activityWidth
        } else {
            barX = shift + activityWidth
        }
        // Arrow centre: half an arrow width plus the gap, left of the first bar.
        val activityX = if (appearance.showMobileActivity) barX - 1.2750001f * barWidth * fitted else 0f
        // bottom is the shared baseline of all bars.
        val bottom = dy + barTop * fitted
        val centerX = barX + barEffectiveWidth * 0.5f
        if (labelAbove && !label1.isNullOrEmpty()) drawOutLabel(
            canvas,
            label1,
            typeLabelXOverBar1(label1, centerX, outCaptionSize(appearance, dual) * fitted, appearance.typeWeight),
            dy + 4f * fitted,
            fitted,
            color,
            appearance,
            dual,
            true,
        )
        // A side label starts one label gap to the right of the last bar. In dual mode, label1's
        // ink top lines up with the tallest bar's top and label2's ink bottom with the bottom of
        // the dots; a single label is centred on the bars.
        if (!labelAbove && appearance.labelInReading()) {
            val labelX = outLabelGap(appearance, dual) * fitted + (barsWidth * fitted + barX - activityWidth)
            val lineTop = bottom - barTop * fitted
            val lineBottom = if (dual) (compactGap + scaledTopHeight) * fitted + bottom else bottom
            if (dual) {
                drawColumnLabel(canvas, label1, labelX, lineTop, fitted, color, appearance, dual, 1)
                drawColumnLabel(canvas, label2, labelX, lineBottom, fitted, color, appearance, dual, -1)
            } else {
                drawColumnLabel(canvas, label1, labelX, (lineTop + lineBottom) * 0.5f, fitted, color, appearance, dual, 0)
            }
        }

        // Dual arrows run from the first bar's top to the bottom of the dot row; a single row uses
        // a fixed 44-unit pair ending at the baseline.
        val arrowRowY = if (dual) (compactGap + scaledTopHeight) * fitted + bottom else bottom
        val arrowTop = if (dual) bottom - heights[0] * fitted else arrowRowY - SINGLE_ACTIVITY_PAIR_H * fitted
        if (appearance.showMobileActivity) {
            // Activity comes from StatusState.sDataActivity, not from this method's dataActivity
            // parameters: 1 is down, 2 is up, 3 is both.
            val down = StatusState.sDataActivity == 1 || StatusState.sDataActivity == 3
            val up = StatusState.sDataActivity == 2 || StatusState.sDataActivity == 3
            drawDotsActivityArrows(
                canvas,
                activityX,
                arrowTop,
                arrowRowY,
                fitted,
                barWidth,
                color,
                GlyphInk.withAlpha(color, max(appearance.trackAlpha, ACTIVITY_IDLE_ALPHA)),
                down,
                up,
            )
        }

        // A corner radius of half the bar width gives fully round ends.
        val rectWidth = barEffectiveWidth / 2f
        val arcRadius = (scaledTopHeight * fitted) / 2f
        // Dots are centred half a diameter below the row gap, under each bar's centre.
        val arcCenterY = bottom + (compactGap + scaledTopHeight / 2f) * fitted
        val trackColor = GlyphInk.withAlpha(color, appearance.trackAlpha)
        for (index in 0 until columns) {
            // y holds the column's left x: each column starts one pitch after the previous one.
            val y = barX + pitch * index * fitted
            GlyphInk.FILL.color = if (index < levelMapped(level, columns)) color else trackColor
            val rect = OUT_BAR
            rect.set(y, bottom - heights[index] * fitted, y + barEffectiveWidth, bottom)
            canvas.drawRoundRect(rect, rectWidth, rectWidth, GlyphInk.FILL)
            if (dual) {
                // The dot row fills its first levelMapped(level2) dots, independently of the bars.
                GlyphInk.FILL.color = if (index < levelMapped(level2, columns)) color else trackColor
                canvas.drawCircle(y + rectWidth, arcCenterY, arcRadius, GlyphInk.FILL)
            }
        }
        return true
    }

    /**
     * Labels go above the bars only when the type label is shown and stackLabel is 1.
     */
    private fun labelAbove(appearance: StatusAppearance): Boolean = appearance.stackTypeShown() && appearance.stackLabel == Prefs.STACK_LABEL_ABOVE

    private fun baseBarWidth(dual: Boolean): Float = if (dual) 68f else 39f

    /**
     * The percentage is clamped to at least 1, so 0 or negative values give 0.01 rather than zero
     * or a flip.
     */
    private fun barPitchScale(appearance: StatusAppearance?): Float = ((appearance?.outBarPitch ?: 100).coerceAtLeast(1)) / 100f

    private fun barWidthScale(appearance: StatusAppearance?): Float = ((appearance?.outBarWidth ?: 100).coerceAtLeast(1)) / 100f

    /**
     * The base is picked by rowsStyle, not by dual, so 68 applies only to dual rows style and 39
     * to everything else.
     */
    private fun outBarWidth(appearance: StatusAppearance?, dual: Boolean = true): Float = baseBarWidth(rowsStyle(appearance, dual)) * barWidthScale(appearance)

    /**
     * outTypeSize 14 gives the base size, and each step changes it by 1/14.
     */
    private fun outCaptionSize(appearance: StatusAppearance, dual: Boolean = true): Float = outSignalLabelSize(appearance, dual) * ((appearance.outTypeSize.coerceAtLeast(1)) / 14f)

    /**
     * Draws the weather as an optional vector icon or symbol glyph followed by its label;
     * previewWeatherWidth must give the same widths for the centring to hold.
     */
    private fun drawPreviewWeather(
        textBounds: Rect,
        canvas: Canvas,
        activeWeatherCode: String,
        resolvedWeather: Int,
        weather: String,
        appearance: StatusAppearance,
        mobileWeatherLabel: String,
        cursor: Float,
        baseline: Float,
        fontSize: Float,
    ) {
        val label = previewWeatherLabel(weather, appearance, mobileWeatherLabel)
        if (label.isEmpty()) return
        ink.TEXT.textSize = fontSize
        ink.TEXT.getTextBounds("0", 0, 1, textBounds)
        // The icon is centred on the middle of a "0" at this font size, so it lines up with
        // digits.
        val centerY = (textBounds.top + textBounds.bottom) * 0.5f + baseline
        val nextCursor = when {
            isVectorWeather(appearance) -> {
                val iconSize = fontSize * 0.85f
                WeatherIconDrawer.INSTANCE.drawWeatherIcon(canvas, WeatherIconDrawer.parseWeatherType(activeWeatherCode), cursor, centerY - iconSize * 0.5f, iconSize, resolvedWeather)
                // The icon is 0.85 em wide plus a 0.25 em gap before the label.
                fontSize * 0.25f + iconSize + cursor
            }
            isSymbolWeather(appearance) -> {
                val glyph = WeatherIconDrawer.glyphFor(activeWeatherCode)
                ink.TEXT.color = resolvedWeather
                canvas.drawText(glyph, cursor, baseline, ink.TEXT)
                fontSize * 0.25f + ink.TEXT.measureText(glyph) + cursor
            }
            else -> cursor
        }
        ink.TEXT.color = resolvedWeather
        canvas.drawText(label, nextCursor, baseline, ink.TEXT)
    }

    /**
     * Measures exactly what drawPreviewWeather draws, and returns 0 when there is no label.
     */
    private fun previewWeatherWidth(
        activeWeatherCode: String,
        weather: String,
        appearance: StatusAppearance,
        mobileWeatherLabel: String,
        fontSize: Float,
    ): Float {
        val label = previewWeatherLabel(weather, appearance, mobileWeatherLabel)
        if (label.isEmpty()) return 0f
        ink.TEXT.textSize = fontSize
        val prefix = when {
            isVectorWeather(appearance) -> fontSize * 0.25f + fontSize * 0.85f
            isSymbolWeather(appearance) -> fontSize * 0.25f + ink.TEXT.measureText(WeatherIconDrawer.glyphFor(activeWeatherCode))
            else -> 0f
        }
        return ink.TEXT.measureText(label) + prefix
    }

    /**
     * Styles 1 and 3 show only the text after the first space, or the whole string when that part
     * is empty; other styles show the whole weather string.
     */
    private fun previewWeatherLabel(weather: String, appearance: StatusAppearance, mobileWeatherLabel: String): String = if (weather.isEmpty()) {
        ""
    } else if (appearance.clockWeatherStyle == 1 || appearance.clockWeatherStyle == 3) {
        mobileWeatherLabel.ifEmpty { weather }
    } else {
        weather
    }

    private fun isVectorWeather(appearance: StatusAppearance): Boolean = appearance.clockWeatherStyle == 1 || appearance.clockWeatherStyle == 2

    private fun isSymbolWeather(appearance: StatusAppearance): Boolean = appearance.clockWeatherStyle == 3 || appearance.clockWeatherStyle == 4

    /**
     * Returns how far a label drawn above the bars reaches left of the block's start, in design
     * units; 0 unless the label is placed above. For example, a left extent of 30 with bar width
     * 39 and no activity gives 30 - 19.5 = 10.5.
     */
    fun outLabelOverhang(appearance: StatusAppearance?, label1: String?, label2: String?, dual: Boolean = true): Float {
        if (appearance == null || !labelAbove(appearance)) return 0f
        val textSize = outCaptionSize(appearance, dual)
        // In dual mode label2 is measured too, because rows style draws it above the second row.
        val topLabel = if (dual) label2 else null
        if (max(labelWidth(label1, textSize, appearance), labelWidth(topLabel, textSize, appearance)) <= 0f) return 0f
        val barWidth = outBarWidth(appearance, dual)
        val labelArmX = max(labelLeftExtent(label1, textSize, appearance), labelLeftExtent(topLabel, textSize, appearance))
        val activityWidth = when {
            !appearance.showMobileActivity -> 0f
            rowsStyle(appearance, dual) -> rowsActivityBlockWidth(barWidth)
            else -> dotsActivityBlockWidth(barWidth)
        }
        // The label is anchored at the first bar's centre, which sits half a bar and the activity
        // block in from the left edge; only the part beyond that counts.
        return max(0f, labelArmX - barWidth * 0.5f - activityWidth)
    }

    private fun dotsActivityBlockWidth(barWidth: Float): Float = barWidth * (DOTS_ACTIVITY_ARROW_W + DOTS_ACTIVITY_GAP)

    /**
     * The gap between rows is a fixed 24 units, whatever the appearance.
     */
    private fun rowsGap(appearance: StatusAppearance): Float = 24f

    /**
     * Sets the type weight on the shared GlyphInk before measuring, which also affects the next
     * draw that does not set its own.
     */
    private fun labelWidth(label: String?, textSize: Float, appearance: StatusAppearance): Float {
        if (label.isNullOrEmpty() || textSize <= 0f) return 0f
        ink.applyWeight(appearance.typeWeight)
        return ink.measureType(label, textSize, appearance.typeSuffixScale)
    }

    /**
     * Left reach from the anchor: the text before the first 'G', plus half of the rest. For "5G"
     * with a total width w and "5" width p, it is p + (w - p) / 2; a label with no 'G' or starting
     * with 'G' gives w / 2.
     */
    private fun labelLeftExtent(label: String?, textSize: Float, appearance: StatusAppearance): Float {
        if (label.isNullOrEmpty() || textSize <= 0f) return 0f
        val digit = label.indexOf('G')
        val gigabit = if (digit > 0) label.substring(0, digit) else ""
        val prefixWidth = if (gigabit.isEmpty()) 0f else GlyphInk.measureType(gigabit, textSize, 100)
        return prefixWidth + (labelWidth(label, textSize, appearance) - prefixWidth) * 0.5f
    }

    private fun rowsActivityBlockWidth(barWidth: Float): Float = barWidth * (ROWS_ACTIVITY_ARROW_W + ROWS_ACTIVITY_GAP)

    /**
     * Rows layout: each SIM gets a 200-unit row of bars rising left to right, with rows 24 units
     * apart and the activity arrows to the left of the first row.
     */
    private fun drawStackRows(
        canvas: Canvas,
        width: Int,
        height: Int,
        level: Int,
        level2: Int,
        color: Int,
        appearance: StatusAppearance,
        label1: String?,
        label2: String?,
    ): Boolean {
        if (level < 0) return false
        val columns = outColumns(appearance)
        val barWidth = outBarWidth(appearance)
        val pitch = outPitch(appearance)
        val dual = level2 >= 0
        val labelAbove = labelAbove(appearance)
        val activityWidth = if (appearance.showMobileActivity) rowsActivityBlockWidth(barWidth) else 0f
        val inkWidth = outSignalInkWidth(appearance, label1, label2, dual)
        val compactGap = if (dual) rowsGap(appearance) else 0f
        // The reference height is 200 per row plus the gap, so a dual design is 424 units tall.
        val reference = if (dual) 400f + compactGap else 200f
        val fitted = minOf(width.toFloat() / inkWidth, height.toFloat() / reference)
        if (fitted <= 0f) return false
        val left = (width - inkWidth * fitted) / 2f
        val top = (height - reference * fitted) / 2f
        val labelExtension = if (labelAbove) outLabelOverhang(appearance, label1, label2, dual) * fitted else 0f
        val scaledBarWidth = barWidth * fitted
        val contentLeft = activityWidth * fitted + (left + labelExtension)
        // Arrow centre: half an arrow width plus the gap, left of the first bar.
        val arrowX = contentLeft - 1.075f * barWidth * fitted
        // The first row takes a full 200 units of height, and its bars end at firstBottom.
        val firstHeight = 200f * fitted
        val firstBottom = top + firstHeight
        val arrowHeight = 200f / columns * fitted
        val centerX = contentLeft + scaledBarWidth * 0.5f
        if (labelAbove && !label1.isNullOrEmpty()) {
            drawOutLabel(
                canvas,
                label1,
                typeLabelXOverBar1(label1, centerX, outCaptionSize(appearance, dual) * fitted, appearance.typeWeight),
                top + 10f * fitted,
                fitted,
                color,
                appearance,
                true,
                true,
            )
        } else if (!labelAbove && appearance.labelInReading()) {
            // A side label starts 48 units after the right edge of the last bar.
            val labelX = outLabelGap(appearance, true) * fitted + (((columns - 1) * pitch + barWidth) * fitted + contentLeft)
            if (dual) {
                // label1's ink top lines up with the first row's top and label2's ink bottom with
                // the second row's bottom.
                val lineBottom = (400f + compactGap) * fitted + top
                drawColumnLabel(canvas, label1, labelX, top, fitted, color, appearance, dual, 1)
                drawColumnLabel(canvas, label2, labelX, lineBottom, fitted, color, appearance, dual, -1)
            } else {
                val midpoint = (top + firstBottom) * 0.5f
                drawColumnLabel(canvas, label1, labelX, midpoint, fitted, color, appearance, dual, 0)
            }
        }

        if (appearance.showMobileActivity) {
            val down = StatusState.sDataActivity == 1 || StatusState.sDataActivity == 3
            val up = StatusState.sDataActivity == 2 || StatusState.sDataActivity == 3
            drawRowsActivityArrows(
                canvas,
                arrowX,
                firstBottom,
                arrowHeight,
                fitted,
                barWidth,
                color,
                GlyphInk.withAlpha(color, max(appearance.trackAlpha, ACTIVITY_IDLE_ALPHA)),
                down,
                up,
            )
        }
        val trackColor = GlyphInk.withAlpha(color, appearance.trackAlpha)
        val segmentHeight = firstHeight
        val pitchWidth = pitch * fitted
        drawRowBars(canvas, levelMapped(level, columns), contentLeft, top, segmentHeight, columns, scaledBarWidth, pitchWidth, color, trackColor)
        if (dual) {
            // The second row starts one row plus the gap below the first.
            val secondTop = (200f + compactGap) * fitted + top
            if (labelAbove && !label2.isNullOrEmpty()) drawOutLabel(
                canvas,
                label2,
                typeLabelXOverBar1(label2, centerX, outCaptionSize(appearance, true) * fitted, appearance.typeWeight),
                secondTop + 10f * fitted,
                fitted,
                color,
                appearance,
                true,
                true,
            )
            drawRowBars(canvas, levelMapped(max(0, level2), columns), contentLeft, secondTop, segmentHeight, columns, scaledBarWidth, pitchWidth, color, trackColor)
        }
        return true
    }

    /**
     * Draws rounded bars whose heights step up evenly: bar i is sectionHeight * (i + 1) / columns,
     * all ending at the section bottom. With 4 columns and 200 units they are 50, 100, 150 and
     * 200.
     */
    private fun drawRowBars(
        canvas: Canvas,
        filled: Int,
        left: Float,
        sectionTop: Float,
        sectionHeight: Float,
        columns: Int,
        barWidth: Float,
        pitch: Float,
        color: Int,
        trackColor: Int,
    ) {
        val radius = barWidth / 2f
        val base = sectionTop + sectionHeight
        for (index in 0 until columns) {
            val x = left + pitch * index
            val rect = OUT_BAR
            rect.set(x, base - sectionHeight * (index + 1) / columns, x + barWidth, base)
            GlyphInk.FILL.color = if (index < filled) color else trackColor
            canvas.drawRoundRect(rect, radius, radius, GlyphInk.FILL)
        }
    }

    /**
     * Draws an up triangle with its tip at top and a down triangle with its tip at bottom, with an
     * empty gap between their bases; tips and bases are rounded to whole pixels.
     */
    private fun drawDotsActivityArrows(
        canvas: Canvas,
        x: Float,
        top: Float,
        bottom: Float,
        fitted: Float,
        barWidth: Float,
        activeColor: Int,
        idleColor: Int,
        downActive: Boolean,
        upActive: Boolean,
    ) {
        snapArrow(x, barWidth * DOTS_ACTIVITY_ARROW_W * fitted, ARROW_SNAP)
        val centerX = ARROW_SNAP[0]
        val radius = ARROW_SNAP[1]
        val span = bottom - top
        // Each triangle is half of the span without the 25% gap, at least 1 px. For example, a
        // span of 100 gives (100 - 25) / 2 = 37.5, which rounds to 38.
        val offset = max(1f, ((span - DOTS_ACTIVITY_GAP_SHARE * span) * 0.5f).roundToInt().toFloat())
        val topPx = top.roundToInt().toFloat()
        val bottomPx = bottom.roundToInt().toFloat()
        val upBase = topPx + offset
        val downBase = bottomPx - offset
        val upPath = ACTIVITY_UP
        upPath.reset()
        upPath.moveTo(centerX, topPx)
        val left = centerX - radius
        upPath.lineTo(left, upBase)
        val right = radius + centerX
        upPath.lineTo(right, upBase)
        upPath.close()
        GlyphInk.FILL.color = if (upActive) activeColor else idleColor
        canvas.drawPath(upPath, GlyphInk.FILL)
        val downPath = ACTIVITY_DOWN
        downPath.reset()
        downPath.moveTo(centerX, bottomPx)
        downPath.lineTo(left, downBase)
        downPath.lineTo(right, downBase)
        downPath.close()
        GlyphInk.FILL.color = if (downActive) activeColor else idleColor
        canvas.drawPath(downPath, GlyphInk.FILL)
    }

    /**
     * Stacks a down triangle with its tip at lineBottom and an up triangle above it, over a fixed
     * 66-unit span; rowHeight does not affect the result.
     */
    private fun drawRowsActivityArrows(
        canvas: Canvas,
        x: Float,
        lineBottom: Float,
        rowHeight: Float,
        fitted: Float,
        barWidth: Float,
        activeColor: Int,
        idleColor: Int,
        downActive: Boolean,
        upActive: Boolean,
    ) {
        // The arrow width is the rows width of 1.15 bar widths times another 1.15, before
        // snapping.
        snapArrow(x, barWidth * ROWS_ACTIVITY_ARROW_W * 1.15f * fitted, ARROW_SNAP)
        val centerX = ARROW_SNAP[0]
        val radius = ARROW_SNAP[1]
        val span = fitted * 66f
        val gap = ROWS_ACTIVITY_GAP_SHARE * span
        // Example at fitted 1: the gap is 14.52, and each triangle is round(25.74) = 26 px. With
        // lineBottom 200, the down base is at 174, the up base at 174 - 15 = 159 and the up tip at
        // 133.
        val offset = max(1f, ((span - gap) * 0.5f).roundToInt().toFloat())
        val offsetPx = lineBottom.roundToInt().toFloat()
        val downActiveBottom = offsetPx - offset
        val topActiveTop = downActiveBottom - gap.roundToInt().toFloat()
        val upTip = topActiveTop - offset
        val left = centerX - radius
        val right = centerX + radius
        val downPath = ACTIVITY_DOWN
        downPath.reset()
        downPath.moveTo(centerX, offsetPx)
        downPath.lineTo(left, downActiveBottom)
        downPath.lineTo(right, downActiveBottom)
        downPath.close()
        GlyphInk.FILL.color = if (downActive) activeColor else idleColor
        canvas.drawPath(downPath, GlyphInk.FILL)
        val upPath = ACTIVITY_UP
        upPath.reset()
        upPath.moveTo(centerX, upTip)
        upPath.lineTo(left, topActiveTop)
        upPath.lineTo(right, topActiveTop)
        upPath.close()
        GlyphInk.FILL.color = if (upActive) activeColor else idleColor
        canvas.drawPath(upPath, GlyphInk.FILL)
    }

    /**
     * Rows style applies only to dual layouts with stackStyle 1; a single row always uses the dots
     * geometry.
     */
    fun rowsStyle(appearance: StatusAppearance?, dual: Boolean): Boolean = dual && appearance?.stackStyle == 1

    /**
     * Sums the positive widths, with one gap between consecutive present items. For example, [50,
     * 0, 30] with gap 5 gives 85.
     */
    private fun rowWidth(widths: FloatArray, gap: Float): Float {
        var width = 0f
        var items = 0
        widths.forEach { width0 ->
            if (width0 > 0f) {
                if (items > 0) {
                    width += gap
                }
                width += width0
                items += 1
            }
        }
        return width
    }

    /**
     * Rounds the diameter to whole pixels (at least 2) and makes it even, so the half-width is
     * whole. The centre lands on a pixel centre: a diameter of 7.4 gives 8 and a half-width of 4,
     * and an anchor of 10.2 gives 10.5.
     */
    private fun snapArrow(anchor: Float, diameter: Float, out: FloatArray) {
        val base = diameter.roundToInt().coerceAtLeast(2).toFloat()
        val odd = if ((base.roundToInt() % 2) != 0) base + 1f else base
        out[0] = (anchor - 0.5f).roundToInt() + 0.5f
        out[1] = odd * 0.5f
    }

    /**
     * The dual dots height with the fixed 16-unit gap and a 39-unit dot, used by outSignalHeight
     * as its baseline ratio.
     */
    private fun referenceInkHeight(appearance: StatusAppearance): Float {
        val basicTop = RectGeometry.STACK_BAR_H[3] + 16f
        val topHeight = 39f * (appearance.outDotSize / 100f)
        return basicTop + topHeight
    }

    /**
     * Always returns at least 1. A non-finite value (the comparison is false for NaN) falls back
     * to the rounded fallback, and to 1 if that is not finite either.
     */
    private fun safePx(value: Float, fallback: Float): Int {
        if (abs(value) <= Float.MAX_VALUE) return value.roundToInt().coerceAtLeast(1)
        val fallbackPx = if (abs(fallback) <= Float.MAX_VALUE) fallback.roundToInt() else 0
        return fallbackPx.coerceAtLeast(1)
    }

    /**
     * Draws a side label at the alone-caption size; placement 1 puts its ink top at the anchor y,
     * -1 its ink bottom, and 0 its ink middle.
     */
    private fun drawColumnLabel(
        canvas: Canvas,
        label: String?,
        centerX: Float,
        anchorCenterY: Float,
        fitted: Float,
        color: Int,
        appearance: StatusAppearance,
        dual: Boolean,
        placement: Int = 0,
    ) {
        // A missing label or a non-positive fit draws nothing.
        if (label.isNullOrEmpty() || fitted <= 0f) return
        val textSize = aloneCaptionSize(appearance, dual) * fitted
        if (textSize <= 0f) return
        ink.applyWeight(appearance.typeWeight)
        ink.TEXT.textSize = textSize
        ink.TEXT.color = color
        ink.TEXT.getTextBounds(label, 0, label.length, ink.TEXT_INK)
        val alignmentY = when (placement) {
            -1 -> ink.TEXT_INK.bottom.toFloat()
            1 -> ink.TEXT_INK.top.toFloat()
            else -> (ink.TEXT_INK.top + ink.TEXT_INK.bottom) * 0.5f
        }
        ink.drawType(
            canvas,
            label,
            centerX + ink.measureType(label, textSize, appearance.typeSuffixScale) * 0.5f,
            anchorCenterY - alignmentY,
            textSize,
            color,
            appearance,
        )
    }

    /**
     * Draws a caption at the caption size; with centerAbove its ink top goes to the anchor y,
     * otherwise the anchor is the middle between ascent and descent.
     */
    private fun drawOutLabel(
        canvas: Canvas,
        label: String,
        centerX: Float,
        anchorCenterY: Float,
        fitted: Float,
        color: Int,
        appearance: StatusAppearance,
        dual: Boolean = true,
        centerAbove: Boolean = false,
    ) {
        val textSize = outCaptionSize(appearance, dual) * fitted
        ink.applyWeight(appearance.typeWeight)
        ink.TEXT.textSize = textSize
        ink.TEXT.color = color
        val alignmentY = if (centerAbove) {
            ink.TEXT.getTextBounds(label, 0, label.length, ink.TEXT_INK)
            ink.TEXT_INK.top.toFloat()
        } else {
            (ink.TEXT.fontMetrics.ascent + ink.TEXT.fontMetrics.descent) / 2f
        }
        ink.drawType(canvas, label, centerX, anchorCenterY - alignmentY, textSize, color, appearance)
    }

    // Moves the label left by half the width of the text before its 'G'.
    private fun typeLabelXOverBar1(label: String?, centerX: Float, size: Float, weight: Int): Float {
        // Sets weight and size on the shared text paint as a side effect; a label with no 'G', or
        // one starting with 'G', keeps centerX.
        var x = centerX
        if (!label.isNullOrEmpty()) {
            val first = label.indexOf('G')
            if (first > 0) {
                val prefix = label.substring(0, first)
                ink.applyWeight(weight)
                ink.TEXT.textSize = size
                x -= ink.TEXT.measureText(prefix) * 0.5f
            }
        }
        return x
    }

    /**
     * Only 4 or 5 columns exist; other values are clamped, and a null appearance gives 4.
     */
    private fun outColumns(appearance: StatusAppearance?): Int = appearance?.signalColumns?.coerceIn(4, 5) ?: 4

    private fun outBarHeights(columns: Int): FloatArray = if (columns == 5) RectGeometry.STACK_BAR_H_5 else RectGeometry.STACK_BAR_H

    /**
     * Converts a 0 to 4 signal level into filled columns. With 5 columns, 1, 2, 3 and 4 map to 1,
     * 2, 4 and 5 (so level 3 fills 4 of 5), and higher values clamp to 5. With 4 columns the level
     * is clamped to 0..4, and zero or negative always gives 0.
     */
    internal fun levelMapped(level: Int, columns: Int): Int = when {
        level <= 0 -> 0
        columns == 5 -> when (level) {
            1 -> 1
            2 -> 2
            3 -> 4
            4 -> 5
            else -> level.coerceIn(0, 5)
        }
        else -> level.coerceIn(0, 4)
    }

    /**
     * Below 14 the size scales in proportion (7 gives 50). Above 14 it rises 32 units per 12 steps
     * (20 gives 116), and the rise continues past 26.
     */
    private fun screenshotLabelSize(appearance: StatusAppearance): Float = when {
        appearance.outTypeSize <= 14 -> SCREENSHOT_DEFAULT_LABEL_SIZE * appearance.outTypeSize / 14f
        else -> SCREENSHOT_DEFAULT_LABEL_SIZE + (appearance.outTypeSize - 14) / 12f * (SCREENSHOT_MAX_LABEL_SIZE - SCREENSHOT_DEFAULT_LABEL_SIZE)
    }

    private fun outLabelGap(appearance: StatusAppearance?, dual: Boolean = true): Float = if (rowsStyle(appearance, dual)) 48f else 6f

    /**
     * Total design width: bars alone, bars plus the overhang for labels above, or the widest side
     * label plus its gap plus the bars.
     */
    fun outSignalInkWidth(
        appearance: StatusAppearance?,
        label1: String?,
        label2: String?,
        dual: Boolean = true,
    ): Float {
        val barsWidth = outSignalBarsWidth(appearance, dual)
        // Labels that are not in reading order add no width here.
        if (appearance == null || !appearance.labelInReading()) return barsWidth
        if (labelAbove(appearance)) return barsWidth + outLabelOverhang(appearance, label1, label2, dual)
        val size = aloneCaptionSize(appearance, dual)
        val secondLabel = if (dual) label2 else null
        val labelWidth = max(labelWidth(label1, size, appearance), labelWidth(secondLabel, size, appearance))
        if (labelWidth <= 0f) return barsWidth
        return labelWidth + outLabelGap(appearance, dual) + barsWidth
    }

    /**
     * Bars span (columns - 1) pitches plus one bar width, plus the activity block when shown.
     * Default dots with 4 columns: pitch 23 + 39 = 62, giving 3 * 62 + 39 = 225, or 225 + 76.05
     * with activity.
     */
    fun outSignalBarsWidth(appearance: StatusAppearance?, dual: Boolean = true): Float = outPitch(appearance, dual) * (outColumns(appearance) - 1) + outBarWidth(appearance, dual) + if (appearance?.showMobileActivity != true) {
        0f
    } else if (rowsStyle(appearance, dual)) {
        rowsActivityBlockWidth(outBarWidth(appearance, dual))
    } else {
        dotsActivityBlockWidth(outBarWidth(appearance, dual))
    }

    /**
     * Pitch runs from one bar's left edge to the next: the spacing (36 rows, 23 dots, times the
     * pitch percentage) plus the bar width.
     */
    private fun outPitch(appearance: StatusAppearance?, dual: Boolean = true): Float = (if (rowsStyle(appearance, dual)) 36f else 23f) * barPitchScale(appearance) + outBarWidth(appearance, dual)

    /**
     * Design height: 424 for rows style. Otherwise it always uses the fourth entry of STACK_BAR_H,
     * plus, in dual mode, the row gap and a 39-unit dot scaled by outDotSize; a null appearance
     * uses a 16-unit gap and the full dot.
     */
    fun outSignalInkHeight(appearance: StatusAppearance?, dual: Boolean = true): Float {
        if (appearance != null && rowsStyle(appearance, dual)) return 400f + rowsGap(appearance)
        val topHeight = 39f * (if (appearance == null) 1f else appearance.outDotSize / 100f)
        val bars = RectGeometry.STACK_BAR_H[3]
        if (!dual) return bars
        return bars + (if (appearance == null) 16f else rowGap(appearance)) + topHeight
    }

    /**
     * The side-label size is 55% of the natural height, scaled by outTypeSize / 14. Rows style at
     * size 14 gives 424 * 0.55 = 233.2.
     */
    private fun aloneCaptionSize(appearance: StatusAppearance, dual: Boolean = true): Float {
        val natH = if (rowsStyle(appearance, dual)) {
            400f + rowsGap(appearance)
        } else {
            val columns = outColumns(appearance)
            val canonicalTop = if (columns == 5) 31f else 39f
            canonicalTop * (appearance.outDotSize / 100f) + (outBarHeights(columns)[columns - 1] + 16f)
        }
        return natH * 0.55f * (appearance.outTypeSize.coerceAtLeast(1) / 14f)
    }

    private fun outSignalLabelSize(appearance: StatusAppearance?, dual: Boolean = true): Float = if (rowsStyle(appearance, dual)) 144f else RectGeometry.STACK_BAR_H[3] * LABEL_TO_BAR

    /**
     * The margin is clamped to 0..16 and halved, so the gap ranges from 16 to 24 units.
     */
    private fun rowGap(appearance: StatusAppearance): Float = 16f + appearance.outSignalMargin.coerceIn(0, 16) * 0.5f

    /**
     * The screenshot bar is 34 units wide, and its pitch adds 21 units of spacing, each scaled by
     * the appearance factors.
     */
    private fun screenshotBarWidth(appearance: StatusAppearance): Float = 34f * appearance.outBarWidthFactor()

    private fun screenshotPitch(appearance: StatusAppearance): Float = screenshotBarWidth(appearance) + 21f * appearance.outBarPitchFactor()

    private fun screenshotBarsWidth(appearance: StatusAppearance): Float = screenshotBarWidth(appearance) + screenshotPitch(appearance) * (outColumns(appearance) - 1)

    /**
     * Screenshot ink width: the bars, plus the wider label and a 16-unit gap when any label is
     * shown.
     */
    private fun screenshotWidth(appearance: StatusAppearance, label1: String?, label2: String?, dual: Boolean): Float {
        val labelSize = screenshotLabelSize(appearance)
        val labelWidth = if (appearance.hideNetType) {
            0f
        } else {
            max(labelWidth(label1, labelSize, appearance), if (dual) labelWidth(label2, labelSize, appearance) else 0f)
        }
        return screenshotBarsWidth(appearance) + if (labelWidth > 0f) labelWidth + 16f else 0f
    }
}
