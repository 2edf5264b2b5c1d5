/*
 * Base RecyclerView adapter for a row of VOD posters from one category. It copies the category's
 * VOD list into vodList and caps the item count at a span count that each subclass picks from the
 * category's layout value. Each item binds name, poster, charge, hot, episode and IMDb views into
 * a PosterViewHolder. Subclasses supply the layout, span count, placeholder and poster URL,
 * usually through getImageUrl with a direction. A poster click converts the item to the SDK Vod
 * bean and opens its detail view, in place inside PhoneMainActivity or as a separate page
 * otherwise.
 */
package com.huawei.videocloud.ui.content.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.ability.util.StringUtils;
import com.huawei.videocloud.framework.component.adjust.AdjustEventValue;
import com.huawei.videocloud.framework.component.imageloader.ImageLoader;
import com.huawei.videocloud.ui.content.holder.PosterViewHolder;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.ui.main.PhoneMainActivity;
import com.huawei.videocloud.util.StaticClass;
import com.huawei.videocloud.util.ViewUtil;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.data.Category;
import com.elrotec.plugable.api.videosdk.data.Picture;
import com.elrotec.plugable.api.videosdk.data.Vod;

import java.util.ArrayList;
import java.util.List;

/**
 * <BASE CATEGORY ADAPTER COMPONENT>
 */
public abstract class BrowseBaseCategoryAdapter extends RecyclerView.Adapter {

    /**
     * BrowseViewDirection
     */
    public enum BrowseViewDirection {
        /**
         * BrowseViewDirection:HORIZONTAL
         */
        BROWSEVIEWDIRECTION_HORIZONTAL,
        /**
         * BrowseViewDirection:VERTICAL
         */
        BROWSEVIEWDIRECTION_VERTICAL
    }

    /**
     * category info
     */
    protected Category category;
    /**
     * vod list
     */
    protected List<Vod> vodList = new ArrayList<Vod>();

    /**
     * context
     */
    protected Context context;

    /**
     * Set by getImageUrl on each call to record whether the GIF picture was chosen; it is read
     * only within that same call, so it carries nothing from one item to the next.
     */
    private boolean useGifImage = false;

    /**
     * The category's VODs are copied in here without notifying, unlike setCategory.
     */
    public BrowseBaseCategoryAdapter(Context context, Category category) {
        this.context = context;
        bindCategory(category);
    }

    /**
     * Sets a new category and refreshes the list
     *
     * @param category category object
     */
    public final void setCategory(Category category) {
        bindCategory(category);
        notifyDataSetChanged();
    }

    /**
     * Stores the category and replaces vodList with a copy of its VOD list. When the category or
     * its list is null, vodList keeps whatever it held before, while the stored category still
     * takes the new value.
     */
    private void bindCategory(Category category) {
        this.category = category;
        if (this.category != null && this.category.getVodList() != null) {
            vodList.clear();
            vodList.addAll(this.category.getVodList());
        }
    }

    @Override
    public int getItemCount() {
        int itemCount = vodList.size();
        // The row shows at most the subclass's span count for this layout value: with 7 VODs and a
        // span of 4 the row has 4 items, and with 2 VODs it has 2. A span of 0 (a layout value the
        // subclass does not list) leaves the row empty. category must be non-null here.
        int spanCount = getSpanCount(category.getLayoutValue());
        return itemCount <= spanCount ? itemCount : spanCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((PosterViewHolder) holder, position);
    }

