package io.github.bralefen.honorduo.ui.screen

/**
 * Holds the lines from a log read together with a newSize value.
 */
internal data class LogReadResult(val lines: List<String>, val newSize: Long)
