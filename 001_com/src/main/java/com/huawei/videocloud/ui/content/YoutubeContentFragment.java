/*
 * Shows a vertical, paged list of Category entries for one category id, fetched through
 * YoutubeContentController. onCreateView builds the controller with the id and this callback, sets
 * pull-down to reload and pull-up to load more, then shows the loading view and calls
 * reloadCategories. Paging is driven by writing the controller's offset, type and categories
 * fields directly before each fetchCategories call. The controller reports back through
 * showCategoryList or showNoMoreCategories, whose isReload flag chooses which pull indicator
 * finishRefresh closes. The fragment's own categories list is the one given to the adapter and is
 * refilled in place on each result.
 */
package com.huawei.videocloud.ui.content;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.controller.content.callback.CategoryListCallback;
import com.huawei.videocloud.controller.content.impl.YoutubeContentController;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.framework.widget.refresh.PullToRefreshRecyclerView;
import com.huawei.videocloud.framework.widget.refresh.core.PullToRefreshBase;
import com.huawei.videocloud.ui.base.BaseFragment;
import com.huawei.videocloud.ui.content.adapter.HomeYoutubeContentAdapter;
import com.huawei.videocloud.ui.content.view.LoadingView;
import com.huawei.videocloud.ui.content.view.NoDataView;
import com.huawei.videocloud.util.NetWorkUtils;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.data.Category;

import java.util.ArrayList;
import java.util.List;

public final class YoutubeContentFragment extends BaseFragment implements CategoryListCallback {
    private String categoryId;
    private String categoryName;
    YoutubeContentController controller;
    /**
     * Set in onAttach, which runs before onCreateView, and used there for network checks, the
     * layout manager and the adapter.
     */
    Context context;
    PullToRefreshRecyclerView refreshLayout;
    RecyclerView recyclerView;
    private LoadingView loadingView;
    private NoDataView noDataView;
    /**
     * This same instance is given to the adapter at construction and again in showCategoryList, so
     * it is only cleared and refilled, never replaced.
     */
    private List<Category> categories = new ArrayList<>();

    public static YoutubeContentFragment newInstance(String categoryId, String categoryName) {
        YoutubeContentFragment mTabFragment = new YoutubeContentFragment();
        Bundle args = new Bundle();
        args.putString("CategoryId", categoryId);
        args.putString("CategoryName", categoryName);
        mTabFragment.setArguments(args);
        return mTabFragment;
    }

