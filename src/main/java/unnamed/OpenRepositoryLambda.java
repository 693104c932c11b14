/*
 * The About page's repository rows, by kind: 0 opens the repository, 1 the original repository, in
 * the browser through the updater.
 */
package unnamed;

import io.github.bralefen.honorduo.ui.manager.AppUpdater;
import io.github.bralefen.honorduo.ui.screen.AboutPageKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OpenRepositoryLambda implements Function0<Unit> {
    public final byte kind;
    public final AppUpdater updater;
    public final String url;

    public OpenRepositoryLambda(AppUpdater updater, String url, byte kind) {
        this.kind = kind;
        this.updater = updater;
        this.url = url;
    }

    @Override
    public Unit invoke() {
        switch (kind) {
            case 0:
                return AboutPageKt.openRepositoryInBrowser(updater, url);
            default:
                return AboutPageKt.openOriginalRepositoryInBrowser(updater, url);
        }
    }
}
