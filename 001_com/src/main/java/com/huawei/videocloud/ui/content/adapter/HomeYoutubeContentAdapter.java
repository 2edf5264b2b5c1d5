/*
 * Renders recommended YouTube categories as rows, each with a title, a nested list of its videos
 * and an optional "more" link. Binding picks the nested layout and adapter from the number of
 * videos: one video gets a single large card, and any other count gets a two-column grid of middle
 * cards. The "more" link opens the channel page through YoutubeMoreClickListener, which uses this
 * adapter's context. setCategories replaces the rows, and the constructor only copies a non-empty
 * list.
 */
package com.huawei.videocloud.ui.content.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.ui.content.adapter.youtube.LargeTemplateAdapter;
import com.huawei.videocloud.ui.content.adapter.youtube.MiddleTemplateAdapter;
import com.elrotec.plugable.api.videosdk.data.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页YouTube内容Adapter
 */
public final class HomeYoutubeContentAdapter extends RecyclerView.Adapter {

    /**
     * 分类
     */
    public List<Category> categories = new ArrayList<>();

    /**
     * Context
     */
    Context context;

    /**
     * onCreateViewHolder
     *
     * @param parent   parent
     * @param viewType 条目类型
     * @return RecyclerView.ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout because the adapter has a single view type.
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View itemView = layoutInflater.inflate(R.layout.fragment_category_layout, parent, false);
        CategoryViewHolder holder = new CategoryViewHolder(itemView);
        return holder;
    }

    /**
     * onBindViewHolder
     *
     * @param holder   holder
     * @param position position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
        Category category = categories.get(position);
        // Each bind resets the placeholder, topic and refresh views, because recycled holders keep
        // their last visibility.
        categoryHolder.topicPlaceholderView.setVisibility(View.VISIBLE);
        categoryHolder.topicLayout.setVisibility(View.GONE);

        categoryHolder.categoryNameText.setText(category.getName());

        categoryHolder.refreshLayout.setVisibility(View.GONE);

        //根据推送的影片个数确定列表排列方式
        RecyclerView.LayoutManager layoutManager;
        // Example: 1 video gives a vertical LinearLayoutManager with LargeTemplateAdapter, while 3
        // videos, or 0, give a 2-column GridLayoutManager with MiddleTemplateAdapter.
        if (category.getYoutubeDataList().size() == 1) {
            //单个条目，大卡样式，一行显示一个视频
            layoutManager = new LinearLayoutManager(context);
            ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        } else {
            //其他的条目，小卡样式，一行显示两个影片
            layoutManager = new GridLayoutManager(context, 2);
        }
        // A new layout manager and nested adapter are made on every bind, so a recycled holder
        // never keeps another category's videos.
        categoryHolder.recyclerView.setLayoutManager(layoutManager);
        // Repeats the size == 1 test above, so the adapter always matches the layout manager.
        categoryHolder.recyclerView.setAdapter(category.getYoutubeDataList().size() == 1 ?
                new LargeTemplateAdapter(context, category) : new MiddleTemplateAdapter(context, category));

        //根据影片数确定是否展示更多箭头：1,2,4个不展示，其余展示
        boolean showMoreView = !(category.getYoutubeDataList().size() == 1 || category.getYoutubeDataList().size() == 2
                || category.getYoutubeDataList().size() == 4);
        // The arrow is hidden only for exactly 1, 2 or 4 videos. For example, 3 videos show it and
        // so do 0 videos.
        categoryHolder.moreLayout.setVisibility(showMoreView ? View.VISIBLE : View.GONE);
        // The listener is set even when the arrow is hidden, and it holds the category of this
        // bind.
        categoryHolder.moreLayout.setOnClickListener(new YoutubeMoreClickListener(this, category));
    }

    /**
     * 条目数
     *
     * @return categories
     */
    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Shows the channels instead of those shown.
     */
    public void setCategories(List<Category> categories) {
        // Cleared and refilled in place, so the public categories field keeps the same list
        // object.
        this.categories.clear();
        this.categories.addAll(categories);
        notifyDataSetChanged();
    }

    /**
     * 构造方法
     *
     * @param context    context
     * @param categories 推荐列表
     */
    public HomeYoutubeContentAdapter(Context context, List<Category> categories) {
        this.context = context;
        // A null or empty list leaves the rows empty until setCategories is called.
        if (!ArrayUtils.isEmpty(categories)) {
            this.categories.addAll(categories);
        }
    }

    /**
     * ViewHolder
     */
    final class CategoryViewHolder extends RecyclerView.ViewHolder {

        /**
         * 标题View
         */
        View topicPlaceholderView;
        /**
         * 标题
         */
        TextView categoryNameText;
        /**
         * 更多视图
         */
        LinearLayout moreLayout;
        /**
         * RecyclerView
         */
        RecyclerView recyclerView;
        /**
         * topicLayout
         */
        View topicLayout;

        /**
         * 刷新标题
         */
        RelativeLayout refreshLayout;

        /**
         * 构造方法
         *
         * @param itemView itemView
         */
        public CategoryViewHolder(View itemView) {
            super(itemView);
            topicPlaceholderView = itemView.findViewById(R.id.non_topic_layout);
            categoryNameText = (TextView) itemView.findViewById(R.id.category_name);
            moreLayout = (LinearLayout) itemView.findViewById(R.id.category_more_layout);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.category_recycle_view);
            // Stops the nested list from taking focus when touched.
            recyclerView.setFocusableInTouchMode(false);
            refreshLayout = (RelativeLayout) itemView.findViewById(R.id.category_refresh_layout);//此控件为隐藏状态
            topicLayout = itemView.findViewById(R.id.topic_layout);
        }
    }
}
