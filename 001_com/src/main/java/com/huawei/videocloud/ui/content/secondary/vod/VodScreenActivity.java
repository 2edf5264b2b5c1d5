/*
 * Shows a filterable grid of videos for one category, with one row of options each for genre,
 * language, area, year and order. Unless the category is a leaf, onCreate builds these rows from
 * LoginConfig. A tap on an option goes through applyFilterChange, which updates mVodFilterParams
 * and mSelectedFilters, redraws every row and reloads the list from offset 0. Results arrive
 * through VodPageCallback (showVodPage for data, onPageChanged for none) or through mResultHandler
 * for the recommended and favourites sources, and are appended to mVodList, the list the grid
 * adapter shares. Stopping a scroll near the bottom requests the next page, and pull-down refresh
 * restarts from the first page. Setup must run in this order: layout lookup, intent data, filter
 * rows, then the controller, which sends the first request.
 */
package com.huawei.videocloud.ui.content.secondary.vod;

import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.ability.util.StringUtils;
import com.huawei.videocloud.buypoints.BuypointUtil;
import com.huawei.videocloud.controller.content.api.VodMainControllerInterface;
import com.huawei.videocloud.controller.content.bean.VodCategory;
import com.huawei.videocloud.controller.content.bean.VodFilterParams;
import com.huawei.videocloud.controller.content.callback.VodPageCallback;
import com.huawei.videocloud.controller.content.impl.VodMainController;
import com.huawei.videocloud.framework.component.safe.SafeIntent;
import com.huawei.videocloud.framework.component.stat.StatManager;
import com.huawei.videocloud.framework.component.stat.events.FilterContentEvent;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.framework.utils.MathUtils;
import com.huawei.videocloud.framework.utils.ScreenUtils;
import com.huawei.videocloud.framework.utils.ViewUtils;
import com.huawei.videocloud.logic.impl.login.LoginConfig;
import com.huawei.videocloud.logic.impl.login.LoginTool;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.base.BaseActivity;
import com.huawei.videocloud.ui.content.adapter.VodOtherAdapter;
import com.huawei.videocloud.ui.content.bean.OrderInfo;
import com.huawei.videocloud.ui.content.secondary.vod.adapter.GridSpacingDecoration;
import com.huawei.videocloud.ui.content.secondary.vod.view.FilterPopListen;
import com.huawei.videocloud.ui.content.secondary.vod.view.MoveFinishLayout;
import com.huawei.videocloud.ui.content.secondary.vod.view.MyVodScrollView;
import com.huawei.videocloud.ui.content.secondary.vod.view.PullToRefreshLayout;
import com.huawei.videocloud.ui.content.util.ColumnHelpUtils;
import com.huawei.videocloud.ui.content.view.FullyGridLayoutManager;
import com.huawei.videocloud.ui.content.view.PullProgressView;
import com.huawei.videocloud.util.DealSecondClickUtil;
import com.huawei.videocloud.util.DensityUtil;
import com.huawei.videocloud.util.PlayListUtil;
import com.huawei.videocloud.util.StaticClass;
import com.huawei.videocloud.util.ViewUtil;
import com.huawei.videocloud.util.dialog.LoadingProgressDialog;
import com.huawei.videocloud.util.handler.HandlerUtil;
import com.huawei.videocloud.util.handler.ViewHandler;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;
import com.elrotec.plugable.api.mine.IServiceMine;
import com.elrotec.plugable.api.mine.callback.IQueryFavoritesCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import skin.support.content.res.SkinCompatResources;

/**
 * 点播筛选页
 *
 */
public class VodScreenActivity extends BaseActivity implements OnClickListener, VodPageCallback, FilterPopListen {

    private static final String TAG = "VodScreenActivity";

    /**
     * Column numbers passed between renderCategories, highlightCategory and applyFilterChange.
     * They are not the keys of mSelectedFilters: the genre column is 0 here but key 1 there, and
     * the order column is 4 here but key 0 there.
     */
    private static final int SELECT_ID_FOR_ORDER = 4;

    private static final int SELECT_ID_FOR_GENRE = 0;

    private static final int SELECT_ID_FOR_LANGUAGE = 1;

    private static final int SELECT_ID_FOR_AREA = 2;

    private static final int SELECT_ID_FOR_YEAR = 3;

    /**
     * Intent extra keys read by initIntentData; the other extras it reads use literal keys.
     */
    private static final String CATEGORY_ID = "categoryId";

    private static final String CATEGORY_NAME = "categoryName";

    private static final String GENRE = "genre";

    private static final String LANGUAGE = "language";

    private static final String AREA = "area";

    private static final String YEAR = "year";

    private static final String ORDER = "order";

    /**
     * Position passed in the intent, -1 when absent; used only to decide whether the genre row is
     * scrolled so that the preselected entry is in view.
     */
    private int mCategoryPosition = 0;

    //key: 0播放类型，1内容类型，2语言，3区域，4年份
    private Map<Integer, String> mSelectedFilters = new HashMap<Integer, String>();

    /**
     * Currently selected entry of each column. renderCategories and applyFilterChange compare
     * these by id, so each must be set before its column is rendered with a non-empty list;
     * onCreate sets each one to the column's first entry.
     */
    private VodCategory mOrderCategory, mGenreCategory;

    private VodCategory mLanguageCategory, mAreaCategory, mYearCategory;

    /**
     * Option lists built once in onCreate. The genre, language, area and year lists start with an
     * "all" entry added by populateFilterColumn; the order list holds only the configured orders.
     */
    private List<VodCategory> mGenreCategories = new ArrayList<VodCategory>();

    private List<VodCategory> mLanguageCategories = new ArrayList<VodCategory>();

    private List<VodCategory> mAreaCategories = new ArrayList<VodCategory>();

    private List<VodCategory> mYearCategories = new ArrayList<VodCategory>();

    private List<VodCategory> mOrderCategories = new ArrayList<VodCategory>();

    /**
     * Request parameters. They hold the category names (the values sent to the server), not the
     * displayed ids, and an empty string means the filter is off.
     */
    private VodFilterParams mVodFilterParams = new VodFilterParams();

    /**
     * 首页传来的分类ID
     */
    private String mCategoryId;

    /**
     * 首页传来的分类名称
     */
    private TextView mTitleView;

    /**
     * Preselection values from the intent. They stay "" when the intent has no extras and become
     * null when extras exist but the key is missing. renderCategories clears each one to "" as
     * soon as it matches an entry, so the match happens on the first render only.
     */
    private String mGenreId = "";

    private String mLanguageName = "";

    private String mAreaName = "";

    private String mYear = "";

    /**
     * Leaf flag from the intent; -1 by default. At 0 the header is hidden, its height is not
     * measured and the floating filter bar stays hidden.
     */
    int mHasChildren = -1;

    private VodMainController mVodController;

    /**
     * Loaded videos. The adapter is given this same list, and it is cleared on refresh and on
     * every filter change.
     */
    List<Vod> mVodList = new ArrayList<Vod>();

    /**
     * Offset for the next page request; set to mVodList.size() before a load-more and to 0 on
     * refresh or filter change.
     */
    int mLoadOffset;

    /**
     * Scroll positions sampled by scrollHandler to detect when scrolling has stopped.
     */
    private int mPreLastPosition = -1;

    private int mCurrLastPosition = 0;

    /**
     * Preselected order. initIntentData always assigns it, and renderCategories sets its value to
     * -1 after it has highlighted the matching option.
     */
    private OrderInfo mOrderInfo;

    private VodOtherAdapter mVodAdapter;

    /**
     * True while a request is in flight; it blocks both pull-down refresh and load-more, and both
     * result callbacks clear it.
     */
    boolean mIsLoading = false;

    /**
     * Read by handleStop to hold back the floating bar; both result callbacks clear it.
     */
    private boolean mIsRequesting = false;

    /**整个筛选区域Layout*/
    private LinearLayout mScreenLayout;

    /**筛选存在时头部区域Layout*/
    private LinearLayout mFilterHeaderLayout;

    /**网格Layout*/
    RecyclerView mRecyclerView;

    /**内容容器*/
    ScrollView mContentScrollView;

    /**播放类型*/
    private LinearLayout mOrderLayout;

    /**内容类型*/
    private LinearLayout mGenreLayout;

    /**影片语言*/
    private LinearLayout mLanguageLayout;

    /**影片区域*/
    private LinearLayout mAreaLayout;

    /**影片年份*/
    private LinearLayout mYearLayout;

    /**内容类型选项容器*/
    private LinearLayout mGenreItemLayout;

    /**影片语言选项容器*/
    private LinearLayout mLanguageItemLayout;

    /**影片区域选项容器*/
    LinearLayout mAreaItemLayout;

    /**影片年份选项容器*/
    private LinearLayout mYearItemLayout;

    /**播放类型选项容器*/
    private LinearLayout mOrderItemLayout;

    /**内容类型Text*/
    private TextView mGenreTextView;

    /**影片语言Text*/
    private TextView mLanguageTextView;

    /**影片区域Text*/
    private TextView mAreaTextView;

    /**影片年份Text*/
    private TextView mYearTextView;

    /**内容类型的容器*/
    HorizontalScrollView mGenreScrollView;

    /**影片语言的容器*/
    HorizontalScrollView mLanguageScrollView;

