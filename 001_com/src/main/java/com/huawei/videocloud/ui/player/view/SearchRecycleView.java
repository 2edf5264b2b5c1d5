/*
 * RecyclerView that keeps horizontal drags for itself when nested in a parent that would otherwise
 * take the gesture. On each move it compares the horizontal and vertical distance since the
 * previous event. When the horizontal distance is larger, it asks the parent not to intercept.
 * Every event is still passed to RecyclerView.
 */
package com.huawei.videocloud.ui.player.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SearchRecycleView extends RecyclerView {
    private int lastX;
    private int lastY;

    public SearchRecycleView(Context context) {
        super(context);
    }

    public SearchRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Coordinates are truncated to whole pixels before the distances are computed.
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // Distances are measured from the previous event, not from the start of the
                // gesture. Moving from (100,50) to (130,60) gives 30 against 10, so the parent is
                // told not to intercept.
                int deltaX = x - lastX;
                int deltaY = y - lastY;
                // keep horizontal swipes from being intercepted by the parent
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // Updated for every action, including ACTION_DOWN, so the first move of a gesture is
        // measured from the touch-down point.
        lastX = x;
        lastY = y;
        return super.dispatchTouchEvent(event);
    }
}
