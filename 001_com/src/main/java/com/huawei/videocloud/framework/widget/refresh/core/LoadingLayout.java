/*
 * Base of the pull-down header and the pull-up footer. It holds the current state, and setState
 * reacts only to a real change by calling the one hook that matches the new state. The subclass
 * supplies the content view and overrides the hooks it needs.
 */
package com.huawei.videocloud.framework.widget.refresh.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Description:下拉刷新头部和上拉加载页脚的父类. The subclass makes the content
 * (createLoadingView) and shows each state in its onReset/onPullToRefresh/... methods.
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {

    /**
     * Set for a footer when there is nothing more to load.
     */
    protected boolean noMoreData;

    /**
     * NONE as the start value makes a first setState(RESET) count as a change, so onReset runs.
     */
    private State curState = State.NONE;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs inside the super constructor, before the subclass's own field initializers, so
        // createLoadingView must not depend on subclass fields.
        View content = createLoadingView(context, attrs);
        if (content != null) {
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    protected abstract View createLoadingView(Context context, AttributeSet attrs);

    @Override
    public void setState(State state) {
        // A repeated state is ignored. PullToRefreshBase sets the state on every move, so hooks
        // fire once per transition and not once per event.
        if (curState != state) {
            State oldState = curState;
            curState = state;
            onStateChanged(state, oldState);
        }
    }

    @Override
    public State getState() {
        return curState;
    }

    /**
     * By default the pull amount is ignored; subclasses may override this to follow the pull.
     */
    @Override
    public void onPull(float scaleOfLayout) {
    }

    protected void onStateChanged(State curState, State oldState) {
        switch (curState) {
            case RESET:
                onReset();
                break;
            case PULL_TO_REFRESH:
                onPullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                onReleaseToRefresh();
                break;
            case REFRESHING:
                onRefreshing();
                break;
            case NO_MORE_DATA:
                onNoMoreData();
                break;
            // NONE has no hook.
            default:
                break;
        }
    }

    protected void onReset() {
    }

    protected void onPullToRefresh() {
    }

    protected void onReleaseToRefresh() {
    }

    protected void onRefreshing() {
    }

    protected void onNoMoreData() {
    }
}
