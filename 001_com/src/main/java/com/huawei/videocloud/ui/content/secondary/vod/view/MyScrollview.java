/*
 * ScrollView that reports scroll progress, touch start and end, layout changes and scroll stop to
 * one OnScrollListener. Stop is detected by polling scrollY on a Timer after the finger lifts. It
 * can freeze its scroll position when autoscroll is disabled. It remembers the last portrait
 * offset for restoring after rotation, and lets the first clearly horizontal move of a gesture
 * pass to its children. setPlayerComponents wires a player view and title bar, whose visibility
 * and translation depend on the scroll offset and the play state.
 */
package com.huawei.videocloud.ui.content.secondary.vod.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.ui.content.secondary.vod.PhoneVodDetailActivity;
import com.huawei.videocloud.ui.main.PhoneMainActivity;
import com.huawei.videocloud.ui.player.view.PlayerMultipleView;
import com.huawei.videocloud.util.handler.HandlerUtil;
import com.elrotec.framework.plugable.Logger;

import java.util.Timer;
import java.util.TimerTask;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

public class MyScrollview extends ScrollView implements SkinCompatSupportable {

    /**
     * Position recorded while autoscroll is enabled. When it is disabled, onScrollChanged forces
     * the scroll back here.
     */
    private int y;
    private static final String TAG = "MyScrollview";
    /**
     * Polling interval, and first delay, in milliseconds for stop detection.
     */
    private static final long CHECKSTOPDELAYTIME = 150;
    private OnScrollListener mOnScrollListener;
    /**
     * Set by any scroll change while a listener exists. A finger lift starts stop polling only
     * when it is true.
     */
    private boolean isScrolling;
    private Timer mTimer;
    /**
     * Scroll offset at the previous poll. Set to -1 after reporting a stop so the next round
     * starts fresh.
     */
    private int lastY = 0;

    private Context context;
    private PlayerMultipleView playerMultipleView;
    private View playerTitleBar;

    private boolean followchange = false;

    private boolean playerStarted;

    private boolean mIsPortrait = true;

    /**
     * Last scroll offset seen in portrait, restored by configurationChanged.
     */
    private int tempY;

    private float downY;
    private float downX;
    /**
     * True from a press until the first move decides whether the gesture is horizontal.
     */
    private boolean isCanIntercept;
    /**
     * Remembers that the current gesture was judged horizontal, so later events are not
     * intercepted until the next press.
     */
    private boolean isRet = false;

    /**
     * Handed to HandlerUtil from the timer thread to deliver onScorllStop.
     */
    private HandlerUtil.HandlerCallBack mHandlerCallBack = new HandlerUtil.HandlerCallBack() {
        @Override
        public void handleMessage(Object[] objs) {
            if (mOnScrollListener != null) {
                mOnScrollListener.onScorllStop(MyScrollview.this);
            }
        }
    };
    private SkinCompatBackgroundHelper mBackgroundTintHelper;

    public interface OnScrollListener {
        /**
         * callback when scrollview该变时触发
         *
         * @param scrollView
         * @param x
         * @param y
         * @param oldx
         * @param oldy
         */
        void onScrolling(ScrollView scrollView, int x, int y, int oldx, int oldy);

        /**
         * callback when 滚动停止时触发
         *
         * @param scrollView
         */
        void onScorllStop(ScrollView scrollView);

        /**
         * callback when 布局changed
         *
         * @param scrollView
         */
        void onViewChanged(ScrollView scrollView);

        /**
         * callback when 手指接触到屏幕上
         *
         * @param scrollView
         */
        void onScorllStart(ScrollView scrollView);

        /**
         * callback when 手指从屏幕释放
         *
         * @param scrollView
         */
        void onScorllEnd(ScrollView scrollView);
    }

