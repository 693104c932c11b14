/*
 * Maps each tab to a Route singleton so a tab selection can be turned straight into a destination;
 * the entries list exposes the tabs in declaration order.
 */
package io.github.bralefen.honorduo.ui.screen;

import io.github.bralefen.honorduo.R;
import kotlin.enums.EnumEntriesKt;
import kotlin.enums.EnumEntries;


/**
 * The settings surface's top-level navigation tabs, each with its label, icon and route.
 */
public enum SettingsTab {
    /**
     * Reordering these constants reorders values() and getEntries(). Each route argument is the
     * shared INSTANCE, so a tab's route compares equal to any other reference to that destination.
     */
    Layout(R.string.tab_home, R.drawable.ic_lucide_home, Route.Layout.INSTANCE),
    Settings(R.string.tab_settings, R.drawable.ic_lucide_sliders_horizontal, Route.Settings.INSTANCE),
    About(R.string.about_title, R.drawable.ic_lucide_info, Route.About.INSTANCE);

    private static final EnumEntries<SettingsTab> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int labelRes;
    private final int iconRes;
    private final Route route;

    SettingsTab(int labelRes, int iconRes, Route route) {
        this.labelRes = labelRes;
        this.iconRes = iconRes;
        this.route = route;
    }

    public static EnumEntries<SettingsTab> getEntries() {
        return $ENTRIES;
    }

    public final int getIconRes() {
        return iconRes;
    }

    public final int getLabelRes() {
        return labelRes;
    }

    public final Route getRoute() {
        return route;
    }
}
