/*
 * Draws the status bar's notification icons itself, as a grid of one or two rows and optionally in
 * their original or accent colours, instead of letting the icon container draw them. Hooks on the
 * container's layout and on icon updates call refresh or schedule. refresh decides whether a row
 * qualifies and keeps one Layer per container in a weak map. Layer.update collects the visible
 * icons and their per-icon colour and tile data. Layer.show puts the Layer in the row's overlay
 * and hides the container behind an empty clip, and Layer.remove undoes both. OriginalColors
 * caches an untinted or accent-tinted copy of each icon drawable.
 */
package io.github.bralefen.honorduo.hook.statusbar

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Looper
import android.service.notification.StatusBarNotification
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.graphics.ColorUtils

import io.github.libxposed.api.XposedModule
import io.github.bralefen.honorduo.hook.core.Refl
import io.github.bralefen.honorduo.hook.core.SystemUiHook
import io.github.bralefen.honorduo.model.Decor
import io.github.bralefen.honorduo.model.DecorSettings
import io.github.bralefen.honorduo.model.ModuleConfig

import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * Decorates the notification icon trail in the status bar.
 *
 * The icons are not rearranged: a [Layer] is laid over the row's overlay and
 * draws them itself, either as a grid (optionally two rows, filled column-first)
 * and/or with their original colours restored.
 */
object NotificationDecor {

    /**
     * Settings last applied; configure compares against it to skip work when nothing changed.
     */
    private var current: DecorSettings = DecorSettings.default

    /** Set via [configure]. */
    private var suppressed = false

    /**
     * Weakly keyed, so a collected container drops its entry; every explicit removal also calls
     * Layer.remove so the container's clip and the row's overlay are restored.
     */
    private val layers = WeakHashMap<ViewGroup, Layer>()

    /**
     * Rebuild the decoration for one notification icon container, or withdraw it
     * when the decoration is off or the container cannot be decorated.
     */
    private fun refresh(container: ViewGroup) {
        val decor = current
        // The decoration is needed only while not suppressed and at least one of TwoRows or
        // Colored is on.
        val active = !suppressed && (decor.on(Decor.TwoRows) || decor.on(Decor.Colored))
        if (!active || container.childCount == 0) {
            layers.remove(container)?.remove(container)
            return
        }
        // Rows of any other class return without touching an existing layer.
        val row = container.parent as? ViewGroup ?: return
        if (!row.javaClass.name.endsWith(".StatusBarNotificationView")) return

        // Any reflection or view failure withdraws the layer instead of propagating into the
        // hooked layout pass.
        runCatching {
            // Only rows that sit inside the phone status bar are decorated
            val panel = generateSequence<View>(row) { it.parent as? View }
                .firstOrNull { it.javaClass.name.endsWith("PhoneStatusBarView") }
            // A row not yet measured, or one outside the phone status bar, gets no layer.
            if (panel == null || row.width <= 0 || row.height <= 0) {
                layers.remove(container)?.remove(container)
                return
            }

            // The Layer records the container's clip when it is constructed, so it must exist
            // before show replaces that clip.
            val layer = layers.getOrPut(container) { Layer(container, row) }
            if (!layer.update(container, row, decor)) layers.remove(container)?.remove(container)
        }.onFailure {
            layers.remove(container)?.remove(container)
        }
    }

    /** Whether the dynamic capsule is shown or animating on [container]. */
    internal fun capsuleActive(container: ViewGroup): Boolean =
        Refl.getBool(Refl.field(container::class.java, "mIsShowCapsule"), container, false) ||
        Refl.getBool(Refl.field(container::class.java, "mIsInAlphaAnim"), container, false) ||
        Refl.getBool(Refl.field(container::class.java, "mIsInWidthAnim"), container, false) ||
        Refl.getBool(Refl.field(container::class.java, "mIsInScaleAnim"), container, false)

