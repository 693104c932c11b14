/*
 * Stand-in of the Honor SystemUI class com.android.systemui.plugins.signal.MobileDataControllerImpl
 * for this project: keeps the active SIM subscriptions and shows one signal unit of the mobile
 * group per subscribed slot. updateSubs routes through StandInFramework so the module's hookers
 * run around it.
 */
package com.android.systemui.plugins.signal;

import android.view.View;
import android.view.ViewGroup;

import io.github.libxposed.api.StandInFramework;

import java.lang.reflect.Method;
import java.util.List;

public class MobileDataControllerImpl {

    private static final Method UPDATE_SUBS = StandInFramework.method(MobileDataControllerImpl.class, "updateSubs", List.class);

    /** One active subscription: the SIM slot it sits in and its subscription id. */
    public static final class SubInfo {
        public final int slotId;
        public final int subId;

        public SubInfo(int slotId, int subId) {
            this.slotId = slotId;
            this.subId = subId;
        }
    }

    private final ViewGroup mMobileGroup;
    private List<SubInfo> mSubs = List.of();

    /** mobileGroup holds one signal unit per slot, in slot order. */
    public MobileDataControllerImpl(ViewGroup mobileGroup) {
        mMobileGroup = mobileGroup;
    }

    public void updateSubs(List<SubInfo> subs) {
        StandInFramework.callVoid(UPDATE_SUBS, this, new Object[]{subs},
                (t, a) -> ((MobileDataControllerImpl) t).applySubs(a[0]));
    }

    @SuppressWarnings("unchecked")
    private void applySubs(Object subs) {
        mSubs = List.copyOf((List<SubInfo>) subs);
        for (int slot = 0; slot < mMobileGroup.getChildCount(); slot++) {
            boolean subscribed = false;
            for (SubInfo sub : mSubs) subscribed |= sub.slotId == slot;
            mMobileGroup.getChildAt(slot).setVisibility(subscribed ? View.VISIBLE : View.GONE);
        }
    }
}
