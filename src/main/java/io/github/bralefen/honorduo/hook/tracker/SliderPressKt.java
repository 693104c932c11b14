/*
 * Constants for the SliderPress fallback broadcast: the SystemUI package and the media output
 * action.
 */
package io.github.bralefen.honorduo.hook.tracker;

public final class SliderPressKt {
    static final String PACKAGE_SYSTEMUI = "com.android.systemui";

    static final String ACTION_MEDIA_OUTPUT =
            "com.android.systemui.action.LAUNCH_SYSTEM_MEDIA_OUTPUT_DIALOG";
}
