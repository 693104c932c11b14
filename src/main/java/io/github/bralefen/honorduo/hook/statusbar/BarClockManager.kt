/*
 * Hooks a TextView clock class so that, depending on the current appearance, its measure and draw
 * either hand off to a painted BarClockView, collapse the clock to zero width with no drawing, or
 * stay native. The attach hook registers qualifying clocks and the detach hook forgets them. The
 * painted views, each clock's last mode and the ancestors' original clipping flags are kept in
 * weak maps keyed by view. sync pushes the appearance to every tracked clock on the main thread
 * and re-arms a main-looper tick aligned to the next minute or second, and that tick calls sync
 * again.
 */
package io.github.bralefen.honorduo.hook.statusbar

import android.graphics.Canvas
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.github.libxposed.api.XposedInterface
import io.github.libxposed.api.XposedModule
import io.github.bralefen.honorduo.hook.core.Refl
import io.github.bralefen.honorduo.hook.core.StatusBarHeightHook
import io.github.bralefen.honorduo.hook.core.SystemUiHook
import io.github.bralefen.honorduo.hook.tracker.BarVisibility
import io.github.bralefen.honorduo.hook.tracker.ScreenStateTracker
import io.github.bralefen.honorduo.hook.tracker.WeatherManager
import io.github.bralefen.honorduo.model.ModuleConfig
import io.github.bralefen.honorduo.model.StatusAppearance
import io.github.bralefen.honorduo.ui.render.GlyphInk
import io.github.bralefen.honorduo.ui.view.BarClockView
import java.util.WeakHashMap

/**
 * The status-bar clock. The stock clock TextView's measure and draw are hooked so that, depending on the
 * current [StatusAppearance], it is either drawn by a painted [BarClockView], hidden (zero width, no draw),
 * or left native.
 */
object BarClockManager {
    const val BAR_CLOCK_GAP = 0.28f
    const val BAR_CLOCK_LINE_SPACING = 0.86f
    const val BAR_CLOCK_WIDTH_SHARE = 0.35f
    const val BAR_CLOCK_WORD_GAP = 0.16f

    // Per-ancestor ORIGINAL (clipChildren, clipToPadding), so restore is exact.
    private val clipped = WeakHashMap<ViewGroup, BooleanArray>()

    // The painted clock per host TextView, and its last render mode (so a mode flip or geometry
    // change triggers a re-layout — see sync()).
    private val clocks = WeakHashMap<TextView, BarClockView>()
    /**
     * No entry means no mode has been recorded yet, so the first sync always requests a layout.
     * timeInkLeft reads the value 1 from here without recomputing it.
     */
    private val modes = WeakHashMap<TextView, Int>()

    /**
     * Bound to the main looper, so both the tick and sync calls reposted from other threads run on
     * the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * sync ends in scheduleTick, so each tick posts the next one until scheduleTick finds nothing
     * to drive or the tick is cancelled.
     */
    private val tick = Runnable { sync() }

