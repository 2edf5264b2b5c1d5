/*
 * Shows a vertical list of Campaign entries for one category, first from a copy persisted under
 * the category id and then from a network fetch through WelfareContentController. onCreateView
 * reads the id and name that newInstance stored in the arguments. It wires pull-down refresh and a
 * tap-to-retry view, shows the loading view and asks PersistenceCenter for the saved object. Both
 * cache outcomes then call fetchWelfareData. The controller answers through onSuccess or
 * onFailure, which switch among the loading, content and no-data views, hand a changed list to the
 * adapter and save non-empty results back under the same id. Tapping a campaign opens its detail
 * URL in AgreementActivity.
 */
package com.huawei.videocloud.ui.content;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.ability.util.StringUtils;
import com.huawei.videocloud.controller.content.impl.WelfareContentController;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.framework.widget.refresh.PullToRefreshRecyclerView;
import com.huawei.videocloud.framework.widget.refresh.core.PullToRefreshBase;
import com.huawei.videocloud.ui.base.BaseFragment;
import com.huawei.videocloud.ui.content.adapter.HomeWelfareContentAdapter;
import com.huawei.videocloud.ui.content.util.PersistenceCenter;
import com.huawei.videocloud.ui.content.view.LoadingView;
import com.huawei.videocloud.ui.content.view.NoDataView;
import com.huawei.videocloud.ui.mine.AgreementActivity;
import com.huawei.videocloud.util.NetWorkUtils;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.data.Campaign;

import java.util.ArrayList;
import java.util.List;

/**
 * The same instance serves as the controller's result callback and as the adapter's click
 * listener.
 */
public final class WelfareContentFragment extends BaseFragment implements WelfareContentController.WelfareCallback, HomeWelfareContentAdapter.OnCampaignClickListener {
    private static final String TAG = "HomeWelfareFragment";
    RecyclerView recyclerView;
    PullToRefreshRecyclerView refreshLayout;
    private String categoryId;
    private String categoryName;
    private LoadingView loadingView;
    private NoDataView noDataView;
    WelfareContentController controller;
    /**
     * The list last handed to the adapter, from cache or server. It stays null until one is shown,
     * and reloadCampaignData compares new results against it.
     */
    private List<Campaign> campaigns;

