/*
 * Series tab of the search results. It creates a SeriesSearchAdapter for the list, and each
 * bindData call from the base class replaces the adapter's items list with the given data and
 * refreshes the list.
 */
package com.huawei.videocloud.ui.content.secondary.search.fragment;

import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.content.secondary.search.adapter.SeriesSearchAdapter;
import com.huawei.videocloud.ui.content.secondary.search.view.AutoListView;

import java.util.List;

/**
 * 搜索结果剧集界面数据视图
 */
public final class SearchResultSeriesFragment extends SearchResultBaseFragment {

    /**
     * 自定义剧集结果适配器
     */
    private SeriesSearchAdapter adapter;

    /**
     * initListView
     * @param listView AutoListView
     */
    @Override
    protected void initListView(AutoListView listView) {
        adapter = new SeriesSearchAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    /**
     * 数据绑定
     * @param data 数据集
     */
    @Override
    protected void bindData(List<Vod> data) {
        // The null check covers bindData calls made before initListView has created the adapter.
        if (null != adapter) {
            adapter.items.clear();
            if (!ArrayUtils.isEmpty(data)) {
                adapter.items.addAll(data);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * get GoogleAnalyticScreenName
     *
     * @return ScreenName
     */
    @Override
    public String googleAnalyticScreenName() {
        // Screen name reported for analytics when this tab is shown.
        return "search_series";
    }
}