    /**
     * 创建碎片
     */
    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_browse_content_layout, container, false);
        categoryId = getArguments().getString("CategoryId");
        categoryName = getArguments().getString("CategoryName");
        Logger.i("HomeYoutubeFragment", "initialDatas: categoryId " + categoryId);

        // A new controller per view creation starts with its own paging state.
        this.controller = new YoutubeContentController(categoryId, this);

        refreshLayout = (PullToRefreshRecyclerView) view.findViewById(R.id.refresh_recycler_view);
        refreshLayout.setPullRefreshEnabled(true);
        // Both directions are on: pull-down restarts from offset 0 and pull-up asks for the next
        // page.
        refreshLayout.setPullLoadEnabled(true);
        refreshLayout.initHeaderLayout();
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                if (!NetWorkUtils.isNetworkAvailable(context)) {
                    Logger.i("HomeYoutubeFragment", "onPullDownToRefresh: no net connect return");
                    refreshLayout.onPullDownRefreshComplete();
                    return;
                }
                reloadCategories();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                if (!NetWorkUtils.isNetworkAvailable(context)) {
                    Logger.i("HomeYoutubeFragment", "onPullUpToRefresh: no net connect return");
                    refreshLayout.onPullUpRefreshComplete();
                    recyclerView.scrollBy(0, 5);
                    return;
                }
                // When the controller reports no further pages, no request is sent; the footer
                // switches to its no-more state.
                if (!controller.hasMore()) {
                    recyclerView.scrollBy(0, 5);
                    refreshLayout.noMoreContent();
                    return;
                }
                loadMoreCategoryInfo();
            }
        });
        refreshLayout.setHeaderRefreshKey(categoryId);
        recyclerView = refreshLayout.getRefreshableView();
        recyclerView.setHasFixedSize(true);
        loadingView = (LoadingView) view.findViewById(R.id.loading_layout);
        noDataView = (NoDataView) view.findViewById(R.id.no_data_layout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        HomeYoutubeContentAdapter recyclerViewAdapter = new HomeYoutubeContentAdapter(context, categories);

        this.recyclerView.setAdapter(recyclerViewAdapter);

        noDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                reloadCategories();
            }
        });
        showLoadingView();
        reloadCategories();
        return view;
    }

    /**
     * 依附上下文
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * 重新请求数据
     */
    void reloadCategories() {
        // Resetting offset and clearing the controller's list before fetching means the size check
        // in showNoMoreCategories counts only entries added after this reload.
        controller.offset = 0;
        controller.type = 1;
        controller.categories.clear();
        controller.fetchCategories();
    }

    /**
     * 加载更多视频分类任务
     */
    private void loadMoreCategoryInfo() {
        Logger.i("HomeYoutubeFragment", "loadMoreCategoryInfo: ");
        // The offset advances by 5 before the request: 0 after a reload, then 5 on the first
        // pull-up and 10 on the second.
        controller.offset += 5;
        controller.type = 2;
        controller.fetchCategories();
    }

    private void showContentView(){
        Logger.i("HomeYoutubeFragment", "showContentView: ");
        refreshLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
    }

    /**
     * 显示加载View
     */
    void showLoadingView() {
        Logger.i("HomeYoutubeFragment", "showLoadingView: ");
        loadingView.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
    }

    /**
     * 显示没有更多分类
     */
    @Override
    public void showNoMoreCategories(boolean isReload) {
        // Emptiness is judged by the controller's accumulated list, not by the list passed to the
        // last callback.
        boolean isEmpty = controller.categories.size() == 0;
        if (isEmpty) {
            Logger.i("HomeYoutubeFragment", "onMovieCategoryFetchFailed: no data ");
            finishRefresh(isReload);
            // 显示无数据提示
            Logger.i("HomeYoutubeFragment", "showNoDataView: ");
            noDataView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        } else {
            Logger.d("HomeYoutubeFragment", "onMovieCategoryFetchFailed: has data show content");
            // This path also finishes the refresh, so a pending pull indicator stops.
            showContentView();
            finishRefresh(isReload);
        }
    }

    /**
     * 展示分类列表
     */
    @Override
    public void showCategoryList(List<Category> categories, boolean isReload) {
        Logger.i("HomeYoutubeFragment", "onMovieCategoryFetchSuccess size " + categories.size());
        if (ArrayUtils.isEmpty(categories)) {
            Logger.i("HomeYoutubeFragment", "reloadCategoryInfoData: list is empty return");
        } else {
            // Each non-empty result replaces the shown rows rather than appending; an empty result
            // leaves the previous rows but still shows the content view.
            this.categories.clear();
            this.categories.addAll(categories);
            HomeYoutubeContentAdapter adapter = (HomeYoutubeContentAdapter)recyclerView.getAdapter();
            adapter.setCategories(this.categories);
        }

        showContentView();
        finishRefresh(isReload);
    }

    /**
     * 完成刷新
     */
    private void finishRefresh(boolean isReload) {
        // isReload true closes the header opened by pull-down, false closes the footer opened by
        // pull-up.
        if (isReload) {
            refreshLayout.onPullDownRefreshComplete();
        } else {
            refreshLayout.onPullUpRefreshComplete();
        }
        Logger.i("HomeYoutubeFragment", "total count " + controller.totalCount);
        // The footer is only made visible here while more pages remain; otherwise its visibility
        // is left unchanged.
        if (controller.hasMore()) {
            refreshLayout.getFooterLoadingLayout().setVisibility(View.VISIBLE);
        }
        if (!isReload) {
            // After a page load the list is nudged 5 pixels.
            recyclerView.scrollBy(0, 5);
        }
    }
}