    /**影片区域的容器*/
    private HorizontalScrollView mAreaScrollView;

    /**影片年份的容器*/
    HorizontalScrollView mYearScrollView;

    /** 播放类型的容器*/
    private HorizontalScrollView mOrderScrollView;

    /**无结果时区域*/
    private LinearLayout mNoResultLayout;

    /**下拉刷新*/
    PullToRefreshLayout mPullToRefreshLayout;

    /**列表有数据*/
    private View mShowContentView;

    /**列表无网络*/
    private View mNoWifiLayout;

    /**上拉加载更多*/
    View mPullLoadFooter;

    /**没有提示*/
    View mBottomNoContentView;

    private LayoutInflater mInflater;

    /**
     * Shared loading dialog; showLoading and hideLoading check isShowing first, so repeated calls
     * do not stack or fail.
     */
    private LoadingProgressDialog loadingDialog;

    /**
     * Floating bar of selected filters, shown once the header has scrolled out of view; its chips
     * are built into mScreenLayout by showSelectedFilters.
     */
    LinearLayout filterOutLayout;

    private boolean mNeedsReload;

    /**
     * Data source flags. requestVodList checks isRecommend before isFavoriteList and falls back to
     * the category list when both are false.
     */
    private boolean isRecommend;

    private boolean isFavoriteList;

    /**
     * Playlet mode hides the year row and forces a fixed video type when the grid is first set up.
     */
    private boolean isPlaylet;

    /**
     * Created and attached in onCreate before super.onCreate and given the content scroll view at
     * the end of onCreate; the scroll code clears its flag.
     */
    MoveFinishLayout rootLayout;

    /**
     * Last highlighted option view per column; highlightCategory resets its colour when another
     * option in that column is highlighted.
     */
    private View mGenreSelectedView, mLanguageSelectedView, mAreaSelectedView, mYearSelectedView, mFeeSelectedView;

    /**
     * 头部区域录入事件实体
     */
    private FilterContentEvent mFilterEvent;

    private View statusBarView;

    /**
     * Replaced in onCreate by the localized "all" label; the "all" entry of each column is
     * recognised by having this as its name.
     */
    private String mDefaultAll = "all";

    /**
     * Header height plus 20dp. It is the scroll offset past the grid's top at which the floating
     * bar appears, and the top margin of the no-network view.
     */
    int mFilterHeight = 0;

    @Override
    protected String googleAnalyticScreenName() {
        // For example, a category id of "12" gives "vodlist_12"; a null id gives "vodlist_null"
        // through string concatenation.
        return "vodlist" + "_" + mCategoryId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set on the window, so this
        // precedes setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootLayout = new MoveFinishLayout(this);
        rootLayout.attachToActivity(this);
        super.onCreate(savedInstanceState);
        // Must be set before populateFilterColumn adds the "all" entries, which use it as their
        // id.
        mDefaultAll = getString(R.string.m_browse_all);
        setContentView(R.layout.vod_screen);
        // initIntentData writes into mTitleView and the year row, so the views must be looked up
        // first.
        loadLayout();
        showLoading();

        initIntentData();
        //测量头部区域高度
        measureFilterHeader();
        // Leaf categories skip all row building, so every option list stays empty and the
        // selected-category fields stay null.
        if (mHasChildren == 0) {
            //若状态为叶子节点，初始没有头部区域显示，全是空白
            mFilterHeaderLayout.setVisibility(View.GONE);
        } else {
            mFilterHeaderLayout.setVisibility(View.VISIBLE);
            //保存文本宽度实体列表
            List<Float> mTextWidths = new ArrayList<Float>();
            //内容类型
            LinkedHashMap<String, String> genres = LoginConfig.getInstance().getAllGenres(this);
            //渲染展示内容类型
            populateFilterColumn(getResources().getString(R.string.m_gerne), genres, mGenreLayout, mGenreCategories, mTextWidths, mGenreTextView);
            //影片语言
            LinkedHashMap<String, String> languages = LoginConfig.getInstance().getAllLanguage(this);
            populateFilterColumn(getResources().getString(R.string.m_lang), languages, mLanguageLayout, mLanguageCategories, mTextWidths, mLanguageTextView);
            //影片区域
            LinkedHashMap<String, String> areas = LoginConfig.getInstance().getAllArea(this);
            populateFilterColumn(getResources().getString(R.string.m_area), areas, mAreaLayout, mAreaCategories, mTextWidths, mAreaTextView);
            //影片年份
            LinkedHashMap<String, String> years = LoginConfig.getInstance().getAllYears(this);
            populateFilterColumn(getResources().getString(R.string.m_time), years, mYearLayout, mYearCategories, mTextWidths, mYearTextView);
            //显示宽度最大的一个展示内容
            setFilterTextWidth(mTextWidths);
            //播放类型
            List<OrderInfo> orderInfos = LoginConfig.getInstance().getAllOrderInfo();
            // Without configured orders the order row is hidden and mOrderCategories stays empty,
            // so the order column is never rendered.
            if(ArrayUtils.isEmpty(orderInfos)) {
                mOrderLayout.setVisibility(View.GONE);
            } else {
                mOrderLayout.setVisibility(View.VISIBLE);
                //渲染展示播放类型
                for (OrderInfo oi : orderInfos) {
                    // Each order becomes an option whose name is its numeric value as text;
                    // getOrderValue parses it back when the option is picked.
                    mOrderCategories.add(new VodCategory(oi.getName(), String.valueOf(oi.getValue())));
                }
            }
            //选择类型填充实体对象，以备筛选列表
            //内容类型
            if (mGenreId != null && !mGenreId.equals(getResources().getString(R.string.m_browse_all))) {
                Logger.d(TAG, "initGenreAndArea: setting genre ");
                // Genre goes into the filter only when the intent gave a real value; the "all"
                // label leaves the genre unfiltered.
                mVodFilterParams.genreId = mGenreId;
                mSelectedFilters.put(1, mGenreId);
            }
            //影片语言
            if (mLanguageName != null) {
                // Language, area and year are checked only for null. With no intent extras they
                // are "" and are stored as such; recordFilterEvent and showSelectedFilters skip
                // empty values.
                mVodFilterParams.languageId = mLanguageName;
                mSelectedFilters.put(2, mLanguageName);
            }
            //影片区域
            if (mAreaName != null) {
                mVodFilterParams.areaId = mAreaName;
                mSelectedFilters.put(3, mAreaName);
            }
            //影片年份
            if (mYear != null) {
                // A range such as "2015-2017" is expanded into a list of years before it is sent;
                // see seperateSeveralYears.
                mVodFilterParams.yearValue = seperateSeveralYears(mYear);
                mSelectedFilters.put(4, mYear);
            }
            // The order always goes into the request and into key 0 of mSelectedFilters, so the
            // floating bar lists it even when no other filter is set.
            mVodFilterParams.orderValue = mOrderInfo.getValue();
            //播放类型
            mSelectedFilters.put(0, mOrderInfo.getName());
            //上报筛选事件
            recordFilterEvent("Genre");
            //渲染展示内容类型
            if (!ArrayUtils.isEmpty(mGenreCategories)) {
                // Defaults each column to its first entry before rendering; renderCategories
                // replaces this with the intent's value when one matches.
                mGenreCategory = mGenreCategories.get(0);
                renderCategories(mGenreCategories, mGenreItemLayout, SELECT_ID_FOR_GENRE, mGenreSelectedView);
            }
            //渲染展示影片语言
            if (!ArrayUtils.isEmpty(mLanguageCategories)) {
                mLanguageCategory = mLanguageCategories.get(0);
                renderCategories(mLanguageCategories, mLanguageItemLayout, SELECT_ID_FOR_LANGUAGE, mLanguageSelectedView);
            }
            //渲染展示影片区域
            if (!ArrayUtils.isEmpty(mAreaCategories)) {
                mAreaCategory = mAreaCategories.get(0);
                renderCategories(mAreaCategories, mAreaItemLayout, SELECT_ID_FOR_AREA, mAreaSelectedView);
            }
            //渲染展示影片年份
            if (!ArrayUtils.isEmpty(mYearCategories)) {
                mYearCategory = mYearCategories.get(0);
                renderCategories(mYearCategories, mYearItemLayout, SELECT_ID_FOR_YEAR, mYearSelectedView);
            }
            //渲染展示播放类型
            if (!ArrayUtils.isEmpty(mOrderCategories)) {
                mOrderCategory = mOrderCategories.get(0);
                renderCategories(mOrderCategories, mOrderItemLayout, SELECT_ID_FOR_ORDER, mFeeSelectedView);
            }
        }
        // Runs last so the first request carries the preselected filter parameters set above.
        initController();
        // Runs on both the leaf and non-leaf paths, after the layout has been loaded.
        rootLayout.setScrollView(mContentScrollView);
    }