    /**
     * Applies the current decoration settings to every status bar row.
     * [suppressed] turns the decoration off regardless of the settings.
     */
    fun configure(suppressed: Boolean) {
        val decor = ModuleConfig.appearance().decor
        // Repeated calls with unchanged inputs do nothing.
        if (suppressed == NotificationDecor.suppressed && decor == current) return
        current = decor
        NotificationDecor.suppressed = suppressed

        if (!suppressed && (decor.on(Decor.TwoRows) || decor.on(Decor.Colored))) {
            for (status in StatusBarRowManager.snapshot()) {
                val contents = StatusBarIconManager.contentsOf(status.row) ?: continue
                // A resource id of 0 means this row has no such container, so it is skipped.
                val containerId = Refl.resId(contents.resources, "notificationIcons")
                if (containerId == 0) continue
                (contents.findViewById<View>(containerId) as? ViewGroup)?.let(::refresh)
            }
            return
        }
        // The decoration is off: withdraw every layer
        for (container in layers.keys.toList()) {
            layers.remove(container)?.remove(container)
        }
    }

    /**
     * @return the number of hooks installed.
     */
    fun install(xpm: XposedModule, cl: ClassLoader): Int {
        // Both system classes must resolve, or no hooks are installed and 0 is returned.
        val container = Refl.cls(
            "com.android.systemui.statusbar.phone.HwNotificationIconContainer",
            cl
        ) ?: return 0
        val icon = Refl.cls("com.android.systemui.statusbar.StatusBarIconView", cl) ?: return 0

        // Seeds the settings so layouts before the first configure already use them; suppressed
        // starts false.
        current = ModuleConfig.appearance().decor
        var installed = 0

        // Rebuild after the container has laid its icons out
        installed += SystemUiHook.hook(
            xpm,
            Refl.methodNamed(container, "onLayout", 5),
            "honorduox-notification-layout",
        ) { chain ->
            val result = chain.proceed()
            (chain.thisObject as? ViewGroup)?.let { refresh(it) }
            // The original onLayout result is passed through unchanged.
            result
        }

        // An icon that changes what it draws schedules a rebuild of its container's layer
        for (mname in listOf("updateDrawable" to 1, "onDarkChanged" to 3, "setNotification" to 2)) {
            // Each pair is a method name and its parameter count, used to pick the overload.
            installed += SystemUiHook.hook(
                xpm,
                Refl.methodNamed(icon, mname.first, mname.second),
                "honorduox-notification-${mname.first}",
            ) { chain ->
                val result = chain.proceed()
                // Only icons inside a notification icon container on the main thread count, and
                // only an existing layer is rescheduled, so icon changes never create a layer.
                val parent = (chain.thisObject as? View)?.parent as? ViewGroup
                if (parent != null && container.isInstance(parent) && Looper.myLooper() == Looper.getMainLooper()) {
                    layers[parent]?.schedule(parent)
                }
                result
            }
        }
        return installed
    }

    /**
     * The opaque accent if it reaches a contrast ratio of at least 3 against
     * [backing], 0 otherwise.
     */
    internal fun readableAccent(accent: Int, backing: Int): Int {
        // An accent of 0 means no colour, so no accent is used.
        if (accent == 0) return 0
        val opaque = accent or 0xff000000.toInt()
        // Example: a white accent on a white backing has ratio 1 and yields 0; a black accent on
        // white has ratio 21 and is kept opaque.
        return if (ColorUtils.calculateContrast(opaque, backing) >= 3.0) opaque else 0
    }

    /**
     * The decoration for one row: a [Drawable] in the row's overlay that draws the
     * container's icons itself while the container's own drawing is clipped away.
     */
    class Layer(
        container: ViewGroup,
        row: ViewGroup
    ) : Drawable(), View.OnAttachStateChangeListener {

        /**
         * Both views are held weakly so the overlay drawable never keeps them alive.
         */
        private val owner = WeakReference(row)
        private val container = WeakReference(container)

        /** The clip we replaced, so detaching can restore it untouched. */
        private val originalClip: Rect? = container.clipBounds

        /** Icon views to draw, in trail order. */
        private val icons = ArrayList<WeakReference<ImageView>>()

        /** Per-icon replacement drawable, aligned with [icons]; null = draw the icon's own. */
        private val colors = ArrayList<Drawable?>()

        /** Per-icon tile colour, aligned with [icons]: 0 paints none. */
        private val backgrounds = ArrayList<Int>()

        /** Per-icon tile corner radius as a fraction of the icon width, aligned with [icons]. */
        private val cornerRatios = ArrayList<Float>()

        /**
         * Reused scratch outline, filled per tiled icon only to read its corner radius.
         */
        private val outline = Outline()

        /** Painted tiles. */
        private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)

