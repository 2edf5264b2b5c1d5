/*
 * GridView that claims a gesture once it turns into a clear left swipe and exposes that state
 * through isLeftMove. It measures itself at full content height, for use inside a scrolling
 * parent. isOnMeasure is true from a measure pass until the following layout pass.
 */
package com.huawei.videocloud.ui.content.secondary.vod.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

import com.elrotec.framework.plugable.Logger;

public class MyGridView extends GridView {

    /**
     * True between onMeasure and the next onLayout.
     */
    private boolean isOnMeasure;

    private double startX;
    private double startY;
    private double dx;
    private double dy;
    private double x1;
    private double y1;

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean isLeftMove = false;

    private static final String TAG = "MyGridView";

    public boolean isOnMeasure() {
        return isOnMeasure;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean ret = false;
        // A new press clears the previous gesture's offsets and the left-swipe state.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            isLeftMove = false;
            startX = ev.getX();
            startY = ev.getY();
            x1 = 0.0;
            y1 = 0.0;
            dx = 0.0;
            dy = 0.0;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            x1 = ev.getX();
            y1 = ev.getY();
            dx = x1 - startX;
            dy = y1 - startY;
        }

        //左滑时截获
        if (dx < 0 && Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > 20) {
            isLeftMove = true;
            ret = true;
        } else {
            ret = super.onInterceptTouchEvent(ev);
        }

        return ret;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE shifted right by 2 is the largest size that fits beside the two mode bits of a
        // MeasureSpec. With AT_MOST, the grid sizes to all its rows instead of scrolling.
        int heightMeasureSpec_custom = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        isOnMeasure = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec_custom);
    }

    @Override
    public void setOverScrollMode(int mode) {
        // Whatever mode is requested, overscroll effects stay off.
        mode = OVER_SCROLL_NEVER;
        super.setOverScrollMode(mode);
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        Logger.d(TAG, "onRtlPropertiesChanged start.");
        super.onRtlPropertiesChanged(layoutDirection);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        isOnMeasure = false;
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Stays true from the first qualifying move until the next press.
     */
    public boolean isLeftMove() {
        return isLeftMove;
    }
}
