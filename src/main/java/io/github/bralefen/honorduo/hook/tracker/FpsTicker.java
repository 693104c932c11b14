/*
 * Measures the displayed frame rate by counting Choreographer frames and sampling that count once
 * a second from a main-looper poll. start wires the screen and bar listeners and posts the first
 * poll. Each poll re-arms the frame callback if needed, computes a rate in sample and reschedules
 * itself while isFpsActive holds. When any condition fails, stopSampling removes both the frame
 * callback and the pending poll, and a later screen, bar or config event restarts sampling.
 */
package io.github.bralefen.honorduo.hook.tracker;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Choreographer;
import android.view.Display;

import io.github.bralefen.honorduo.hook.statusbar.StatusBarRowManager;
import io.github.bralefen.honorduo.model.ModuleConfig;
import io.github.bralefen.honorduo.model.StatusAppearance;
import kotlin.math.MathKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;


/**
 * Ekranın gerçek kare hızını (FPS) ölçer: Choreographer frame callback'i kareleri sayar,
 * main thread'deki 1 sn'lik poll bu sayımdan örnek alır. Ekran açık, bar görünür ve config
 * FPS göstergesini istediği sürece çalışır; aksi halde örneklemeyi durdurur.
 */
public final class FpsTicker {

    public static final FpsTicker INSTANCE = new FpsTicker();

    /** Yeni bir FPS değeri ölçüldüğünde çağrılır. */
    public static final void setOnSample(Function1<? super Integer, Unit> fn) {
        onSample = fn;
    }
    public static final Function1 getOnSample() {
        return onSample;
    }

    private FpsTicker() {}

    private static final long INTERVAL_MS = 1000L;
    private static Handler main;
    private static DisplayManager manager;
    private static volatile Function1 onSample;

    private static boolean started;
    private static boolean pollScheduled;
    private static boolean callbackRunning;
    private static int displayId = -1;
    private static long windowStartMs;
    private static int frameCount;
    /**
     * Last reported rate; a sample equal to it is not reported again.
     */
    private static int last;

    private static final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            // Returning without reposting ends the frame chain, and clearing callbackRunning lets
            // the next poll open a fresh counting window.
            if (!INSTANCE.isFpsActive()) {
                callbackRunning = false;
                return;
            }
            frameCount++;
            Choreographer.getInstance().postFrameCallback(this);
        }
    };

    private static final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            INSTANCE.poll();
        }
    };

    public final void onConfigChanged() {
        if (main == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                // The running and scheduled checks avoid resetting a window that is already
                // counting, or queuing a second poll.
                if (isFpsActive()) {
                    if (!callbackRunning && !pollScheduled) schedulePoll(0L);
                } else {
                    stopSampling();
                }
            }
        });
    }

    private void onScreenStateChanged(boolean screenOn) {
        if (!screenOn) {
            stopSampling();
        } else if (isFpsActive()) {
            schedulePoll(0L);
        }
    }

    public final synchronized void start(Context ctx) {
        if (started) return;
        started = true;
        try {
            Context app = ctx.getApplicationContext();
            Object dm = ((app != null) ? app : ctx).getSystemService("display");
            manager = dm instanceof DisplayManager ? (DisplayManager) dm : null;
            Display display = manager != null ? manager.getDisplay(Display.DEFAULT_DISPLAY) : null;
            displayId = display != null ? display.getDisplayId() : -1;
            Handler handler = new Handler(Looper.getMainLooper());
            main = handler;
            // Both listeners hop onto the main handler before acting, and bar visibility reuses
            // onScreenStateChanged, so a hidden bar stops sampling the same way screen-off does.
            ScreenStateTracker.INSTANCE.addListener(screenOn -> {
                handler.post(() -> onScreenStateChanged((Boolean) screenOn));
                return Unit.INSTANCE;
            });
            BarVisibility.INSTANCE.addListener(shown -> {
                handler.post(() -> onScreenStateChanged((Boolean) shown));
                return Unit.INSTANCE;
            });
            schedulePoll(0L);
        } catch (Throwable ignored) {
            // Clearing main turns every later schedulePoll into a no-op; started stays true, so
            // start never retries.
            main = null;
        }
    }

    private boolean isFpsActive() {
        StatusAppearance appearance = ModuleConfig.appearance();
        // Sampling requires the screen on, the bar shown, the status row not suppressed,
        // appearance enabled, and the FPS value wanted by at least one of the three appearance
        // checks.
        return ScreenStateTracker.INSTANCE.isScreenOn() && BarVisibility.INSTANCE.getShown() && !StatusBarRowManager.INSTANCE.getSuppressed() && appearance.enabled && (appearance.perfFps || appearance.placed(12) || (!appearance.glyph && appearance.hasRingPart(12)));
    }

    private void poll() {
        pollScheduled = false;
        if (!isFpsActive()) {
            stopSampling();
            return;
        }
        try {
            // A new window starts at this poll, so the sample taken right after sees about zero
            // elapsed time and falls back to the display refresh rate.
            if (!callbackRunning) {
                callbackRunning = true;
                windowStartMs = SystemClock.uptimeMillis();
                frameCount = 0;
                Choreographer.getInstance().postFrameCallback(frameCallback);
            }
            sample();
        } catch (Throwable ignored) {
        } finally {
            // Rescheduling in finally keeps the one-second cadence even if sample throws.
            if (isFpsActive()) schedulePoll(INTERVAL_MS);
            else stopSampling();
        }
    }

    private void sample() {
        long now = SystemClock.uptimeMillis();
        long elapsed = now - windowStartMs;
        windowStartMs = now;
        int counted = frameCount;
        frameCount = 0;
        int hz;
        // Example: 59 frames over 1004 ms gives 59*1000/1004 = 58.8, which rounds to 59; windows
        // under 300 ms are not used.
        if (elapsed >= 300L && counted > 0) {
            hz = MathKt.roundToInt((float) counted * 1000.0f / (float) elapsed);
        } else {
            // Pencere çok kısa ya da hiç kare sayılmadıysa ekranın bildirdiği yenileme hızı kullanılır.
            Display d = manager != null ? manager.getDisplay(displayId) : null;
            hz = d != null ? MathKt.roundToInt(d.getRefreshRate()) : 0;
        }
        // Zero (no display or no rate) and unchanged values are dropped, so onSample fires only on
        // a new positive rate.
        if (hz > 0 && hz != last) {
            last = hz;
            Function1 cb = onSample;
            if (cb != null) cb.invoke(hz);
        }
    }

    private void schedulePoll(long delayMs) {
        Handler h = main;
        if (h == null) return;
        // Removing any queued poll first keeps at most one poll pending.
        h.removeCallbacks(pollRunnable);
        pollScheduled = true;
        if (delayMs <= 0L) h.post(pollRunnable);
        else h.postDelayed(pollRunnable, delayMs);
    }

    private void stopSampling() {
        callbackRunning = false;
        Choreographer.getInstance().removeFrameCallback(frameCallback);
        Handler h = main;
        if (h == null) return;
        h.removeCallbacks(pollRunnable);
        pollScheduled = false;
    }
}
