/*
 * Bridge for Java callers to the colours of MiuixTheme.colorScheme (Color is a value class, so the
 * scheme's getters are name-mangled for Java): each read in the caller's composition, as the
 * packed colour.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import top.yukonga.miuix.kmp.theme.MiuixTheme

object ThemeColors {
    @JvmStatic
    @Composable
    @ReadOnlyComposable
    fun primary(): Long = MiuixTheme.colorScheme.primary.value.toLong()

    @JvmStatic
    @Composable
    @ReadOnlyComposable
    fun onPrimary(): Long = MiuixTheme.colorScheme.onPrimary.value.toLong()

    @JvmStatic
    @Composable
    @ReadOnlyComposable
    fun secondaryContainer(): Long = MiuixTheme.colorScheme.secondaryContainer.value.toLong()

    @JvmStatic
    @Composable
    @ReadOnlyComposable
    fun surfaceContainer(): Long = MiuixTheme.colorScheme.surfaceContainer.value.toLong()

    @JvmStatic
    @Composable
    @ReadOnlyComposable
    fun onSurface(): Long = MiuixTheme.colorScheme.onSurface.value.toLong()

    @JvmStatic
    @Composable
    @ReadOnlyComposable
    fun onSurfaceVariantSummary(): Long = MiuixTheme.colorScheme.onSurfaceVariantSummary.value.toLong()

    @JvmStatic
    @Composable
    @ReadOnlyComposable
    fun error(): Long = MiuixTheme.colorScheme.error.value.toLong()
}
