/*
 * Binds a list of Vod items to RecyclerView rows, shown either as vertical posters or as
 * horizontal title images, depending on a flag fixed at construction. The constructor copies the
 * incoming list into its own vods list. setData replaces that list and redraws, but null or empty
 * input leaves the current rows untouched. onCreateViewHolder inflates the layout that matches the
 * flag, and the holder sizes the poster and mask to a third or a half of the screen width.
 * onBindViewHolder fills the name, image, score, awards and icons. A click opens the detail view
 * either inside PhoneMainActivity or through VodUtil, passing the source and the name of the
 * public category.
 */
package com.huawei.videocloud.ui.content.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.ability.util.StringUtils;
import com.huawei.videocloud.framework.component.adjust.AdjustEventValue;
import com.huawei.videocloud.framework.component.imageloader.ImageLoader;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.framework.utils.ScreenUtils;
import com.huawei.videocloud.sdk.mem.bean.Category;
import com.huawei.videocloud.sdk.mem.bean.Picture;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.ui.main.PhoneMainActivity;
import com.huawei.videocloud.util.StaticClass;
import com.huawei.videocloud.util.ViewUtil;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

public final class VodOtherAdapter extends RecyclerView.Adapter {
    private static final String TAG = "VodOtherAdapter";

    /**
     * The adapter's own copy of the rows; it is never reassigned, so the constructor and setData
     * change it in place.
     */
    List<Vod> vods = new ArrayList<>();

    private LayoutInflater inflater;

    Context context;

    /**
     * Not set by this class; when a caller sets it, its name goes with a click as the category
     * name, otherwise an empty string is sent.
     */
    public Category category;

    /**
     * Chooses the layout, the picture kind, the placeholder and the column width (a third of the
     * screen when true, a half when false).
     */
    private boolean vertical;

    /**
     * Passed unchanged to both detail navigation paths.
     */
    String source;

    /**
     * The context must be non-null because the inflater and the click navigation use it; null or
     * empty data just leaves zero items.
     */
    public VodOtherAdapter(List<Vod> data, Context context, boolean vertical, String source) {
        if (context == null) {
            throw new RuntimeException("context should not be null");
        } else {
            this.context = context;
            this.vertical = vertical;
            this.source = source;
            this.inflater = LayoutInflater.from(context);
        }
        if (!ArrayUtils.isEmpty(data)) {
            vods.addAll(data);
        }
    }

    public int getItemCount() {
        return vods.size();
    }

