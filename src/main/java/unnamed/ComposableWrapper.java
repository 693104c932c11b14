/*
 * Captures every argument of a row call so it can be replayed later as a two-argument content
 * function. The constructor stores the sixteen values unchanged, except that font is narrowed to a
 * short. invoke passes them, with the composer it receives, to RowComposables.row. Before that
 * call the changed mask gets its lowest bit forced on, and both masks go through
 * ChangedFlags.update. Every invoke returns UnitValue.INSTANCE, so callers get no result from the
 * row.
 */
package unnamed;

public final class ComposableWrapper implements ComposableContent {
    public final UiModifier $filterIgnoreList;
    public final String $characters;
    public final TextStyling $characterSize;
    public final String $ignoreFlags;
    public final TextStyling $contentDescription;
    public final ComposableContent $errorState;
    public final SlotContent $contentPainter;
    public final ComposableContent $loadingColor;
    public final ItemColors $onSuccessColor;
    public final Action $hueBounds;
    public final ItemShape $pal;
    public final boolean $animated;
    public final InteractionTracker $sharedInt;
    public final int $$changed;
    public final int $$default;
    /**
     * Held as a short because the constructor casts its int argument, so values outside
     * -32768..32767 wrap; for example 70000 becomes 4464.
     */
    public final short $font;

    public ComposableWrapper(UiModifier filterIgnoreList, String characters, TextStyling characterSize, String ignoreFlags, TextStyling contentDescription, ComposableContent errorState, SlotContent contentPainter, ComposableContent loadingColor, ItemColors onSuccessColor, Action hueBounds, ItemShape pal, boolean animated, InteractionTracker sharedInt, int changed, int defaultFlags, int font) {
        this.$filterIgnoreList = filterIgnoreList;
        this.$characters = characters;
        this.$characterSize = characterSize;
        this.$ignoreFlags = ignoreFlags;
        this.$contentDescription = contentDescription;
        this.$errorState = errorState;
        this.$contentPainter = contentPainter;
        this.$loadingColor = loadingColor;
        this.$onSuccessColor = onSuccessColor;
        this.$hueBounds = hueBounds;
        this.$pal = pal;
        this.$animated = animated;
        this.$sharedInt = sharedInt;
        this.$$changed = changed;
        this.$$default = defaultFlags;
        this.$font = (short) font;
    }

    @Override
    public final Object invoke(Object composer, Object changedArg) {
        ((Integer) changedArg).intValue();
        // The lowest bit is always set, so a stored mask of 6 becomes 7 before ChangedFlags.update
        // transforms it.
        int changedFlags = this.$$changed | 1;
        int defaultFlags = this.$$default;
        RowComposables.row(this.$filterIgnoreList, this.$characters, this.$characterSize, this.$ignoreFlags, this.$contentDescription, this.$errorState, this.$contentPainter, this.$loadingColor, this.$onSuccessColor, this.$hueBounds, this.$pal, this.$animated, this.$sharedInt, (UiComposer) composer, ChangedFlags.update(changedFlags), ChangedFlags.update(defaultFlags), this.$font);
        return UnitValue.INSTANCE;
    }
}
