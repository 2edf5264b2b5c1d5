/*
 * Adapter for a row whose first item uses the large horizontal layout and the rest use the middle
 * one. getItemViewType marks position 0 as type 0, and onCreateViewHolder inflates by type.
 * bindItemView then sizes only the later items to half the display width.
 */
package com.huawei.videocloud.ui.content.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.framework.utils.ScreenUtils;
import com.huawei.videocloud.ui.content.holder.PosterViewHolder;
import com.huawei.videocloud.util.StaticClass;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.data.Category;
import com.elrotec.plugable.api.videosdk.data.Vod;

/**
 * <MIXED LAYOUT CATEGORY ADAPTER COMPONENT>
 * FIRST ITEM USES THE LARGE LAYOUT, THE REST THE MIDDLE LAYOUT
 */
public final class MixedLayoutCategoryAdapter extends BrowseBaseCategoryAdapter {

    public MixedLayoutCategoryAdapter(Context context, Category category) {
        super(context, category);
    }

    @Override
    public int getItemViewType(int position) {
        // Giving position 0 its own view type keeps RecyclerView from reusing a large holder for a
        // later item, or a middle one for the first.
        return position == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        if (viewType == 0) {
            itemView = LayoutInflater.from(context).inflate(R.layout.fragment_item_large_horizontal_layout,
                    parent, false);
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.fragment_item_middle_horizontal_layout,
                    parent, false);
        }
        return new PosterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((PosterViewHolder) holder, position);
    }

    @Override
    public void bindItemView(PosterViewHolder viewHolder, int position) {
        super.bindItemView(viewHolder, position);
        // The first item keeps its inflated size and only gets 2 px of bottom padding.
        if (position == 0) {
            viewHolder.rootView.setPadding(0,0,0,2);
        } else {
            // The parity is the reverse of MiddleHorizontalCategoryAdapter because the half-width
            // items start at position 1. Odd positions get 1 px of end padding and even ones 1 px
            // of start padding.
            if(position % 2 == 0) {
                viewHolder.rootView.setPaddingRelative(1, 0, 0, 2);
            }else{
                viewHolder.rootView.setPaddingRelative(0, 0, 1, 2);
            }
            // On a 1080 px screen each later item is (1080 - 2) / 2 = 539 px wide, with its height
            // taken from getAdbannerHeight.
            int width = (ScreenUtils.getDisplayMetricsWidth() - 2 * 1) / 2;
            int height = StaticClass.getAdbannerHeight(width,2);
            Logger.i("BrowseBTemplateAdapter", "onBindViewHolder: width " + width + " height" + height);
            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(width, height);
            viewHolder.posterImage.setLayoutParams(rllp);
            viewHolder.posterLayout.setLayoutParams(rllp);
        }
    }

    @Override
    public int getSpanCount(int styleType) {
        // Layout values 2, 7 and 9 allow 3, 5 and 9 items, the large first item included; other
        // values return 0.
        switch (styleType) {
            case 2:
                return 3;
            case 7:
                return 5;
            case 9:
                return 9;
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
