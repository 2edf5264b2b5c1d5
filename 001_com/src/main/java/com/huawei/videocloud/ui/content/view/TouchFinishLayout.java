/*
 * Lets a screen be dragged sideways and, when released past a third of its width, animates it away
 * and tells a SlidingFinishListener; otherwise it slides back to zero. onInterceptTouchEvent takes
 * horizontal moves away from children, onTouch scrolls the parent container with scrollBy and
 * chooses finish or snap-back on release, and computeScroll runs the Scroller animation frame by
 * frame. downX, downY and lastX must be set by a DOWN before MOVE and UP read them, and rootView
 * must be set by layout or setRootView before any touch.
 */
package com.huawei.videocloud.ui.content.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import com.huawei.videocloud.ui.content.secondary.vod.view.HorizontalListView;
import com.elrotec.framework.plugable.Logger;

import skin.support.widget.SkinCompatLinearLayout;

public class TouchFinishLayout extends SkinCompatLinearLayout implements View.OnTouchListener {

    private int leftColor = Color.BLACK;
    private int rightColor = Color.TRANSPARENT;

    /**
     * True while the last color applied is rightColor. This makes updateBackground repaint only
     * when the scroll crosses zero, not on every move.
     */
    private boolean backgroundReset = true;

    private Scroller scroller;
    /**
     * This is the container that gets scrolled, not this layout. It is the parent of this view, or
     * the parent of the view passed to setRootView.
     */
    private ViewGroup rootView;

    private int rootWidth;
    private int lastX;
    private int downX;
    private int downY;
    private int touchSlop;
    private boolean isDragging;
    private boolean shouldFinish;
    private SlidingInterceptListener interceptListener;
    private SlidingFinishListener slidingFinishListener;
    /**
     * With these defaults only a finger drag to the right is followed, and that gives a negative
     * scrollX.
     */
    private boolean leftSlideEnabled = true;
    private boolean rightSlideEnabled = false;
    private boolean rootViewSet = false;

