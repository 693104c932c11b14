/*
 * Lets the hotseat content container draw while DockHook has a dock applied to it. Without a dock
 * background of its own the launcher's container is a ViewGroup marked as not drawing, so the
 * framework skips its onDraw and the dock panel would never be painted. DockHook invalidates the
 * container after applying or restoring a dock; the hook on View.invalidate then clears that mark
 * while `active` holds for the container, and sets it again once it no longer does, if it was set
 * here.
 */
package io.github.bralefen.honorduo.hook.launcher

import android.view.View
import android.view.ViewGroup
import io.github.bralefen.honorduo.hook.core.Refl
import io.github.libxposed.api.XposedModule
import java.util.WeakHashMap

object DockUnlock {
    /** Containers whose not-drawing mark was cleared here. */
    private val unlocked = WeakHashMap<ViewGroup, Unit>()

    fun install(module: XposedModule, classLoader: ClassLoader, active: (ViewGroup) -> Boolean) {
        val containerClass = Refl.cls("com.hihonor.android.launcher.HotseatContentContainer", classLoader) ?: return
        val invalidate = Refl.method(View::class.java, "invalidate") ?: return
        module.hook(invalidate).setId("honorduox-dock-unlock").intercept { chain ->
            val group = chain.thisObject as? ViewGroup
            if (group != null && containerClass.isInstance(group)) {
                if (active(group)) {
                    if (group.willNotDraw()) {
                        unlocked[group] = Unit
                        group.setWillNotDraw(false)
                    }
                } else if (unlocked.remove(group) != null) group.setWillNotDraw(true)
            }
            chain.proceed()
        }
    }
}
