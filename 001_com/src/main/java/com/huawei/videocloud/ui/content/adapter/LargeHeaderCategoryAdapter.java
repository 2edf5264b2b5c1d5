/*
 * Nested adapter for template E, shown in a three-column grid whose first item spans the full
 * width. Position 0 uses its own view type, with the large horizontal layout, a centre-cropped
 * image and a horizontal image URL. Later positions use the middle layout with stretched tall
 * images, which are resized on every bind to a third of the screen. Span counts are fixed per
 * template code.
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

public final class LargeHeaderCategoryAdapter
        extends BrowseBaseCategoryAdapter {
    public LargeHeaderCategoryAdapter(Context mContext, Category data) {
        super(mContext, data);
    }

    /**
     * Any template code not listed yields 0.
     */
    @Override
    public int getSpanCount(int templateCode) {
        switch (templateCode) {
            case 10:
                return 4;
            case 16:
                return 10;
            case 17:
                return 19;
            default:
                return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first item is the header type; the outer grid's span lookup also gives position
        // 0 all three columns, so the two must agree.
        return position == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == 0 ? LayoutInflater.from(context)
                .inflate(R.layout.fragment_item_large_horizontal_layout, parent, false)
                : LayoutInflater.from(context)
                .inflate(R.layout.fragment_item_middle_horizontal_layout, parent, false);
        PosterViewHolder holder = new PosterViewHolder(view);
        //setScaleType
        holder.posterImage.setScaleType(viewType == 0 ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_XY);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((PosterViewHolder) holder, position);
    }

    @Override
    public void bindItemView(PosterViewHolder holder, int position) {
        super.bindItemView(holder, position);

        if (position == 0) {
            // The header gets bottom padding only and fills the full row width.
            holder.rootView.setPadding(0, 0, 0, 2);
        } else {
            // Column padding comes from the remainder: positions 1, 2 and 3 fill the first row and
            // get end-only, both-side and start-only padding, leaving 2-pixel gaps between
            // columns.
            if (position % 4 == 1) {
                holder.rootView.setPaddingRelative(0, 0, 1, 2);
            } else if (position % 4 == 2) {
                holder.rootView.setPaddingRelative(1, 0, 1, 2);
            } else {
                holder.rootView.setPaddingRelative(1, 0, 0, 2);
            }

            //setLayoutParams
            int productWidth = (ScreenUtils.getDisplayMetricsWidth() - 6) / 3;
            int productHeight = StaticClass.getAdbannerHeight(productWidth, 1);
            Logger.i("BrowseETemplateAdapter", "onBindViewHolder: width " + productWidth + " height" + productHeight);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                    (productWidth, productHeight);

            // Only the image is resized here, not posterLayout, and position 0 keeps the layout's
            // own size.
            holder.posterImage.setLayoutParams(layoutParams);
        }
    }

    @Override
    public String getPosterUrl(Vod item, int position) {
        return position == 0 ? getImageUrl(item, BrowseBaseCategoryAdapter.BrowseViewDirection
                .BROWSEVIEWDIRECTION_HORIZONTAL) : getImageUrl(item,
                BrowseBaseCategoryAdapter.BrowseViewDirection.BROWSEVIEWDIRECTION_VERTICAL);
    }

    @Override
    public int getPlaceholderImage(int templateCode) {
        // Code 0 selects the wide placeholder; every other code selects the tall one.
        return templateCode == 0 ? R.mipmap.common_750x424_img : R.mipmap.common_248x369_img;
    }
}
