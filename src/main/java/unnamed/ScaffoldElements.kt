/*
 * Bridge for Java callers to miuix Scaffold and TopAppBar (their Color and Dp parameters are value
 * classes). The Java calls keep the library's default masks: a container colour (Scaffold bit 9)
 * left at its default is the theme's background, and defaultWindowInsetsPadding (TopAppBar bit 9)
 * left at its default is true. The bars, the snackbar host and the content are the callers'
 * composable lambdas.
 */
package unnamed

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import top.yukonga.miuix.kmp.basic.Scaffold
import top.yukonga.miuix.kmp.basic.ScrollBehavior
import top.yukonga.miuix.kmp.basic.TopAppBar
import top.yukonga.miuix.kmp.theme.MiuixTheme

object ScaffoldElements {
    @JvmStatic
    fun scaffold(
        modifier: Modifier?, topBar: Function2<Composer, Int, Any?>?, bottomBar: Function2<Composer, Int, Any?>?,
        floatingActionButton: Any?, floatingActionButtonPosition: Int, floatingToolbar: Any?, floatingToolbarPosition: Int,
        snackbarHost: Function2<Composer, Int, Any?>?, popupHost: Any?, containerColor: Long, contentWindowInsets: Any?,
        content: Function3<PaddingValues, Composer, Int, Any?>, composer: Composer, changed: Int, default: Int,
    ) {
        val scaffold: @Composable () -> Unit = {
            Scaffold(
                topBar = { topBar?.invoke(currentComposer, 0) },
                bottomBar = { bottomBar?.invoke(currentComposer, 0) },
                snackbarHost = { snackbarHost?.invoke(currentComposer, 0) },
                containerColor = if (default and 512 != 0) MiuixTheme.colorScheme.background else Color(containerColor.toULong()),
            ) { padding -> content(padding, currentComposer, 0) }
        }
        @Suppress("UNCHECKED_CAST")
        (scaffold as (Composer, Int) -> Unit)(composer, 0)
    }

    @JvmStatic
    fun topAppBar(
        title: String, modifier: Modifier?, color: Long, titleColor: Long, largeTitle: String?, largeTitleColor: Long,
        navigationIcon: Function2<Composer, Int, Any?>?, actions: Any?, scrollBehavior: ScrollBehavior?,
        defaultWindowInsetsPadding: Boolean, horizontalPadding: Float, a: Float, b: Float, c: Any?, composer: Composer,
        changed: Int, default: Int,
    ) {
        val bar: @Composable () -> Unit = {
            TopAppBar(
                title,
                color = Color(color.toULong()),
                navigationIcon = { navigationIcon?.invoke(currentComposer, 0) },
                defaultWindowInsetsPadding = default and 512 != 0 || defaultWindowInsetsPadding,
                scrollBehavior = scrollBehavior,
            )
        }
        @Suppress("UNCHECKED_CAST")
        (bar as (Composer, Int) -> Unit)(composer, 0)
    }
}
