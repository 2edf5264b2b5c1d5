/*
 * Builds a tab's column list page by page. fetchCategoryInfo asks for five sub-categories from
 * offset, drops the banner, empty and unconfigured ones, and gives each a layout. It then sends
 * one VOD list request per non-topic column and waits for every reply. The results are posted to
 * the handler, which appends the columns, splices in the "you may like" column fetched separately
 * through RecmFilmCallback, and hands a copy of the list to the UI callback. Within this class
 * only the handler grows categoryList, and hasFetched holds back every UI update until a first
 * page has arrived.
 */
package com.huawei.videocloud.controller.content.impl;

import android.annotation.SuppressLint;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.videocloud.ability.util.MathUtils;
import com.huawei.videocloud.controller.content.callback.BrowseContentControllerInterface;
import com.huawei.videocloud.controller.content.template.CategoryTemplate;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.framework.utils.ProjectUtils;
import com.huawei.videocloud.logic.impl.login.LoginConfig;
import com.huawei.videocloud.sdk.mem.bean.FilterParameter;
import com.huawei.videocloud.util.handler.ViewHandler;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.comboif.Configurations.CmCategoryEngine;
import com.elrotec.plugable.api.comboif.Configurations.action.CmCategoryAction;
import com.elrotec.plugable.api.comboif.Configurations.header.CmCategoryHeader;
import com.elrotec.plugable.api.comboif.Configurations.layout.CmCategoryLayout;
import com.elrotec.plugable.api.videosdk.IServiceVideoSDK;
import com.elrotec.plugable.api.videosdk.data.Category;
import com.elrotec.plugable.api.videosdk.data.NamedParameter;
import com.elrotec.plugable.api.videosdk.request.content.categorylist.CategoryListRequest;
import com.elrotec.plugable.api.videosdk.request.content.categorylist.CategoryListResponse;
import com.elrotec.plugable.api.videosdk.request.content.getcontentlistbycategory.GetContentListByCategoryRequest;
import com.elrotec.plugable.api.videosdk.request.content.vodlist.VodListRequest;
import com.elrotec.plugable.api.videosdk.request.content.vodlist.VodListResponse;
import com.elrotec.plugable.api.videosdk.request.queryDynamicRecmFilm.QueryDynamicRecmFilmRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 1.fetch column info<br/>
 * 2.fetch vod list of each column<br/>
 * 
 */
public final class BrowseContentController {

    private static final String TAG = "BrowseContentController";

    /**
     * The start record sent with each category request; hasMoreCategories compares it with
     * totalCount. Nothing in this class advances it.
     */
    public int offset = 0;

    /** 栏目是否已拉取 */
    public boolean hasFetched = false;

    /** 需要显示的栏目 */
    public List<Category> categoryList = new ArrayList<Category>();

    /** 猜你喜欢栏目 */
    public Category youMayLikeCategory;

    /** 账号 */
    public String userId;

    /** 内容管理,负责取数据 */
    public IServiceVideoSDK videoSdk;

    /** 通知UI处理 */
    public BrowseContentControllerInterface callback;

    /** 栏目总数 */
    public int totalCount;

    /**
     * Looked up once in the constructor; its banner id is the column skipped while filtering
     * categories.
     */
    private CmCategoryHeader categoryHeader;

    /** 自动加载, 手动加载 */
    public int loadType;

    /**
     * The parent category whose children are listed, also the key for categoryHeader.
     */
    private String categoryId;

