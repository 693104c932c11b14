/*
 * Restart block of SignalOutOfRingNotice (kind 1): runs it again with the flags it was first called
 * with.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import io.github.bralefen.honorduo.ui.drawing.DrawingSceneSelectorKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class NoticeRestartLambda implements Function2<Composer, Integer, Unit> {
    public final byte kind;
    public final int changed;

    public NoticeRestartLambda(int changed, byte kind) {
        this.kind = kind;
        this.changed = changed;
    }

    @Override
    public Unit invoke(Composer composer, Integer force) {
        return DrawingSceneSelectorKt.restartSignalOutOfRingNotice(changed, composer, force);
    }
}
