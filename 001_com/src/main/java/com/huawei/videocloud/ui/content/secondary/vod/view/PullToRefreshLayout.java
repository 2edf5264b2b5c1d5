/*
 * Runs a vertical pull gesture over a content view. The header and footer each follow their own
 * state cycle: idle, pulling, ready to release, working, done, and back to idle.
 * dispatchTouchEvent turns finger moves into pullDownY (header) or pullUpY (footer), and onLayout
 * shifts all three views by their difference. On release, a pull that is far enough calls
 * onRefresh or onLoadMore. slideBack then runs a Timer whose ticks post stepBack to the main
 * thread; each tick moves the pull toward the header's or footer's height while working, or toward
 * 0 otherwise. The owner must call refreshFinish or loadmoreFinish to leave the working state;
 * each shows the result for 800 ms and then slides back.
 */
package com.huawei.videocloud.ui.content.secondary.vod.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.vc.telenor.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Wraps one scrolling content view (its only child in the layout) with a header pulled down
 * from the top to refresh and a "pull more" footer pulled up from the bottom to load more. A
 * pull past the header's (footer's) height and released starts the refresh (load); the owner
 * ends it with refreshFinish (loadmoreFinish), after which the header (footer) slides back.
 */
public class PullToRefreshLayout extends ViewGroup {

    /**
     * Result of a refresh or load: done.
     */
    public static final int SUCCEED = 0;

    /**
     * Result of a refresh or load: failed.
     */
    public static final int FAIL = 1;

    /**
     * Told when a pull is released far enough.
     */
    public interface OnRefreshListener {

        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /**
     * The cycle is idle, then pulling, then release once the pull reaches the view's height.
     * Release becomes working when the finger lifts, and working becomes done when refreshFinish
     * or loadmoreFinish is called. Done returns to idle once the pull has slid back to 0. A pull
     * released before reaching release goes straight back to idle.
     */
    private static final int STATE_IDLE = 0;

    private static final int STATE_PULLING = 1;

    private static final int STATE_RELEASE = 2;

    private static final int STATE_WORKING = 3;

    private static final int STATE_DONE = 4;

    /**
     * The finger moves this many times the distance the header moves.
     */
    private static final float RESISTANCE = 2f;

    /**
     * How long the result text stays visible before the slide back starts.
     */
    private static final long RESULT_SHOW_MILLIS = 800;

    /**
     * The period of the slide-back timer; each tick moves the pull one step.
     */
    private static final long BACK_STEP_MILLIS = 5;

    /**
     * The SharedPreferences file that keeps the last successful refresh time under each
     * refreshKey.
     */
    private static final String TIME_PREFERENCES = "pull_to_refresh_time";

    private View refreshHead;

    private TextView refreshText;

    private View pullMore;

    private TextView pullMoreText;

    private View content;

    private OnRefreshListener onRefreshListener;

    private boolean supportDown = true;

    private boolean supportUp = true;

    private boolean useHeader = true;

    private String refreshKey;

    /**
     * How far the header is pulled down, in pixels; it is never negative.
     */
    private float pullDownY;

    /**
     * How far the footer is pulled up, in pixels; it is never negative.
     */
    private float pullUpY;

    private int headState = STATE_IDLE;

    private int moreState = STATE_IDLE;

    /**
     * The y of the previous touch event; each move measures its distance from this value.
     */
    private float lastY;

    /**
     * Set once a gesture starts moving the header or footer. From then on, the rest of the gesture
     * stays with this layout.
     */
    private boolean pulling;

