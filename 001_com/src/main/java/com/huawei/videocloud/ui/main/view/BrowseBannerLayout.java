/*
 * The banner's content comes from setBannerData, which keeps its own copy of the list. When
 * BrowseAdsBanner reports a page through its listener, the layout opens that page's content. The
 * children are looked up in onFinishInflate, so the layout must be inflated with both child ids
 * before setBannerData is called. setData and setBannerID only store the tab name and id, which go
 * into the detail intent, and the banner id, which goes into the log.
 */
package com.huawei.videocloud.ui.main.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.framework.component.adjust.AdjustEventValue;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.ui.content.view.banner.browse.AdsBannerPoint;
import com.huawei.videocloud.ui.content.view.banner.browse.BrowseAdsBanner;
import com.huawei.videocloud.ui.main.PhoneMainActivity;
import com.huawei.videocloud.ui.mine.AgreementActivity;
import com.huawei.videocloud.util.StaticClass;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.data.BaseVideoData;
import com.elrotec.plugable.api.videosdk.data.Vas;
import com.elrotec.plugable.api.videosdk.data.Vod;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner at the head of a browse page (layout browse_header_layout): the carousel of the tab's
 * banner contents with its dots. A tap on a film opens its detail, on a service its web page.
 */
public class BrowseBannerLayout extends LinearLayout {

    private static final String TAG = "BrowseBannerLayout";

    private BrowseAdsBanner adsBanner;

    private AdsBannerPoint bannerPoint;

    private final List<BaseVideoData> bannerData = new ArrayList<BaseVideoData>();

    private String categoryId;

    private String categoryName;

    private String bannerId;

    public BrowseBannerLayout(Context context) {
        super(context);
    }

    public BrowseBannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both children must be in the inflated layout, because adsBanner is used right away on
        // the next lines.
        adsBanner = (BrowseAdsBanner) findViewById(R.id.browse_ads_banner);
        bannerPoint = (AdsBannerPoint) findViewById(R.id.browse_ads_banner_point);
        // Every page report from the banner opens that page's content, and openContent checks the
        // index first.
        adsBanner.pageListener = new BrowseAdsBanner.BrowsePageListener() {
            @Override
            public void onBannerPageChanged(int position) {
                openContent(position);
            }
        };
    }

    /**
     * @param categoryId the tab the banner heads
     * @param categoryName its name
     */
    public void setData(String categoryId, String categoryName) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    public void setBannerID(String bannerId) {
        this.bannerId = bannerId;
    }

    /**
     * Shows the banner's contents; the dots show only for more than one.
     */
    public void setBannerData(List<BaseVideoData> data) {
        // The items are copied into this layout's own list. Null or empty data leaves the list
        // empty and sets the page count to 0.
        bannerData.clear();
        if (!ArrayUtils.isEmpty(data)) {
            bannerData.addAll(data);
        }
        adsBanner.pageCount = bannerData.size();
        // For example, with 3 items the dots show with 3 positions and their adapter is handed to
        // the banner. With 1 item the dots are gone and no adapter is set.
        if (bannerData.size() > 1) {
            bannerPoint.setVisibility(View.VISIBLE);
            bannerPoint.setPosterSize(bannerData.size());
            adsBanner.setPointAdapter(bannerPoint.getPointAdapter());
        } else {
            bannerPoint.setVisibility(View.GONE);
        }
        adsBanner.updateBannerData(bannerData);
        // Auto scroll is turned on only after the data is in, and only for two or more pages.
        if (bannerData.size() > 1) {
            adsBanner.getPosterView().enableAutoScroll();
        }
    }

    public List<BaseVideoData> getBannerData() {
        return bannerData;
    }

    private void openContent(int position) {
        // An index outside the list is ignored. So is a tap that StaticClass.isFastClick flags.
        if (position < 0 || position >= bannerData.size() || StaticClass.isFastClick()) {
            return;
        }
        BaseVideoData data = bannerData.get(position);
        Context context = getContext();
        if (data instanceof Vod) {
            // The framework's Vod is turned into the SDK bean that VodUtil takes. The detail is
            // tagged with "banner", the tab's name and id, and the home play source.
            com.huawei.videocloud.sdk.mem.bean.Vod vod = com.huawei.videocloud.sdk.mem.bean.Vod.transferLogicVod((Vod) data);
            Logger.i(TAG, "openContent, film " + vod.getId() + " of banner " + bannerId);
            // On the main screen the detail opens inside it through showPhoneVodDetailView. Any
            // other context opens it through VodUtil.goToVodDetail.
            if (context instanceof PhoneMainActivity) {
                Intent intent = VodUtil.getInstance().getToVodDetailIntent(context, vod, "banner", categoryName,
                        categoryId, null, AdjustEventValue.PLAY_FROM_HOME);
                ((PhoneMainActivity) context).showPhoneVodDetailView(intent);
            } else {
                VodUtil.getInstance().goToVodDetail(context, vod, "banner", categoryName, categoryId, null,
                        AdjustEventValue.PLAY_FROM_HOME);
            }
        } else if (data instanceof Vas) {
            // A service item opens its URL in AgreementActivity with the WELFARE title. Items that
            // are neither Vod nor Vas do nothing.
            String url = ((Vas) data).getUrl();
            Logger.i(TAG, "openContent, service page " + url);
            AgreementActivity.startPage(context, AgreementActivity.TitleViewType.WELFARE, url);
        }
    }
}
