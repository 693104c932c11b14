/*
 * Stand-in of the libxposed API (io.github.libxposed:api, API 102 shape) for this project only:
 * it is NOT the real library. Only the callback HonorDuo uses is here.
 */
package io.github.libxposed.api;

/** Callbacks the framework sends a module. */
public interface XposedModuleInterface {

    /** A package whose classes can now be looked up and hooked. */
    interface PackageReadyParam {
        String getPackageName();

        ClassLoader getClassLoader();
    }

    default void onPackageReady(PackageReadyParam param) {
    }
}
