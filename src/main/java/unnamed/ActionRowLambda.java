/*
 * Restart block of one About page row: runs AboutAction again with the arguments, flags and
 * defaults it was first called with.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import io.github.bralefen.honorduo.ui.screen.AboutPageKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionRowLambda implements Function2<Composer, Integer, Unit> {
    public final String title;
    public final String summary;
    public final boolean loading;
    public final Function0 onClick;
    public final int changed;
    public final int defaults;

    public ActionRowLambda(String title, String summary, boolean loading, Function0 onClick, int changed, int defaults) {
        this.title = title;
        this.summary = summary;
        this.loading = loading;
        this.onClick = onClick;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public Unit invoke(Composer composer, Integer force) {
        return AboutPageKt.aboutActionRow(title, summary, loading, onClick, changed, defaults, composer, force);
    }
}
