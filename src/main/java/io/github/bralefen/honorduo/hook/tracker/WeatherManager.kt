/*
 * Keeps one cached weather reading, a condition label plus a whole Celsius temperature, for the
 * status bar clock and the notification shade. start wires provider-change, broadcast, screen and
 * bar-visibility triggers into fetchAsync. fetchAsync gates on screen state, config and a
 * 30-minute stamp, then queries on one background thread. The provider's call method is tried
 * first, with a cursor query as fallback. A changed reading is published through data,
 * currentWeather and StatusState, and the clock and notifications are then resynced on the main
 * thread.
 */
package io.github.bralefen.honorduo.hook.tracker

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.content.ContextCompat
import io.github.bralefen.honorduo.hook.core.NotifCenterHook
import io.github.bralefen.honorduo.hook.statusbar.BarClockManager
import io.github.bralefen.honorduo.model.ModuleConfig
import io.github.bralefen.honorduo.model.StatusState
import java.net.URLDecoder
import java.util.concurrent.Executors
import kotlin.math.roundToInt
import org.json.JSONObject

/**
 * Fetches and caches weather data from the Hihonor weather content provider.
 *
 * Fetches fire from screen-on, the status bar being shown, provider changes,
 * weather broadcasts, config changes and [start].
 */
object WeatherManager {
    private const val TAG = "HonorDuo-Weather"
    /**
     * Thirty minutes in milliseconds; only unforced fetches honour it.
     */
    private const val CACHE_EXPIRY_MS = 30 * 60 * 1000L

    /**
     * Data-class equality is what fetchAsync uses to decide whether a new reading differs from the
     * cached one.
     */
    data class WeatherData(val condition: String, val tempC: Int) {
        fun tempText() = "${tempC}°C"
        fun text(): String = "$condition $tempC°C"
    }

    /**
     * Written only from the worker thread and read from others, hence volatile; stays null until
     * the first successful query.
     */
    @Volatile
    var data: WeatherData? = null
        private set

    @Volatile
    private var lastFetchTime = 0L

    // Single daemon worker thread for provider queries
    private val executor =
        Executors.newSingleThreadExecutor { runnable ->
            Thread(runnable, "HonorDuo-Weather").apply { isDaemon = true }
        }

    /**
     * Main-thread handler that both the ContentObserver callbacks and the post-fetch UI sync run
     * on.
     */
    private val main = Handler(Looper.getMainLooper())

    private val WEATHER_URI = Uri.parse("content://com.hihonor.android.weather/weatherInfo")

    @Volatile
    private var started = false

    private fun logDebug(msg: String) {
        if (ModuleConfig.debugLog()) Log.i(TAG, msg)
    }

    /**
     * Map the provider's `weather_icon` int to a Chinese condition label.
     */
    private fun mapIconToCondition(icon: Int): String = when (icon) {
        // Any icon code not listed, including the -1 default used when the key is missing, falls
        // to the same label as 1.
        1, 2, 33 -> "晴"
        3, 4, 34, 47 -> "多云"
        7, 8, 35, 46 -> "阴"
        11, 45 -> "雾"
        14, 15 -> "雷阵雨"
        16, 17, 18, 19, 20, 12, 13, 75 -> "雨"
        21, 22, 23, 24, 25 -> "雪"
        26, 27, 28, 29 -> "沙尘"
        30, 31, 32 -> "霾"
        else -> "晴"
    }

    /**
     * Extract a weather keyword from the `mobile_link` URL's `diffSummary=` query param.
     */
    private fun parseConditionFromLink(link: String?): String? {
        if (link == null) return null
        // Takes the raw value between "diffSummary=" and the next '&' or string end, URL-decodes
        // it, and returns null if decoding throws.
        val idx = link.indexOf("diffSummary=")
        if (idx < 0) return null
        val start = idx + "diffSummary=".length
        val amp = link.indexOf('&', start)
        val end = if (amp < 0) link.length else amp
        val raw = runCatching {
            URLDecoder.decode(link.substring(start, end), "UTF-8")
        }.getOrNull() ?: return null

        // Array order decides the match, so compound keywords listed first win over the shorter
        // ones they contain: a summary holding "雷阵雨" yields that, not "雨".
        return WEATHER_KEYWORDS.firstOrNull { raw.contains(it) }
    }

