/*
 * The text styles of a priority row's chip: plain ones for a fallback, selected ones for the first
 * row.
 */
package unnamed;

import androidx.compose.ui.text.TextStyle;

public final class RowStyles {
    public final TextStyle label;
    public final TextStyle selectedLabel;
    public final TextStyle description;
    public final TextStyle selectedDescription;

    public RowStyles(TextStyle label, TextStyle selectedLabel, TextStyle description, TextStyle selectedDescription) {
        this.label = label;
        this.selectedLabel = selectedLabel;
        this.description = description;
        this.selectedDescription = selectedDescription;
    }
}
