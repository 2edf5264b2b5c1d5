/*
 * Asks SearchController for keywordCount hot search keywords when built and shows them in a
 * two-column RecyclerView grid. The controller's callback drives the host screen: a failure asks
 * SearchActivityNow to show its network error view. A success calls showSearchDefaultView, fills
 * the adapter, shows this view and puts the first keyword into the search field as hint, or hides
 * this view when no keywords came back. reload repeats the request, and a tap on a keyword hands
 * it to the listener from setOnHotItemClickListener.
 */
package com.huawei.videocloud.ui.content.secondary.search.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.controller.content.bean.ContentPage;
import com.huawei.videocloud.controller.content.callback.SearchCallback;
import com.huawei.videocloud.controller.content.impl.SearchController;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.ui.content.adapter.callback.PositionCallback;
import com.huawei.videocloud.ui.content.secondary.search.SearchActivityNow;
import com.huawei.videocloud.ui.content.secondary.search.adapter.HotSearchRecyclerAdapter;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

public class SearchHotView extends FrameLayout implements SkinCompatSupportable {
    /**
     * Number of hot keywords asked for on each request, in the constructor and in reload.
     */
    int keywordCount = 10; //搜索热词的数量
    private Context context;
    private RecyclerView recyclerView;
    private HotItemClickListener itemClickListener;
    private SkinCompatBackgroundHelper backgroundHelper;

    private HotSearchRecyclerAdapter adapter;

    SearchController presenter;

    public SearchHotView(Context context) {
        this(context, null);
    }

    public SearchHotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.custom_search_hot, this, true);
        recyclerView = (RecyclerView) inflate.findViewById(R.id.lv_search_hot);
        List<String> words = new ArrayList<String>();
        adapter = new HotSearchRecyclerAdapter(this.context, words);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.context, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

        // Maps the clicked position to the adapter's word; a tap before a listener is set is
        // ignored.
        adapter.listener = new PositionCallback() {
            @Override
            public void onItemClick(int position) {
                if (itemClickListener != null) {
                    String keyword = adapter.words.get(position);
                    itemClickListener.onHotItemClick(keyword);
                }
            }
        };

        // The callbacks cast the constructor's context to SearchActivityNow, so this view must be
        // inflated with that activity as its context or those casts throw ClassCastException.
        presenter = new SearchController(context, new SearchCallback() {
            @Override
            public void onSearchedSuccess(String s, ContentPage contentBaseList, Object o) {
                Logger.d("SearchHotView", "onSearchedSuccess:");
            }

            @Override
            public void onException(int errCode) {
                ((SearchActivityNow)context).showNetworkErrorView(SearchActivityNow.TouchRefreshType.HOTKEYWORD);
            }

            @Override
            public void onGetHotKeywordsSuccess(int flag, List<String> data) {
                ((SearchActivityNow)context).showSearchDefaultView();
                // Example: ten keywords refill the grid and the first becomes the hint; an empty
                // list hides the view but keeps any earlier words in the adapter.
                if(!ArrayUtils.isEmpty(data)){
                    HotSearchRecyclerAdapter mAdapter = adapter;
                    if (!ArrayUtils.isEmpty(data)) {
                        mAdapter.words.clear();
                        mAdapter.words.addAll(data);
                        mAdapter.notifyDataSetChanged();
                    }
                    setVisibility(VISIBLE);
                    ((SearchActivityNow) context).getEtSearch().setHint(data.get(0));
                }else{
                    setVisibility(GONE);
                }
            }

            @Override
            public void onSearchedException(Exception e, Object o) {
                Logger.d("SearchHotView", "onSearchedException:" + e.getMessage());
            }
        });
        presenter.getHotKeywords(keywordCount);

        backgroundHelper = new SkinCompatBackgroundHelper(this);
        backgroundHelper.loadFromAttributes(attrs, 0);
    }

    /**
     * 重新获取热词
     */
    public void reload() {
        // Sends the same request again; its result goes through the same callback, refilling or
        // hiding the grid.
        presenter.getHotKeywords(keywordCount);
    }

    public void setOnHotItemClickListener(HotItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 点击item的接口
     */
    public interface HotItemClickListener {

        /**
         * 点击item时触发，得到keyword
         * @param keyword
         */
        void onHotItemClick(String keyword);
    }


    @Override
    public void applySkin() {
        if (backgroundHelper != null) {
            backgroundHelper.applySkin();
        }
    }

    /**
     * backgroundHelper is assigned at the end of the constructor, so the null checks here and in
     * applySkin cover calls that arrive before that.
     */
    @Override
    public void setBackgroundResource(int backgroundResId) {
        super.setBackgroundResource(backgroundResId);
        if (backgroundHelper != null) {
            backgroundHelper.onSetBackgroundResource(backgroundResId);
        }
    }
}
