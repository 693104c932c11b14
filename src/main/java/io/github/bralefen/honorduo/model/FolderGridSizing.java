/*
 * Pure size helpers that limit folder cell sizes, icon sizes and spacing to the room available.
 * Nonpositive inputs leave the natural or measured value unchanged.
 */
package io.github.bralefen.honorduo.model;

public final class FolderGridSizing {
    public static final FolderGridSizing INSTANCE = new FolderGridSizing();

    private FolderGridSizing() {
    }

    public float cellSize(float measuredPx, float maxPx) {
        // Caps only when both sizes are positive: 120 with a maximum of 96 gives 96, while a
        // maximum of 0 means no cap.
        if (!(measuredPx <= 0.0f) && !(maxPx <= 0.0f) && measuredPx > maxPx) {
            return maxPx;
        }
        return measuredPx;
    }

    public int iconSize(int natural, int width, int height, int left, int top, int right, int bottom) {
        if (natural <= 0 || width <= 0 || height <= 0) return natural;
        int availableWidth = width - (left >= 0 ? left : 0) - (right >= 0 ? right : 0);
        int availableHeight = height - (top >= 0 ? top : 0) - (bottom >= 0 ? bottom : 0);
        // Flooring at 1 keeps the result at least 1 whenever natural is positive.
        availableWidth = Math.max(availableWidth, 1);
        availableHeight = Math.max(availableHeight, 1);
        return Math.min(natural, Math.min(availableWidth, availableHeight));
    }

    public int spacing(int contentSize, int containerSize, int available) {
        // Uses the smaller of the requested spacing and the leftover room, with both floored at 0.
        // Content 80 in a container of 100 with 30 requested gives 20.
        return Math.min(Math.max(available, 0), Math.max(containerSize - contentSize, 0));
    }
}
