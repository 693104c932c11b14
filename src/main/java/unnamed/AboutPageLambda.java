/*
 * Two-argument content function whose generic fields are read differently by kind. Kind 0 casts
 * them to an updater, three actions and content, then passes them with bits and the unboxed
 * changed value to AboutPageKt.invokeAboutPage, returning its result. Any other kind renders a
 * section through SectionComposables.section, passes stateA and stateB uncast, and returns
 * UnitValue.INSTANCE.
 */
package unnamed;

import io.github.bralefen.honorduo.ui.manager.AppUpdater;
import io.github.bralefen.honorduo.ui.screen.AboutPageKt;

public final class AboutPageLambda implements ComposableContent {
    public final byte kind;
    public final Object owner;
    public final Object sourceA;
    public final Object stateA;
    public final Object stateB;
    public final Object target;
    public final int bits;

    /**
     * Arguments a through e fill owner, sourceA, stateA, stateB and target in that order; each
     * kind expects its own types, which only the casts in invoke check.
     */
    public AboutPageLambda(Object a, Object b, Object c, Object d, Object e, int f, byte kind) {
        this.kind = kind;
        this.owner = a;
        this.sourceA = b;
        this.stateA = c;
        this.stateB = d;
        this.target = e;
        this.bits = f;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        switch (kind) {
            case 0: {
                AppUpdater updater = (AppUpdater) owner;
                Action source = (Action) sourceA;
                Action first = (Action) stateA;
                Action second = (Action) stateB;
                ComposableContent content = (ComposableContent) target;
                UiComposer composer = (UiComposer) composerObj;
                int changed = ((Integer) changedObj).intValue();
                return AboutPageKt.invokeAboutPage(updater, source, first, second, content, this.bits, composer, changed);
            }
            default: {
                SectionModel model = (SectionModel) owner;
                SectionStyle style = (SectionStyle) sourceA;
                SectionContent content = (SectionContent) target;
                UiComposer composer = (UiComposer) composerObj;
                int flags = this.bits;
                // The incoming changed value is not used here. ChangedFlags.update receives bits
                // with its lowest bit forced on, so 4 becomes 5.
                SectionComposables.section(model, style, stateA, stateB, content, composer, ChangedFlags.update(flags | 1));
                return UnitValue.INSTANCE;
            }
        }
    }
}
