/*
 * Shows campaigns in a RecyclerView, one card each with title, poster, date range and an ongoing
 * or ended badge. setCampaigns replaces the list and refreshes it. The public campaigns field is
 * the same list that binding and getItemCount read. Taps go through WelfareClickListener, which
 * reads this adapter's callback at click time and hands it the tapped campaign, so any page change
 * is left to the caller.
 */
package com.huawei.videocloud.ui.content.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.framework.component.imageloader.ImageLoader;
import com.huawei.videocloud.util.TimeFormatUtil;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.data.Campaign;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页福利活动Adapter
 */
public final class HomeWelfareContentAdapter extends RecyclerView.Adapter {
    /**
     * 活动列表
     */
    public List<Campaign> campaigns = new ArrayList<>();

    /**
     * Context
     */
    Context context;
    /**
     * 跳页面Callback
     */
    OnCampaignClickListener callback;

    /**
     * 回调接口
     */
    public interface OnCampaignClickListener {
        /**
         * Jump page Callback
         *
         * @param campaign campaign
         */
        void onCampaignClicked(Campaign campaign);
    }

    /**
     * onBindViewHolder
     *
     * @param holder   holder
     * @param position position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders always come from onCreateViewHolder, so this cast holds.
        WelfareViewHolder welfareViewHolder = (WelfareViewHolder) holder;
        Campaign campaign = campaigns.get(position);
        // A null entry still counts as a row. Its holder is not rebound, so it keeps whatever a
        // recycled holder last showed, including that item's click listener.
        if (campaign == null) {
            Logger.i("HomeWelfareContentAdapter", "onBindViewHolder: campaign is null return");
            return;
        }

        welfareViewHolder.nameText.setText(campaign.getTitle());

        // The placeholder image is shown until the poster loads, and stays if it fails to load.
        ImageLoader.getImageLoader().loadImage(welfareViewHolder.posterImage, campaign.getListImgUrl(), R.mipmap.common_750x424_img);


        //活动日期 start~end
        String start = TimeFormatUtil.formatDate(campaign.getStartTime());
        String end = TimeFormatUtil.formatDate(campaign.getEndTime());
        // The localized format string takes the start date first and the end date second.
        String durationStr = String.format(context.getResources().getString(R.string.m_activity_date), start, end);
        welfareViewHolder.durationText.setText(durationStr);

        //活动状态
        int statusResId = campaign.isOnGoing() ? R.mipmap.ongoing : R.mipmap.ended;
        welfareViewHolder.statusImage.setImageResource(statusResId);
        // A new listener is created on each bind, so it holds the campaign currently shown.
        welfareViewHolder.itemView.setOnClickListener(new WelfareClickListener(this, campaign));
    }

    /**
     * onCreateViewHolder
     *
     * @param parent   parent
     * @param viewType 标识
     * @return RecyclerView.ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View itemView = layoutInflater.inflate(R.layout.fragment_welfare_layout, parent, false);
        WelfareViewHolder welfareViewHolder = new WelfareViewHolder(itemView);
        return welfareViewHolder;
    }

    /**
     * Constructor
     *
     * @param context  context
     * @param callback 跳转页面回调
     */
    public HomeWelfareContentAdapter(Context context, OnCampaignClickListener callback) {
        this.context = context;
        // callback may be null. WelfareClickListener then ignores taps.
        this.callback = callback;
    }

    /**
     * Shows the campaigns instead of those shown.
     */
    public void setCampaigns(List<Campaign> campaigns) {
        // The list is cleared and refilled in place, so the public field keeps pointing to the
        // same list object.
        this.campaigns.clear();
        this.campaigns.addAll(campaigns);
        notifyDataSetChanged();
    }

    /**
     * 条目数
     *
     * @return campaigns
     */
    @Override
    public int getItemCount() {
        return campaigns.size();
    }

    /**
     * ViewHolder
     */
    final class WelfareViewHolder extends RecyclerView.ViewHolder {
        /**
         * Venue image
         */
        ImageView posterImage;
        /**
         * Venue status image
         */
        ImageView statusImage;
        /**
         * Venue activity Date
         */
        TextView durationText;
        /**
         * Venue activity name
         */
        TextView nameText;

        /**
         * 构造方法
         *
         * @param itemView itemView
         */
        WelfareViewHolder(View itemView) {
            super(itemView);
            posterImage = (ImageView) itemView.findViewById(R.id.welfare_poster_image_view);
            statusImage = (ImageView) itemView.findViewById(R.id.welfare_status_image_view);
            durationText = (TextView) itemView.findViewById(R.id.welfare_poster_duration);
            nameText = (TextView) itemView.findViewById(R.id.welfare_poster_name);
        }
    }
}