    /**
     * Sends one statistics event describing the current filters. The type names the column that
     * changed ("Genre", "Language", "Area", "year" or "fee").
     */
    private void recordFilterEvent(String type) {
        if (mFilterEvent == null) {
            mFilterEvent = new FilterContentEvent();
        }
        StringBuilder filterTmp = new StringBuilder();
        // Walks the selected filters in HashMap order, so the order of values in the string
        // follows that map's iteration and not the column order.
        for (Map.Entry map : mSelectedFilters.entrySet()) {
            Integer key = (Integer) map.getKey();
            String value = (String) map.getValue();
            // The order choice (key 0) and empty values are left out. For example, {0:order,
            // 1:"Drama", 4:"2019"} becomes "Drama 2019 " with a trailing space.
            if (key == 0) {
                Logger.d(TAG, " key is 0 continue");
                continue;
            }
            if (StringUtil.isEmpty(value)) {
                Logger.d(TAG, " value1 is empty continue");
                continue;
            }
            if (key == 1) {
                filterTmp.append(value + " ");
            }

            if (key == 2) {
                filterTmp.append(value + " ");
            }

            if (key == 3) {
                filterTmp.append(value + " ");
            }
            if (key == 4) {
                filterTmp.append(value + " ");
            }
        }
        mFilterEvent.setTableName(type);
        mFilterEvent.setUserType(BuypointUtil.getUserType());
        mFilterEvent.setFilterValues(filterTmp.toString());
        // The movie type is the category title shown in the header, set from the intent.
        mFilterEvent.setMovieType(mTitleView.getText().toString());
        StatManager.getInstance().sendEvent(mFilterEvent);
    }

    @Override
    protected void setTranslucentStatus(boolean on) {
        super.setTranslucentStatus(on);
        // Lets the status bar placeholder view adjust to the translucent status bar once the base
        // class has switched it.
        ViewUtils.compatibleTranslucentStatus(statusBarView);
    }


    /**
     * load   layout
     */
    private void loadLayout() {
        // Looks up every view, sets up the scroll and refresh listeners and creates the loading
        // dialog; onCreate calls it before any intent data is read.
        RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.common_back_layout);
        mTitleView = (TextView) findViewById(R.id.common_title_center_tv);
        statusBarView = findViewById(R.id.system_status_bar);
        backLayout.setVisibility(View.VISIBLE);
        mTitleView.setVisibility(View.VISIBLE);
        //显示后退按钮图片
        ViewUtils.setImageAutoMirrored(((ImageView) findViewById(R.id.common_back_iv)), true);
        filterOutLayout = (LinearLayout) findViewById(R.id.vod_screen_out);
        mScreenLayout = (LinearLayout) findViewById(R.id.vod_screen);
        mFilterHeaderLayout = (LinearLayout) findViewById(R.id.vod_screen_filter_header_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.vod_recycler_view);
        mContentScrollView = (ScrollView) findViewById(R.id.content_scrollview);
        mOrderLayout = (LinearLayout) findViewById(R.id.vodscreen_order);
        mGenreLayout = (LinearLayout) findViewById(R.id.vodscreen_genre);
        mLanguageLayout = (LinearLayout) findViewById(R.id.vodscreen_language);
        mAreaLayout = (LinearLayout) findViewById(R.id.vodscreen_area);
        mYearLayout = (LinearLayout) findViewById(R.id.vodscreen_year);
        mGenreTextView = (TextView) findViewById(R.id.vod_genre_text);
        mLanguageTextView = (TextView) findViewById(R.id.vod_language_text);
        mAreaTextView = (TextView) findViewById(R.id.vod_area_text);
        mYearTextView = (TextView) findViewById(R.id.vod_year_text);
        mGenreScrollView = (HorizontalScrollView) findViewById(R.id.vod_genre_scrollview);
        mLanguageScrollView = (HorizontalScrollView) findViewById(R.id.vod_language_scrollview);
        mAreaScrollView = (HorizontalScrollView) findViewById(R.id.vod_area_scrollview);
        mYearScrollView = (HorizontalScrollView) findViewById(R.id.vod_year_scrollview);
        mOrderScrollView = (HorizontalScrollView) findViewById(R.id.vod_order_scrollview);
        mGenreItemLayout = (LinearLayout) findViewById(R.id.vod_genre_layout);
        mLanguageItemLayout = (LinearLayout) findViewById(R.id.vod_language_layout);
        mAreaItemLayout = (LinearLayout) findViewById(R.id.vod_area_layout);
        mYearItemLayout = (LinearLayout) findViewById(R.id.vod_year_layout);
        mOrderItemLayout = (LinearLayout) findViewById(R.id.vod_order_layout);
        mNoResultLayout = (LinearLayout) findViewById(R.id.no_result_textview);
        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        mShowContentView = findViewById(R.id.show_content);
        mNoWifiLayout = findViewById(R.id.no_wifi_layout);
        mPullLoadFooter = findViewById(R.id.pull_to_load_footer);
        mBottomNoContentView = findViewById(R.id.bottom_no_content);
        // Turns off the overscroll glow on the five horizontal option rows.
        mGenreScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mLanguageScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mAreaScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mYearScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mOrderScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mInflater = LayoutInflater.from(this);
        loadingDialog = new LoadingProgressDialog(this);

        // These four views share this activity's onClick, which switches on the view id.
        backLayout.setOnClickListener(this);
        mScreenLayout.setOnClickListener(this);
        mNoWifiLayout.setOnClickListener(this);
        mContentScrollView.setOnClickListener(this);

