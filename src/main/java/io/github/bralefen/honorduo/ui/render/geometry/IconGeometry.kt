/*
 * Geometry shared by the glyph styles: the ring's ink box, the Wi-Fi paths of the glyph's Wi-Fi
 * design box, the bolt's place in the icon's top well, the clear width of a ring mouth, the
 * width-to-height ratio of the host view, and the shrunk "A" suffix of type labels such as "5GA".
 * All functions are pure.
 */
package io.github.bralefen.honorduo.ui.render.geometry

import android.graphics.Path
import io.github.bralefen.honorduo.model.StatusAppearance
import kotlin.math.max
import kotlin.math.sin

object IconGeometry {
    /** The ring is centred on (RING_CX, RING_CY) with radius RING_R, as RingRenderer draws it. */
    private const val RING_CX = 59.5f
    private const val RING_CY = 61.487152f
    private const val RING_R = 51.5f

    /**
     * The Wi-Fi design box is 49 × 37.35 around (60, 57.2). The arcs fan out 45 degrees each side
     * of straight up from (60, WIFI_APEX_Y), the outer arc's centre line tops out at y 42 (the rect
     * preset places that ink top), and the dot sits on the apex with its bottom on the box.
     */
    private const val WIFI_CX = 60f
    private const val WIFI_APEX_Y = 71.7f
    private const val WIFI_OUTER_R = 29.7f
    private const val WIFI_MIDDLE_R = 15.2f
    private const val WIFI_DOT_R = 4.175f

    /** Centre of GlyphInk's bolt outline, which spans x 51.3 to 67.6 and y 2.1 to 22.0. */
    private const val BOLT_CX = 59.45f
    private const val BOLT_CY = 12.05f

    /** The top well's bolt is drawn 1.6 times its outline at scale 1, centred on (60, 26.2). */
    private const val WELL_BOLT_SCALE = 1.6f
    private const val WELL_CX = 60f
    private const val WELL_CY = 26.2f

    /**
     * Half the side of the ring's ink box, measured from the ring centre: the 119-unit design box,
     * grown when a thick band would reach past its bottom (the box starts at y 0).
     */
    @JvmStatic
    fun ringInkHalf(appearance: StatusAppearance): Float =
        max(RING_CX, (RING_CY + RING_R + appearance.ringStroke * RingGeometry.RING_STROKE_RATIO * 0.5f) * 0.5f)

    /** The dot, the middle arc and the outer arc of the glyph's Wi-Fi, in that order. */
    @JvmStatic
    fun buildWifiPaths(): Array<Path> {
        val dot = Path()
        dot.addCircle(WIFI_CX, WIFI_APEX_Y, WIFI_DOT_R, Path.Direction.CW)
        return arrayOf(dot, wifiArc(WIFI_MIDDLE_R), wifiArc(WIFI_OUTER_R))
    }

    private fun wifiArc(r: Float): Path {
        val path = Path()
        path.addArc(WIFI_CX - r, WIFI_APEX_Y - r, WIFI_CX + r, WIFI_APEX_Y + r, 225f, 90f)
        return path
    }

    /** X translation that centres the bolt, scaled by 1.6 × scale, in the icon's top well. */
    @JvmStatic
    fun boltOffsetX(scale: Float): Float = WELL_CX - BOLT_CX * WELL_BOLT_SCALE * scale

    @JvmStatic
    fun boltOffsetY(scale: Float): Float = WELL_CY - BOLT_CY * WELL_BOLT_SCALE * scale

    /**
     * Chord of a ring mouth (RingGeometry.GAP_WIDTH_DEG) less the stroke and 4, as the top and
     * bottom zones measure their room: stroke 14 gives 76.54 - 18 = 58.54.
     */
    @JvmStatic
    fun gapClearWidth(stroke: Int): Float =
        (sin(Math.toRadians(RingGeometry.GAP_WIDTH_DEG * 0.5)) * 2.0 * RING_R).toFloat() - stroke - 4f

    /**
     * Width over height of the glyph's design box, which the host view keeps: the rect preset's
     * 118 × 114.4, the capsule's ink box for this Wi-Fi reading, or the ring's box with both flank
     * Wi-Fi extras.
     */
    @JvmStatic
    fun hostAspect(appearance: StatusAppearance, wifiInkLevel: Int): Float = when {
        appearance.rect -> 118f / 114.4f
        appearance.capsule -> CapsuleGeometry.capInkW(appearance, wifiInkLevel) / CapsuleGeometry.capInkBoxH()
        else -> (ringInkHalf(appearance) * 2f + RingGeometry.ringFlankWifiExtra(appearance, true) +
            RingGeometry.ringFlankWifiExtra(appearance, false)) / RingGeometry.ringInkH(appearance)
    }

    /**
     * A type label ending in the 5G-Advanced "A" ("5GA", or "5A" in the short style) whose suffix
     * is drawn below full size.
     */
    @JvmStatic
    fun hasShrunkSuffix(text: String, scale: Int): Boolean = scale < 100 && text.length > 1 && text.endsWith('A')

    /** The label without its suffix letter. */
    @JvmStatic
    fun typeBase(text: String): String = text.dropLast(1)
}
