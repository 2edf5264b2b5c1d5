/*
 * Shows a preview strip of favorite Vods in a RecyclerView and opens the detail page for a tapped
 * item. The adapter itself is the click listener of every row: onBindViewHolder stores the row
 * position as the view tag, and onClick reads it back to pick the Vod. Inside PhoneMainActivity
 * the detail is shown through an intent handed to that activity; other contexts navigate to the
 * detail page.
 */
package com.huawei.videocloud.ui.mine.favorite.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.framework.component.adjust.AdjustEventValue;
import com.huawei.videocloud.framework.component.imageloader.ImageLoader;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.ui.main.PhoneMainActivity;
import com.huawei.videocloud.util.StaticClass;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.data.Vod;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏预览列表适配器
 */
public final class FavoritePreAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Rows in display order, indexed by the positions stored in view tags; setVods replaces the
     * contents and notifies the view.
     */
    public List<Vod> vods = new ArrayList<Vod>();

    private Context context;

    public FavoritePreAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置数据
     *
     * @param vods 数据信息
     */
    public void setVods(List<Vod> vods) {
        this.vods.clear();
        this.vods.addAll(vods);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return vods.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The listener is attached once per created view; which Vod it opens is decided at click
        // time from the tag set by the latest bind.
        View view = inflater.inflate(R.layout.favorite_pre_view_item, null);
        FavoritePreViewHolder viewHolder = new FavoritePreViewHolder(view);
        //使整个item响应点击
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FavoritePreViewHolder favoritePreViewHolder = (FavoritePreViewHolder)holder;
        Vod vod = vods.get(position);
        // Rows with no vod or no picture are cleared and return early, leaving no tag to click.
        if (vod == null || vod.getPicture() == null) {
            Logger.i("FavoritePreAdapter","onBindViewHolder: vod or vod picture is null return");
            favoritePreViewHolder.nameView.setText("");
            favoritePreViewHolder.poster.setImageResource(R.mipmap.common_256x256_img);
            favoritePreViewHolder.seriesPosterTop.setVisibility(View.INVISIBLE);
            holder.itemView.setTag(null);
            return;
        }
        // Type 1 shows the series badge; the type is read straight from the Vod, and null counts
        // as non-series.
        Integer vodType = vod.getVodtype();
        //影片海报地址
        String vodImageUrl = vod.getPicture().getTitle();
		        Logger.d("FavoritePreAdapter","vodImgUrl==="+vodImageUrl);
        String imgUrl = StaticClass.spliteString(vodImageUrl, ",");
	        Logger.d("FavoritePreAdapter","imgUrl==="+imgUrl);
        //影片名称
        String vodName = vod.getName();
	        Logger.d("FavoritePreAdapter","vodName==="+vodName);
        favoritePreViewHolder.nameView.setText(vodName);

        ImageLoader.getImageLoader().loadImage(favoritePreViewHolder.poster, imgUrl, R.mipmap.common_256x256_img);

        if (vodType != null && 1 == vodType.intValue()) {
            favoritePreViewHolder.seriesPosterTop.setVisibility(View.VISIBLE);
        } else {
            favoritePreViewHolder.seriesPosterTop.setVisibility(View.INVISIBLE);
        }
        // The tag must be set on every bind, because a recycled view keeps the tag of the position
        // it showed before.
        holder.itemView.setTag(position);
    }

    @Override
    public void onClick(View v) {
        // Relies on the tag being an Integer; a view with no tag is ignored.
        if (v.getTag() == null) {
            return;
        }
        // Unboxes the Integer tag; the position indexes vods as they stood at the last bind.
        int position = (int)v.getTag();
        Vod vod = vods.get(position);
        // Only PhoneMainActivity hosts the detail as an embedded view, so other contexts fall back
        // to goToVodDetail.
        if (context instanceof PhoneMainActivity) {
            Logger.i("FavoritePreAdapter", "onClick to phoneVodDetailView");
            Intent intent = VodUtil.getInstance().getToVodDetailIntent(context, vod.getId(), "favorite", AdjustEventValue.PLAY_FROM_FAVORITE);
            ((PhoneMainActivity)context).showPhoneVodDetailView(intent);
        } else {
            Logger.i("FavoritePreAdapter", "onClick to phoneVodDetailActivity");
            VodUtil.getInstance().goToVodDetail(context, vod.getId(), "favorite", AdjustEventValue.PLAY_FROM_FAVORITE);
        }
    }

    final class  FavoritePreViewHolder extends RecyclerView.ViewHolder {


        private ImageView poster;
        private ImageView seriesPosterTop;
        private TextView nameView;


        /**
         * Children are found once here and reused for every later bind of this holder.
         */
        public FavoritePreViewHolder(View itemView) {
            super(itemView);
            poster = (ImageView) itemView.findViewById(R.id.vod_poster);
            seriesPosterTop = (ImageView) itemView.findViewById(R.id.series_poster_top);
            nameView = (TextView) itemView.findViewById(R.id.vod_name);
        }


    }

}
