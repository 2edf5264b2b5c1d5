/*
 * Shows a horizontally paged, repeating banner of ad posters from three parallel SparseArrays that
 * callers fill: poster URLs, names and Vod records, each looked up by key. getCount reports a
 * large fixed count whenever any URL exists. Every page position is folded onto the data with a
 * modulo, so positions 0, 3, 6 with three URLs all show key 0. instantiateItem tags each page view
 * with its position and binds the image, price and hot/new icons, title and subtitle. The image
 * callback reads that tag back to record loaded positions, and destroyItem drops the record.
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
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.ui.content.view.banner.ViewPager;
import com.huawei.videocloud.util.StaticClass;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 广告大图，循环自适应显示类
 *
 */
@SuppressLint("UseSparseArrays")
public final class BannerPagerAdapter extends PagerAdapter
{
    /**
     * 上下文
     */
    private Context context;

    /**
     * 海报的地址集合
     */
    public SparseArray<String> posterUrls = new SparseArray<String>();

    /**
     * 海报的名字集合
     */
    public SparseArray<String> posterNames = new SparseArray<String>();

    /**
     * Vod details per banner, keyed like posterUrls; they drive the charge icon, the hot/new icon
     * and the subtitle.
     */
    public SparseArray<Vod> vods = new SparseArray<Vod>();

    /**
     * 视图的集合 可以存放多个视图
     */
    private List<View> recycledViews;

    /**
     * Positions whose poster image has arrived; set by the image callback and cleared when the
     * page is destroyed.
     */
    private SparseArray<Boolean> loadedPositions = new SparseArray<Boolean>();

    /**
     * Read in getItemPosition for the current page; also passed as the inflation parent so the
     * item layout gets matching layout params.
     */
    private ViewPager viewPager;

    /**
     * 初始化
     * 
     * @param context
     *            上下文
     */
    public BannerPagerAdapter(Context context, ViewPager viewPager)
    {
        this.context = context;
        this.viewPager = viewPager;
        recycledViews = new ArrayList<View>();
    }

    private Vod getVod(int index)
    {
        if (null != vods && vods.size() > 0)
        {
            // SparseArray.get looks up by key, not by index, so this needs keys 0..size-1; e.g.
            // position 7 with 3 entries asks for key 1, and a missing key gives null.
            return vods.get(index % vods.size());
        }

        return null;
    }

    /**
     * 获取名称
     * 
     * @param position
     *            位置索引
     * @return 名称
     */
    private String getName2(int position)
    {
        String tempName = null;
        if (null != posterNames && posterNames.size() > 0)
        {
            // Same modulo-by-key mapping as getVod; it returns null when no names are set.
            tempName = posterNames.get(position % posterNames.size());
        }
        return tempName;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        View view = (View) object;
        ((ViewPager) container).removeView(view);

        // Forget the loaded state of the page that leaves the pager.
        loadedPositions.remove(position);
    }

    @Override
    public int getCount()
    {
        // Only the URL array decides whether the banner has pages; names and vods may be shorter
        // or empty.
        if (null != posterUrls && posterUrls.size() > 0)
        {
            return 100000;
        }
        return 0;
    }

