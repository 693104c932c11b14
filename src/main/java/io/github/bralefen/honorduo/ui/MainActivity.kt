/*
 * The settings app's activity, behind the launcher alias ui.MainActivityAlias. It draws edge to
 * edge, speaks the language chosen in the app (SettingsStore.appLanguage: 0 the system's, 1
 * Chinese, 2 English; the About tab recreates the activity when it changes) and shows
 * SettingsScreen in the miuix and material themes, dark or light as the system is.
 */
package io.github.bralefen.honorduo.ui

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import io.github.bralefen.honorduo.ui.manager.SettingsStore
import io.github.bralefen.honorduo.ui.screen.SettingsScreen
import java.util.Locale
import top.yukonga.miuix.kmp.theme.MiuixTheme
import androidx.compose.material3.darkColorScheme as materialDark
import androidx.compose.material3.lightColorScheme as materialLight
import top.yukonga.miuix.kmp.theme.darkColorScheme as miuixDark
import top.yukonga.miuix.kmp.theme.lightColorScheme as miuixLight

class MainActivity : ComponentActivity() {

    override fun attachBaseContext(base: Context) {
        val locale = when (SettingsStore(base).appLanguage) {
            1 -> Locale.SIMPLIFIED_CHINESE
            2 -> Locale.ENGLISH
            else -> null
        }
        val configuration = Configuration(base.resources.configuration)
        locale?.let { configuration.setLocale(it) }
        super.attachBaseContext(if (locale == null) base else base.createConfigurationContext(configuration))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        val store = SettingsStore(this)
        setContent {
            val dark = isSystemInDarkTheme()
            MiuixTheme(colors = if (dark) miuixDark() else miuixLight()) {
                MaterialTheme(colorScheme = if (dark) materialDark() else materialLight()) {
                    SettingsScreen(store)
                }
            }
        }
    }
}
