/*
 * Binds a list of vods to cards in a RecyclerView row, using a landscape or portrait card style
 * chosen once at construction. The constructor copies the given vods into vodList.
 * onCreateViewHolder inflates the matching layout, and the holder sizes it from the screen width.
 * onBindViewHolder fills the title, subtitle, score, episode text, charge and hot/new icons and
 * the image. A click opens the vod detail, either inside PhoneMainActivity or through VodUtil, and
 * passes the category name read from the public category field at click time.
 */
package com.huawei.videocloud.ui.content.adapter;

import android.content.Context;
import android.content.Intent;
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

public final class HorizontalVodAdapter extends RecyclerView.Adapter {
    Context context;

    /**
     * Set by the caller after construction and read only when a card is clicked; while it is null,
     * clicks pass an empty category name.
     */
    public Category category;

    String sourceName;

    /**
     * Public, so callers can change it directly; getItemCount, every bind and every click index
     * into it by position.
     */
    public List<Vod> vodList = new ArrayList<Vod>();

    private LayoutInflater inflater;

    /**
     * Fixed at construction; it picks the layout, the card size, the default image and whether the
     * poster or the title picture is loaded.
     */
    private boolean isVertical = false;

    public HorizontalVodAdapter(List<Vod> data, Context context,
            String sourceName, boolean isVertical) {
        this.context = context;
        this.sourceName = sourceName;
        this.isVertical = isVertical;
        inflater = LayoutInflater.from(context);
        // When ArrayUtils reports the data empty, the list simply stays empty; otherwise the items
        // are copied into this adapter's own list, so adding to or removing from the caller's list
        // later does not change it.
        if (!ArrayUtils.isEmpty(data)) {
            vodList.addAll(data);
        }
    }

