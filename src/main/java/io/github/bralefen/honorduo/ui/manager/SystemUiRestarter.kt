/*
 * Restarts the system UI as root on an IO thread, first reapplying the saved width, and publishes
 * progress as Compose state. While Running, both restart and reset return early. A failed width
 * step does not stop the restart; it is reported inside Done.
 */
package io.github.bralefen.honorduo.ui.manager

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import io.github.bralefen.honorduo.ui.manager.SystemUiRestarterKt.runRootCommand
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SystemUiRestarter(private val smallestWidth: SmallestDisplayWidth) {
    /**
     * Main.immediate keeps state writes on the main thread, and SupervisorJob stops one failure
     * from cancelling the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    var state: RestartState by mutableStateOf(RestartState.Idle)
        private set

    fun reset() {
        if (state is RestartState.Running) return
        state = RestartState.Idle
    }

    fun dispose() { scope.cancel() }

    fun restart() {
        if (state is RestartState.Running) return
        state = RestartState.Running
        scope.launch {
            val result = withContext(Dispatchers.IO) {
                runCatching {
                    // This is caught on its own so that killall still runs; its message, or else
                    // its class name, is carried in Done.
                    val width = runCatching { smallestWidth.reapplySaved() }
                        .exceptionOrNull()
                    runRootCommand("killall com.android.systemui")
                    RestartState.Done(width?.let { it.message ?: it::class.java.simpleName })
                }
            }
            // A blank failure message becomes null.
            state = result.getOrElse { RestartState.Failed(it.message?.ifBlank { null }) }
        }
    }
}
