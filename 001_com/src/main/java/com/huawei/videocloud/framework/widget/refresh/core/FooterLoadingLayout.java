/*
 * Footer shown while pulling up to load more. createLoadingView inflates its layout, and init
 * binds the progress view, hint text and no-content view. The state callbacks from LoadingLayout
 * then switch those views' visibility. In each pulling state, the inherited noMoreData flag
 * chooses between the spinner with its loading text and the no-content view. getContentSize
 * reports the footer's content height, with a density-based fallback.
 */
package com.huawei.videocloud.framework.widget.refresh.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.huawei.videocloud.framework.R;

/**
 * Description:上拉加载的页脚
 */
public class FooterLoadingLayout extends LoadingLayout {

    private PullProgressView mProgressView;
    private TextView mHintTextView;
    private View mBottomNoContentView;

    public FooterLoadingLayout(Context context) {
        super(context);
        init();
    }

    public FooterLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mProgressView = (PullProgressView) findViewById(R.id.pull_to_load_footer_progress_view);
        // The hint text is looked up inside the progress view, not from the footer root.
        mHintTextView = (TextView) mProgressView.findViewById(R.id.loading_text);
        mBottomNoContentView = findViewById(R.id.bottom_no_content);
        // The lookups come first because the state handlers below read these fields.
        setState(ILoadingLayout.State.RESET);
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {
        // attachToRoot is false, so the inflated view is returned unattached and this method does
        // not add it.
        return LayoutInflater.from(context).inflate(R.layout.pull_to_load_footer_loading_layout,
                this, false);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {

    }

    @Override
    public int getContentSize() {
        // getHeight() is 0 until the view has been laid out.
        View view = findViewById(R.id.pull_to_load_footer_content);
        if (null != view) {
            return view.getHeight();
        }
        // Fallback of 40 dp in pixels; at density 3.0 this gives 120.
        return (int) (getResources().getDisplayMetrics().density * 40);
    }

    @Override
    protected void onStateChanged(ILoadingLayout.State curState, ILoadingLayout.State oldState) {
        super.onStateChanged(curState, oldState);
    }

    @Override
    protected void onReset() {
        // Hides all three views with INVISIBLE so the footer keeps its size while idle.
        mProgressView.stop();
        mProgressView.setVisibility(View.INVISIBLE);
        mBottomNoContentView.setVisibility(View.INVISIBLE);
        mHintTextView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onPullToRefresh() {

        // noMoreData is inherited from LoadingLayout. When it is set, only the no-content view
        // shows, and the hint text keeps its current visibility.
        if (noMoreData) {
            mProgressView.setVisibility(View.GONE);
            mBottomNoContentView.setVisibility(View.VISIBLE);
        } else {
            mProgressView.setVisibility(View.VISIBLE);
            mHintTextView.setVisibility(View.VISIBLE);
            mBottomNoContentView.setVisibility(View.GONE);
            mHintTextView.setText(R.string.m_loading);
        }
    }

    @Override
    protected void onReleaseToRefresh() {

        // Same choice as onPullToRefresh. In the else branch, the no-content view's visibility is
        // left as it was.
        if (noMoreData) {
            mProgressView.setVisibility(View.GONE);
            mBottomNoContentView.setVisibility(View.VISIBLE);
        } else {
            mProgressView.setVisibility(View.VISIBLE);
            mHintTextView.setVisibility(View.VISIBLE);
            mHintTextView.setText(R.string.m_loading);
        }
    }

    @Override
    protected void onRefreshing() {

        if (noMoreData) {
            mProgressView.setVisibility(View.GONE);
            mBottomNoContentView.setVisibility(View.VISIBLE);
        } else {
            mProgressView.setVisibility(View.VISIBLE);
            mHintTextView.setVisibility(View.VISIBLE);
            mBottomNoContentView.setVisibility(View.GONE);
            mHintTextView.setText(R.string.m_loading);
            // The progress animation is started here, after it has been made visible.
            mProgressView.start();
        }
    }

    @Override
    protected void onNoMoreData() {
        // The hint text is not touched here; only the spinner and the no-content view change.
        mProgressView.setVisibility(View.GONE);
        mBottomNoContentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPull(float scaleOfLayout) {
        // Runs on every pull callback and starts the progress view with a false argument before
        // the base handles the scale.
        mProgressView.start(false);
        super.onPull(scaleOfLayout);
    }
}
