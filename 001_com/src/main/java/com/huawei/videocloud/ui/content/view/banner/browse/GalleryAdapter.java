/*
 * Shows a repeating, full-width poster pager from a list of BaseVideoData items. getCount reports
 * a large fixed count whenever the list is non-empty, and instantiateItem maps each position onto
 * the list with a modulo. Vod items supply poster, name, awards, price, id and produce date, Vas
 * items only poster, name and id. Any other type leaves every field null. Each page view is tagged
 * with its position so lookups and the image callback can identify it, and loadedPositions tracks
 * pages whose image has arrived.
 */
package com.huawei.videocloud.ui.content.view.banner.browse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.ability.image.UrlImageViewHelper;
import com.huawei.videocloud.ability.image.UrlImageViewReturnInterface;
import com.huawei.videocloud.ability.util.StringUtils;
import com.huawei.videocloud.framework.utils.ScreenUtils;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.ui.content.view.banner.ViewPager;
import com.huawei.videocloud.util.StaticClass;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.data.BaseVideoData;
import com.elrotec.plugable.api.videosdk.data.Picture;
import com.elrotec.plugable.api.videosdk.data.Vas;
import com.elrotec.plugable.api.videosdk.data.Vod;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 海报图片循环自适应显示
 *
 */
@SuppressLint("UseSparseArrays")
public final class GalleryAdapter extends PagerAdapter
{
    /**
     * 上下文
     */
    private Context context;

    /**
     * Positions whose image callback has fired, keyed by the page tag; entries are removed in
     * destroyItem.
     */
    private SparseArray<Boolean> loadedPositions = new SparseArray<Boolean>();

    /**
     * 要显示的视颇集合
     */
    List<BaseVideoData> videoList = new ArrayList<BaseVideoData>();

    private ViewPager viewPager;

    /**
     * 初始化
     * 
     * @param context
     *            上下文
     */
    public GalleryAdapter(Context context, ViewPager viewPager)
    {
        this.context = context;
        this.viewPager = viewPager;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        View view = (View) object;
        ((ViewPager) container).removeView(view);

        loadedPositions.remove(position);
    }

    @Override
    public int getCount()
    {
        // An empty list gives zero pages, which keeps instantiateItem from taking a modulo by
        // zero.
        if (videoList.size() > 0)
        {
            return 100000;
        }

        return 0;
    }

    @Override
    public int getItemPosition(Object object)
    {
        int currentPos = viewPager.getCurrentItem();
        // Relies on the Integer tag set in instantiateItem.
        int oldPos = (Integer) ((View) object).getTag();

        if (oldPos >= currentPos + 2)
        {
            currentPos -= 2;
            if (oldPos <= currentPos)
            {
                return PagerAdapter.POSITION_NONE;
            }
        }

        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // A view already tagged with this position is returned as is, without rebinding its data.
        View view = container.findViewWithTag(position);
        if (view == null)
        {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated against viewPager so the item gets its layout params, but added to
            // container below.
            view = inflater.inflate(R.layout.fragment_recommeng_poster_view_item, viewPager, false);
            ((ViewPager) container).addView(view);
            view.setTag(position);

            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            TextView nameTV = (TextView) view.findViewById(R.id.ads_banner_name_browse);
            TextView subtitleTv = (TextView) view.findViewById(R.id.ads_banner_subtitle);

            // Add in the charge icon.
            ImageView chargeIcon = (ImageView) view.findViewById(R.id.charge_icon);
            ImageView hotNewIcon = (ImageView) view.findViewById(R.id.hotnew_icon);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.getDisplayMetricsWidth(), StaticClass.getAdbannerHeight(ScreenUtils.getDisplayMetricsWidth(), 2));
            imageView.setLayoutParams(params);

            // Modulo folds the large page count onto the list: with 4 items, position 10 shows
            // item 2.
            BaseVideoData videoData = videoList.get(position % videoList.size());

            String url = null;
            String vodName = null;
            String awards = null;
            String price = null;
            String vodId = null;
            String produceDate = null;

            // Fields start as null; each branch fills only what its type offers, so a Vas never
            // gets a price, awards or produce date.
            if (videoData instanceof Vod)
            {
                Vod vod = (Vod) videoData;
                url = getPosterUrl(vod.getPicture());
                vodName = vod.getName();
                awards = vod.getAwards();
                price = vod.getPrice();
                vodId = vod.getId();
                produceDate =vod.getProducedate();
            }
            else if (videoData instanceof Vas)
            {
                Vas vas = (Vas) videoData;
                url = getPosterUrl(vas.getPicture());
                vodName = vas.getName();
                vodId = vas.getId();
            }
            
            // Asynchronous load with a placeholder; a null or empty url leaves the placeholder and
            // the result comes back through imageReturnListener.
            UrlImageViewHelper.setUrlDrawable(imageView, url, R.mipmap.common_750x424_img, imageReturnListener);

            // A blank price leaves the charge icon with the layout's own visibility; it is not
            // hidden here.
            if (!StringUtils.isBlank(price))
            {
                VodUtil.getInstance().setChargeIcon(price, chargeIcon);
                Logger.d("BrowsePosterAdapter", "Show the charge icon.");
            }

            // Hot/new handling needs an id; without one the icon is left as inflated.
            if (!StringUtils.isBlank(vodId))
            {
                VodUtil.getInstance().setHotAndNewIcon(vodId, produceDate, hotNewIcon);
                Logger.d("BrowsePosterAdapter", "Show the hot or new icon.");
            }

            // Title and subtitle are set only when StaticClass allows banner names.
            if (!StaticClass.hideBannerName())
            {
                nameTV.setText(vodName);

                // 设置次标题内容
                if (TextUtils.isEmpty(awards))
                {
                    subtitleTv.setVisibility(View.GONE);
                }
                else
                {
                    subtitleTv.setVisibility(View.VISIBLE);
                    subtitleTv.setText(awards);
                }
            }
        }

