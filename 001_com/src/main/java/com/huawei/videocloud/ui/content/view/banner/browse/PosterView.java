/*
 * A pager of posters that can advance on a timer and that sorts short taps by where they land
 * relative to the current poster image. A java.util.Timer tick only posts a message. The handler
 * then pages forward with fastScrolling set, which the SpeedScroller installed on the first layout
 * reads to choose its duration. While auto scrolling is enabled, touching stops the timer and
 * lifting or cancelling restarts it. Detaching from the window stops it and drops queued ticks.
 * Page changes and taps are reported to one PosterItemClickListener.
 */
package com.huawei.videocloud.ui.content.view.banner.browse;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.ui.content.view.banner.ViewPager;
import com.huawei.videocloud.util.ViewUtil;
import com.huawei.videocloud.util.handler.ViewHandler;

import java.util.Timer;
import java.util.TimerTask;

public class PosterView extends ViewPager {
    PosterItemClickListener itemClickListener;
    private Timer autoTimer;
    private TimerTask autoTask;
    private TouchTrace touchTrace;
    /**
     * Timer period in ms. The first tick comes after autoInterval minus fastScrollDuration, which
     * is 3800 ms with these values.
     */
    private int autoInterval = 4000;
    private int fastScrollDuration = 200;
    private int normalScrollDuration = 200;
    private boolean autoScrollEnabled = false;
    private boolean navigable = true;
    private boolean fastScrolling = false;
    private boolean firstLayout = true;
    private boolean scrollable = true;

    public PosterView(Context ctx) {
        super(ctx);
    }

