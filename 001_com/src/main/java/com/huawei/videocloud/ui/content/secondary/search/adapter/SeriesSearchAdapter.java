/*
 * Binds series-type Vod search results to list rows: each row shows a poster, a name, an info line
 * built from year, total count and language, director and actor lines, charge and hot/new icons,
 * an update badge, and a strip of episode buttons. SearchResultSeriesFragment fills the public
 * items list and calls notifyDataSetChanged. getView then reads items by position and reuses a
 * ViewHolder kept in the row's tag. Every click target ends in VodUtil.goToVodDetail with the
 * "search" source and an episode index, so the row body and the episode buttons share one
 * navigation path.
 */
package com.huawei.videocloud.ui.content.secondary.search.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.ability.image.UrlImageViewHelper;
import com.huawei.videocloud.ability.util.StringUtils;
import com.huawei.videocloud.framework.component.adjust.AdjustEventValue;
import com.huawei.videocloud.framework.utils.ScreenUtils;
import com.huawei.videocloud.framework.utils.ViewUtils;
import com.huawei.videocloud.sdk.mem.bean.Cast;
import com.huawei.videocloud.sdk.mem.bean.Picture;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.util.StaticClass;
import com.huawei.videocloud.util.ViewUtil;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.usermgr.IServiceUserMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * 剧集搜索结果界面Adapter
 */
public final class SeriesSearchAdapter extends BaseAdapter {

    private static final String TAG = "SearchResultSeriesAdapter";

    /**
     * 宫格显示视频元数据集合
     */
    public List<Vod> items = new ArrayList<>();

    /**
     * 显示View
     */
    private static final class ViewHolder {
        /**
         * Clicking this area opens the detail page at episode index 0.
         */
        LinearLayout detailsLayout;
        /**
         * 剧集选项布局
         */
        LinearLayout episodeLayout;
        ImageView posterImage;
        TextView nameText;
        TextView infoText;
        TextView directorText;
        TextView actorText;
        // vip标签
        ImageView chargeIcon;
        // hot new标签
        ImageView hotNewIcon;
        // 剧集更新标签
        TextView seriesUpdateText;
        /**
         * Passed with seriesUpdateText to ViewUtil.setEpisodeTitleShow, which decides the badge
         * for the current Vod.
         */
        View seriesMask;
    }

    /**
     * Used for inflating rows, reading the count strings and starting navigation; when it is null
     * the info line gets no count text.
     */
    private Context context;

    /**
     * 构造方法
     * @param context 上下文
     */
    public SeriesSearchAdapter(Context context) {
        this.context = context;
    }

