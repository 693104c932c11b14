/*
 * Stand-in of the Honor SystemUI class com.android.systemui.plugins.Dependency for this project:
 * the process-wide registry of SystemUI's singletons, filled by StandInSystemUi.build.
 */
package com.android.systemui.plugins;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Dependency {

    private static final Map<Class<?>, Object> DEPENDENCIES = new ConcurrentHashMap<>();

    private Dependency() {
    }

    /** The registered instance, or null. */
    public static <T> T get(Class<T> cls) {
        return cls.cast(DEPENDENCIES.get(cls));
    }

    public static <T> void set(Class<T> cls, T instance) {
        DEPENDENCIES.put(cls, instance);
    }
}
