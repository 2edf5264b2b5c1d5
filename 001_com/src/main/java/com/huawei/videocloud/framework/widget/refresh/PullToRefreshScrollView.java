/*
 * Adapts PullToRefreshBase to a ScrollView built as a MyScrollView. setContentView lets an
 * existing view be wrapped after the fact: this widget takes the view's place in its parent, and
 * the view moves inside the scroll. Pull-down is allowed at scroll offset zero. Pull-up is allowed
 * once the offset reaches the content height minus this widget's height.
 */
package com.huawei.videocloud.framework.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ScrollView;

import com.huawei.videocloud.framework.widget.refresh.core.PullToRefreshBase;
import com.huawei.videocloud.framework.widget.refresh.listener.ILoadMoreDataListener;
import com.huawei.videocloud.framework.widget.scrollview.MyScrollView;
import com.elrotec.framework.plugable.Logger;

/**
 * Description:下拉刷新和上拉载入更多的ScrollView
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    private static final String TAG = "PullToRefreshScrollView";

    public PullToRefreshScrollView(Context context) {
        // Delegates with null attributes to the two-argument constructor.
        this(context, null);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new MyScrollView(context);
    }

    /**
     * The cast holds because createRefreshableView always returns a MyScrollView.
     */
    @Override
    protected void setLoadMoreDataListener(ILoadMoreDataListener loadMoreDataListener) {
        ((MyScrollView) mRefreshableView).setLoadMoreDataListener(loadMoreDataListener);
    }

    /**
     * If contentView has no parent, nothing happens, and the view is not added to the scroll
     * either.
     */
    public void setContentView(View contentView) {
        ScrollView scroll = getRefreshableView();
        ViewParent p = contentView.getParent();
        if (null != p) {
            ViewGroup parent = (ViewGroup) p;
            int index = parent.indexOfChild(contentView);
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            // A view can have only one parent, so contentView must be detached before
            // scroll.addView; otherwise addView throws IllegalStateException.
            parent.removeView(contentView);
            // Puts this view at the content's former index, with the content's layout params.
            parent.addView(this, index, params);
            scroll.addView(contentView);
        }
    }

    @Override
    protected boolean isReadyForPullDown() {
        // Zero means no content is scrolled off above the top edge.
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullUp() {
        boolean isready = false;
        // A missing scroll view is only logged, and the result stays false.
        if (null == mRefreshableView) {
            Logger.w("scrollview", "Refreshable view can not be null.");
        } else {
            // A ScrollView hosts a single direct child, so its height is the full content height.
            View scrollViewChild = mRefreshableView.getChildAt(0);
            if (null != scrollViewChild) {
                Logger.d("scrollview",
                        "scrollY()" + mRefreshableView.getScrollY() + "getHeight" + scrollViewChild.getHeight() + "getHeight)" + getHeight());
                Logger.d("scrollview", "result" + (mRefreshableView.getScrollY() >= scrollViewChild
                        .getHeight() - getHeight()));
                // Uses this widget's height, not the scroll view's. Example: content 1500, widget
                // 600, scrollY 900 gives 900 >= 900, so the result is true; at scrollY 899 it is
                // false.
                isready =
                        mRefreshableView.getScrollY() >= (scrollViewChild.getHeight() - getHeight());
            }
        }

        return isready;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }


}
