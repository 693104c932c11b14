/*
 * The settings app's Application. It registers with the libxposed service helper once, keeps the
 * bound framework service for the screens (xposedService) and tells the screens' listeners when it
 * binds or dies. On every bind the locally stored settings are copied into the service's remote
 * preferences, so what was changed while the framework was away reaches the module.
 */
package io.github.bralefen.honorduo

import android.app.Application
import io.github.bralefen.honorduo.ui.manager.SettingsStore
import io.github.libxposed.service.XposedService
import io.github.libxposed.service.XposedServiceHelper
import java.util.concurrent.CopyOnWriteArraySet

class HonorDuoApp : Application() {

    override fun onCreate() {
        super.onCreate()
        XposedServiceHelper.registerListener(object : XposedServiceHelper.OnServiceListener {
            override fun onServiceBind(service: XposedService) {
                SettingsStore(this@HonorDuoApp).copyTo(service)
                publish(service)
            }

            override fun onServiceDied(service: XposedService) {
                if (xposedService === service) publish(null)
            }
        })
    }

    companion object {
        private val listeners = CopyOnWriteArraySet<(XposedService?) -> Unit>()

        /** The bound framework service, or null while none is bound. */
        @Volatile
        var xposedService: XposedService? = null
            private set

        fun addServiceListener(listener: (XposedService?) -> Unit) {
            listeners += listener
        }

        fun removeServiceListener(listener: (XposedService?) -> Unit) {
            listeners -= listener
        }

        private fun publish(service: XposedService?) {
            xposedService = service
            listeners.forEach { it(service) }
        }
    }
}