    /**
     * Message codes: 3 carries the "you may like" films and their total in arg1 from
     * RecmFilmCallback; 1 or 2 carries a filtered column page (1 when loadType is 1). Both kinds
     * then run the same insertion and publish steps.
     */
    @SuppressLint("HandlerLeak")
    ViewHandler handler = new ViewHandler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // The films are stored on youMayLikeCategory, which fetchYouMayLikeCategory set before
            // sending. Before any column page has arrived it returns here, so the column waits in
            // the field until a page message runs the insertion.
            if (msg.what == 3) {
                Logger.i(TAG, "handleMessage: LOAD_DATA_YOU_MAY_LIKE set vodlist");

                List vodlist = (List) msg.obj;
                int total = msg.arg1;
                youMayLikeCategory.setVodList(vodlist);
                youMayLikeCategory.setCountTotal(total);

                if (!hasFetched) {
                    Logger.i(TAG, "handleMessage: column not fetched return");
                    return;
                }
            } else if (msg.what == 1
                    || msg.what == 2) {

                Logger.i(TAG, "handleMessage: fetch data success " + msg.what);

                hasFetched = true;
                List<Category> vodContentPage = (List<Category>) msg.obj;
                // Pages are appended and never cleared here, so each new page extends the list
                // that was shown before.
                categoryList.addAll(vodContentPage);
            }

