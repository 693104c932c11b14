/*
 * Keeps the clock texts that the glyph and the painted bar clock draw: the plain time, the time in
 * the set pattern (or with seconds), the date preset, the weekday and the Chinese lunar date, in
 * StatusState's sClock fields. start listens for the system's minute tick and for time, zone and
 * locale changes; refresh recomputes the texts and repaints the hosts when one changed. barTexts
 * gives the painted bar clock the same texts for its own settings.
 */
package io.github.bralefen.honorduo.hook.statusbar

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.icu.util.ChineseCalendar
import android.text.format.DateFormat
import androidx.core.content.ContextCompat
import io.github.bralefen.honorduo.hook.core.SystemUiHook
import io.github.bralefen.honorduo.model.ClockPattern
import io.github.bralefen.honorduo.model.ModuleConfig
import io.github.bralefen.honorduo.model.StatusAppearance
import io.github.bralefen.honorduo.model.StatusState
import java.util.Calendar
import java.util.Date
import java.util.Locale

object ClockTicker {
    private val LUNAR_MONTHS = arrayOf("正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊")
    private val LUNAR_DIGITS = arrayOf("一", "二", "三", "四", "五", "六", "七", "八", "九", "十")
    private val WEEKDAYS_ZH = arrayOf("日", "一", "二", "三", "四", "五", "六")

    @Volatile
    private var started = false

    /** Registers for the minute tick and clock changes once, then fills the texts. */
    @JvmStatic
    fun start(context: Context) {
        if (started) return
        started = true
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_TIME_TICK)
            addAction(Intent.ACTION_TIME_CHANGED)
            addAction(Intent.ACTION_TIMEZONE_CHANGED)
            addAction(Intent.ACTION_LOCALE_CHANGED)
        }
        ContextCompat.registerReceiver(context, object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                refresh()
            }
        }, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        refresh()
    }

    /** Recomputes the shared clock texts; the hosts are repainted only when one changed. */
    @JvmStatic
    fun refresh() {
        val appearance = ModuleConfig.appearance()
        val now = Date()
        val plain = ClockPattern.format(if (is24Hour()) "H:mm" else "h:mm", now) ?: ""
        val texts = barTexts(true, true, appearance.clockDateFormat, appearance.clockWeekdayFormat, true, appearance)
        val changed = plain != StatusState.sClockText || texts[0] != StatusState.sClockBarText ||
            texts[1] != StatusState.sClockDate || texts[2] != StatusState.sClockWeekday || texts[3] != StatusState.sClockLunar
        StatusState.sClockText = plain
        StatusState.sClockBarText = texts[0]
        StatusState.sClockDate = texts[1]
        StatusState.sClockWeekday = texts[2]
        StatusState.sClockLunar = texts[3]
        if (changed) SystemUiHook.invalidateHosts()
    }

    /**
     * Time, date, weekday and lunar text for the bar clock, the last three empty when switched
     * off. The time takes the set pattern; without one it has seconds when they are on. The date
     * takes the set date pattern, else the date format's preset.
     */
    @JvmStatic
    fun barTexts(
        date: Boolean, weekday: Boolean, dateFormat: Int, weekdayFormat: Int, lunar: Boolean, appearance: StatusAppearance,
    ): Array<String> {
        val now = Date()
        val is24 = is24Hour()
        val pattern = when {
            appearance.clockTimePattern.isNotEmpty() -> appearance.clockTimePattern
            appearance.clockSeconds -> ClockPattern.timeWithSeconds(is24)
            else -> if (is24) "H:mm" else "h:mm"
        }
        // A pattern that does not format falls back to the plain time.
        val time = ClockPattern.format(pattern, now) ?: ClockPattern.format(if (is24) "H:mm" else "h:mm", now) ?: ""
        return arrayOf(
            time,
            if (date) ClockPattern.format(appearance.clockDatePattern.ifEmpty { ClockPattern.datePreset(dateFormat) }, now) ?: "" else "",
            if (weekday) weekdayText(now, weekdayFormat) else "",
            if (lunar) formatLunar(now) else "",
        )
    }

    /** The Chinese lunar month and day, as "八月十五" or "闰四月初一". */
    @JvmStatic
    fun formatLunar(date: Date): String {
        val calendar = ChineseCalendar(date)
        val month = calendar.get(ChineseCalendar.MONTH)
        val day = calendar.get(ChineseCalendar.DAY_OF_MONTH)
        val leap = calendar.get(ChineseCalendar.IS_LEAP_MONTH) == 1
        return (if (leap) "闰" else "") + LUNAR_MONTHS[month] + "月" + lunarDay(day)
    }

    private fun lunarDay(day: Int): String = when {
        day <= 10 -> "初" + LUNAR_DIGITS[day - 1]
        day < 20 -> "十" + LUNAR_DIGITS[day - 11]
        day == 20 -> "二十"
        day < 30 -> "廿" + LUNAR_DIGITS[day - 21]
        else -> "三十"
    }

    /** Format 0 "周一", 1 "星期一", 2 "Mon". */
    private fun weekdayText(date: Date, format: Int): String {
        val calendar = Calendar.getInstance()
        calendar.time = date
        val index = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY
        return when (format) {
            1 -> "星期" + WEEKDAYS_ZH[index]
            2 -> ClockPattern.format("EEE", date, Locale.ENGLISH) ?: ""
            else -> "周" + WEEKDAYS_ZH[index]
        }
    }

    private fun is24Hour(): Boolean = StatusState.appContext()?.let { DateFormat.is24HourFormat(it) } ?: true
}
