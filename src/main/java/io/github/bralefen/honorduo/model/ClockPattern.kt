/*
 * Renders user-chosen clock text: the time comes from a raw SimpleDateFormat pattern and the date
 * from a numbered preset. format checks the pattern and reuses one formatter per thread, and
 * usesSeconds tells callers whether seconds are shown.
 */
package io.github.bralefen.honorduo.model

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * 用户可自定义的锁屏时钟格式。
 *
 * - **时间**直接使用 [SimpleDateFormat] 模式串，默认串见 [timeWithSeconds]；
 * - **日期**走预设（[datePreset]），只给日期部分的格式。
 */
object ClockPattern {

    /**
     * 「显示秒」时的默认时间模式串，按 24 小时制开关：开→`HH:mm:ss`（24 小时制带秒），关→`h:mm:ss`（12 小时制带秒）。
     */
    fun timeWithSeconds(is24Hour: Boolean): String = if (is24Hour) "HH:mm:ss" else "h:mm:ss"

    /**
     * 渲染一个 [SimpleDateFormat] 模式串。空白/超长/含控制符/非法模式 → null。
     * 每个线程缓存最近一次用到的 SimpleDateFormat，同模式 + 同 locale 时复用。
     */
    fun format(pattern: String, date: Date, locale: Locale = Locale.getDefault()): String? {
        // Checked before any formatter is built, so a 65-character pattern yields null even if it
        // is a valid pattern.
        if (pattern.isBlank() || pattern.length > MAX_LENGTH) return null
        if (pattern.any { it.isISOControl() }) return null
        return try {
            val cached: Format? = cache.get()
            // Each thread holds one entry, and any change of pattern or locale replaces it, so
            // alternating two patterns builds a new formatter on every call.
            val formatter: DateFormat = if (cached != null && cached.pattern == pattern && cached.locale == locale) {
                cached.formatter
            } else {
                SimpleDateFormat(pattern, locale).also { cache.set(Format(pattern, locale, it)) }
            }
            // Reset on every call because a reused formatter keeps the zone it was built with,
            // which may no longer be the default.
            formatter.timeZone = TimeZone.getDefault()
            formatter.format(date)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /**
     * 模式串是否含秒字段（`s`/`S`）。
     * 引号 `'…'`（SimpleDateFormat 字面量引用）内的 `s` 不算作秒字段。仅做此简化判定，不完整解析引号转义。
     */
    fun usesSeconds(pattern: String): Boolean {
        var inQuote = false
        for (c in pattern) {
            // Each quote toggles the state, so in h 'sec' mm the s is ignored.
            if (c == '\'') inQuote = !inQuote
            if (!inQuote && (c == 's' || c == 'S')) return true
        }
        return false
    }

    /** 日期预设 → SimpleDateFormat 模式串（仅日期部分）：1→yyyy/MM/dd，2→M月d日，3→yyyy年M月d日，其他→MM/dd。 */
    fun datePreset(preset: Int): String = when (preset) {
        2 -> "M月d日"
        3 -> "yyyy年M月d日"
        1 -> "yyyy/MM/dd"
        else -> "MM/dd"
    }

    /** 单缓存 SimpleDateFormat：同模式 + 同 locale 复用。 */
    data class Format(val pattern: String, val locale: Locale, val formatter: SimpleDateFormat)

    private val cache = ThreadLocal<Format>()

    const val MAX_LENGTH = 64
}