        ((MyVodScrollView) mContentScrollView).setOnScrollListener(new MyVodScrollView.OnScrollListener() {
            // Distance still scrollable to the bottom: content height minus viewport height minus
            // current scroll. With content 3000, viewport 1800 and scrollY 1150 this is 50; -1
            // when there is no child.
            private int getRemainingScroll(ScrollView sv) {
                View contentView = sv.getChildAt(0);
                return null != contentView
                        ? contentView.getHeight() - sv.getHeight() - sv.getScrollY() : -1;
            }

            private boolean isFooterVisible() {
                return mPullLoadFooter.getVisibility() == View.VISIBLE;
            }

            // Looked up lazily from the footer on the first scroll that comes within the
            // threshold.
            private PullProgressView pullToLoadFooterProgressView;
            // Scaled distance from the bottom inside which the footer reacts: it animates while
            // scrolling and triggers a load or a bounce when scrolling stops.
            private int scrollThreshold = ViewUtil.getInstance().getScaleNum(120);


            @Override
            public void onScrolling(ScrollView view, int x, int y, int oldX, int oldY) {

                // Clears the root layout's flag whenever the view is scrolled no further than the
                // grid's top.
                if (mContentScrollView.getScrollY() <= mRecyclerView.getY()) {
                    rootLayout.setFlag(false);
                }

                Logger.d(TAG, "onScrolling height:" + mFilterHeight + ",mRecyclerView.getY()" + mRecyclerView.getY()
                        + ",mScrollContent.getScrollY()" + mContentScrollView.getScrollY());
                // Past the grid's top plus the header height, the floating bar is shown for
                // non-leaf categories. Its chips are rebuilt only once after each change, since
                // the flag is cleared here.
                if (mContentScrollView.getScrollY() > (mRecyclerView.getY() + mFilterHeight)) {
                    //筛选条件变更后，重新设置展示已选条件
                    if (mIsFilterChanged) {
                        showSelectedFilters();
                    }
                    mIsFilterChanged = false;
                    //是否是叶子类型，如果不是显示出头部区域,如果是隐藏
                    if (mHasChildren != 0) {
                        filterOutLayout.setVisibility(View.VISIBLE);
                    } else {
                        filterOutLayout.setVisibility(View.GONE);
                    }

                } else {
                    //未滚出头部区域，隐藏悬浮的已选条件
                    filterOutLayout.setVisibility(View.GONE);
                }
                // While the footer is visible, the spinner follows how deep into the threshold
                // zone the scroll has gone.
                if (isFooterVisible()) {
                    int remainingScroll = getRemainingScroll(view);
                    if (remainingScroll <= scrollThreshold && remainingScroll >= 0) {
                        // Ratio is 0 at the edge of the zone and 1 at the very bottom. With a
                        // threshold of 120 and 30 remaining, the ratio is 0.75.
                        float progressRatio = ((float) scrollThreshold - (float) remainingScroll) / (float) scrollThreshold;
                        if (null == pullToLoadFooterProgressView) {
                            pullToLoadFooterProgressView = (PullProgressView) mPullLoadFooter.findViewById(R.id.pull_to_load_footer_progress_view);
                        }

                        // Truncates toward zero, so ratios up to 0.2 give 0 and the largest value
                        // is 4, from (1 - 0.2) * 6 = 4.8. A ratio of 0.75 gives (int) 3.3 = 3,
                        // which rotates four steps without starting the animation.
                        int num = (int) ((progressRatio - 0.2f) * 6);
                        if (num > 0 && num <= 4) {
                            for (int index = 0; index < 4; index++)
                                pullToLoadFooterProgressView.rotateStep();
                        } else {
                            Logger.d(TAG, "showProgressView: num <= 0 or num > 4 return");
                        }
                        // The animation runs only at num 4, that is from a ratio of about 0.83
                        // onward, or within a sixth of the threshold from the bottom.
                        if (num >= 4) {
                            if (!pullToLoadFooterProgressView.animating) {
                                pullToLoadFooterProgressView.startAnimation(true);
                            }
                        } else {
                            if (pullToLoadFooterProgressView.animating) {
                                pullToLoadFooterProgressView.stopAnimation();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScorllStop(ScrollView view) {
                // Acts only when no request is in flight and the footer is shown, and only inside
                // the threshold zone.
                if (!mIsLoading && isFooterVisible()) {
                    int remainingScroll = getRemainingScroll(view);
                    if (remainingScroll >= 0 && remainingScroll < scrollThreshold) {
                        // Stopping in the lower half of the zone snaps to the bottom and loads; in
                        // the upper half the view springs back. With a threshold of 120, 40
                        // remaining loads and 80 remaining scrolls back up by 40.
                        if (remainingScroll < scrollThreshold / 2) {
                            view.smoothScrollBy(0, remainingScroll);
                            // Another page exists only while fewer items are loaded than the total
                            // from the last response; the next page starts at the current list
                            // size.
                            if (!mVodList.isEmpty() && mVodList.size() < mTotalCount) {
                                mBottomNoContentView.setVisibility(View.GONE);
                                //requestMore
                                mIsLoading = true;
                                mLoadOffset = mVodList.size();
                                requestVodList();
                            } else {
                                //只有一页 回弹 or 当前页所有内容已经请求完成，回弹
                                view.smoothScrollBy(0, -(scrollThreshold - remainingScroll));
                                // With nothing left to load, the footer is hidden and pull-up is
                                // enabled.
                                mPullLoadFooter.setVisibility(View.GONE);
                                mPullToRefreshLayout.setSupportUp(true);
                            }
                        } else {
                            // Springs back by the distance scrolled into the zone, which hides the
                            // footer area again.
                            view.smoothScrollBy(0, -(scrollThreshold - remainingScroll));
                        }
                    }
                }
            }
        });

        // Pull-down refresh starts enabled; pull-up stays off until showVodPage finds that
        // everything has been loaded.
        mPullToRefreshLayout.setSupportDown(true);
        mPullToRefreshLayout.setSupportUp(false);
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Ignores a pull while a page load or another refresh is running, so two requests
                // for offset 0 cannot overlap.
                if (mIsLoading || mIsRefresh) {
                    Logger.d(TAG, "onRefresh: mIsRefreshLayout or mRefresh is true return");
                    return;
                }
                mIsRefresh = true;
                // A refresh starts over from the first page, so the list and offset are reset
                // before the request.
                mVodList.clear();
                mLoadOffset = 0;
                requestVodList();
                mPullToRefreshLayout.setSupportUp(false);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Load-more is handled by the scroll listener, so this only ends the layout's own
                // load-more gesture at once.
                mPullToRefreshLayout.loadmoreFinish(0);
            }
        });
        mPullToRefreshLayout.isOrNoUserPullHeader(true);
        mPullToRefreshLayout.refreshKey("screen");
    }

    private void initIntentData() {
        // Extras are read through SafeIntent.
        SafeIntent intent = new SafeIntent(getIntent());
        // Without extras only mOrderInfo is created. The source flags stay false, mHasChildren
        // stays -1 (header shown), and the preselection strings stay "".
        if (intent.getExtras() != null) {
            // These keys are literal strings and must match the ones the launching screen uses.
            isRecommend = intent.getBooleanExtra("isYouMayLike", false);
            isFavoriteList = intent.getBooleanExtra("isYourList", false);
            mCategoryId = intent.getStringExtra(CATEGORY_ID);
            mGenreId = intent.getStringExtra(GENRE);
            isPlaylet = intent.getBooleanExtra("isPLaylet", false);
            mTitleView.setText(intent.getStringExtra(CATEGORY_NAME));
            // Defaults to -1 when the extra is missing, which is treated as a non-leaf category.
            mHasChildren = intent.getIntExtra("hasChildren", -1);
            mCategoryPosition = intent.getIntExtra("position", -1);
            // A missing order extra is replaced below so that onCreate and renderCategories can
            // read its name and value.
            mOrderInfo = (OrderInfo)intent.getSerializableExtra(ORDER);
            //若列表为空，创建一个对象
            if(mOrderInfo == null) {
                // The default order is named with the "new" label when orders are configured and
                // is left unnamed otherwise; its value is 0 either way.
                mOrderInfo = new OrderInfo();
                List<OrderInfo> orderInfos = LoginConfig.getInstance().getAllOrderInfo();
                if(!ArrayUtils.isEmpty(orderInfos)) {
                    mOrderInfo.setName(getString(R.string.m_new));
                } else {
                    mOrderInfo.setName("");
                }
                mOrderInfo.setValue(0);
            }
            mLanguageName = intent.getStringExtra(LANGUAGE);
            mAreaName = intent.getStringExtra(AREA);
            mYear = intent.getStringExtra(YEAR);
            // Playlets hide the year row.
            if (isPlaylet) {
                findViewById(R.id.vodscreen_year).setVisibility(View.GONE);
            } else {
                findViewById(R.id.vodscreen_year).setVisibility(View.VISIBLE);
            }
        } else {
            // Without extras the order keeps OrderInfo's own defaults.
            mOrderInfo = new OrderInfo();
        }
    }

    /**
     * Returns true when there is no active network, and false otherwise. When offline it also
     * disables pull-down and hides both footer views; when online it re-enables pull-down.
     */
    private boolean updateNetworkState() {
        Context appContext = getApplicationContext();
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null) {
            mPullToRefreshLayout.setSupportDown(false);
            mPullLoadFooter.setVisibility(View.GONE);
            mBottomNoContentView.setVisibility(View.GONE);
            return true;
        }
        mPullToRefreshLayout.setSupportDown(true);
        return false;
    }

    /**
     * Replaces the grid with the no-network view placed below the header. The header is measured
     * again so that the margin matches the rows as they are now.
     */
    private void showNoWifiLayout() {
        mRecyclerView.setVisibility(View.GONE);
        mShowContentView.setVisibility(View.VISIBLE);
        mNoWifiLayout.setVisibility(View.VISIBLE);
        hideLoading();
        measureFilterHeader();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The top margin is the header height plus 30 px, so the message sits under the filter
        // rows.
        params.setMargins(0, mFilterHeight + 30, 0, 0);
        mNoWifiLayout.setLayoutParams(params);
    }

    /**
     * 测量头部区域高度
     */
    private void measureFilterHeader() {
        // Leaf categories have no header, and mFilterHeight keeps its last value.
        if (mHasChildren == 0) {
            return;
        }
        mFilterHeaderLayout.measure(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Adds 20dp to the measured height; this sum is the offset that handleStop and the scroll
        // listener compare against.
        mFilterHeight = mFilterHeaderLayout.getMeasuredHeight() + DensityUtil.dip2px(getApplicationContext(), 20);
        Logger.d(TAG, "height==getMeasuredHeight" + mFilterHeight);
    }

    /**
     * 渲染展示筛选条件，并对筛选实体对象赋值
     */
    private void populateFilterColumn(String selectTitle, Map<String, String> categories, View layout,
                                      List<VodCategory> categoryList, List<Float> textWidths, TextView textView) {
        // Fills one filter column from a configured label-to-value map and records the width of
        // its title. An empty or null map hides the column and adds no width.
        if (categories == null || categories.size() == 0) {
            //若没有配置该项内容，相关筛选隐藏
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
            //遍历内容，添加到实体列表
            Iterator<Map.Entry<String, String>> categoryIterator = categories.entrySet().iterator();
            //默认添加全部
            categoryList.add(new VodCategory(mDefaultAll, getResources().getString(R.string.m_browse_all)));
            // The map is a LinkedHashMap, so the options keep the configured order after the
            // leading "all" entry.
            while (categoryIterator.hasNext()) {
                Map.Entry<String, String> next = categoryIterator.next();
                String key = next.getKey();
                String value = next.getValue();
                // The key becomes the displayed text and the value becomes the filter value sent
                // with requests.
                categoryList.add(new VodCategory(key, value));
            }
            // Only visible columns add a width, so setFilterTextWidth sizes the labels from shown
            // titles only.
            textWidths.add(StringUtils.getTextWidth(selectTitle, textView));
        }
    }

    /**
     * Creates a new controller, with this activity as its page callback, and issues the first
     * request when online. It is also called after login and from the no-network view.
     */
    private void initController() {
        mVodController = new VodMainController(this, this);
        // Offline, no request is sent and the no-network view is shown instead.
        if (updateNetworkState()) {
            showNoWifiLayout();
            mNeedsReload = false;
        } else {
            mNoWifiLayout.setVisibility(View.GONE);
            requestVodList();
        }
    }

    //设置四个文字的宽度
    private void setFilterTextWidth(List<Float> mTextWidths) {
        // Takes the widest title so that all four labels share one width and the option rows start
        // at the same x. For example, widths 48.5 and 61.9 give 61 px plus 2dp.
        float maxWidth = 0;
        for (float width : mTextWidths) {
            maxWidth = width > maxWidth ? width : maxWidth;
        }
        Logger.d(TAG, "setFilterTextWidth, width = " + maxWidth);
        mGenreTextView.getLayoutParams().width = (int) maxWidth + DensityUtil.dip2px(this, 2);
        mLanguageTextView.getLayoutParams().width = (int) maxWidth + DensityUtil.dip2px(this, 2);
        mAreaTextView.getLayoutParams().width = (int) maxWidth + DensityUtil.dip2px(this, 2);
        mYearTextView.getLayoutParams().width = (int) maxWidth + DensityUtil.dip2px(this, 2);
    }

    /**
     * 根据value查找key
     */
    private Integer findFilterKey(String value) {
        // Returns the first key whose value equals the given text, or null for a null or missing
        // value; when values are repeated, the key returned depends on HashMap iteration.
        if (value == null) {
            Logger.d(TAG, "backKey: value is null return null");
            return null;
        }
        Set<Map.Entry<Integer, String>> entry = mSelectedFilters.entrySet();
        Iterator<Map.Entry<Integer, String>> iterator = entry.iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, String> next = iterator.next();
            if (value.equals(next.getValue())) {
                return next.getKey();
            }
        }
        return null;
    }

