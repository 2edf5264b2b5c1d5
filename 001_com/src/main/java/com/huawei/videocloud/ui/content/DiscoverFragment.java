/*
 * Builds the discover tab of a column-based content screen. setupViews puts a search top bar over
 * a pull-to-refresh scroll view, sizes a poster banner to screen width, and hooks a scroll
 * listener that slides the top bar away or back and drives a footer progress view near the bottom.
 * When the base class delivers sub-columns, onSubColumnsLoaded turns the first 12 categories at
 * most into banner pages, fills the pager adapter with picture URLs and names, and wires a
 * listener that reports statistics and opens a category. adsBanner, adsBannerPoint, topBar and
 * scrollView are all set in setupViews, so it must run before scrolling starts or categories
 * arrive; topBarHidden and fragmentSelected carry state between callbacks.
 */
package com.huawei.videocloud.ui.content;

import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.content.Intent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.buypoints.BuypointUtil;
import com.huawei.videocloud.framework.component.googleAnalytics.AnalyticsBannerClickEvent;
import com.huawei.videocloud.framework.component.googleAnalytics.AnalyticsManager;
import com.huawei.videocloud.framework.component.stat.StatManager;
import com.huawei.videocloud.framework.component.stat.events.BannerClickEvent;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.framework.utils.ScreenUtils;
import com.huawei.videocloud.framework.widget.refresh.PullToRefreshScrollView;
import com.huawei.videocloud.framework.widget.scrollview.MyScrollView;
import com.huawei.videocloud.logic.impl.login.LoginConfig;
import com.huawei.videocloud.sdk.mem.bean.Category;
import com.huawei.videocloud.sdk.mem.bean.Picture;
import com.huawei.videocloud.ui.content.secondary.search.SearchActivityNow;
import com.huawei.videocloud.ui.content.util.PosterUtils;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.ui.content.view.PullProgressView;
import com.huawei.videocloud.ui.content.view.banner.browse.AdsBanner;
import com.huawei.videocloud.ui.content.view.banner.browse.AdsBannerPoint;
import com.huawei.videocloud.ui.content.view.banner.browse.BannerPagerAdapter;
import com.huawei.videocloud.util.DealSecondClickUtil;
import com.huawei.videocloud.util.StaticClass;
import com.huawei.videocloud.util.ViewUtil;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.content.data.TabIdWrapper;

import java.util.List;

public final class DiscoverFragment extends BaseColumnFragment {
    private static final String TAG = "DiscoverFragment";
    private AdsBanner adsBanner;
    private AdsBannerPoint adsBannerPoint;
    PullProgressView footProgressView;
    ScrollView scrollView;
    View topBar;
    /**
     * Tracks whether the top bar has been slid out, so each scroll direction starts its animation
     * once rather than on every scroll callback.
     */
    boolean topBarHidden = false;
    /**
     * Set by onFragmentSelected and cleared by onFragmentUnSelected; onResume reads it to decide
     * whether to report analytics.
     */
    private boolean fragmentSelected = false;

    public DiscoverFragment() {
        // Flag in the base class marking this instance as the discover page.
        isFromDiscover = true;
    }

