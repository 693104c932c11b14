/*
 * Stand-in of the libxposed service library (io.github.libxposed:service, 101 shape) for this
 * project only: it is NOT the real library. The app side's handle on the framework; here it talks
 * to io.github.libxposed.api.StandInFramework in the same JVM instead of over binder.
 */
package io.github.libxposed.service;

import android.content.SharedPreferences;

import io.github.libxposed.api.StandInFramework;
import io.github.libxposed.api.StandInPreferences;

import java.util.List;

public class XposedService {

    /** Results of {@link #requestScope}. */
    public interface OnScopeEventListener {
        default void onScopeRequestApproved(List<String> approved) {
        }

        default void onScopeRequestFailed(String message) {
        }
    }

    private final String frameworkName;
    private final String frameworkVersion;
    private final long frameworkVersionCode;
    private final int apiVersion;
    private volatile boolean dead;

    /** Made by the stand-in framework (StandInFramework.bindService). */
    public XposedService(String frameworkName, String frameworkVersion, long frameworkVersionCode,
                         int apiVersion) {
        this.frameworkName = frameworkName;
        this.frameworkVersion = frameworkVersion;
        this.frameworkVersionCode = frameworkVersionCode;
        this.apiVersion = apiVersion;
    }

    void markDied() {
        dead = true;
    }

    private void checkAlive() {
        if (dead) throw new IllegalStateException("Xposed service died");
    }

    /** The packages the module is enabled for. */
    public List<String> getScope() {
        checkAlive();
        return StandInFramework.scope();
    }

    public String getFrameworkName() {
        checkAlive();
        return frameworkName;
    }

    public String getFrameworkVersion() {
        checkAlive();
        return frameworkVersion;
    }

    public long getFrameworkVersionCode() {
        checkAlive();
        return frameworkVersionCode;
    }

    public int getApiVersion() {
        checkAlive();
        return apiVersion;
    }

    /**
     * Asks for the packages to be added to the scope. The stand-in approves at once (there is no
     * user prompt) and answers on the calling thread; an empty request fails.
     */
    public void requestScope(List<String> packages, OnScopeEventListener listener) {
        checkAlive();
        List<String> approved = packages == null ? List.of() : StandInFramework.addScope(packages);
        if (listener == null) return;
        if (approved.isEmpty()) listener.onScopeRequestFailed("no package to add to the scope");
        else listener.onScopeRequestApproved(approved);
    }

    /** A remote preference group, writable; the module reads the same data. */
    public SharedPreferences getRemotePreferences(String group) {
        checkAlive();
        return StandInPreferences.group(group);
    }

    @Override
    public String toString() {
        return "XposedService[" + frameworkName + " " + frameworkVersion + (dead ? ", dead]" : "]");
    }
}
