/*
 * Nested adapter for template F, a horizontal strip of large posters. A layout value of 18
 * switches it to tall posters at two fifths of the screen width with stretched images; any other
 * value gives wide posters at four fifths with centre-cropped images. Sizes and the placeholder
 * are set once per holder in onCreateViewHolder, while bindItemView adds only edge padding on top
 * of the base class binding.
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

public final class FullWidthCategoryAdapter
        extends BrowseBaseCategoryAdapter {
    /**
     * Fixed at construction from the category's layout value; it picks size, scale type,
     * placeholder and image direction together.
     */
    private boolean vertical;

    private int placeholderRes;

    public FullWidthCategoryAdapter(Context mContext, Category data) {
        super(mContext, data);
        vertical = data.getLayoutValue() == 18;
        placeholderRes = vertical ? R.mipmap.common_248x369_img : R.mipmap.common_750x424_img;
    }

    /**
     * Returns the full size of vodList, ignoring templateCode, instead of a fixed number per code.
     */
    @Override
    public int getSpanCount(int templateCode) {
        return vodList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_item_middle_horizontal_layout, parent,
                false);
        PosterViewHolder holder = new PosterViewHolder(view);

        int productWidth;
        int productHeight;
        if (vertical) {
            // Divides before multiplying: a 1080-pixel-wide display gives 1080 / 5 * 2 = 432
            // pixels here, and 1080 / 5 * 4 = 864 in the horizontal branch.
            productWidth = ScreenUtils.getDisplayMetricsWidth() / 5 * 2;
            productHeight = StaticClass.getAdbannerHeight(productWidth, 1);
        } else {
            productWidth = ScreenUtils.getDisplayMetricsWidth() / 5 * 4;
            productHeight = StaticClass.getAdbannerHeight(productWidth, 2);
        }
        Logger.i("BrowseFTemplateAdapter", "onBindViewHolder: width " + productWidth + " height" + productHeight);
        // The same params object sizes both the poster image and its container; the root keeps the
        // width but wraps its height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                (productWidth, productHeight);

        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams
                (productWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        holder.posterImage.setLayoutParams(layoutParams);
        holder.posterLayout.setLayoutParams(layoutParams);
        holder.rootView.setLayoutParams(rootParams);
        // The placeholder is chosen by the same vertical flag, so its shape matches the poster
        // size set above.
        holder.posterImage.setImageDrawable(context.getResources().getDrawable(placeholderRes));
        //setScaleType
        holder.posterImage.setScaleType(vertical ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER_CROP);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((PosterViewHolder) holder, position);
    }

    @Override
    public void bindItemView(PosterViewHolder holder, int position) {
        super.bindItemView(holder, position);

        // The first item gets no start padding and the last no end padding, leaving 2-pixel gaps
        // between neighbours; a single item takes the first branch.
        if (position == 0) {
            holder.rootView.setPaddingRelative(0, 0, 1, 2);
        } else if (position == getItemCount() - 1) {
            holder.rootView.setPaddingRelative(1, 0, 0, 2);
        } else {
            holder.rootView.setPaddingRelative(1, 0, 1, 2);
        }
    }

    /**
     * The image direction follows the vertical flag, so the URL matches the poster shape.
     */
    @Override
    public String getPosterUrl(Vod item, int position) {
        return vertical ? getImageUrl(item, BrowseViewDirection.BROWSEVIEWDIRECTION_VERTICAL)
                : getImageUrl(item, BrowseViewDirection.BROWSEVIEWDIRECTION_HORIZONTAL);
    }

    @Override
    public int getPlaceholderImage(int templateCode) {
        return placeholderRes;
    }
}
