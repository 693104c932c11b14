/*
 * Stand-in of the Honor SystemUI class com.android.systemui.time.TimeManager for this project: the
 * minute tick of the notification-centre header. updateNextTimeMinute(delay) schedules the next
 * tick; each tick tells the callbacks and schedules the one at the next full minute.
 */
package com.android.systemui.time;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TimeManager {

    public interface Callback {
        void onTimeChanged();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Callback> mCallbacks = new CopyOnWriteArrayList<>();
    private final Runnable mTick = this::tick;

    public void addCallback(Callback callback) {
        mCallbacks.add(callback);
    }

    public void updateNextTimeMinute(long delayMillis) {
        mHandler.removeCallbacks(mTick);
        mHandler.postDelayed(mTick, Math.max(0, delayMillis));
    }

    private void tick() {
        for (Callback callback : mCallbacks) callback.onTimeChanged();
        updateNextTimeMinute(60_000 - System.currentTimeMillis() % 60_000);
    }
}
