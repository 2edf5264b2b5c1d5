/*
 * Lists genre labels for one category in a RecyclerView and opens the filtered VOD screen when a
 * row is tapped. The constructor puts a localized "browse all" label ahead of the given genres, so
 * row 0 is always that entry and the other rows are shifted by one. Binding styles row 0 with an
 * icon and wider left padding. Each row gets a GenreClickListener, which reads context, categoryId
 * and categoryName from this adapter when clicked.
 */
package com.huawei.videocloud.ui.content.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * 更多的详情页面Tab选项Adapter
 */

public final class GenresAdapter extends RecyclerView.Adapter {
    /**
     * 列表数据
     */
    private List<String> genres = new ArrayList<>();
    /**
     * Context
     */
    Context context;
    /**
     * 分类ID
     */
    String categoryId;
    /**
     * 分类名称
     */
    String categoryName;

    /**
     * onBindViewHolder
     *
     * @param holder   holder
     * @param position position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders always come from onCreateViewHolder, so this cast holds.
        GenreViewHolder genreViewHolder = (GenreViewHolder) holder;
        String genre = genres.get(position);

        genreViewHolder.genreText.setText(genre);

        // The icon is sized to 12dp square by setBounds because setCompoundDrawables, unlike the
        // intrinsic-bounds variant, does not size the drawable itself.
        Drawable drawable = SkinCompatResources.getDrawable(context, R.mipmap.home_screen);
        drawable.setBounds(0, 0, DensityUtil.dip2px(context, 12), DensityUtil.dip2px(context, 12));

        // Holders are recycled between rows, so both branches set the padding and the drawable.
        // The else branch clears an icon left over from row 0.
        if (position == 0) {
            genreViewHolder.genreText.setCompoundDrawables(drawable, null, null, null);
            // Row 0 gets 12dp left padding and the other rows get 4dp. All rows get 14dp top and
            // bottom, and 4dp right.
            genreViewHolder.itemView.setPadding(DensityUtil.dip2px(context, 12), DensityUtil.dip2px(context, 14),
                    DensityUtil.dip2px(context, 4), DensityUtil.dip2px(context, 14));
        } else {
            genreViewHolder.itemView.setPadding(DensityUtil.dip2px(context, 4), DensityUtil.dip2px(context, 14),
                    DensityUtil.dip2px(context, 4), DensityUtil.dip2px(context, 14));
            genreViewHolder.genreText.setCompoundDrawables(null, null, null, null);
        }
        // A new listener is created on every bind, so the listener always carries the genre and
        // position currently shown in this holder.
        genreViewHolder.itemView.setOnClickListener(new GenreClickListener(this, genre, position));
    }

    /**
     * onCreateViewHolder
     *
     * @param parent   parent
     * @param viewType 标签
     * @return RecyclerView.ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's.
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View itemView = layoutInflater.inflate(R.layout.item_video_geners, parent, false);
        GenreViewHolder genreViewHolder = new GenreViewHolder(itemView);
        return genreViewHolder;
    }

    /**
     * GenresAdapter
     *
     * @param context      context
     * @param categoryId   分类ID
     * @param categoryName 分类名称
     * @param genres       genres
     */
    public GenresAdapter(Context context, String categoryId, String categoryName, List<String> genres) {
        this.context = context;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        // The extra label makes getItemCount one more than the size of the passed list.
        this.genres.add(context.getResources().getString(R.string.m_browse_all));//Browse All
        this.genres.addAll(genres);
    }

    /**
     * 条目数
     *
     * @return genres
     */
    @Override
    public int getItemCount() {
        return genres.size();
    }

    /**
     * 内部类
     */
    final class GenreViewHolder extends RecyclerView.ViewHolder {
        /**
         * 类型文本
         */
        TextView genreText;
        /**
         * 条目视图
         */
        View itemView;

        /**
         * 构造方法
         *
         * @param itemView view
         */
        public GenreViewHolder(View itemView) {
            super(itemView);
            // Holds the same view as the inherited itemView.
            this.itemView = itemView;
            genreText = (TextView) itemView.findViewById(R.id.textview_video_gener);
        }
    }
}