    /**
     * 根据索引位置获取元数据项
     * @param position 索引
     * @return 元数据
     */
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it does not follow an item when the list contents
        // change.
        return position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Fills one row by position: first it resolves the holder, then it writes text, images and
     * icons, and finally it rebuilds the episode strip and its click listeners for the current
     * Vod. Because rows are recycled, every child that can differ between items is set on each
     * call.
     */
    @Override
    public View getView(final int position, View v, ViewGroup pnt) {

        ViewHolder holder;

        // 从布局文件加载
        if (v == null) {
            LayoutInflater from = LayoutInflater.from(context);

            // Inflating with a null parent means the root's layout_ attributes from the XML are
            // not applied.
            v = from.inflate(R.layout.item_search_series, null);
            holder = new ViewHolder();
            holder.detailsLayout = (LinearLayout) v.findViewById(R.id.lin_details);
            holder.episodeLayout = (LinearLayout) v.findViewById(R.id.lin_episode);
            holder.posterImage = (ImageView) v.findViewById(R.id.iv_image);
            holder.nameText = (TextView) v.findViewById(R.id.tv_name);
            holder.infoText = (TextView) v.findViewById(R.id.tv_info);
            holder.directorText = (TextView) v.findViewById(R.id.tv_director);
            holder.actorText = (TextView) v.findViewById(R.id.tv_actor);
            holder.chargeIcon = (ImageView) v.findViewById(R.id.charge_icon);
            holder.hotNewIcon = (ImageView) v.findViewById(R.id.hotnew_icon);
            holder.seriesUpdateText = (TextView) v.findViewById(R.id.tv_series_update);
            holder.seriesMask = v.findViewById(R.id.view_series_mask);
            // Only on releases before Lollipop, the update badge gets a 2dp bottom margin added in
            // code.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.seriesUpdateText.getLayoutParams();
                layoutParams.bottomMargin = ScreenUtils.dip2px(2.0f);
                holder.seriesUpdateText.setLayoutParams(layoutParams);
            }
            // Storing the holder lets a recycled row skip all findViewById lookups on later calls.
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // 设置显示数据
        final Vod vod = items.get(position);
        // A null item returns the row without rebinding, so it keeps whatever the recycled view
        // last showed.
        if (null == vod) {
            Logger.d(TAG, "getView: vod is null return");
            return v;
        }
        ViewUtil.getInstance().setEpisodeTitleShow(context, vod, holder.seriesUpdateText, holder.seriesMask);
        Picture picture = vod.picture();
        if (picture != null) {
            // The 248x369 mipmap is shown as the placeholder while the poster loads; with no
            // picture, the poster view is left as it is.
            UrlImageViewHelper.setUrlDrawable(holder.posterImage, picture.getPosterOfSize(Picture.PictureSize.ORIGINAL), R.mipmap.common_248x369_img);
        }
        ViewUtils.showOrHideTextView(holder.nameText, vod.getName());

        boolean isTotalNumCorrect;
        int serialTotalNum;
        String infoName = "";
        // The total count prefers the "serialTotalNum" extension parameter and falls back to
        // getSitcomNumber when that parameter is empty, unparseable or zero.
        String serialTotalNumStr = StaticClass.getNamedParameterValue(vod.getExtensionInfo(), "serialTotalNum");
        if (TextUtils.isEmpty(serialTotalNumStr)) {
            isTotalNumCorrect = false;
            Logger.i(TAG, "serialTotalNumStr is empty return false");
        } else {
            // parseSerialTotal returns 0 both for "0" and for text such as "abc", so both cases
            // fall back to the sitcom number.
            if (parseSerialTotal(serialTotalNumStr) == 0) {
                isTotalNumCorrect = false;
                Logger.i(TAG, "serialTotalNumStr is 0 return false");
            } else {
                isTotalNumCorrect = true;
            }

        }

        if (isTotalNumCorrect) {
            // Example: an extension value of "12" gives serialTotalNum 12.
            serialTotalNum = parseSerialTotal(serialTotalNumStr);
        } else {
            serialTotalNum = vod.getSitcomNumber();
        }

        if (context != null) {
            // A non-zero episode total count selects the seasons string and zero selects the
            // episodes string; either way the same serialTotalNum fills the placeholder.
            if (0 != vod.getEpisodeTotalCount()) {
                infoName =
                        String.format(context.getResources().getString(R.string.m_his_all_seasons),
                                String.valueOf(serialTotalNum));
            } else {
                infoName =
                        String.format(context.getResources().getString(R.string.m_his_all_episodes),
                                String.valueOf(serialTotalNum));
            }
        }

        String year = "";
        // The year is the first four characters of the produce date, so "2019-05-01" yields
        // "2019"; dates shorter than four characters add no year.
        if (!TextUtils.isEmpty(vod.getProduceDate()) && vod.getProduceDate().length() >= 4) {
            year = vod.getProduceDate().substring(0, 4);
        }

        if (!TextUtils.isEmpty(year)) {
            // Example: "2019  |  <count text>", and a language is later appended as " |
            // <language>".
            infoName = year + "  |  " + infoName;
        }

        if (!TextUtils.isEmpty(vod.getLanguages())) {
            // The user manager service converts the language code into a display name, and an
            // empty result adds nothing.
            IServiceUserMgr usermanager = (IServiceUserMgr) Framework.getInstance().findService("usermgr.IServiceUserMgr");
            String language = usermanager.getIsoCode1Name(vod.getLanguages());

            // When infoName is still empty (no context and no year), the language becomes the
            // whole line with no separator.
            if (!TextUtils.isEmpty(infoName)) {
                if (!TextUtils.isEmpty(language)) {
                    infoName = infoName + " | " + language;
                }
            } else if (!TextUtils.isEmpty(language)) {
                infoName = infoName + language;
            }
        }
        ViewUtils.showOrHideTextView(holder.infoText, infoName);

        // 更新导演和演员（无值不显示）
        Cast cast = vod.getCast();
        // With no cast, the director and actor views are hidden.
        if (null != cast) {
            VodUtil.getInstance().setSearchAdapterCast(cast, holder.directorText, holder.actorText);
        } else {
            holder.directorText.setVisibility(View.GONE);
            holder.actorText.setVisibility(View.GONE);
        }

        // 添加点击监听
        holder.detailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Episode index 0 together with the "search" source and the search play-from value
                // is the same navigation used by the "···" button.
                VodUtil.getInstance().goToVodDetail(context, vod, 0, "search",
                        "", "", AdjustEventValue.PLAY_FROM_SEARCH);
            }
        });

        // 更新vip图标
        if (null != vod.getPrice()) {
            // With no price the charge icon is hidden; otherwise VodUtil decides its state from
            // the price.
            VodUtil.getInstance().setChargeIcon(vod.getPrice(), holder.chargeIcon);
        } else {
            holder.chargeIcon.setVisibility(View.GONE);
        }

        // 更新hot new图标
        if (!StringUtils.isBlank(vod.getId())) {
            // The hot/new icon is updated only for items with a non-blank id.
            VodUtil.getInstance().setHotAndNewIcon(vod.getId(), vod.getProduceDate(), holder.hotNewIcon);
        }

        // The strip has a fixed number of child TextViews from the layout; episodeTotal is
        // compared with that count to choose between listing every episode and showing a head,
        // ellipsis and tail.
        int episodeTotal = vod.getSitcomNumber();
        final int hadShowEpisodeCount = holder.episodeLayout.getChildCount();
        // Example: 3 episodes and 6 children show "01", "02" and "03", and the other three
        // children are made invisible.
        if (episodeTotal <= hadShowEpisodeCount) {
            for (int i = 0; i < episodeTotal; ++i) {
                holder.episodeLayout.getChildAt(i).setVisibility(View.VISIBLE);
                ((TextView) holder.episodeLayout.getChildAt(i)).setText("0" + Integer.toString(i + 1));
                // The tag holds the zero-based episode index, which the shared click handler reads
                // back so each button opens its own episode.
                holder.episodeLayout.getChildAt(i).setTag(R.id.tag_search, i);
                holder.episodeLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int episodeIndex = (Integer) v.getTag(R.id.tag_search);
                        VodUtil.getInstance().goToVodDetail(context, vod, episodeIndex,
                                "search", "", "", AdjustEventValue.PLAY_FROM_SEARCH);
                    }
                });
            }
            for (int i = episodeTotal; i < hadShowEpisodeCount; ++i) {
                // INVISIBLE rather than GONE keeps the unused buttons' space, so the visible ones
                // stay in the same positions.
                holder.episodeLayout.getChildAt(i).setVisibility(View.INVISIBLE);
            }
        } else if (episodeTotal > hadShowEpisodeCount) {
            // With more episodes than buttons, the first two show episodes 1 and 2, the third
            // shows "···", and the remaining buttons show the last episodes.
            for (int i = 0; i < hadShowEpisodeCount; ++i) {
                holder.episodeLayout.getChildAt(i).setVisibility(View.VISIBLE);
                // These tags are zero-based, like the first branch.
                if (i < 2) {
                    ((TextView) holder.episodeLayout.getChildAt(i)).setText("0" + Integer.toString(i + 1));
                    holder.episodeLayout.getChildAt(i).setTag(R.id.tag_search, i);
                    holder.episodeLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int episodeIndex = (Integer) v.getTag(R.id.tag_search);
                            VodUtil.getInstance().goToVodDetail(context, vod, episodeIndex,
                                    "search", "", "", AdjustEventValue.PLAY_FROM_SEARCH);
                        }
                    });

                } else if (2 == i) {
                    ((TextView) holder.episodeLayout.getChildAt(i)).setText("\u00b7\u00b7\u00b7");
                    // The ellipsis sets no tag and always opens the detail page at episode index
                    // 0.
                    holder.episodeLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VodUtil.getInstance().goToVodDetail(context, vod, 0, "search",
                                    "", "", AdjustEventValue.PLAY_FROM_SEARCH);
                        }
                    });
                } else if (i > 2) {
                    // This maps the remaining buttons onto the final episodes. Example: with 6
                    // buttons and 20 episodes, i=3 gives 3-5+20=18, i=4 gives 19 and i=5 gives 20.
                    int data = i - (hadShowEpisodeCount - 1) + episodeTotal;
                    // Numbers below 10 get a leading zero, so 8 shows as "08".
                    if (data < 10) {
                        ((TextView) holder.episodeLayout.getChildAt(i)).
                                setText("0" + Integer.toString(data));
                    } else {
                        ((TextView) holder.episodeLayout.getChildAt(i)).setText(Integer.toString(data));
                    }
                    // Unlike the head buttons, this tag is the one-based episode number, which is
                    // why the click handler subtracts 1.
                    holder.episodeLayout.getChildAt(i).setTag(R.id.tag_search, data);
                    holder.episodeLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int episodeIndex = (Integer) v.getTag(R.id.tag_search);
                            VodUtil.getInstance().goToVodDetail(context, vod, episodeIndex - 1,
                                    "search", "", "", AdjustEventValue.PLAY_FROM_SEARCH);
                        }
                    });

                }
            }
        }

        return v;
    }

    /**
     * 解析总集数，格式错误时返回0
     * @param serialTotalNumStr 总集数字符串
     * @return 总集数
     */
    private static int parseSerialTotal(String serialTotalNumStr) {
        // Any NumberFormatException, including one for null text, is logged and yields 0, which
        // getView treats as "no usable total".
        int serialTotalNum = 0;
        try {
            serialTotalNum = Integer.parseInt(serialTotalNumStr);
        } catch (NumberFormatException e) {
            Logger.e(TAG, "getSerialTotalNum: " + e.getMessage());
        }
        return serialTotalNum;
    }
}
