/*
 * Stand-in of Honor's com.hihonor.android.telephony.HwTelephonyManager for this project: the state
 * of each SIM slot's subscription (1 active, 0 inactive), as the radio reports it; both slots start
 * active.
 */
package com.hihonor.android.telephony;

public class HwTelephonyManager {

    public static final int SUB_INACTIVE = 0;
    public static final int SUB_ACTIVE = 1;

    private static final HwTelephonyManager DEFAULT = new HwTelephonyManager();

    private final int[] mSubStates = {SUB_ACTIVE, SUB_ACTIVE};

    public static HwTelephonyManager getDefault() {
        return DEFAULT;
    }

    /** The state of the subscription in this slot; SUB_INACTIVE for a slot that does not exist. */
    public synchronized int getSubState(long slot) {
        return slot >= 0 && slot < mSubStates.length ? mSubStates[(int) slot] : SUB_INACTIVE;
    }

    public synchronized void setSubState(int slot, int state) {
        mSubStates[slot] = state;
    }
}
