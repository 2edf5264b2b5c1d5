/*
 * Binds VOD search results to rows of the item_search_movies layout for a ListView-style widget.
 * Callers fill the public movies list, and getView reuses a holder kept in the row tag. For a
 * non-null Vod it sets a click that opens the detail page, loads the poster and fills the name,
 * score and rating. It also builds a one-line info string of year, duration and language, and sets
 * the cast, charge and hot/new icons. Rating and language names come from the user-management
 * service looked up once in the constructor, and getLanguageName picks a display name from a
 * comma-separated language list.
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
import com.huawei.videocloud.util.ViewUtil;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.usermgr.IServiceUserMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * 影片搜索结果适配器
 *
 */
public final class MoviesSearchAdapter extends BaseAdapter
{
    /**
     * Used to inflate rows and as the context for opening the detail page.
     */
    private Context context;

    /**
     * Resolved by service name when the adapter is built. getView calls it for every non-null Vod,
     * and getLanguageName calls it for every language, so it must be available by then.
     */
    private IServiceUserMgr userMgr;

    /**
     * 数据源实体列表
     */
    public List<Vod> movies ;

    public MoviesSearchAdapter(Context context)
    {
        super();
        // Starts empty, so getCount reports 0 until callers add Vods to movies.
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
    public long getItemId(int pos)
    {

        // The position doubles as the item id.
        return pos;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent)
    {
        MovieViewHolder holder = null;
        if (convertview == null)
        {
            // Inflated without a parent, and all nine views are looked up once and kept in the
            // holder.
            convertview = LayoutInflater.from(context).inflate(R.layout.item_search_movies, null);
            holder = new MovieViewHolder();
            holder.posterView = (ImageView) convertview.findViewById(R.id.iv_image);
            holder.nameView = (TextView) convertview.findViewById(R.id.tv_name);
            holder.rateView = (TextView) convertview.findViewById(R.id.tv_rate);
            holder.infoView = (TextView) convertview.findViewById(R.id.tv_info);
            holder.directorView = (TextView) convertview.findViewById(R.id.tv_director);
            holder.actorView = (TextView) convertview.findViewById(R.id.tv_actor);
            holder.chargeIcon = (ImageView) convertview.findViewById(R.id.charge_icon);
            holder.hotNewIcon = (ImageView) convertview.findViewById(R.id.hotnew_icon);
            holder.scoreView = (TextView) convertview.findViewById(R.id.score_text);
            convertview.setTag(holder);
        } else
        {
            // A reused row carries the holder set when it was first inflated.
            holder = (MovieViewHolder) convertview.getTag();
        }

        /**
         * 获取item内容
         */
        final Vod vod = movies.get(position);

        // A null entry is only logged, and the row is returned with whatever content and listener
        // it already had.
        if (vod == null)
        {
            Logger.d("SearchResultMoviesAdapter", "getView: vod is null return");

        } else
        {
        	// A new listener is set on every bind so that a recycled row opens the Vod now at this
        	// position. The anonymous class captures the final vod.
        	convertview.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					VodUtil.getInstance().goToVodDetail(context,vod, "search", "", "", "",AdjustEventValue.PLAY_FROM_SEARCH);
				}
			});
            
        	//show the poster
            Picture picture = vod.picture();
            if (picture != null)
            {
                // Loads the original-size poster, with the 248x369 drawable passed as the
                // placeholder.
                UrlImageViewHelper.setUrlDrawable(holder.posterView, picture.getPosterOfSize(Picture.PictureSize.ORIGINAL), R.mipmap.common_248x369_img);
            }

          //show the name 
            ViewUtils.showOrHideTextView(holder.nameView, vod.getName());
            //show the score
            ViewUtil.getInstance().getImdb(vod, holder.scoreView);
            
           // show the rating
            String sRate = userMgr.getRatingName(vod.getRatingId());
            // The rating name is looked up from the Vod's rating id on every bind.
            ViewUtils.showOrHideTextView(holder.rateView, sRate);
            
            //show the time format and language 
            
            String time = "";
            // Keeps only the first four characters of the produce date as the year, so a date
            // string beginning "2015" gives "2015". Null, empty or shorter dates give no year.
            if (TextUtils.isEmpty(vod.getProduceDate()) || vod.getProduceDate().length() < 4)
            {      
                time ="";
            } else
            {
                time = vod.getProduceDate().substring(0, 4);

            }
            
            String duration = "";
            // 获取播放时长
            if (!ArrayUtils.isEmpty(vod.getMediaFiles()))
            {
                // Only the first media file's elapse time is shown, and it is formatted by
                // TimeFormatUtil.formatDuration.
                VodMediaFile mediaFile = vod.getMediaFiles().get(0);
                if (mediaFile != null)
                {
                	int elapseTime = mediaFile.getElapsetime();
                	duration =  TimeFormatUtil.formatDuration((long) elapseTime);
                    // The separator is added only when a year comes first, so the text reads "year
                    // | duration" or just "duration".
                    if (!TextUtils.isEmpty(time))
                    {
                    	time = time + " | " + duration;
                    }
                    else
                    {
                    	time = time + duration;
                    }                 
                }
            } 
             
            String language = vod.getLanguages();
            if (!TextUtils.isEmpty(language))
            {
               
            	// Joined with " | " only when earlier text exists, so a fully filled row reads
            	// "year | duration | language".
            	String isoName = getLanguageName(vod.getLanguages());
                // 拼接语言名称
            	time = time + (TextUtils.isEmpty(time) ? "" : " | ") + isoName;

            }
            // One view carries the whole string, which is empty when there is no year, no media
            // file and no language.
            ViewUtils.showOrHideTextView(holder.infoView, time);
          
            // 获取演员信息
            Cast cast = vod.getCast();
            // Director and actor views are only set when cast exists; otherwise they are hidden.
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
            // The hot/new icon decision uses both the id and the produce date, and it is skipped
            // for a blank id.
            if (!StringUtils.isBlank(vod.getId()))
            {
            	VodUtil .getInstance().setHotAndNewIcon(vod.getId(),vod.getProduceDate(), holder.hotNewIcon);          		
            }
        }
        return convertview;
    }

    /**
     * 获取ISO语言名称，多种语言时取第一个有名称的语言
     *
     * @return ISO语言名称 ISO language name
     */
    private String getLanguageName(String language)
    {
        // Starts empty, so a list whose entries all lack names returns the empty string.
        String isoName = "";
        // A comma marks several languages, which are tried in order, and the first one with a
        // non-empty name wins. For "a,b", where a has no name, the name of b is returned.
        if (language.contains(","))
        {
            String[] lan = language.split(",");
            // A string made only of commas, such as ",", splits into a zero-length array and takes
            // the logging path.
            if (!ArrayUtils.isEmpty(lan))
            {
                for (String strLan : lan)
                {
                    isoName = userMgr.getIsoCode1Name(strLan);
                    if (!TextUtils.isEmpty(isoName))
                        return isoName;
                }
            } else
            {
                Logger.d("SearchResultMoviesAdapter", "getIsoCodeName: language is empty return");
            }
        } else
        {
            // A single language is looked up directly, without trying other entries.
            isoName = userMgr.getIsoCode1Name(language);
        }
        return isoName;
    }

    /**
     * Caches the nine views of one movie row so reuse skips the lookups.
     */
    private static final class MovieViewHolder
    {
        /**
         * 影片图片视图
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
         * 影片详情信息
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
         * 影片标识
         */
        ImageView chargeIcon;
        
        /**
         * 影片热映或者新片
         */
        ImageView hotNewIcon;
        
        /**
         * 影片score
         */
        TextView scoreView;
    }
}
