/*
 * Edit command that marks a span of the editing buffer as the composing region. applyTo first
 * drops any existing composition, then clamps both ends to the text. It sets the region in
 * ascending order and leaves no composition when the clamped ends meet. equals and hashCode use
 * the raw, unclamped start and end.
 */
package unnamed;

public final class SetComposingRegionCommand implements TextEditCommand {
    public final int end;
    public final int start;

    public SetComposingRegionCommand(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public final void applyTo(EditingState buffer) {
        int i = buffer.compositionStart;
        GapText text = buffer.text;
        // Any existing composition is cleared first
        if (i != -1) {
            buffer.compositionStart = -1;
            buffer.compositionEnd = -1;
        }
        // Out-of-range ends are pulled into 0..length. With text length 5, (3, 9) becomes (3, 5),
        // and (-2, 0) becomes (0, 0), which then sets nothing.
        int start = ListFactory.clamp(this.start, 0, text.length());
        int end = ListFactory.clamp(this.end, 0, text.length());
        if (start == end) {
            return;
        }
        // Reversed input is accepted: (4, 1) sets the region 1..4.
        if (start < end) {
            buffer.setComposition(start, end);
        }
        else {
            buffer.setComposition(end, start);
        }
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        boolean equal;
        if (this == other) {
            equal = true;
        }
        else if (!(other instanceof SetComposingRegionCommand)) {
            equal = false;
        }
        else {
            SetComposingRegionCommand command = (SetComposingRegionCommand) other;
            equal = this.start == command.start && this.end == command.end;
        }
        return equal;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // For example, start 2 and end 5 hash to 2 * 31 + 5 = 67.
        return (this.start * 31) + this.end;
    }

    @Override // java.lang.Object
    public final String toString() {
        return GeneralUtils.concatFiveParts("SetComposingRegionCommand(start=", this.start, ", end=", this.end, ")");
    }
}