    public TouchFinishLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
        setTouchView(this);
    }

    public TouchFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
        setTouchView(this);
    }

    public TouchFinishLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
        setTouchView(this);
    }

    public void setOnSildingFinishListener(
            TouchFinishLayout.SlidingFinishListener listener) {
        slidingFinishListener = listener;
    }

    private void setTouchView(View view) {
        view.setOnTouchListener(this);
    }

    public void setSildLeftEnabled(boolean flag) {
        leftSlideEnabled = flag;
    }

    public void setSildRightEnabled(boolean flag) {
        rightSlideEnabled = flag;
    }

    public void setOnInterceptSildingFinishListener(SlidingInterceptListener listener) {
        interceptListener = listener;
    }

    /**
     * Takes the parent of the given view, and the flag stops onLayout from replacing it. A null
     * view changes nothing.
     */
    public void setRootView(View view) {
        if (view != null) {
            rootView = (ViewGroup) view.getParent();
            rootViewSet = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            if (!rootViewSet) {
                rootView = (ViewGroup) getParent();
            }
            rootWidth = getWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean flag = false;
        // While a blocking listener is set, nothing is intercepted and children receive every
        // event.
        if (null != interceptListener && interceptListener.isSlidingBlocked()) {
            return false;
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = (int) ev.getRawX();
            downY = (int) ev.getRawY();
            lastX = downX;
            break;
        case MotionEvent.ACTION_MOVE:
            lastX = (int) ev.getRawX();
            int deltaX = lastX - downX;
            int deltaY = (int) ev.getRawY() - downY;
            // Example with a touch slop of 16 px: a move of 30 px sideways and 5 px down is
            // intercepted, while 30 px sideways and 20 px down is left to the child.
            if (Math.abs(deltaX) > touchSlop && Math.abs(deltaY) < touchSlop) {
                flag = true;
            }
            break;
        case MotionEvent.ACTION_UP:
        default:
            break;
        }
        return flag;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // While sliding is blocked, every event except UP is consumed without moving anything. UP
        // still settles a scroll that is already offset.
        if (interceptListener != null && interceptListener.isSlidingBlocked() &&
                ev.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }

        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = (int) ev.getRawX();
            downY = (int) ev.getRawY();
            lastX = downX;
            break;
        case MotionEvent.ACTION_MOVE:
            // A HorizontalListView with more than four items keeps its own horizontal scrolling,
            // so the move goes to it and the container stays still.
            if (v instanceof HorizontalListView &&
                    ((HorizontalListView) v).getAdapter().getCount() > 4) {
                return v.onTouchEvent(ev);
            }

            int moveX = (int) ev.getRawX();
            // deltaX is the step since the last move, with its sign flipped for scrollBy. A finger
            // moving right by 10 px gives -10, which shifts the content 10 px right. deltaPassed
            // instead measures total travel from the DOWN point.
            int deltaX = lastX - moveX;
            int deltaY = (int) ev.getRawY() - downY;
            lastX = moveX;
            boolean deltaPassed = Math.abs(moveX - downX) > touchSlop &&
                    Math.abs(deltaY) < touchSlop;

            if (deltaPassed) {
                isDragging = true;

                // Cancel the child's own touch handling once a horizontal drag starts
                if (v instanceof AbsListView || v instanceof TextView) {
                    // A copy sent as ACTION_CANCEL with the current pointer index makes the child
                    // drop its pressed state or its own scrolling, so the drag is not also taken
                    // as a tap.
                    MotionEvent cancelEvent = MotionEvent.obtain(ev);
                    int action = MotionEvent.ACTION_CANCEL |
                            ev.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    cancelEvent.setAction(action);
                    v.onTouchEvent(cancelEvent);
                }
            }

            // These clamps put the container back to zero whenever it sits on the side of a
            // disabled direction.
            if (!rightSlideEnabled && rootView.getScrollX() >= 0) {
                rootView.scrollTo(0, 0);
            }
            if (!leftSlideEnabled && rootView.getScrollX() <= 0) {
                rootView.scrollTo(0, 0);
            }
            // isDragging stays true until UP, so after the slop is passed even small moves keep
            // scrolling. A ScrollView returns here and never receives the move.
            if (moveX - downX >= 0 && isDragging && leftSlideEnabled) {
                rootView.scrollBy(deltaX, 0);
                updateBackground();

                if (v instanceof ScrollView) {
                    return true;
                }
            } else if (moveX - downX <= 0 && isDragging && rightSlideEnabled) {
                rootView.scrollBy(deltaX, 0);
                updateBackground();

                if (v instanceof ScrollView) {
                    return true;
                }
            }

            break;
        case MotionEvent.ACTION_UP:
            isDragging = false;

            // Finish when dragged past a third of the width, otherwise snap back
            if (rootView.getScrollX() <= -rootWidth / 3) {
                shouldFinish = true;
                int scrollX = rootView.getScrollX();
                // Example with rootWidth 1080: the finish threshold is -360. Released at -400,
                // offsetX is 680 and the Scroller runs for 680 ms from -400 to -1079.
                int offsetX = rootWidth + scrollX;
                scroller.startScroll(rootView.getScrollX(), 0, -offsetX + 1, 0, Math.abs(offsetX));
                postInvalidate();
            } else {
                int scrollX = rootView.getScrollX();
                // Snap-back runs one millisecond per pixel: released at -200, it takes 200 ms to
                // return to 0.
                scroller.startScroll(rootView.getScrollX(), 0, -scrollX, 0, Math.abs(scrollX));
                postInvalidate();
                shouldFinish = false;
            }
            break;
        default:
            Logger.d("TouchFinishLayout", "do nothing!");
            break;
        }

        // Views other than AbsListView, TextView and ScrollView always consume the event. Those
        // three get it passed to their own onTouchEvent, and its result is returned.
        return (!(v instanceof AbsListView) && !(v instanceof TextView) &&
                !(v instanceof ScrollView)) || v.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Each frame moves the container to the Scroller's position, updates the background and
        // posts another invalidate, so this method keeps running until the animation ends.
        if (scroller.computeScrollOffset()) {
            rootView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            updateBackground();
            postInvalidate();

            // The callback fires only when a finishing animation completes. A snap-back never
            // triggers it.
            if (scroller.isFinished() && slidingFinishListener != null && shouldFinish) {
                slidingFinishListener.onSlidingFinish();
            }
        }
    }

    public int getLeftColor() {
        return leftColor;
    }

    public void setLeftColor(int leftColor) {
        this.leftColor = leftColor;
    }

    public int getRightColor() {
        return rightColor;
    }

    public void setRightColor(int rightColor) {
        this.rightColor = rightColor;
    }

    /**
     * Colors the container's parent: leftColor while scrollX is positive, rightColor at zero or
     * below.
     */
    private void updateBackground() {
        int scroll = rootView.getScrollX();
        View root = ((View) rootView.getParent());
        if (scroll > 0) {
            if (backgroundReset) {
                backgroundReset = false;
                root.setBackgroundColor(leftColor);
            }
        } else {
            if (!backgroundReset) {
                backgroundReset = true;
                root.setBackgroundColor(rightColor);
            }
        }
    }

    public interface SlidingInterceptListener {
        boolean isSlidingBlocked();
    }

    public interface SlidingFinishListener {
        void onSlidingFinish();
    }
}
