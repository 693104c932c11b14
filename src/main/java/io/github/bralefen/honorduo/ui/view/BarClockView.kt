/*
 * Draws a two-row clock block of time, date, weekday, lunar text and a weather label with an
 * optional icon, in one of two arrangements picked by clockStyle. apply() stores every input,
 * returns early when nothing changed, and calls solve() to find the text sizes and the block size.
 * onMeasure() solves again against the measure spec and reports that block size. onDraw() rebuilds
 * the row heights from the solved timeSize and lineSize and paints each row centred in the slot.
 * One Paint and one FontMetrics are shared scratch state, so every helper sets textSize itself,
 * and a caller must set it again after calling a helper.
 */
package io.github.bralefen.honorduo.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import io.github.bralefen.honorduo.ui.render.GlyphInk
import io.github.bralefen.honorduo.ui.render.WeatherIconDrawer
import kotlin.math.ceil
import kotlin.math.max

class BarClockView(context: Context) : View(context) {
    /**
     * Shared by measuring and drawing; typeface, textSize and color are overwritten at almost
     * every step, so no value may be assumed to carry over between calls.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Reused buffer filled by getFontMetrics; its values only hold for the textSize set just
     * before the fill.
     */
    private val fontMetrics = Paint.FontMetrics()

    private var time: String = ""
    private var date: String = ""
    private var weekday: String = ""
    private var lunar: String = ""
    private var weatherCondition: String = ""
    private var weatherTemp: String = ""
    /** Cached composed weather line (condition + temp). */
    private var cachedWeatherLabel: String? = null
    /**
     * Value 1 selects the isZhou arrangement: date, weekday and weather small on top, with lunar
     * text and the full-size time below. Any other value puts time and weather on top and date,
     * lunar text and weekday below at 0.74 scale.
     */
    private var clockStyle: Int = 1
    private var weight: Int = 600
    /**
     * Fallback for every per-part color left at 0, and the default color passed to drawTimeAt.
     */
    private var ink: Int = 0
    private var weekdayColor: Int = 0
    private var dateColor: Int = 0
    private var lunarColor: Int = 0
    private var weatherColor: Int = 0
    /**
     * 1 and 2 draw a vector icon, 3 and 4 draw a text glyph. 1 and 3 show the temperature alone,
     * see weatherLabel().
     */
    private var weatherStyle: Int = 0
    private var baseSize: Float = 0f
    /**
     * Only replaced by apply() when the new value is positive; a stored 0 lets onMeasure fall back
     * to the spec height.
     */
    private var maxHeight: Int = 0
    /**
     * Horizontal shifts added after centring the top row (topOffsetX) and the bottom row
     * (bottomOffsetX).
     */
    private var topOffsetX: Float = 0f
    private var bottomOffsetX: Float = 0f
    private var lunarGap: Float = 0f
    private var rowGap: Float = 0f

    /**
     * Outputs of solve(), read by onMeasure and onDraw. lineSize is always 0.74 of timeSize, and
     * blockWidth and blockHeight are unpadded pixels.
     */
    private var timeSize: Float = 0f
    private var lineSize: Float = 0f
    private var blockWidth: Float = 0f
    private var blockHeight: Float = 0f

    /** One slot per time character; 0 = use the time color. */
    var digitColors: IntArray = IntArray(0)

    /** Time text color; 0 falls back to the ink color. */
    var timeColor: Int = 0

    /**
     * Bumped by apply() whenever the rounded-up block size changes, so a reader can compare values
     * to learn that the geometry moved.
     */
    var geometryVersion: Long = 0L
        private set

    /** Left ink edge of the drawn time text, or null when no time was drawn in the last pass. */
    var timeInkLeft: Float? = null
        private set


