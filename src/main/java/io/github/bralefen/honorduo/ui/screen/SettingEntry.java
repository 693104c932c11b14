/*
 * Holds one settings-list entry: three int resource ids paired with a SettingsPart, stored exactly
 * as passed with no validation.
 */
package io.github.bralefen.honorduo.ui.screen;

import io.github.bralefen.honorduo.ui.control.SettingsPart;

/** A settings list entry: title, summary and icon resources plus its part. */
final class SettingEntry {
    private final int title;
    private final int summary;
    private final int icon;
    private final SettingsPart part;

    /**
     * All fields are final and set only here, so an entry never changes after construction.
     */
    public SettingEntry(int title, int summary,
                        int icon, SettingsPart part) {
        this.title = title;
        this.summary = summary;
        this.icon = icon;
        this.part = part;
    }

    public final int getTitle() { return title; }
    public final int getSummary() { return summary; }
    public final int getIcon() { return icon; }
    public final SettingsPart getPart() { return part; }
}
