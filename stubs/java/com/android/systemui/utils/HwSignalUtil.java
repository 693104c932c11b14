/*
 * Stand-in of the Honor SystemUI class com.android.systemui.utils.HwSignalUtil for this project:
 * holds the current network type of each SIM slot, per subscription id
 * (TelephonyManager.NETWORK_TYPE_* codes), as the radio reports them.
 */
package com.android.systemui.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class HwSignalUtil {

    /** Indexed by slot: subscription id → network type. */
    @SuppressWarnings("unchecked")
    public static final Map<Integer, Integer>[] sCurrentNetWorkTypes =
            new Map[]{new ConcurrentHashMap<>(), new ConcurrentHashMap<>()};

    private HwSignalUtil() {
    }
}