    /**
     * The "CategoryId" and "CategoryName" keys must match the ones onCreateView reads; a fragment
     * built without these arguments has no Bundle for getArguments() to return there.
     */
    public static WelfareContentFragment newInstance(String categoryId, String categoryName) {
        WelfareContentFragment mTabFragment = new WelfareContentFragment();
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
        // Created before the listeners below, which all call into it.
        controller = new WelfareContentController(this);
        Logger.i(TAG, "initialDatas: categoryId " + categoryId + " ,cateName: " + categoryName);
        refreshLayout = (PullToRefreshRecyclerView) view.findViewById(R.id.refresh_recycler_view);
        refreshLayout.setPullRefreshEnabled(true);
        // Only pull-down starts a fetch; the pull-up handler never requests data and just ends
        // with noMoreContent.
        refreshLayout.setPullLoadEnabled(false);
        refreshLayout.initHeaderLayout();
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                Logger.i(TAG, "pull down to refresh");
                // With no connection the header is closed at once; otherwise it stays open until
                // onSuccess or onFailure calls finishRefresh.
                if (!NetWorkUtils.isNetworkAvailable(mContext)) {
                    Logger.i(TAG, "onPullDownToRefresh: no net connect return");
                    refreshLayout.onPullDownRefreshComplete();
                    return;
                }
                controller.fetchWelfareData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                Logger.i(TAG, "pull up to refresh");
                if (!NetWorkUtils.isNetworkAvailable(mContext)) {
                    Logger.i(TAG, "onPullUpToRefresh: no net connect return");
                    refreshLayout.onPullUpRefreshComplete();
                    // Nudges the list 5 pixels after closing the footer.
                    recyclerView.scrollBy(0, 5);
                    return;
                }
                recyclerView.scrollBy(0, 5);
                refreshLayout.noMoreContent();
            }
        });
        refreshLayout.setHeaderRefreshKey(categoryId);
        recyclerView = refreshLayout.getRefreshableView();
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Passing this registers onCampaignClicked; refreshCampaignList later gets this adapter
        // back by casting getAdapter().
        HomeWelfareContentAdapter recyclerViewAdapter = new HomeWelfareContentAdapter(mContext, this);
        recyclerView.setAdapter(recyclerViewAdapter);
        loadingView = (LoadingView) view.findViewById(R.id.loading_layout);
        noDataView = (NoDataView) view.findViewById(R.id.no_data_layout);
        // Tapping the no-data view acts as a retry: loading view, then a new fetch.
        noDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                controller.fetchWelfareData();
            }
        });
        // The loading view stays up until the cache or the server produces something to show.
        showLoadingView();
        PersistenceCenter.getInstance().loadObjectWithName(mContext, categoryId, new PersistenceCenter.CallBack() {
            @Override
            public void onLoadDataSuccess(Object object) {
                Logger.i(TAG, "readed cache end " + WelfareContentFragment.this + "  time: " + System.currentTimeMillis());
                // 缓存内容只有是Campaign列表时才使用
                boolean isEmpty = !(object instanceof List);
                if (!isEmpty) {
                    for (Object item : (List)object) {
                        if (!(item instanceof Campaign)) {
                            isEmpty = true;
                            break;
                        }
                    }
                }
                if (!isEmpty) {
                    showContentView();
                    refreshCampaignList((List<Campaign>) object);
                }
                // The server fetch runs whether or not the cache was usable, so cached rows are
                // only a first view.
                controller.fetchWelfareData();
            }

            @Override
            public void onLoadDataFailed() {
                controller.fetchWelfareData();
            }
        });
        return view;
    }

    /**
     * 刷新Campaign列表
     */
    void refreshCampaignList(List<Campaign> campaigns) {
        // Keeping the reference lets reloadCampaignData skip identical server results.
        this.campaigns = campaigns;
        HomeWelfareContentAdapter adapter = (HomeWelfareContentAdapter)recyclerView.getAdapter();
        adapter.setCampaigns(campaigns);
    }

    /**
     * 展示加载界面
     */
    void showLoadingView(){
        Logger.i(TAG, "showLoadingView: ");
        loadingView.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
    }

    /**
     * 展示内容界面
     */
    void showContentView(){
        Logger.i(TAG, "showContentView: ");
        refreshLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
    }

    private void showNoDataView(){
        Logger.i(TAG, "showNoDataView: ");
        noDataView.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    private void finishRefresh(){
        refreshLayout.onPullDownRefreshComplete();
        refreshLayout.onPullUpRefreshComplete();
        refreshLayout.getFooterLoadingLayout().setVisibility(View.GONE);
    }

    @Override
    public void onFailure() {
        Logger.d(TAG, "onWelfareDataFetchFailed: ");
        // The choice rests on the size of the controller's own campaigns list: zero gives the
        // no-data view, any other count keeps the content view.
        int cacheDataSize = controller.campaigns.size();
        boolean hasCacheData = cacheDataSize != 0;
        if (!hasCacheData) {
            Logger.d(TAG, "onWelfareDataFetchFailed: no fetch data show no data view");
            finishRefresh();
            showNoDataView();
        } else {
            Logger.d(TAG, "onWelfareDataFetchFailed: had fetch data show content view");
            // The refresh indicator is finished on this path too, so a pending pull is closed.
            finishRefresh();
            showContentView();
        }
    }

    @Override
    public void onSuccess(List<Campaign> campaigns) {
        Logger.d(TAG, "onWelfareDataFetchSuccess:");
        // An empty result shows the no-data view and is neither displayed nor saved.
        if (ArrayUtils.isEmpty(campaigns)) {
            Logger.i(TAG, "onWelfareDataFetchSuccess: camaigns is empty show no data view");
            showNoDataView();
        } else {
            finishRefresh();
            showContentView();
            // Display comes before caching, and the cache write happens even when
            // reloadCampaignData finds the list unchanged.
            reloadCampaignData(campaigns);
            cacheServerData(campaigns);
        }

    }

    /**
     * 重新加载Campaign数据
     */
    void reloadCampaignData(List<Campaign> campaigns) {
        // List.equals compares size and each element in order through Campaign.equals; while
        // this.campaigns is null, the comparison is false and the list is applied.
        if (campaigns.equals(this.campaigns)) {
            Logger.i(TAG, "reloadCampaignData: cache data same to server data return");
            return;
        }
        refreshCampaignList(campaigns);
    }

    /**
     * 缓存服务器数据
     */
    void cacheServerData(List<Campaign> campaigns) {

        // Guards direct callers; onSuccess already filters empty lists.
        if (ArrayUtils.isEmpty(campaigns)) {
            Logger.i(TAG, "cacheServerData: data is empty return");
            return;
        }
        // Copying into an ArrayList saves a List of Campaign, which a later onLoadDataSuccess
        // accepts.
        ArrayList<Campaign> arrayList = new ArrayList<>(campaigns);
        PersistenceCenter.getInstance().saveObjectWithName(mContext, arrayList, categoryId);
    }

    @Override
    public void onCampaignClicked(Campaign campaign) {
        String url = campaign.getDetailUrl();
        // Campaigns without a detail URL are ignored on click.
        if (StringUtils.isEmpty(url)) {
            Logger.i(TAG, "onClickContent: detail url is empty return");
            return;
        }
        Logger.d("HomeWelfareFragment", "onClickContent: start jump " + url);
        AgreementActivity.startPage(getContext(), AgreementActivity.TitleViewType.WELFARE, url);
    }
}
