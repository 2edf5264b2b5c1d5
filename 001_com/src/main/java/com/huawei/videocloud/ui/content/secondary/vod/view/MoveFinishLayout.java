/*
 * Lets the user drag an activity's whole content to the right and closes the activity if the drag
 * passes a third of the view width on release. attachToActivity moves the decor view's first child
 * into this layout and puts this layout in its place, so mContentView ends up being this layout
 * and scrolling it moves all the content. onInterceptTouchEvent takes a gesture only when it
 * becomes a rightward horizontal drag. It leaves the gesture alone when flag is set, when a pager
 * past its first page is hit, or when the touch is in the upper half. onTouchEvent moves the
 * content with the finger, and on release picks a closing or snap-back animation. computeScroll
 * runs that animation through mScroller and finishes the activity when a closing animation ends.
 */
package com.huawei.videocloud.ui.content.secondary.vod.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.ui.content.secondary.vod.VodScreenActivity;
import com.elrotec.framework.plugable.Logger;

import java.util.LinkedList;
import java.util.List;

/**
 * 全屏播放滑动关闭activity的功能
 */

public class MoveFinishLayout extends FrameLayout
{
    private static final String TAG = "MoveFinishLayout";

    /**
     * Filled by getAlLViewPager from onLayout and searched in list order by getTouchViewPager.
     */
    private List<ViewPager> mViewPagers = new LinkedList<ViewPager>();
    /**
     * Holds the release animation that computeScroll applies frame by frame.
     */
    private Scroller mScroller;

    private View mContentView;

    private Activity mActivity;

    /**
     * Width at the last layout change; the close thresholds are a third of it.
     */
    private int viewWidth;

    /**
     * Set on release when the drag passed a third of the width; computeScroll finishes the
     * activity only when this is true and the animation has ended.
     */
    private boolean isFinish;

    /**
     * Becomes true once the finger has moved past the slop horizontally while staying within it
     * vertically. Only then does the content follow the finger. It is reset on release.
     */
    private boolean isSilding;

    /**
     * Last raw x seen, so each move scrolls by the step since the previous event.
     */
    private int tempX;

    private int mTouchSlop;

    private static final float ONE_HALF = 0.5f;

    /**
     * Only set for VodScreenActivity. For other activities it stays 0, so the upper-half exemption
     * applies only at scroll 0 with a negative touch y.
     */
    private int mScreenHeight;

    private int downY;

    private ScrollView mScrollView;

    /**
     * When true, interception is left entirely to FrameLayout's default; set through setFlag.
     */
    private boolean flag;
    private int downX;

    public MoveFinishLayout(final Context context)
    {
        super(context);

        // Distance in pixels a finger must travel before a move counts as a drag.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
    }

