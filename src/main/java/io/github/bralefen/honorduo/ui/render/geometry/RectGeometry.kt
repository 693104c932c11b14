/*
 * Fixed layout numbers for the square widget family and its stacked-badge variant, plus glyph
 * offsets derived from a scale. The bolt offsets take IconGeometry's values and add a fixed nudge.
 * The Wi-Fi offsets are computed here directly.
 */
package io.github.bralefen.honorduo.ui.render.geometry

/** The square family's geometry. */
object RectGeometry {
    const val RECT_INK_X = 1f
    const val RECT_INK_Y = 1f
    const val RECT_INK_W = 118f
    const val RECT_INK_H = 114.4f

    /** Critical fill bound for the rect/stack battery bars. */
    const val CRITICAL_LEVEL = 20

    const val RECT_TEXT_LEFT = 18.2f
    const val RECT_TEXT_RIGHT = 101.8f

    const val RECT_VALUE_X = 60f
    const val RECT_VALUE_BASELINE = 92.7f
    const val RECT_VALUE_SCALE = 1.38f
    const val RECT_TYPE_BASELINE = 42.3f
    const val RECT_TYPE_SCALE = 1.26f
    /**
     * Equals RECT_TEXT_RIGHT minus RECT_TEXT_LEFT, 101.8 - 18.2. The two rails are symmetric about
     * RECT_VALUE_X = 60.
     */
    const val RECT_TEXT_CLEAR = 83.600006f

    // The Wi-Fi symbol in the top well.
    const val RECT_WIFI_TOP = 8.5f
    const val RECT_WIFI_SCALE = 0.95f

    // Dot grid.
    const val RECT_DOT_LX = 9.6f
    /**
     * The left and right dot columns are symmetric about x = 60.
     */
    const val RECT_DOT_RX = 110.4f
    const val RECT_DOT_TOP = 15.6f
    const val RECT_DOT_R = 8.6f
    const val RECT_DOT_ROWS = 4
    const val RECT_DOT_STEP = 22.5f

    /** Nudge of the bolt glyph relative to the icon geometry. */
    const val RECT_BOLT_DX = 0.55f
    const val RECT_BOLT_DY = 0.24f

    // Level bar across the bottom of the ink box.
    const val RECT_BAR_LEFT = 1f
    /**
     * The bar spans 118 units, the full RECT_INK_W.
     */
    const val RECT_BAR_RIGHT = 119f
    const val RECT_BAR_CY = 107.3f

    // Stacked badge: fixed 62-pitch columns.
    const val STACK_COLUMNS = 4
    const val STACK_ROW_H = 200f
    /**
     * Pitch minus bar width leaves a gap of 62 - 39 = 23 between bars.
     */
    const val STACK_PITCH = 62f
    const val STACK_DOT_D = 39f
    const val STACK_BAR_W = 39f

    @JvmField
    val STACK_BAR_H = floatArrayOf(40f, 76f, 110f, 142f)

    /**
     * Both height sets end at 142. The five-bar set splits the rise into finer steps.
     */
    @JvmField
    val STACK_BAR_H_5 = floatArrayOf(30f, 58f, 86f, 114f, 142f)
    const val STACK_DOT_GAP = 16f
    const val STACK_LABEL_GAP = 6f

    /** Square-family weather glyph scale. */
    const val WEATHER_ICON_SCALE = 0.85f

    @JvmStatic
    fun rectBoltOffsetX(scale: Float): Float = IconGeometry.boltOffsetX(scale) + RECT_BOLT_DX

    @JvmStatic
    fun rectBoltOffsetY(scale: Float): Float = IconGeometry.boltOffsetY(scale) + RECT_BOLT_DY

    /**
     * A scale of 1 gives 60 - 57 = 3.
     */
    @JvmStatic
    fun rectWifiOffsetX(scale: Float = 1f): Float = 60f - scale * 57f

    /**
     * A scale of 1 and a factor of 1 give 8.5 - 41.5 × 0.95 = -30.925.
     */
    @JvmStatic
    fun rectWifiOffsetY(
        scale: Float,
        factor: Float = 1f,
    ): Float = RECT_WIFI_TOP - (42f - scale * 0.5f) * RECT_WIFI_SCALE * factor
}
