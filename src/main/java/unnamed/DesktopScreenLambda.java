/*
 * Packs the arguments of one of five screen-content calls into a single BinaryFunction, so a
 * caller can later pass a composer and an int and get the matching content rendered. Each
 * constructor stamps a kind byte and spreads its arguments over first, second, third and flag.
 * invoke switches on that byte, casts the fields back to the types that constructor stored, and
 * forwards them along with the two call arguments. The fields are final and written once, so one
 * instance always renders the same content.
 */
package unnamed;

import io.github.bralefen.honorduo.model.ModuleSettings;
import io.github.bralefen.honorduo.ui.control.SettingsPart;
import io.github.bralefen.honorduo.ui.dialog.RestartDialogKt;
import io.github.bralefen.honorduo.ui.manager.DesktopLayoutManager;
import io.github.bralefen.honorduo.ui.manager.RestartState;
import io.github.bralefen.honorduo.ui.manager.SystemUiRestarter;
import io.github.bralefen.honorduo.ui.screen.DesktopLayoutControlsKt;
import io.github.bralefen.honorduo.ui.screen.DrawingScreenKt;
import io.github.bralefen.honorduo.ui.screen.SettingsScreenKt;

public final class DesktopScreenLambda implements BinaryFunction {
    /**
     * Picks the branch in invoke: 0 is layout controls, 1 drawing settings, 2 the restart dialog,
     * 3 a settings part and 4 a widget. Any value outside 0 to 3 falls through to the widget
     * branch.
     */
    public final byte kind;
    public final Object first;
    public final Object second;
    public final boolean flag;
    public final Object third;
    private final int flags;

    public DesktopScreenLambda(WidgetSpec settings, WidgetModifier widgetState, boolean hasRoot, WidgetCallback onWidgetSelected, int flags) {
        this.kind = (byte) 4;
        this.flags = flags;
        this.first = settings;
        this.second = widgetState;
        this.flag = hasRoot;
        this.third = onWidgetSelected;
    }

    public DesktopScreenLambda(boolean isDrawing, LayoutDraftState draftLayout, DesktopLayoutManager manager, MutableValueState onApplyScreen) {
        this.kind = (byte) 0;
        this.flags = 0;
        this.flag = isDrawing;
        this.first = draftLayout;
        this.second = manager;
        this.third = onApplyScreen;
    }

    public DesktopScreenLambda(RestartState orientation, boolean isDpiRestart, NullaryFunction onDismiss, SystemUiRestarter activity) {
        this.kind = (byte) 2;
        this.flags = 0;
        this.first = orientation;
        this.flag = isDpiRestart;
        this.second = onDismiss;
        this.third = activity;
    }

    /**
     * Unlike the other constructors, this one puts callbacks into third and modifier into second.
     * invoke reads them back in the same crossed order, so settingsPartContent still gets
     * callbacks before the flag and modifier after it.
     */
    public DesktopScreenLambda(SettingsPart source, MutableValueState callbacks, boolean settingsOpenState, MutableValueState modifier) {
        this.kind = (byte) 3;
        this.flags = 0;
        this.first = source;
        this.third = callbacks;
        this.flag = settingsOpenState;
        this.second = modifier;
    }

    public DesktopScreenLambda(SettingsPart part, ModuleSettings state, boolean widgetDetailsBottomSheetVisible, MutableValueState closeWidgetDetailsBottomSheet) {
        this.kind = (byte) 1;
        this.flags = 0;
        this.first = part;
        this.second = state;
        this.flag = widgetDetailsBottomSheetVisible;
        this.third = closeWidgetDetailsBottomSheet;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // In every branch obj must be a ComposerHandle and obj2 a boxed Integer. A value of the
        // wrong type fails with ClassCastException at the cast.
        switch (this.kind) {
            case 0:
                ComposerHandle layoutComposer = (ComposerHandle) obj;
                return DesktopLayoutControlsKt.layoutControlsContent(this.flag, (LayoutDraftState) this.first, (DesktopLayoutManager) this.second, (MutableValueState) this.third, layoutComposer, ((Integer) obj2).intValue());
            case 1:
                ComposerHandle drawingComposer = (ComposerHandle) obj;
                return DrawingScreenKt.drawingSettingsContent((SettingsPart) this.first, (ModuleSettings) this.second, this.flag, (MutableValueState) this.third, drawingComposer, ((Integer) obj2).intValue());
            case 2:
                ComposerHandle restartComposer = (ComposerHandle) obj;
                return RestartDialogKt.restartDialogContent((RestartState) this.first, this.flag, (NullaryFunction) this.second, (SystemUiRestarter) this.third, restartComposer, ((Integer) obj2).intValue());
            case 3:
                ComposerHandle settingsComposer = (ComposerHandle) obj;
                return SettingsScreenKt.settingsPartContent((SettingsPart) this.first, (MutableValueState) this.third, this.flag, (MutableValueState) this.second, settingsComposer, ((Integer) obj2).intValue());
            default:
                ComposerHandle widgetComposer = (ComposerHandle) obj;
                ((Integer) obj2).intValue();
                // The passed-in int is unboxed but its value is not used, because the changed mask
                // sent to render comes from the stored flags with bit 0 set. This branch always returns
                // UnitValue.INSTANCE rather than the callee's result.
                int changed = ComposeFlags.updateChangedFlags(this.flags | 1);
                WidgetContent.render((WidgetSpec) this.first, (WidgetModifier) this.second, this.flag, (WidgetCallback) this.third, widgetComposer, changed);
                return UnitValue.INSTANCE;
        }
    }
}
