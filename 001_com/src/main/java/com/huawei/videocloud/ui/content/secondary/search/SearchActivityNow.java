/*
 * Runs a search screen: a text box with live hot-word suggestions, search history, hot keywords
 * and a result view, plus optional "your list", "you may like" and cached category rows that the
 * config string cgf_top_search_category turns on. onCreate builds the "you may like" category
 * first, then the views, then the "your list" row, and then reads cached categories; each step
 * uses fields the previous step set. Typing queries the video SDK for suggestions, and submitting
 * calls gotoSearch, which hands the word to SearchResultView and records it in history. Two
 * Handlers move results onto the main thread, and a set of show* methods switches which panel is
 * visible.
 */
package com.huawei.videocloud.ui.content.secondary.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.adapter.prefs.PreferenceHelper;
import com.huawei.videocloud.controller.content.bean.ContentPage;
import com.huawei.videocloud.controller.content.callback.SearchCallback;
import com.huawei.videocloud.controller.content.impl.SearchController;
import com.huawei.videocloud.controller.content.template.CategoryTemplate;
import com.huawei.videocloud.framework.component.facebookLogger.FacebookLoggerManager;
import com.huawei.videocloud.framework.component.facebookLogger.events.FacebookLoggerEvent;
import com.huawei.videocloud.framework.pluginbase.logic.HandlerManager;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.framework.utils.MathUtils;
import com.huawei.videocloud.framework.utils.ProjectUtils;
import com.huawei.videocloud.logic.impl.login.LoginConfig;
import com.huawei.videocloud.logic.impl.login.LoginTool;
import com.huawei.videocloud.sdk.mem.bean.FilterParameter;
import com.huawei.videocloud.ui.base.BaseActivity;
import com.huawei.videocloud.ui.content.adapter.BrowseBaseCategoryAdapter;
import com.huawei.videocloud.ui.content.adapter.CategoryListAdapter;
import com.huawei.videocloud.ui.content.adapter.FullWidthCategoryAdapter;
import com.huawei.videocloud.ui.content.secondary.search.adapter.HotSearchAdapter;
import com.huawei.videocloud.ui.content.secondary.search.database.SearchHistoryDbHelper;
import com.huawei.videocloud.ui.content.secondary.search.view.SearchHistoryView;
import com.huawei.videocloud.ui.content.secondary.search.view.SearchHotView;
import com.huawei.videocloud.ui.content.secondary.search.view.SearchResultView;
import com.huawei.videocloud.ui.content.secondary.vod.VodScreenActivity;
import com.huawei.videocloud.ui.content.util.PersistenceCenter;
import com.huawei.videocloud.ui.content.view.LoadingView;
import com.huawei.videocloud.ui.content.view.NetworkExceptionView;
import com.huawei.videocloud.ui.content.view.TouchFinishLayout;
import com.huawei.videocloud.ui.player.view.SearchRecycleView;
import com.huawei.videocloud.util.NetWorkUtils;
import com.huawei.videocloud.util.StaticClass;
import com.huawei.videocloud.util.PlayListUtil;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.mine.IServiceMine;
import com.elrotec.plugable.api.mine.callback.IQueryFavoritesCallback;
import com.elrotec.plugable.api.videosdk.IServiceVideoSDK;
import com.elrotec.plugable.api.videosdk.data.Category;
import com.elrotec.plugable.api.videosdk.data.Vod;
import com.elrotec.plugable.api.videosdk.request.queryDynamicRecmFilm.QueryDynamicRecmFilmRequest;
import com.elrotec.plugable.api.videosdk.request.queryDynamicRecmFilm.QueryDynamicRecmFilmResponse;
import com.elrotec.plugable.api.videosdk.request.queryHotKey.QueryHotKeyRequest;
import com.elrotec.plugable.api.videosdk.request.queryHotKey.QueryHotKeyResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Activity for search input, suggestions and results; it implements SearchCallback so the
 * SearchController created in initListener can report back, though the callback bodies here are
 * empty.
 */
public class SearchActivityNow extends BaseActivity implements SearchCallback {
    private static final String TAG = "SearchActivityNow";
    private TouchFinishLayout touchFinishLayout;
    private AutoCompleteTextView etSearch;
    private LinearLayout linCancel;
    private ImageView ivDelete;
    private ImageView ivSearch;
    private RelativeLayout rlNoData;
    private LoadingView loadingView;
    private NetworkExceptionView networkErrorView;
    private SearchResultView searchResultView;
    private SearchHistoryView searchHistoryView;
    private SearchHotView searchHotView;
    private SearchController mSearchController;
    private NestedScrollView svSearchHotHistory;
    private ListView mLstHotWord;
    private HotSearchAdapter mSearchHotAdapter;
    /**
     * Message id, sent by onQueryHotKeySuccess and matched only in handler.handleMessage, to
     * refresh the suggestion list.
     */
    private static final int HOT_WORD_UPDATE = 20181011;
    /**
     * Maximum number of hot-word suggestions requested per keystroke through quryHotKey.
     */
    private final int searchHotCount = 10;
    /**
     * Set by showNetworkErrorView and read by the error view's click listener to choose which
     * request to retry; it stays null until the first error view is shown.
     */
    private TouchRefreshType currentTouchRefreshType;

