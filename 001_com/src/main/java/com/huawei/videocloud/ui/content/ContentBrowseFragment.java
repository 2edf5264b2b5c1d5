/*
 * Shows one browse tab as a vertical list of category rows under an optional banner header. When
 * the view is created it reads the cached banner and category lists through PersistenceCenter.
 * BannerLoadCallback and CategoryLoadCallback show any valid cache and then request network data
 * through BrowseContentController, which answers through the show* callbacks. Server results are
 * compared with what is already on screen to skip needless redraws, and fresh non-empty data is
 * written back to the cache under the banner id or the category id. For logged-in users, a
 * personal row built from favorites and recent items is inserted among the categories for three
 * fixed category ids.
 */
package com.huawei.videocloud.ui.content;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.controller.content.callback.BrowseContentControllerInterface;
import com.huawei.videocloud.controller.content.impl.BrowseContentController;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.framework.utils.ProjectUtils;
import com.huawei.videocloud.framework.widget.refresh.PullToRefreshRecyclerView;
import com.huawei.videocloud.logic.impl.login.LoginTool;
import com.huawei.videocloud.ui.base.BaseFragment;
import com.huawei.videocloud.ui.content.adapter.CategoryListAdapter;
import com.huawei.videocloud.ui.content.util.PersistenceCenter;
import com.huawei.videocloud.ui.content.util.WelfareAlterHelper;
import com.huawei.videocloud.ui.content.view.LoadingView;
import com.huawei.videocloud.ui.main.view.BrowseBannerLayout;
import com.huawei.videocloud.util.NetWorkUtils;
import com.huawei.videocloud.util.PlayListUtil;
import com.huawei.videocloud.util.StaticClass;
import com.huawei.videocloud.util.handler.ViewHandler;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.comboif.Configurations.CmCategoryEngine;
import com.elrotec.plugable.api.comboif.Configurations.header.CmCategoryHeader;
import com.elrotec.plugable.api.mine.IServiceMine;
import com.elrotec.plugable.api.mine.callback.IQueryFavoritesCallback;
import com.elrotec.plugable.api.videosdk.data.BaseVideoData;
import com.elrotec.plugable.api.videosdk.data.Category;
import com.elrotec.plugable.api.videosdk.data.Vod;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This is one page in the browse tab. It shows a list of categories.
 */
