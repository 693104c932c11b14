/*
 * Composable dialog contents, by kind: 4 is ImportConfigDialog's two import choices and its cancel
 * button.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import io.github.bralefen.honorduo.ui.dialog.ImportConfigDialogKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Composable content lambda. The dialog calls invoke with its composer and a changed mask, and
 * invoke draws importContent with the three stored callbacks.
 */
public final class ImportConfigDialogContent implements Function2<Composer, Integer, Unit> {
    public final byte kind;
    /**
     * first, second and third are passed to importContent by position. Their order at construction
     * must therefore match importContent's parameter order.
     */
    public final Function0 first;
    public final Function0 second;
    public final Function0 third;

    public ImportConfigDialogContent(Function0 first, Function0 second, Function0 third, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        return ImportConfigDialogKt.importContent(first, second, third, composer, changed);
    }
}
