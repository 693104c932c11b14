/*
 * Draws a rounded dock panel behind the launcher's hotseat content container in place of its own
 * background, then shrinks and lifts the content to fit that panel. `install` resolves the
 * launcher classes, method and fields by reflection, loads the settings and hooks two methods. The
 * layout hook runs after the launcher's own layout and creates, reapplies or undoes a
 * per-container `Style`. The draw hook paints that style instead of the launcher's drawing.
 * Preference changes are posted to the main thread and, when dock geometry changed, request layout
 * on every known hotseat so the layout hook runs again.
 */
package io.github.bralefen.honorduo.hook.launcher

import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import io.github.libxposed.api.XposedModule
import io.github.bralefen.honorduo.hook.core.Refl
import io.github.bralefen.honorduo.model.Decor
import io.github.bralefen.honorduo.model.DecorSettings
import java.lang.ref.WeakReference
import java.util.WeakHashMap
import kotlin.math.max
import kotlin.math.min

object DockHook {
    private val main = Handler(Looper.getMainLooper())
    /**
     * Every hotseat seen by the layout hook, used only as a weak set so a settings change can
     * relayout them.
     */
    private val hosts = WeakHashMap<ViewGroup, Unit>()
    /**
     * A container is a key only while its dock is applied, which is also what makes the draw hook
     * replace its drawing.
     */
    private val active = WeakHashMap<ViewGroup, Style>()
    private var options = DecorSettings.default
    /**
     * A null key is treated like a change to either relevant key; the refresh is posted because it
     * triggers view layout requests.
     */
    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { preferences, key ->
        if (key == null || key == "enabled" || key == "appearance_decor") main.post { refresh(preferences) }
    }

    /**
     * Captures the hotseat and content state once, on creation, so `restore` can return them to
     * their pre-dock values; `searchId` is 0 when the resource name does not resolve.
     */
    class Style(hotseat: ViewGroup, content: View, private val searchId: Int = Refl.resId(
        hotseat.resources, "desktop_search_enter", pkg = "com.hihonor.android.launcher"
    )) {
        private val originalTranslationY = hotseat.translationY
        private val clip = hotseat.clipChildren
        private val originalScaleX = content.scaleX
        private val originalScaleY = content.scaleY
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val hotseat = WeakReference(hotseat)

        // Re-layouts the hotseat when the search bar moves vertically.
        private val searchLayout = View.OnLayoutChangeListener { _, _, top, _, bottom, _, oldTop, _, oldBottom ->
            if (top != oldTop || bottom != oldBottom) {
                // The request is posted so it happens outside the layout pass, and it is skipped
                // once `restore` has cleared `search`.
                val host = this.hotseat.get()
                host?.post {
                    if (search != null && host.isAttachedToWindow) host.requestLayout()
                }
            }
        }
        private var search: WeakReference<View>? = null
        private var original: Drawable? = null
        private var alpha = 255
        private var left = 0f
        private var top = 0f
        private var dockWidth = 0f
        private var dockHeight = 0f
        private var radius = 0f

        /**
         * Gives infinity, meaning no limit, unless a visible, non-empty search view is a sibling
         * of the hotseat. Otherwise the result is the space above the search bar's bottom edge,
         * less 4dp, and never below the container height. Example: top 2000 + translation 0 +
         * container bottom 300 − search bottom 2100 − 12 = 188, which is raised to 250 if the
         * container is 250 tall.
         */
        private fun availableHeight(hotseat: ViewGroup, parent: ViewGroup, density: Float): Float {
            val host = hotseat.parent as? ViewGroup ?: return Float.POSITIVE_INFINITY
            if (searchId == 0) return Float.POSITIVE_INFINITY
            // The cached view is reused only while it is still a sibling; otherwise its listener
            // is detached and the view is looked up again.
            val current = search?.get()?.takeIf { it.parent === host } ?: run {
                search?.get()?.removeOnLayoutChangeListener(searchLayout)
                search = null
                val searchView = host.findViewById<View>(searchId)?.takeIf { it.parent === host }
                    ?: return Float.POSITIVE_INFINITY
                searchView.addOnLayoutChangeListener(searchLayout)
                search = WeakReference(searchView)
                searchView
            }
            if (current.visibility != View.VISIBLE || current.height == 0) return Float.POSITIVE_INFINITY
            return (hotseat.top + originalTranslationY + parent.bottom - current.bottom - density * 4f).coerceAtLeast(parent.height.toFloat())
        }

        fun apply(hotseat: ViewGroup, parent: ViewGroup, content: View, settings: DecorSettings) {
            val density = parent.resources.displayMetrics.density
            val background = parent.background
            // If the launcher swapped the background, the old drawable gets its alpha back and the
            // new one's alpha is recorded before it is hidden.
            if (original !== background) {
                original?.alpha = alpha
                original = background
                alpha = background?.alpha ?: 255
            }
            if (background != null && background.alpha != 0) background.alpha = 0
            hotseat.clipChildren = false
            // Percent of hotseat width, e.g. 80 × 1080 / 100 = 864px.
            dockWidth = settings.get(Decor.DockWidth) * hotseat.width / 100f
            val availableHeight = availableHeight(hotseat, parent, density)
            // The dp setting is capped by the space above the search bar.
            dockHeight = minOf(settings.get(Decor.DockHeight) * density, availableHeight)
            left = (parent.width - dockWidth) / 2f
            // Centred in the container; `top` becomes negative when the dock is taller than the
            // container.
            top = (parent.height - dockHeight) / 2f
            // Capped at half of each side, so the largest value yields a pill shape.
            radius = min(dockWidth / 2f, min(dockHeight / 2f, settings.get(Decor.DockRadius) * density))
            // Masks the night-mode bits of `uiMode` to choose between the dark and light fill.
            paint.color = if (parent.resources.configuration.uiMode and 48 == 32) 0xff26272b.toInt() else 0xfffafafa.toInt()
            // Transparency percent to alpha: 30 gives 70 × 255 / 100 = 178.
            paint.alpha = (100 - settings.get(Decor.DockTransparency)) * 255 / 100
            // The offset is limited to the room left below the available height, e.g. min(30, 400
            // − 200 − 25) = 30, and never goes below 0.
            val margin = min(settings.get(Decor.DockOffset) * density, availableHeight - dockHeight - max(top, 0f)).coerceAtLeast(0f)
            // A taller-than-container dock shifts the hotseat up by its overflow, and the margin
            // lifts it further.
            val y = min(top, 0f) + originalTranslationY - margin
            if (hotseat.translationY != y) hotseat.translationY = y
            // Shrinks by the tighter of the two ratios and never enlarges; it multiplies the
            // captured originals, so repeated applies do not compound.
            val scale = min(1f, min(dockWidth / parent.width, dockHeight / parent.height))
            if (content.scaleX != originalScaleX * scale) content.scaleX = originalScaleX * scale
            if (content.scaleY != originalScaleY * scale) content.scaleY = originalScaleY * scale
            parent.invalidate()
        }

        fun draw(canvas: Canvas) {
            if (paint.alpha > 0) canvas.drawRoundRect(left, top, left + dockWidth, top + dockHeight, radius, radius, paint)
        }

        fun restore(hotseat: ViewGroup, parent: ViewGroup, content: View) {
            search?.get()?.removeOnLayoutChangeListener(searchLayout)
            search = null
            hotseat.translationY = originalTranslationY
            hotseat.clipChildren = clip
            content.scaleX = originalScaleX
            content.scaleY = originalScaleY
            original?.alpha = alpha
            parent.invalidate()
        }
    }

