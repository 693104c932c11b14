/*
 * The module's current settings in the hooked process. install reads the remote preference group
 * the settings app writes ("honorduo_settings") and follows its changes; installReceiver also takes
 * Prefs.ACTION_RELOAD broadcasts whose extras are a settings Bundle, laid over the current
 * settings. Each real change replaces the settings and their StatusAppearance and calls the
 * listeners, on the thread that delivered it.
 */
package io.github.bralefen.honorduo.model

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.res.Resources
import android.util.Log
import androidx.core.content.ContextCompat
import io.github.libxposed.api.XposedModule
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

object ModuleConfig {

    @Volatile
    private var settings: ModuleSettings = ModuleSettings.defaults()

    @Volatile
    private var appearance: StatusAppearance = StatusAppearance.of(settings)

    private val listeners = CopyOnWriteArrayList<() -> Unit>()

    /** Held here: the preferences keep their change listeners only while the group is reachable. */
    @Volatile
    private var preferences: SharedPreferences? = null

    private val receiverInstalled = AtomicBoolean(false)

    private val preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { prefs, _ ->
        update(read(prefs))
    }

    private val reloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val bundle = intent.extras ?: return
            update(ModuleSettings.fromBundle(bundle, settings))
        }
    }

    fun install(module: XposedModule) {
        runCatching {
            val prefs = module.getRemotePreferences(Prefs.NAME)
            preferences = prefs
            update(read(prefs))
            prefs.registerOnSharedPreferenceChangeListener(preferenceListener)
        }.onFailure { error ->
            Log.w(Prefs.TAG, "Cannot read the module settings", error)
        }
    }

    /** Takes reload broadcasts from the settings app; later calls do nothing. */
    fun installReceiver(context: Context) {
        if (receiverInstalled.getAndSet(true)) return
        runCatching {
            ContextCompat.registerReceiver(
                context.applicationContext ?: context,
                reloadReceiver,
                IntentFilter(Prefs.ACTION_RELOAD),
                ContextCompat.RECEIVER_EXPORTED,
            )
        }.onFailure { error ->
            Log.w(Prefs.TAG, "Cannot watch settings reloads", error)
        }
    }

    fun addListener(listener: () -> Unit) {
        listeners.add(listener)
    }

    @JvmStatic
    fun get(): ModuleSettings = settings

    @JvmStatic
    fun appearance(): StatusAppearance = appearance

    fun debugLog(): Boolean = settings.debugLog

    private fun read(prefs: SharedPreferences): ModuleSettings =
        ModuleSettings.from(prefs, Resources.getSystem().displayMetrics.density)

    private fun update(next: ModuleSettings) {
        synchronized(this) {
            if (next == settings) return
            settings = next
            appearance = StatusAppearance.of(next)
        }
        for (listener in listeners) listener()
    }
}
