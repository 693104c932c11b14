/*
 * Sets the default display's density so its short edge spans a chosen width, keeping that width in
 * SettingsStore. apply and restoreDefault write the store first, run a root wm density command,
 * check the density it prints, and put back the previous stored value if any step throws. One
 * lock, shared by all instances, keeps these writes and commands from interleaving.
 */
package io.github.bralefen.honorduo.ui.manager

import android.hardware.display.DisplayManager
import android.util.DisplayMetrics
import android.view.Display
import io.github.bralefen.honorduo.model.DisplayWidthSettings
import io.github.bralefen.honorduo.ui.manager.SmallestDisplayWidthKt.getSmallestWidthRange
import io.github.bralefen.honorduo.ui.manager.SystemUiRestarterKt.runRootCommand
import kotlin.math.min

class SmallestDisplayWidth(private val repository: SettingsStore) {

    data class DisplaySize(val shortEdgePx: Int, val densityDpi: Int) {
        /**
         * Example: a 1080 px short edge at 480 dpi gives 1080 * 160 / 480 = 360; integer division
         * truncates.
         */
        val widthDp: Int
            get() = shortEdgePx * 160 / densityDpi

        /**
         * Throws IllegalStateException when DisplayWidthSettings.densityFor returns null for this
         * edge and value.
         */
        fun densityFor(value: Int): Int =
            checkNotNull(DisplayWidthSettings.INSTANCE.densityFor(shortEdgePx, value))
    }

    fun savedWidth(): Int? = repository.getSmallestDisplayWidth()

    fun observeSavedWidth(onChange: (Int?) -> Unit): () -> Unit =
        repository.observeSmallestDisplayWidth(onChange)

    /**
     * Returns null when the service or default display is missing, or when the metrics report a
     * zero size or density.
     */
    fun currentSize(): DisplaySize? {
        val display = repository.context
            .getSystemService(DisplayManager::class.java)
            ?.getDisplay(Display.DEFAULT_DISPLAY)
            ?: return null
        val metrics = DisplayMetrics().also(display::getRealMetrics)
        // Taking the smaller side makes the result the same in portrait and landscape.
        val shortEdge = min(metrics.widthPixels, metrics.heightPixels)
        val densityDpi = metrics.densityDpi
        return DisplaySize(shortEdge, densityDpi).takeIf { shortEdge > 0 && densityDpi > 0 }
    }

    /**
     * Returns null without touching the display when no width is saved.
     */
    fun reapplySaved(): Unit? = synchronized(operationLock) {
        savedWidth()?.let(::applyIfDifferent)
    }

    fun apply(value: Int) = synchronized(operationLock) {
        require(value in getSmallestWidthRange())

        val previous = savedWidth()
        // Saving before applying means a thrown failure restores the previous value, possibly
        // null, and getOrThrow then rethrows the original error.
        repository.saveSmallestDisplayWidth(value)
        runCatching { applyIfDifferent(value) }.onFailure {
            repository.saveSmallestDisplayWidth(previous)
        }.getOrThrow()
    }

    fun restoreDefault() = synchronized(operationLock) {
        val previous = savedWidth()
        repository.saveSmallestDisplayWidth(null)
        runCatching {
            val output = runRootCommand("wm density reset && wm density")
            val densities = readDensities(output)
            // After a reset, the override and physical readings should match, so distinct values
            // mean the reset did not take.
            if (densities.firstOrNull() != densities.lastOrNull()) error(output)
        }.onFailure {
            repository.saveSmallestDisplayWidth(previous)
        }.getOrThrow()
    }

    private fun applyIfDifferent(value: Int) {
        val size = currentSize() ?: error("System display size unavailable")
        val density = size.densityFor(value)
        // Skips the root command when the live density already matches.
        if (size.densityDpi == density) return

        val output = runRootCommand("wm density $density && wm density")
        if (readDensities(output).lastOrNull() != density) error(output)
    }

    private fun readDensities(output: String): List<Int> =
        densityLine.findAll(output)
            .map {
                // Very long digit runs make toInt throw NumberFormatException.
                it.groupValues[1].toInt()
            }
            .distinct()
            .toList()
            .ifEmpty { error(output.ifBlank { "System display density unavailable" }) }

    private companion object {
        val operationLock = Any()
        val densityLine = Regex("""(?im)^\s*(?:Override|Physical|原始)\s*density:\s*(\d+)\b""")
    }
}
