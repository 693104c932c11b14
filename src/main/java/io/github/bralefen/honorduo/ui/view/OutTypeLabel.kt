/*
 * The network type shown beside the glyph as its own label (StatusBarRowManager.syncType), one line
 * built like a readout label. The row manager sets its text, size, weight and colour; suffixScale
 * records the size of the shrunk "A" suffix the text was built with, so an unchanged label keeps
 * its spans.
 */
package io.github.bralefen.honorduo.ui.view

import android.content.Context

class OutTypeLabel(context: Context) : PerfLabel(context) {
    /** Percent size of the suffix in the current text; 100 for none. */
    var suffixScale: Int = 100

    init {
        setSingleLine()
    }
}