public final class ContentBrowseFragment extends BaseFragment implements
        BrowseContentControllerInterface {
    /**
     * The screen name is home_ joined with the category id, for example home_ABC for id ABC;
     * before onCreateView reads the id it is null, which gives home_null.
     */
    @Override
    public final String googleAnalyticScreenName() {
        return "home_" + categoryId;
    }

    /**
     * Inflated once in onCreateView; it enters the adapter only when setBannerData first runs, and
     * it is removed again when the server returns no banners.
     */
    BrowseBannerLayout bannerLayout;

    PullToRefreshRecyclerView mPullRefreshRecyclerView;

    RecyclerView mRecyclerView;

    /**
     * Holds the paging state (offset, loadType, hasFetched, categoryList) that this class and
     * BrowseRefreshListener reset before each fetch; its results come back through the
     * BrowseContentControllerInterface methods below.
     */
    BrowseContentController mBrowseContentController;

    private CmCategoryHeader mCmCategoryHeader;

    private String categoryName;

    private boolean isFirstNonPlaylet;

    /**
     * The personal row built by the favorites callback in queryYourList. It appears on screen only
     * when reloadCategoryInfoData next rebuilds the rows, and it is set to null when a pull-down
     * finds the user logged out.
     */
    Category mYourListCategory;

    private IServiceMine mMineService;
    private LoadingView mLoadingView;
    private String categoryId;
    /**
     * Recent items read when the favorites query starts and merged into each favorites result.
     */
    private List<Vod> mReCommand;
    /**
     * The backing list handed to CategoryListAdapter at construction; it is changed in place
     * rather than replaced, and it may hold the personal row on top of the server categories.
     */
    private List<Category> mCategoryList = new ArrayList();

    /**
     * Position of the personal row, one less than ProjectUtils.yourListCategoryIndex(). A negative
     * value turns the row off entirely, since queryYourList, the pull-down handler and
     * reloadCategoryInfoData all require mIndex >= 0.
     */
    int mIndex;

    public static ContentBrowseFragment newInstance(String categoryId, String categoryName) {
        ContentBrowseFragment fragment = new ContentBrowseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("CategoryId", categoryId);
        bundle.putString("CategoryName", categoryName);
        fragment.setArguments(bundle);
        return fragment;
    }

    String bannerId;

    Context context;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * The last banner list passed to setBannerData, from cache or from the server; showContentList
     * compares new server data against it.
     */
    List<BaseVideoData> bannerDataList;

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_browse_content_layout, container, false);
        categoryId = getArguments().getString("CategoryId");
        categoryName = getArguments().getString("CategoryName");
        // Example: if yourListCategoryIndex() returns 3, mIndex is 2 and the personal row goes to
        // list position 2.
        mIndex = ProjectUtils.yourListCategoryIndex() - 1;
        Logger.i("ContentBrowseFragment", "initialDatas: categoryId " + categoryId + ",mIndex:" + mIndex);
        mBrowseContentController = new BrowseContentController(categoryId, this);
        mCmCategoryHeader =
                CmCategoryEngine.getInstance().getCategoryHeader(categoryId);
        bannerId = mCmCategoryHeader.getBannerId();
        Logger.i("ContentBrowseFragment", "initialDatas: bannerId " + bannerId);
        // Detect whether is the first non-playlet tab
        isFirstNonPlaylet = StaticClass.isFirstNonPlaylet(categoryId);
        // Because the favorites query starts before either cache read, a result that arrives first
        // is merged by the first reloadCategoryInfoData; a later result waits for the next
        // rebuild.
        queryYourList();
        mPullRefreshRecyclerView = (PullToRefreshRecyclerView) v.findViewById(R.id.refresh_recycler_view);
        mPullRefreshRecyclerView.setPullRefreshEnabled(true);
        mPullRefreshRecyclerView.setPullLoadEnabled(true);
        mPullRefreshRecyclerView.initHeaderLayout();
        mPullRefreshRecyclerView.setOnRefreshListener(new BrowseRefreshListener(this));
        mPullRefreshRecyclerView.setHeaderRefreshKey(categoryId);
        mRecyclerView = mPullRefreshRecyclerView.getRefreshableView();
        mRecyclerView.setHasFixedSize(true);
        Context context = this.context;
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(1);
        mRecyclerView.setLayoutManager(layoutManager);
        CategoryListAdapter adapter = new CategoryListAdapter(context, categoryName, this.mCategoryList);
        Logger.d("ContentBrowseFragment", "initialWidgets,mCategoryList:" + this.mCategoryList.size());
        mRecyclerView.setAdapter(adapter);
        // Inflated with the RecyclerView as its layout parent but not attached; the adapter shows
        // it only after setBannerData assigns it as headerView.
        bannerLayout = (BrowseBannerLayout) LayoutInflater.from(this.context).inflate(R.layout
                        .browse_header_layout,
                mRecyclerView, false);
        bannerLayout.setData(categoryId, this.categoryName);
        mLoadingView = (LoadingView) v.findViewById(R.id.loading_layout);
            Logger.i("ContentBrowseFragment", "showLoadingView: ");
            // The loading view stays up until showContentView runs, either from a valid category
            // cache hit or from a network banner or category result.
            mLoadingView.setVisibility(View.VISIBLE);
            Logger.i("ContentBrowseFragment", "readed cache start " + this + "  time: " + System.currentTimeMillis());
            PersistenceCenter.getInstance().loadObjectWithName(this.context, bannerId, new BannerLoadCallback
                    (this));
            Logger.i("ContentBrowseFragment", "readed category cache start " + this + "  time: " + System
                    .currentTimeMillis());
            PersistenceCenter.getInstance().loadObjectWithName(this.context, categoryId, new
                    CategoryLoadCallback(this));

        return v;

    }

    final void showContentView() {
        Logger.i("ContentBrowseFragment", "showContentView: ");
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * Does nothing without a network or with an empty bannerId; otherwise the fetch is left to the
     * controller.
     */
    final void requestBannerData() {
        if (!NetWorkUtils.isNetworkAvailable(this.context)) {
            Logger.i("ContentBrowseFragment", "requestBannerData: no net connect return");
        } else {
            Logger.i("ContentBrowseFragment", "requestBannerData: ");
            if (TextUtils.isEmpty(bannerId)) {
                Logger.i("ContentBrowseFragment", "requestBannerData: banner id is empty return");
            } else {
                BrowseContentController controller = mBrowseContentController;
                controller.fetchBanner(bannerId);
            }
        }
    }

    /**
     * Starts a full reload from page one. The controller's paging state is reset (offset 0,
     * loadType 1, categoryList and youMayLikeCategory cleared, hasFetched false) before categories
     * and youMayLikeCategory are fetched. Without a network nothing changes, including the pull
     * indicators.
     */
    final void requestMovieCategoryData() {
        if (!NetWorkUtils.isNetworkAvailable(this.context)) {
            Logger.i("ContentBrowseFragment", "requestMovieCategoryData: no net connect return");
        } else {
            // Pull-up paging is blocked while the first page loads; showCategoryList or
            // showNoMoreCategories re-enables it.
            this.mPullRefreshRecyclerView.setPullLoadEnabled(false);

            BrowseContentController controller = mBrowseContentController;
            controller.offset = 0;
            controller.loadType = 1;
            controller.categoryList.clear();
            controller.youMayLikeCategory = null;
            controller.hasFetched = false;

            controller.fetchCategoryInfo();
            controller.fetchYouMayLikeCategory();

        }
    }

    /**
     * Runs only for a logged-in user with mIndex >= 0 and a registered mine.IServiceMine service;
     * the result is stored in mYourListCategory without touching the list on screen.
     */
    final void queryYourList() {
        if (LoginTool.getInstance().checkLogin() && mIndex >= 0) {
            mMineService =
                    (IServiceMine) Framework.getInstance().findService("mine.IServiceMine");
            if (mMineService == null) {
                Logger.d("ContentBrowseFragment", "mineService is null");
                return;
            }
            mReCommand = PlayListUtil.getRecentVods(getActivity());
            mMineService.queryFavorites(new IQueryFavoritesCallback() {
                private boolean serverResultReceived = false;
                @Override
                public void onQueryResult(boolean
                                                  success, List<Vod> list, Map<String, String> extInfo) {
                    if (list == null) {
                        Logger.d("ContentBrowseFragment", "the query list is null.");
                        return;
                    }
                    // A result that arrives after the fragment has left its activity is dropped, as
                    // a detached fragment has no resources to name the row with.
                    if (!isAdded()) {
                        return;
                    }

                    // A result can be flagged as coming from cache through
                    // EXT_GET_FAVORITE_FROM_CACHE. Once a server result has arrived, later cached
                    // results are ignored. Boolean.valueOf treats only a case-insensitive "true"
                    // as true, so a null or any other value counts as a server result, and a
                    // result without the key is always applied.
                    if (extInfo != null && extInfo.containsKey("EXT_GET_FAVORITE_FROM_CACHE")) {
                        Logger.d("ContentBrowseFragment", "ext infos: " + extInfo);
                        Boolean fromCache = Boolean.valueOf(extInfo.get
                                ("EXT_GET_FAVORITE_FROM_CACHE"));
                        if (fromCache) {
                            if (serverResultReceived) {
                                return;
                            }
                        } else {
                            serverResultReceived = true;
                        }
                    }

                    // The row shows the truncated list, while setCountTotal keeps the size of the
                    // full list as it stands after merging; for example, a 10-item list gives a
                    // total of 10 however many items truncateToSix keeps.
                    mYourListCategory = new Category();
                    PlayListUtil.mergeVodLists(list, mReCommand);
                    List<Vod> mList = PlayListUtil.truncateToSix(list);
                    mYourListCategory.setYourList(true);
                    mYourListCategory.setVodList(mList);
                    mYourListCategory.setName(getResources().getString(R.string.m_yourlist));
                    mYourListCategory.setLayoutValue(18);
                    mYourListCategory.setCountTotal(list.size());
                    Logger.d("ContentBrowseFragment", "mYourListCategory:" + mList.size
                            () + "list:" + list.size());
                }
            });
        } else {
            Logger.i("ContentBrowseFragment", "queryFavorite: is not login user return");
        }
    }

    /**
     * Rebuilds mCategoryList from the given categories and pushes it to the adapter. The personal
     * row is inserted only when it exists, mIndex >= 0, it has items, and the category id is one
     * of the three listed below.
     */
    void reloadCategoryInfoData(List<Category> mCategories) {
        Logger.i("ContentBrowseFragment", "reloadCategoryInfoData " + mCategories.size());
        mCategoryList.clear();
        mCategoryList.addAll(mCategories);
        CategoryListAdapter listAdapter = (CategoryListAdapter)
                this.mRecyclerView
                        .getAdapter();
        if (null != mYourListCategory && mIndex >= 0 && !ArrayUtils.isEmpty
                (mYourListCategory.getVodList())) {
            String type = categoryId;
            if ("FEATUREDMOBNEW".equals(type) || "M095040000".equals(type)
                    || "MOVIESCMPAK".equals(type)) {
                // If the list is long enough the row goes to index mIndex, otherwise to the end.
                // With mIndex 2, five categories make it the third row, while two categories put
                // it last, also at index 2.
                if (mCategoryList.size() >= mIndex + 1) {
                    mYourListCategory.setYourList(true);
                    mCategoryList.add(mIndex, mYourListCategory);
                } else if (mCategoryList.size() <= mIndex) {
                    mYourListCategory.setYourList(true);
                    mCategoryList.add(mYourListCategory);
                }
            }

        }
        listAdapter.setCategories(mCategoryList);
        StaticClass.sendHomeEvent();
    }

    /**
     * Ends only the refresh indicator of the gesture that started the load; the footer is made
     * visible when more categories remain, but it is never hidden here.
     */
    private void completeRefresh(boolean isPullDownToRefresh) {
        if (isPullDownToRefresh) {
            mPullRefreshRecyclerView.onPullDownRefreshComplete();
        } else {
            mPullRefreshRecyclerView.onPullUpRefreshComplete();
        }
        Logger.i("ContentBrowseFragment", "total count " + mBrowseContentController.totalCount);
        Logger.i("ContentBrowseFragment", "total offset " + mBrowseContentController
                .offset);
        if (mBrowseContentController.hasMoreCategories()) {
            mPullRefreshRecyclerView.getFooterLoadingLayout()
                    .setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only logs, so the loading view and any cached data stay as they are.
     */
    @Override
    public final void onLoadFailed() {
        Logger.i("ContentBrowseFragment", "onBannerDataFetchFailed: ");
    }

    /**
     * Routes banner results through viewHandler. An empty list sends message 1, which removes the
     * header and deletes the banner cache. A list equal to bannerDataList sends message 2 only
     * when welfare is supported, so nothing is redrawn. Any other list, including the first one
     * when nothing was cached, goes as a message with what 0, which redraws and saves it.
     */
    @Override
    public final void showContentList(List<BaseVideoData> bannerData) {
        boolean needRefresh = true;
        Logger.i("ContentBrowseFragment", "onBannerDataFetchSuccess: ");
        if (ArrayUtils.isEmpty(bannerData)) {
            Logger.i("ContentBrowseFragment", "reloadBannerData data is empty clear " +
                    "banner data");
            this.viewHandler.sendEmptyMessage(1);
        } else {
            if (this.bannerDataList != null) {
                if (this.bannerDataList.equals(bannerData)) {
                    Logger.i("ContentBrowseFragment", "reloadBannerData: server data same " +
                            "to cache data return");
                    needRefresh = false;
                } else {
                    Logger.i("ContentBrowseFragment", "reloadBannerData: server data not " +
                            "same to cache data .go refresh");
                }
            }
            if (needRefresh) {
                Message msg = this.viewHandler.obtainMessage();
                msg.obj = bannerData;
                this.viewHandler.sendMessage(msg);
            } else {
                if (!ProjectUtils.isSupportWelfare()) {
                    return;
                }
                Message msg = this.viewHandler.obtainMessage();
                msg.obj = bannerData;
                msg.what = 2;
                this.viewHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Adds the banner header at adapter position 0 only the first time and then scrolls to the
     * top; later calls only rebind the banner items and id.
     */
    void setBannerData(List<BaseVideoData> newData) {
        Logger.i("ContentBrowseFragment", "setBannerData: ");
        CategoryListAdapter adapter = (CategoryListAdapter)
                mRecyclerView.getAdapter();
        bannerDataList = newData;
        if (adapter.headerView == null) {
            adapter.headerView = bannerLayout;
            adapter.notifyItemInserted(0);
            mRecyclerView.smoothScrollToPosition(0);
        }
        bannerLayout.setBannerData(newData);
        bannerLayout.setBannerID(bannerId);
    }

    private ViewHandler viewHandler = new ViewHandler() {
        @Override
        public final void handleMessage(Message msg) {
            // Message 1 removes the header if present and deletes the cached banner file, so the
            // next view creation finds no banner cache.
            if (msg.what == 1) {
                Logger.d("ContentBrowseFragment", "clearBannerData: ");
                CategoryListAdapter adapter = (CategoryListAdapter)
                        mRecyclerView.getAdapter();
                if (adapter.headerView != null) {
                    adapter.headerView = null;
                    adapter.notifyItemRemoved(0);
                }
                Logger.i("ContentBrowseFragment", "deleteBannerData: ");
                PersistenceCenter.getInstance().deleteFileWithName(context,
                        bannerId);
            } else if (msg.what == 2) {
                Logger.d("ContentBrowseFragment", "handleMessage: banner data same to cache reload welfare alter");
                List<BaseVideoData> list = (List<BaseVideoData>) msg.obj;
                WelfareAlterHelper.getInstance().addBannerData(context, list);
            } else {
                // The default case shows the banners, passes them to WelfareAlterHelper, hides the
                // loading view and saves a copy under bannerId.
                List<BaseVideoData> newData = (List<BaseVideoData>) msg.obj;
                setBannerData(newData);
                Logger.i("ContentBrowseFragment", "handleMessage:");
                WelfareAlterHelper.getInstance().addBannerData(context, newData);
                showContentView();
                if (ArrayUtils.isEmpty(newData)) {
                    Logger.i("ContentBrowseFragment", "saveBannerInfo: banner " +
                            "data is empty");
                } else {
                    List<BaseVideoData> list = new ArrayList(newData);
                    PersistenceCenter.getInstance().saveObjectWithName(context,
                            list, bannerId);
                }
            }
        }
    };

    /**
     * Ends the refresh indicator and re-enables both pull directions, which the request in flight
     * had disabled.
     */
    @Override
    public final void showNoMoreCategories(boolean isPullDownToRefresh) {
        Logger.i("ContentBrowseFragment", "onMovieCategoryFetchFailed: ");
        this.completeRefresh(isPullDownToRefresh);
        this.mPullRefreshRecyclerView.setPullLoadEnabled(true);
        this.mPullRefreshRecyclerView.setPullRefreshEnabled(true);
    }

    @Override
    public final void showCategoryList(List<Category> categoryList,
                                       boolean isPullDownToRefresh) {
        Logger.i("ContentBrowseFragment", "onMovieCategoryFetchSuccess: " +
                this + " size " + categoryList.size());
        this.mPullRefreshRecyclerView.setPullLoadEnabled(true);
        this.mPullRefreshRecyclerView.setPullRefreshEnabled(true);
        // List.equals compares element by element. Whenever the personal row has been inserted the
        // sizes differ, so the rows are rebuilt even if the server list matches the cached one.
        if (mCategoryList.equals(categoryList)) {
            Logger.i("ContentBrowseFragment", "onMovieCategoryFetchSuccess: " +
                    "cache category list data same to server return");
            showContentView();
            this.completeRefresh(isPullDownToRefresh);
        } else {
            reloadCategoryInfoData(categoryList);
            showContentView();
            // A result is cached only when it is non-empty and isPullDownToRefresh is true; a copy
            // is saved under categoryId, the key CategoryLoadCallback reads at the next view
            // creation.
            if (ArrayUtils.isEmpty(categoryList)) {
                Logger.i("ContentBrowseFragment", "saveCategoryInfo: category list is empty return");
            } else if (!isPullDownToRefresh) {
                Logger.i("ContentBrowseFragment", "saveCategoryInfo: this is not first " +
                        "request data return");
            } else {
                List<Category> list = new ArrayList(categoryList);
                PersistenceCenter.getInstance().saveObjectWithName(this.context, list, this.categoryId);
            }
            this.completeRefresh(isPullDownToRefresh);
        }
    }

    /**
     * Returns the string resource m_recommand_for_you from the stored context, or an empty string
     * when onAttach has not yet stored a context.
     */
    @Override
    public final String getUserId() {
        String youMayLikeName;
        if (this.context == null) {
            Logger.i("ContentBrowseFragment", "youMayLikeCategoryName: context is null");
            youMayLikeName = "";
        } else {
            youMayLikeName = this.context.getResources().getString(R.string.m_recommand_for_you);
            return youMayLikeName;
        }
        return youMayLikeName;
    }

    /**
     * Returns the result of StaticClass.isFirstNonPlaylet for this tab's category id, computed
     * once in onCreateView; it is false before that.
     */
    @Override
    public final boolean isActive() {
        return isFirstNonPlaylet;
    }
}