    /**
     * Hooks the clock class's onMeasure/onDraw (painted or hidden clock) and its attach/detach (tracking
     * the live clocks). Returns the summed result of the individual hooks, or 0 when a required method
     * is missing.
     */
    fun install(module: XposedModule, cls: Class<*>): Int {
        // A missing method returns 0 before any hook is registered, so measure and draw are never
        // hooked one without the other.
        val measure = Refl.methodNamed(cls, "onMeasure", 2) ?: return 0
        val draw = Refl.methodNamed(cls, "onDraw", 1) ?: return 0
        val setDims = Refl.methodNamed(View::class.java, "setMeasuredDimension", 2) ?: return 0
        return SystemUiHook.hook(module, measure, "honorduo-clock-measure") { chain: XposedInterface.Chain ->
            val result = chain.proceed()
            val tv = chain.thisObject as? TextView
            val m = ModuleConfig.appearance()
            if (tv != null && cls.isInstance(tv) && hidesPixels(tv, m)) {
                // The width is collapsed to 0 but the native height is kept, so the row's height
                // does not change.
                setDims(tv, 0, tv.measuredHeight)
            } else if (tv != null && cls.isInstance(tv)) {
                // In native mode nothing is overridden and the size from proceed() stands.
                if (usesRenderer(tv, m)) {
                    allowOverflow(tv)
                    // Creates the painted view here if attach has not already registered one for
                    // this clock.
                    val bc = clocks[tv] ?: BarClockView(tv.context).also { clocks[tv] = it }
                    bc.setPadding(tv.paddingLeft, tv.paddingTop, tv.paddingRight, tv.paddingBottom)
                    // The parent's width spec is used as the host width, instead of
                    // updateBarClock's default of tv.measuredWidth.
                    val parentWSpec = (chain.getArg(0) as Number).toInt()
                    val parentHSpec = (chain.getArg(1) as Number).toInt()
                    updateBarClock(bc, m, tv, View.MeasureSpec.getSize(parentWSpec))
                    bc.measure(parentWSpec, parentHSpec)
                    val width = bc.measuredWidth
                    // The height is clamped to the parent spec; for example, EXACTLY 80 yields 80
                    // even if the painted clock wants 70. The width is taken from the painted view
                    // as it is.
                    val height = View.resolveSize(bc.measuredHeight, parentHSpec)
                    setDims(tv, width, height)
                }
            }
            // onMeasure returns nothing, so the dimensions set above persist after the native
            // result is passed back.
            result
        } + SystemUiHook.hook(module, draw, "honorduo-clock-draw") { chain: XposedInterface.Chain ->
            val tv = chain.thisObject as? TextView
            val m = ModuleConfig.appearance()
            // A hidden clock skips drawing entirely.
            if (tv != null && cls.isInstance(tv) && hidesPixels(tv, m)) return@hook null
            // host is null when the renderer is not active or no painted view exists yet, and the
            // native draw then runs.
            val host = if (tv != null && cls.isInstance(tv) && usesRenderer(tv, m)) clocks[tv] else null
            if (tv != null && host != null) {
                drawRenderer(tv, host, chain.getArg(0) as Canvas)
                return@hook null
            }
            chain.proceed()
        } + SystemUiHook.hook(
            module, Refl.methodNamed(cls, "onAttachedToWindow", 0), "honorduo-clock-attach",
        ) { chain: XposedInterface.Chain ->
            val result = chain.proceed()
            (chain.thisObject as? TextView)?.let { noteNativeClock(it) }
            result
        } + SystemUiHook.hook(
            module, Refl.methodNamed(cls, "onDetachedFromWindow", 0), "honorduo-clock-detach",
        ) { chain: XposedInterface.Chain ->
            // Clock detached: forget it; when no clock is left, restore the ancestors' clipping.
            val result = chain.proceed()
            (chain.thisObject as? TextView)?.let { clocks.remove(it) }
            (chain.thisObject as? TextView)?.let { modes.remove(it) }
            // The clipping is restored only after the last clock is gone, so a painted clock that
            // is still live is not clipped again.
            if (clocks.isEmpty()) restoreOverflow()
            // With the clock removed, scheduleTick may find no shown renderer clock left and leave
            // the tick cancelled.
            scheduleTick()
            result
        }
    }

    fun noteNativeClock(view: TextView) {
        // The installed hook is class-scoped, not id-scoped. Only the status-bar clock outside the
        // keyguard tree gets a painted clock.
        StatusBarIconManager.resolveIds(view.resources)
        // Instances with another id, or inside the keyguard tree, are never tracked, so sync and
        // the tick ignore them.
        if (view.id != StatusBarIconManager.clockId || StatusBarIconManager.isKeyguardTree(view)) return
        // getOrPut keeps a painted view the measure hook may already have created.
        clocks.getOrPut(view) { BarClockView(view.context) }

        allowOverflow(view)

        // The stock clock's typeface is handed to GlyphInk so the painted glyphs follow the system
        // font.
        view.typeface?.let { GlyphInk.adoptSystemTypeface(it) }
        // The first sync finds no mode recorded, so it forces a layout and starts the tick.
        sync()
    }

    /** Turns off clipping on up to three ancestors so the painted clock may draw past the view's bounds. */
    private fun allowOverflow(view: View) {
        // The walk covers the parent, grandparent and great-grandparent at most.
        var p = view.parent as? ViewGroup
        var depth = 0
        while (p != null && depth < 3) {
            // Only the first-seen values are stored. Recording again after clipping was turned off
            // would save false and make the restore wrong.
            if (p !in clipped) clipped[p] = booleanArrayOf(p.clipChildren, p.clipToPadding)
            p.clipChildren = false
            p.clipToPadding = false
            p = p.parent as? ViewGroup
            depth++
        }
    }

    private fun restoreOverflow() {
        for ((p, orig) in clipped) {
            p.clipChildren = orig[0]
            p.clipToPadding = orig[1]
        }
        // The map is cleared so the next allowOverflow records the flags as they are at that
        // moment.
        clipped.clear()
    }

