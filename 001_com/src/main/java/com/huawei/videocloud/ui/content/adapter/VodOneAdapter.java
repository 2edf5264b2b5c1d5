/*
 * Binds items to full-width cards in a RecyclerView list, with template 8 as a mode where every
 * card shows the category itself instead of its vod. Items arrive through setData, which replaces
 * the list and redraws. onCreateViewHolder picks the layout by template, and the holder sizes it
 * to the screen width. For template 8 a touch listener acts on release, opening the category's
 * more page or calling the refresh callback. For other templates a click opens the vod detail. The
 * caller sets category and sourceName, which are read at bind and click time.
 */
package com.huawei.videocloud.ui.content.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.huawei.videocloud.ui.content.adapter.callback.RefreshCallback;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.ui.main.PhoneMainActivity;
import com.huawei.videocloud.util.StaticClass;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

/** 
 *  Adapter for a one-column vod list; template 8 shows the category itself.
 *
 */
public final class VodOneAdapter extends RecyclerView.Adapter {

    Context context;

    private LayoutInflater inflater;

    List<Vod> vodList = new ArrayList<Vod>();

    /**
     * Selects the mode for the whole adapter: 8 switches the layout, the binding and the touch
     * handling to the category card.
     */
    private int template;

    RefreshCallback callback;

    /**
     * Must be set before any bind when template is 8, since its name is read without a null check;
     * for other templates a null category only yields an empty category name on click.
     */
    public Category category;

    public String sourceName;

    /**
     * Only used for template 8, where it chooses on release between the category's more page and
     * the refresh callback.
     */
    boolean moreEnabled = false;

    public VodOneAdapter(Context context, int template, boolean moreEnabled, RefreshCallback callback) {
        // A null context fails here at construction, so the click code below uses it without
        // checking.
        if (null == context) {
            throw new RuntimeException("context should not be null");
        }
        this.template = template;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.callback = callback;
        this.moreEnabled = moreEnabled;
    }

    @Override
    public int getItemCount() {
        return vodList.size();
    }

