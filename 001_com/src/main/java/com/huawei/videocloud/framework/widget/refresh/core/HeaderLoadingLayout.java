/*
 * Shows the pull-down header: progress, a hint line and the last-refresh time. LoadingLayout
 * inflates the layout through createLoadingView, the constructor then looks up the three views,
 * and each state hook from LoadingLayout sets the hint text and starts or stops the progress view.
 * getContentSize gives the height that PullToRefreshBase uses both to hide the header with
 * negative padding and as the pull distance needed to refresh.
 */
package com.huawei.videocloud.framework.widget.refresh.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.huawei.videocloud.framework.R;
import com.huawei.videocloud.framework.widget.refresh.PullProgressWhiteView;

/**
 * Description:下拉刷新的头部：进度、提示和上次刷新的时间.
 */
public class HeaderLoadingLayout extends LoadingLayout {

    private PullProgressWhiteView progressView;

    private TextView hintView;

    private TextView timeView;

    public HeaderLoadingLayout(Context context) {
        super(context);
        // These lookups work inside the constructor because the super constructor has already
        // inflated and added the content.
        progressView = (PullProgressWhiteView) findViewById(R.id.pull_to_refresh_header_progress);
        hintView = (TextView) findViewById(R.id.pull_to_refresh_header_hint);
        timeView = (TextView) findViewById(R.id.pull_to_refresh_header_time);
        // curState starts as NONE, so this call really changes the state and runs onReset, which
        // stops the progress and sets the pull hint; it must come after the lookups because
        // onReset uses the views.
        setState(State.RESET);
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {
        // attachToRoot is false because LoadingLayout adds the returned view itself, with
        // MATCH_PARENT width and WRAP_CONTENT height.
        return LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_layout, this, false);
    }

    /**
     * @param refreshKey what the header refreshes (the page's key)
     */
    public void setRefreshKey(String refreshKey) {
        progressView.refreshKey(refreshKey);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        // A null or empty label makes the time view GONE, so it takes no room.
        timeView.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
        timeView.setText(label);
    }

    @Override
    public int getContentSize() {
        View view = findViewById(R.id.pull_to_refresh_header_content);
        if (view != null && view.getHeight() > 0) {
            return view.getHeight();
        }
        // Before the first layout the content height is 0, so a 60 dp fallback is used; at density
        // 3.0 that is 180 px, with any fraction cut off by the cast.
        return (int) (getResources().getDisplayMetrics().density * 60);
    }

    @Override
    protected void onReset() {
        progressView.stop();
        hintView.setText(R.string.pull_refresh_pull);
    }

    @Override
    protected void onPullToRefresh() {
        hintView.setText(R.string.pull_refresh_pull);
    }

    @Override
    protected void onReleaseToRefresh() {
        hintView.setText(R.string.pull_refresh_release);
    }

    @Override
    protected void onRefreshing() {
        hintView.setText(R.string.m_loading);
        // The progress started here is stopped again in onReset.
        progressView.start();
    }
}
