package com.huawei.videocloud.framework.widget.refresh.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.huawei.videocloud.framework.widget.refresh.listener.ILoadMoreDataListener;
import com.elrotec.framework.plugable.Logger;

/**
 * Description:下拉刷新、上拉加载的父类. A header (initHeaderLayout) above and a footer below the
 * refreshable view, both hidden (the view's padding pulls them out of sight); pulling the view down
 * at its top shows the header, pulling it up at its bottom the footer. Let go far enough, the
 * listener is told to refresh (onPullDownToRefresh) or to load more (onPullUpToRefresh); the page
 * ends either with onPullDownRefreshComplete or onPullUpRefreshComplete. Reaching the end of the
 * refreshable view (its load-more listener) loads more as a pull up does.
 *
 * @param <T> the refreshable view
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * 刷新的监听.
     *
     * @param <V> the refreshable view
     */
    public interface OnRefreshListener<V extends View> {

        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * The view moves by the finger's way divided by this.
     */
    private static final float OFFSET_RATIO = 2.5f;

    protected T mRefreshableView;

    private final FrameLayout refreshableViewWrapper;

    private HeaderLoadingLayout headerLayout;

    private final FooterLoadingLayout footerLayout;

    private OnRefreshListener<T> refreshListener;

    private boolean pullRefreshEnabled = true;

    private boolean pullLoadEnabled;

    private final int touchSlop;

    private float lastMotionY = -1;

    private boolean beingDragged;

    private int page;

    private String headerRefreshKey;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Moves shorter than the system touch slop are left to the child, so taps and small
        // jitters still reach it.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Height 0 with weight 1 gives the wrapper the room left over. With the negative padding
        // from hideLoadingLayouts, that is exactly this view's height.
        addView(refreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        footerLayout = new FooterLoadingLayout(context);
        addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setLoadMoreDataListener(new ILoadMoreDataListener() {
            @Override
            public void onLoadMoreData() {
                // Loads at the end of the list only when loading is enabled, no load is running
                // and the footer has not reached the end. Repeated end-of-list calls during a load
                // start nothing.
                if (pullLoadEnabled && footerLayout.getState() != ILoadingLayout.State.REFRESHING
                        && !footerLayout.noMoreData) {
                    startLoading();
                }
            }

            @Override
            public void onScrollToTop() {
            }

            @Override
            public void onScrollBottom() {
            }
        });
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Lets the refreshable view tell when its end is reached.
     */
    protected abstract void setLoadMoreDataListener(ILoadMoreDataListener loadMoreDataListener);

    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    protected abstract String getLogTag();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    /**
     * @return the frame around the refreshable view, for views laid over it
     */
    public FrameLayout getRefreshableViewWrapper() {
        return refreshableViewWrapper;
    }

    public LoadingLayout getFooterLoadingLayout() {
        return footerLayout;
    }

    /**
     * Adds the header (once); without it pulling down does nothing.
     */
    public void initHeaderLayout() {
        // A second call keeps the first header.
        if (headerLayout != null) {
            return;
        }
        headerLayout = new HeaderLoadingLayout(getContext());
        // A key set before the header existed is passed on now.
        if (headerRefreshKey != null) {
            headerLayout.setRefreshKey(headerRefreshKey);
        }
        // Index 0 puts the header above the wrapper.
        addView(headerLayout, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The top padding must now cover the header's height to keep it hidden.
        hideLoadingLayouts();
    }

    public void setHeaderRefreshKey(String refreshKey) {
        headerRefreshKey = refreshKey;
        if (headerLayout != null) {
            headerLayout.setRefreshKey(refreshKey);
        }
    }

    /**
     * @param page the page (main tab) the view is on
     */
    public void setPage(int page) {
        this.page = page;
    }

    /**
     * @param label when the content was last refreshed, shown in the header; null shows none
     */
    public void setRefreshTime(String label) {
        if (headerLayout != null) {
            headerLayout.setLastUpdatedLabel(label);
        }
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        this.pullRefreshEnabled = pullRefreshEnabled;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        this.pullLoadEnabled = pullLoadEnabled;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Ends a pull-down refresh: the header hides.
     */
    public void onPullDownRefreshComplete() {
        if (headerLayout != null) {
            headerLayout.setState(ILoadingLayout.State.RESET);
        }
        // This always scrolls back to rest, which also hides a footer left out by a pull.
        scrollTo(0, 0);
    }

    /**
     * Ends a pull-up load: the footer hides.
     */
    public void onPullUpRefreshComplete() {
        // A footer in NO_MORE_DATA keeps its state, so the end message stays.
        if (!footerLayout.noMoreData) {
            footerLayout.setState(ILoadingLayout.State.RESET);
        }
        scrollTo(0, 0);
    }

    /**
     * There is nothing more to load: the footer says so, and pulling up loads nothing until the
     * next pull-down refresh.
     */
    public void noMoreContent() {
        // This is cleared only in startRefreshing.
        footerLayout.noMoreData = true;
        footerLayout.setState(ILoadingLayout.State.NO_MORE_DATA);
        scrollTo(0, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted so it runs after this layout pass, when the header and footer have their heights.
        // Before that, getContentSize would fall back to 60dp.
        post(new Runnable() {
            @Override
            public void run() {
                hideLoadingLayouts();
            }
        });
    }

    /**
     * The padding takes the header and the footer out of sight.
     */
    private void hideLoadingLayouts() {
        int headerHeight = headerLayout == null ? 0 : headerLayout.getContentSize();
        int footerHeight = footerLayout.getContentSize();
        // Header 180 px and footer 150 px give top padding -180 and bottom padding -150. Setting
        // the padding is skipped when it is already right, to avoid a needless layout.
        if (getPaddingTop() != -headerHeight || getPaddingBottom() != -footerHeight) {
            setPadding(0, -headerHeight, 0, -footerHeight);
        }
    }

    /**
     * Pulling down needs a header. Without initHeaderLayout only pull-up works.
     */
    private boolean canPullDown() {
        return pullRefreshEnabled && headerLayout != null && isReadyForPullDown();
    }

    private boolean canPullUp() {
        return pullLoadEnabled && isReadyForPullUp();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With both off, touches always go to the child.
        if (!pullRefreshEnabled && !pullLoadEnabled) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getY() - lastMotionY;
                // Once this view is scrolled (header or footer out), moves under the slop count
                // too, so a pull under way goes on.
                if (Math.abs(deltaY) > touchSlop || getScrollY() != 0) {
                    lastMotionY = event.getY();
                    // A pull down is intercepted at the top, or while the header is out so the
                    // finger can push it back. Pull up works the same way at the bottom.
                    beingDragged = (canPullDown() && (deltaY > 0 || getScrollY() < 0))
                            || (canPullUp() && (deltaY < 0 || getScrollY() > 0));
                }
                break;
            default:
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent, and the child gets
        // ACTION_CANCEL.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = event.getY();
                // Taking the down keeps the gesture here when no child took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getY() - lastMotionY;
                lastMotionY = event.getY();
                // scrollY < 0 means the header is out, and > 0 means the footer is out. While one
                // is out, moves in either direction move it.
                if (getScrollY() < 0 || (getScrollY() == 0 && deltaY > 0 && canPullDown())) {
                    // The view moves at 1/2.5 of the finger's speed. For example, a 100 px move
                    // scrolls 40 px.
                    pullHeader(deltaY / OFFSET_RATIO);
                    return true;
                }
                if (getScrollY() > 0 || (getScrollY() == 0 && deltaY < 0 && canPullUp())) {
                    pullFooter(-deltaY / OFFSET_RATIO);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                release();
                return true;
            default:
                return false;
        }
    }

    private void pullHeader(float delta) {
        // The result is clamped at 0, so pushing the header back never scrolls over to the footer
        // side. Example: at -20, a 40 px move down gives a delta of 16 and scrollY -36.
        int scrollY = Math.min(0, getScrollY() - (int) delta);
        scrollTo(0, scrollY);
        // While refreshing, the header still follows the finger but keeps its state.
        if (headerLayout.getState() == ILoadingLayout.State.REFRESHING) {
            return;
        }
        int size = headerLayout.getContentSize();
        // A size of 0 gives 0 instead of dividing by zero.
        headerLayout.onPull(size == 0 ? 0 : Math.abs(scrollY) / (float) size);
        // Pulled past the header's full height, letting go refreshes. With size 180, scrollY -200
        // gives RELEASE_TO_REFRESH and -150 gives PULL_TO_REFRESH.
        headerLayout.setState(Math.abs(scrollY) > size ? ILoadingLayout.State.RELEASE_TO_REFRESH
                : ILoadingLayout.State.PULL_TO_REFRESH);
    }

    private void pullFooter(float delta) {
        // The result is clamped at 0, so pushing the footer back never reaches the header side.
        int scrollY = Math.max(0, getScrollY() + (int) delta);
        scrollTo(0, scrollY);
        // A footer showing no more data moves with the finger but never arms a load.
        if (footerLayout.getState() == ILoadingLayout.State.REFRESHING || footerLayout.noMoreData) {
            return;
        }
        int size = footerLayout.getContentSize();
        footerLayout.onPull(size == 0 ? 0 : scrollY / (float) size);
        footerLayout.setState(scrollY > size ? ILoadingLayout.State.RELEASE_TO_REFRESH
                : ILoadingLayout.State.PULL_TO_REFRESH);
    }

    /**
     * Let go: far enough refreshes (loads), else the header or footer hides again.
     */
    private void release() {
        int scrollY = getScrollY();
        if (scrollY < 0 && headerLayout != null) {
            if (headerLayout.getState() == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                // Pulled far enough, this refreshes. A pull that was too short hides the header
                // again.
                startRefreshing();
            } else if (headerLayout.getState() != ILoadingLayout.State.REFRESHING) {
                // While a refresh is running, the header stays where the finger left it.
                onPullDownRefreshComplete();
            }
        } else if (scrollY > 0) {
            if (footerLayout.getState() == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                startLoading();
            } else if (footerLayout.getState() != ILoadingLayout.State.REFRESHING) {
                onPullUpRefreshComplete();
            }
        }
    }

    private void startRefreshing() {
        Logger.d(getLogTag(), "startRefreshing, page " + page);
        headerLayout.setState(ILoadingLayout.State.REFRESHING);
        // The header stays fully shown until onPullDownRefreshComplete.
        scrollTo(0, -headerLayout.getContentSize());
        // A refresh starts the list anew, so the end state is cleared and pulling up loads again.
        footerLayout.noMoreData = false;
        footerLayout.setState(ILoadingLayout.State.RESET);
        // Without a listener the header stays refreshing until onPullDownRefreshComplete is
        // called.
        if (refreshListener != null) {
            refreshListener.onPullDownToRefresh(this);
        }
    }

    private void startLoading() {
        Logger.d(getLogTag(), "startLoading, page " + page);
        // Unlike startRefreshing, nothing is scrolled here. A load from release keeps the footer
        // where the finger left it.
        footerLayout.setState(ILoadingLayout.State.REFRESHING);
        if (refreshListener != null) {
            refreshListener.onPullUpToRefresh(this);
        }
    }
}