    /**
     * 类型：两种类型
     */
    public enum TouchRefreshType {
        /**
         * SEARCHR makes a retry rerun gotoSearch; HOTKEYWORD makes it call searchHotView.reload().
         */
        SEARCHR,
        HOTKEYWORD
    }

    /**
     * Sort order passed unchanged to searchResultView.search in gotoSearch.
     */
    private final String searchResultOrder = "8";
    /**
     * Set false just before a programmatic setText from a history, hot or suggestion click, so
     * that the onTextChanged it triggers skips the suggestion query; onTextChanged sets it back to
     * true afterwards.
     */
    private boolean mCanSearchHotWord = true;
    private BrowseBaseCategoryAdapter categoryAdapter;
    private Category youMayLikeCategory;
    private SearchRecycleView mRecyclerView;
    private RelativeLayout mRelativeLayout;
    private LinearLayout mMoreLinear;
    /**
     * Filled by the readCacheData callbacks and shared with the CategoryListAdapter built in
     * initView; readAllCacheData filters it by the configured ids.
     */
    private List<Category> mCategoryList = new ArrayList<>();
    /**
     * Sent with every search analytics event in gotoSearch.
     */
    String curLanguage = (String) ConfigCenterWrapper.getInstance().get(
            "cfg_app_system_lang");
    /**
     * Raw config string, for example "{watchNext,youMakeLike,123}"; substring checks against
     * YOUR_LIST and YOU_MAY_LIKE switch rows on, and getSearchCategory strips the braces from it
     * in place.
     */
    String mSearchCategory = (String) ConfigCenterWrapper.getInstance().get(
            "cgf_top_search_category");
    /**
     * Comma-separated id string read from preferences in initView; getStringWithout splits it into
     * mContentCategoryId, and each id names a cache file for readCacheData.
     */
    private String mCategoryId;
    // 栏目的内容分类id集合
    private String[] mContentCategoryId;
    // 配置项搜索返回的数据分类
    private String[] searchCategory;
    /**
     * Passed to searchResultView.setSearchWordFrom to tag where the searched word came from.
     */
    private static final String SEARCH_WORD_FROM_HOT = "hot";
    private static final String SEARCH_WORD_FROM_MANUAL = "manual";
    private String searchWord;
    /**
     * Replaced by PlayListUtil.getRecentVods in getYourListData and merged with favorites in its
     * callback.
     */
    private List<Vod> localHistoryVodList = new ArrayList<>();
    /**
     * Matched with String.contains against mSearchCategory, so it enables the row wherever it
     * appears in the config string.
     */
    private static final String YOUR_LIST = "watchNext";
    private static final String YOU_MAY_LIKE = "youMakeLike";
    private Category mYourListCategory;
    private BrowseBaseCategoryAdapter mYourListCategoryAdapter;
    private SearchRecycleView mYourListRecyclerView;
    private RelativeLayout mYourListRelativeLayout;
    private LinearLayout mYourListMoreLinear;
    private IServiceMine mineService;
    private IServiceVideoSDK mServiceVideoSDK;
    /**
     * The "more" button of your list shows only when the merged list holds more than this many
     * items.
     */
    private static final int SIZE_YOUR_LIST_MORE = 6;
    /**
     * Layout value given to every category row built or filtered here.
     */
    private static final int SIZE_CATEGORY_SIZE = 18;
    private View mView;
    /**
     * isMayLike is set when "you may like" data is shown, and isYourList when the favorites
     * callback finishes; showView needs both before it shows the overlay.
     */
    private Boolean isMayLike = false;
    private Boolean isYourList = false;
    private static final int LOAD_DATA_YOU_MAY_LIKE = 3;
    private SearchRecycleView mCategoryListRecyclerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_now);
        // Must run before initView, because initView passes youMayLikeCategory to a
        // FullWidthCategoryAdapter; the result message goes to mViewHandler's queue, so it is
        // handled on the main looper after initView has set mRecyclerView.
        getMayLikeData();
        initView();
        showLoadingView();
        initListener();
        // Runs after initView because it sets the visibility of the your-list views found there.
        getYourListData();
        // Needs mContentCategoryId, which initView sets through getStringWithout, and the category
        // list adapter set in initView.
        readAllCacheData();
    }

    @Override
    protected String googleAnalyticScreenName() {
        // Returns "search" while the hot/history screen is up; when results are visible it lets
        // searchResultView report its selected fragment and returns null.
        String curScreenName = "search";
        if(searchResultView.getVisibility() == View.VISIBLE) {
            searchResultView.selectedCurrentFragment();
            curScreenName = null;
        }
        return curScreenName;
    }

    //监听屏幕外围，隐藏软键盘
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x, y;
        // Only ACTION_DOWN is checked: a press whose raw screen point lies outside etSearch's
        // rectangle hides the keyboard. The inequalities are strict, so a press exactly on an edge
        // counts as outside.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            x = ev.getRawX();
            y = ev.getRawY();
            int[] localtion = new int[2];
            etSearch.getLocationOnScreen(localtion);
            if (x > localtion[0] && x < localtion[0] + etSearch.getWidth() &&
                    y > localtion[1] && y < localtion[1] + etSearch.getHeight()) {
                Logger.d("SearchActivityNow", "dispatchTouchEvent");//点在搜索栏内
            } else {
                hideKeyboard(etSearch);
            }
        }
        // The event is always passed on, so hiding the keyboard never consumes the touch.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 查询用户收藏信息
     */
    private void getYourListData() {
        // The row needs a logged-in user and "watchNext" somewhere in the config string; otherwise
        // both your-list views are hidden and nothing is queried.
        if (!LoginTool.getInstance().checkLogin() || !mSearchCategory.contains(YOUR_LIST)) {
            mYourListRecyclerView.setVisibility(View.GONE);
            mYourListRelativeLayout.setVisibility(View.GONE);
            Logger.i(TAG, "queryFavorite: is not login user return");
            return;
        }
        // Recent local items are read before the query so the callback can merge them into the
        // favorites list.
        localHistoryVodList = PlayListUtil.getRecentVods(this); //获取本地历史数据
        mYourListRecyclerView.setVisibility(View.VISIBLE);
        mYourListRelativeLayout.setVisibility(View.VISIBLE);
        // If the mine service cannot be found, the row stays visible with no items loaded.
        mineService = (IServiceMine) Framework.getInstance()
                .findService("mine.IServiceMine");
        if (mineService == null) {
            Logger.d(TAG, "mineService is null");
            return;
        }
        mineService.queryFavorites(new IQueryFavoritesCallback() {

            // Per-callback flag: once a server result has arrived, later cache results are ignored
            // so they cannot overwrite fresher data.
            private boolean serverLoaded = false;

            @Override
            public void onQueryResult(boolean isSuccess, List<Vod> list, Map<String, String> extInfos) {
                if (list == null) {
                    Logger.d(TAG, "the query list is null.");
                    return;
                }
                // Only results that carry the cache marker are checked; a result without extInfos
                // or without the key is always applied.
                if (extInfos != null && extInfos.containsKey("EXT_GET_FAVORITE_FROM_CACHE")) {
                    Logger.d(TAG, "ext infos: " + extInfos);
                    if (Boolean.valueOf(extInfos.get("EXT_GET_FAVORITE_FROM_CACHE"))) {
                        // 本次结果是从缓存中获取
                        if (serverLoaded) {
                            // 服务器数据已经加载成功，缓存数据不需再设置，防止多次加载
                            return;
                        }
                    } else {
                        // 本次结果是从服务端获取
                        serverLoaded = true;
                    }
                }
                // Local history is merged into the favorites list before truncation, so the size
                // passed to showMore is the size after merging.
                PlayListUtil.mergeVodLists(list, localHistoryVodList);
                // At most six items are shown in the row; when none are left, both row views are
                // hidden.
                List<Vod> mYourListVod = PlayListUtil.truncateToSix(list);
                if (mYourListVod.size() == 0) {
                    mYourListRecyclerView.setVisibility(View.GONE);
                    mYourListRelativeLayout.setVisibility(View.GONE);
                } else {
                    mYourListRecyclerView.setVisibility(View.VISIBLE);
                    mYourListRelativeLayout.setVisibility(View.VISIBLE);
                }
                mYourListCategory.setVodList(mYourListVod);
                mYourListCategory.setName(getResources().getString(R.string.m_yourlist));
                mYourListCategory.setYourList(true);
                mYourListCategoryAdapter.setVodList(mYourListVod);
                Logger.d(TAG,
                        "List:" + list.size() + "localHistoryVodList:" +
                                localHistoryVodList.size() + "mYourListVod:" + mYourListVod.size());
                // For example, 9 merged items show six in the row and make showMore show the more
                // button, because 9 > 6.
                showMore(list.size());
            }
        });
    }

    /**
     * 在大于6条数据时候才显示more按钮
     *
     * @param value 要的值
     */
    private void showMore(int value) {
        // Strictly greater: exactly six items fit the row, so no more button appears.
        if (value > SIZE_YOUR_LIST_MORE) {
            mYourListMoreLinear.setVisibility(View.VISIBLE);
        } else {
            mYourListMoreLinear.setVisibility(View.GONE);
        }
        // Marks the your-list load as finished for showView, whether or not the button is shown.
        isYourList = true;
    }

    //展示蒙层
    private void showView() {
        // It is called only from the "you may like" branch of mViewHandler, so the overlay appears
        // only if the favorites callback has already set isYourList by then.
        if (this.isMayLike && this.isYourList) {
            mView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取You may like
     */
    private void getMayLikeData() {
        // Builds youMayLikeCategory synchronously and then requests its items; the service is used
        // without a null check.
        mServiceVideoSDK = (IServiceVideoSDK) Framework.getInstance().findService(
                "videosdk.IServiceVideoSDK");
        youMayLikeCategory = new Category();
        youMayLikeCategory.setName(getResources().getString(R.string.m_recommand_for_you));
        youMayLikeCategory.setYouMayLike(true);
        // On refresh-enabled devices, 20 items are requested; otherwise the count comes from
        // CategoryTemplate's limit for the current layout value.
        boolean isTV = ProjectUtils.refreshValue();
        youMayLikeCategory.setRefresh(isTV);
        youMayLikeCategory.setLayoutValue(SIZE_CATEGORY_SIZE);
        QueryDynamicRecmFilmRequest queryDynamicRecmFilmRequest = new QueryDynamicRecmFilmRequest();
        queryDynamicRecmFilmRequest
                .setCount(isTV ? 20 : CategoryTemplate.getItemLimit(ProjectUtils.layoutValue()));
        queryDynamicRecmFilmRequest.setOffset(0);
        queryDynamicRecmFilmRequest.setType(2);
        mServiceVideoSDK.send(queryDynamicRecmFilmRequest, new CallbackBridge() {

            @Override protected void postOnSuccess(ResultData result) {
                // A null result or one with the wrong data type is routed to postOnFailed, which
                // only logs.
                if (result == null || !(result.getData() instanceof QueryDynamicRecmFilmResponse)) {
                    Logger.i("SearchActivityNow",
                            "getRecmStaticFilmRecomend success: result data error");
                    postOnFailed(result);
                    return;
                }
                Logger.e("SearchActivityNow", "postOnSuccess: QueryDynamicRecmFilmRequest success");
                QueryDynamicRecmFilmResponse queryDynamicRecmFilmResponse =
                        (QueryDynamicRecmFilmResponse) result.getData();
                // An empty content list also counts as a failure, so no message is sent and the
                // row keeps its layout state.
                if (ArrayUtils.isEmpty(queryDynamicRecmFilmResponse.getContentlist())) {
                    Logger.i("SearchActivityNow", "postOnSuccess: has not content value");
                    postOnFailed(result);
                    return;
                }
                youMayLikeCategory.setVodList(queryDynamicRecmFilmResponse.getContentlist());
                youMayLikeCategory.setCountTotal(queryDynamicRecmFilmResponse.getCounttotal());
                // The view update is posted to mViewHandler, so all row visibility changes run in
                // its handleMessage.
                Message mes = mViewHandler.obtainMessage();
                mes.what = LOAD_DATA_YOU_MAY_LIKE;
                mViewHandler.sendMessage(mes);
                Logger.d(TAG, "getMayLikeData:");
            }

            // Failure only logs; no retry is made and the row is not shown by this path.
            @Override protected void postOnFailed(ResultData result) {
                Logger.w("SearchActivityNow", "StaticRecmFilmRequest failed, fetch banner content failed!");
            }
        });
    }

    private void initView() {
        // An empty default leaves mContentCategoryId null, so readAllCacheData later returns
        // early.
        mCategoryId = PreferenceHelper.getString("categoryId", "");
        // The return value is unused; this call is made for its side effect of setting
        // mContentCategoryId.
        getStringWithout(mCategoryId);
        Logger.d(TAG, "mCategoryId:" + mCategoryId);
        touchFinishLayout = (TouchFinishLayout) findViewById(R.id.lin_search_home);
        loadingView = (LoadingView) findViewById(R.id.loading_layout);
        networkErrorView = (NetworkExceptionView) findViewById(R.id.network_exception_layout);
        svSearchHotHistory = (NestedScrollView) findViewById(R.id.sv_search_hot_history);
        etSearch = (AutoCompleteTextView) findViewById(R.id.et_search_input);
        linCancel = (LinearLayout) findViewById(R.id.lin_cancel);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        ivSearch = (ImageView) findViewById(R.id.iv_search);
        rlNoData = (RelativeLayout) findViewById(R.id.rl_no_data);
        searchResultView = (SearchResultView) findViewById(R.id.custom_search_view);
        searchHistoryView = (SearchHistoryView) findViewById(R.id.custom_search_history);
        searchHotView = (SearchHotView) findViewById(R.id.custom_search_hot);
        mLstHotWord = (ListView) findViewById(R.id.search_hotword);
        mSearchHotAdapter = new HotSearchAdapter(this);
        mSearchHotAdapter.setListView();
        ivSearch.setVisibility(View.GONE);
        ivDelete.setVisibility(View.GONE);
        rlNoData.setVisibility(View.GONE);
        mLstHotWord.setAdapter(mSearchHotAdapter);

        setSearchInputHasFocus();

        mRecyclerView = (SearchRecycleView) findViewById(R.id.you_may_like_recycle_view);
        mRecyclerView.setFocusableInTouchMode(false);
        // Asks the swipe-to-finish layout not to intercept its children's touch events.
        touchFinishLayout.requestDisallowInterceptTouchEvent(true);
        mRelativeLayout = (RelativeLayout) findViewById(R.id.relative_you_may_like);
        mMoreLinear = (LinearLayout) findViewById(R.id.category_more_layout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter holds youMayLikeCategory, built earlier in getMayLikeData.
        categoryAdapter = new FullWidthCategoryAdapter(this, youMayLikeCategory);
        mRecyclerView.setAdapter(categoryAdapter);

        //以下是My list的初始化
        mYourListMoreLinear = (LinearLayout) findViewById(R.id.category_more_your_list);
        // Created here, before getYourListData runs, because the favorites callback writes its
        // items and name into this object.
        mYourListCategory = new Category();
        mYourListCategory.setYourList(true);
        mYourListCategory.setLayoutValue(SIZE_CATEGORY_SIZE);
        mYourListRecyclerView = (SearchRecycleView) findViewById(R.id.your_list_recycle_view);
        mYourListRelativeLayout = (RelativeLayout) findViewById(R.id.relative_your_list);
        mYourListRecyclerView.setFocusableInTouchMode(false);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        mYourListRecyclerView.setLayoutManager(linearLayoutManager1);
        mYourListCategoryAdapter = new FullWidthCategoryAdapter(this, mYourListCategory);
        mYourListRecyclerView.setAdapter(mYourListCategoryAdapter);

        mView = findViewById(R.id.search_gray);
        mCategoryListRecyclerView = (SearchRecycleView) findViewById(R.id.search_category_list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mCategoryListRecyclerView.setLayoutManager(mLayoutManager);
        // Shares the mCategoryList instance, which is still empty at this point; readAllCacheData
        // later hands the adapter a filtered list.
        CategoryListAdapter mCategoryListAdapter =
                new CategoryListAdapter(this, "", mCategoryList);
        Logger.d(TAG, "initialWidgets,mCategoryList:" + mCategoryList.size());
        mCategoryListRecyclerView.setAdapter(mCategoryListAdapter);

        //初始化完成之后添加事件监听
        mYourListMoreLinear.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // StaticClass.isFastClick suppresses repeated taps so only one VodScreenActivity
                // is started.
                if (StaticClass.isFastClick()) {
                    Logger.i(TAG, "click more view , but too fast, return");
                    return;
                }
                doClickColumnMoreBtn(mYourListCategory);
            }
        });
        mMoreLinear.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (StaticClass.isFastClick()) {
                    Logger.i(TAG, "click more view , but too fast, return");
                    return;
                }
                doClickColumnMoreBtn(youMayLikeCategory);
            }
        });
    }

    /**
     * 读取所有的缓存数据
     */
    private void readAllCacheData() {
        // Fills searchCategory from the config string; the method returns if either the configured
        // ids or the cached-file ids are missing.
        getSearchCategory();
        List<Category> mAllSearchCategory = new ArrayList<>();
        if (ArrayUtils.isEmpty(searchCategory) || ArrayUtils.isEmpty(mContentCategoryId)) {
            Logger.d(TAG, "searchCategory is null");
            return;
        }
        int searchCategoryLength = searchCategory.length;
        // Each content category id is used as a cache file name, and every loaded list is appended
        // to mCategoryList.
        for (int i = 0; i < mContentCategoryId.length; i++) {
            String fileName = mContentCategoryId[i];
            Logger.d(TAG, "," + fileName);
            readCacheData(fileName);
        }
        // The filter below sees only entries the load callbacks have added by the time it runs;
        // entries with a null id are skipped.
        if (!ArrayUtils.isEmpty(mCategoryList)) {
            for (Category categoryData : mCategoryList) {
                if (categoryData == null || categoryData.getId() == null) {
                    continue;
                }
                // The inner loop does not break, so an id configured twice adds the same category
                // twice; the order follows mCategoryList, not the config.
                for (int i = 0; i < searchCategoryLength; i++) {
                    //配置项的分类和缓存的分类做比较，相同的话显示可显示到时间别列表
                    if (searchCategory[i].equals(categoryData.getId())) {
                        categoryData.setLayoutValue(SIZE_CATEGORY_SIZE);
                        mAllSearchCategory.add(categoryData);
                    }
                }
            }
        }
        // Only a non-empty match list replaces the adapter's categories; if nothing matches, the
        // adapter keeps the list it was built with.
        CategoryListAdapter cla = (CategoryListAdapter) mCategoryListRecyclerView.getAdapter();
        if (cla != null && !ArrayUtils.isEmpty(mAllSearchCategory)) {
            cla.setCategories(mAllSearchCategory);
        }
    }

    /**
     * 对缓存数据进行操作
     */
    private void readCacheData(String mFileName) {
        PersistenceCenter.getInstance()
                .loadObjectWithName(this, mFileName, new PersistenceCenter.CallBack() {
                    @Override public void onLoadDataSuccess(Object data) {
                        if (data == null) {
                            Logger.i(TAG, "onLoadDataSuccess: no cache category data return");
                            return;
                        }
                        // 列表中出现非Category元素时不加入
                        boolean flag = true;
                        // A List containing any element that is not a Category is skipped as a
                        // whole; an empty list passes the check and adds nothing.
                        if(!(data instanceof List)) {
                            flag = true;
                        } else {
                            for(Object object:(List)data) {
                                if(!(object instanceof Category)) {
                                    flag = false;
                                    break;
                                }
                            }
                        }
                        if (flag) {
                            mCategoryList.addAll((List<Category>)data);
                        }
                    }

                    @Override public void onLoadDataFailed() {
                    }
                });
    }

    /**
     * 处理横向列表点击
     */
    private void doClickColumnMoreBtn(Category category) {
        // A missing or unparsable child flag counts as 0.
        int hasChildren = MathUtils.parseInt(category.getHaschildren(), 0);
        String categoryId = category.getId();
        Intent mGotoVodScreenIntent = new Intent(this, VodScreenActivity.class);
        mGotoVodScreenIntent.putExtra("hasChildren", hasChildren);
        Logger.d(TAG, "Start VodScreenActivity, hasChildren :" + hasChildren);
        mGotoVodScreenIntent.putExtra("isYouMayLike", category.isYouMayLike());
        mGotoVodScreenIntent.putExtra("isYourList", category.isYourList());
        // A leaf category (0) opens the screen with its own id and name; otherwise the filters,
        // order and scope come from LoginConfig.
        if (hasChildren == 0) {
            mGotoVodScreenIntent.putExtra("categoryId", categoryId);
            mGotoVodScreenIntent.putExtra("categoryName", category.getName());
            Logger.d(TAG, "hasChildren is 0, need not put genre, language, area, year, "
                    + "order and isPLaylet.");
        } else {
            // Only the four known filter keys are copied into extras, under the names genre,
            // language, area and year; any other key is ignored.
            List<FilterParameter> filterParameters = LoginConfig.getInstance().getCategoryActionById(categoryId);
            for (int i = 0; i < filterParameters.size(); i++) {
                FilterParameter parameter = filterParameters.get(i);
                if ("Genre".equals(parameter.getKey())) {
                    mGotoVodScreenIntent.putExtra("genre", parameter.getValue());
                } else if ("Language".equals(parameter.getKey())) {
                    mGotoVodScreenIntent.putExtra("language", parameter.getValue());
                } else if ("Producezone".equals(parameter.getKey())) {
                    mGotoVodScreenIntent.putExtra("area", parameter.getValue());
                } else if ("Publishdate".equals(parameter.getKey())) {
                    mGotoVodScreenIntent.putExtra("year", parameter.getValue());
                }
            }
            // For parent categories the name is left empty, and the id sent is the scope id from
            // LoginConfig, not the category's own id.
            mGotoVodScreenIntent.putExtra("categoryName", "");
            mGotoVodScreenIntent.putExtra("order", LoginConfig.getInstance().getOrderInfoByID(categoryId));
            mGotoVodScreenIntent.putExtra("categoryId", LoginConfig.getInstance().getScopeById(categoryId));
        }
        startActivity(mGotoVodScreenIntent);
    }

    private void initListener() {
        // The controller gets this activity as both context and callback; the text watcher and
        // onDestroy call its cancelAllTask.
        mSearchController = new SearchController(this, this);
        touchFinishLayout.setOnSildingFinishListener(new TouchFinishLayout.SlidingFinishListener() {
            @Override public void onSlidingFinish() {
                finish();
            }
        });
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ivSearch.setVisibility(View.GONE);
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isDone = false;
                // Only the keyboard's search action submits, as a manual search; any other action
                // returns false so the system handles it.
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    gotoSearch(SEARCH_WORD_FROM_MANUAL);
                    isDone = true;
                }
                return isDone;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            // Last text seen, so a change that leaves the text the same does not send a new
            // suggestion query.
            CharSequence lastText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                ivSearch.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.GONE);
                }
                // For example, tapping history item "abc" sets the flag false, then setText("abc")
                // calls this method, which skips the query and stores "abc" in lastText, then sets
                // the flag back to true.
                if (mCanSearchHotWord && !lastText.equals(s.toString())) {
                    setSearchHotWord(s.toString());
                }
                lastText = s.toString();
                mCanSearchHotWord = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        linCancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Posted so it runs after the click has been handled; clearing the text fires
                // onTextChanged with an empty string, which hides the suggestion list before the
                // default view is shown.
                new Handler().post(new Runnable() {
                    @Override public void run() {
                        etSearch.setText("");
                        searchHistoryView.showHistory(searchHistoryView.getDbHelper().getAllWords());
                        showSearchDefaultView();
                    }
                });
            }
        });
        searchHistoryView.setOnHistoryItemClickListener(new SearchHistoryView.HistoryItemClickListener() {
                    @Override
                    public void onHistoryItemClick(String word) {
                        // The three click listeners below share one pattern: block the suggestion
                        // query, put the word in the box, move the cursor to its end, then search.
                        mCanSearchHotWord = false;
                        etSearch.setText(word);
                        etSearch.setSelection(word.length());
                        gotoSearch(SEARCH_WORD_FROM_MANUAL);
                    }
                });
        searchHotView.setOnHotItemClickListener(new SearchHotView.HotItemClickListener() {
                    @Override
                    public void onHotItemClick(String word) {
                        mCanSearchHotWord = false;
                        etSearch.setText(word);
                        etSearch.setSelection(word.length());
                        gotoSearch(SEARCH_WORD_FROM_HOT);
                    }
                });
        mLstHotWord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // Positions with no adapter item are ignored.
                if (mSearchHotAdapter == null || mSearchHotAdapter.getItem(position) == null) {
                    return;
                }
                mCanSearchHotWord = false;
                String word = (String) mSearchHotAdapter.getItem(position);
                etSearch.setText(word);
                etSearch.setSelection(word.length());
                gotoSearch(SEARCH_WORD_FROM_MANUAL);
            }
        });

        networkErrorView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showLoadingView();
                // The retry depends on which request failed; if no error type was recorded, only
                // the loading view is shown.
                if (currentTouchRefreshType == TouchRefreshType.HOTKEYWORD) {
                    if (searchHotView != null) {
                        searchHotView.reload();
                    }
                } else if (currentTouchRefreshType == TouchRefreshType.SEARCHR) {
                    gotoSearch(SEARCH_WORD_FROM_MANUAL);
                }

            }
        });
    }

    private void setSearchHotWord(String word) {
        // Non-empty input shows the suggestion list, cancels the controller's tasks, clears old
        // suggestions, and requests up to searchHotCount matches; empty input cancels and hides
        // the list.
        if (word == null) {
            word = "";
        }
        // The list is cleared before each query, so results for a new prefix are not appended to
        // those of the previous one.
        if (word.length() > 0) {
            if (mLstHotWord.getVisibility() != View.VISIBLE) {
                mLstHotWord.setVisibility(View.VISIBLE);
            }
            mSearchController.cancelAllTask();
            if (mSearchHotAdapter != null) {
                mSearchHotAdapter.clearData();
            }
            quryHotKey(searchHotCount, word);
        } else {
            mSearchController.cancelAllTask();
            mLstHotWord.setVisibility(View.GONE);
        }
    }

    /**
     * Main-thread handler registered with HandlerManager in setSearchInputHasFocus and
     * unregistered in onDestroy; its only job is to redraw the suggestion list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HOT_WORD_UPDATE:
                    if (mSearchHotAdapter != null) {
                        mSearchHotAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Applies the "you may like" result on the main thread; the row is hidden if the item list is
     * null or "youMakeLike" is not in the config string.
     */
    private Handler mViewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_DATA_YOU_MAY_LIKE:
                    if (categoryAdapter != null) {
                        if (youMayLikeCategory.getVodList() == null
                                || !mSearchCategory.contains(YOU_MAY_LIKE)) {
                            mRecyclerView.setVisibility(View.GONE);
                            mRelativeLayout.setVisibility(View.GONE);
                        } else {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            mRelativeLayout.setVisibility(View.VISIBLE);
                            categoryAdapter.setVodList(youMayLikeCategory.getVodList());
                            isMayLike = true;
                            // Sets its own flag, then lets showView decide on the overlay.
                            showView();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Looks up the video SDK on every call; if it is missing, no suggestions are shown for this
     * input.
     */
    private void quryHotKey(final int searchHotCount, final String word) {
        IServiceVideoSDK mService =
                (IServiceVideoSDK) Framework.getInstance().findService("videosdk.IServiceVideoSDK");
        if (mService == null) {
            Logger.e("SearchActivityNow", "quryHotKey: video sdk is null return");
            return;
        }
        QueryHotKeyRequest queryHotKeyRequest = new QueryHotKeyRequest();
        queryHotKeyRequest.setCount(searchHotCount);
        queryHotKeyRequest.setKey(word);
        mService.send(queryHotKeyRequest, new CallbackBridge() {

            @Override protected void postOnSuccess(ResultData result) {
                if (result == null || result.getData() == null) {
                    Logger.e("SearchActivityNow", "postOnSuccess: result is null return");
                    return;
                }
                if (!(result.getData() instanceof QueryHotKeyResponse)) {
                    Logger.e("SearchActivityNow",
                            "postOnSuccess: response is not queryHotKeyResponse return");
                    return;
                }
                QueryHotKeyResponse response = (QueryHotKeyResponse) result.getData();
                // Results are passed on only when the response has the expected type.
                onQueryHotKeySuccess(response.getResults());
            }

            @Override protected void postOnFailed(ResultData result) {
                Logger.e("SearchActivityNow", "postOnFailed: query hot key failed");
            }
        });
    }

    //搜索来源为热词，还是手动输入
    private void gotoSearch(String fromWhere) {
        // An empty word hides the suggestion list before the search starts.
        setSearchHotWord("");
        String searchWord = etSearch.getText().toString().trim();
        // The analytics event records the trimmed typed text, before the hint fallback, so a
        // search of the hint is logged with an empty word.
        FacebookLoggerEvent facebookLoggerEvent = new FacebookLoggerEvent();
        facebookLoggerEvent.setEventName("Search");
        facebookLoggerEvent.setSearchInfo(searchWord);
        facebookLoggerEvent.setLanguage(curLanguage);
        FacebookLoggerManager.getManager().sendEvent(facebookLoggerEvent);

        // The hint is used only when the raw text is empty; text of spaces only is not empty,
        // trims to "", and ends in the return below.
        if (TextUtils.isEmpty(etSearch.getText().toString()) && etSearch.getHint() != null) {
            searchWord = etSearch.getHint().toString();
        }

        // Nothing is searched, shown or stored for an empty word.
        if (TextUtils.isEmpty(searchWord)) {
            return;
        }
        // The local searchWord shadows the field; this copies it to the field that the search call
        // below reads.
        this.searchWord = searchWord;
        searchResultView.setIsAutoSearch(true);

        String allMovieCatID = LoginConfig.getInstance().getAllMoviesCategoryId();
        searchResultView.init();
        // Film type and order are fixed; the scope is the all-movies category id from LoginConfig.
        searchResultView.setFilmType("6");
        searchResultView.search(this.searchWord, allMovieCatID, searchResultOrder);
        searchResultView.setSearchWordFrom(fromWhere);

        showLoadingView();
        hideKeyboard(etSearch);
        SearchHistoryDbHelper dbHelper = searchHistoryView.getDbHelper();
        // The word goes to the top of the history, and the history view is refreshed from the
        // database right away.
        dbHelper.insertWordToTop(searchWord);
        searchHistoryView.showHistory(searchHistoryView.getDbHelper().getAllWords());
    }

    /**
     * 输入框获取焦点并显示软键盘
     */
    public void setSearchInputHasFocus() {
        // The keyboard is shown with a delay by showKeyboard, so focus is requested first.
        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);
        etSearch.requestFocus();
        showKeyboard(etSearch);
        // Registration is paired with the unregister in onDestroy.
        HandlerManager.getInstance().register(handler);
    }

    /**
     * 显示无数据视图，用于输入框无数据时展示热词和历史记录
     */
    public void showSearchDefaultNoDataView() {
        searchResultView.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        // The history section is shown only if the database holds at least one word.
        if (searchHistoryView.getDbHelper().getAllWords().size() == 0) {
            searchHistoryView.setVisibility(View.GONE);
        } else {
            searchHistoryView.setVisibility(View.VISIBLE);
        }
        // Same as showSearchDefaultView except that the no-data panel is made visible.
        rlNoData.setVisibility(View.VISIBLE);
        svSearchHotHistory.setVisibility(View.VISIBLE);
    }


    /**
     * 显示热词和历史记录
     */
    public void showSearchDefaultView() {
        searchResultView.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        if (searchHistoryView.getDbHelper().getAllWords().size() == 0) {
            searchHistoryView.setVisibility(View.GONE);
        } else {
            searchHistoryView.setVisibility(View.VISIBLE);
        }
        rlNoData.setVisibility(View.GONE);
        svSearchHotHistory.setVisibility(View.VISIBLE);
    }

    /**
     * 显示搜索结果列表
     */
    public void showSearchResultView() {
        svSearchHotHistory.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        searchResultView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示正在加载
     */
    public void showLoadingView() {
        svSearchHotHistory.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the result view's layout space while loading.
        searchResultView.setVisibility(View.INVISIBLE);
        networkErrorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示断网，加载热词的断网界面
     */
    public void showNetworkErrorView(TouchRefreshType refreshTupe) {
        // Stores the type for the retry click before any view changes.
        this.currentTouchRefreshType = refreshTupe;
        svSearchHotHistory.setVisibility(View.GONE);
        searchResultView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.VISIBLE);
        // A connected device shows the generic error, and a disconnected one shows the no-network
        // view.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            networkErrorView.showNetworkErrorView();
        } else {
            networkErrorView.showNetworkNoView();
        }
    }

    public AutoCompleteTextView getEtSearch() {
        return etSearch;
    }

    /**
     * Suggestions arrive through quryHotKey and onQueryHotKeySuccess instead, so this
     * SearchCallback hook does nothing.
     */
    @Override
    public void onGetHotKeywordsSuccess(int i, List<String> list) {

    }

    /**
     * Results are added only while the suggestion list is visible, so a response arriving after
     * the text was cleared is dropped.
     */
    public void onQueryHotKeySuccess(List<String> list) {
        if (mLstHotWord != null && mLstHotWord.getVisibility() == View.VISIBLE &&
                mSearchHotAdapter != null) {
            mSearchHotAdapter.addData(list);
            // The redraw goes through the handler message instead of a direct notify call.
            handler.sendEmptyMessage(HOT_WORD_UPDATE);
        } else {
            Logger.d(TAG, "onQueryHotKeySuccess, something is null!");
        }
    }

    public void onQueryHotKeyException(Exception e) {

    }

    @Override
    public void onSearchedSuccess(String s, ContentPage contentPage, Object o) {

    }

    @Override
    public void onSearchedException(Exception e, Object o) {

    }

    @Override
    public void onException(int i) {

    }

    private void hideKeyboard(View v) {
        // A view with no window token is not attached, so there is no keyboard to hide.
        if (v == null || v.getWindowToken() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The hide request is made only when the input method manager reports it is active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Controller tasks are cancelled first so no callback reaches a destroyed activity through
        // the controller; the handler is unregistered last.
        mSearchController.cancelAllTask();
        super.onDestroy();
        HandlerManager.getInstance().unRegister(handler);
    }

    private void showKeyboard(final View view) {
        // The 500 ms delay gives the window time to be ready before showSoftInput is called; the
        // view is checked for null when the delay ends.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(view, 0);
                }
            }
        }, 500);
    }

    private String[] getSearchCategory() {
        Logger.d(TAG, "mSearchCategory:" + mSearchCategory);
        // 配置项需要剔除 大括号
        if (TextUtils.isEmpty(mSearchCategory)) {
            searchCategory = null;
        } else {
            // Braces are removed from the field itself, for example "{watchNext,123}" becomes
            // "watchNext,123"; the later contains checks still match.
            mSearchCategory = mSearchCategory.replace("{", "");
            mSearchCategory = mSearchCategory.replace("}", "");
            if(!TextUtils.isEmpty(mSearchCategory)) {
                // "watchNext,123" splits into ["watchNext", "123"]; a string that was only braces
                // ends as null.
                searchCategory = mSearchCategory.split("\\,");
            } else {
                searchCategory = null;
            }
        }
        return searchCategory;
    }

    private String[] getStringWithout(String categoryId) {
        // The last character is removed only to test emptiness: "5" or "," gives "" and a null
        // result, while "a,b," gives "a,b", which is not empty.
        String categoryNew = TextUtils.isEmpty(categoryId) ? "" : categoryId.substring(0, categoryId.length() - 1);
        if (!TextUtils.isEmpty(categoryNew)) {
            // The split uses the full original string; for "a,b," Java drops trailing empty
            // entries and returns ["a", "b"].
            mContentCategoryId = categoryId.split("\\,");
        } else {
            mContentCategoryId = null;
        }
        return mContentCategoryId;
    }
}