    public PosterView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    /**
     * Moves forward only if navigable is set and this view's on-screen rectangle overlaps the
     * screen size from ViewUtil. A pager scrolled fully above the top has a bottom at or below 0
     * and stays put.
     */
    public final void scrollToNextIfVisible() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + getWidth();
        int bottom = top + getHeight();
        int screenWidth = ViewUtil.getInstance().getWidth();
        int screenHeight = ViewUtil.getInstance().getHeight();
        if (navigable && top < screenHeight
                && bottom > 0 && left < screenWidth && right > 0) {
            moveToItem(getCurrentItem() + 1);
        }
    }

    public final void scrollToPrevious() {
        if (navigable) {
            moveToItem(getCurrentItem() - 1);
        }
    }

    /**
     * Runs on every layout, so the offscreen limit and the page-change callback are set again each
     * time. The callback reports each page change as onItemClick with the new current item. The
     * scroller is replaced only once.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        setOffscreenPageLimit(2);
        setOnPageChangeListener(new ViewPager.PageChangeCallback() {
            @Override
            public final void onPageChanged() {
                if (itemClickListener != null) {
                    int position = getCurrentItem();
                    itemClickListener.onItemClick(position);
                }
            }

        });
        if (firstLayout) {
            setmScroller(new SpeedScroller(getContext(),
                    new LinearInterpolator()));
            firstLayout = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean responseUp = true;
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (autoScrollEnabled) {
                stopAutoScroll();
            }
            // A new trace starts on each DOWN, and UP reads it to decide whether the gesture was a
            // tap.
            touchTrace = new TouchTrace();
            touchTrace.startX = ev.getX();
            touchTrace.startY = ev.getY();
            responseUp = true;
            break;

        case MotionEvent.ACTION_UP:
            if (autoScrollEnabled) {
                startAutoScroll();
            }

            if (touchTrace != null && itemClickListener != null) {
                touchTrace.endX = ev.getX();
                touchTrace.endY = ev.getY();
                // A tap is movement under 10 px on both axes, measured with getX and getY.
                boolean click = Math.abs(touchTrace.endX - touchTrace.startX) < 10
                        && Math.abs(touchTrace.endY - touchTrace.startY) < 10;
                if (click) {
                    int direction = 0;
                    int cur = getCurrentItem();
                    // Finds the page whose tag equals the current position. If there is none, the
                    // tap is ignored.
                    View child = findViewWithTag(cur);

                    if (null != child) {
                        View view = child.findViewById(R.id.image);
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        int height = view.getHeight();
                        int leftBound = location[0];
                        int width = view.getWidth();
                        int rightBound = leftBound + width;

                        // A tap beside the image pages instead of selecting it
                        if (touchTrace.startX < leftBound) {
                            direction = -1;
                        } else if (touchTrace.startX > rightBound) {
                            direction = 1;
                        }

                        // Example: with the image spanning x 100 to 500, a tap starting at 60
                        // pages back, one at 520 pages forward, and one at 300 selects the current
                        // position.
                        if (direction < 0) {
                            itemClickListener.onLeftTap(this);
                        } else if (direction > 0) {
                            itemClickListener.onRightTap(this);
                        } else {
                            itemClickListener.onItemSelected(cur);
                        }
                    }

                }
            }
            responseUp = true;
            break;
        case MotionEvent.ACTION_CANCEL:
            if (autoScrollEnabled) {
                startAutoScroll();
            }
            responseUp = true;
            break;
        default:
            break;
        }
        // When scrolling is off, the pager base class gets no events but the gesture is still
        // consumed, so taps keep working.
        return scrollable ? super.onTouchEvent(ev) : responseUp;
    }

    @Override
    public boolean isFocused() {
        return true;
    }

    public int getAutoTime() {
        return autoInterval;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScrollEnabled) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    private void stopAutoScroll() {
        if (autoTimer != null) {
            autoTimer.cancel();
            autoTimer = null;
        }

        if (autoTask != null) {
            autoTask.cancel();
            autoTask = null;
        }
        // Drops any tick the timer has already queued, so stopping takes effect at once.
        handler.removeCallbacksAndMessages(null);
    }

    public PosterItemClickListener getOnItemClickListener() {
        return itemClickListener;
    }

    private void startAutoScroll() {
        // Stopping first keeps only one timer running, even though every UP calls this.
        stopAutoScroll();
        autoTimer = new Timer();
        autoTask = new AutoScrollTask();
        autoTimer.schedule(autoTask, autoInterval - fastScrollDuration,
                autoInterval);
    }

    public void setOnItemClickListener(PosterItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Also sets the flag that lets touch release and reattachment restart the timer.
     */
    public final void enableAutoScroll() {
        autoScrollEnabled = true;
        startAutoScroll();
    }

    ViewHandler handler = new ViewHandler() {
        @Override
        public void handleMessage(Message msg) {
            // The flag is true only during this call, so only timer-driven moves use
            // fastScrollDuration. Both durations are 200 ms here.
            fastScrolling = true;
            scrollToNextIfVisible();
            fastScrolling = false;
        }
    };

    public void setScrollble(boolean scrollble) {
        this.scrollable = scrollble;
    }

    public interface PosterItemClickListener {
        void onItemSelected(int position);

        void onItemClick(int position);

        void onLeftTap(PosterView view);

        void onRightTap(PosterView view);
    }

    private final class AutoScrollTask extends TimerTask {
        private AutoScrollTask() {
        }

        @Override
        public void run() {
            handler.sendEmptyMessage(0x100);
        }
    }

    public static final class TouchTrace {
        float startX;
        float endX;
        float startY;
        float endY;
    }

    public final class SpeedScroller extends Scroller {

        public SpeedScroller(Context paramContext,
                Interpolator paramInterpolator) {
            super(paramContext, paramInterpolator);
        }

        @Override
        public final void startScroll(int startX, int startY, int dx, int dy,
                int duration) {
            // The requested duration is ignored, and each scroll uses one of the two fixed
            // durations.
            if (fastScrolling) {
                super.startScroll(startX, startY, dx, dy, fastScrollDuration);
            } else {
                super.startScroll(startX, startY, dx, dy, normalScrollDuration);
            }
        }
    }
}
