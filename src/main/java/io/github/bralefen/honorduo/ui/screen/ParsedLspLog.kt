/*
 * The result of parseLspLine that ParsedLogCard shows; only subHeader may be null.
 */
package io.github.bralefen.honorduo.ui.screen

import unnamed.ro

internal data class ParsedLspLog(
    val levelLabel: String,
    val levelColor: ro,
    val time: String,
    val header: String,
    val subHeader: String?,
    val message: String,
)