            // The 1-based target index comes from ProjectUtils.indexValue(). With index 3 and size
            // 5, the column goes in at position 2. With size 2 (index-1), it is appended as the
            // third item. With size 1 and no more categories, it is appended at the end. Otherwise
            // it waits for the next page.
            if (youMayLikeCategory != null && !ArrayUtils.isEmpty(youMayLikeCategory.getVodList())) {
                Logger.i(TAG, "handleMessage: you may like fetch success");
                int index = ProjectUtils.indexValue();
                if (categoryList.size() >= index) {
                    categoryList.add(index - 1, youMayLikeCategory);
                    // Clearing the field makes the column go in only once, even though later page
                    // messages run this block again.
                    youMayLikeCategory = null;
                } else if (categoryList.size() == index - 1 || !hasMoreCategories()) {
                    categoryList.add(youMayLikeCategory);
                    youMayLikeCategory = null;
                }
            }
            Logger.i(TAG, "mCategoryList.size() " + categoryList.size() + " this " + BrowseContentController.this);
            // The UI receives a copy, so later appends do not change a list it already holds;
            // isRefresh is true only when loadType is 1.
            if (hasFetched) {
                callback.showCategoryList(new ArrayList<Category>(categoryList),
                        loadType == 1 ? true : false);
            }
        }

    };

    /**
     * A null callback raises ClassCastException. Unlike BaseContentController, the user id comes
     * from the UI callback, not from IntegralUtils.
     */
    public BrowseContentController(String categoryId, BrowseContentControllerInterface callback) {
        if (callback == null) {
            throw new ClassCastException("need implement BrowseContentControllerInterface");
        }
        this.callback = callback;

        userId = callback.getUserId();

        videoSdk = (IServiceVideoSDK) Framework.getInstance().findService("videosdk.IServiceVideoSDK");

        this.categoryId = categoryId;
        CmCategoryEngine engine = CmCategoryEngine.getInstance();
        categoryHeader = engine.getCategoryHeader(categoryId);
    }

    /**
     * The 5 matches the page size sent at setCount. For example, totalCount 12 with offset 5 gives
     * 12 > 10, true; with offset 10 it gives 12 > 15, false.
     */
    public boolean hasMoreCategories() {
        return totalCount > offset + 5;
    }

    public void fetchCategoryInfo() {

        Logger.i(TAG, " start fetchCategoryInfo: ");
        CategoryListRequest columListRequest = new CategoryListRequest();
        columListRequest.setCategoryid(categoryId);
        columListRequest.setCount("5");
        columListRequest.setType("VOD");
        columListRequest.setOffset("" + offset);

        videoSdk.send(columListRequest, new CallbackBridge() {
            protected void postOnSuccess(ResultData result) {
                Logger.i(TAG, "fetchCategoryInfo OnSuccess " + BrowseContentController.this);
                // A wrong-typed result takes the failure path, so the UI is shown "no more
                // categories".
                if (!(result.getData() instanceof CategoryListResponse)) {
                    Logger.d(TAG, "data is not instanceof CategoryListResponse!");
                    postOnFailed(result);
                    return;
                }

                CategoryListResponse categoryListResponse = (CategoryListResponse) result.getData();
                // Cached category data is ignored with no UI call, and totalCount is left
                // unchanged.
                if (categoryListResponse.isCacheData()) {
                    Logger.i(TAG, "postOnSuccess: this is cache data return");
                    return;
                }

                // An unparseable count becomes 0. It is stored before the empty check, so
                // hasMoreCategories reflects the latest response even when the page is empty.
                totalCount = MathUtils.parseInt(categoryListResponse.getCounttotal(), 0);
                final List<Category> categories = categoryListResponse.getCategorylist();
                if (ArrayUtils.isEmpty(categories)) {
                    postOnFailed(result);
                    Logger.i(TAG, "postOnSuccess: category list is empty,return");
                    return;
                }

                ArrayList<Category> filterCategoryList = new ArrayList<Category>();
                // Filtering rules: skip an empty id; skip the banner, matched case-insensitively;
                // a leaf (haschildren "0") needs a positive content count; any other category
                // needs a configured CmCategoryAction.
                for (Category category : categories) {

                    String columCategoryId = category.getId();
                    if (TextUtils.isEmpty(columCategoryId)) {
                        Logger.i(TAG, "startFetchCategoryDetail: colum category is empty,continue");
                        continue;
                    }

                    if (columCategoryId.toLowerCase().equals(categoryHeader.getBannerId().toLowerCase())) {
                        Logger.i(TAG, "startFetchCategoryDetail: this is banner,continue");
                        continue;
                    }

                    if ("0".equals(category.getHaschildren())) {
                        int vodCount = MathUtils.parseInt(category.getContentNum(), 0);
                        if (vodCount <= 0) {
                            Logger.i(TAG, "category haschild is 0 and count num less than 0,continue");
                            continue;
                        }
                    } else {
                        CmCategoryAction cmCategoryAction = CmCategoryEngine.getInstance().getCategoryAction(
                                columCategoryId);
                        Logger.i(TAG, "processCategoryList: columCategoryId " + columCategoryId);
                        if (cmCategoryAction == null) {
                            Logger.i(TAG, "can not find this culum action,continue");
                            continue;
                        }
                    }

                    CmCategoryLayout cmCategoryLayout = CmCategoryEngine.getInstance().getCategoryLayout(
                            columCategoryId);
                    Logger.i(TAG,
                            "processCategoryList:  " + columCategoryId + " layout "
                                    + cmCategoryLayout.getLayout() + " cmCategoryLayout.getRefresh() "
                                    + cmCategoryLayout.getRefresh());
                    // Layouts outside 1..18 fall back to layout 1 with refresh off; for example, 0
                    // or 19 both become 1.
                    if (cmCategoryLayout.getLayout() <= 0 || cmCategoryLayout.getLayout() > 18) {
                        category.setLayoutValue(1);
                        category.setRefresh(false);
                    } else {
                        category.setLayoutValue(cmCategoryLayout.getLayout());
                        category.setRefresh(cmCategoryLayout.getRefresh());
                    }

                    filterCategoryList.add(category);
                }

                // When every category was filtered out, the page ends with showNoMoreCategories,
                // and the handler is not reached.
                if (ArrayUtils.isEmpty(filterCategoryList)) {
                    Logger.i(TAG, "startFetchCategoryDetail: no more content data");
                    callback.showNoMoreCategories(loadType == 1);
                } else {
                    Logger.e(TAG,
                            "startFetchCategoryDetail " + BrowseContentController.this + " filteCategoryList size "
                                    + filterCategoryList.size());
                    List<VodListRequest> vodListRequests = new ArrayList<VodListRequest>();
                    // Maps each request to its column. The map becoming empty is the only
                    // completion signal used by checkAllFetched.
                    final Map<VodListRequest, Category> vodRequestCategoryMap = new HashMap<VodListRequest, Category>();

                    for (Category category : filterCategoryList) {
                        CategoryTemplate categoryTemplate = CategoryTemplate.fromCode(category.getLayoutValue());
                        // Topic (template G) columns get no VOD request but stay in
                        // filterCategoryList, so they are published without films.
                        if (CategoryTemplate.CATEGORYTEMPLATE_G == categoryTemplate) {
                            // 并没有内容可供拉取
                            Logger.i(TAG, "startFetchCategoryDetail: this is topic category,should not send vod request");
                            continue;
                        }

                        VodListRequest vodListRequest = buildVodListRequest(category);
                        vodListRequests.add(vodListRequest);
                        vodRequestCategoryMap.put(vodListRequest, category);
                    }

                    if (vodListRequests.isEmpty()) {
                        // Only topic categories remain, so the page is published without VOD requests.
                        Message message = handler.obtainMessage();
                        // These are the same codes checkAllFetched uses, so the handler treats
                        // both paths alike.
                        message.what = loadType == 1 ? 1 : 2;
                        message.obj = filterCategoryList;
                        handler.sendMessage(message);
                    } else {
                        fetchCategoryVods(vodListRequests, vodRequestCategoryMap, filterCategoryList);
                    }

                }

            }

            protected void postOnFailed(ResultData result) {
                callback.showNoMoreCategories(loadType == 1);
            }
        });
    }

    /**
     * Sends every request at once, and each reply removes its map entry. The reply that empties
     * the map posts filterCategoryList to the handler. A wrong-typed reply or an empty film list
     * removes that column from the list. A cached reply returns without removing its entry, so it
     * does not count towards completion.
     */
    private void fetchCategoryVods(List<VodListRequest> vodRequests,
            final Map<VodListRequest, Category> vodRequestCallbackMap, final List<Category> filterCategoryList) {
        for (final VodListRequest vodListRequest : vodRequests) {
            videoSdk.send(vodListRequest, new CallbackBridge() {

                @Override
                protected void postOnSuccess(ResultData result) {
                    Object object = result.getData();
                    if (!(object instanceof VodListResponse)) {
                        Logger.i(TAG, "postOnSuccess: not such response");
                        postOnFailed(result);
                        return;
                    }
                    VodListResponse vodListResponse = (VodListResponse) object;
                    if (vodListResponse.isCacheData()) {
                        Logger.i(TAG, "postOnSuccess: this is cache data return");
                        return;
                    }

                    if (ArrayUtils.isEmpty(vodListResponse.getVodlist())) {
                        Logger.i(TAG, "postOnSuccess: vodlist request vodlist is empty");
                        postOnFailed(result);
                        return;
                    }

                    // Fills the column's total and films; the set below writes the same object
                    // back into its slot.
                    Category category = vodRequestCallbackMap.get(vodListRequest);
                    category.setCountTotal(vodListResponse.getCounttotal());
                    category.setVodList(vodListResponse.getVodlist());

                    int index = filterCategoryList.indexOf(category);
                    filterCategoryList.set(index, category);

                    Logger.i(TAG, "postOnSuccess: ---------aaaaa---------" + BrowseContentController.this);
                    vodRequestCallbackMap.remove(vodListRequest);

                    checkAllFetched();
                }

                // Removing the column here keeps columns without films away from the UI; topic
                // columns, which have no map entry, are not affected.
                protected void postOnFailed(ResultData result) {
                    Category category = vodRequestCallbackMap.get(vodListRequest);
                    int index = filterCategoryList.indexOf(category);
                    filterCategoryList.remove(index);
                    vodRequestCallbackMap.remove(vodListRequest);
                    checkAllFetched();
                }

                private void checkAllFetched() {
                    Logger.i(TAG, "fetchContentSuccessCallback: " + vodRequestCallbackMap.size() + " this "
                            + BrowseContentController.this);
                    // An empty map means every request of this page has been answered, in whatever
                    // order the replies came.
                    if (ArrayUtils.isEmpty(vodRequestCallbackMap)) {
                        // 所有栏目的影片请求都已返回
                        boolean auto = loadType == 1;
                        int value = auto ? 1
                                : 2;
                        Message message = handler.obtainMessage();
                        message.what = value;
                        message.obj = filterCategoryList;
                        handler.sendMessage(message);
                    }
                }

            });
        }
    }

    /**
     * Asks for the tab's banner: its contents (BannerCallback), then their details; the result
     * reaches the UI through showContentList or onLoadFailed.
     */
    public void fetchBanner(String bannerId) {
        Logger.i(TAG, "fetchBanner: " + bannerId);
        GetContentListByCategoryRequest request = new GetContentListByCategoryRequest();
        request.setCategoryid(bannerId);
        videoSdk.send(request, new BannerCallback(this));
    }

    /**
     * On the first non-playlet tab, with "you may like" switched on, asks for the films recommended
     * for the user (RecmFilmCallback); the handler puts them in the column list at the configured
     * index. The column is named by getUserId of the UI callback.
     */
    public void fetchYouMayLikeCategory() {
        if (!callback.isActive() || !ProjectUtils.youMayLikeSwitchOn()) {
            Logger.i(TAG, "fetchYouMayLikeCategory: not the first tab or not switched on, return");
            return;
        }
        Category category = new Category();
        category.setId("YOUMAYLIKE");
        category.setName(userId);
        category.setYouMayLike(true);
        category.setLayoutValue(ProjectUtils.layoutValue());
        category.setRefresh(ProjectUtils.refreshValue());
        youMayLikeCategory = category;
        QueryDynamicRecmFilmRequest request = new QueryDynamicRecmFilmRequest();
        // The same count rule as buildVodListRequest: 20 when the layout supports refresh and
        // refresh is on, otherwise the template's item limit. Here refresh comes from ProjectUtils
        // through the category.
        request.setCount(CategoryTemplate.supportsRefresh(category.getLayoutValue()) && category.isRefresh()
                ? 20 : CategoryTemplate.getItemLimit(category.getLayoutValue()));
        request.setOffset(0);
        // 1表示点播
        request.setType(1);
        videoSdk.send(request, new RecmFilmCallback(this));
    }

    /**
     * Leaf categories query their own id. Other categories query the scope id LoginConfig gives
     * for them, with its filters and order type. Every request asks for the first page, offset 0.
     */
    private static VodListRequest buildVodListRequest(Category category) {
        VodListRequest vodListRequest = new VodListRequest();
        CmCategoryLayout cmCategoryLayout = CmCategoryEngine.getInstance().getCategoryLayout(category.getId());

        int itemLimit;
        // Refresh is read again from the engine's layout, not from category.isRefresh(), so a
        // column forced to layout 1 with refresh off still gets 20 if layout 1 supports refresh
        // and the engine's flag is on.
        if (CategoryTemplate.supportsRefresh(category.getLayoutValue()) && cmCategoryLayout.getRefresh()) {
            itemLimit = 20;
        } else {
            itemLimit = CategoryTemplate.getItemLimit(category.getLayoutValue());
        }
        vodListRequest.setCount(itemLimit);
        vodListRequest.setOffset(0);

        if ("0".equals(category.getHaschildren())) {
            Logger.i(TAG, "getVodListRequest: haschild is 0");
            vodListRequest.setCategoryid(category.getId());
        } else {
            vodListRequest.setCategoryid(LoginConfig.getInstance().getScopeById(category.getId()));

            // 设置过滤条件
            List<FilterParameter> filterParameters = LoginConfig.getInstance().getCategoryActionById(
                    category.getId());
            // Each filter's key and value are copied into a NamedParameter; with a null or empty
            // filter list, no filter list is set.
            if (filterParameters != null && !filterParameters.isEmpty()) {
                List<NamedParameter> list = new ArrayList<NamedParameter>();
                NamedParameter namedParameter = null;
                for (FilterParameter filterParam : filterParameters) {
                    namedParameter = new NamedParameter();
                    namedParameter.setKey(filterParam.getKey());
                    namedParameter.setValue(filterParam.getValue());
                    list.add(namedParameter);
                }
                vodListRequest.setFilterlist(list);
            }
            // 设置排序
            vodListRequest.setOrderType(LoginConfig.getInstance().getOrderInfoByID(category.getId()).getValue());
            vodListRequest.setOffset(0);
        }

        return vodListRequest;
    }

}
