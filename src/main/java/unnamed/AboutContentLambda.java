/*
 * The About page card's content: its action rows, with the update summary and the repositories.
 */
package unnamed;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;

import io.github.bralefen.honorduo.ui.manager.AppUpdater;
import io.github.bralefen.honorduo.ui.manager.UpdateState;
import io.github.bralefen.honorduo.ui.screen.AboutPageKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/**
 * Compose calls this as the card's content lambda. All eight captured values are public final
 * fields set once in the constructor, and each call passes them unchanged to aboutActionList.
 */
public final class AboutContentLambda implements Function3<ColumnScope, Composer, Integer, Unit> {
    public final String updateSummary;
    public final UpdateState state;
    public final Function0 onUpdateClick;
    public final Function0 onReleaseNotesClick;
    public final boolean hasRepository;
    public final AppUpdater updater;
    public final String repositoryUrl;
    public final String originalRepositoryUrl;

    /**
     * The constructor takes its parameters in the same order as the fields and stores each one as
     * given.
     */
    public AboutContentLambda(String updateSummary, UpdateState state, Function0 onUpdateClick, Function0 onReleaseNotesClick,
            boolean hasRepository, AppUpdater updater, String repositoryUrl, String originalRepositoryUrl) {
        this.updateSummary = updateSummary;
        this.state = state;
        this.onUpdateClick = onUpdateClick;
        this.onReleaseNotesClick = onReleaseNotesClick;
        this.hasRepository = hasRepository;
        this.updater = updater;
        this.repositoryUrl = repositoryUrl;
        this.originalRepositoryUrl = originalRepositoryUrl;
    }

    @Override
    public Unit invoke(ColumnScope scope, Composer composer, Integer changed) {
        // The column scope, composer and changed flags that Compose supplies go after the captured
        // values. The result is whatever aboutActionList returns.
        return AboutPageKt.aboutActionList(updateSummary, state, onUpdateClick, onReleaseNotesClick, hasRepository, updater,
                repositoryUrl, originalRepositoryUrl, scope, composer, changed);
    }
}