    private val WEATHER_KEYWORDS = arrayOf(
        "雷阵雨", "冰雹", "暴雨", "大雨", "中雨", "小雨", "雨夹雪",
        "阵雨", "雨", "暴雪", "大雪", "中雪", "小雪", "阵雪", "雪",
        "沙尘暴", "浮尘", "扬沙", "大雾", "雾", "霾", "阴", "多云", "晴"
    )

    /**
     * Ask the provider for the home city's weather and parse the returned JSON.
     */
    private fun queryFromCall(context: Context): WeatherData? = runCatching {
        val resolver = context.contentResolver ?: return@runCatching null

        val bundle = Bundle().apply {
            // The bundle keys and values are passed as the provider expects them; their meaning is
            // not interpreted here.
            putInt("city_type", 10)
            putInt("dayAndNightWeather", 1)
        }

        val weatherBundle = resolver.call(
            WEATHER_URI, "query_home_city_weather", null, bundle
        ) ?: run {
            logDebug("queryFromCall: call returned null bundle")
            return@runCatching null
        }

        val json = weatherBundle.getString("key_home_city_weather")
        if (json.isNullOrEmpty()) {
            logDebug("queryFromCall: key_home_city_weather is null or empty")
            return@runCatching null
        }

        val jsonObj = JSONObject(json)
        val weatherArray = jsonObj.optJSONArray("weather") ?: return@runCatching null
        val count = weatherArray.length()
        // The unit comes from the top-level JSON, unlike the cursor path, which has to guess it
        // from the value.
        val isFahrenheit = jsonObj.optString("temp_unit").equals("F", ignoreCase = true)

        val weatherList = (0 until count).mapNotNull { i ->
            weatherArray.optJSONObject(i)
        }

        // Only the entry whose day_index is 1 is used; no such entry means no reading.
        val day1 = weatherList.firstOrNull { it.optInt("day_index") == 1 }
            ?: return@runCatching null

        val nowMs = System.currentTimeMillis()
        val sunrise = day1.optLong("sunrise_time")
        val sunset = day1.optLong("sunset_time")
        // Night holds only when both times are positive and now is outside them; a missing sunrise
        // or sunset always means day keys are read.
        val isNightTime = sunrise > 0L && sunset > 0L && (nowMs < sunrise || nowMs > sunset)
        val prefix = if (isNightTime) "night_" else ""

        // NaN as the default makes a missing or non-numeric temperature end the parse with null
        // rather than read as zero.
        val rawTemp = day1.optDouble("${prefix}current_temperature", Double.NaN)
        if (rawTemp.isNaN()) return@runCatching null

        val additionalDesc = day1.optString("${prefix}weather_native_des")?.trim() ?: ""
        // The provider's own description wins; the icon mapping is used only when that text is
        // empty after trimming.
        val weatherCondition = additionalDesc.ifEmpty {
            val icon = day1.optInt("${prefix}weather_icon", -1)
            mapIconToCondition(icon)
        }

        // For example 68 F becomes (68-32)*5/9 = 20 °C; Celsius values are only rounded.
        val finalTemp = if (isFahrenheit) {
            ((rawTemp - 32.0) * 5.0 / 9.0).roundToInt()
        } else {
            rawTemp.roundToInt()
        }

        logDebug("queryFromCall parsed: $weatherCondition ${finalTemp}°C (raw temp=$rawTemp, fahr=$isFahrenheit)")
        WeatherData(weatherCondition, finalTemp)
    }.onFailure {
        Log.w(TAG, "queryFromCall threw exception", it)
    }.getOrNull()

