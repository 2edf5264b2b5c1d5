/*
 * Adapts PullToRefreshBase to a RecyclerView. createRefreshableView supplies a MyRecyclerView as
 * the scrolling child. The two readiness checks tell the base whether a pull may start at the
 * current top or bottom edge. The load-more listener is forwarded to that MyRecyclerView.
 */
package com.huawei.videocloud.framework.widget.refresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.videocloud.framework.widget.MyRecyclerView;
import com.huawei.videocloud.framework.widget.refresh.core.PullToRefreshBase;
import com.huawei.videocloud.framework.widget.refresh.listener.ILoadMoreDataListener;
import com.elrotec.framework.plugable.Logger;

public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    private static final String TAG = "PullToRefreshRecyclerView";

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        return new MyRecyclerView(context);
    }

    /**
     * The cast holds because createRefreshableView here always returns a MyRecyclerView.
     */
    @Override
    protected void setLoadMoreDataListener(ILoadMoreDataListener loadMoreDataListener) {
        ((MyRecyclerView) mRefreshableView).setLoadMoreDataListener(loadMoreDataListener);

    }

    /**
     * Pull-down is allowed only when the first attached child is the first item and is not pushed
     * below the top edge, and an empty list never allows it.
     */
    @Override
    protected boolean isReadyForPullDown() {
        boolean readyForPullDown = false;
        // First attached child, which is null when the list has no children; the result then stays
        // false.
        View view = getRefreshableView().getChildAt(0);
        if (view != null) {
            // Example: a child at top 0 with adapter position 0 passes on; a child at top 12, or
            // one at adapter position 3, refuses the pull.
            if (view.getTop() > 0 || getRefreshableView().getChildAdapterPosition(view) != 0) {
                readyForPullDown = false;
            } else {
                // Last attached child. If it is a different view from the first and both report
                // top 0, the pull is refused.
                View lastView = getRefreshableView().getChildAt(getRefreshableView().getChildCount() - 1);
                if (0 == lastView.getTop() && 0 == view.getTop() && lastView != view) {
                    Logger.i(TAG, "0 == lastView.getTop() 0 == view.getTop()");
                    readyForPullDown = false;
                } else {
                    // Here view.getTop() is at most 0 and is compared with the RecyclerView's own
                    // top in its parent. A child top of 0 with a RecyclerView top of 0 gives true.
                    readyForPullDown = view.getTop() >= getRefreshableView().getTop();
                }
            }
        }
        return readyForPullDown;
    }

    @Override
    protected boolean isReadyForPullUp() {
        boolean readyForPullUp = false;
        // With no children the index is -1, and ViewGroup.getChildAt returns null for an
        // out-of-range index, so the result stays false.
        View view = getRefreshableView().getChildAt(getRefreshableView().getChildCount() - 1);
        if (view != null) {
            // Example: a RecyclerView bottom of 1000 and a last child bottom of 980 gives true; a
            // child bottom of 1040 means content is still below, so the result is false.
            readyForPullUp = getRefreshableView().getBottom() >= view.getBottom();
        }
        return readyForPullUp;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }
}