    @Override
    public int getItemPosition(Object object)
    {
        int currentPos = viewPager.getCurrentItem();
        // The tag is the Integer position set in instantiateItem; a view without it would fail on
        // this unboxing.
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
        // findViewWithTag compares tags with equals, so an existing child for the same position is
        // found and returned without rebinding.
        View view = container.findViewWithTag(position);
        if (view == null)
        {
            // Take a spare view first when one exists; only otherwise inflate a new one.
            if (recycledViews.size() > 0)
            {
                view = recycledViews.remove(0);
            }

            if (null == view)
            {
                LayoutInflater inflater = LayoutInflater.from(context);
                view = inflater.inflate(R.layout.fragment_recommeng_poster_view_item, viewPager, false);
            }

            ((ViewPager) container).addView(view);
            // The tag must be set, because instantiateItem, getItemPosition and the image callback
            // all find or identify the page by it.
            view.setTag(position);

            Logger.d("PosterAdapter", "getName(position)" + getName2(position));
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            TextView nameTV = (TextView) view.findViewById(R.id.ads_banner_name_browse);
            TextView subtitleTv = (TextView) view.findViewById(R.id.ads_banner_subtitle);

            // Add in the charge icon.
            ImageView chargeIcon = (ImageView) view.findViewById(R.id.charge_icon);
            ImageView hotNewIcon = (ImageView) view.findViewById(R.id.hotnew_icon);

            // The image is as wide as the screen, with its height taken from StaticClass for that
            // width.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.getDisplayMetricsWidth(), StaticClass.getAdbannerHeight(ScreenUtils.getDisplayMetricsWidth(), 2));
            imageView.setLayoutParams(params);
            if (posterUrls.size() != 0)
            {
                // Loads asynchronously with a placeholder; the result arrives through
                // imageReturnListener, not through the return value.
                UrlImageViewHelper.setUrlDrawable((ImageView) view.findViewById(R.id.image), getPosterUrl(position), R.mipmap.common_750x424_img, imageReturnListener);
            }

            // With no vods, both icons keep whatever visibility the layout or a reused view last
            // had.
            if (null != vods && vods.size() > 0)
            {
                Vod vod = getVod(position);
                // A blank or missing price hides the charge icon, so a reused view cannot show a
                // stale one.
                if (null != vod && !StringUtils.isBlank(vod.getPrice()))
                {
                    VodUtil.getInstance().setChargeIcon(vod.getPrice(), chargeIcon);
                    Logger.d("PosterAdapter", "Show the charge icon.");
                }
                else
                {
                    chargeIcon.setVisibility(View.GONE);
                    Logger.d("PosterAdapter", "vod is null, or the price is blank.");
                }

                // The hot/new decision is made by VodUtil from the id and produce date; without an
                // id the icon is hidden.
                if (null != vod && !StringUtils.isBlank(vod.getId()))
                {
                    VodUtil.getInstance().setHotAndNewIcon(vod.getId(), vod.getProduceDate(), hotNewIcon);

                    Logger.d("PosterAdapter", "Show the hot or new icon.");
                }
                else
                {
                    hotNewIcon.setVisibility(View.GONE);
                }
            }
            else
            {
                Logger.d("PosterAdapter", "vodMap is empty, no need to handle charge icon.");
            }

            // When names are hidden, the title and subtitle views are left untouched.
            if (!StaticClass.hideBannerName())
            {
                // 设置主标题内容
                nameTV.setText(getName2(position));

                // 设置次标题内容
                String awards = "";
                // Awards come from the Vod for this position; no Vod or empty awards hides the
                // subtitle view rather than showing empty text.
                Vod vod = getVod(position);
                if (null != vod)
                {
                    awards = vod.getAwards();
                }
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
     * 
     * @param position
     *            位置索引
     * @return 地址
     */
    private String getPosterUrl(int position)
    {
        String tempUrl = null;
        if (null != posterUrls && posterUrls.size() > 0)
        {
            tempUrl = posterUrls.get(position % posterUrls.size());
        }

        return tempUrl;
    }

    /**
     * Both callbacks set the image and then record the page as loaded, using the tag of the
     * ImageView's direct parent; a parent without a tag only logs.
     */
    private UrlImageViewReturnInterface imageReturnListener = new UrlImageViewReturnInterface()
    {
        @Override
        public void onReturn(ImageView imageView, Drawable value, boolean isOnlyCache)
        {
            imageView.setImageDrawable(value);

            View convertView = (View) imageView.getParent();
            if (null == convertView)
            {
                Logger.d("PosterAdapter", "onReturn: view is null return");
                return;
            }

            Integer pos = (Integer) convertView.getTag();
            if (null != pos)
            {
                // A Drawable served only from cache is shown but not recorded as loaded.
                if (!isOnlyCache)
                {
                    loadedPositions.put(pos, true);
                }
            }
            else
            {
                Logger.d("PosterAdapter", "onReturn: position is null return");
            }
        }

        @Override
        public void onReturn(ImageView imageView, Bitmap value, boolean isOnlyCache)
        {
            imageView.setImageDrawable(new BitmapDrawable(context.getResources(), value));

            View convertView = (View) imageView.getParent();
            if (null == convertView)
            {
                Logger.d("PosterAdapter", "onReturn: view is null return");
                return;
            }

            Integer pos = (Integer) convertView.getTag();
            if (null != pos)
            {
                // A Bitmap result is recorded as loaded whether or not it came from cache, unlike
                // the Drawable path.
                loadedPositions.put(pos, true);
            }
            else
            {
                Logger.d("PosterAdapter", "onReturn: position is null return");
            }
        }
    };
}