    /**
     * Fallback: query the weather provider table directly via a cursor query.
     */
    private fun queryFromCursor(context: Context): WeatherData? {
        val resolver = context.contentResolver ?: return null
        return runCatching {
            resolver.query(
                WEATHER_URI,
                arrayOf("temperature", "weather_text", "weather_icon", "mobile_link"),
                null,
                null,
                "update_time DESC LIMIT 1"
            )?.use { c ->
                if (!c.moveToFirst()) return@use null

                val tempIdx = c.getColumnIndex("temperature")
                val iconIdx = c.getColumnIndex("weather_icon")
                val textIdx = c.getColumnIndex("weather_text")
                val linkIdx = c.getColumnIndex("mobile_link")

                val rawTemp = if (tempIdx >= 0 && !c.isNull(tempIdx)) c.getFloat(tempIdx) else Float.NaN
                // This return leaves queryFromCursor itself with null, so a row without a
                // temperature yields no reading.
                if (rawTemp.isNaN()) return null

                // Values above 45 are taken to be Fahrenheit
                val tempC = if (rawTemp > 45f) {
                    ((rawTemp - 32f) * 5f / 9f).roundToInt()
                } else {
                    rawTemp.roundToInt()
                }

                // Sources are tried in order: trimmed non-blank weather_text, then the mobile_link
                // summary, then the icon, with a final default label.
                val condition = sequenceOf(
                    if (textIdx >= 0 && !c.isNull(textIdx))
                        c.getString(textIdx)?.trim()?.takeIf { it.isNotBlank() } else null,
                    if (linkIdx >= 0 && !c.isNull(linkIdx))
                        parseConditionFromLink(c.getString(linkIdx)) else null,
                    if (iconIdx >= 0 && !c.isNull(iconIdx))
                        mapIconToCondition(c.getInt(iconIdx)) else null
                ).firstNotNullOfOrNull { it } ?: "晴"

                logDebug("queryFromCursor parsed: $condition ${tempC}°C")
                WeatherData(condition, tempC)
            }
        }.onFailure {
            Log.w(TAG, "queryFromCursor threw exception", it)
        }.getOrNull()
    }

    private fun queryWeather(context: Context): WeatherData? {
        // The cursor fallback runs only when the call path returns null, including when it threw.
        return queryFromCall(context) ?: queryFromCursor(context)
    }

    /**
     * Re-fetch weather on the daemon worker thread and post UI updates back to the main thread.
     */
    fun fetchAsync(context: Context, force: Boolean = false) {
        // Nothing is scheduled while the screen is off or the bar is hidden, so the bar's next
        // show or screen-on has to trigger it.
        if (!ScreenStateTracker.isScreenOn || !BarVisibility.shown) {
            logDebug("fetchAsync skipped: screen off or bar hidden")
            return
        }
        val config = ModuleConfig.appearance()
        if (!config.enabled || !(config.clockWeather || config.shadeWeather)) {
            logDebug("fetchAsync skipped: weather features disabled")
            return
        }

        val now = System.currentTimeMillis()
        // With a fetch stamped 20 minutes ago an unforced call is skipped; force, used by provider
        // and broadcast triggers, bypasses the stamp.
        if (!force && now - lastFetchTime < CACHE_EXPIRY_MS) {
            logDebug("fetchAsync skipped: cached (${now - lastFetchTime}ms old)")
            return
        }

        // The stamp is set before the query runs, so a query that fails or returns nothing still
        // holds off unforced attempts for 30 minutes.
        lastFetchTime = now
        logDebug("fetchAsync scheduled, force=$force")
        // The single-thread executor runs fetches one at a time, so data is never written by two
        // queries at once.
        executor.execute {
            // Screen state is checked again because it may have changed while the task waited in
            // the queue.
            if (!ScreenStateTracker.isScreenOn) {
                logDebug("fetchAsync background skipped: screen turned OFF")
                return@execute
            }
            runCatching {
                val newData = queryWeather(context)
                logDebug("queryWeather result: $newData")
                // Listeners are synced only on an actual change; an identical or null result
                // leaves everything as it was.
                if (newData != null && newData != data) {
                    data = newData
                    // Both text copies are set before the main-thread post, so the sync reads the
                    // new values.
                    currentWeather = newData.text()
                    StatusState.sWeather = newData.text()
                    main.post { syncClockAndNotifs() }
                    logDebug("Weather updated: ${newData.text()}")
                } else {
                    logDebug("no weather answer; the stamp backs the next attempt off")
                }
            }.onFailure {
                Log.w(TAG, "fetchAsync failed with error", it)
            }
        }
    }

