/*
 * Describes a launcher grid size, checks it against the available space, and encodes it as text
 * such as 4x6.
 */
package io.github.bralefen.honorduo.model

/** One Launcher grid (columns × rows). */
data class LauncherGrid(val columns: Int, val rows: Int) {

    /**
     * For example, 4 columns of 100 with gap 10 need a width of 430. The products are computed as
     * Long, so they do not overflow Int.
     */
    fun fits(
        availableWidth: Int,
        availableHeight: Int,
        cellWidth: Int,
        cellHeight: Int,
        gapX: Int = 0,
        gapY: Int = 0,
    ): Boolean = cellWidth > 0 && cellHeight > 0 && gapX >= 0 && gapY >= 0 &&
        columns * cellWidth.toLong() + (columns - 1L) * gapX <= availableWidth &&
        rows * cellHeight.toLong() + (rows - 1L) * gapY <= availableHeight

    fun storedValue(): String = "${columns}x$rows"
}