        return view;
    }

    /**
     * 获取海报的地址
     */
    private static String getPosterUrl(Picture picture)
    {
        Logger.d("BrowsePosterAdapter", "getPosterUrl: ");
        // Null picture or empty title both yield an empty URL.
        String posterUrl = "";
        if (null == picture)
        {
            Logger.i("BrowsePosterAdapter", "getPosterUrl: picture is null return");
            return posterUrl;
        }

        String title = picture.getTitle();
        if (StringUtils.isEmpty(title))
        {
            Logger.i("BrowsePosterAdapter", "getPosterUrl: picture title is empty return");
            return posterUrl;
        }

        // The title holds comma-separated URLs and only the first is used; e.g. "a.jpg,b.jpg"
        // gives "a.jpg", and a title with no comma is used whole.
        posterUrl = title.split(",")[0];
        return posterUrl;
    }

    /**
     * Shows the result, then marks the page loaded using the position tag on the ImageView's
     * direct parent; no parent, or a parent without a tag, only logs.
     */
    private UrlImageViewReturnInterface imageReturnListener = new UrlImageViewReturnInterface()
    {
        @Override
        public void onReturn(ImageView imageView, Bitmap value, boolean isOnlyCache)
        {
            imageView.setImageDrawable(new BitmapDrawable(context.getResources(), value));

            View convertView = (View) imageView.getParent();
            if (null == convertView)
            {
                Logger.d("BrowsePosterAdapter", "onReturn: view is null return");
                return;
            }

            // For Bitmaps the page is marked loaded even when served only from cache.
            Integer pos = (Integer) convertView.getTag();
            if (null != pos)
            {
                loadedPositions.put(pos, true);
            }
            else
            {
                Logger.d("BrowsePosterAdapter", "onReturn: position is null return");
            }
        }

        @Override
        public void onReturn(ImageView imageView, Drawable value, boolean isOnlyCache)
        {
            imageView.setImageDrawable(value);
            View convertView = (View) imageView.getParent();
            if (null == convertView)
            {
                Logger.d("BrowsePosterAdapter", "onReturn: view is null return");
                return;
            }

            Integer pos = (Integer) convertView.getTag();
            if (null != pos)
            {
                // For Drawables a result served only from cache is not recorded as loaded.
                if (!isOnlyCache)
                {
                    loadedPositions.put(pos, true);
                }
            }
            else
            {
                Logger.d("BrowsePosterAdapter", "onReturn: position is null return");
            }
        }
    };
}
