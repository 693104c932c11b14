/*
 * Stand-in of the Honor SystemUI class com.android.systemui.plugins.DarkIconDispatcher for this
 * project: the tint rule the status bar icons follow. An icon takes the bar's icon tint when it lies
 * in the dark area (an empty area covers the whole bar), else the default white.
 */
package com.android.systemui.plugins;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

public interface DarkIconDispatcher {

    int DEFAULT_ICON_TINT = Color.WHITE;

    static int getTint(Rect tintArea, View view, int color) {
        return isInArea(tintArea, view) ? color : DEFAULT_ICON_TINT;
    }

    /** Whether the horizontal middle of the view lies inside the area (on screen). */
    static boolean isInArea(Rect area, View view) {
        if (area == null || area.isEmpty()) return true;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int middle = location[0] + view.getWidth() / 2;
        return middle >= area.left && middle < area.right;
    }
}