    /**
     * The view only displays text, so it takes no clicks or focus and is hidden from accessibility
     * services.
     */
    init {
        isClickable = false
        isFocusable = false
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    /**
     * Draw [time] from a fixed left [startX], coloring each character from
     * [digitColors].
     */
    private fun drawTimeAt(
        canvas: Canvas, startX: Float, baselineY: Float, defaultColor: Int
    ) {
        if (time.isEmpty()) return
        // bounds.left is the ink offset from the pen origin, so timeInkLeft marks where the first
        // visible pixel of the time lands rather than where drawing starts.
        paint.getTextBounds(time, 0, time.length, bounds)
        timeInkLeft = startX + bounds.left
        // A non-zero timeColor overrides the default; non-zero digitColors
        // entries override it per character.
        val base = if (timeColor != 0) timeColor else defaultColor
        // Each character is drawn on its own so that it can take its own color, and x moves by
        // that character's measured width.
        var x = startX
        var i = 0
        while (i < time.length) {
            // Example: time "12:30" with digitColors [red, 0] draws '1' red and '2' in base; ':',
            // '3' and '0' also use base because their indices are past the array's end.
            val color = (if (i < digitColors.size) digitColors[i] else 0)
                .takeIf { it != 0 } ?: base
            paint.color = color
            val advance = paint.measureText(time, i, i + 1)
            canvas.drawText(time, i, i + 1, x, baselineY, paint)
            x += advance
            i += 1
        }
    }

    /**
     * Ascent-to-descent span cut to 86%, used as the step from one row down to the next. For
     * example, ascent -93 and descent 24 give 117 × 0.86 ≈ 100.6.
     */
    private fun lineHeight(size: Float): Float {
        if (size <= 0f) return 0f
        paint.textSize = size
        paint.getFontMetrics(fontMetrics)
        return (fontMetrics.descent - fontMetrics.ascent) * 0.86f
    }

    /** Full ascent..descent with no leading trim; lineHeight() trims 14%. */
    private fun fullLineHeight(size: Float): Float {
        if (size <= 0f) return 0f
        paint.textSize = size
        paint.getFontMetrics(fontMetrics)
        return fontMetrics.descent - fontMetrics.ascent
    }

    /**
     * Gap between row cells, 28% of the size; wordGap is 16%. At lineSize 40 these are 11.2 and
     * 6.4 px.
     */
    private fun gap(size: Float): Float = size * 0.28f

    private fun wordGap(size: Float): Float = size * 0.16f

    /**
     * Scales in two passes: first baseSize shrinks until the stacked rows fit the height, then
     * both sizes shrink together if the widest row overflows the width. Finally the block height
     * is worked out again at the final sizes.
     */
    private fun solve(availableWidth: Int, availableHeight: Int = maxHeight) {
        // An empty time or a non-positive base size zeroes every output, so onMeasure reports
        // padding plus one pixel and onDraw draws nothing.
        if (time.isEmpty() || baseSize <= 0f) {
            timeSize = 0f
            lineSize = 0f
            blockWidth = 0f
            blockHeight = 0f
            return
        }

        // Set before any measuring so that the widths match the typeface onDraw uses.
        paint.typeface = GlyphInk.typefaceFor(weight)
        val isZhou = clockStyle == 1
        val detailScale = if (isZhou) 0.74f else 1f
        val mainScale = if (isZhou) 1f else 0.74f
        // In the isZhou style the top row needs a date, weekday or temperature, and the bottom row
        // always exists because it holds the time. In the other style the top row always holds the
        // time, and the bottom row needs date, lunar text or weekday.
        val hasDetailRow = !(isZhou && date.isEmpty() && weekday.isEmpty() && weatherTemp.isEmpty())
        val hasMainRow = isZhou || date.isNotEmpty() || lunar.isNotEmpty() || weekday.isNotEmpty()
        // Stacked height at the base size: the detail row's trimmed line above
        // the main row's full line; the gap between rows is checked separately.
        val detailLine = if (hasDetailRow) lineHeight(baseSize * detailScale) else 0f
        val stackGap = if (hasDetailRow && hasMainRow) rowGap else 0f
        // The maxOf covers the case where the top row's full glyph span is taller than its trimmed
        // step plus the bottom row's full span.
        val denseDraw = when {
            hasDetailRow && hasMainRow ->
                maxOf(
                    fullLineHeight(baseSize * detailScale),
                    detailLine + fullLineHeight(baseSize * mainScale)
                )
            hasDetailRow -> fullLineHeight(baseSize * detailScale)
            hasMainRow -> fullLineHeight(baseSize * mainScale)
            else -> 0f
        }
        val safeHeight = if (availableHeight < 0) 0f else availableHeight.toFloat()
        // The row gap does not scale, so it is taken out first. Example: height 100, rowGap 10,
        // denseDraw 120 gives usable 90 and scale 0.75. The scale only shrinks and is capped at 1.
        val overflowScale = if (denseDraw + stackGap > safeHeight && denseDraw > 0f) {
            val usable = safeHeight - stackGap
            val usableWithin = if (usable < 0f) 0f else usable
            val ideal = usableWithin / denseDraw
            if (ideal > 1f) 1f else ideal
        } else {
            1f
        }
        // With no usable width given, 35% of the screen width is the limit.
        val safeWidth = if (availableWidth > 0) availableWidth.toFloat()
            else resources.displayMetrics.widthPixels * 0.35f
        timeSize = baseSize * overflowScale
        lineSize = timeSize * 0.74f

        val rowGapPx = gap(lineSize)
        val wordGapPx = wordGap(lineSize)
        // Widest row at the height-scaled sizes. In the isZhou style the top row uses lineSize and
        // word gaps, and the bottom row joins lunar text and time with the row gap.
        var desiredWidth = if (isZhou) {
            var widest = 0f
            if (hasDetailRow) {
                paint.textSize = lineSize
                widest = maxOf(widest, rowWidth(
                    floatArrayOf(
                        if (date.isEmpty()) 0f else paint.measureText(date),
                        if (weekday.isEmpty()) 0f else paint.measureText(weekday),
                        weatherWidth(lineSize)
                    ),
                    wordGapPx
                ))
            }
            if (hasMainRow) {
                paint.textSize = lineSize
                val lunarRaw = if (lunar.isEmpty()) 0f else paint.measureText(lunar)
                // The time is measured through widestSample, so a digit change such as 11:11 to
                // 20:08 never alters the block width.
                paint.textSize = timeSize
                // Measure the time with every digit widened so the width does not
                // change as the digits change.
                widest = maxOf(widest, rowWidth(
                    floatArrayOf(lunarRaw, paint.measureText(widestSample(time))),
                    rowGapPx
                ))
            }
            widest
        } else {
            var widest = 0f
            if (hasDetailRow) {
                paint.textSize = timeSize
                val timeRaw = paint.measureText(widestSample(time))
                paint.textSize = lineSize
                val weatherW = weatherWidth(lineSize)
                widest = maxOf(widest, rowWidth(
                    floatArrayOf(timeRaw, weatherW),
                    rowGapPx
                ))
            }
            if (hasMainRow) {
                paint.textSize = lineSize
                val dateW = if (date.isEmpty()) 0f else paint.measureText(date)
                val lunarW = if (lunar.isEmpty()) 0f else paint.measureText(lunar)
                val weekdayW = if (weekday.isEmpty()) 0f else paint.measureText(weekday)
                // The date-to-lunar gap is at least the word gap. Example: date 100, lunar 60,
                // weekday 50, join gap 8, word gap 6 gives 100+8+60+6+50 = 224.
                val lunarJoinGap = maxOf(lunarGap, wordGapPx)
                val row = if (lunarW > 0f) {
                    if (dateW > 0f) dateW + lunarJoinGap + lunarW else dateW + lunarW
                } else dateW
                val full = if (weekdayW > 0f) {
                    if (row > 0f) row + wordGapPx + weekdayW else row + weekdayW
                } else row
                widest = maxOf(widest, full)
            }
            widest
        }

        // Example: safeWidth 200 and desiredWidth 250 give scale 0.8. Both sizes drop by 20% and
        // keep their 0.74 ratio, and blockWidth becomes exactly 200.
        blockWidth = if (safeWidth > 0f && desiredWidth > safeWidth) {
            val scale = safeWidth / desiredWidth
            timeSize *= scale
            lineSize *= scale
            safeWidth
        } else {
            desiredWidth
        }

        // Final height at the solved size.
        val detailHeight = if (hasDetailRow) lineHeight(timeSize * detailScale) else 0f
        val detailDrawHeight = if (hasDetailRow) fullLineHeight(timeSize * detailScale) else 0f
        val mainDrawHeight = if (hasMainRow) fullLineHeight(timeSize * mainScale) else 0f
        blockHeight = when {
            hasDetailRow && hasMainRow -> maxOf(detailDrawHeight, detailHeight + stackGap + mainDrawHeight)
            hasDetailRow -> detailDrawHeight
            hasMainRow -> mainDrawHeight
            else -> 0f
        }
    }

    /**
     * Null until the first onMeasure. After that, apply() solves against the height from the last
     * measure pass while maxHeight is not positive.
     */
    private var measuredContentHeight: Int? = null

    /**
     * Updates all displayed texts, colors and layout parameters; re-solves the
     * layout and requests a new layout only when the block size changes.
     */
    fun apply(
        time: String,
        date: String,
        weekday: String,
        lunar: String,
        weatherCondition: String,
        weatherTemp: String,
        weatherStyle: Int,
        clockStyle: Int,
        weight: Int,
        ink: Int,
        weekdayColor: Int,
        dateColor: Int,
        lunarColor: Int,
        weatherColor: Int,
        baseSize: Float,
        maxHeight: Int,
        topOffsetX: Float,
        bottomOffsetX: Float,
        lunarGap: Float,
        rowGap: Float,
        availableWidth: Int
    ) {
        // A non-positive maxHeight counts as unchanged. availableWidth, digitColors and timeColor
        // are not compared here.
        if (this.time == time && this.date == date && this.weekday == weekday
            && this.lunar == lunar && this.weatherCondition == weatherCondition
            && this.weatherTemp == weatherTemp && this.weatherStyle == weatherStyle
            && this.clockStyle == clockStyle && this.weight == weight && this.ink == ink
            && this.weekdayColor == weekdayColor
            && this.dateColor == dateColor && this.lunarColor == lunarColor
            && this.weatherColor == weatherColor && this.baseSize == baseSize
            && (maxHeight <= 0 || this.maxHeight == maxHeight)
            && this.topOffsetX == topOffsetX && this.bottomOffsetX == bottomOffsetX
            && this.lunarGap == lunarGap && this.rowGap == rowGap
        ) return
        this.time = time
        this.date = date
        this.weekday = weekday
        this.lunar = lunar
        // The comparison has to run before the fields below are overwritten, since it reads the
        // old values.
        if (this.weatherCondition != weatherCondition || this.weatherTemp != weatherTemp
            || this.weatherStyle != weatherStyle
        ) cachedWeatherLabel = null
        this.weatherCondition = weatherCondition
        this.weatherTemp = weatherTemp
        this.weatherStyle = weatherStyle
        this.clockStyle = clockStyle
        this.weight = weight
        this.ink = ink
        this.weekdayColor = weekdayColor
        this.dateColor = dateColor
        this.lunarColor = lunarColor
        this.weatherColor = weatherColor
        this.baseSize = baseSize
        if (maxHeight > 0) this.maxHeight = maxHeight
        this.topOffsetX = topOffsetX
        this.bottomOffsetX = bottomOffsetX
        this.lunarGap = lunarGap
        this.rowGap = rowGap

        // Honor the intended cell width so the text never spans past its slot.
        val contentWidth = if (availableWidth > 0) {
            val w = availableWidth - paddingLeft - paddingRight
            if (w < 0) 0 else w
        } else {
            (resources.displayMetrics.widthPixels * 0.35f).toInt() - paddingLeft - paddingRight
        }
        // Snapshot the prior size and re-solve.
        val prevW = ceil(blockWidth).toInt()
        val prevH = ceil(blockHeight).toInt()
        // A positive maxHeight wins as in onMeasure; otherwise reuses the height from the last
        // measure pass when there was one, so apply() and onMeasure solve against the same limit.
        if (this.maxHeight > 0) solve(contentWidth, this.maxHeight)
        else measuredContentHeight?.let { ch -> solve(contentWidth, ch) } ?: solve(contentWidth, this.maxHeight)
        val nextW = ceil(blockWidth).toInt()
        val nextH = ceil(blockHeight).toInt()

        // Only a changed size needs a new layout pass.
        if (prevW != nextW || prevH != nextH) {
            geometryVersion += 1
            requestLayout()
        }
        invalidate()
    }

    private val bounds = Rect()

    /**
     * Width of a row of present cells joined by [gap], skipping absent (width ≤ 0)
     * cells.
     */
    private fun rowWidth(cellWidths: FloatArray, gap: Float): Float {
        // Example: widths [50, 0, 30] with gap 5 give 50 + 5 + 30 = 85; the zero cell adds neither
        // width nor gap.
        var total = 0f
        var count = 0
        for (w in cellWidths) {
            if (w <= 0f) continue
            if (count > 0) total += gap
            total += w
            count++
        }
        return total
    }

    /** Copy of [s] with every digit replaced by '8' (measure-only). */
    private fun widestSample(s: String): String {
        if (s.isEmpty()) return s
        val sb = StringBuilder(s.length)
        // isDigit is Unicode-aware, so digits from other scripts are also swapped for '8'.
        for (c in s) sb.append(if (c.isDigit()) '8' else c)
        return sb.toString()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val pw = paddingLeft + paddingRight
        val ph = paddingTop + paddingBottom
        // Negative space left after padding is clamped to 0.
        val availableContent = (MeasureSpec.getSize(widthMeasureSpec) - pw)
            .let { if (it < 0) 0 else it }
            .toFloat()
        // A positive maxHeight takes precedence over the height the parent offers.
        val availableHeight = if (maxHeight > 0) maxHeight else {
            val h = MeasureSpec.getSize(heightMeasureSpec) - ph
            if (h < 0) 0 else h
        }
        // Kept so that later apply() calls solve against this same height.
        measuredContentHeight = availableHeight
        solve(availableContent.toInt(), availableHeight)
        // max(1, …) keeps the view from measuring to zero, and resolveSize clamps the result to an
        // EXACTLY or AT_MOST spec.
        setMeasuredDimension(
            resolveSize(max(1, ceil(blockWidth).toInt() + pw), widthMeasureSpec),
            resolveSize(max(1, ceil(blockHeight).toInt() + ph), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        // Cleared on every pass, so it stays null whenever the time is not drawn.
        timeInkLeft = null
        if (time.isEmpty()) return
        if (timeSize <= 0f) return

        /** Draw the weather icon + label starting at startX; returns the x after the label. */
        fun drawWeatherAt(color: Int, startX: Float, baselineY: Float, size: Float): Float {
            val label = weatherLabel()
            if (label.isEmpty()) return startX
            var iconX = startX
            paint.textSize = size
            paint.getTextBounds("0", 0, 1, bounds)
            // The bounds of "0" are relative to the baseline, with top negative. For example, top
            // -30 and bottom 0 at baseline 100 give centerY 85, the middle of a digit.
            val centerY = baselineY + (bounds.top + bounds.bottom) * 0.5f
            if (vectorWeather()) {
                val iconSize = size * 0.85f
                WeatherIconDrawer.INSTANCE.drawWeatherIcon(
                    canvas,
                    WeatherIconDrawer.parseWeatherType(weatherCondition),
                    iconX,
                    centerY - iconSize * 0.5f,
                    iconSize,
                    color
                )
                iconX += iconSize + size * 0.25f
            } else if (symbolWeather()) {
                val glyph = WeatherIconDrawer.glyphFor(weatherCondition)
                paint.color = color
                canvas.drawText(glyph, iconX, baselineY, paint)
                iconX += paint.measureText(glyph) + size * 0.25f
            }
            paint.color = color
            canvas.drawText(label, iconX, baselineY, paint)
            return iconX + paint.measureText(label)
        }

        paint.typeface = GlyphInk.typefaceFor(weight)
        // A part color of 0 falls back to ink.
        val weekdayColor = weekdayColor.takeIf { it != 0 } ?: ink
        val dateColor = dateColor.takeIf { it != 0 } ?: ink
        val lunarColor = lunarColor.takeIf { it != 0 } ?: ink
        val weatherColor = weatherColor.takeIf { it != 0 } ?: ink
        // These flags and scales repeat solve()'s, so the painted rows line up with the measured
        // block.
        val isZhou = clockStyle == 1
        val detailScale = if (isZhou) 0.74f else 1f
        val mainScale = if (isZhou) 1f else 0.74f
        val hasDetailRow = !(isZhou && date.isEmpty() && weekday.isEmpty() && weatherTemp.isEmpty())
        val hasMainRow = isZhou || date.isNotEmpty() || lunar.isNotEmpty() || weekday.isNotEmpty()

        val detailSize = timeSize * detailScale
        val mainSize = timeSize * mainScale
        val detailHeight = if (hasDetailRow) lineHeight(detailSize) else 0f
        // Draw height uses full metrics, matching the reserved blockHeight.
        val detailDrawHeight = if (hasDetailRow) fullLineHeight(detailSize) else 0f
        val mainDrawHeight = if (hasMainRow) fullLineHeight(mainSize) else 0f
        val rowGapPx = if (hasDetailRow && hasMainRow) rowGap else 0f
        var visualHeight = when {
            hasDetailRow && hasMainRow -> max(detailDrawHeight, detailHeight + rowGapPx + mainDrawHeight)
            hasDetailRow -> detailDrawHeight
            hasMainRow -> mainDrawHeight
            else -> 0f
        }

        // Each row is centred on the full content slot, which can be wider than blockWidth.
        val left = paddingLeft.toFloat()
        val slotWidth = (width - paddingLeft - paddingRight).toFloat()
        val blockCenterX = left + slotWidth / 2f
        val rowGapPxValue = gap(lineSize)
        val wordGapPxValue = wordGap(lineSize)
        val top = paddingTop.toFloat()
        // The slot is never shorter than the content, so blockTop never moves above the top
        // padding.
        val slotHeight = max((height - paddingTop - paddingBottom).toFloat(), visualHeight)
        val blockTop = top + (slotHeight - visualHeight) / 2f

        var y = blockTop
        paint.textAlign = Paint.Align.LEFT
        if (hasDetailRow) {
            if (isZhou) {
                paint.textSize = detailSize
                val datePart = if (date.isEmpty()) 0f else paint.measureText(date)
                val weekdayPart = if (weekday.isEmpty()) 0f else paint.measureText(weekday)
                val weatherPart = weatherWidth(detailSize)
                val width = rowWidth(floatArrayOf(datePart, weekdayPart, weatherPart), wordGapPxValue)
                var x = blockCenterX - width / 2f + topOffsetX
                paint.getFontMetrics(fontMetrics)
                // Ascent is negative, so this baseline puts the tallest glyphs at the row's top
                // edge y.
                val baselineY = y - fontMetrics.ascent
                if (date.isNotEmpty()) {
                    paint.color = dateColor
                    canvas.drawText(date, x, baselineY, paint)
                    x += datePart + wordGapPxValue
                }
                if (weekday.isNotEmpty()) {
                    paint.color = weekdayColor
                    canvas.drawText(weekday, x, baselineY, paint)
                    x += weekdayPart + wordGapPxValue
                }
                drawWeatherAt(weatherColor, x, baselineY, detailSize)
            } else {
                paint.textSize = timeSize
                // The real time string is measured here, not widestSample, so the row is centred
                // on its actual width.
                val timePart = paint.measureText(time)
                paint.textSize = lineSize
                val weatherPart = weatherWidth(lineSize)
                val width = rowWidth(floatArrayOf(timePart, weatherPart), rowGapPxValue)
                var x = blockCenterX - width / 2f + topOffsetX
                paint.textSize = timeSize
                paint.getFontMetrics(fontMetrics)
                val baselineY = y - fontMetrics.ascent
                // Center the weather text vertically on the time digits.
                paint.getTextBounds("0", 0, 1, bounds)
                val capCentre = baselineY + (bounds.top + bounds.bottom) * 0.5f
                val weatherBaseline = if (weatherLabel().isNotEmpty()) {
                    paint.textSize = lineSize
                    paint.getTextBounds("0", 0, 1, bounds)
                    capCentre - (bounds.top + bounds.bottom) * 0.5f
                } else baselineY
                paint.textSize = timeSize
                paint.color = ink
                // ink is only the default; timeColor and digitColors still take precedence inside
                // drawTimeAt.
                drawTimeAt(canvas, x, baselineY, ink)
                x += paint.measureText(time)
                drawWeatherAt(weatherColor, x + rowGapPxValue, weatherBaseline, lineSize)
            }
            // The next row starts one trimmed line plus the gap lower, matching detailHeight +
            // stackGap in solve().
            y += detailHeight + rowGapPx
        }

        if (hasMainRow) {
            if (isZhou) {
                paint.textSize = lineSize
                val lunarPart = if (lunar.isEmpty()) 0f else paint.measureText(lunar)
                paint.textSize = timeSize
                val timePart = paint.measureText(time)
                val width = rowWidth(floatArrayOf(lunarPart, timePart), rowGapPxValue)
                var x = blockCenterX - width / 2f + bottomOffsetX
                paint.getFontMetrics(fontMetrics)
                val baselineY = y - fontMetrics.ascent
                if (lunar.isNotEmpty()) {
                    paint.textSize = timeSize
                    paint.getTextBounds(time, 0, time.length, bounds)
                    // Unlike the top row, the lunar text is centred on the actual bounds of the
                    // time string and its own bounds, not on a "0".
                    val timeCenter = baselineY + (bounds.top + bounds.bottom) * 0.5f
                    paint.textSize = lineSize
                    paint.getTextBounds(lunar, 0, lunar.length, bounds)
                    val lunarBaseline = timeCenter - (bounds.top + bounds.bottom) * 0.5f
                    paint.color = lunarColor
                    canvas.drawText(lunar, x, lunarBaseline, paint)
                    x += paint.measureText(lunar) + rowGapPxValue
                }
                paint.textSize = timeSize
                paint.color = ink
                drawTimeAt(canvas, x, baselineY, ink)
            } else {
                paint.textSize = mainSize
                val datePart = if (date.isEmpty()) 0f else paint.measureText(date)
                val lunarPart = if (lunar.isEmpty()) 0f else paint.measureText(lunar)
                val weekdayPart = if (weekday.isEmpty()) 0f else paint.measureText(weekday)
                // Uses the same join rules as solve(), so totalWidth equals that row's reserved
                // width before centring.
                val lunarJoinGap = maxOf(lunarGap, wordGapPxValue)
                val datePlusLunar = if (lunarPart > 0f) {
                    if (datePart > 0f) datePart + lunarJoinGap + lunarPart else datePart + lunarPart
                } else datePart
                val totalWidth = if (weekdayPart > 0f) {
                    if (datePlusLunar > 0f) datePlusLunar + wordGapPxValue + weekdayPart else datePlusLunar + weekdayPart
                } else datePlusLunar
                var x = blockCenterX - totalWidth / 2f + bottomOffsetX
                paint.getFontMetrics(fontMetrics)
                val baselineY = y - fontMetrics.ascent
                if (date.isNotEmpty()) {
                    paint.color = dateColor
                    canvas.drawText(date, x, baselineY, paint)
                    x += datePart
                    // The gap after the date is lunarJoinGap only when lunar text follows,
                    // matching how datePlusLunar was summed.
                    x += if (lunar.isEmpty()) wordGapPxValue else lunarJoinGap
                }
                if (lunar.isNotEmpty()) {
                    paint.color = lunarColor
                    canvas.drawText(lunar, x, baselineY, paint)
                    x += lunarPart + wordGapPxValue
                }
                if (weekday.isNotEmpty()) {
                    paint.color = weekdayColor
                    canvas.drawText(weekday, x, baselineY, paint)
                }
            }
        }
    }

    /** Weather text: the temperature alone for styles 1 and 3, otherwise condition and temperature. */
    private fun weatherLabel(): String {
        // The label is built once and kept until apply() clears the cache on a weather change.
        cachedWeatherLabel?.let { return it }
        val label = when {
            // Without a temperature the label is empty, so nothing is drawn and no width is
            // reserved even when a condition is set.
            weatherTemp.isEmpty() -> ""
            weatherStyle == 1 || weatherStyle == 3 -> weatherTemp
            weatherCondition.isNotEmpty() -> "$weatherCondition $weatherTemp"
            else -> weatherTemp
        }
        cachedWeatherLabel = label
        return label
    }

    /**
     * Must add up to the same x advance drawWeatherAt() makes, because solve() reserves this
     * width.
     */
    private fun weatherWidth(size: Float): Float {
        val label = weatherLabel()
        if (label.isEmpty()) return 0f
        paint.textSize = size
        val icon = when {
            vectorWeather() -> size * 0.85f + size * 0.25f
            // The symbol is its own measured glyph; reserve its advance + gap.
            symbolWeather() ->
                paint.measureText(WeatherIconDrawer.glyphFor(weatherCondition)) + size * 0.25f
            else -> 0f
        }
        return icon + paint.measureText(label)
    }

    private fun symbolWeather(): Boolean =
        weatherStyle == 3 || weatherStyle == 4

    private fun vectorWeather(): Boolean =
        weatherStyle == 1 || weatherStyle == 2
}
