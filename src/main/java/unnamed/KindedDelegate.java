/*
 * Pairs one delegate function with a type byte that picks what invoke does. Most kinds hand the
 * delegate and a cast input to UI helper functions. A few call the delegate directly and
 * post-process its result.
 */
package unnamed;

import io.github.bralefen.honorduo.ui.component.PreferenceControlsKt;
import io.github.bralefen.honorduo.ui.control.ContentControlsKt;
import io.github.bralefen.honorduo.ui.dialog.PartSettingsSheetKt;
import io.github.bralefen.honorduo.ui.screen.DrawingScreenKt;
import io.github.bralefen.honorduo.ui.screen.SettingsTabsKt;

public final class KindedDelegate implements ViewGroupPredicate {

    public final byte type;
    public final ViewGroupPredicate delegate;

    /**
     * Note the argument order: delegate first, then type.
     */
    public KindedDelegate(ViewGroupPredicate delegate, byte type) {
        this.type = type;
        this.delegate = delegate;
    }

    @Override
    /**
     this is the main invoking entry point of this class

     */
    public Object invoke(Object input) {

        byte index = this.type;
        ViewGroupPredicate callback = this.delegate;


        // Type values 0 to 15 have their own case; any other value passes the input, cast to Long,
        // straight to the delegate.
        switch (index) {
            case 0:
                // Cases 0 to 4, 10 and 11 need a Boolean input; 8, 9, 13 and 14 need an Integer; 5
                // needs an int array. A wrong type throws ClassCastException.
                return ContentControlsKt.bodyToggle45(callback, (Boolean) input);
            case 1:
                return ContentControlsKt.forwardGateToggle(callback, (Boolean) input);
            case 2:
                return ContentControlsKt.notifyToggleCallback(callback, (Boolean) input);
            case 3:
                return ContentControlsKt.bodyToggle48(callback, (Boolean) input);
            case 4:
                return ContentControlsKt.notifyBoolCallbackAlt(callback, (Boolean) input);
            case 5:
                return DrawingScreenKt.applyOrderChange(callback, (int[]) input);
            case 6:
                ScaleInput inputView = (ScaleInput) input;
                // A null input, or a null converter from the delegate, yields 50.0; otherwise the
                // converter turns the input into the value.
                if (inputView == null) {
                    return 50.0;
                } else {
                    ScaleConverter converter = (ScaleConverter) callback.invoke(inputView);
                    return converter != null ? converter.convert(inputView) : 50.0;
                }
            case 7:
                GestureNodeBase node = (GestureNodeBase) input;
                // Only GestureNode inputs reach the delegate, which receives their pointerInput.
                // Other nodes go to PreconditionsKt.fail, and null is returned if that call comes
                // back.
                if (node instanceof GestureNode) {
                    return ((Boolean) callback.invoke(((GestureNode) node).pointerInput)).booleanValue();
                } else {
                    PreconditionsKt.fail("Node is not a GestureNode instance");
                    return null;
                }
            case 8:
                return PartSettingsSheetKt.onTempThresholdChange(callback, (Integer) input);
            case 9:
                return PartSettingsSheetKt.onLowThresholdChange2(callback, (Integer) input);
            case 10:
                return PartSettingsSheetKt.onRoleColorsTempChanged(callback, (Boolean) input);
            case 11:
                return PartSettingsSheetKt.onRoleColorsChanged(callback, (Boolean) input);
            case 12:
                return PreferenceControlsKt.invokeSectionBuilder(callback, (SectionBuilder) input);
            case 13:
                return SettingsTabsKt.selectTab(callback, (Integer) input);
            case 14:
                return SettingsTabsKt.selectTabOnNav(callback, (Integer) input);
            case 15:
                ViewAction controller = (ViewAction)input;
                // The delegate first maps the action to a ViewState. Its value is then folded into
                // the shared ViewStore.state under ViewStore.lock, and the ViewState itself is
                // returned.
                ViewState result = (ViewState) callback.invoke(controller);
                Object lock = ViewStore.lock;
                synchronized (lock) {
                    ViewStore.state = ViewStore.state.reduce(result.getValue());
                }
                return result;
            default:
                Long result2 = (Long) input;
                return callback.invoke(result2);
        }
    }
}