        /**
         * Reused per icon in draw to avoid allocating while drawing.
         */
        private val target = Rect()

        /** Overflow dots. */
        private val paint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)

        /**
         * Scratch array for getLocationOnScreen.
         */
        private val position = IntArray(2)

        /**
         * null while the capsule leaves no room; draw then paints nothing but the container stays
         * hidden.
         */
        private var grid: NotificationGrid? = null
        private var decor = DecorSettings.default
        private var overflow = false
        private var added = false
        /**
         * Set while a rebuild is posted, so many icon changes collapse into one refresh.
         */
        private var scheduled = false
        /**
         * Kept across updates so its cache survives; dropped once Colored is off.
         */
        private var originals: OriginalColors? = null

        /** The dynamic capsule view being watched, while the capsule is active. */
        private var capsule: WeakReference<View>? = null

        // The capsule moved or changed width horizontally: rebuild the grid
        private val capsuleLayout = View.OnLayoutChangeListener { _, left, _, right, _, oldLeft, _, oldRight, _ ->
            if (left != oldLeft || right != oldRight) this.container.get()?.let { schedule(it) }
        }

        /**
         * Rebuild the grid from the icons the row currently holds.
         *
         * @return false when there is nothing to draw and the layer should be withdrawn.
         */
        fun update(container: ViewGroup, row: ViewGroup, decor: DecorSettings): Boolean {
            val active = capsuleActive(container)
            // With the capsule shown, only the two-row mode is drawn, so otherwise the layer is
            // withdrawn.
            if (active && !decor.on(Decor.TwoRows)) return false

            val metrics = container.resources.displayMetrics
            // Falls back to the first child's width; refresh has already ensured there is a child.
            val iconWidth = Refl.getInt(
                Refl.field(container::class.java, "mIconWidth"),
                container,
                container.getChildAt(0).width
            )
            val trailMax = Refl.getInt(Refl.field(container::class.java, "mMaxIcons"), container, 5)

            val grid = NotificationGrid.fit(
                availableWidth(container, row, trail = active),
                row.height,
                iconWidth,
                metrics.density,
                decor,
                trailMax,
            )
            // No grid and no capsule means nothing to show; with the capsule, the layer stays to
            // keep the container hidden.
            if (grid == null && !active) return false
            this.decor = decor
            this.grid = grid

            // The four lists are cleared and refilled together so index i always describes the
            // same icon.
            icons.clear()
            colors.clear()
            backgrounds.clear()
            cornerRatios.clear()

            // No room for a grid next to the capsule: keep the container hidden and draw nothing
            if (grid == null) return show(container, row)

            originals = if (decor.on(Decor.Colored)) originals ?: OriginalColors() else null
            // The icon foreground also colours the overflow dots.
            paint.color = StatusBarIconManager.foreground(container, Color.WHITE)
            // The backing the accent is tested against: the opposite of the icon foreground
            val backing = if (ColorUtils.calculateLuminance(paint.color) > 0.5) Color.BLACK else Color.WHITE

            // Overflow is recomputed on every rebuild and stays false unless an extra eligible
            // icon turns up.
            overflow = false
            for (i in 0 until container.childCount) {
                val icon = container.getChildAt(i) as? ImageView ?: continue
                // Hidden icons, icons without a drawable and icons without a StatusBarNotification
                // take no slot.
                if (icon.visibility != View.VISIBLE || icon.drawable == null) continue
                val sbn = Refl.get(Refl.field(icon::class.java, "mNotification"), icon) as? StatusBarNotification ?: continue
                if (icons.size >= grid.capacity) {
                    // Overflow is flagged only when one more eligible icon exists after the grid
                    // is full; dots show if OverflowDot is on or the grid has one row.
                    overflow = decor.on(Decor.OverflowDot) || grid.rows == 1
                    break
                }

                icons += WeakReference(icon)
                val original = originals

                val ownTile = (icon.background as? ColorDrawable)?.color ?: 0
                // A coloured background clipped to the icon's outline is drawn as a tile
                val clipped = ownTile != 0 && icon.clipToOutline && icon.width > 0
                // A tiled icon is tested against white, others against the backing; e.g. a white
                // foreground (luminance above 0.5) gives a black backing.
                val accent = if (original != null) readableAccent(sbn.notification.color, if (clipped) Color.WHITE else backing) else 0
                if (clipped) {
                    outline.setEmpty()
                    icon.outlineProvider?.getOutline(icon, outline)
                }
                // A readable accent replaces the icon's own tile colour; untiled icons get 0, so
                // draw paints no tile.
                backgrounds += when {
                    !clipped -> 0
                    accent != 0 -> accent
                    else -> ownTile
                }
                // Stored relative to icon width so draw can scale it; e.g. radius 12 on a 48 px
                // icon gives 0.25, which is 6 px on a 24 px cell.
                cornerRatios += when {
                    !clipped -> 0f
                    else -> outline.radius.coerceAtLeast(0f) / icon.width.toFloat()
                }

                // Without the Colored setting originals is null, so every entry is null and the
                // icon's own drawable is used.
                colors +=
                    // A tiled icon keeps its own drawable
                    if (clipped) null
                    else original?.resolve(icon.drawable, accent)
            }
            if (icons.isEmpty()) return false

            return show(container, row)
        }

        /**
         * Attaches the layer to the row's overlay and hides the container's own
         * drawing behind an empty clip.
         */
        private fun show(container: ViewGroup, row: ViewGroup): Boolean {
            setBounds(0, 0, row.width, row.height)
            // Attached once; an empty Rect as clip hides everything the container draws while the
            // layer draws the icons.
            if (!added) {
                row.overlay.add(this)
                container.addOnAttachStateChangeListener(this)
                container.clipBounds = Rect()
                added = true
            }
            invalidateSelf()
            return true
        }

        /**
         * Nothing to do on attach; the layer is only rebuilt on layout.
         */
        override fun onViewAttachedToWindow(v: View) = Unit

        /**
         * @return the capsule view while [active], listening to its layout changes;
         * null otherwise, with any previous listener removed.
         */
        private fun watchCapsule(container: ViewGroup, active: Boolean): View? {
            val old = capsule?.get()
            // A still-attached capsule is reused without registering its listener again.
            if (active && old != null && old.isAttachedToWindow) return old
            // The old listener is removed before the reference is dropped so it cannot fire for a
            // stale layer.
            old?.removeOnLayoutChangeListener(capsuleLayout)
            capsule = null
            if (!active) return null

            val id = Refl.resId(container.resources, "dynamic_capsule_expand")
            if (id == 0) return null
            // Searched from the root view because the capsule is not a child of the row.
            val found = container.rootView.findViewById<View>(id) ?: return null
            capsule = WeakReference(found)
            found.addOnLayoutChangeListener(capsuleLayout)
            return found
        }

        /**
         * @return the width the grid may claim: the row's width, or while the
         * capsule is shown, the space in front of it (less a 2 dp gap), in the
         * row's unscaled units.
         */
        private fun availableWidth(container: ViewGroup, row: ViewGroup, trail: Boolean): Int {
            // Floored at 0.01 so a collapsed row cannot cause a division by zero.
            val scale = row.scaleX.coerceAtLeast(0.01f)
            var width = row.width
            // Called even when trail is false, which unregisters any capsule listener left from
            // before.
            val capsule = watchCapsule(row, trail)
            if (trail) {
                val max = Refl.getInt(Refl.field(container::class.java, "mMaxVisualWidthInCapsule"), container, 0)
                // A positive mMaxVisualWidthInCapsule caps the width while the capsule is shown.
                if (max > 0) width = minOf(width, max)

                if (capsule != null && capsule.visibility == View.VISIBLE && capsule.width > 0) {
                    row.getLocationOnScreen(position)
                    val rowLeft = position[0]
                    capsule.getLocationOnScreen(position)
                    // Under RTL the capsule lies to the left of the row, so the room is measured from its far edge
                    val room =
                        if (row.layoutDirection != View.LAYOUT_DIRECTION_RTL) (position[0] - rowLeft).toFloat()
                        else rowLeft + row.width * scale - (position[0] + capsule.width * capsule.scaleX)
                    // Example: row at x=100, capsule at x=400 gives a room of 300 px; at density
                    // 2.75 the 2 dp gap leaves 294.
                    width = minOf(width, (room - 2f * row.resources.displayMetrics.density).toInt())
                }
            }
            // Screen pixels become unscaled units; e.g. 294 at scaleX 0.5 becomes 588, still
            // capped by row.width.
            return minOf(row.width, (width / scale).toInt())
        }

        override fun onViewDetachedFromWindow(v: View) {
            // [v] is the container we attached the listener to.
            if (v is ViewGroup) layers.remove(v)?.remove(v)
        }

        /**
         * Withdraw the layer (restoring the clip we replaced).
         */
        fun remove(container: View) {
            // Listeners go first so no callback can reach a withdrawn layer; the clip is restored
            // only if show replaced it.
            container.removeOnAttachStateChangeListener(this)
            capsule?.get()?.removeOnLayoutChangeListener(capsuleLayout)
            capsule = null
            owner.get()?.overlay?.remove(this)
            if (added) container.clipBounds = originalClip
            added = false
        }

        /**
         * Posts one rebuild of [container], skipped if the layer was dropped or
         * the container detached in the meantime.
         */
        fun schedule(container: ViewGroup) {
            if (scheduled) return
            scheduled = true
            container.post {
                scheduled = false
                // The identity check skips the rebuild when this layer was withdrawn or replaced
                // in the meantime.
                if (container.isAttachedToWindow && layers[container] === this) refresh(container)
            }
        }

        override fun draw(canvas: Canvas) {
            val grid = grid ?: return
            // Column-first filling only applies when the grid really has two rows.
            val vertical = decor.on(Decor.VerticalFirst) && grid.rows == 2
            // The block is centred vertically; the second row counts only once icons reach it
            val reservedSecondRowHeight =
                if (grid.rows == 2 && icons.size > (if (vertical) 1 else grid.columns)) grid.dy else 0
            // Example: height 66, cell 24, dy 26 with icons reaching row two gives top
            // (66-24-26)/2 = 8; with one row in use it is 21.
            val top = (bounds.height() - grid.size - reservedSecondRowHeight) / 2
            for (i in icons.indices) {
                val icon = icons[i].get() ?: continue
                val column = grid.column(i, vertical)
                val left = column * grid.dx
                val placedTop = top + grid.row(i, vertical) * grid.dy
                // Under RTL the cell is mirrored; e.g. left 0, bounds width 200, size 24 puts the
                // cell at x 176.
                val right = if (icon.layoutDirection == View.LAYOUT_DIRECTION_RTL) bounds.width() - left - grid.size else left

                target.set(right, placedTop, right + grid.size, placedTop + grid.size)

                // The last slot of a full grid shows overflow dots instead of an icon
                if (overflow && i == grid.capacity - 1) {
                    // Two-row grids get three dots spaced 0.3 of a cell apart; one-row grids get a
                    // single dot.
                    val centered = if (grid.rows == 2) 1 else 0
                    for (k in -centered..centered) {
                        canvas.drawCircle(
                            target.exactCenterX() + grid.size * k * 0.3f,
                            target.exactCenterY(),
                            grid.size / 10f,
                            paint,
                        )
                    }

                    return
                }

                val drawable = icon.drawable ?: continue
                // A drawable with empty bounds cannot be scaled and is skipped.
                val bounds = drawable.bounds.takeIf { !it.isEmpty } ?: continue

                // The replacement takes the icon drawable's bounds so both are centred and scaled
                // the same way.
                val tile = colors[i]?.also { it.bounds = bounds } ?: drawable

                val save = canvas.save()

                var content = grid.size.toFloat()
                val backdrop = backgrounds[i]
                if (backdrop != 0) {
                    backgroundPaint.color = backdrop
                    val radius = grid.size * cornerRatios[i]
                    canvas.drawRoundRect(
                        target.left.toFloat(),
                        target.top.toFloat(),
                        target.right.toFloat(),
                        target.bottom.toFloat(),
                        radius,
                        radius,
                        backgroundPaint,
                    )

                    // Inside a tile the glyph keeps the icon's own padding
                    val insets = (icon.paddingLeft + icon.paddingRight).toFloat()
                    // Example: cell 24, paddings totalling 8 on a 48 px icon leave 24 × (1 − 8/48)
                    // = 20 px for the glyph.
                    content *= 1f - insets / maxOf(icon.width, 1)
                }
                content = content.coerceAtLeast(1f)
                // The larger side of the drawable's bounds is fitted into the content size,
                // keeping its aspect ratio.
                val contentScale = content / bounds.width().coerceAtLeast(bounds.height())
                // Moves the drawable's centre to the cell's centre, scaling around that point.
                canvas.translate(target.exactCenterX(), target.exactCenterY())
                canvas.scale(contentScale, contentScale)
                canvas.translate(-bounds.exactCenterX(), -bounds.exactCenterY())
                tile.draw(canvas)
                canvas.restoreToCount(save)
            }
        }

        /**
         * Alpha and colour filters are ignored; the layer always reports itself as translucent.
         */
        override fun setAlpha(alpha: Int) = Unit
        override fun setColorFilter(filter: ColorFilter?) = Unit
        @Suppress("DEPRECATION")
        override fun getOpacity() = PixelFormat.TRANSLUCENT
    }

    /** Resolves an untinted copy of a tinted icon, cached per drawable and accent. */
    class OriginalColors {
        // Colour detection draws a copy into this small bitmap and reads its pixels
        private val sample = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)
        /**
         * Draws onto the reused 16×16 sample bitmap.
         */
        private val canvas = Canvas(sample)
        private val pixels = IntArray(16 * 16)
        /**
         * Weakly keyed by the icon's live drawable, so entries vanish with it.
         */
        private val copies = WeakHashMap<Drawable, Entry>()

        /**
         * @return an untinted copy if it has colour of its own, else a copy tinted
         * with [accent], or null to draw the tinted one.
         */
        private fun original(tinted: Drawable, accent: Int): Drawable? {
            // Animated drawables are left to draw themselves.
            if (tinted is Animatable) return null
            // mutate detaches the copy's state so clearing its tint does not change the icon.
            val copy = tinted.constantState?.newDrawable()?.mutate() ?: return null
            // A copy that is the icon's drawable itself would be altered in place, so it is not
            // used.
            if (copy === tinted) return null
            copy.setState(tinted.state)
            copy.setLevel(tinted.level)
            copy.setTintList(null)
            copy.clearColorFilter()

            // A pixel counts as coloured when it is fairly opaque and its channels differ noticeably
            copy.setBounds(0, 0, 16, 16)
            // The shared bitmap is cleared before each sample so earlier pixels cannot count.
            sample.eraseColor(Color.TRANSPARENT)
            copy.draw(canvas)
            sample.getPixels(pixels, 0, 16, 0, 0, 16, 16)
            val coloured = pixels.any {
                // Unpacks the ARGB channels of one pixel.
                val alpha = it ushr 24; val r = (it shr 16) and 0xff; val g = (it shr 8) and 0xff; val b = it and 0xff
                alpha > 64 && maxOf(r, g, b) - minOf(r, g, b) > 20
            }
            if (coloured) return copy

            // A monochrome glyph without a usable accent is drawn tinted as before.
            if (accent == 0) return null

            copy.setTint(accent or 0xff000000.toInt())
            return copy
        }

        fun resolve(tinted: Drawable, accent: Int): Drawable? {
            val entry = copies[tinted]
            // A cached result is reused only while the accent is unchanged; a new accent
            // recomputes it.
            if (entry != null && entry.accent == accent) return entry.drawable
            // A failure while copying or sampling caches null, so the icon's own drawable is used.
            val copy = runCatching { original(tinted, accent) }.getOrNull()
            copies[tinted] = Entry(accent, copy)
            return copy
        }

        /** A cached result; a null [drawable] is cached as well. */
        data class Entry(val accent: Int, val drawable: Drawable?)
    }
}
