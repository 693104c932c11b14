/*
 * Stand-in of the libxposed API (io.github.libxposed:api, API 102 shape) for this project only:
 * it is NOT the real library. A module is created with the no-arg constructor and then attached
 * by StandInFramework, to which every XposedInterface call is passed on.
 */
package io.github.libxposed.api;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import java.lang.reflect.Executable;

/** Base class of a module's entry class. */
public abstract class XposedModule implements XposedInterface, XposedModuleInterface {

    private volatile XposedInterface base;

    public XposedModule() {
    }

    /** Called once by StandInFramework. */
    final void attachFramework(XposedInterface framework) {
        if (base != null) throw new IllegalStateException("module already attached: " + this);
        base = framework;
    }

    final boolean isAttached() {
        return base != null;
    }

    private XposedInterface base() {
        XposedInterface b = base;
        if (b == null) {
            throw new IllegalStateException(getClass().getName()
                    + " is not attached to a framework (create it with StandInFramework.load)");
        }
        return b;
    }

    @Override
    public final HookBuilder hook(Executable origin) {
        return base().hook(origin);
    }

    @Override
    public final SharedPreferences getRemotePreferences(String group) {
        return base().getRemotePreferences(group);
    }

    @Override
    public final ApplicationInfo getModuleApplicationInfo() {
        return base().getModuleApplicationInfo();
    }
}