    public void setData(List<Vod> data) {
        // Empty input returns before clearing, so the items already shown stay; a non-empty list
        // fully replaces them, and notifyDataSetChanged redraws every card.
        if (ArrayUtils.isEmpty(data)) {
            Logger.d("VodOneAdapter",
                    "OTHER==setData is empty, return.");
            return;
        }
        vodList.clear();
        vodList.addAll(data);
        notifyDataSetChanged();
        Logger.d("VodOneAdapter", "OTHER==setData===data"
                + data);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        OneViewHolder realHolder = (OneViewHolder) holder;
        // A bind for a position beyond the current list is ignored.
        if (position >= vodList.size()) {
            Logger.d("VodOneAdapter",
                    "onBindViewHolder: postion is out of range return ");
            return;
        }
        final Vod vod = vodList.get(position);
        if (vod == null) {
            Logger.d("VodOneAdapter", "onBindViewHolder: vod is null return");
            return;

        }

        // In template 8 the press overlay starts visible; the touch listener hides it while the
        // finger is down and shows it again on release or cancel.
        if (template == 8) {
            realHolder.clickColor.setVisibility(View.VISIBLE);
            realHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View arg0, MotionEvent event) {
                    // A new holder object wraps the touched view only to reach its overlay; its
                    // constructor also sets the sizes on that view again.
                    OneViewHolder holder = new OneViewHolder(arg0);
                    holder.clickColor = (ImageView) arg0
                            .findViewById(R.id.item_click_color);
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            holder.clickColor.setVisibility(View.GONE);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            holder.clickColor.setVisibility(View.VISIBLE);
                            break;
                        // Release is the action: with moreEnabled the category's more page opens,
                        // otherwise the callback asks the owner to refresh, and a null callback
                        // makes release do nothing further.
                        case MotionEvent.ACTION_UP:
                            Logger.d("VodOneAdapter", "ACTION_UP"
                                    + position + "mData" + vodList);
                            holder.clickColor.setVisibility(View.VISIBLE);
                            if (moreEnabled) {
                                VodUtil.getInstance()
                                        .goToDiscoverNormalMoreActivity(context, category);
                            } else {
                                if (null != callback) {
                                    callback.refresh();
                                }
                            }
                            break;
                        default:
                            break;
                    }

                    // Returning true consumes every event, so the item's normal click handling is
                    // not used for template 8.
                    return true;
                }
            });

        } else {
            // Other templates hide the overlay and open the vod detail on click; the vod is looked
            // up by the position captured at this bind.
            realHolder.clickColor.setVisibility(View.GONE);
            realHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Vod tmpOneVod = vodList.get(position);
                    // A vod whose name is blank cannot be opened, so the click is ignored.
                    if (StringUtils.isBlank(tmpOneVod.getName())) {
                        Logger.d("VodOneAdapter",
                                "onClick: vod name is blank return");
                        return;
                    }

                    tmpOneVod.setTitleOrPoster(false);
                    String categoryName = "";
                    if (category != null) {
                        categoryName = category.getName();
                    }
                    // Inside PhoneMainActivity the detail is shown as a view of that activity and
                    // tagged as played from home; any other context opens it through VodUtil and
                    // is tagged as played from a category.
                    if (context instanceof PhoneMainActivity) {
                        Intent mIntent = VodUtil
                                .getInstance().getToVodDetailIntent(
                                        context, tmpOneVod, sourceName, categoryName,
                                        null, null, AdjustEventValue.PLAY_FROM_HOME);
                        ((PhoneMainActivity) context)
                                .showPhoneVodDetailView(mIntent);
                    } else {
                        VodUtil.getInstance().goToVodDetail(
                                context, tmpOneVod, sourceName, categoryName, "", null, AdjustEventValue.PLAY_FROM_CATEGORY);
                    }
                }
            });
        }

        String vodName = "";
        String vodSubTitle="";
        String mUrl = "";
        // Template 8 shows the category's name and title picture and never a subtitle; the vod at
        // this position is then used only for the picture check further down.
        if (template == 8) {
            Logger.i("VodOneAdapter",
                    "onBindViewHolder: template is 8");
            vodName = category.getName();
            if (category.getPicture() != null) {
                mUrl = category.getPicture().getTitleOfSize(Picture.PictureSize.ORIGINAL);
            }
            realHolder.subtitle.setVisibility(View.GONE);
        } else {
            // As in the horizontal adapter, a blank price or id hides its icon, so a recycled
            // holder does not keep the previous vod's icon.
            if (!StringUtils.isBlank(vod.getPrice())) {
                VodUtil.getInstance().setChargeIcon(
                        vod.getPrice(), realHolder.chargeIcon);
            } else {
                realHolder.chargeIcon.setVisibility(View.GONE);
            }
            if (!StringUtils.isBlank(vod.getId())) {
                VodUtil.getInstance().setHotAndNewIcon(
                        vod.getId(), vod.getProduceDate(),
                        realHolder.hotNewIcon);
            } else {
                realHolder.hotNewIcon.setVisibility(View.GONE);
            }
            vodName = vod.getName();
            if (vod.getPicture() != null) {
                mUrl = vod.getPicture().getTitleOfSize(Picture.PictureSize.ORIGINAL);
            }
            // Awards, when present, become the subtitle; otherwise the line is hidden so a
            // recycled holder does not keep an old one.
            vodSubTitle=vod.getAwards();
            if(TextUtils.isEmpty(vodSubTitle)){
                realHolder.subtitle.setVisibility(View.GONE);
            }else{
                realHolder.subtitle.setVisibility(View.VISIBLE);
                realHolder.subtitle.setText(vodSubTitle);
            }
        }

        Logger.d("VodOneAdapter",
                "name" + vodName + "mUrl" + mUrl);
        realHolder.name.setText(vodName);

        // The loader gets mUrl only when the bound vod has a picture, and an empty URL otherwise,
        // with the 750x424 image as default in both cases; in template 8 mUrl holds the category's
        // picture URL.
        if (vod.getPicture() != null) {
            ImageLoader.getImageLoader().loadImage(realHolder.icon, mUrl,
                    R.mipmap.common_750x424_img);
        } else {
            ImageLoader.getImageLoader().loadImage(realHolder.icon, "",
                    R.mipmap.common_750x424_img);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Template 8 and the other templates use different item layouts, both inflated without a
        // parent, so the holder sizes the views itself.
        View view = null;
        if (template == 8) {
            view = inflater.inflate(
                    R.layout.list_item_for_phone_recommended_sub_layout_discover8,
                    null);
        } else {
            view = inflater.inflate(
                    R.layout.list_item_for_phone_recommended_sub_layout_one_other,
                    null);
        }
        return new OneViewHolder(view);
    }

    final class OneViewHolder extends RecyclerView.ViewHolder {
        public OneViewHolder(View view) {
            super(view);
            mainLayout = ((RelativeLayout) view.findViewById(R.id.main_layout));
            icon = ((ImageView) view.findViewById(R.id.iv_icon));
            name = ((TextView) view.findViewById(R.id.tv_poster_name));
            subtitle=((TextView)view.findViewById(R.id.tv_poster_subtitle_name));
            chargeIcon = (ImageView) view.findViewById(R.id.charge_icon);
            hotNewIcon = (ImageView) view.findViewById(R.id.hotnew_icon);
            clickColor = (ImageView) view.findViewById(R.id.item_click_color);
            divider = view.findViewById(R.id.mian_layout_jiange);

            // Cards span the full screen width, and the height comes from
            // StaticClass.getAdbannerHeight with mode 2, the same mode the horizontal adapter uses
            // for its landscape cards.
            int width = ScreenUtils.getDisplayMetricsWidth();
            int height = StaticClass.getAdbannerHeight(width, 2);

            Logger.d("VodOneAdapter", "QUAN"
                    + width + "height" + height);
            // The same size goes to the layout, the image and the overlay, so the overlay covers
            // the image exactly.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            mainLayout.setLayoutParams(layoutParams);
            icon.setLayoutParams(layoutParams);
            clickColor.setLayoutParams(layoutParams);

            // Only templates 2, 7, 9 and 10 show the divider below each card; every other template
            // hides it.
            if (template == 2 || template == 7 || template == 9
                    || template == 10) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
        }

        private RelativeLayout mainLayout;
        private ImageView icon;
        private TextView name;
        private TextView subtitle;
        private ImageView chargeIcon, hotNewIcon;
        private View divider;
        private ImageView clickColor;
    }

}