    /**
     * Only these settings affect geometry, so only they force a relayout.
     */
    private val dockOptions = listOf(Decor.DockWidth, Decor.DockHeight, Decor.DockRadius, Decor.DockTransparency, Decor.DockOffset)

    private fun refresh(preferences: SharedPreferences) {
        // Disabled or unreadable preferences both fall back to the defaults.
        val next = runCatching { if (preferences.getBoolean("enabled", true)) DecorSettings.read(preferences.getString("appearance_decor", null)) else DecorSettings.default }.getOrDefault(DecorSettings.default)
        if (next == options) return
        // A relayout is needed when the dock is toggled, or when it stays on and one of its
        // geometry options changed.
        val layoutChanged = options.on(Decor.Dock) != next.on(Decor.Dock) || next.on(Decor.Dock) && dockOptions.any { options.get(it) != next.get(it) }
        options = next
        // The keys are copied first so the weak map is not iterated while layout requests run.
        if (layoutChanged) hosts.keys.toList().forEach { it.requestLayout() }
    }

    fun install(module: XposedModule, classLoader: ClassLoader, preferences: SharedPreferences) {
        // Any unresolved target ends installation before a listener or hook is registered.
        val implClass = Refl.cls("com.hihonor.android.launcher.hotseat.PhoneHotseatImpl", classLoader) ?: return
        val containerClass = Refl.cls("com.hihonor.android.launcher.HotseatContentContainer", classLoader) ?: return
        val layout = Refl.methodNamed(implClass, "onLayoutImpl", 5) ?: return
        val draw = Refl.method(containerClass, "onDraw", Canvas::class.java) ?: return
        val root = Refl.field(implClass, "mContentContainer") ?: return
        val content = Refl.field(implClass, "mContent") ?: return
        refresh(preferences)
        preferences.registerOnSharedPreferenceChangeListener(listener)
        DockUnlock.install(module, classLoader) { group: ViewGroup -> active.containsKey(group) }
        module.hook(draw).setId("honorduox-dock-background").intercept { chain ->
            val style = active[chain.thisObject as? ViewGroup]
            val canvas = chain.getArg(0) as? Canvas
            if (style != null && canvas != null) {
                style.draw(canvas)
                return@intercept null
            }
            chain.proceed()
        }
        module.hook(layout).setId("honorduox-dock-layout").intercept { chain ->
            val result = chain.proceed()
            val container = Refl.get(root, chain.thisObject) as? ViewGroup ?: return@intercept result
            val hotseat = container.parent as? ViewGroup ?: return@intercept result
            val view = Refl.get(content, chain.thisObject) as? View ?: return@intercept result
            // Recorded even when no dock is applied, so enabling it later can trigger relayout.
            hosts[hotseat] = Unit
            // The dock applies only in portrait, to a laid-out container whose content is still
            // its direct child; otherwise any applied style is undone.
            if (options.on(Decor.Dock) && container.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT && container.width > 0 && container.height > 0 && view.parent === container) {
                val style = active.getOrPut(container) { Style(hotseat, view) }
                // A failed apply drops the style and restores the captured state.
                runCatching { style.apply(hotseat, container, view, options) }.onFailure { active.remove(container)?.restore(hotseat, container, view) }
            } else active.remove(container)?.restore(hotseat, container, view)
            result
        }
    }
}
