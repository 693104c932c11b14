/*
 * Replays a saved minimum width as a display density. It reads the saved width, reads the display,
 * computes the density, re-reads the width, and only then applies the density.
 */
package io.github.bralefen.honorduo.model

/**
 * 根据保存的最小宽度与当前显示尺寸算出密度，再决定是否重放。
 *
 * 只有算出的密度与当前密度不同、且应用前再次读取的 [savedWidth] 仍未变化时才调用 [applyDensity]。
 */
class DisplayWidthRestore(
    private val savedWidth: () -> Int?,
    private val displaySize: () -> DisplaySize?,
    private val applyDensity: (Int) -> Unit,
) {

    data class DisplaySize(val widthPx: Int, val heightPx: Int, val densityDpi: Int)

    /** @return 本次新应用的密度；没有安全可应用的恢复包时返回 null。 */
    fun restore(): Int? {
        val minWidth = savedWidth()?.takeIf { it in DisplayWidthSettings.INSTANCE.range }
            ?: return null
        val size = displaySize() ?: return null
        if (size.densityDpi <= 0) return null
        /**
         * The density comes from the shorter side, so the result is the same in either
         * orientation.
         */
        val density = DisplayWidthSettings.INSTANCE.densityFor(minOf(size.widthPx, size.heightPx), minWidth)
            ?.takeIf { it != size.densityDpi }
            ?: return null
        if (savedWidth() != minWidth) return null
        applyDensity(density)
        return density
    }
}
