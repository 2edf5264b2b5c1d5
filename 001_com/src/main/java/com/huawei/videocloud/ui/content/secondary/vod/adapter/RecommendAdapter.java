/*
 * Shows recommended titles as a grid of cells, each with a picture and the title's name. The
 * constructor copies the given list into vodList, and onBindViewHolder fills each cell from it.
 * The tap listener set on a cell calls openDetail with the position bound at that time. openDetail
 * first notifies recommendClickListener, then opens the title's detail, then notifies
 * onItemClickListener.
 */
package com.huawei.videocloud.ui.content.secondary.vod.adapter;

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
import com.huawei.videocloud.sdk.mem.bean.Picture;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.content.secondary.vod.adapter.listener.RecommendClickListener;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.ui.main.PhoneMainActivity;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended titles of a detail page as a grid of posters with their names; a tap opens the
 * title's detail (inside the main screen as its detail view, elsewhere as the detail screen).
 */
public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.RecommendHolder> {

    private static final String TAG = "RecommendAdapter";

    /**
     * Told after a tap has opened the title's detail.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * A public field the host assigns directly; it is null until set, and openDetail then skips
     * it.
     */
    public OnItemClickListener onItemClickListener;

    /**
     * The adapter owns this list and fills it only in the constructor, so later changes to the
     * caller's list do not reach the grid. A null list leaves it empty, and getItemCount then
     * returns 0.
     */
    private final List<Vod> vodList = new ArrayList<>();

    private final Context context;

    private final boolean isPortrait;

    private final RecommendClickListener recommendClickListener;

    /**
     * @param vodList the titles, copied
     * @param context the screen
     * @param isPortrait portrait posters (3 a row) rather than landscape pictures
     * @param recommendClickListener told before a tapped title opens, may be null
     */
    public RecommendAdapter(List<Vod> vodList, Context context, boolean isPortrait,
            RecommendClickListener recommendClickListener) {
        if (vodList != null) {
            this.vodList.addAll(vodList);
        }
        this.context = context;
        this.isPortrait = isPortrait;
        this.recommendClickListener = recommendClickListener;
    }

    @Override
    public int getItemCount() {
        return vodList.size();
    }

    @Override
    public RecommendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.vod_detail_recommend_item, parent, false);
        return new RecommendHolder(view);
    }

    @Override
    public void onBindViewHolder(RecommendHolder holder, final int position) {
        Vod vod = vodList.get(position);
        holder.name.setText(vod.getName());
        // The orientation picks both the placeholder (the 248x369 portrait image or the 750x424
        // landscape image) and which picture is read: the poster in portrait, the title picture
        // otherwise.
        int defaultRes = isPortrait ? R.mipmap.common_248x369_img : R.mipmap.common_750x424_img;
        String url = null;
        // A title without a Picture keeps url null, which goes to the loader together with the
        // placeholder resource.
        if (vod.getPicture() != null) {
            url = isPortrait ? vod.getPicture().getPosterOfSize(Picture.PictureSize.ORIGINAL)
                    : vod.getPicture().getTitleOfSize(Picture.PictureSize.ORIGINAL);
        }
        ImageLoader.getImageLoader().loadImage(holder.poster, url, defaultRes);
        // A new listener is set on every bind, so a recycled cell always opens the position it was
        // last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(v, position);
            }
        });
    }

    private void openDetail(View view, int position) {
        // This bound check keeps vodList.get from throwing if a stale position arrives.
        if (position >= vodList.size()) {
            Logger.w(TAG, "openDetail: position is out of range, return");
            return;
        }
        // The listener is told before any navigation starts.
        if (recommendClickListener != null) {
            recommendClickListener.clickedRecommendVod();
        }
        Vod vod = vodList.get(position);
        // Inside PhoneMainActivity, the detail is built as an Intent and shown by the main screen
        // itself; from any other context, VodUtil starts the detail screen. Both paths pass the
        // "recommend" source and PLAY_FROM_RECOMMEND.
        if (context instanceof PhoneMainActivity) {
            Intent intent = VodUtil.getInstance().getToVodDetailIntent(context, vod, "recommend", "", null, null,
                    AdjustEventValue.PLAY_FROM_RECOMMEND);
            ((PhoneMainActivity) context).showPhoneVodDetailView(intent);
        } else {
            VodUtil.getInstance().goToVodDetail(context, vod, "recommend", "", "", null,
                    AdjustEventValue.PLAY_FROM_RECOMMEND);
        }
        // This is reached only after a detail has been opened, so a skipped out-of-range tap never
        // reaches the item listener.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(view, position);
        }
    }

    /**
     * One recommended title.
     */
    static final class RecommendHolder extends RecyclerView.ViewHolder {

        final ImageView poster;

        final TextView name;

        /**
         * Both child views are looked up once per cell here, so binding does not search the view
         * tree again.
         */
        RecommendHolder(View itemView) {
            super(itemView);
            poster = (ImageView) itemView.findViewById(R.id.vod_recommend_item_poster);
            name = (TextView) itemView.findViewById(R.id.vod_recommend_item_name);
        }
    }
}
