/*
 * ListView that measures itself at its full content height and never shows overscroll effects, so
 * it can sit inside a scrolling parent. isOnMeasure reports whether a measure pass has run without
 * a layout pass after it.
 */
package com.huawei.videocloud.ui.content.secondary.vod.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyListView extends ListView
{

    private boolean isOnMeasure;

    public MyListView(Context context)
    {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public boolean isOnMeasure()
    {
        return isOnMeasure;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // MAX_VALUE shifted right by 2 fits a MeasureSpec's size bits. With AT_MOST, the list
        // sizes to all its items.
        int heightMeasureSpec_custom = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        isOnMeasure = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec_custom);
    }

    @Override
    public void setOverScrollMode(int mode)
    {
        // The requested mode is discarded.
        mode = OVER_SCROLL_NEVER;
        super.setOverScrollMode(mode);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        // Marks the end of the measure-then-layout sequence started in onMeasure.
        isOnMeasure = false;
        super.onLayout(changed, left, top, right, bottom);
    }

}