    /** The status-bar height: the hooked current height, else the system dimen, else the view's height. */
    private fun barHeight(host: View): Int {
        // The hooked height comes first, then the android status_bar_height dimen, then the view's
        // own height.
        val key = StatusBarHeightHook.INSTANCE.currentHeight(host.context)
        if (key != null) return key.toInt()
        val id = Refl.resId(host.resources, "status_bar_height", "dimen", "android")
        // Refl.resId returning 0 means the dimen was not resolved.
        if (id != 0) return host.resources.getDimensionPixelSize(id)
        // This can be 0 if the view has not been laid out yet.
        return host.height
    }

    /** Stops the tick while the screen is off. */
    fun onScreenStateChanged(on: Boolean) {
        // This method only cancels. A tick is posted again only through scheduleTick, which is
        // reached from sync or detach.
        if (!on) handler.removeCallbacks(tick)
    }

    /** Stops the tick while the status bar is hidden. */
    fun onVisibilityChanged(shown: Boolean) {
        if (!shown) handler.removeCallbacks(tick)
    }

    /** Aim the next tick at the next minute/second boundary (+20 ms so the system clock has ticked over),
     *  cancelling any pending one; none is posted when the screen is off, the bar is hidden, or no shown
     *  clock uses the renderer. */
    private fun scheduleTick() {
        handler.removeCallbacks(tick)
        val m = ModuleConfig.appearance()
        if (!ScreenStateTracker.isScreenOn || !BarVisibility.shown) return
        // No tick is posted unless at least one tracked clock is both shown and painted.
        if (clocks.keys.none { it.isShown && usesRenderer(it, m) }) return
        val interval = if (m.clockTicksEverySecond) 1_000L else 60_000L
        val now = System.currentTimeMillis()
        // For example, with a 60 000 ms interval and now % interval = 45 000, the delay is 15 020
        // ms, which lands 20 ms after the next minute.
        handler.postDelayed(tick, interval - (now % interval) + 20)
    }

    private fun hidesPixels(tv: TextView, m: StatusAppearance): Boolean {
        // The clock must be enabled, not suppressed, have the clock id, sit outside the keyguard
        // tree and inside an owned container, and one of the two hiding flags must be set.
        return m.enabled && !StatusBarRowManager.suppressed && tv.id == StatusBarIconManager.clockId
            && !StatusBarIconManager.isKeyguardTree(tv)
            && StatusBarIconManager.insideOwnedContainer(tv)
            && (m.barClockHidden || m.hidesStatusClock())
    }

    // 1: painted renderer, 2: hidden, 0: native.
    private fun mode(tv: TextView, m: StatusAppearance): Int = when {
        // usesRenderer requires both hiding flags to be off, so modes 1 and 2 never overlap and
        // the order of these checks does not matter.
        usesRenderer(tv, m) -> 1
        hidesPixels(tv, m) -> 2
        else -> 0
    }

