/*
 * Turns stage progress into percentage events for a callback, and parses a percentage back out of
 * prefixed text lines. range maps completion within one stage onto a slice of the overall scale.
 * report clamps the value, never lets the percent go down, and calls the callback only when the
 * stage or percent changes; the last value is shared state guarded by synchronization.
 */
package io.github.bralefen.honorduo.model;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function1;


public final class DesktopLayoutProgressReporter {
    public static final Companion Companion = new Companion();
    public static final String PREFIX = "HONORDUOX_LAYOUT_PROGRESS:";

    private final Function1 onProgress;
    private DesktopLayoutProgress current;

    public DesktopLayoutProgressReporter(Function1 onProgress) {
        this.onProgress = onProgress;
    }

    public void range(DesktopLayoutStage stage, int start, int end, int done) {
        // For start 20, end 60 and done 50, the result is 20 + 40 * 50 / 100 = 40. done is clamped
        // first, so 150 gives 60.
        report(stage, start + (end - start) * RangesKt.coerceIn(done, 0, 100) / 100);
    }

    public synchronized void report(DesktopLayoutStage stage, int percent) {
        DesktopLayoutProgress progress = new DesktopLayoutProgress(stage,
                Math.max(current != null ? current.getPercent() : 0, RangesKt.coerceIn(percent, 0, 100)));
        if (!progress.equals(current)) {
            current = progress;
            onProgress.invoke(progress);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Integer parse(String line) {
            String value;
            if (!line.startsWith(PREFIX)) return null;
            value = StringsKt.removePrefix(line, PREFIX);
            Integer parsed = StringsKt.toIntOrNull(value);
            // Accepts 0 to 100 only; a missing prefix or non-numeric text also gives null.
            if (parsed == null || parsed < 0 || parsed >= 101) return null;
            return parsed;
        }
    }
}