    public void bindItemView(PosterViewHolder viewHolder, int position) {
        // Reads from vodList, which holds the category items or the data set through setVodList.
        final Vod logicVod = vodList.get(position);
        if (logicVod == null) {
            Logger.w("BrowseBaseCategoryAdapter", "onBindViewHolder: vod is null return");
            return;
        }
        // set name
        viewHolder.nameText.setText(logicVod.getName());
        // set sub title Invisibility
        viewHolder.subtitleText.setVisibility(View.GONE);
        // set image
        ImageLoader.getImageLoader().loadImage(viewHolder.posterImage, getPosterUrl(logicVod, position), getPlaceholderImage(position));
        // Each bind sets a fresh listener, so a recycled holder opens the VOD it now shows rather
        // than the one it showed before.
        viewHolder.posterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StaticClass.isFastClick()) {
                    Logger.i("BrowseBaseCategoryAdapter", "onClick: click too fast return");
                    return;
                }
                // current poster local vod data
                com.huawei.videocloud.sdk.mem.bean.Vod vod = com.huawei.videocloud.sdk.mem.bean.Vod.transferLogicVod(logicVod);
                // current category
                String catId = category.getId();
                // current category name
                String catName = category.getName();
                // recommend for you title
                String logicPageId = context.getResources().getString(R.string.m_recommand_for_you);
                // your list
                String YourList = context.getResources().getString(R.string.m_yourlist);
                // For the recommend-for-you and your-list rows, the category id passed on is
                // replaced by the row's localized title, so those rows are identified by name
                // rather than by their own id.
                if (!TextUtils.isEmpty(catName) && logicPageId.equals(catName)) {
                    // home recommend page
                    catId = logicPageId;
                } else if (!TextUtils.isEmpty(catName) && YourList.equals(catName)) {
                    // home your list page
                    catId = YourList;
                }
                // Inside PhoneMainActivity the detail intent is built and handed to the activity
                // to show within it, tagged as played from home. Any other context starts the
                // detail page through goToVodDetail, tagged as played from category.
                if (context instanceof PhoneMainActivity) {
                    // inside the main activity, show detail layout
                    Intent detailIntent = VodUtil.getInstance()
                            .getToVodDetailIntent(context, vod, "home", catName, catId, null,
                                    AdjustEventValue.PLAY_FROM_HOME);
                    ((PhoneMainActivity) context).showPhoneVodDetailView(detailIntent);
                } else {
                    // otherwise go to detail page
                    VodUtil.getInstance()
                            .goToVodDetail(context, vod, "home", catName, catId, null,
                                    AdjustEventValue.PLAY_FROM_CATEGORY);
                }
            }
        });
        // check vod's price !isBlank
        String vodPrice = logicVod.getPrice();
        // A blank price hides the charge icon, so a recycled holder does not keep the one set
        // before.
        if (!StringUtils.isBlank(vodPrice)) {
            VodUtil.getInstance().setChargeIcon(vodPrice, viewHolder.chargeImage);
        } else {
            viewHolder.chargeImage.setVisibility(View.GONE);
        }
        // check vod's id !isBlank
        String vodHotId = logicVod.getId();
        String dateTime = logicVod.getProducedate();
        // As with the charge icon, a blank id hides the hot icon.
        if (!StringUtils.isBlank(vodHotId)) {
            VodUtil.getInstance().setHotAndNewIcon(vodHotId, dateTime, viewHolder.hotImage);
        } else {
            viewHolder.hotImage.setVisibility(View.GONE);
        }
        //set episode and latest episode display text title
        com.huawei.videocloud.sdk.mem.bean.Vod vod
                = com.huawei.videocloud.sdk.mem.bean.Vod.transferLogicVod(logicVod);
        // findViewById returns null when a layout lacks the series view, so the episode title is
        // set only when it exists.
        if (null != viewHolder.seriesUpdateText) {
            ViewUtil.getInstance().setEpisodeTitleShow(context, vod, viewHolder.seriesUpdateText, viewHolder.seriesMask);
        }
        ViewUtil.getInstance().getImdb(vod, viewHolder.scoreText);
        // A visible score forces the series mask visible, overriding whatever setEpisodeTitleShow
        // left it at; the null check covers layouts without a mask.
        if (viewHolder.scoreText.getVisibility() == View.VISIBLE && null != viewHolder.seriesMask) {
            viewHolder.seriesMask.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The three subclasses here all answer by calling getImageUrl with the horizontal direction.
     */
    public abstract String getPosterUrl(Vod vod, int position);

    public abstract int getPlaceholderImage(int position);

    /**
     * Maps the category's layout value to the most items the row shows; getItemCount takes the
     * smaller of this and the VOD count.
     */
    public abstract int getSpanCount(int styleType);

    /**
     * data update method
     *
     * @param vodData vod data object
     */
    public final void setVodList(List<Vod> vodData) {
        // Replaces the items but leaves category untouched, so getItemCount still caps them by the
        // category's layout value; vodData must be non-null.
        vodList.clear();
        vodList.addAll(vodData);
        notifyDataSetChanged();
    }

    /**
     * Returns an empty string when vod or its picture is null. Horizontal uses the draft picture
     * if present, else the title picture. Vertical uses the other picture if present, else the
     * poster. Draft and other pictures become GIF URLs, and the fallbacks become ORIGINAL-size
     * URLs.
     */
    public final String getImageUrl(Vod vod, BrowseBaseCategoryAdapter.BrowseViewDirection direction) {
        String imageUrl = "";
        if (vod != null && vod.getPicture() != null) {
            String poster;
            if (direction == BrowseViewDirection.BROWSEVIEWDIRECTION_HORIZONTAL) {
                if (vod.getPicture().getDraft() != null) {
                    poster = vod.getPicture().getDraft();
                    useGifImage = true;
                } else {
                    poster = vod.getPicture().getTitle();
                    useGifImage = false;
                }
            } else {
                if (vod.getPicture().getOther() != null) {
                    poster = vod.getPicture().getOther();
                    useGifImage = true;
                } else {
                    poster = vod.getPicture().getPoster();
                    useGifImage = false;
                }
            }
            if (useGifImage) {
                imageUrl = StringUtils.getGifImageUrl(poster);
            } else {
                imageUrl = StringUtils.getImageOfSize(poster, Picture.PictureSize.ORIGINAL.toString());
            }
        }
        return imageUrl;
    }

}
