/*
 * A ScrollView that reports scrolling, scroll stop, nearness to the end of its content, and raw
 * down and up touches to optional listeners. Touches go through dispatchTouchEvent, which tells
 * the touch listener, then onInterceptTouchEvent, which leaves mostly horizontal drags to
 * children, then onTouchEvent, which starts a stop-detection timer on release. onScrollChanged
 * reports each offset change and, when a load-more listener is set, measures the distance to the
 * bottom of the content. The timer polls the scroll offset on its own thread and, once the offset
 * stops changing, sends a message to a Handler so onScorllStop runs on the thread that created the
 * view.
 */
package com.huawei.videocloud.framework.widget.scrollview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.huawei.videocloud.framework.utils.ScreenUtils;
import com.huawei.videocloud.framework.widget.refresh.listener.ILoadMoreDataListener;

import java.util.Timer;
import java.util.TimerTask;

public class MyScrollView extends ScrollView {
    private Timer mTimer;

    /**
     * 设置定时器的延迟执行时间为150毫秒
     */
    private static final long CHECK_STOP_DELAY_TIME = 150;
    /**
     * Tolerance for comparing the int scroll offset with the float lastY; with whole-number values
     * it acts as an exact equality test.
     */
    private static final float IGNORE_NUMBER = 0.0000001f;

    /*滑动事件是否在执行中*/
    private boolean isScrolling;

    /*记录每次滑动最后个坐标的Y值*/
    private float lastY = 0;

    /*记录最近一次触摸事件的动作*/
    private int lastMotionEvent = 789;

    /**
     * Total horizontal and vertical pointer travel since the last ACTION_DOWN, plus the pointer
     * position at the previous event, kept by onInterceptTouchEvent.
     */
    private float xDistance, yDistance, xLast, yLast;

    /**
     * 滑动状态监听
     */
    private OnScrollListener mOnScrollListener;

    /**
     * 事件的动作的监听器
     */
    private OnTouchActionEventListener touchActionEventListener;

    /**
     * 监测是否滑动到了底部的接口
     */
    private ILoadMoreDataListener mLoadMoreDataListener;

    /**
     * 滑动停止后执行的操作
     * 更新UI
     */
    private Handler mHandlerCallBack = new Handler() {
        // Runs on the Handler's looper thread, so the stop callback never runs on the Timer
        // thread; the message content is ignored.
        public void handleMessage(final Message msg) {
            if(mOnScrollListener != null) {
                mOnScrollListener.onScorllStop(MyScrollView.this);
            }
        };
    };

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Down, up and cancel are reported before normal dispatch, and the return value is not
            // affected.
            if(touchActionEventListener != null)
                touchActionEventListener.onActionDown(ev);
        }else if(ev.getAction() == MotionEvent.ACTION_UP ||
                ev.getAction() == MotionEvent.ACTION_CANCEL) {
            if(touchActionEventListener != null)
                touchActionEventListener.onActionUp(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                // Example: moves of (+30, -5) then (-20, +10) give xDistance 50 and yDistance 15,
                // so the gesture counts as horizontal.
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;
                if(xDistance > yDistance) {
                    // Returning false leaves the gesture with the child, so a horizontal scroller
                    // inside still receives it.
                    return false;
                }
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The action is stored before the checks, so on ACTION_UP the second branch below is
        // always true and every release starts the timer; a cancel starts it only after a move or
        // scroll change set isScrolling.
        lastMotionEvent = ev.getAction();
        if(ev.getAction() == MotionEvent.ACTION_MOVE) {
            isScrolling = true;
        }else if (ev.getAction() == MotionEvent.ACTION_UP ||
                ev.getAction() == MotionEvent.ACTION_CANCEL){
            if (isScrolling) {
                createTimer();
            } else if(lastMotionEvent == MotionEvent.ACTION_UP) {
                createTimer();
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The load-more checks sit inside this block, so they run only when a scroll listener is
        // also set.
        if(mOnScrollListener != null) {
            mOnScrollListener.onScrolling(this, l, t, oldl, oldt);
            isScrolling = true;
            /*判断是否到了底部*/
            View contentView = getChildAt(0);
            if(contentView != null && mLoadMoreDataListener != null) {
                // Content left below the visible area. Example: child bottom 3000, height 1000 and
                // scrollY 2000 give 0, so onScrollBottom fires; scrollY 1500 gives 500, so
                // onLoadMoreData fires on every change while that stays smaller than the display
                // height.
                int distance = (contentView.getBottom() - (getHeight() + getScrollY()));
                if(distance == 0) {
                    mLoadMoreDataListener.onScrollBottom();
                }else if(distance < ScreenUtils.getDisplayMetricsHeight()){
                    mLoadMoreDataListener.onLoadMoreData();
                }
            }
        }
    }

    private void createTimer() {
        // A cancelled Timer cannot schedule again, so any running one is stopped and a fresh one
        // created.
        cancelTimer();
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                final int currentY = getScrollY();
                // Checks every 150 ms. Example: after release at offset 400, the first tick sees
                // lastY -1 from an earlier stop and stores 400; the next tick still sees 400, so
                // the stop is posted, lastY goes back to -1 and polling ends.
                if(Math.abs(currentY - lastY) < IGNORE_NUMBER) {
                    lastY = -1;
                    mHandlerCallBack.sendEmptyMessage(0);
                    isScrolling = false;
                    cancelTimer();
                }else{
                    lastY = currentY;
                }
            }
        },CHECK_STOP_DELAY_TIME, CHECK_STOP_DELAY_TIME);
    }

    private void cancelTimer() {
        if(mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public OnScrollListener getOnScrollListener() {
        return mOnScrollListener;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.mOnScrollListener = onScrollListener;
    }

    public void setOnTouchActionEventListener(OnTouchActionEventListener touchActionEventListener) {
        this.touchActionEventListener = touchActionEventListener;
    }

    public void setLoadMoreDataListener(ILoadMoreDataListener loadMoreDataListener) {
        this.mLoadMoreDataListener = loadMoreDataListener;
    }

    /**
     * 滚动状态的监听器
     */
    public interface OnScrollListener {

        /**
         * 滚动状态变化时调用
         * @param target
         * @param scaleX
         * @param scaleY
         * @param lastScaleX
         * @param lastScaleY
         */
        void onScrolling(ScrollView target, int scaleX, int scaleY, int lastScaleX, int lastScaleY);

        /**
         * 滚动停止时调用
         * @param target
         */
        void onScorllStop(ScrollView target);

    }

    /**
     * 非常重要的去批量区分<code>onTouch</code>事件类型的监听器
     * 自定义的View在接收这类事件时，非常需要辨别ActionDown和ActionUp事件，进行不同的处理
     *
     */
    public interface OnTouchActionEventListener {
        /**
         * ActionDown事件
         * @param event 原生MotionEvent，开发更好好的进行辨别该事件类型
         */
        void onActionDown(MotionEvent event);

        /**
         * ActionUp事件
         * @param event 原生MotionEvent，开发更好好的进行辨别该事件类型
         */
        void onActionUp(MotionEvent event);

    }
}
