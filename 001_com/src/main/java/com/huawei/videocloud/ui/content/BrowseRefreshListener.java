/*
 * Reacts to the two pull gestures on the fragment's refreshable list. Pulling up loads the next
 * page of categories by advancing the shared BrowseContentController's offset and fetching again.
 * Pulling down rebuilds the personal list row and restarts both the banner request and the full
 * category request. Without a network, each gesture ends its own refresh indicator at once instead
 * of fetching.
 */
package com.huawei.videocloud.ui.content;

import android.support.v7.widget.RecyclerView;

import com.huawei.videocloud.controller.content.impl.BrowseContentController;
import com.huawei.videocloud.framework.widget.refresh.core.PullToRefreshBase;
import com.huawei.videocloud.logic.impl.login.LoginTool;
import com.huawei.videocloud.util.NetWorkUtils;
import com.elrotec.framework.plugable.Logger;

final class BrowseRefreshListener implements PullToRefreshBase.OnRefreshListener<RecyclerView> {
    final ContentBrowseFragment fragment;
    BrowseRefreshListener(ContentBrowseFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        Logger.i("ContentBrowseFragment", "pull up to refresh");
        if (NetWorkUtils.isNetworkAvailable(fragment.context)) {
            if (fragment.mBrowseContentController.hasMoreCategories()) {
                Logger.i("ContentBrowseFragment", "loadMoreCategoryInfo: ");
                BrowseContentController mBrowseContentController = fragment.mBrowseContentController;
                // Paging state lives on the controller: offset grows by 5 per page, loadType is
                // set to 2 where a full reload sets 1 and resets offset to 0, and hasFetched is
                // cleared before the fetch.
                mBrowseContentController.offset += 5;
                mBrowseContentController.loadType = 2;
                mBrowseContentController.hasFetched = false;
                mBrowseContentController.fetchCategoryInfo();

                // Pull-down stays disabled until showCategoryList or showNoMoreCategories
                // re-enables it.
                fragment.mPullRefreshRecyclerView.setPullRefreshEnabled(false);
            } else {
                fragment.mRecyclerView.scrollBy(0, 5);
                fragment.mPullRefreshRecyclerView.noMoreContent();
            }
        } else {
            Logger.i("ContentBrowseFragment", "onPullUpToRefresh: no net connect return");
            fragment.mPullRefreshRecyclerView.onPullUpRefreshComplete();
            fragment.mRecyclerView.scrollBy(0, 5);
        }

    }

    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        Logger.i("ContentBrowseFragment", "pull down to refresh");
        if (LoginTool.getInstance().checkLogin() && fragment.mIndex >= 0) {
            fragment.queryYourList();
        } else {
            // With the row cleared, the next reloadCategoryInfoData leaves it out.
            fragment.mYourListCategory = null;
        }
        if (!NetWorkUtils.isNetworkAvailable(fragment.context)) {
            Logger.i("ContentBrowseFragment", "onPullDownToRefresh: no net connect return");
            fragment.mPullRefreshRecyclerView.onPullDownRefreshComplete();
        } else {
            fragment.requestBannerData();
            fragment.requestMovieCategoryData();
        }
    }
}
