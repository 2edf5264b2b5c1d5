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
import com.elrotec.plugable.api.videosdk.data.Category;
import com.elrotec.plugable.api.videosdk.data.Vod;

/**
 * Adapter for rows of half-width horizontal posters. It binds each item through the base class,
 * then pads and resizes it to half the display width so two fit across the screen.
 */
public final class MiddleHorizontalCategoryAdapter extends BrowseBaseCategoryAdapter {

    public MiddleHorizontalCategoryAdapter(Context context, Category category) {
        super(context, category);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.fragment_item_middle_horizontal_layout, parent, false);
        return new PosterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((PosterViewHolder) holder, position);
    }

    @Override
    public void bindItemView(PosterViewHolder viewHolder, int position) {
        super.bindItemView(viewHolder, position);
        // Even positions get 1 px of end padding and odd ones 1 px of start padding, which
        // together leave a 2 px gap between a pair. Every item also gets 2 px of bottom padding.
        if(position % 2 == 0) {
            viewHolder.rootView.setPaddingRelative(0, 0, 1, 2);
        }else{
            viewHolder.rootView.setPaddingRelative(1, 0, 0, 2);
        }
        // The width is half the display width after the 2 px gap: on a 1080 px screen, (1080 - 2)
        // / 2 = 539. One params object sizes both the image and its layout.
        int width = (ScreenUtils.getDisplayMetricsWidth() - 2 * 1) / 2;
        int height = StaticClass.getAdbannerHeight(width,2);
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(width, height);
        viewHolder.posterImage.setLayoutParams(rllp);
        viewHolder.posterLayout.setLayoutParams(rllp);
    }

    @Override
    public int getSpanCount(int styleType) {
        // Layout values 5, 1 and 13 allow 4, 6 and 10 items; other values return 0 and empty the
        // row.
        switch (styleType) {
            case 5:
                return 4;
            case 1:
                return 6;
            case 13:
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
