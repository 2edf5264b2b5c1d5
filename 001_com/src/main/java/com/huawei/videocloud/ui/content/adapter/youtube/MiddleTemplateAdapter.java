/*
 * Shows YouTube entries as two or four cards, each half the screen width and padded so that
 * neighbours are 2px apart.
 */
package com.huawei.videocloud.ui.content.adapter.youtube;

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

/**
 * AU列表-中号模板视频适配器
 * 最多显示4个item
 */

public final class MiddleTemplateAdapter extends BaseTemplateAdapter {
    private static final String TAG = "YoutubeCTemplateAdapter";

    public MiddleTemplateAdapter(Context context, Category category) {
        super(context, category);
    }

    @Override
    public int getItemCount() {
        // Example: 3 entries give 2 cards and 10 entries give 4; no count above 4 is ever
        // reported.
        return items.size() <= 3 ? 2 : 4;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(
                R.layout.fragment_item_middle_horizontal_layout, parent, false);
        return new PosterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Adds nothing; it only forwards to the base method, which casts the holder and calls the
        // bindItem override below.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public void bindItem(PosterViewHolder holder, int position) {
        super.bindItem(holder, position);

        // Even positions get 1px end padding and odd positions 1px start padding, so two
        // neighbours have 2px between them; every card gets 2px of bottom padding.
        if (position % 2 == 0) {
            holder.rootView.setPaddingRelative(0, 0, 1, 2);
        } else {
            holder.rootView.setPaddingRelative(1, 0, 0, 2);
        }

        // Example: a 1080px screen gives (1080 - 2) / 2 = 539px, and the 2px subtracted leaves
        // room for the padding gap.
        int wVideo = (ScreenUtils.getDisplayMetricsWidth() - 2) / 2;
        int hVideo = StaticClass.getAdbannerHeight(wVideo, 2);
        Logger.i(TAG, "onBindViewHolder: width " + wVideo + " height" + hVideo);
        // The image and its layout share one params object, so both always take the same size.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(wVideo, hVideo);
        holder.posterImage.setLayoutParams(params);
        holder.posterLayout.setLayoutParams(params);
    }
}
