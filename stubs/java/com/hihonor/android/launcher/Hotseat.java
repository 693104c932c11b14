/*
 * Stand-in of the Honor launcher's hotseat view for this project (the real class name is not known;
 * the module does not look it up): the dock row at the bottom of the home screen. It measures its
 * one child, the content container, to its own size and hands its layout to its PhoneHotseatImpl,
 * the class the module hooks.
 */
package com.hihonor.android.launcher;

import android.content.Context;
import android.view.ViewGroup;

import com.hihonor.android.launcher.hotseat.PhoneHotseatImpl;

public class Hotseat extends ViewGroup {

    private final PhoneHotseatImpl mImpl;

    public Hotseat(Context context) {
        super(context);
        mImpl = new PhoneHotseatImpl(this);
    }

    public PhoneHotseatImpl getImpl() {
        return mImpl;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mImpl.onLayoutImpl(changed, l, t, r, b);
    }
}