    fun onConfigChanged(context: Context) {
        val cfg = ModuleConfig.appearance()
        logDebug("onConfigChanged: enabled=${cfg.enabled}, clockWeather=${cfg.clockWeather}, shadeWeather=${cfg.shadeWeather}, currentData=${data}")
        if (cfg.enabled && (cfg.clockWeather || cfg.shadeWeather)) {
            // Not forced, so a config change within the cache window does not requery.
            fetchAsync(context)
        }
    }

    fun onScreenOn(context: Context) {
        fetchAsync(context)
    }

    /**
     * Register the weather ContentObserver, broadcast receiver, and screen/visibility listeners.
     */
    fun start(context: Context) {
        // Double-checked so concurrent callers register observers and listeners only once; the
        // unsynchronized read is the fast path.
        if (started) return
        synchronized(this) {
            if (started) return
            started = true
        }

        // Prefer the application context
        val ctx = context.applicationContext ?: context
        logDebug("WeatherManager starting with context: ${ctx.packageName}")

        // ContentObserver on the weather provider table
        runCatching {
            ctx.contentResolver.registerContentObserver(
                WEATHER_URI,
                true,
                object : ContentObserver(main) {
                    override fun onChange(selfChange: Boolean) {
                        logDebug("ContentObserver onChange triggered, screenOn=${ScreenStateTracker.isScreenOn}")
                        if (ScreenStateTracker.isScreenOn && BarVisibility.shown) {
                            fetchAsync(ctx, force = true)
                        }
                    }
                }
            )
        }.onFailure {
            Log.w(TAG, "Failed to register weather ContentObserver", it)
        }

        // Weather / temperature / city broadcasts
        runCatching {
            val filter = IntentFilter().apply {
                addAction("com.hihonor.android.action.WEATHER_CHANGE")
                addAction("com.hihonor.android.action.WIDGET_CHANGE")
                addAction("com.hihonor.android.action.TEMPERATURE_FORMAT_CHANGE")
                addAction("com.hihonor.android.action.CITYINFO_CHANGE")
            }
            ContextCompat.registerReceiver(ctx, object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    val action = intent?.action
                    logDebug("Weather broadcast received: $action, status=${intent?.getIntExtra("status", 0)}")
                    // Other actions always pass; WEATHER_CHANGE counts only when its status extra
                    // is 1, and a missing extra reads as 0.
                    val ok = action != "com.hihonor.android.action.WEATHER_CHANGE" ||
                        intent?.getIntExtra("status", 0) == 1
                    if (ok && ScreenStateTracker.isScreenOn && BarVisibility.shown) {
                        fetchAsync(ctx, force = true)
                    }
                }
            }, filter, ContextCompat.RECEIVER_EXPORTED)
        }.onFailure {
            Log.w(TAG, "Failed to register weather receiver", it)
        }

        // Screen-on and bar-shown both use the unforced path, so they refresh only once the cache
        // has expired.
        ScreenStateTracker.addListener { screenOn ->
            if (screenOn) {
                logDebug("Screen turned ON, checking weather staleness")
                onScreenOn(ctx)
            }
        }
        BarVisibility.addListener { shown -> if (shown) onScreenOn(ctx) }

        // The initial fetch goes through the same gates and is simply skipped if the screen is off
        // or the bar is hidden.
        fetchAsync(ctx, force = false)
    }


    /**
     * Runs on the main thread through the handler post, after data and both text fields have been
     * updated.
     */
    private fun syncClockAndNotifs() {
        val cfg = ModuleConfig.appearance()
        BarClockManager.sync(cfg)
        NotifCenterHook.onWeatherChanged()
    }

    /**
     * Stays empty until the first successful fetch, and changes only together with data.
     */
    @Volatile
    var currentWeather: String = ""
        private set
}
