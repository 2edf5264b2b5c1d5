/*
 * Adapter for rows of large horizontal posters. Each item inflates the large horizontal layout
 * with a center-cropped poster and the 750x424 placeholder, and takes its URL from getImageUrl in
 * the horizontal direction.
 */
package com.huawei.videocloud.ui.content.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.ui.content.holder.PosterViewHolder;
import com.elrotec.plugable.api.videosdk.data.Category;
import com.elrotec.plugable.api.videosdk.data.Vod;

/**
 * <LARGE HORIZONTAL CATEGORY ADAPTER COMPONENT>
 */
public final class LargeHorizontalCategoryAdapter extends BrowseBaseCategoryAdapter {

    public LargeHorizontalCategoryAdapter(Context context, Category category) {
        super(context, category);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.fragment_item_large_horizontal_layout, parent, false);
        PosterViewHolder viewHolder = new PosterViewHolder(itemView);
        // Center crop fills the poster view and trims whatever part of the image does not fit its
        // aspect ratio.
        viewHolder.posterImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return viewHolder;
    }

    @Override
    public int getSpanCount(int styleType) {
        // Layout values 3, 11 and 12 allow 3, 5 and 10 items; any other value returns 0, so
        // getItemCount reports an empty row.
        switch (styleType) {
            case 3:
                return 3;
            case 11:
                return 5;
            case 12:
                return 10;
            default:
                return 0;
        }
    }

    @Override
    public int getPlaceholderImage(int position) {
        return R.mipmap.common_750x424_img;
    }

    @Override
    public String getPosterUrl(Vod vod, int position) {
        return getImageUrl(vod, BrowseViewDirection.BROWSEVIEWDIRECTION_HORIZONTAL);
    }

}
