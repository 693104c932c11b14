/*
 * Stand-in of the Honor launcher's folder page for this project; the real class and member names are
 * not known, these are plain names for what the module's grid hook intercepts. One page of an open
 * folder: its app icons in a grid of at most mMaxCountX columns by mMaxCountY rows (the launcher's
 * folder grid, 3 by 4), in cells of mCellWidth by mCellHeight, mGap apart; an icon view is mIconSize
 * plus its padding (the bottom padding is the label's room) and sits centred in its cell. Icons beyond
 * the grid belong to the next page and are laid out empty. setupContentDimensions and onMeasure route
 * through StandInFramework so the module's hookers run around them.
 */
package com.hihonor.android.launcher.folder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import io.github.libxposed.api.StandInFramework;

import java.lang.reflect.Method;

public class FolderPagedView extends ViewGroup {

    private static final Method SETUP_CONTENT_DIMENSIONS = StandInFramework.method(FolderPagedView.class,
            "setupContentDimensions", int.class);
    private static final Method ON_MEASURE = StandInFramework.method(FolderPagedView.class, "onMeasure",
            int.class, int.class);

    private int mMaxCountX = 3;
    private int mMaxCountY = 4;
    private int mCountX = 1;
    private int mCountY = 1;
    private int mCellWidth;
    private int mCellHeight;
    private int mIconSize;
    private int mGap;

    public FolderPagedView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mCellWidth = Math.round(80 * density);
        mCellHeight = Math.round(96 * density);
        mIconSize = Math.round(56 * density);
        mGap = Math.round(16 * density);
    }

    public int getCountX() {
        return mCountX;
    }

    public int getCountY() {
        return mCountY;
    }

    /** Sets the page's columns and rows for count icons. */
    public void setupContentDimensions(int count) {
        StandInFramework.callVoid(SETUP_CONTENT_DIMENSIONS, this, new Object[]{count}, (self, a) -> {
            FolderPagedView page = (FolderPagedView) self;
            int items = Math.max(1, (Integer) a[0]);
            page.mCountX = Math.min(page.mMaxCountX, items);
            page.mCountY = Math.min(page.mMaxCountY, (items + page.mCountX - 1) / page.mCountX);
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        StandInFramework.callVoid(ON_MEASURE, this, new Object[]{widthMeasureSpec, heightMeasureSpec},
                (self, a) -> ((FolderPagedView) self).measurePage((Integer) a[0], (Integer) a[1]));
    }

    private void measurePage(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View icon = getChildAt(i);
            icon.measure(MeasureSpec.makeMeasureSpec(mIconSize + icon.getPaddingLeft() + icon.getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mIconSize + icon.getPaddingTop() + icon.getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        int width = getPaddingLeft() + getPaddingRight() + mCountX * mCellWidth + (mCountX - 1) * mGap;
        int height = getPaddingTop() + getPaddingBottom() + mCountY * mCellHeight + (mCountY - 1) * mGap;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View icon = getChildAt(i);
            if (i >= mCountX * mCountY) {
                icon.layout(0, 0, 0, 0);
                continue;
            }
            int left = getPaddingLeft() + i % mCountX * (mCellWidth + mGap) + (mCellWidth - icon.getMeasuredWidth()) / 2;
            int top = getPaddingTop() + i / mCountX * (mCellHeight + mGap) + (mCellHeight - icon.getMeasuredHeight()) / 2;
            icon.layout(left, top, left + icon.getMeasuredWidth(), top + icon.getMeasuredHeight());
        }
    }
}
