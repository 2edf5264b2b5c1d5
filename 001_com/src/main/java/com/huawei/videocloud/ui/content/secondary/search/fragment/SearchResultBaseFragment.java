/*
 * Base for the paged search result tabs: it inflates the result list and the no-data layout, lets
 * subclasses attach an adapter through initListView and push rows through bindData, and keeps the
 * accumulated results in vods. Paging runs through offset: when the list asks for more, offset
 * becomes the current result count and the registered OnOffsetChangeListener is told. The next
 * updateData then appends to vods, while with offset 0 it replaces them. clearData resets offset
 * so the next results start a fresh list, and onLoadFinished clears the list's loading flag after
 * each update.
 */
package com.huawei.videocloud.ui.content.secondary.search.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.base.BaseFragment;
import com.huawei.videocloud.ui.content.secondary.search.view.AutoListView;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果界面视图基类
 */
public abstract class SearchResultBaseFragment extends BaseFragment {

    private static final String TAG = SearchResultBaseFragment.class.getSimpleName();

    /**
     * 数据集合
     */
    protected List<Vod> vods = new ArrayList<>();

    /**
     * 滚动加载结果列表UI控件
     */
    private AutoListView listView;
    /**
     * 空数据时的布局
     */
    private RelativeLayout noDataLayout;
    /**
     * 用于保存请求的开始位置
     */
    protected int offset;
    /**
     * 总数
     */
    public int totalCount;

    /**
     * 偏移变化监听器
     */
    private OnOffsetChangeListener offsetListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // 从布局文件加载
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_search_result, container, false);
        noDataLayout = (RelativeLayout) view.findViewById(R.id.rl_no_data);
        noDataLayout.setVisibility(View.GONE);
        listView = (AutoListView) view.findViewById(R.id.lv_search_result);
        // The subclass creates its adapter here, before the load listener is attached and before
        // any data arrives.
        initListView(listView);
        listView.setOnLoadListener(loadListener);
        return view;
    }

    /**
     * initListView
     * @param listView AutoListView
     */
    protected abstract void initListView(AutoListView listView);

    /**
     * bindData
     * @param data data
     */
    protected abstract void bindData(List<Vod> data);

    /**
     * 结果列表项加载更多监听器
     */
    protected AutoListView.LoadListener loadListener = new AutoListView.LoadListener() {
        @Override
        public void onLoad() {
            // Example: with 20 results held, offset becomes 20, the count the next page continues
            // from.
            offset = vods.size();
            if (null != offsetListener) {
                offsetListener.onOffsetChanged(offset);
            }
        }

        @Override
        public boolean isAllLoaded() {
            // True once all results are loaded. Side effect: offset is reset to 0.
            boolean allLoaded = vods.size() >= totalCount;
            // Example: 40 held with totalCount 40 returns true; an empty list with totalCount 0
            // also counts as all loaded.
            if (allLoaded) {
                offset = 0;
            }
            return allLoaded;
        }
    };

    /**
     * 当偏移值变化时调用
     * @param offsetChangeListener 监听器
     */
    public final void setOffsetListener(OnOffsetChangeListener offsetChangeListener) {
        // Only the first listener is kept; later calls are ignored.
        if (offsetListener == null) {
            offsetListener = offsetChangeListener;
        }
    }

    /**
     * 清空数据
     */
    public final void clearData() {
        // The subclass is rebound only when there was something to clear, but offset is reset in
        // every case.
        if (!ArrayUtils.isEmpty(vods)) {
            vods.clear();
            bindData(vods);
        }

        offset = 0;

    }

    /**
     * 更新数据方法
     *
     * @param data 数据集合
     */
    public final void updateData(final List<Vod> data) {
        // The Handler is bound to the calling thread's Looper, so this must be called on a thread
        // that has one; the update runs 100 ms later on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "updateData, offset: " + offset);
                // Offset 0 marks a first page, so earlier results are dropped instead of being
                // kept and appended to.
                if (offset == 0) {
                    vods.clear();
                }

                if (!ArrayUtils.isEmpty(data)) {
                    vods.addAll(data);

                    noDataLayout.setVisibility(View.GONE);
                }

                // The no-data layout appears only when the whole list is empty, so an empty later
                // page keeps the earlier rows visible.
                if (ArrayUtils.isEmpty(vods)) {
                    noDataLayout.setVisibility(View.VISIBLE);
                }

                bindData(vods);

                // The loading flag is cleared after every posted update, whether or not any rows
                // were added.
                onLoadFinished();
            }
        }, 100);

    }

    /**
     * onLoadFinished
     */
    public final void onLoadFinished() {
        AutoListView autoListView = listView;
        int footTopLocation = autoListView.getFootTopLocation();
        autoListView.loading = false;
        // The footer is moved only when its top location is negative.
        if (footTopLocation < 0) {
            autoListView.updateFootLocation(footTopLocation);
        }
    }

    /**
     * 偏移变化监听
     */
    public interface OnOffsetChangeListener {
        /**
         * onOffsetChanged
         * @param offset offset
         */
        void onOffsetChanged(int offset);
    }
}
