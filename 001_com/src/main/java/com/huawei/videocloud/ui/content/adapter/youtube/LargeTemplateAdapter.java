/*
 * Shows one YouTube entry as a single large card, cropped to fill its image, using the base class
 * binding.
 */
package com.huawei.videocloud.ui.content.adapter.youtube;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.ui.content.holder.PosterViewHolder;
import com.elrotec.plugable.api.videosdk.data.Category;

/**
 * AU列表-大号模板视频适配器
 */

public final class LargeTemplateAdapter extends BaseTemplateAdapter {

    public LargeTemplateAdapter(Context context, Category category) {
        super(context, category);
    }

    @Override
    public int getItemCount() {
        // Fixed at one, so only position 0 is bound; after the base shuffle of four or more
        // entries, that can be any of them.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(
                R.layout.fragment_item_large_horizontal_layout, parent, false);
        PosterViewHolder viewHolder = new PosterViewHolder(view);
        // set image scale type to centerCrop
        viewHolder.posterImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        return viewHolder;
    }

}