    //筛选存在时头部区域筛选文字显示
    final void showSelectedFilters() {
        // Rebuilds the floating chips from mSelectedFilters and may also add or remove the "all"
        // entry in that map.
        mScreenLayout.removeAllViews();
        Logger.d(TAG, "mScreen-BEFORE" + mSelectedFilters);
        // With only one entry, usually the order at key 0, the "all" label is added at key 1 so
        // the bar reads "order | all".
        if (mSelectedFilters.size() == 1) {
            mSelectedFilters.put(1, "" + getResources().getString(R.string.m_browse_all));
        } else {
            // With three or more entries, one entry holding the "all" label is dropped. For
            // example, {0:order, 1:all, 2:"English"} becomes {0:order, 2:"English"}.
            if (mSelectedFilters.size() > 2) {
                if (mSelectedFilters.containsValue("" + getResources().getString(R.string.m_browse_all))) {
                    mSelectedFilters.remove(findFilterKey("" + getResources().getString(R.string.m_browse_all)));
                }
            }
        }
        Logger.d(TAG, "mScreen-AFTER" + mSelectedFilters);
        // Sorting by key lays the chips out in the fixed order: order, genre, language, area,
        // year.
        TreeMap<Integer, String> sortedFilters = new TreeMap<Integer, String>(mSelectedFilters);
        List<String> selectedFilters_TEXTVIEW = new ArrayList<String>(sortedFilters.values());
        // Removes one empty value; the loop below skips any others.
        if (selectedFilters_TEXTVIEW.contains("")) {
            selectedFilters_TEXTVIEW.remove("");
        }
        if (selectedFilters_TEXTVIEW.size() > 0) {
            for (int i = 0; i < selectedFilters_TEXTVIEW.size(); i++) {
                if (selectedFilters_TEXTVIEW.get(i).isEmpty()) {
                    continue;
                }
                LinearLayout linearLayout = (LinearLayout) mInflater.inflate(R.layout.vod_screen_title_item, null);
                TextView textView = (TextView) linearLayout.findViewById(R.id.vod_name);
                ImageView lineView = (ImageView) linearLayout.findViewById(R.id.vod_line);
                textView.setText(selectedFilters_TEXTVIEW.get(i));
                // The last chip hides its divider line.
                if (i == (selectedFilters_TEXTVIEW.size() - 1)) {
                    lineView.setVisibility(View.GONE);
                }
                mScreenLayout.addView(linearLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        } else {
            // Reached when no non-empty value is left; this loop looks values up by key 0 up to
            // size minus 1 and skips the "all" label.
            for (int i = 0; i < mSelectedFilters.size(); i++) {
                if (getString(R.string.m_browse_all).equals(mSelectedFilters.get(i))) {
                    continue;
                }
                LinearLayout linearLayout = (LinearLayout) mInflater.inflate(R.layout.vod_screen_title_item, null);
                TextView textView = (TextView) linearLayout.findViewById(R.id.vod_name);
                ImageView lineView = (ImageView) linearLayout.findViewById(R.id.vod_line);
                textView.setText(mSelectedFilters.get(i));
                if (i == (mSelectedFilters.size() - 1)) {
                    lineView.setVisibility(View.GONE);
                }
                mScreenLayout.addView(linearLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    /**
     * Picks the data source. Recommended and favourites deliver through mResultHandler and ignore
     * the offset and filters; categories go through the controller with the filter parameters and
     * offset.
     */
    final void requestVodList() {
        if (mVodController != null) {
            //大家都爱上了
            if (isRecommend) {
                // Recommended list from the controller, delivered to mResultHandler.
                mVodController.sendStaticFilmRequest(mResultHandler);
                //收藏列表
            } else if (isFavoriteList) {
                // Favourites merged with local history; see queryFavoriteList.
                queryFavoriteList(mResultHandler);
            } else {
                // Category page at mLoadOffset, reported back through showVodPage or
                // onPageChanged.
                mVodController.loadVodList(mCategoryId, mVodFilterParams, mLoadOffset);
            }
        }
        Logger.i(TAG, "order:" + mVodFilterParams.orderValue + "\n"
                + "GenreId:" + mVodFilterParams.genreId + "\n"
                + "Language:" + mVodFilterParams.languageId + "\n"
                + "ZoneId:" + mVodFilterParams.areaId + "\n"
                + "Year():" + mVodFilterParams.yearValue + "\n");
    }

    /**
     * 渲染筛选条件
     *
     * @param categories      渲染源来源
     * @param layout          选框区域
     * @param columnNo        多列索引
     * @param selectDrawaView 选框选中背景
     */
    private void renderCategories(List<VodCategory> categories, final LinearLayout layout, final int columnNo, final View selectDrawaView) {
        // Rebuilds every option of one column and highlights the one matching that column's
        // selected category, or the intent's preselection on the first pass. Both footers are
        // hidden because the list is about to reload.
        layout.removeAllViews();
        mPullLoadFooter.setVisibility(View.GONE);
        mBottomNoContentView.setVisibility(View.GONE);

        // An empty list leaves the row without options, so the selected-category field for that
        // column is never read.
        int categorySize = categories.size();
        for (int i = 0; i < categorySize; i++) {
            final LinearLayout ly = (LinearLayout) mInflater.inflate(R.layout.vod_screen_category_item, null);
            TextView textView = (TextView) ly.findViewById(R.id.vod_category_item_textview);
            final VodCategory category = categories.get(i);
            if (category != null) {
                // The option shows the category id; its name is what is compared with the intent
                // values and sent in requests.
                textView.setText(category.id);
                String name = category.name;

                //内容类型
                if (SELECT_ID_FOR_GENRE == columnNo) {
                    // The intent's genre matches by name only once, because mGenreId is cleared
                    // right after the match.
                    if (name.equals(mGenreId)) {
                        mGenreCategory = category;
                        highlightCategory(textView, columnNo, mGenreSelectedView);
                        mGenreId = "";
                        Logger.d(TAG, "position:" + mCategoryPosition + ",(categorySize/2)" + categorySize / 2);
                        //分类Item个数>2个更新滚动条滚动位置
                        if (categorySize >= 2 && mCategoryPosition > ((categorySize / 2) - 1)) {
                            Logger.d(TAG, "position==getLocation");
                            final Object[] obj = {ly};
                            HandlerUtil.HandlerCallBack callback = new HandlerUtil.HandlerCallBack() {
                                @Override
                                public void handleMessage(Object[] objs) {
                                    View child = (View) objs[0];
                                    Rect hitRect = new Rect();
                                    child.getHitRect(hitRect);
                                    mGenreScrollView.scrollTo(child.getLeft(), 0);
                                }
                            };
                            // Deferred through HandlerUtil because ly is only added to the row at
                            // the end of this loop, so its left edge is not known yet.
                            HandlerUtil.handleMessage(300, callback, obj);
                        }
                    }
                }

                //影片语言
                if (SELECT_ID_FOR_LANGUAGE == columnNo) {
                    // Language, area and year use the same one-time match as genre, comparing the
                    // option's name with the intent string.
                    if (name.equals(mLanguageName)) {
                        mLanguageCategory = category;
                        highlightCategory(textView, columnNo, mLanguageSelectedView);
                        mLanguageName = "";
                    }
                }

                //影片区域
                if (SELECT_ID_FOR_AREA == columnNo) {
                    if (name.equals(mAreaName)) {
                        mAreaCategory = category;
                        highlightCategory(textView, columnNo, mAreaSelectedView);
                        mAreaName = "";
                    }
                }

                //影片年份
                if (SELECT_ID_FOR_YEAR == columnNo) {
                    if (name.equals(mYear)) {
                        mYearCategory = category;
                        highlightCategory(textView, columnNo, mYearSelectedView);
                        mYear = "";
                    }
                }

                //播放类型
                if (SELECT_ID_FOR_ORDER == columnNo) {
                    // Order options are matched by their numeric value as text, such as "0" for
                    // the default order; setting the value to -1 afterwards stops later renders
                    // from matching again.
                    if (name.equals(String.valueOf(mOrderInfo.getValue()))) {
                        mOrderCategory = category;
                        highlightCategory(textView, columnNo, mFeeSelectedView);
                        mOrderInfo.setValue(-1);
                    }
                }

                // On every render, including the ones after a tap, the option whose id equals the
                // column's current selection is highlighted.
                switch (columnNo) {
                    case SELECT_ID_FOR_GENRE:
                        Logger.d(TAG, "case SELECT_ID_FOR_GENRE.");
                        if (category.id.equals(mGenreCategory.id)) {
                            Logger.d(TAG, "execute method setVariable.");
                            highlightCategory(textView, columnNo, selectDrawaView);
                        }
                        break;
                    case SELECT_ID_FOR_LANGUAGE:
                        if (category.id.equals(mLanguageCategory.id)) {
                            highlightCategory(textView, columnNo, selectDrawaView);
                        }
                        break;
                    case SELECT_ID_FOR_AREA:
                        if (category.id.equals(mAreaCategory.id)) {
                            highlightCategory(textView, columnNo, selectDrawaView);
                        }
                        break;
                    case SELECT_ID_FOR_YEAR:
                        if (category.id.equals(mYearCategory.id)) {
                            highlightCategory(textView, columnNo, selectDrawaView);
                        }
                        break;
                    case SELECT_ID_FOR_ORDER:
                        if (category.id.equals(mOrderCategory.id)) {
                            highlightCategory(textView, columnNo, selectDrawaView);
                        }
                        break;
                    default:
                        break;
                }
            }
            // A tap highlights the option at once and then applies the filter, which redraws every
            // row.
            ly.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps within 500 of the previous one are ignored, so a double tap cannot
                    // start two reloads.
                    if (DealSecondClickUtil.isFastDoubleClick(500)) {
                        Logger.d(TAG, "onClick: click too fast return");
                        return;
                    }
                    View textView = v.findViewById(R.id.vod_category_item_textview);
                    highlightCategory(textView, columnNo, selectDrawaView);
                    applyFilterChange(columnNo, category);
                }
            });
            // Added at index i, so options keep their list order in the row.
            layout.addView(ly, i, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

        }
    }

    /**
     * 高亮选中项，并恢复之前选中项的颜色
     */
    final void highlightCategory(View textView, int colNum, View selectView) {

        // Sets the new option's text to the highlight colour, resets the previously selected view
        // to the normal colour and clears its background, and records the new view as the column's
        // selection.
        switch (colNum) {
            case SELECT_ID_FOR_GENRE:
                // The given view is the option's TextView, and findViewById returns a view itself
                // when its id matches, so the lookups below reach the same TextView.
                mGenreSelectedView = textView;
                if (selectView != null) {
                    selectView.setBackgroundResource(0);
                    ((TextView) selectView.findViewById(R.id.vod_category_item_textview))
                            .setTextColor(SkinCompatResources.getColor(this, R.color.c6));
                }
                ((TextView) textView.findViewById(R.id.vod_category_item_textview))
                        .setTextColor(SkinCompatResources.getColor(this, R.color.c1));
                break;

            case SELECT_ID_FOR_LANGUAGE:
                mLanguageSelectedView = textView;
                if (selectView != null) {
                    selectView.setBackgroundResource(0);
                    ((TextView) selectView.findViewById(R.id.vod_category_item_textview))
                            .setTextColor(SkinCompatResources.getColor(this, R.color.c6));
                }
                ((TextView) textView.findViewById(R.id.vod_category_item_textview))
                        .setTextColor(SkinCompatResources.getColor(this, R.color.c1));
                break;

            case SELECT_ID_FOR_AREA:
                mAreaSelectedView = textView;
                if (selectView != null) {
                    selectView.setBackgroundResource(0);
                    ((TextView) selectView.findViewById(R.id.vod_category_item_textview))
                            .setTextColor(SkinCompatResources.getColor(this, R.color.c6));
                }
                ((TextView) textView.findViewById(R.id.vod_category_item_textview))
                        .setTextColor(SkinCompatResources.getColor(this, R.color.c1));
                break;

            case SELECT_ID_FOR_YEAR:
                mYearSelectedView = textView;
                if (selectView != null) {
                    selectView.setBackgroundResource(0);
                    ((TextView) selectView.findViewById(R.id.vod_category_item_textview))
                            .setTextColor(SkinCompatResources.getColor(this, R.color.c6));
                }
                ((TextView) textView.findViewById(R.id.vod_category_item_textview))
                        .setTextColor(SkinCompatResources.getColor(this, R.color.c1));
                break;

            case SELECT_ID_FOR_ORDER:
                mFeeSelectedView = textView;
                // Choosing an order while online also hides a no-network view that is still shown.
                if (!(updateNetworkState()) && mNoWifiLayout.isShown()) {
                    mNoWifiLayout.setVisibility(View.GONE);
                }
                if (selectView != null) {
                    selectView.setBackgroundResource(0);
                    ((TextView) selectView.findViewById(R.id.vod_category_item_textview)).
                            setTextColor(SkinCompatResources.getColor(this, R.color.c6));
                }
                ((TextView) textView.findViewById(R.id.vod_category_item_textview)).
                        setTextColor(SkinCompatResources.getColor(this, R.color.c1));
                break;
            default:
                Logger.d(TAG, "do nothing!");
                break;
        }
        // Marks the filters as changed so the next scroll past the header rebuilds the floating
        // chips.
        mIsFilterChanged = true;
    }

    @Override
    public void onClick(View v) {
        // Routes the four views given this activity as their listener in loadLayout.
        switch (v.getId()) {

            case R.id.no_wifi_layout:
                mNoWifiLayout.setVisibility(View.GONE);
                mShowContentView.setVisibility(View.VISIBLE);
                // Retrying from the no-network view logs in first when needed; loginFinish then
                // calls initController. Otherwise initController runs at once.
                if (needLogin()) {
                    showLoading();
                    LoginTool.getInstance().tryLogin();
                } else {
                    initController();
                }
                break;

            case R.id.common_back_layout:
                finish();
                break;

            // Tapping the floating filter bar scrolls back to the top, where the full filter rows
            // are.
            case R.id.vod_screen:
                mContentScrollView.smoothScrollTo(0, 0);
                break;

            default:
                Logger.d(TAG, "do nothing!");
                break;
        }
    }

    private void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    boolean mIsRefresh = false;

    boolean mIsFilterChanged = false;

    //接口无数据回调
    @Override
    public final void onPageChanged(int taskId) {
        // Called when a request returns no data: it shows the no-result view only when nothing has
        // been loaded yet and, in every case, closes the refresh, footer and loading state.
        Logger.e(TAG, "taskId=" + taskId);
        hideLoading();

        if (mVodList.isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
            mNoResultLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) mNoResultLayout.getLayoutParams());
            // Leaf categories have no header, so the no-result view gets no margin there;
            // otherwise it sits 20dp below the header.
            if (mHasChildren == 0) {
                mNoResultLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
                layoutParams.setMargins(0, 0, 0, 0);
            } else {
                mNoResultLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                layoutParams.setMargins(0, DensityUtil.dip2px(getApplicationContext(), 20), 0, 0);
            }
            mNoResultLayout.setLayoutParams(layoutParams);
            if (null != mPullToRefreshLayout) {
                mPullToRefreshLayout.setSupportUp(false);
            }
        }
        // Ends the pull-down refresh every time, even when this request was not a refresh.
        if (null != mPullToRefreshLayout) {
            mPullToRefreshLayout.refreshFinish(1);
        }
        if (mIsRefresh && null != mPullToRefreshLayout) {
            mPullToRefreshLayout.refreshFinish(1);
            mIsRefresh = false;
        }
        mPullLoadFooter.setVisibility(View.GONE);
        mBottomNoContentView.setVisibility(View.GONE);
        // Both flags are cleared so that load-more and refresh can run again.
        mIsLoading = false;
        mIsRequesting = false;
    }

    /**
     * 数据回调接口可处理
     */
    private ViewHandler mResultHandler = new ViewHandler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 carries the list in obj and the total in arg1; message 1 means no result
            // and is shown as an empty page.
            switch (msg.what) {
                case 0:
                    @SuppressWarnings("unchecked")
                    List<Vod> result = (List<Vod>) msg.obj;
                    int total = msg.arg1;
                    showVodPage(result, total);
                    break;
                case 1:
                    showVodPage(null, 0);
                    break;
                default:
                    Logger.d(TAG, "handleMessage: message error");
                    break;
            }
        }
    };

