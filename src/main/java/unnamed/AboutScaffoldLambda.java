/*
 * The About page scaffold's body: the list under the top bar, then the extra content.
 */
package unnamed;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;

import io.github.bralefen.honorduo.ui.manager.AppUpdater;
import io.github.bralefen.honorduo.ui.manager.UpdateState;
import io.github.bralefen.honorduo.ui.screen.AboutPageKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import top.yukonga.miuix.kmp.basic.ScrollBehavior;

/**
 * Compose calls this as the scaffold's body, with the scaffold's inner PaddingValues. Eleven
 * captured values are fixed at construction: scroll behaviour, bottom inset, list state, theme
 * flag, update state and its callbacks, updater, and the extra composable.
 */
public final class AboutScaffoldLambda implements Function3<PaddingValues, Composer, Integer, Unit> {
    public final ScrollBehavior scrollBehavior;
    public final float bottomInset;
    public final LazyListState listState;
    public final boolean darkTheme;
    public final String updateSummary;
    public final UpdateState state;
    public final Function0 onUpdateClick;
    public final Function0 onReleaseNotesClick;
    public final boolean hasRepository;
    public final AppUpdater updater;
    public final Function2 extraContent;

    /**
     * Parameters are stored in the order given, one field each, with nothing derived.
     */
    public AboutScaffoldLambda(ScrollBehavior scrollBehavior, float bottomInset, LazyListState listState, boolean darkTheme,
            String updateSummary, UpdateState state, Function0 onUpdateClick, Function0 onReleaseNotesClick,
            boolean hasRepository, AppUpdater updater, Function2 extraContent) {
        this.scrollBehavior = scrollBehavior;
        this.bottomInset = bottomInset;
        this.listState = listState;
        this.darkTheme = darkTheme;
        this.updateSummary = updateSummary;
        this.state = state;
        this.onUpdateClick = onUpdateClick;
        this.onReleaseNotesClick = onReleaseNotesClick;
        this.hasRepository = hasRepository;
        this.updater = updater;
        this.extraContent = extraContent;
    }

    @Override
    public Unit invoke(PaddingValues padding, Composer composer, Integer changed) {
        // The scaffold padding is passed after all captured values, just before the composer and
        // changed flags. That is the order aboutScaffoldContent takes them in.
        return AboutPageKt.aboutScaffoldContent(scrollBehavior, bottomInset, listState, darkTheme, updateSummary, state,
                onUpdateClick, onReleaseNotesClick, hasRepository, updater, extraContent, padding, composer, changed);
    }
}
