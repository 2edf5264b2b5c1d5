/*
 * A RecyclerView that reports scrolling to one ILoadMoreDataListener. It reports each upward
 * scroll step as it happens. Once scrolling stops, it also reports nearness to the end of the list
 * and an exact landing on its last item. Both end checks read positions from the layout manager,
 * which must be a LinearLayoutManager for the casts to succeed.
 */
package com.huawei.videocloud.framework.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.videocloud.framework.widget.refresh.listener.ILoadMoreDataListener;

/**
 * @describe 自定义RecyclerView 实现上拉加载更多效果
 */

public class MyRecyclerView extends RecyclerView {
    private ILoadMoreDataListener mLoadMoreDataListener;

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置加载数据监听器
     *
     * @param mLoadMoreDataListener 监听器
     */
    public void setLoadMoreDataListener(ILoadMoreDataListener mLoadMoreDataListener) {
        this.mLoadMoreDataListener = mLoadMoreDataListener;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Fires on every scroll step with negative dy, that is toward the start of the list; it
        // doesn't check that the top has been reached.
        if (mLoadMoreDataListener != null && dy < 0) {
            // 滚动到顶部事件
            mLoadMoreDataListener.onScrollToTop();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (null == mLoadMoreDataListener) {
            return;
        }
        switch (state) {
            // Checks run only once scrolling settles, not during a drag or fling.
            case SCROLL_STATE_IDLE:
                //加载更多 ：底部item数量剩余3个时触发
                LinearLayoutManager tempManager = (LinearLayoutManager) getLayoutManager();
                int tempLastVisiblePos = tempManager.findLastVisibleItemPosition();
                int tempTotalCount = tempManager.getItemCount();
                // Fires when fewer than 3 items remain past the last visible one. With 20 items,
                // last visible 18 gives 2 and fires, while 17 gives 3 and doesn't. An empty list
                // gives 0 - (-1) = 1 and also fires.
                if (tempTotalCount - tempLastVisiblePos < 3) {
                    mLoadMoreDataListener.onLoadMoreData();
                }
                //滚动到底部
                LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
                View endChild = layoutManager.getChildAt(layoutManager.getChildCount() - 1);
                if (endChild != null) {
                    int maxBottom = endChild.getBottom();
                    int listBottom = getHeight() - getPaddingBottom();
                    int lastPosition = layoutManager.getPosition(endChild);
                    // Needs both the last child's bottom edge meeting the padded bottom and that
                    // child being the adapter's final item, so a short list resting above the
                    // bottom doesn't count. This can fire in the same pass as load-more.
                    if (maxBottom == listBottom && lastPosition == layoutManager.getItemCount() - 1) {
                        mLoadMoreDataListener.onScrollBottom();
                    }
                }
                break;
            default:
                break;
        }
    }

}
