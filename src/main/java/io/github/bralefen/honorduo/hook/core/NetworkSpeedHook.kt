/*
 * Hooks the system UI network speed view so that its inner text view follows the module's
 * appearance settings: text scale, a fixed width, line spacing for the two-line layout, end
 * padding, position and tint. After inflation or a density or font change, the hook records the
 * text view's native metrics in a weak map and then applies the settings. updateConfig reapplies
 * them to every recorded view. The tint hook repaints the text after the system refreshes its
 * tint. The two Rects are scratch buffers reused by every apply call.
 */
package io.github.bralefen.honorduo.hook.core

import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import io.github.libxposed.api.XposedModule
import io.github.bralefen.honorduo.hook.statusbar.NetworkSpeedPlacement
import io.github.bralefen.honorduo.hook.statusbar.StatusBarIconManager
import io.github.bralefen.honorduo.hook.tracker.WifiPresence
import io.github.bralefen.honorduo.model.ModuleConfig
import java.util.WeakHashMap
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

object NetworkSpeedHook {
    data class NativeMetrics(
        val size: Float,
        val minWidth: Int,
        val maxWidth: Int,
        val minEms: Int,
        val maxEms: Int,
        val lineSpace: Float,
        val lineMultiplier: Float,
        val paddingEnd: Int
    )

    /**
     * Weak keys let a discarded text view drop out of the map, so recording its metrics does not
     * hold it in memory.
     */
    private val views = WeakHashMap<TextView, NativeMetrics>()
    /**
     * An entry is created only once a non-default position is chosen, and it is kept afterwards so
     * that a later return to position 0 still resets the placement.
     */
    private val placements = WeakHashMap<TextView, NetworkSpeedPlacement>()
    private val numberBounds = Rect()
    private val unitBounds = Rect()

    /**
     * Returns the number of hooks installed, or 0 when the view class or its text field cannot be
     * found.
     */
    fun install(module: XposedModule, loader: ClassLoader): Int {
        val netSpeedView = Refl.cls(
            "com.android.systemui.networkspeed.NetworkSpeedView", loader
        ) ?: return 0
        val textField = Refl.field(netSpeedView, "mNetSpeedText") ?: return 0
        var installed = 0
        listOf("onFinishInflate", "onDensityOrFontScaleChanged").forEach { name ->
            installed += SystemUiHook.hook(
                module, Refl.methodNamed(netSpeedView, name, 0), "honorduo-network-speed-$name"
            ) hook@{ chain ->
                val result = chain.proceed()
                val view = chain.getThisObject() as? View ?: return@hook result
                val text = Refl.get(textField, view) as? TextView ?: return@hook result
                // Keep the padding captured first, since later passes see the padding this hook applied
                val native = NativeMetrics(
                    text.textSize, text.minWidth, text.maxWidth, text.minEms, text.maxEms,
                    text.lineSpacingExtra, text.lineSpacingMultiplier,
                    views.get(text)?.paddingEnd ?: view.paddingEnd
                )
                views[text] = native
                apply(text, native)
                result
            }
        }
        installed += SystemUiHook.hook(
            module, Refl.methodNamed(netSpeedView, "refreshAreaTint", 0),
            "honorduo-network-speed-tint"
        ) hook@{ chain ->
            val result = chain.proceed()
            val view = chain.getThisObject() as? View ?: return@hook result
            val text = Refl.get(textField, view) as? TextView ?: return@hook result
            if (ModuleConfig.appearance().enabled) applyTint(view, text)
            result
        }
        return installed
    }

    fun updateConfig() {
        for ((view, native) in views) {
            apply(view, native)
        }
    }