    /**
     * Total reported with the last page; the scroll listener compares it with mVodList.size() to
     * decide whether another page exists.
     */
    int mTotalCount;

    @Override
    public final void showVodPage(List<Vod> vodList, final int totalCount) {
        // Appends a page to mVodList and sets the footer state. The first non-empty page also
        // fixes the grid layout, which later pages and reloads reuse.
        mTotalCount = totalCount;
        if (!ArrayUtils.isEmpty(vodList)) {
            // Only the first non-empty page creates the adapter, so the poster shape comes from
            // the first item of that page.
            if (mVodAdapter == null) {
                Vod firstVod = vodList.get(0);
                int vodType = ColumnHelpUtils.getVodType(firstVod);
                //短剧使用固定的点播类型
                if (isPlaylet) {
                    // Playlets always use one fixed type code, whatever their first item reports.
                    vodType = 1002;
                }
                // Landscape posters use 2 columns sized from half the screen width; portrait
                // posters use 3 columns sized from a third of it.
                isLandscapePoster = ColumnHelpUtils.isLandscopePoster(vodType);
                if (isLandscapePoster) {
                    itemHeight = StaticClass.getAdbannerHeight(ScreenUtils.getDisplayMetricsWidth() / 2, 2);
                } else {
                    itemHeight = StaticClass.getAdbannerHeight(ScreenUtils.getDisplayMetricsWidth() / 3, 1);
                }
                // The adapter gets mVodList itself, so addAll below followed by setData is enough
                // to show new items.
                mVodAdapter = new VodOtherAdapter(mVodList, this, !isLandscapePoster, "home");
                int spanCount = isLandscapePoster ? 2 : 3;
                FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(this, spanCount, 1, false);
                mRecyclerView.addItemDecoration(new GridSpacingDecoration(spanCount));
                mRecyclerView.setNestedScrollingEnabled(false);
                mRecyclerView.setLayoutManager(layoutManager);
                mRecyclerView.setAdapter(mVodAdapter);
                Logger.d(TAG, "firstVod:" + firstVod + ",vodType:" + vodType + ", isLandScope:" + isLandscapePoster);
            } else {
                Logger.d(TAG, "mVodOtherAdapter has inited, skip adaper step.");
            }
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoResultLayout.setVisibility(View.GONE);
            // Pages are appended; callers clear the list first when a reload should replace it.
            mVodList.addAll(vodList);
            mVodAdapter.setData(mVodList);
            //判断是否到了底部加载数据请求完毕，可以开始显示底部内容，并且不可以上拉加载了
            if (totalCount <= (mVodList.size())) {
                mPullLoadFooter.setVisibility(View.GONE);
                boolean exceedsHeight = false;
                // 请求数据大于18条，显示底部界面
                if (mVodList.size() > 18) {
                    exceedsHeight = true;
                } else {
                    // 否则判断是否填充屏幕
                    ScrollView scrollView = mContentScrollView;
                    int vodSize = mVodList.size();
                    if (null != scrollView) {
                        int realHeight = mFilterHeaderLayout.getHeight();
                        int column = !isLandscapePoster ? 3 : 2;

                        // Rounds the row count up. For example, 7 items in 3 columns gives 7 / 3 +
                        // 1 = 3 rows, while 6 items give 2.
                        int rows = vodSize % column == 0 ? vodSize / column : vodSize / column + 1;
                        realHeight += itemHeight * rows;
                        //数据超过一屏
                        if (scrollView.getHeight() < realHeight) {
                            exceedsHeight = true;
                        }
                    }
                }
                if (exceedsHeight) {
                    mBottomNoContentView.setVisibility(View.VISIBLE);
                } else {
                    mBottomNoContentView.setVisibility(View.GONE);
                }
                mPullToRefreshLayout.setSupportUp(true);
            } else {
                //底部加载进度条显示，底部加载结束提示隐藏，上拉加载设置为不可用
                mPullLoadFooter.setVisibility(View.VISIBLE);
                // More items remain, so the footer spinner is shown and pull-up stays off; the
                // scroll listener loads the next page.
                mBottomNoContentView.setVisibility(View.GONE);
                mPullToRefreshLayout.setSupportUp(false);
            }
            //首次加载时滚动到顶部
            if (mLoadOffset == 0) {
                // A first page or a reload scrolls back to the top.
                mContentScrollView.smoothScrollTo(0, 0);
            }
        } else {
            //结果为空
            mRecyclerView.setVisibility(View.GONE);
            // An empty result shows the no-result view, whatever the offset.
            mNoResultLayout.setVisibility(View.VISIBLE);
            //底部加载都隐藏
            mPullLoadFooter.setVisibility(View.GONE);
            mBottomNoContentView.setVisibility(View.GONE);
            mPullToRefreshLayout.setSupportUp(false);
        }
        // A refresh is ended with code 0 here, unlike onPageChanged, which uses 1.
        if (mIsRefresh) {
            mPullToRefreshLayout.refreshFinish(0);
            mIsRefresh = false;
        }
        mIsLoading = false;
        mIsRequesting = false;
        hideLoading();
    }

