/*
 * Stand-in of the libxposed API (io.github.libxposed:api, API 102 shape) for this project only:
 * it is NOT the real library. Written from the members HonorDuo calls; the hooks registered
 * through it are kept and run by StandInFramework.
 */
package io.github.libxposed.api;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import java.lang.reflect.Executable;
import java.util.List;

/** What the framework offers a module. */
public interface XposedInterface {

    /** Starts a hook on a method or constructor; finish it with {@link HookBuilder#intercept}. */
    HookBuilder hook(Executable origin);

    /** The preference group the settings app writes; read-only on the module side. */
    SharedPreferences getRemotePreferences(String group);

    /** The module's own package info; {@code sourceDir} is the module's code (an apk/zip). */
    ApplicationInfo getModuleApplicationInfo();

    /** Code run around a hooked member. Call {@link Chain#proceed()} to run the rest of it. */
    @FunctionalInterface
    interface Hooker {
        Object intercept(Chain chain) throws Throwable;
    }

    /** One call of a hooked member, as seen by one hooker. */
    interface Chain {
        Executable getExecutable();

        /** The receiver; null for static methods. */
        Object getThisObject();

        /** The arguments of this call (read-only). */
        List<Object> getArgs();

        Object getArg(int index);

        /** Runs the next hooker, or the original, with the same receiver and arguments. */
        Object proceed() throws Throwable;

        /** Same as {@link #proceed()} with other arguments. */
        Object proceed(Object[] args) throws Throwable;

        /** Same as {@link #proceed()} with another receiver and other arguments. */
        Object proceedWith(Object thisObject, Object[] args) throws Throwable;
    }

    interface HookBuilder {
        HookBuilder setId(String id);

        HookHandle intercept(Hooker hooker);
    }

    interface HookHandle {
        Executable getExecutable();

        void unhook();
    }
}