    /**
     * Pushes the appearance to every tracked clock on the main thread. A clock is re-laid out only when
     * its mode changed or its painted geometry changed; it is always invalidated.
     */
    fun sync(m: StatusAppearance = ModuleConfig.appearance()) {
        // Off the main thread, the call is reposted; the reposted sync reads the appearance again
        // instead of reusing m.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post { sync() }
            return
        }
        for ((tv, bc) in clocks) {
            val newM = mode(tv, m)
            // put returns the previous mode, which is null the first time this clock is synced.
            val oldM = modes.put(tv, newM)
            // The geometry version is read before updateBarClock, so a geometry change made by
            // that update is detected.
            val geometry = bc.geometryVersion
            if (newM == 1) {
                updateBarClock(bc, m, tv)
            }
            // A layout is requested only on a first sync, a mode flip or a geometry change.
            // invalidate always runs so new text and colours are redrawn.
            if (oldM == null || oldM != newM || geometry != bc.geometryVersion) tv.requestLayout()
            tv.invalidate()
        }
        scheduleTick()
    }

    /** Feeds texts, weather, colours, sizes and offsets from the appearance into the painted clock. */
    private fun updateBarClock(
        bc: BarClockView,
        m: StatusAppearance,
        tv: TextView,
        hostWidth: Int = tv.measuredWidth,
    ) {
        // The first four entries of d are passed in order as the painted clock's first four texts.
        val d = ClockTicker.barTexts(m.clockDate, m.clockWeekday, m.clockDateFormat, m.clockWeekdayFormat, m.clockLunar, m)
        // clockSize 36 gives a scale of 1.0; 45 gives 1.25 times the host's textSize.
        val fontScale = m.clockSize / 36f
        val measured = StatusBarIconManager.foreground(tv, tv.currentTextColor)
        // The host's measured foreground colour decides whether the OnDark or OnLight colour of
        // each pair is used.
        val darkBg = GlyphInk.isDarkBackground(measured)
        val weather = if (m.clockWeather) WeatherManager.data else null
        // Offsets and gaps are in dp; an offset of 2 at density 3 becomes 6 px.
        val dp = tv.resources.displayMetrics.density
        bc.apply(
            d[0], d[1], d[2], d[3], weather?.condition ?: "", weather?.tempText() ?: "",
            m.clockWeatherStyle, m.clockStyle, m.clockWeight,
            measured,
            if (darkBg) m.clockWeekdayColorOnDark else m.clockWeekdayColorOnLight,
            if (darkBg) m.clockDateColorOnDark else m.clockDateColorOnLight,
            if (darkBg) m.clockLunarColorOnDark else m.clockLunarColorOnLight,
            if (darkBg) m.clockWeatherColorOnDark else m.clockWeatherColorOnLight,
            tv.textSize * fontScale,
            barHeight(tv), m.clockTopOffsetX * dp, m.clockBottomOffsetX * dp, m.clockLunarGap * dp, m.clockRowGap * dp,
            hostWidth,
        )
        bc.timeColor = m.clockTimeColor(darkBg, measured)
        bc.digitColors = if (darkBg) m.clockDigitColorsOnDark else m.clockDigitColorsOnLight
    }

    /** Whether the painted renderer owns this clock. */
    private fun usesRenderer(tv: TextView, m: StatusAppearance): Boolean {
        // Same gate as hidesPixels, except that both hiding flags must be off and drawsBarClock
        // must be true.
        return m.enabled && !StatusBarRowManager.suppressed && !m.barClockHidden && !m.hidesStatusClock() && m.drawsBarClock()
            && tv.id == StatusBarIconManager.clockId
            && !StatusBarIconManager.isKeyguardTree(tv)
            && StatusBarIconManager.insideOwnedContainer(tv)
    }

    /** Draws the painted clock in place of the host TextView's own text. */
    internal fun drawRenderer(tv: TextView, bc: BarClockView, canvas: Canvas) {
        bc.setPadding(tv.paddingLeft, tv.paddingTop, tv.paddingRight, tv.paddingBottom)
        // The painted view is re-measured only when its size differs from the host's, and then to
        // exactly the host's size.
        if (bc.width != tv.width || bc.height != tv.height) {
            bc.measure(
                View.MeasureSpec.makeMeasureSpec(tv.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(tv.height, View.MeasureSpec.EXACTLY),
            )
        }
        // It is laid out at the origin on every draw, because the canvas is already in the host's
        // coordinates.
        bc.layout(0, 0, tv.width, tv.height)
        // Draw may update timeInkLeft, so the value is captured before drawing to detect a change.
        val inkBefore = bc.timeInkLeft
        val cp = canvas.save()
        try {
            // The host's content is drawn in scrolled coordinates; follow its scroll offset.
            canvas.translate(tv.scrollX.toFloat(), tv.scrollY.toFloat())
            bc.draw(canvas)
        } finally {
            // restoreToCount undoes the translate even if the painted draw throws.
            canvas.restoreToCount(cp)
        }
        val inkAfter = bc.timeInkLeft
        // When the time's ink moved and the network speed sits at position 3, redraw once more.
        val inkChanged = if (inkBefore == null) inkAfter != null else inkAfter == null || inkBefore != inkAfter
        // This posts one more frame, so anything positioned from timeInkLeft can pick up the new
        // value.
        if (inkChanged && ModuleConfig.appearance().networkSpeedPosition == 3) tv.postInvalidateOnAnimation()
    }

    /**
     * The left edge of the shown time's ink in the clock's own coordinates: the painted clock's stored
     * value when the renderer is active, otherwise the text bounds of the layout's first line. Falls back
     * to the compound left padding.
     */
    fun timeInkLeft(tv: TextView, scratch: Rect): Float {
        val pad = tv.compoundPaddingLeft.toFloat()
        // This uses the mode the last sync recorded, not a fresh computation.
        val chained = modes[tv] == 1
        if (chained) {
            // If the painted clock has no stored value, the result falls back to pad.
            clocks[tv]?.let { painted -> painted.timeInkLeft?.let { return it } }
            return pad
        }
        val l = tv.layout ?: return pad
        if (l.lineCount == 0) return pad
        val s = l.getLineStart(0)
        // The visible end leaves out trailing whitespace; an empty or whitespace-only line returns
        // pad.
        val e = l.getLineVisibleEnd(0)
        if (e <= s) return pad
        tv.paint.getTextBounds(l.text, s, e, scratch)
        // getTextBounds can give a non-zero left for a glyph's side bearing; for example, pad 4,
        // line left 0 and bounds left 1 gives 5.
        return pad + l.getLineLeft(0) + scratch.left
    }
}
