/*
 * Closure that holds all the state the settings screen content needs and hands it over in one
 * call. The constructor takes thirty-three values and stores each one in a matching field without
 * checks. invoke forwards them, in constructor order, to SettingsScreenKt.settingsContent,
 * together with the composer and the Integer it receives, and returns what that call returns. No
 * field is ever reassigned, so every invoke on one instance passes the same objects. Any change
 * between calls must come from inside those objects, such as the ObservableState holders.
 */
package unnamed;

import io.github.bralefen.honorduo.ui.manager.AppUpdater;
import io.github.bralefen.honorduo.ui.manager.BackupManager;
import io.github.bralefen.honorduo.ui.manager.SettingsStore;
import io.github.bralefen.honorduo.ui.manager.SmallestDisplayWidth;
import io.github.bralefen.honorduo.ui.manager.SystemUiRestarter;
import io.github.bralefen.honorduo.ui.screen.SettingsScreenKt;
import io.github.bralefen.honorduo.ui.screen.SettingsTab;

/**
 * The fields are passed by position, so the order used in invoke must match the parameter order of
 * settingsContent exactly; a swap between two fields of the same type, such as two ObservableState
 * values, would still compile.
 */
public final class SettingsScreenLambda implements ComposableContent {
    public final SettingsStore $contentPaddingBottom;
    public final ViewGroupPredicate $contentPaddingTop;
    public final AppUpdater updater;
    public final ObservableState $scope;
    public final ObservableState $scaleMax;
    public final KeyedComposable $screenWidth;
    public final ObservableState $tabHeights$delegate;
    public final ObservableState $tabPositions$delegate;
    public final ObservableState $loadState;
    public final SettingsTab $tab;
    public final boolean $isScrolled;
    public final ReadableState $scale;
    public final Navigator $scaleMin;
    public final ObservableState $isDimEnabled;
    public final ItemListState $imageData;
    /**
     * Apart from the boolean $isScrolled, this long is the only primitive field. It is held by
     * value, while every other field shares its object with the caller that built this closure.
     */
    public final long $contentBaseline;
    public final ObservableState $imageConfig;
    public final BackupManager $screenHeight;
    public final SystemUiRestarter systemUiRestarter;
    public final SmallestDisplayWidth $effectCombinedBits;
    public final ObservableState $widgetWidth;
    public final ObservableState $widgetHeight;
    public final ObservableState $selectedZone;
    public final ObservableState $enabledState;
    public final ObservableState $effectDefsToRemove;
    /**
     * Declared as ScrollPosition while the constructor takes a ScrollPositionState, so that type
     * must be assignable to ScrollPosition, and invoke passes it on under the field's declared
     * type.
     */
    public final ScrollPosition $imagePreview;
    public final ObservableState $tooltipText;
    public final ObservableState $showRestartDialog;
    public final MessageHostState $showScaleDialog;
    public final ScopeHandle $scopeHandle;
    public final ObservableState $firstExtraState;
    public final ObservableState $secondExtraState;
    public final ObservableState $thirdExtraState;

    /**
     * Every argument is stored as given; null is not rejected here and is forwarded unchanged on
     * each invoke.
     */
    public SettingsScreenLambda(SettingsStore contentPaddingBottom, ViewGroupPredicate contentPaddingTop, AppUpdater updater, ObservableState scope, ObservableState scaleMax, KeyedComposable screenWidth, ObservableState tabHeights, ObservableState tabPositions, ObservableState loadState, SettingsTab tab, boolean isScrolled,
            ReadableState scale, Navigator scaleMin, ObservableState isDimEnabled, ItemListState imageData, long contentBaseline, ObservableState imageConfig, BackupManager screenHeight, SystemUiRestarter systemUiRestarter, SmallestDisplayWidth effectCombinedBits,
            ObservableState widgetWidth, ObservableState widgetHeight, ObservableState selectedZone, ObservableState enabledState, ObservableState effectDefsToRemove, ScrollPositionState imagePreview, ObservableState tooltipText, ObservableState showRestartDialog, MessageHostState showScaleDialog, ScopeHandle scopeHandle, ObservableState firstExtraState, ObservableState secondExtraState, ObservableState thirdExtraState) {
        this.$contentPaddingBottom = contentPaddingBottom;
        this.$contentPaddingTop = contentPaddingTop;
        this.updater = updater;
        this.$scope = scope;
        this.$scaleMax = scaleMax;
        this.$screenWidth = screenWidth;
        // The tabHeights and tabPositions parameters go into fields with a $delegate suffix; these
        // are the same objects under different field names.
        this.$tabHeights$delegate = tabHeights;
        this.$tabPositions$delegate = tabPositions;
        this.$loadState = loadState;
        this.$tab = tab;
        this.$isScrolled = isScrolled;
        this.$scale = scale;
        this.$scaleMin = scaleMin;
        this.$isDimEnabled = isDimEnabled;
        this.$imageData = imageData;
        this.$contentBaseline = contentBaseline;
        this.$imageConfig = imageConfig;
        this.$screenHeight = screenHeight;
        this.systemUiRestarter = systemUiRestarter;
        this.$effectCombinedBits = effectCombinedBits;
        this.$widgetWidth = widgetWidth;
        this.$widgetHeight = widgetHeight;
        this.$selectedZone = selectedZone;
        this.$enabledState = enabledState;
        this.$effectDefsToRemove = effectDefsToRemove;
        this.$imagePreview = imagePreview;
        this.$tooltipText = tooltipText;
        this.$showRestartDialog = showRestartDialog;
        this.$showScaleDialog = showScaleDialog;
        this.$scopeHandle = scopeHandle;
        this.$firstExtraState = firstExtraState;
        this.$secondExtraState = secondExtraState;
        this.$thirdExtraState = thirdExtraState;
    }

    /**
     * p1 must be a UiComposer and p2 an Integer, or the casts throw ClassCastException; p2 is
     * passed on still boxed, and a null p2 passes the cast.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        return SettingsScreenKt.settingsContent(this.$contentPaddingBottom, this.$contentPaddingTop, this.updater, this.$scope, this.$scaleMax, this.$screenWidth, this.$tabHeights$delegate, this.$tabPositions$delegate, this.$loadState, this.$tab, this.$isScrolled, this.$scale, this.$scaleMin, this.$isDimEnabled, this.$imageData, this.$contentBaseline, this.$imageConfig, this.$screenHeight, this.systemUiRestarter, this.$effectCombinedBits, this.$widgetWidth, this.$widgetHeight, this.$selectedZone, this.$enabledState, this.$effectDefsToRemove, this.$imagePreview, this.$tooltipText, this.$showRestartDialog, this.$showScaleDialog, this.$scopeHandle, this.$firstExtraState, this.$secondExtraState, this.$thirdExtraState, (UiComposer) p1, (Integer) p2);
    }
}
