/*
 * Binds VOD search results to rows of the item_search_playlet layout for a ListView-style widget,
 * using a wide title image and a separate duration label. Callers fill the public movies list, and
 * getView reuses a holder kept in the row tag and returns early for a null entry. For a Vod it
 * loads the title picture, sets the name and rating, and builds a "year | language" line. It also
 * formats the first media file's elapse time as hh:mm:ss capped at 99:59:59, sets a click that
 * opens the detail page, and fills the cast, charge and hot/new icons. Rating and language names
 * come from the user-management service fetched in the constructor.
 */
package com.huawei.videocloud.ui.content.secondary.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.ability.image.UrlImageViewHelper;
import com.huawei.videocloud.ability.util.StringUtils;
import com.huawei.videocloud.framework.component.adjust.AdjustEventValue;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.framework.utils.ViewUtils;
import com.huawei.videocloud.sdk.mem.bean.Cast;
import com.huawei.videocloud.sdk.mem.bean.Picture;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.sdk.mem.bean.VodMediaFile;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.util.TimeFormatUtil;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.usermgr.IServiceUserMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * Playlet搜索结果适配器
 *
 */
public final class PlayletSearchAdapter extends BaseAdapter
{

    /**
     * Used to inflate rows and as the context for opening the detail page.
     */
    private Context context;

    /**
     * Resolved by service name in the constructor and called on every bind of a non-null Vod, so
     * it must be available by then.
     */
    private IServiceUserMgr userMgr;

    /**
     * 影片列表数据源
     */
    public List<Vod> movies;

    public PlayletSearchAdapter(Context context)
    {
        super();
        movies = new ArrayList<Vod>();
        this.context = context;
        userMgr = (IServiceUserMgr) Framework.getInstance().findService("usermgr.IServiceUserMgr");
    }

    @Override
    public int getCount()
    {

        return movies.size();
    }

    @Override
    public Object getItem(int pos)
    {

        return movies.get(pos);
    }