    public MyScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fading edge length 0 means no edge fade is drawn.
        setFadingEdgeLength(0);
        initSkin(attrs, defStyleAttr);
    }

    public MyScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFadingEdgeLength(0);
        initSkin(attrs, 0);
    }

    public MyScrollview(Context context) {
        super(context);
        setFadingEdgeLength(0);
        initSkin(null, 0);
    }

    private void initSkin(AttributeSet attrs, int defStyleAttr) {
        mBackgroundTintHelper = new SkinCompatBackgroundHelper(this);
        mBackgroundTintHelper.loadFromAttributes(attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Layout changes are reported only when the bounds actually changed.
        if (changed && mOnScrollListener != null) {
            mOnScrollListener.onViewChanged(this);
        }
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        // The helper is null for any call made before initSkin runs in the constructors.
        if (mBackgroundTintHelper != null) {
            mBackgroundTintHelper.onSetBackgroundResource(resId);
        }
    }

    /**
     * playerTitleBar must contain iv_back, iv_play and tv_text, because their click listeners are
     * set without checks.
     */
    public void setPlayerComponents(View playerTitleBar, PlayerMultipleView playerMultipleView, Context context) {
        this.playerTitleBar = playerTitleBar;
        this.playerMultipleView = playerMultipleView;
        this.context = context;

        //计算状态栏高度
        int statusBarHeight = getStatusBarHeight();

        //将播放器标题栏的高度设为状态栏高度
        if (statusBarHeight != 0 && context instanceof Activity) {
            View reByTitleBar = ((Activity)context).findViewById(R.id.view_player_titile_bar);
            if (reByTitleBar != null) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)reByTitleBar.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                }

                layoutParams.height = statusBarHeight;
                reByTitleBar.setLayoutParams(layoutParams);
            }
        }

        View ivBack = playerTitleBar.findViewById(R.id.iv_back);
        View ivPlay = playerTitleBar.findViewById(R.id.iv_play);
        View tvText = playerTitleBar.findViewById(R.id.tv_text);
        ivBack.setOnClickListener(myOnclickListener);
        ivPlay.setOnClickListener(myOnclickListener);
        tvText.setOnClickListener(myOnclickListener);
        // playerStarted follows the player's state. On start, the title bar is hidden and the
        // player's translation is reset.
        playerMultipleView.setPlayStatusListener(new PlayerMultipleView.PlayStatusListener()
        {
            public void onResume()
            {
            }

            @Override
            public void onStart()
            {
                playerStarted = true;
                changeSufaceToPlay();
            }

            @Override
            public void onPause()
            {
                playerStarted = false;
            }

            @Override
            public void onEnd()
            {
                playerStarted = false;
            }
        });
    }

    private View.OnClickListener myOnclickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                // Back goes to the hosting activity's back handling, but only for the two activity
                // types checked.
                case R.id.iv_back: {
                    if (context instanceof PhoneVodDetailActivity) {
                        ((PhoneVodDetailActivity)context).onBackPressed();
                    } else if (context instanceof PhoneMainActivity) {
                        ((PhoneMainActivity) context).onBackPressed();
                    }
                    break;
                }
                case R.id.iv_play:
                case R.id.tv_text:
                {
                    playerMultipleView.retryPlay();
                }
                default:
                    break;
            }
        }
    };

    /**
     * Restores the last portrait scroll offset after an orientation change.
     */
    public void configurationChanged(boolean isportrait)
    {
        this.mIsPortrait = isportrait;
        scrollTo(0, tempY);
    }

    public void onPause()
    {
    }

    public void onResume()
    {
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        // With autoscroll enabled, the position is recorded. Otherwise any scroll is undone by
        // resetting to the recorded y.
        if (flag)
        {
            y = getScrollY();
        } else if (y != getScrollY())
        {
            setScrollY(y);
        }

        if (mOnScrollListener != null)
        {
            mOnScrollListener.onScrolling(this, l, t, oldl, oldt);
            isScrolling = true;
        }
        if (followchange && !playerStarted)
        {
            changeSufaceTranslationY(t);
        }
        if (playerStarted)
        {
            followchange = false;
        }
        // Only portrait scrolling updates the offset used after rotation.
        if (mIsPortrait)
        {
            tempY = t;
        }

        Logger.i(TAG, "onScrollChanged: x: " + l + " y: " + t + " oldX: " + oldl + " oldY: " + oldt + " isPortrait: " + mIsPortrait);
    }

    private boolean flag;

    public void autoScrollAbled(boolean flag)
    {
        this.flag = flag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // On finger lift, onScorllEnd is reported, then stop polling starts if any scroll has been
        // seen.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (mOnScrollListener != null) {
                mOnScrollListener.onScorllEnd(this);
            }
            if (isScrolling) {
                createTimer();
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Replaces any running timer. Example: lastY -1, a poll reads 340 and stores it. The next poll
     * also reads 340, so the stop is reported, isScrolling is cleared and the timer cancels
     * itself.
     */
    private void createTimer() {
        cancelTimer();
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                int scrollY = getScrollY();
                if (scrollY == lastY) {
                    lastY = -1;
                    HandlerUtil.handleMessage(mHandlerCallBack);
                    isScrolling = false;
                    cancelTimer();
                } else {
                    lastY = scrollY;
                }
            }
        }, CHECKSTOPDELAYTIME, CHECKSTOPDELAYTIME);
    }

    private void cancelTimer() {
        // The timer is cancelled and dropped so createTimer always starts a new one.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Example: player height 600 and status bar 60. The title bar shows once the offset reaches
     * 540. Negative offsets are treated as 0 when translating the player.
     */
    private void changeSufaceTranslationY(int toplist) {
        //滚动超过播放器高度时显示标题栏
        if (toplist >= playerMultipleView.getHeight() - getStatusBarHeight()
                && playerTitleBar != null) {
            playerTitleBar.setVisibility(View.VISIBLE);
        } else {
            if (playerTitleBar != null) {
                playerTitleBar.setVisibility(View.GONE);
            }
        }

        int surfaceTop = 0;
        if (toplist <= 0) {
            surfaceTop = 0;
        } else {
            surfaceTop = toplist;
        }

        playerMultipleView.setTranslationY(-surfaceTop);
    }

    /**
     * 获取状态栏高度
     *
     * @return
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        if (resourceId > 0) {

            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void changeSufaceToPlay() {
        playerTitleBar.setVisibility(View.GONE);
        playerMultipleView.setTranslationY(0);
        followchange = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        int action = ev.getAction();
        // Direction is decided only on a press or while the decision window is open. Other events
        // go to the isRet check.
        if (action == MotionEvent.ACTION_DOWN || isCanIntercept)
        {
            switch (action)
            {
                case MotionEvent.ACTION_DOWN:
                    if (mOnScrollListener != null)
                    {
                        mOnScrollListener.onScorllStart(this);
                    }
                    downX = ev.getRawX();
                    downY = ev.getRawY();
                    isCanIntercept = true;
                    isRet = false;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    isCanIntercept = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isCanIntercept)
                    {
                        isCanIntercept = false;
                        float y = ev.getY();
                        float x = ev.getRawX();
                        // Example: a vertical change of 10 and a horizontal change of 40 marks the
                        // gesture horizontal. It then returns false, leaving the gesture to the
                        // children.
                        if (Math.abs(y - downY) < Math.abs(x - downX))
                        {
                            isRet = true;
                            return false;
                        }
                        else
                        {
                            isRet = false;
                        }
                    }
                    // Reached on the deciding move when it is not horizontal; the start point
                    // moves to this event.
                    downX = ev.getRawX();
                    downY = ev.getRawY();
                    break;
                default:
                    break;
            }
        }
        else
        {
            if (isRet)
            {
                return false;
            }
        }
        // If ScrollView's own interception throws, the exception is swallowed and the event is
        // intercepted.
        boolean isIntercept = true;
        try
        {
            isIntercept = super.onInterceptTouchEvent(ev);
        }
        catch (Exception e)
        {
        }
        return isIntercept;
    }

    public OnScrollListener getOnScrollListener() {
        return mOnScrollListener;
    }

    public void setOnScrollListener(OnScrollListener mOnScrollListener) {
        this.mOnScrollListener = mOnScrollListener;
    }

    @Override
    public void applySkin() {
        if (mBackgroundTintHelper != null) {
            mBackgroundTintHelper.applySkin();
        }
    }
}