    @Override
    protected final void setupViews() {
        PullToRefreshScrollView refreshLayout = this.refreshLayout;

        topBar = LayoutInflater.from(this.getActivity()).inflate(R.layout
                .fragment_phone_discover_topbar, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams
                .WRAP_CONTENT);
        topBar.setLayoutParams(layoutParams);
        // The bar goes into the wrapper around the scrolling view, not into the scrolled content,
        // so it does not move with the content; only the animations below move it.
        refreshLayout.getRefreshableViewWrapper().addView(topBar);


        Logger.d(TAG, "ScreenUtils.getStatusBarHeight()" + ScreenUtils.getStatusBarHeight());

        // These padding values are raw pixels and are not scaled for screen density.
        topBar.setPadding(0, 40, 0, 10);

        // Top-to-bottom gradient from black with alpha 0xb4 to fully transparent, darkest at the
        // top edge of the bar and fading out toward its bottom.
        int[] colors = new int[]{0xb4000000, 0x00000000};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation
                .TOP_BOTTOM, colors);
        topBar.setBackground(gradientDrawable);
        // 配置搜索按钮
        ImageView searchIcon = (ImageView) topBar.findViewById(R.id
                .discover_header_search);
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap opens the search screen as a new activity; unlike openCategory, there
                // is no repeat-tap check here.
                Intent intent = new Intent(getActivity(), SearchActivityNow.class);
                getActivity().startActivity(intent);


            }
        });

        // 配置Banner
        RelativeLayout adsBannerLayout = (RelativeLayout) refreshLayout
                .findViewById(R.id.ads_column_layout);
        // With a non-null root and attachToRoot true, inflate returns adsBannerLayout itself, so
        // the findViewById calls below search that container.
        View mAdsBannerLayout = LayoutInflater.from(getActivity()).inflate(R.layout.browse_ads_layout,
                adsBannerLayout, true);

        adsBanner = (AdsBanner) mAdsBannerLayout.findViewById(R.id.ads_banner_for_big_poster);
        // The banner is as wide as the display, and its height is derived from that width by
        // StaticClass.getAdbannerHeight.
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                ScreenUtils.getDisplayMetricsWidth(), StaticClass.getAdbannerHeight
                (ScreenUtils.getDisplayMetricsWidth(), 2));
        Logger.d(TAG, "mAdsBannerLayout高度" + ScreenUtils.getDisplayMetricsWidth() + "--height" + StaticClass
                .getAdbannerHeight(ScreenUtils.getDisplayMetricsWidth(), 2));

        adsBanner.setLayoutParams(layoutParams1);
        // 隐藏类型列表
        RecyclerView genresListView = (RecyclerView) mAdsBannerLayout.findViewById(R.id
                .video_genres);
        // The banner layout also holds a genre list that this page does not show, so it is removed
        // from layout with GONE.
        genresListView.setVisibility(View.GONE);

        adsBannerPoint = (AdsBannerPoint) mAdsBannerLayout.findViewById(R.id
                .ads_banner_point_for_big_poster_browse);

        // 配置ScrollView

        this.scrollView = refreshLayout.getRefreshableView();
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollView.setVerticalScrollBarEnabled(false);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams
                .MATCH_PARENT);
        scrollView.setLayoutParams(layoutParams2);


        ((MyScrollView) scrollView).setOnScrollListener(new MyScrollView.OnScrollListener() {
            // Distance from the bottom of the content, scaled once per listener by ViewUtil,
            // inside which the footer progress view reacts.
            private int scaledOffset = ViewUtil.getInstance().getScaleNum(120);

            @Override
            public void onScrolling(ScrollView scrollView, int x, int y, int oldx, int oldy) {


                // A downward content move of more than 10 pixels in one callback, while the bar is
                // visible, slides the bar up by its own height in 200 ms. Smaller moves are
                // ignored, so small jitter does not toggle the bar.
                if (oldy < y && (y - oldy) > 10 && !topBarHidden) {
                    //向下滑动
                    View view = topBar;
                    TranslateAnimation translateAnimation = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF
                            , 0.0f
                            , Animation.RELATIVE_TO_SELF, 0.0f, Animation
                            .RELATIVE_TO_SELF, -1.0f);
                    translateAnimation.setDuration(200);
                    // setFillAfter keeps the bar drawn at its end position after the animation
                    // ends; a view animation does not move the view itself, so its touch area
                    // stays where it was.
                    translateAnimation.setFillAfter(true);
                    view.startAnimation(translateAnimation);
                    topBarHidden = true;
                } else if (oldy > y && (oldy - y) > 10 && topBarHidden) {
                    View view = topBar;
                    TranslateAnimation translateAnimation = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF
                            , 0.0f
                            , Animation.RELATIVE_TO_SELF, -1.0f, Animation
                            .RELATIVE_TO_SELF, 0.0f);
                    translateAnimation.setDuration(300);
                    translateAnimation.setFillAfter(true);
                    view.startAnimation(translateAnimation);
                    topBarHidden = false;
                }


                // 接近底部时按剩余滚动距离显示上拉加载动画
                if (subVodUpLoadView.getVisibility() == View.VISIBLE) {
                    // off is the scroll distance still left to the bottom: content height minus
                    // viewport height minus current scroll. It stays -1 when the scroll view has
                    // no child, which fails the off >= 0 test and skips the footer logic.
                    int off = -1;
                    View child = scrollView.getChildAt(0);
                    if (child != null) {
                        off = (child.getHeight() - scrollView.getHeight() - scrollView
                                .getScrollY());
                    }
                    if (off <= scaledOffset && off >= 0) {
                        // offRate rises from 0 at scaledOffset pixels from the bottom to 1 at the
                        // very bottom.
                        float offRate = ((float) scaledOffset - off) / scaledOffset;
                        // The footer progress view is looked up on first use and then kept in the
                        // field.
                        if (footProgressView == null) {
                            footProgressView = (PullProgressView) subVodUpLoadView
                                    .findViewById(R.id.pull_to_load_footer_progress_view);
                        }

                        // Maps offRate to a step index. If scaledOffset were 120: off 60 gives
                        // offRate 0.5 and index (int)1.8 = 1; off 0 gives offRate 1 and (int)4.8 =
                        // 4; off 120 gives (int)-1.2 = -1. Only offRate of about 0.867 or more,
                        // the last 16 pixels or so, reaches 4.
                        int index = (int) (6.0F * (offRate - 0.2F));
                        Logger.d(TAG, "showFootProgressView, index: " + index);
                        showFootProgressView(index);
                        // At index 4 the footer runs its continuous animation, and below 4 a
                        // running animation is stopped; the animating flag keeps it from being
                        // started or stopped twice.
                        if (index >= 4) {

                            if (!footProgressView.animating) {
                                footProgressView.startAnimation(true);
                            }
                        } else {
                            if (footProgressView.animating) {
                                footProgressView.stopAnimation();
                            }

                        }
                    }
                }
            }

            @Override
            public void onScorllStop(ScrollView scrollView) {


                // On stop, the same remaining-distance test runs with a strict upper bound, and
                // its only effect is a log line.
                if (subVodUpLoadView.getVisibility() == View.VISIBLE) {

                    int off = -1;
                    View child = DiscoverFragment.this.scrollView.getChildAt(0);
                    if (child != null) {
                        off = (child.getHeight() - DiscoverFragment.this
                                .scrollView.getHeight() - DiscoverFragment
                                .this.scrollView.getScrollY());
                    }
                    if (off < scaledOffset && off >= 0) {
                        Logger.d(TAG, "yyy pullUpRefresh : " + off);
                    }
                }
            }
        });
    }

    @Override
    protected final String getPreCheckKey() {
        // The pre-check key and the tab id in createTabIdWrapper both come from the discover id in
        // LoginConfig.
        return LoginConfig.getInstance().getDiscoverId();
    }

    @Override
    protected final TabIdWrapper createTabIdWrapper() {
        TabIdWrapper tabIdWrapper = new TabIdWrapper();
        tabIdWrapper.setTabId(LoginConfig.getInstance().getDiscoverId());
        tabIdWrapper.setFetcherType(TabIdWrapper.FetcherType.CommonFetcher);
        return tabIdWrapper;
    }

    @Override
    protected final String getLogTag() {
        return "DiscoverFragment";
    }

    @Override
    protected final boolean isHiddenCategory(Category category) {
        // Banner categories are never hidden. Other categories are hidden when contentNum is empty
        // or parses to zero or less, and shown when it parses above zero: "3" shows, "0" hides. A
        // non-numeric value makes parseInt throw, which is logged and leaves isHidden false, so
        // that category is shown.
        boolean isBanner = LoginConfig.getInstance().isBanner(category
                .getCategoryId());
        String contentNum = category.getContentNum();
        boolean isHidden = false;

        if (!isBanner) {
            try {
                if (TextUtils.isEmpty(contentNum)) {
                    isHidden = true;
                } else if (Integer.parseInt(contentNum) > 0) {
                    isHidden = false;
                } else {
                    isHidden = true;
                }
            } catch (NumberFormatException e) {
                Logger.e(TAG, "shouldHiddenCategory  parseInt contentNum has error " + e
                        .getMessage());
            }
        }

        return isHidden;
    }

    @Override
    protected final void onSubColumnsLoaded(final List<Category> categoryList) {
        if (ArrayUtils.isEmpty(categoryList)) {
            Logger.d(TAG, "loadDataOnPoster: categoryList is empty return");
        } else {
            // Banner pages are capped at 12: 5 categories give 5 pages, 20 categories give 12.
            int bannerSize = categoryList.size() < 12 ? categoryList.size() : 12;
            Logger.d(TAG, "categoryList.size" + categoryList.size() + "categoryList" +
                    categoryList);
            adsBanner.setVisibility(View.VISIBLE);
            // The point indicator is hidden only when the whole list holds exactly one category.
            // Otherwise it is sized to bannerSize and its adapter is handed to the banner.
            if (categoryList.size() == 1) {
                adsBannerPoint.setVisibility(View.GONE);
            } else {
                adsBannerPoint.setVisibility(View.VISIBLE);
                adsBannerPoint.setPosterSize(bannerSize);
                adsBanner.setPointAdapter(adsBannerPoint.getPointAdapter());
            }

            AdsBanner banner = this.adsBanner;
            AdsBanner.BannerItemListener bannerListener = new AdsBanner.BannerItemListener() {
                @Override
                public void onBannerPageChanged(int position) {

                    // position is checked against the full list size, not against bannerSize.
                    if (position < categoryList.size()) {
                        Category category = categoryList.get(position);
                        if (category != null) {
                            // Both the statistics event and the analytics event are sent before
                            // the repeat-tap check, so they go out even when navigation is
                            // skipped.
                            BannerClickEvent bannerClickEvent = new BannerClickEvent();
                            bannerClickEvent.setTableName(category.getCategoryId());
                            bannerClickEvent.setContentName(category.getName());
                            bannerClickEvent.setUserType(BuypointUtil.getUserType());
                            StatManager.getInstance().sendEvent(bannerClickEvent);

                            AnalyticsBannerClickEvent analyticsBannerClickEvent = new AnalyticsBannerClickEvent();
                            analyticsBannerClickEvent.setAction(category.getCategoryId());
                            analyticsBannerClickEvent.setLabel(category.getName());
                            AnalyticsManager.getInstance().sendEvent(analyticsBannerClickEvent);
                            // A false result from isFastSecondClick with a 500 ms window ends the
                            // call without opening the category.
                            if (!DealSecondClickUtil.isFastSecondClick(500L)) {
                                Logger.d(TAG, "onItemClick: click too fast");
                                return;
                            }
                            VodUtil.getInstance().goToDiscoverNormalMoreActivity(getActivity(), category);
                        }
                    }
                }

                @Override
                public void onBannerClick() {
                    Logger.d(TAG, " set big banner name not yet");
                }
            };

            // Page count and start position are reset only when the page count changes. The start
            // item bannerSize * 100 is a multiple of the page count, for example 1200 for 12
            // pages. Auto-scroll is enabled only when there is more than one page.
            if (banner.pageCount != bannerSize) {
                banner.pageCount = bannerSize;
                banner.posterView.setCurrentItem(bannerSize * 100);
                if (banner.pageCount > 1) {
                    banner.posterView.enableAutoScroll();
                }
            }
            // The listener is replaced on every load, so it always refers to the latest
            // categoryList.
            banner.itemListener = bannerListener;

            // Both maps are keyed by list index. A null category leaves no entry at its index, and
            // a category without a picture still gets an entry with an empty URL and its name.
            final SparseArray<String> adPicUrls = new SparseArray<String>();
            SparseArray<String> bannerNames = new SparseArray<String>();
            for (int i = 0; i < bannerSize; i++) {
                Logger.d(TAG, "i" + i);
                if (categoryList.get(i) == null) {
                    Logger.d(TAG, "loadDataOnPoster: category is null");
                    continue;
                }
                Picture pic = categoryList.get(i).getPicture();
                String urlString = "";

                if (pic != null) {
                    String strAd = pic.getTitleOfSize(Picture.PictureSize
                            .ORIGINAL);
                    urlString = PosterUtils.getPictureAdUrl(PosterUtils.Terminal
                            .Phone, strAd);
                    Logger.d(TAG, "location" + i + "strAd" + strAd + "urlString" +
                            urlString);
                }
                adPicUrls.put(i, urlString);
                bannerNames.put(i, categoryList.get(i).getName());
            }

            AdsBanner loadedBanner = this.adsBanner;
            BannerPagerAdapter pagerAdapter = loadedBanner.galleryAdapter;
            // The adapter gets the new URL and name maps with vods cleared, and is then notified
            // so it rebuilds its pages.
            pagerAdapter.posterUrls = adPicUrls;
            pagerAdapter.posterNames = bannerNames;
            pagerAdapter.vods = null;
            pagerAdapter.notifyDataSetChanged();
            // On the first load the pager jumps to pageCount * 100 and firstLoad is cleared. Later
            // loads keep the current item and refresh the adapter in place.
            if (loadedBanner.firstLoad) {
                loadedBanner.posterView.setCurrentItem(loadedBanner.pageCount * 100);
                loadedBanner.firstLoad = false;
            } else {
                loadedBanner.posterView.refreshAdapter(loadedBanner.posterView.getAdapter(),
                        loadedBanner.posterView.getCurrentItem());
            }
            // Swiping is turned off when exactly one URL entry exists. Null categories get no
            // entry, so this count can be smaller than bannerSize.
            if (adPicUrls.size() == 1) {
                loadedBanner.posterView.setScrollble(false);
            } else {
                loadedBanner.posterView.setScrollble(true);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A resume that follows an automatic selection only clears that flag. Otherwise analytics
        // are reported only while this fragment is the selected one.
        if (super.isAutoSelected()) {
            super.setAutoSelected(false);
        } else if (fragmentSelected) {
            super.startReportGooleAnalytics();
        }

    }

    @Override
    protected final void openCategory(final Category category) {
        // Same 500 ms repeat-tap check as the banner listener: a false result drops the tap.
        if (!DealSecondClickUtil.isFastSecondClick(500L)) {
            Logger.d(TAG, "doClickColumnMoreBtn: click too fast return");
            return;
        }

        VodUtil.getInstance().goToDiscoverNormalMoreActivity(this
                .getActivity(), category);

    }


    @Override
    protected final String getPageSource() {
        return "discover";
    }


    @Override
    protected final void loadData() {
        // new Handler() binds to the calling thread's looper, so initData runs on that thread
        // about 60 ms later instead of during this call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        }, 60);
    }

    @Override
    public final void onFragmentUnSelected() {
        super.onFragmentUnSelected();
        fragmentSelected = false;
    }

    @Override
    public final void onFragmentSelected() {
        super.onFragmentSelected();
        fragmentSelected = true;
    }

    @Override
    public final String googleAnalyticScreenName() {
        return "discover";
    }

    private void showFootProgressView(int index) {
        // An index from 1 to 4 rotates the footer by four steps per scroll callback. Zero,
        // negative values and anything above 4 leave it unchanged.
        if (index > 0 && index <= 4) {
            for (int i = 0; i < 4; i++) {
                footProgressView.rotateStep();
            }
        }

    }
}