    @Override
    public int getItemCount() {
        return vodList.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        HorizontalViewHolder realHolder = (HorizontalViewHolder) holder;
        final Vod vod = vodList.get(position);
        // A null entry is skipped before anything is reset, so the holder keeps whatever the
        // previous bind put on it.
        if (vod == null) {
            Logger.d("VodHorizalAdapter", "onBindViewHolder: vod is null return");
            return;
        }
        // The press overlay is hidden for every card this adapter binds.
        realHolder.clickColor.setVisibility(View.GONE);
        Logger.d("VodHorizalAdapter",
                "onBindViewHolder: vod is " + vod.toString());
        ViewUtil.getInstance().setEpisodeTitleShow(context,vod,realHolder.seriesUpdate,null);
        ViewUtil.getInstance().getImdb(vod,realHolder.scoreText);
        // The listener captures position at bind time and looks the vod up again when clicked,
        // rather than reusing the vod bound here.
        realHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // vodList is public and may have shrunk since this bind, so an index past its end
                // is ignored instead of throwing.
                if (position >= vodList.size()) {
                    Logger.w("VodHorizalAdapter",
                            "onClick: postion is out of range ,return");
                    return;
                }
                // A vod whose name is blank cannot be opened, so the click does nothing.
                if (StringUtils.isBlank(vodList.get(position).getName())) {
                    Logger.w("VodHorizalAdapter",
                            "onClick: vod name is blank return");
                    return;
                }
                Vod tmpVod = vodList.get(position);
                if (tmpVod != null) {
                    tmpVod.setTitleOrPoster(false);
                }

                String categoryName = "";
                if (category != null) {
                    categoryName = category.getName();
                }
                // Inside PhoneMainActivity the detail is shown as a view of that activity and
                // tagged as played from home; any other non-null context goes through VodUtil and
                // is tagged as played from a category.
                if (context instanceof PhoneMainActivity) {
                    Logger.i("VodHorizalAdapter", "Show PhoneVodDetailView");
                    Intent mIntent = VodUtil.getInstance().getToVodDetailIntent(
                            context, tmpVod, sourceName, categoryName,
                            null, null, AdjustEventValue.PLAY_FROM_HOME);
                    ((PhoneMainActivity) context)
                            .showPhoneVodDetailView(mIntent);
                } else if (context != null) {
                    Logger.i("VodHorizalAdapter", "Show PhoneVodDetailActivity");
                    VodUtil.getInstance().goToVodDetail(context,
                            tmpVod, sourceName, categoryName, "",
                            null, AdjustEventValue.PLAY_FROM_CATEGORY);
                }
            }
        });
        // The charge and hot/new icons are set only when price or id is present, and hidden
        // otherwise so a reused holder does not show the previous vod's icon.
        if (!StringUtils.isBlank(vod.getPrice())) {
            VodUtil.getInstance()
            .setChargeIcon(vod.getPrice(),
                    realHolder.chargeIcon);
        } else {
            realHolder.chargeIcon.setVisibility(View.GONE);
        }
        if(!StringUtils.isBlank(vod.getId())){
            VodUtil.getInstance().setHotAndNewIcon(vod.getId(),
                    vod.getProduceDate(), realHolder.hotNewIcon);
        } else {
            realHolder.hotNewIcon.setVisibility(View.GONE);
        }

        String vodName = vod.getName();
        String vodSubTitle=vod.getAwards();
        // The name is only made visible here; a null name leaves the view's visibility as it was,
        // and setText below shows empty text.
        if (vod.getName() != null) {
            realHolder.name.setVisibility(View.VISIBLE);
        }

        // Empty or null awards hide the subtitle line and a value shows it, so a recycled holder
        // never keeps the previous card's subtitle.
        if(TextUtils.isEmpty(vodSubTitle)){
            realHolder.subtitle.setVisibility(View.GONE);
        }else{
            realHolder.subtitle.setVisibility(View.VISIBLE);
            realHolder.subtitle.setText(vodSubTitle);
        }
        realHolder.name.setText(vodName);

        String mUrl = "";
        if (vod.getPicture() != null) {
            Logger.d("VodHorizalAdapter",
                    "PICTURE" + vod.getPicture().getTitleOfSize(Picture.PictureSize.ORIGINAL));
        }
        // The default resource matches the card shape, 750x424 for landscape and 248x369 for
        // portrait, and is passed to ImageLoader together with the URL.
        int mDefaultRes = R.mipmap.common_750x424_img;
        if (isVertical) {
            mDefaultRes = R.mipmap.common_248x369_img;
        }
        // Portrait cards load the poster picture and landscape cards the title picture, both at
        // original size; with no picture an empty URL is passed, so the loader is still called for
        // every bound card.
        if (vod.getPicture() != null) {
            if (isVertical) {
                mUrl = vod.getPicture().getPosterOfSize(Picture.PictureSize.ORIGINAL);
            } else {
                mUrl = vod.getPicture().getTitleOfSize(Picture.PictureSize.ORIGINAL);
            }

            ImageLoader.getImageLoader().loadImage(realHolder.menbanIcon, mUrl,
                    mDefaultRes);
        } else {
            ImageLoader.getImageLoader().loadImage(realHolder.menbanIcon, "",
                    mDefaultRes);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated without a parent, so the root's layout_ attributes in XML are not
        // applied; the holder sets the sizes of its inner layouts itself.
        View view = null;
        if (isVertical) {
            view = inflater.inflate(R.layout.list_item_for_phone_vertical,
                    null);
        } else {
            view = inflater.inflate(R.layout.list_item_for_phone_horizontal,
                    null);
        }
        return new HorizontalViewHolder(view);
    }

    final class HorizontalViewHolder extends RecyclerView.ViewHolder {

        public HorizontalViewHolder(View view) {
            super(view);
            scoreText = (TextView) view.findViewById(R.id.score_text);
            menbanIcon = ((ImageView) view.findViewById(R.id.menban_iv_icon));
            name = ((TextView) view.findViewById(R.id.tv_poster_name));
          subtitle = ((TextView) view.findViewById(R.id.tv_poster_subtitle_name));
            chargeIcon = (ImageView) view.findViewById(R.id.charge_icon);
            hotNewIcon = (ImageView) view.findViewById(R.id.hotnew_icon);
            clickColor = (ImageView) view
                    .findViewById(R.id.item_click_color_item);
            seriesUpdate = (TextView) view.findViewById(R.id.tv_series_update);
            menbanLayout = (RelativeLayout) view
                    .findViewById(R.id.rl_menban);
            horizontalLayout = (RelativeLayout) view
                    .findViewById(R.id.rl_horizontal);
            // Card width is a fraction of the screen width, dividing first: on a 1080-pixel screen
            // 1080 / 5 = 216, so portrait cards are 216 * 2 = 432 and landscape cards 216 * 4 =
            // 864 pixels wide, and any remainder is dropped. Height comes from
            // StaticClass.getAdbannerHeight with that width and mode 1 for portrait or 2 for
            // landscape.
            int width = 0;
            int height = 0;
            if (isVertical) {
                width = ScreenUtils.getDisplayMetricsWidth() / (WIDTH_FACTOR)
                        * VERTICAL_WIDTH_FACTOR;
                height = StaticClass.getAdbannerHeight(width, 1);
            } else {
                width = ScreenUtils.getDisplayMetricsWidth() / (WIDTH_FACTOR)
                        * HORIZONTAL_WIDTH_FACTOR;
                height = StaticClass.getAdbannerHeight(width, 2);
            }
            Logger.d("VodHorizalAdapter", "QUAN=="
                    + ScreenUtils.getDisplayMetricsWidth() + "width" + width
                    + "height" + height);
            // The image area and its container get the fixed size, while the outer layout keeps
            // the same width but wraps its height so the text under the image fits.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(width,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            menbanLayout.setLayoutParams(layoutParams);
            menbanIcon.setLayoutParams(layoutParams);

            horizontalLayout.setLayoutParams(layoutParams2);
        }

        private TextView scoreText;
        private ImageView menbanIcon;

        private TextView name;
        private TextView subtitle;
        private ImageView chargeIcon, hotNewIcon;
        private ImageView clickColor;

        private TextView seriesUpdate;
        private RelativeLayout menbanLayout,horizontalLayout;
    }

    /**
     * Screen width is split into fifths; portrait cards take two of them and landscape cards four.
     */
    private static final int WIDTH_FACTOR = 5;
    private static final int VERTICAL_WIDTH_FACTOR = 2;
    private static final int HORIZONTAL_WIDTH_FACTOR = 4;
}
