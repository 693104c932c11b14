/*
 * Sizes a grid of notification icons from an available span, pad, extent and decor settings, and
 * maps icon indices to cells. fit picks one or two rows, a cell size capped by both settings and
 * pad, and a column count, and then column and row place each index in either fill order.
 */
package io.github.bralefen.honorduo.hook.statusbar

import io.github.bralefen.honorduo.model.Decor
import io.github.bralefen.honorduo.model.DecorSettings
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Layout of the status-bar notification icons as a grid: the cell size, how many columns and rows
 * it has, and the pitch the icons are laid out at.
 */
data class NotificationGrid(
    val size: Int,
    val columns: Int,
    val rows: Int,
    /** Horizontal pitch between cells: the cell width plus the configured gap. */
    val dx: Int,
    /** Vertical pitch: the cell size plus the configured gap. */
    val dy: Int,
) {
    /**
     * column and row do not bound i, so indices at or past capacity map outside the grid; with
     * rowMajor, rows 2 and i 3, the icon lands in column 1, row 1.
     */
    val capacity: Int get() = columns * rows

    /** Column of icon [i]: with [rowMajor] the rows of a column are filled first, otherwise the
     *  columns of a row. */
    fun column(i: Int, rowMajor: Boolean): Int = if (rowMajor) i / rows else i % columns

    /** Row of icon [i] — see [column]. */
    fun row(i: Int, rowMajor: Boolean): Int = if (rowMajor) i % rows else i / columns

    companion object {
        /**
         * Fits a grid into the given space. Returns null when the cell size falls outside 1..[s] or
         * no column fits.
         */
        fun fit(
            s: Int,
            pad: Int,
            extent: Int,
            dpi: Float,
            cfg: DecorSettings,
            splitColumns: Int,
        ): NotificationGrid? {
            // Gaps apply only in the two-row layout; with a single row both gaps are 0.
            val thick = cfg.on(Decor.TwoRows)
            val gx = if (thick) (cfg.get(Decor.GapX) * dpi).roundToInt() else 0
            val gy = if (thick) (dpi * cfg.get(Decor.GapY)).roundToInt() else 0
            val rows = if (thick) 2 else 1
            // Size is a percentage of extent, capped so the rows plus one vertical gap fit in pad.
            // For example, Size 60 and extent 50 give 30, while pad 40, gy 4 and 2 rows give 18,
            // so size is 18.
            val size = min((cfg.get(Decor.Size) * extent / 100f).roundToInt(), (pad - gy) / rows)
            if (size < 1 || size > s) return null
            val dxStep = size + gx
            // The first cell takes size and each further cell takes dxStep; s 100, size 18 and gx
            // 2 give (82 / 20) + 1 = 5.
            val maxColumns = (s - size) / dxStep + 1
            // Two rows use the configured Columns, and one row uses splitColumns, both capped at
            // maxColumns.
            val columns = min(if (thick) cfg.get(Decor.Columns) else splitColumns, maxColumns)
            if (columns < 1) return null
            return NotificationGrid(size, columns, rows, dxStep, size + gy)
        }
    }
}