    /**
     * Because empty input returns early, this method cannot clear the adapter; a non-empty list
     * replaces every row and triggers a full rebind.
     */
    public void setData(List<Vod> data) {
        if (ArrayUtils.isEmpty(data)) {
            Logger.d(TAG, "OTHER==setData is empty, return.");
            return;
        }
        vods.clear();
        vods.addAll(data);
        notifyDataSetChanged();
        Logger.d(TAG,"OTHER==setData===data"+data);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        VodViewHolder vodViewHolder = (VodViewHolder) viewHolder;
        // An out-of-range position or a null item returns before anything is set, so the recycled
        // view keeps whatever it last showed.
        if (position >= vods.size()) {
            Logger.d(TAG, "onBindViewHolder: position is out of range return");
            return;
        }
        final Vod vod = vods.get(position);
        if (vod == null) {
            Logger.d(TAG, "onBindViewHolder: vod is null return");
            return;
        }
        // Hidden on every bind so a recycled view does not keep a previous click overlay.
        vodViewHolder.clickImage.setVisibility(View.GONE);
        // episode update text and its mask
        ViewUtil.getInstance().setEpisodeTitleShow(context,vod,vodViewHolder.updateText,vodViewHolder.seriesMask);

        Logger.d(TAG, "vod is " + vod.toString());
        // IMDb score
        ViewUtil.getInstance().getImdb(vod,vodViewHolder.scoreText);

        // the mask is shown whenever the score is shown
        if(vodViewHolder.scoreText.getVisibility() == View.VISIBLE){
            if(null != vodViewHolder.seriesMask){
                vodViewHolder.seriesMask.setVisibility(View.VISIBLE);
            }
        }

        // The listener keeps the bound position and reads vods again at click time, so it acts on
        // whatever item sits at that index when the click happens.
        vodViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Items with a blank name do not react to clicks.
                if (StringUtils.isBlank(vods.get(position).getName())) {
                    Logger.d(TAG, "onClick: name is blank return");
                    return;
                }

                Vod data = vods.get(position);
                // Sets the flag on the shared Vod object in the list itself before it is handed to
                // navigation.
                data.setTitleOrPoster(false);

                String categroyName = "";
                if (category != null) {
                    categroyName = category.getName();
                }
                // Inside PhoneMainActivity the detail is shown in place, through an Intent that
                // carries PLAY_FROM_HOME both as an argument and as an extra; any other context
                // goes through goToVodDetail with PLAY_FROM_CATEGORY.
                if (context instanceof PhoneMainActivity) {
                    Logger.i(TAG,"show PhoneVodDetailView");
                    Intent intent = VodUtil.getInstance().getToVodDetailIntent(context, data, source, categroyName, null, null, AdjustEventValue.PLAY_FROM_HOME);
                    intent.putExtra(VodUtil.getInstance().getKeyAdjustVodFrom(), AdjustEventValue.PLAY_FROM_HOME.stringValue());
                    ((PhoneMainActivity) context).showPhoneVodDetailView(intent);
                }else {
                    Logger.i(TAG,"show PhoneVodDetailActivity");
                    VodUtil.getInstance().goToVodDetail(context, data, source, categroyName, "", null, AdjustEventValue.PLAY_FROM_CATEGORY);
                }

            }
        });
        vodViewHolder.nameText.setText(vod.getName());
        // With no Picture nothing is loaded and the old image stays; otherwise vertical uses the
        // original-size poster and horizontal uses the S title. A missing poster or title loads an
        // empty URL with the placeholder of the matching shape, e.g. vertical=false with a null
        // title reaches the last branch.
        if (null != vod.getPicture()) {
            if (vertical && null != vod.getPicture().getPoster()) {
                String posterVUrl = vod.getPicture().getPosterOfSize(Picture.PictureSize.ORIGINAL);
                ImageLoader.getImageLoader().loadImage(vodViewHolder.posterImage, posterVUrl, R.mipmap.common_248x369_img);

            } else if (!vertical && null != vod.getPicture().getTitle()) {
                String horizontalUrl = vod.getPicture().getTitleOfSize(Picture.PictureSize.S);
                ImageLoader.getImageLoader().loadImage(vodViewHolder.posterImage, horizontalUrl, R.mipmap.common_750x424_img);

            } else if (vertical) {
                ImageLoader.getImageLoader().loadImage(vodViewHolder.posterImage, "", R.mipmap.common_248x369_img);

            } else if (!vertical) {
                ImageLoader.getImageLoader().loadImage(vodViewHolder.posterImage, "", R.mipmap.common_750x424_img);
            }
        }

        // Awards appear only in the horizontal layout and only when non-empty; every path sets
        // visibility explicitly because views are recycled.
        if(vertical) {
            vodViewHolder.subtitleText.setVisibility(View.GONE);
        }else {
            String awards = vod.getAwards();
            if (TextUtils.isEmpty(awards)) {
                vodViewHolder.subtitleText.setVisibility(View.GONE);
            } else {
                vodViewHolder.subtitleText.setVisibility(View.VISIBLE);
                vodViewHolder.subtitleText.setText(awards);
            }
        }

        // The charge and hot/new icons are updated only when price or id is present; otherwise they
        // are hidden so the recycled view does not keep its last state.
        if(!StringUtils.isBlank(vod.getPrice())){
            VodUtil.getInstance().setChargeIcon(vod.getPrice(),vodViewHolder.chargeIcon);
        }else {
            vodViewHolder.chargeIcon.setVisibility(View.GONE);
        }

        if(!StringUtils.isBlank(vod.getId())){
            VodUtil.getInstance().setHotAndNewIcon(vod.getId(),vod.getProduceDate(),vodViewHolder.hotNewIcon);
        }else {
            vodViewHolder.hotNewIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the root layout params from the XML are not applied, which is why the
        // holder sets view sizes itself.
        View itemView = inflater.inflate(vertical ? R.layout.list_item_for_phone_vertical : R.layout.list_item_for_phone_horizontal, null);
        VodViewHolder vodViewHolder = new VodViewHolder(itemView);
        return vodViewHolder;
    }

    /**
     * An inner, non-static class so the constructor can read the adapter's vertical flag when it
     * sizes its views.
     */
    final class VodViewHolder extends RecyclerView.ViewHolder {
        public VodViewHolder(View view) {
            super(view);
            scoreText = (TextView)view.findViewById(R.id.score_text);
            posterImage = (ImageView) view.findViewById(R.id.menban_iv_icon);
            maskLayout = (RelativeLayout)view.findViewById(R.id.rl_menban);
            nameText = (TextView) view.findViewById(R.id.tv_poster_name);
            subtitleText = (TextView) view.findViewById(R.id.tv_poster_subtitle_name);
            chargeIcon = (ImageView) view.findViewById(R.id.charge_icon);
            hotNewIcon = (ImageView) view.findViewById(R.id.hotnew_icon);
            clickImage = (ImageView) view.findViewById(R.id.item_click_color_item);
            horizontalLayout = (RelativeLayout) view.findViewById(R.id.rl_horizontal);
            updateText = (TextView) view.findViewById(R.id.tv_series_update);
            seriesMask = view.findViewById(R.id.view_series_mask);

            // Example: on a 1080px-wide screen, vertical gives 360px columns and horizontal gives
            // 540px; the height comes from getAdbannerHeight with 1 or 2 as its second argument.
            int wVideo;
            int hVideo;
            if(vertical){
                wVideo = ScreenUtils.getDisplayMetricsWidth()/3;
                hVideo = StaticClass.getAdbannerHeight(wVideo, 1);
            }else {
                wVideo = ScreenUtils.getDisplayMetricsWidth()/2;
                hVideo = StaticClass.getAdbannerHeight(wVideo, 2);
            }
            Logger.d(TAG, "OTHERADAPTER=="+ScreenUtils.getDisplayMetricsWidth()+"width"+wVideo+"height"+hVideo);

            // Below API 21 only, the update text gets a 2dp bottom margin.
            if(Build.VERSION.SDK_INT < 21) {
                RelativeLayout.LayoutParams newParams = (RelativeLayout.LayoutParams)updateText.getLayoutParams();
                newParams.bottomMargin = ScreenUtils.dip2px(2.0F);
                updateText.setLayoutParams(newParams);
            }
            // The poster and the mask share one params object, so they always have the same size;
            // the text row below gets the column width and wraps its height.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(wVideo, hVideo);
            RelativeLayout.LayoutParams subTitleParams = new RelativeLayout.LayoutParams(wVideo, RelativeLayout.LayoutParams.WRAP_CONTENT);
            posterImage.setLayoutParams(params);
            maskLayout.setLayoutParams(params);
            horizontalLayout.setLayoutParams(subTitleParams);
        }

        ImageView posterImage;
        TextView nameText;
        TextView subtitleText;
        ImageView hotNewIcon;
        ImageView chargeIcon;
        ImageView clickImage;
        RelativeLayout maskLayout;
        TextView updateText;
        View seriesMask;
        TextView scoreText;
        RelativeLayout horizontalLayout;
    }
}