    /**
     * Ticks on its own thread; each tick only posts stepBack to this main-thread handler, so the
     * views are touched on the main thread only.
     */
    private Timer timer;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public PullToRefreshLayout(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The header and footer are inflated without being attached here. onFinishInflate adds
        // them after the layout's own child.
        refreshHead = inflater.inflate(R.layout.pull_refresh_head, this, false);
        refreshText = (TextView) refreshHead.findViewById(R.id.pull_refresh_text);
        pullMore = inflater.inflate(R.layout.pull_more_footer, this, false);
        pullMoreText = (TextView) pullMore.findViewById(R.id.pull_more_text);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must run after inflation, so the layout's own child is at index 0 and the header and
        // footer come after it.
        content = getChildAt(0);
        addView(refreshHead);
        addView(pullMore);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * @param supportDown whether pulling down refreshes
     */
    public void setSupportDown(boolean supportDown) {
        this.supportDown = supportDown;
    }

    /**
     * @param supportUp whether pulling up loads more
     */
    public void setSupportUp(boolean supportUp) {
        this.supportUp = supportUp;
    }

    /**
     * @param useHeader whether the refresh header is used at all
     */
    public void isOrNoUserPullHeader(boolean useHeader) {
        this.useHeader = useHeader;
        // Only useHeader is read by the pull code, so turning this off stops header pulls even
        // when supportDown is on.
        refreshHead.setVisibility(useHeader ? VISIBLE : GONE);
    }

    /**
     * Names the list whose last refresh time the header shows.
     *
     * @param key the list's name
     */
    public void refreshKey(String key) {
        this.refreshKey = key;
    }

    /**
     * @return the "pull more" footer
     */
    public View getPullMore() {
        return pullMore;
    }

    /**
     * @return the timer sliding the header or footer back, null when none runs
     */
    public Timer getTimer() {
        return timer;
    }

    /**
     * Ends a refresh: the header shows the result, then slides back.
     *
     * @param result SUCCEED or FAIL
     */
    public void refreshFinish(int result) {
        // Only a successful refresh with a key records its time. onMeasure shows that time in the
        // header the next time it is idle.
        if (result == SUCCEED && refreshKey != null) {
            getContext().getSharedPreferences(TIME_PREFERENCES, Context.MODE_PRIVATE).edit()
                    .putLong(refreshKey, System.currentTimeMillis()).apply();
        }
        headState = STATE_DONE;
        refreshText.setText(result == SUCCEED ? R.string.pull_refresh_succeed : R.string.pull_refresh_fail);
        // The result text stays up for RESULT_SHOW_MILLIS. Until the slide back finishes,
        // pullHeader refuses new pulls because the state is done.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                slideBack();
            }
        }, RESULT_SHOW_MILLIS);
    }

    /**
     * Ends a load: the footer shows the result, then slides back.
     *
     * @param result SUCCEED or FAIL
     */
    public void loadmoreFinish(int result) {
        // Unlike a refresh, a load records no time.
        moreState = STATE_DONE;
        pullMoreText.setText(result == SUCCEED ? R.string.pull_more_succeed : R.string.pull_more_fail);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                slideBack();
            }
        }, RESULT_SHOW_MILLIS);
    }

    private void slideBack() {
        // Cancelling the running timer first keeps only one slide-back running at a time.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        stepBack();
                    }
                });
            }
        }, 0, BACK_STEP_MILLIS);
    }

    /**
     * One step of sliding back: to the working height while refreshing or loading, else to 0.
     */
    private void stepBack() {
        // A header that is working stops at its full height and stays open until refreshFinish; in
        // any other state it slides to 0. The footer follows the same rule.
        float headTarget = headState == STATE_WORKING ? refreshHead.getMeasuredHeight() : 0;
        float moreTarget = moreState == STATE_WORKING ? pullMore.getMeasuredHeight() : 0;
        // Both pulls share one step: a quarter of the larger remaining distance, but at least 8
        // px. For example, a header at 200 going to 0 moves to 150, then 112.5, and so on, then in
        // 8 px steps near the end, clamped at the target.
        float step = Math.max(8f, Math.max(pullDownY - headTarget, pullUpY - moreTarget) / 4);
        pullDownY = pullDownY > headTarget ? Math.max(headTarget, pullDownY - step) : pullDownY;
        pullUpY = pullUpY > moreTarget ? Math.max(moreTarget, pullUpY - step) : pullUpY;
        // Once both reach their targets, the timer stops. A side that rests at 0 and is not
        // working returns to idle, so it can be pulled again.
        if (pullDownY == headTarget && pullUpY == moreTarget) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (pullDownY == 0 && headState != STATE_WORKING) {
                headState = STATE_IDLE;
            }
            if (pullUpY == 0 && moreState != STATE_WORKING) {
                moreState = STATE_IDLE;
            }
        }
        requestLayout();
    }

    private boolean contentAtTop() {
        // canScrollVertically(-1) is false when the content cannot scroll further up. A null
        // content counts as neither at top nor at bottom, so no pull starts.
        return content != null && !content.canScrollVertically(-1);
    }

    private boolean contentAtBottom() {
        return content != null && !content.canScrollVertically(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: a finger moving 60 px down gives dy 30, so the header opens 30 px.
                float dy = (ev.getY() - lastY) / RESISTANCE;
                lastY = ev.getY();
                // The header is tried first; the footer is tried only if the header does not take
                // the move.
                if (pullHeader(dy) || pullFooter(dy)) {
                    if (!pulling) {
                        // the content stops following the finger while the header or footer moves
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        pulling = true;
                    }
                    // A move that pulls is consumed and not passed to the content.
                    requestLayout();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ending a pull gesture decides between refresh, load and none, and the children
                // do not see this up event.
                if (pulling) {
                    release();
                    pulling = false;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean pullHeader(float dy) {
        // A working or done header cannot be pulled, so its height stays fixed until it slides
        // back.
        if (!useHeader || !supportDown || headState == STATE_WORKING || headState == STATE_DONE) {
            return false;
        }
        // A closed header opens only on a downward move with the content at its top. Once open,
        // moves in either direction change it, clamped at 0.
        if (pullDownY <= 0 && !(dy > 0 && contentAtTop())) {
            return false;
        }
        pullDownY = Math.max(0, pullDownY + dy);
        // For example, with a header 120 px high, a pull of 130 becomes release and a pull of 90
        // stays pulling.
        headState = pullDownY >= refreshHead.getMeasuredHeight() ? STATE_RELEASE : STATE_PULLING;
        refreshText.setText(headState == STATE_RELEASE ? R.string.pull_refresh_release : R.string.pull_refresh_pull);
        return true;
    }

    private boolean pullFooter(float dy) {
        if (!supportUp || moreState == STATE_WORKING || moreState == STATE_DONE) {
            return false;
        }
        // A closed footer opens only on an upward move (negative dy) with the content at its
        // bottom.
        if (pullUpY <= 0 && !(dy < 0 && contentAtBottom())) {
            return false;
        }
        // dy is subtracted because an upward move is negative and must lengthen the footer pull.
        pullUpY = Math.max(0, pullUpY - dy);
        moreState = pullUpY >= pullMore.getMeasuredHeight() ? STATE_RELEASE : STATE_PULLING;
        pullMoreText.setText(moreState == STATE_RELEASE ? R.string.pull_more_release : R.string.pull_more_pull);
        return true;
    }

    private void release() {
        // The listener runs while the header is still at its pulled height; the slide back below
        // then holds it at full height while it works.
        if (headState == STATE_RELEASE) {
            headState = STATE_WORKING;
            refreshText.setText(R.string.pull_refresh_refreshing);
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh(this);
            }
        } else if (headState == STATE_PULLING) {
            headState = STATE_IDLE;
        }
        if (moreState == STATE_RELEASE) {
            moreState = STATE_WORKING;
            pullMoreText.setText(R.string.pull_more_loading);
            if (onRefreshListener != null) {
                onRefreshListener.onLoadMore(this);
            }
        } else if (moreState == STATE_PULLING) {
            moreState = STATE_IDLE;
        }
        // Slides any side that is not working back to 0, and any working side to its height.
        slideBack();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int wrap = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int fullWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        if (content != null) {
            // The content always gets exactly this layout's size. The header and footer get their
            // natural height at full width.
            content.measure(fullWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        refreshHead.measure(fullWidth, wrap);
        pullMore.measure(fullWidth, wrap);
        // The time text is refreshed only while the header is idle. A stored time of 0 means no
        // successful refresh yet, so the text is empty.
        if (refreshKey != null && headState == STATE_IDLE) {
            long time = getContext().getSharedPreferences(TIME_PREFERENCES, Context.MODE_PRIVATE)
                    .getLong(refreshKey, 0);
            TextView timeText = (TextView) refreshHead.findViewById(R.id.pull_refresh_time);
            timeText.setText(time == 0 ? "" : getContext().getString(R.string.pull_refresh_last_time,
                    DateFormat.getTimeFormat(getContext()).format(time)));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        // Example: pullDownY 90 with a header 120 high puts the header at -30..90 and the content
        // top at 90. pullUpY 50 puts the content top at -50 and shows the footer's top 50 px at
        // the bottom.
        int offset = (int) (pullDownY - pullUpY);
        // The header sits directly above the content, so it is hidden off the top when the offset
        // is 0.
        refreshHead.layout(0, offset - refreshHead.getMeasuredHeight(), width, offset);
        if (content != null) {
            content.layout(0, offset, width, offset + content.getMeasuredHeight());
        }
        // The footer sits directly below the content, which has this layout's height.
        int bottom = offset + (b - t);
        pullMore.layout(0, bottom, width, bottom + pullMore.getMeasuredHeight());
    }
}
