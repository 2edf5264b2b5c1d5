/*
 * Nested adapter for template D, a three-column grid of tall posters with stretched images. After
 * the base class binding, each bind sets column padding from the position and sizes both the image
 * and its container to a third of the screen width. Span counts are fixed per template code.
 */
package com.huawei.videocloud.ui.content.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.framework.utils.ScreenUtils;
import com.huawei.videocloud.ui.content.holder.PosterViewHolder;
import com.huawei.videocloud.util.StaticClass;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.data.Category;
import com.elrotec.plugable.api.videosdk.data.Vod;

public final class MiddleGridCategoryAdapter
        extends BrowseBaseCategoryAdapter {
    public MiddleGridCategoryAdapter(Context mContext, Category data) {
        super(mContext, data);
    }

    @Override
    public int getSpanCount(int templateCode) {
        // Any template code not listed yields 0.
        switch (templateCode) {
            case 6:
                return 6;
            case 14:
                return 9;
            case 15:
                return 15;
            default:
                return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_item_middle_horizontal_layout, parent,
                false);
        PosterViewHolder holder = new PosterViewHolder(view);
        holder.posterImage.setScaleType(ImageView.ScaleType.FIT_XY);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((PosterViewHolder) holder, position);
    }

    @Override
    public void bindItemView(PosterViewHolder holder, int position) {
        super.bindItemView(holder, position);

        // The column comes from position % 3: positions 0, 3 and 6 form the start column with
        // end-only padding, and 2, 5 and 8 form the end column with start-only padding, leaving
        // 2-pixel gaps.
        if (position % 3 == 0) {
            holder.rootView.setPaddingRelative(0, 0, 1, 2);
        } else if (position % 3 == 1) {
            holder.rootView.setPaddingRelative(1, 0, 1, 2);
        } else {
            holder.rootView.setPaddingRelative(1, 0, 0, 2);
        }

        //setLayoutParams
        int productWidth = (ScreenUtils.getDisplayMetricsWidth() - 6) / 3;
        int productHeight = StaticClass.getAdbannerHeight(productWidth, 1);
        Logger.i("BrowseDTemplateAdapter", "onBindViewHolder: width " + productWidth + " height" + productHeight);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(productWidth,
                productHeight);

        // One params object is shared by the image and its container, so both keep the same size.
        holder.posterImage.setLayoutParams(layoutParams);
        holder.posterLayout.setLayoutParams(layoutParams);
    }

    @Override
    public String getPosterUrl(Vod item, int position) {
        return getImageUrl(item, BrowseBaseCategoryAdapter.BrowseViewDirection.BROWSEVIEWDIRECTION_VERTICAL);
    }

    @Override
    public int getPlaceholderImage(int templateCode) {
        return R.mipmap.common_248x369_img;
    }
}