    private fun apply(view: TextView, native: NativeMetrics) {
        val holder = view.parent as? View ?: return
        val config = ModuleConfig.appearance()
        // For example, a setting of 80 gives 0.8, while a disabled config gives 1, which restores
        // the native size.
        val scale = if (config.enabled) config.networkSpeedScale / 100f else 1f
        val density = holder.resources.displayMetrics.density
        val desiredTextSize = native.size * scale
        // Comparing first avoids a needless relayout when the size is already right.
        if (view.textSize != desiredTextSize) view.setTextSize(TypedValue.COMPLEX_UNIT_PX, desiredTextSize)

        if (config.enabled) {
            // Reserve room for the widest reading so the width does not jump while the speed changes
            val sample = if (view.maxLines == 1) "000.0 M/s" else "000.0"
            // Adding density leaves about one dp of slack, and ceil rounds the width up to whole
            // pixels.
            val textWidth = ceil(view.paint.measureText(sample) + density).toInt()
            // When the native minimum and maximum widths are equal and positive, for example 40 px
            // at scale 0.8, the fixed width of 32 px becomes a floor, and the larger of the two
            // values wins.
            val minimumWidth = max(
                textWidth + view.compoundPaddingLeft + view.compoundPaddingRight,
                if (native.minWidth > 0 && native.minWidth == native.maxWidth)
                    ceil(native.minWidth * scale).toInt() else 0
            )
            if (view.minWidth != minimumWidth || view.maxWidth != minimumWidth) {
                view.width = minimumWidth
            }
            applyTint(holder, view)
        } else {
            // A negative stored value means no such limit was reported, so it is left alone.
            if (native.minWidth >= 0 && view.minWidth != native.minWidth) view.minWidth = native.minWidth
            if (native.maxWidth >= 0 && view.maxWidth != native.maxWidth) view.maxWidth = native.maxWidth
            if (native.minEms >= 0 && view.minEms != native.minEms) view.minEms = native.minEms
            if (native.maxEms >= 0 && view.maxEms != native.maxEms) view.maxEms = native.maxEms
        }

        // On two lines, add enough spacing that the unit line does not overlap the digits
        val lineSpace = if (!config.enabled || view.maxLines == 1) {
            native.lineSpace
        } else {
            view.paint.getTextBounds("0123456789.", 0, 11, numberBounds)
            view.paint.getTextBounds("KMGB/s", 0, 6, unitBounds)
            // This is the span from the top of the unit glyphs to the bottom of the digits, plus
            // density. Subtracting the natural line height gives the extra spacing needed, never
            // less than the scaled native extra.
            val inflated = numberBounds.bottom - unitBounds.top + density
            val metrics = view.paint.fontMetricsInt
            val natural = (metrics.descent - metrics.ascent) * native.lineMultiplier
            max(native.lineSpace * scale, inflated - natural)
        }
        if (view.lineSpacingExtra != lineSpace || view.lineSpacingMultiplier != native.lineMultiplier) {
            view.setLineSpacing(lineSpace, native.lineMultiplier)
        }

        val targetPaddingEnd = when {
            !config.enabled -> native.paddingEnd
            // For example, a spacing of -2 gives (3 + 2) * density, which is 5 dp, while any
            // positive spacing keeps 3 dp.
            config.showWifiIndicator && WifiPresence.INSTANCE.isConnected() -> 0
            else -> ((3 - min(0, config.statusRightIconSpacing)) * density).roundToInt()
        }
        if (holder.paddingEnd != targetPaddingEnd) {
            holder.setPaddingRelative(
                holder.paddingStart, holder.paddingTop, targetPaddingEnd, holder.paddingBottom
            )
        }
        val positionIndex = if (config.enabled) config.networkSpeedPosition else 0
        // The placement is skipped entirely while the position has always been the default.
        if (positionIndex != 0 || placements.containsKey(view)) {
            placements.getOrPut(view) { NetworkSpeedPlacement(holder, view) }.setPosition(positionIndex)
        }
        holder.invalidate()
    }

    private fun applyTint(holder: View, view: TextView) {
        // The foreground color is derived from the holder together with the current text color,
        // and it is set only if it differs.
        val color = StatusBarIconManager.foreground(holder, view.currentTextColor)
        if (view.currentTextColor != color) view.setTextColor(color)
    }
}
