/*
 * The result of parseLspLine that ParsedLogCard shows; only subHeader may be null.
 */
package io.github.bralefen.honorduo.ui.screen

import androidx.compose.ui.graphics.Color

internal data class ParsedLspLog(
    val levelLabel: Int,
    val levelColor: Color,
    val time: String,
    val header: String,
    val subHeader: String?,
    val message: String,
)
