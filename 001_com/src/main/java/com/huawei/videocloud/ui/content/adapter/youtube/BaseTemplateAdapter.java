/*
 * Base adapter that shows the YouTube entries of a Category as poster cards. The constructor
 * copies the category's YouTube list and shuffles it when it has four or more entries, so each new
 * adapter may show a different order. Subclasses supply the item count and the view holder.
 * onBindViewHolder casts the holder to PosterViewHolder and delegates to bindItem, which sets the
 * title and thumbnail and adds a click that opens the first-playlist page in AgreementActivity.
 */
package com.huawei.videocloud.ui.content.adapter.youtube;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.framework.component.imageloader.ImageLoader;
import com.huawei.videocloud.framework.utils.ProjectUtils;
import com.huawei.videocloud.ui.content.holder.PosterViewHolder;
import com.huawei.videocloud.ui.mine.AgreementActivity;
import com.huawei.videocloud.util.StaticClass;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.data.Category;
import com.elrotec.plugable.api.videosdk.data.YoutubeData;
import com.elrotec.plugable.api.videosdk.data.YoutubeThumbnails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * AU列表-youtube模板视频适配器
 */

public abstract class BaseTemplateAdapter extends RecyclerView.Adapter {
    private static final String TAG = "YoutubeBaseTemplateAdapter";

    /**
     * Filled only by the constructor; it stays empty when the category or its YouTube list is
     * null.
     */
    protected List<YoutubeData> items = new ArrayList<>();

    protected Context context;

    protected Category category;

    public BaseTemplateAdapter(Context context, Category category) {
        this.context = context;
        this.category = category;

        if (this.category != null && this.category.getYoutubeDataList() != null) {
            items.clear();
            items.addAll(this.category.getYoutubeDataList());

            // 数据不少于4条时，打乱youtube数据的顺序
            if (items.size() >= 4) {
                Collections.shuffle(items);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((PosterViewHolder) holder, position);
    }

    public void bindItem(PosterViewHolder holder, int position) {
        // The position must lie inside items; the subclass's getItemCount decides which positions
        // arrive here.
        final YoutubeData item = items.get(position);
        holder.nameText.setText(item.getTitle());
        holder.subtitleText.setVisibility(View.GONE);

        // Prefers the medium thumbnail, then the default one; with neither, the empty URL leaves
        // only the placeholder.
        String url = "";
        YoutubeThumbnails thumbnails = item.getThumbnails();
        if (thumbnails != null && thumbnails.getMediumValue() != null) {
            url = thumbnails.getMediumValue().getUrl();
        } else if(thumbnails != null && thumbnails.getDefaultValue() != null) {
            url = thumbnails.getDefaultValue().getUrl();
        }

        Logger.i(TAG, "onBindViewHolder: " + url);

        ImageLoader.getImageLoader().loadImage(holder.posterImage, url, R.mipmap.common_750x424_img);
        // The click is attached to the poster image only, and rapid repeat clicks are dropped by
        // the isFastClick check.
        holder.posterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StaticClass.isFastClick()) {
                    Logger.i(TAG, "click more view , but too fast, return");
                    return;
                }

                // The playlist page URL is built from the item's id.
                String url = ProjectUtils.getFirstPlaylistUrl(item.getId());
                Logger.d(TAG, "jumpToYoutubePlaylistPage: " + url);
                AgreementActivity.startPage(context, AgreementActivity.TitleViewType.YOUTUBE_PLAYLIST,url);
            }
        });
    }
}