    public MoveFinishLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
    }

    public MoveFinishLayout(Context context, AttributeSet attrs)
    {

        this(context, attrs, 0);
    }

    public void setScrollView(ScrollView svView)
    {
        this.mScrollView = svView;
    }

    /**
     * Call once the activity has its window. A null activity only logs and leaves the layout
     * detached.
     */
    public void attachToActivity(Activity activity)
    {

        if (activity == null)
        {
            Logger.w(TAG, "attachToActivity: activity is null return");
            return;
        }

        if (activity instanceof VodScreenActivity)
        {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            mScreenHeight = size.y;
        }

        mActivity = activity;
        // The theme's window background resource id, or 0 if the theme has none, applied to the
        // moved content.
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();

        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup decorChild = (ViewGroup) decorView.getChildAt(0);
        decorChild.setBackgroundResource(background);
        // The child is removed from the decor view first, because addView rejects a view that
        // already has a parent.
        decorView.removeView(decorChild);
        addView(decorChild);
        // Must run after addView, since the content view is read as the child's parent, which is
        // then this layout.
        setContentView(decorChild);
        decorView.addView(this);
    }

    private void setContentView(View view)
    {

        mContentView = (View) view.getParent();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // Hit testing uses raw screen coordinates against each pager's on-screen bounds, so
        // nested pagers line up as well as direct children.
        ViewPager touchViewPager = getTouchViewPager(mViewPagers, ev);

        // Every branch except the rightward-drag case below defers to FrameLayout's own
        // interception.
        boolean isIntercept = false;
        if (flag)
        {
            isIntercept = super.onInterceptTouchEvent(ev);
        } else
        {
            // A pager showing a later page keeps horizontal swipes for its own paging.
            if (touchViewPager != null && touchViewPager.getCurrentItem() != 0)
            {
                // 当滑动点为ViewPager且viewPager的页面不为第一页时不拦截
                isIntercept = super.onInterceptTouchEvent(ev);
            } else if (mScrollView != null && mScrollView.getScrollY() <= mScreenHeight * ONE_HALF
                    && ev.getY() < mScreenHeight * ONE_HALF)
            {// 当屏幕点击位置处于屏幕上半部分时不拦截
                isIntercept = super.onInterceptHoverEvent(ev);
            } else
            {
                // Example with slop 16: down at raw (100, 500), move to (120, 505). Then 20 > 16
                // and 5 < 16, so the gesture is taken. tempX is seeded here so onTouchEvent's
                // first step is measured from the press point.
                switch (ev.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        tempX = (int) ev.getRawX();
                        downX = (int) ev.getRawX();
                        downY = (int) ev.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int moveX = (int) ev.getRawX();
                        if (moveX - downX > mTouchSlop && Math.abs((int) ev.getRawY() - downY) < mTouchSlop)
                        {
                            return true; // 水平向右滑动时拦截事件
                        }
                        break;
                    default:
                        break;
                }
                isIntercept = super.onInterceptTouchEvent(ev);
            }
        }

        return isIntercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {

        int action = event.getAction();
        switch (action)
        {
            case MotionEvent.ACTION_MOVE:
                int tempX = (int) event.getRawX();
                // Previous minus current x, so a finger moving right from 120 to 130 gives -10.
                // scrollBy(-10) then shifts the content 10 px right, making scrollX negative.
                int deltaX = this.tempX - tempX;
                this.tempX = tempX;
                if (Math.abs(tempX - downX) > mTouchSlop
                        && Math.abs((int) event.getRawY() - downY) < mTouchSlop)
                {
                    isSilding = true;
                }
                // The content follows only while the finger is at or right of the press point.
                if ((tempX - downX) >= 0 && isSilding)
                {
                    mContentView.scrollBy(deltaX, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                isSilding = false;
                // Example with width 1080: the threshold is -360. A release at scrollX -400 calls
                // scrollRight, and one at -200 snaps back to 0.
                if (mContentView.getScrollX() <= -viewWidth / 3)
                {
                    isFinish = true;
                    scrollRight();
                } else if (mContentView.getScrollX() >= viewWidth / 3)
                {
                    isFinish = true;
                    scrollLeft();
                } else
                {
                    scrollOrigin();
                    isFinish = false;
                }
                break;
            default:
                break;
        }
        // Always consumes the event, so the rest of the gesture keeps coming here.
        return true;
    }

    /**
     * Depth-first walk. It does not descend into a pager, so pagers inside pagers are not
     * collected.
     */
    private void getAlLViewPager(List<ViewPager> viewPagers, ViewGroup parentView)
    {
        int childCount = parentView.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            View childView = parentView.getChildAt(i);
            if (childView instanceof ViewPager)
            {
                viewPagers.add((ViewPager) childView);
            } else
            {
                //确保所有viewPager都加入pager list里面
                if (childView instanceof ViewGroup)
                {
                    getAlLViewPager(viewPagers, (ViewGroup) childView);
                }
            }

        }
    }

    /**
     * Returns the first pager whose on-screen rectangle contains the raw touch point, or null. The
     * rectangle's right and bottom edges are exclusive.
     */
    private ViewPager getTouchViewPager(List<ViewPager> viewPagers, MotionEvent event)
    {
        if (!ArrayUtils.isEmpty(viewPagers))
        {
            Rect childRect = new Rect();
            int[] location = new int[2];
            for (ViewPager viewPager : viewPagers)
            {
                viewPager.getLocationOnScreen(location);
                childRect.set(location[0], location[1], location[0] + viewPager.getWidth(),
                        location[1] + viewPager.getHeight());
                if (childRect.contains((int) event.getRawX(), (int) event.getRawY()))
                {
                    return viewPager;
                }
            }
        } else
        {
            Logger.w(TAG, "getTouchViewPager: viewPagers is empty return");
        }

        return null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        if (changed)
        {
            // Width and the pager list are refreshed only when the bounds change.
            viewWidth = this.getWidth();
            getAlLViewPager(mViewPagers, this);
            Logger.i(TAG, "ViewPager size = " + mViewPagers.size());
        }
    }

    private void scrollLeft()
    {
        // Animates scrollX up to viewWidth with the Scroller's default duration.
        int delta = viewWidth - mContentView.getScrollX();
        // 调用startScroll方法来设置一些滚动的参数，我们在computeScroll()方法中调用scrollTo来滚动item
        mScroller.startScroll(mContentView.getScrollX(), 0, delta, 0);
        postInvalidate();
    }

    private void scrollRight()
    {
        // Example: scrollX -400 with width 1080 gives delta 680. The content animates by -679 to
        // scrollX -1079 over 680 ms.
        int delta = viewWidth + mContentView.getScrollX();
        // 调用startScroll方法来设置一些滚动的参数，我们在computeScroll()方法中调用scrollTo来滚动item
        mScroller.startScroll(mContentView.getScrollX(), 0, -delta + 1, 0,
                              Math.abs(delta));
        postInvalidate();
    }

    private void scrollOrigin()
    {
        // Animates scrollX back to 0, taking one millisecond per pixel of distance.
        int delta = mContentView.getScrollX();
        mScroller.startScroll(mContentView.getScrollX(), 0, -delta, 0,
                              Math.abs(delta));
        postInvalidate();
    }

    @Override
    public void computeScroll()
    {
        // 调用startScroll的时候scroller.computeScrollOffset()返回true，
        if (mScroller.computeScrollOffset())
        {
            // Moves the content to the scroller's current position and requests the next frame.
            mContentView.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());

            postInvalidate();

            // The call that reaches the end both returns true and marks the scroller finished, so
            // this check passes exactly on the final frame.
            if (mScroller.isFinished() && isFinish)
            {
                mActivity.finish();
            }
        }
    }

    public void setFlag(boolean flag)
    {
        this.flag = flag;
    }
}