    @Override
    public long getItemId(int position)
    {

        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int pos, View convertview, ViewGroup parent)
    {
        PlayletViewHolder holder = null;
        if (null == convertview)
        {
            // Inflated without a parent, and all nine views are looked up once and kept in the
            // holder.
            convertview = LayoutInflater.from(context).inflate(R.layout.item_search_playlet, null);

            holder = new PlayletViewHolder();

            holder.posterView = (ImageView) convertview.findViewById(R.id.iv_image);
            holder.chargeIcon = (ImageView) convertview.findViewById(R.id.charge_icon);
            holder.hotNewIcon = (ImageView) convertview.findViewById(R.id.hotnew_icon);
            holder.elapseView = (TextView) convertview.findViewById(R.id.tv_elapsetime);
            holder.nameView = (TextView) convertview.findViewById(R.id.tv_name);
            holder.rateView = (TextView) convertview.findViewById(R.id.tv_rate);
            holder.infoView = (TextView) convertview.findViewById(R.id.tv_info);
            holder.directorView = (TextView) convertview.findViewById(R.id.tv_director);
            holder.actorView = (TextView) convertview.findViewById(R.id.tv_actor);

            // 保存视图对象
            convertview.setTag(holder);
        } else
        {
            // 读取视图对象
            holder = (PlayletViewHolder) convertview.getTag();
        }

        // 获取item内容
        final Vod vod = movies.get(pos);

        // Returns before any field or click listener is set, so a recycled row keeps its earlier
        // content.
        if (null == vod)
        {
            Logger.d("SearchResultPlayletAdapter", "getView: vod is null return");
            return convertview;
        }

        // 显示影片海报信息
        Picture picture = vod.picture();
        if (picture != null)
        {
            // Uses the title image rather than the poster, with the 750x424 drawable passed as the
            // placeholder.
            UrlImageViewHelper.setUrlDrawable(holder.posterView, picture.getTitleOfSize(Picture.PictureSize.ORIGINAL), R.mipmap.common_750x424_img);
        }

        // 显示影片名称信息
        ViewUtils.showOrHideTextView(holder.nameView, vod.getName());

        // 显示影片分级信息
        String ratingName = userMgr.getRatingName(vod.getRatingId());
        // Logs the rating name on every bind.
        Logger.i("SearchResultPlayletAdapter", "ratingName: " + ratingName);
        ViewUtils.showOrHideTextView(holder.rateView, ratingName);
        // 显示影片语言和发行日期信息
        String date = "";
        String language = vod.getLanguages();
        // Keeps the first four characters of the produce date as the year, so a date string
        // beginning "2015" gives "2015". Shorter or empty dates give no year.
        if (TextUtils.isEmpty(vod.getProduceDate()) || vod.getProduceDate().length() < 4)
        {
            date = "";
        } else
        {
            date = vod.getProduceDate().substring(0, 4);
        }
        // The whole language string is looked up without splitting on commas. An empty name adds
        // nothing, so the line reads "year | language", "year", "language" or is empty.
        if (!TextUtils.isEmpty(language))
        {
            String languageName = userMgr.getIsoCode1Name(language);

            if (!TextUtils.isEmpty(date))
            {
                if (!TextUtils.isEmpty(languageName))
                {
                    date += " | " + languageName;
                }
            } else
            {
                if (!TextUtils.isEmpty(languageName))
                {
                    date += languageName;
                }
            }
        }
        ViewUtils.showOrHideTextView(holder.infoView, date);

        // 显示影片时长信息
        if (!ArrayUtils.isEmpty(vod.getMediaFiles()))
        {
            VodMediaFile mediaFile = vod.getMediaFiles().get(0);

            if (mediaFile != null)
            {
                // Shown whenever a first media file exists, even if its time is zero.
                holder.elapseView.setVisibility(View.VISIBLE);
                // 时长格式为 时:分:秒，最多显示 99:59:59
                int elapseTime = mediaFile.getElapsetime();
                String elapseText;
                // Zero or negative times show "00:00:00".
                if (elapseTime <= 0)
                {
                    elapseText = "00:00:00";
                } else
                {
                    // Under an hour, 125 s gives 2 whole minutes and 125 % 60 = 5 seconds, which
                    // reads "00:02:05".
                    int totalMinutes = elapseTime / 60;
                    if (totalMinutes < 60)
                    {
                        int seconds = elapseTime % 60;
                        elapseText = "00:" + TimeFormatUtil.formatTwoDigits(totalMinutes) + ":" + TimeFormatUtil.formatTwoDigits(seconds);
                    } else
                    {
                        // From one hour up, 3725 s gives 62 minutes, so hours = 1, minutes = 2 and
                        // seconds = 3725 - 3600 - 120 = 5, which reads "01:02:05".
                        int hours = totalMinutes / 60;
                        // More than 99 hours, that is from 360000 s, is capped at "99:59:59" so
                        // each field stays two digits.
                        if (hours > 99)
                        {
                            elapseText = "99:59:59";
                        } else
                        {
                            int minutes = totalMinutes % 60;
                            elapseText = TimeFormatUtil.formatTwoDigits(hours) + ":" + TimeFormatUtil.formatTwoDigits(minutes) + ":"
                                    + TimeFormatUtil.formatTwoDigits(elapseTime - hours * 3600 - minutes * 60);
                        }
                    }
                }
                holder.elapseView.setText(elapseText);
            }
        } else
        {
            // A Vod without media files hides the duration label.
            holder.elapseView.setVisibility(View.GONE);
        }

        // 对item设置点击事件
        convertview.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Captures the final vod, so a recycled row opens the item now bound to it.
                    VodUtil.getInstance().goToVodDetail(context,vod, "search", "", "", "",AdjustEventValue.PLAY_FROM_SEARCH);
                }
            });
        // 获取演员信息
        Cast cast = vod.getCast();
        // With no cast, both the director and actor views are hidden.
        if (cast != null)
        {
        	VodUtil.getInstance().setSearchAdapterCast(cast, holder.directorView, holder.actorView);
        }
        else
        {
        	holder.directorView.setVisibility(View.GONE);
        	holder.actorView.setVisibility(View.GONE);
        }
        if (vod.getPrice() != null)
        {
        	// The icon image is chosen by VodUtil from the price. A null price hides the icon.
        	VodUtil.getInstance().setChargeIcon(vod.getPrice(), holder.chargeIcon);
        }
        else
        {
        	holder.chargeIcon.setVisibility(View.GONE);
        }
        if (!StringUtils.isBlank(vod.getId()))
        {
        	// Uses both the id and the produce date. A blank id skips this step.
        	VodUtil.getInstance().setHotAndNewIcon(vod.getId(),vod.getProduceDate(), holder.hotNewIcon);
        }
        return convertview;
    }

    /**
     * Caches the nine views of one playlet row so reuse skips the lookups.
     */
    private static final class PlayletViewHolder
    {
        /**
         * 影片海报视图
         */
        ImageView posterView;

        /**
         * 影片名称视图
         */
        TextView nameView;

        /**
         * 影片分级视图
         */
        TextView rateView;

        /**
         * 影片简单信息
         */
        TextView infoView;

        /**
         * 影片导演视图
         */
        TextView directorView;

        /**
         * 影片演员视图
         */
        TextView actorView;

        /**
         * 影片时长视图
         */
        TextView elapseView;
        
        /**
         * 影片标识
         */
        ImageView chargeIcon;
        
        /**
         * 影片热映或者新片
         */
        ImageView hotNewIcon;
    }

}
