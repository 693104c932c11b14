/*
 * Packs the captured values of one of two no-argument callbacks so they can run later through
 * invoke. Kind 0 copies the current values of several state cells into the matching cells of a
 * SmallestWidthStateHolder. Kind 1 forwards an Integer width and its helpers to
 * applySmallestWidth. Both constructors reuse the same eight fields but fill them in different
 * orders, so what a field holds depends on kind.
 */
package unnamed;

import io.github.bralefen.honorduo.ui.dialog.SmallestWidthPreferenceKt;
import io.github.bralefen.honorduo.ui.manager.SmallestDisplayWidth;

public final class SmallestWidthLambda implements NullaryFunction {
    public final byte kind;
    public final Object input;
    public final Object width;
    public final Object config;
    public final Object meta;
    public final MutableValueState stateOne;
    public final MutableValueState stateTwo;
    public final MutableValueState stateThree;
    public final MutableValueState stateFour;

    public SmallestWidthLambda(Integer smallestWidth, SmallestDisplayWidth onSmallestWidthChange, MetricsProvider metrics, TaskScope isInitialized, MutableValueState isInAppMode, MutableValueState settingsOrNull, MutableValueState container, MutableValueState smallestWidth_) {
        this.kind = (byte) 1;
        this.input = smallestWidth;
        this.width = onSmallestWidthChange;
        this.config = metrics;
        this.meta = isInitialized;
        this.stateOne = isInAppMode;
        this.stateTwo = settingsOrNull;
        this.stateThree = container;
        this.stateFour = smallestWidth_;
    }

    /**
     * The holder goes to input, the first four states to stateOne through stateFour, and the last
     * three to width, config and meta. The kind 0 branch of invoke reads them in that same order.
     */
    public SmallestWidthLambda(SmallestWidthStateHolder rememberSmallestWidthState, MutableValueState density, MutableValueState fontScale, MutableValueState editorSelectedCategory, MutableValueState view, MutableValueState view2, MutableValueState editorDraftProfile, MutableValueState editorDraftLayoutSystemUiMode) {
        this.kind = (byte) 0;
        this.input = rememberSmallestWidthState;
        this.stateOne = density;
        this.stateTwo = fontScale;
        this.stateThree = editorSelectedCategory;
        this.stateFour = view;
        this.width = view2;
        this.config = editorDraftProfile;
        this.meta = editorDraftLayoutSystemUiMode;
    }

    @Override
    public final Object invoke() {
        // The four Object fields are read into locals once and then cast per branch, because their
        // types differ by kind.
        byte kind = this.kind;
        Object meta = this.meta;
        Object config = this.config;
        Object width = this.width;
        Object input = this.input;
        switch (kind) {
            case 0:
                // The cells are copied one after another: stateOne into displayOption, stateTwo
                // into layoutOption, stateThree and stateFour into the two flags, then width,
                // config and meta into the pending options and onOptionsChange.
                SmallestWidthStateHolder holder = (SmallestWidthStateHolder) input;
                ValueState widthState = (MutableValueState) width;
                ValueState density = (MutableValueState) config;
                ValueState fontScale = (MutableValueState) meta;
                holder.displayOption.setValue((DisplayOption) this.stateOne.getValue());
                holder.layoutOption.setValue((LayoutOption) this.stateTwo.getValue());
                Boolean bool = (Boolean) this.stateThree.getValue();
                // getClass throws NullPointerException on a null Boolean, which stops the copy at
                // that field. Fields written earlier in the sequence stay changed.
                bool.getClass();
                holder.firstFlag.setValue(bool);
                Boolean bool2 = (Boolean) this.stateFour.getValue();
                bool2.getClass();
                holder.secondFlag.setValue(bool2);
                holder.pendingDisplayOption.setValue((DisplayOption) widthState.getValue());
                holder.pendingLayoutOption.setValue((LayoutOption) density.getValue());
                // A null callback also throws, after all the option and flag cells have already
                // been set.
                BinaryFunction onChange = (BinaryFunction) fontScale.getValue();
                onChange.getClass();
                holder.onOptionsChange.setValue(onChange);
                return UnitValue.INSTANCE;
            default:
                Integer num = (Integer) input;
                SmallestDisplayWidth smallestDisplayWidth = (SmallestDisplayWidth) width;
                MetricsProvider metrics = (MetricsProvider) config;
                TaskScope scope = (TaskScope) meta;
                MutableValueState density2 = this.stateOne;
                MutableValueState fontScale2 = this.stateTwo;
                MutableValueState editorSelectedCategory = this.stateThree;
                MutableValueState view = this.stateFour;
                // Kind 1 returns whatever applySmallestWidth returns, while kind 0 always returns
                // UnitValue.INSTANCE.
                return SmallestWidthPreferenceKt.applySmallestWidth(num, smallestDisplayWidth, metrics, scope, density2, fontScale2, editorSelectedCategory, view);
        }
    }
}
