/*
 * Stand-in of the Honor SystemUI volume panel of the control centre for this project: the container
 * of the volume slider (the module tells volume sliders by this class name).
 */
package com.android.systemui.controllercenter;

import android.content.Context;
import android.widget.FrameLayout;

public class QsVolumeContainer extends FrameLayout {

    public QsVolumeContainer(Context context) {
        super(context);
    }
}