    @Override
    public void onClick(int screenId, VodCategory category) {
        // Forwards a choice made in a filter popup to the same path as a tap on a row option.
        applyFilterChange(screenId, category);
    }

    /**
     * 根据已选条件加载数据
     *
     * @param columnNo
     * @param category
     */
    private void applyFilterChange(int columnNo, VodCategory category) {
        // Applies one option of one column. Picking the option that is already selected does
        // nothing; any other choice updates the selection, the request parameters and the chip
        // map, sends a statistics event, then redraws all rows and reloads from offset 0.
        switch (columnNo) {
            //SELECT_ID_FOR_GENRE
            case SELECT_ID_FOR_GENRE: {
                // Options are compared by id, so tapping the current selection neither redraws the
                // rows nor sends a request.
                if (category.id.equals(mGenreCategory.id)) {
                    Logger.d(TAG, "setOnClick: selected genre the same");
                    return;
                }
                mGenreCategory = category;
                //针对all处理
                if (!category.name.equals(mDefaultAll)) {
                    // The parameter takes the option's name and the chip map takes its id, the
                    // text the user sees.
                    mVodFilterParams.genreId = category.name;
                    mSelectedFilters.put(1, category.id);
                } else {
                    // Choosing "all" clears the parameter to "" and removes the chip, which turns
                    // the filter off.
                    mVodFilterParams.genreId = "";
                    if (mSelectedFilters.containsKey(1)) {
                        mSelectedFilters.remove(1);
                    }
                }
                recordFilterEvent("Genre");
                break;
            }

            //SELECT_ID_FOR_LANGUAGE
            case SELECT_ID_FOR_LANGUAGE: {
                if (category.id.equals(mLanguageCategory.id)) {
                    Logger.d(TAG, "setOnClick: selected lang the same");
                    return;
                }
                mLanguageCategory = category;
                //针对all
                if (!category.name.equals(mDefaultAll)) {
                    mVodFilterParams.languageId = category.name;
                    mSelectedFilters.put(2, category.id);
                } else {
                    mVodFilterParams.languageId = "";
                    if (mSelectedFilters.containsKey(2)) {
                        mSelectedFilters.remove(2);
                    }
                }
                recordFilterEvent("Language");
                break;
            }

            //SELECT_ID_FOR_AREA
            case SELECT_ID_FOR_AREA: {
                if (category.id.equals(mAreaCategory.id)) {
                    Logger.d(TAG, "setOnClick: selected area the same");
                    return;
                }
                mAreaCategory = category;
                //针对all
                if (category.name != null && !category.name.equals(mDefaultAll)) {
                    // Area also checks for a null name; a null name is treated like "all".
                    mVodFilterParams.areaId = category.name;
                    mSelectedFilters.put(3, category.id);
                } else {
                    mVodFilterParams.areaId = "";
                    if (mSelectedFilters.containsKey(3)) {
                        mSelectedFilters.remove(3);
                    }
                }
                recordFilterEvent("Area");
                break;
            }
            //SELECT_ID_FOR_YEAR
            case SELECT_ID_FOR_YEAR: {
                Logger.e(TAG, "setOnClick: SELECT_ID_FOR_YEAR");
                if (category.id.equals(mYearCategory.id)) {
                    Logger.d(TAG, "setOnClick: selected year the same");
                    return;
                }
                mYearCategory = category;
                //针对all
                if (mYearCategory.name != null && !category.name.equals(mDefaultAll)) {
                    // Choosing a year switches the filter to INCLUDE and sends the expanded list
                    // of years; choosing "all" clears the years but leaves the filter type as it
                    // was.
                    mVodFilterParams.filterType = VodMainControllerInterface.FilterType.INCLUDE;
                    mVodFilterParams.yearValue = seperateSeveralYears(category.id);
                    mSelectedFilters.put(4, category.id);
                } else {
                    mVodFilterParams.yearValue = "";
                    if (mSelectedFilters.containsKey(4)) {
                        mSelectedFilters.remove(4);
                    }
                }
                recordFilterEvent("year");
                break;
            }
            case SELECT_ID_FOR_ORDER: {
                //SELECT_ID_FOR_ORDER
                if (category.id.equals(mOrderCategory.id)) {
                    Logger.d(TAG, "setOnClick: selected fee the same");
                    return;
                }
                mOrderCategory = category;
                // The order name is its numeric value as text; a value that does not parse falls
                // back to order 0.
                mVodFilterParams.orderValue = getOrderValue(category.name);
                // The order has no "all" entry, so key 0 is always replaced and never removed.
                mSelectedFilters.put(0, category.id);
                recordFilterEvent("fee");
                break;
            }
            default: {
                break;
            }
        }

        //更新顶部和列表
        filterOutLayout.setVisibility(View.GONE);
        // Hides the floating bar and stale footers before the reload.
        mRecyclerView.setVisibility(View.VISIBLE);
        mNoResultLayout.setVisibility(View.GONE);
        mPullLoadFooter.setVisibility(View.GONE);
        mBottomNoContentView.setVisibility(View.GONE);
        // Redraws all five rows so the highlight moves to the new selection and the other columns
        // keep theirs.
        renderCategories(mGenreCategories, mGenreItemLayout, SELECT_ID_FOR_GENRE, mGenreSelectedView);
        renderCategories(mLanguageCategories, mLanguageItemLayout, SELECT_ID_FOR_LANGUAGE, mLanguageSelectedView);
        renderCategories(mAreaCategories, mAreaItemLayout, SELECT_ID_FOR_AREA, mAreaSelectedView);
        renderCategories(mYearCategories, mYearItemLayout, SELECT_ID_FOR_YEAR, mYearSelectedView);
        renderCategories(mOrderCategories, mOrderItemLayout, SELECT_ID_FOR_ORDER, mFeeSelectedView);
        // A filter change restarts paging, so the old items and offset are dropped before the new
        // request.
        mVodList.clear();
        mLoadOffset = 0;
        mPullToRefreshLayout.setSupportUp(false);
        // Offline, the no-network view replaces the grid and no request is sent.
        if (updateNetworkState()) {
            showNoWifiLayout();
            mNeedsReload = true;
        } else {
            // While online, the pull-more view and grid are hidden and the loading dialog covers
            // the reload until a result arrives.
            mPullToRefreshLayout.getPullMore().setVisibility(android.view.View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            showLoading();
            // When a login is needed, loginFinish restarts loading with a new controller instead
            // of a direct request.
            if (needLogin()) {
                LoginTool.getInstance().tryLogin();
            } else {
                requestVodList();
            }
        }
    }

    /**
     * Turns "start-end" into a comma-separated list of every year in between, in either order. For
     * example, "2015-2017" and "2017-2015" both give "2015,2016,2017", and "2019-2019" gives
     * "2019". Strings without a dash, with more than one dash, or with a part that does not parse
     * come back unchanged; the input must not be null.
     */
    private static String seperateSeveralYears(String yearStr) {
        if (!yearStr.contains("-")) {
            Logger.d(TAG, "seperateSeveralYears: not contain '-' ,return");
            return yearStr;
        }
        // String.split drops trailing empty parts, so "2010-" gives one part and is returned
        // unchanged.
        String[] years = yearStr.split("-");
        if (years.length != 2) {
            Logger.d(TAG, "seperateSeveralYears: years length not 2 , return");
            return yearStr;
        }
        // -1 is the parse fallback, so a literal -1 year also counts as a failure.
        int start = MathUtils.parseInt(years[0], -1);
        int end = MathUtils.parseInt(years[1], -1);
        if (start == -1 || end == -1) {
            Logger.i(TAG, "seperateSeveralYears: parse years failed ,return");
            return yearStr;
        }
        if (start == end) {
            Logger.d(TAG, "seperateSeveralYears: first year equal to second year");
            return years[0];
        }
        // Orders the bounds so that a reversed range gives the same ascending list.
        int bottom = start > end ? end : start;
        int top = start > end ? start : end;
        StringBuilder yearBuilder = new StringBuilder(String.valueOf(bottom));
        while (bottom < top) {
            bottom++;
            yearBuilder.append(",");
            yearBuilder.append(String.valueOf(bottom));
        }
        return yearBuilder.toString();
    }

    /**
     * Parses an order value, returning 0 for text that is not a number.
     */
    private static int getOrderValue(String orderId) {
        int orderValue = 0;
        try {
            orderValue = Integer.parseInt(orderId);
        } catch (Exception e) {
            Logger.e(TAG, "getOrderValue: " + e.getMessage());
            return orderValue;
        }
        return orderValue;
    }

    @Override
    protected void onDestroy() {
        // Releases pending work so that no callback touches views after destruction: controller
        // tasks, queued handler messages and the refresh timer.
        super.onDestroy();
        hideLoading();
        if (mVodController != null) {
            // Nulling the controller makes later requestVodList calls do nothing.
            mVodController.cancelAllTask();
            mVodController = null;
        }
        if (null != scrollHandler) {
            scrollHandler.removeCallbacksAndMessages(null);
        }
        if (null != mResultHandler) {
            mResultHandler.removeCallbacksAndMessages(null);
        }
        if (null != mPullToRefreshLayout && null != mPullToRefreshLayout.getTimer()) {
            mPullToRefreshLayout.getTimer().cancel();
        }
    }


    /**
     * Detects the end of a scroll by polling: each message compares the current scroll offset with
     * the last one and, while they differ, posts itself again after 5 ms.
     */
    ViewHandler scrollHandler = new ViewHandler() {
        @Override
        public void handleMessage(Message msg) {
            // Once two samples match, the scroll has settled and handleStop runs.
            if (msg.what == -9983761) {
                if (mCurrLastPosition == mContentScrollView.getScrollY()) {
                    handleStop();
                } else {
                    scrollHandler.sendEmptyMessageDelayed(-9983761, 5);
                    mCurrLastPosition = mContentScrollView.getScrollY();
                }
                mCurrLastPosition = mContentScrollView.getScrollY();

                // Clears the root layout's flag when two consecutive samples are equal.
                if (mPreLastPosition == mCurrLastPosition) {
                    rootLayout.setFlag(false);
                }
                mPreLastPosition = mCurrLastPosition;
            }
        }
    };

    /**
     * 滚动停止后根据位置显示或隐藏悬浮的已选条件
     */
    private void handleStop() {
        // Once scrolling settles, shows the floating filter bar when the grid is scrolled past the
        // header height and hides it otherwise; it stays hidden for leaf categories.
        Logger.d(TAG, "height==handleStop" + mFilterHeight);
        //是否是叶子类型
        if (mHasChildren == 0) {
            Logger.d(TAG, "mHasChildren is 0, hide everything!");
        } else {
            Logger.d(TAG, "handleStop,height:" + mFilterHeight + ",mRecyclerView.getY()" + mRecyclerView.getY() + ",mScrollContent.getScrollY()" + mContentScrollView.getScrollY());
            // Same threshold as the scroll listener: the grid's top plus the header height.
            if (mContentScrollView.getScrollY() > (mRecyclerView.getY() + mFilterHeight)) {
                // Chips are rebuilt only when no request is marked as in flight and the bar is not
                // already shown, so a settled scroll does not rebuild them again.
                if (!mIsRequesting && !mScreenLayout.isShown()) {
                    showSelectedFilters(); //show up filters
                    filterOutLayout.setVisibility(View.VISIBLE);
                }
                return;
            }
        }
        // Reached for leaf categories and when scrolled back above the threshold.
        filterOutLayout.setVisibility(View.GONE);
    }

    @Override
    public void loginFinish(String messageId, boolean failed) {
        // Whether the login failed or not, loading restarts through a new controller; offline,
        // initController shows the no-network view instead.
        super.loginFinish(messageId, failed);
        //登录回调
        hideLoading();
        initController();
    }

    /**
     * Poster shape and row height chosen when the first page arrives; showVodPage uses them to
     * estimate the content height.
     */
    private boolean isLandscapePoster = false;

    private int itemHeight = 0;

    /**
     * Local playback history merged into the favourites list.
     */
    List<com.elrotec.plugable.api.videosdk.data.Vod> mFavoriteVods = new ArrayList<>();

    /**
     * 查询收藏得到结果
     */
    private void queryFavoriteList(final ViewHandler viewHandler) {
        //我的视频列表置空
        List<com.huawei.videocloud.sdk.mem.bean.Vod> list = new ArrayList<>();
        // The list is cleared and then replaced by the local history read from PlayListUtil.
        mFavoriteVods.clear();
        //获取本地记录的视频
        mFavoriteVods = PlayListUtil.getRecentVods(VodScreenActivity.this);
        // The favourites service is found by name through the framework; when it is missing, no
        // message is sent and the list stays as it was.
        IServiceMine mineService =
                (IServiceMine) Framework.getInstance().findService("mine.IServiceMine");

        if (mineService == null) {
            Logger.d(TAG, "mineService is null");
            return;
        }

        IQueryFavoritesCallback iQueryFavoritesCallback = new IQueryFavoritesCallback() {
            @Override
            public void onQueryResult(boolean isSuccess, List<com.elrotec.plugable.api.videosdk.data.Vod> vodList, Map<String, String> errorPair) {
                // A null result sends the empty message only while this call has not delivered
                // anything yet.
                if (vodList == null) {
                    Logger.d(TAG, "the query list is null.");
                    // A failure after a shown result (for example cache first) keeps that result.
                    if (ArrayUtils.isEmpty(list)) {
                        viewHandler.sendEmptyMessage(1);
                    }
                    return;
                }
                // Only the first non-null result of this call is used, because the list is local
                // to the call and filled once.
                if (ArrayUtils.isEmpty(list)) {
                    com.huawei.videocloud.sdk.mem.bean.Vod logicVod;
                    //合并收藏数据及本地记录数据
                    for (com.elrotec.plugable.api.videosdk.data.Vod vod : vodList) {
                        //当前业务所需数据是mem里的Vod实体，将库里数据解析成Vod并保存在list里
                        logicVod = com.huawei.videocloud.sdk.mem.bean.Vod.transferLogicVod(vod);
                        list.add(logicVod);
                    }
                    //添加本地记录数据
                    for (com.elrotec.plugable.api.videosdk.data.Vod vod : mFavoriteVods) {
                        //当前业务所需数据是mem里的Vod实体，将mFavoriteVods数据解析成Vod并保存回list里
                        logicVod = com.huawei.videocloud.sdk.mem.bean.Vod.transferLogicVod(vod);
                        // Local history follows the favourites, so after deduplication the earlier
                        // favourite entries come first.
                        list.add(logicVod);
                    }
                    //删除重复数据
                    PlayListUtil.removeDuplicateWithOrder(list);
                    // 返回前端
                    int total = list.size();
                    // The total equals the list size, so showVodPage treats everything as loaded
                    // and disables further paging.
                    Message m = viewHandler.obtainMessage();
                    m.what = 0;
                    m.obj = list;
                    m.arg1 = total;
                    m.sendToTarget();
                }
            }
        };

        mineService.queryFavorites(iQueryFavoritesCallback);
    }
}
