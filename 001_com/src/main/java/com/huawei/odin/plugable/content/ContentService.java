/*
 * Turns a tab's paging requests into Handler messages for that tab. fetcherTabCategoryList sends
 * one page request at a time. onCategoryPage records the page in the tab's TabState, posts the
 * page's categories to the tab's Handler, and then starts one content request per category through
 * fetchContents; each of those callbacks ends in handOverContents, which posts that single
 * category. The tabs map and every TabState are guarded by the service's own monitor, and each
 * answer first checks through isCurrent that its TabState is still the one registered. Apart from
 * the tabs, the service keeps the home tab list as JSON in shared preferences and one
 * ShortVideoView per category id.
 */
package com.huawei.odin.plugable.content;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.content.IServiceContent;
import com.elrotec.plugable.api.content.data.CategoryWrapper;
import com.elrotec.plugable.api.content.data.ContentWrapper;
import com.elrotec.plugable.api.content.data.TabIdWrapper;
import com.elrotec.plugable.api.content.data.TabMsgObjWrapper;
import com.elrotec.plugable.api.videosdk.IServiceVideoSDK;
import com.elrotec.plugable.api.videosdk.data.Category;
import com.elrotec.plugable.api.videosdk.data.Content;
import com.elrotec.plugable.api.videosdk.data.Vas;
import com.elrotec.plugable.api.videosdk.data.Vod;
import com.elrotec.plugable.api.videosdk.request.content.categorylist.CategoryListRequest;
import com.elrotec.plugable.api.videosdk.request.content.categorylist.CategoryListResponse;
import com.elrotec.plugable.api.videosdk.request.content.contentdetail.ContentDetailRequest;
import com.elrotec.plugable.api.videosdk.request.content.contentdetail.ContentDetailResponse;
import com.elrotec.plugable.api.videosdk.request.content.getcontentlistbycategory.GetContentListByCategoryRequest;
import com.elrotec.plugable.api.videosdk.request.content.getcontentlistbycategory.GetContentListByCategoryResponse;
import com.elrotec.plugable.api.videosdk.request.content.vodlist.VodListRequest;
import com.elrotec.plugable.api.videosdk.request.content.vodlist.VodListResponse;
import com.elrotec.plugable.api.videosdk.request.queryDynamicRecmFilm.QueryDynamicRecmFilmRequest;
import com.elrotec.plugable.api.videosdk.request.queryDynamicRecmFilm.QueryDynamicRecmFilmResponse;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.huawei.odin.plugable.content.view.ShortVideoView;
import com.huawei.videocloud.ability.util.MathUtils;
import com.huawei.videocloud.framework.center.IConfigFetcher;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;
import com.huawei.videocloud.framework.pluginbase.view.IViewProxy;
import com.huawei.videocloud.framework.utils.ProjectUtils;
import com.huawei.videocloud.framework.utils.system.EnvironmentEx;
import com.huawei.videocloud.logic.impl.login.LoginConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * 类功能描述: 内容服务实现类. Tabs page through their categories and get each category's contents
 * from the server through the video SDK: a leaf category its films, a parent category its
 * sub-categories, a banner category (LoginConfig) its contents, the you-may-like column the
 * films recommended for the user. Only the server's answers count (the SDK's cached answers are
 * passed over), and an answer for a tab that was unregistered (or registered anew) meanwhile is
 * dropped.
 */
public class ContentService implements IServiceContent {

    private static final String TAG = "ContentService";

    /**
     * How many categories one page of a tab holds.
     */
    private static final int PAGE_SIZE = 5;

    /**
     * How many films a column is asked for.
     */
    private static final int VOD_COUNT = 12;

    /**
     * How many sub-categories or home tabs one request asks for.
     */
    private static final int CATEGORY_COUNT = 50;

    private static final String PREFS_NAME = "content_service";

    private static final String KEY_HOME_SECOND_TABS = "home_second_tabs";

    /**
     * Serializes the kept home tab list to and from the shared preferences.
     */
    private final Gson gson = new Gson();

    /**
     * The registered tabs, by their wrapper.
     */
    private final Map<TabIdWrapper, TabState> tabs = new IdentityHashMap<TabIdWrapper, TabState>();

    /**
     * The short video pages, by playlet category.
     */
    private final Map<String, ShortVideoView> shortVideoViews = new HashMap<String, ShortVideoView>();

    private volatile IConfigFetcher configFetcher;

    /**
     * Paging of one registered tab.
     */
    private static final class TabState {

        /**
         * The wrapper the tab was registered with; this state must still sit under it in the tabs
         * map for isCurrent to accept an answer.
         */
        final TabIdWrapper tab;

        /**
         * Every category wrapper handed to the tab so far, across pages and in order, the
         * you-may-like column included; each message carries a copy.
         */
        final List<CategoryWrapper> all = new ArrayList<CategoryWrapper>();

        /**
         * How many categories the server has returned so far, counted before any filtering, so it
         * is the offset of the next page request; the you-may-like column does not count.
         */
        int offset;

        /**
         * The server's count of the tab's categories, -1 before the first page.
         */
        int total = -1;

        /**
         * The last page received, 0 before the first; the next request asks for page + 1.
         */
        int page;

        /**
         * Set while a page request is out so that a second fetch returns at once; cleared by the
         * page's server answer or its failure, not by a cached answer.
         */
        boolean fetching;

        /**
         * A fresh state starts at offset 0, page 0 and an unknown total.
         */
        TabState(TabIdWrapper tab) {
            this.tab = tab;
        }

        /**
         * Example: before any page total is -1, so true; after a first page of 5 with a total of
         * 12, 5 < 12 is true; once the offset reaches 12, false.
         */
        boolean hasMore() {
            return total < 0 || offset < total;
        }

        /**
         * Tags each message with the page it belongs to: for example, tab id "home" and page 2
         * give "home@2".
         */
        String pageIdentifier(int pageNumber) {
            return tab.getTabId() + "@" + pageNumber;
        }
    }

    public ContentService() {
    }

    /**
     * The property is not kept; only a null name is logged.
     */
    @Override
    public void addProperty(String propertyName, Object property) {
        if (propertyName == null) {
            Logger.w(TAG, "addProperty, invalid key, ignore it.");
        }
    }

    @Override
    public void setConfigFetcher(IConfigFetcher fetcher) {
        configFetcher = fetcher;
    }

    /**
     * No configuration keys are read or written by this service.
     */
    @Override
    public String[] registerReadableConfig() {
        return new String[0];
    }

    @Override
    public String[] registerWritableConfig() {
        return new String[0];
    }

    @Override
    public void onConfigChange(String key, Object value) {
    }

    /**
     * The map is keyed by wrapper identity, so two wrappers with the same tab id are two tabs.
     * Registering the same wrapper again replaces its state: paging starts over, and isCurrent
     * drops answers still pending for the old state.
     */
    @Override
    public synchronized void registerTabHandler(TabIdWrapper tabIdWrapper) {
        if (tabIdWrapper == null || TextUtils.isEmpty(tabIdWrapper.getTabId())) {
            Logger.w(TAG, "registerTabHandler, no tab id, ignore it.");
            return;
        }
        tabs.put(tabIdWrapper, new TabState(tabIdWrapper));
    }

    /**
     * Answers still pending for the removed state are dropped by isCurrent.
     */
    @Override
    public synchronized void unRegisterTabHandler(TabIdWrapper tabIdWrapper) {
        tabs.remove(tabIdWrapper);
    }

    /**
     * False for a tab that is not registered; true before its first page because total is still
     * -1.
     */
    @Override
    public synchronized boolean tabCategoryHasMore(TabIdWrapper tabIdWrapper) {
        TabState state = tabs.get(tabIdWrapper);
        return state != null && state.hasMore();
    }

    /**
     * Returns 1 when nothing is sent (unregistered tab, a page already being fetched, or no more
     * pages) and 0 once a request is out; the page itself arrives later as a message on the tab's
     * Handler.
     */
    @Override
    public synchronized int fetcherTabCategoryList(TabIdWrapper tabIdWrapper) {
        final TabState state = tabs.get(tabIdWrapper);
        if (state == null || state.fetching || !state.hasMore()) {
            Logger.i(TAG, "fetcherTabCategoryList, nothing to fetch for " + (tabIdWrapper == null ? null : tabIdWrapper.getTabId()));
            return 1;
        }
        // Set under the lock before sending, so two quick calls cannot ask for the same offset
        // twice.
        state.fetching = true;
        // Fixed now so the answer is tagged with the page it asked for, even if the state moves on
        // meanwhile.
        final int pageNumber = state.page + 1;
        CategoryListRequest request = new CategoryListRequest();
        request.setCategoryid(state.tab.getTabId());
        request.setType("VOD");
        request.setOffset(String.valueOf(state.offset));
        request.setCount(String.valueOf(PAGE_SIZE));
        videoSdk().send(request, new CallbackBridge() {
            @Override
            protected void postOnSuccess(ResultData result) {
                // An answer of an unexpected type is treated as a failure.
                if (!(result.getData() instanceof CategoryListResponse)) {
                    postOnFailed(result);
                    return;
                }
                CategoryListResponse response = (CategoryListResponse) result.getData();
                // A cached answer is skipped and fetching stays set; only the server's answer
                // moves the paging.
                if (response.isCacheData()) {
                    return;
                }
                onCategoryPage(state, pageNumber, response);
            }

            @Override
            protected void postOnFailed(ResultData result) {
                // Only a still registered state is reset and reported; for a replaced or removed
                // tab the failure is silent.
                synchronized (ContentService.this) {
                    if (!isCurrent(state)) {
                        return;
                    }
                    // Offset and page stay as they were, so the next fetch asks for the same page
                    // again.
                    state.fetching = false;
                }
                Logger.w(TAG, "fetcherTabCategoryList failed: " + state.tab.getTabId());
                TabMsgObjWrapper obj = new TabMsgObjWrapper();
                // The failed page gets the identifier it would have had on success.
                obj.setCurrentPageIdentifier(state.pageIdentifier(pageNumber));
                send(state, MSG_TAB_CATEGORY_LIST_FAILED, obj);
            }
        });
        return 0;
    }

    /**
     * Applies one page of a tab. Under the lock it advances the paging and builds the message;
     * outside the lock it posts the page and asks for each category's contents.
     */
    private void onCategoryPage(TabState state, int pageNumber, CategoryListResponse response) {
        List<CategoryWrapper> current = new ArrayList<CategoryWrapper>();
        TabMsgObjWrapper obj = new TabMsgObjWrapper();
        synchronized (this) {
            if (!isCurrent(state)) {
                return;
            }
            state.fetching = false;
            List<Category> categories = response.getCategorylist() == null
                    ? new ArrayList<Category>() : response.getCategorylist();
            state.page = pageNumber;
            // Example: at offset 5, a page of 5 categories with a count of "12" gives offset 10
            // and total 12, so one more page is fetched; an empty page at offset 10 sets total to
            // 10. The total is the server's count as parsed by MathUtils.parseInt, with the new
            // offset passed as its second argument.
            state.offset += categories.size();
            // A page without categories ends the paging whatever total the server gave.
            state.total = categories.isEmpty() ? state.offset
                    : MathUtils.parseInt(response.getCounttotal(), state.offset);
            // Null entries and categories without an id are not shown, but they still counted in
            // the offset above; LoginConfig decides which categories are banners.
            for (Category category : categories) {
                if (category != null && !TextUtils.isEmpty(category.getId())) {
                    current.add(new CategoryWrapper(category, LoginConfig.getInstance().isBanner(category.getId())));
                }
            }
            // The you-may-like column is built afresh for each page but placed only on the first.
            CategoryWrapper youMayLike = youMayLikeWrapper(state.tab);
            if (pageNumber == 1 && youMayLike != null) {
                // The configured index counts from 1.
                int index = Math.max(0, Math.min(ProjectUtils.indexValue() - 1, current.size()));
                // Example: an index value of 3 with 5 categories puts the column third (index 2);
                // a value of 0 or less puts it first, and 9 puts it after the fifth.
                current.add(index, youMayLike);
            }
            // The lists in the message are copies, so later pages do not change what the tab has
            // already received.
            state.all.addAll(current);
            obj.setAllCategoryWrapperList(new ArrayList<CategoryWrapper>(state.all));
            obj.setCurCategoryWrapperList(new ArrayList<CategoryWrapper>(current));
            obj.setCurrentPageIdentifier(state.pageIdentifier(pageNumber));
        }
        // The page message goes out before any content request, so the tab knows each category
        // before its contents arrive.
        send(state, MSG_TAB_CATEGORY_LIST, obj);
        // One request per category of this page; each answer, success or failure, posts that
        // category again through handOverContents.
        for (CategoryWrapper wrapper : current) {
            fetchContents(state, pageNumber, wrapper);
        }
    }

    /**
     * Returns null, and so no column, unless the tab has both an id and a name for it; the column
     * is never a banner.
     */
    private static CategoryWrapper youMayLikeWrapper(TabIdWrapper tab) {
        if (TextUtils.isEmpty(tab.getYouMayLikeCategoryId()) || TextUtils.isEmpty(tab.getYouMayLikeCategoryName())) {
            return null;
        }
        Category category = new Category();
        category.setId(tab.getYouMayLikeCategoryId());
        category.setName(tab.getYouMayLikeCategoryName());
        category.setYouMayLike(true);
        return new CategoryWrapper(category, false);
    }

    /**
     * Gets one category's contents and hands them to the tab; a failure hands it over without.
     */
    private void fetchContents(final TabState state, final int pageNumber, final CategoryWrapper wrapper) {
        final Category category = wrapper.getCategory();
        // The first matching case wins. A category whose haschildren value is neither empty nor
        // "0" gets its sub-categories, even if it is a banner or the you-may-like column; after
        // that, banners get their contents, the you-may-like column gets its recommendations, and
        // any other category gets its first films.
        if (!"0".equals(category.getHaschildren()) && !TextUtils.isEmpty(category.getHaschildren())) {
            CategoryListRequest request = new CategoryListRequest();
            request.setCategoryid(category.getId());
            request.setType("VOD");
            request.setOffset("0");
            request.setCount(String.valueOf(CATEGORY_COUNT));
            // Example: haschildren "1" sends a request for up to 50 sub-categories; a null list in
            // the answer becomes an empty one.
            videoSdk().send(request, new ContentCallback(state, pageNumber, wrapper, CategoryListResponse.class) {
                @Override
                void onAnswer(Object data) {
                    List<Category> children = ((CategoryListResponse) data).getCategorylist();
                    wrapper.setCategoryList(children == null ? new ArrayList<Category>() : children);
                }
            });
        } else if (wrapper.isBanner()) {
            // Banners need two requests, the content list here and then the details. handOver
            // returns false, so the category is posted only after the details arrive, or at once
            // when no ids are found.
            GetContentListByCategoryRequest request = new GetContentListByCategoryRequest();
            request.setCategoryid(category.getId());
            videoSdk().send(request, new ContentCallback(state, pageNumber, wrapper, GetContentListByCategoryResponse.class) {
                @Override
                boolean handOver(Object data) {
                    fetchBannerDetails(state, pageNumber, wrapper, ((GetContentListByCategoryResponse) data).getContentlist());
                    return false;
                }
            });
        } else if (category.isYouMayLike()) {
            QueryDynamicRecmFilmRequest request = new QueryDynamicRecmFilmRequest();
            request.setCount(VOD_COUNT);
            request.setOffset(0);
            request.setType(1);
            videoSdk().send(request, new ContentCallback(state, pageNumber, wrapper, QueryDynamicRecmFilmResponse.class) {
                @Override
                void onAnswer(Object data) {
                    QueryDynamicRecmFilmResponse response = (QueryDynamicRecmFilmResponse) data;
                    wrapper.setVodList(response.getContentlist());
                    wrapper.setVodCountTotal(response.getCounttotal());
                    wrapper.setVodListSuccess(true);
                }
            });
        } else {
            // Asks for the first 12 films of the category; the answer's count total is stored in
            // the wrapper along with the list.
            VodListRequest request = new VodListRequest();
            request.setCategoryid(category.getId());
            request.setOffset(0);
            request.setCount(VOD_COUNT);
            videoSdk().send(request, new ContentCallback(state, pageNumber, wrapper, VodListResponse.class) {
                @Override
                void onAnswer(Object data) {
                    VodListResponse response = (VodListResponse) data;
                    wrapper.setVodList(response.getVodlist());
                    wrapper.setVodCountTotal(response.getCounttotal());
                    wrapper.setVodListSuccess(true);
                }
            });
        }
    }

    /**
     * The banner's details, in the banner's order: films and services the details leave out are
     * left out.
     */
    private void fetchBannerDetails(final TabState state, final int pageNumber, final CategoryWrapper wrapper,
            final List<Content> contents) {
        // Splits the ids by type; contents of any other type are dropped here.
        List<String> vodIds = new ArrayList<String>();
        List<String> vasIds = new ArrayList<String>();
        if (contents != null) {
            for (Content content : contents) {
                if ("VAS".equals(content.getType())) {
                    vasIds.add(content.getId());
                } else if ("VIDEO_VOD".equals(content.getType())) {
                    vodIds.add(content.getId());
                }
            }
        }
        // With no ids there is nothing to ask, so the banner is posted with an empty list; this
        // also covers a null content list, which the ordering loop below relies on.
        if (vodIds.isEmpty() && vasIds.isEmpty()) {
            wrapper.setContentWrapperList(new ArrayList<ContentWrapper>());
            handOverContents(state, pageNumber, wrapper);
            return;
        }
        ContentDetailRequest request = new ContentDetailRequest();
        request.setIdType("0");
        if (!vodIds.isEmpty()) {
            // Example: contents v1 (VIDEO_VOD), s1 (VAS) and v2 (VIDEO_VOD) give vod "v1,v2" and
            // vas "s1".
            request.setVod(TextUtils.join(",", vodIds));
        }
        if (!vasIds.isEmpty()) {
            request.setVas(TextUtils.join(",", vasIds));
        }
        videoSdk().send(request, new ContentCallback(state, pageNumber, wrapper, ContentDetailResponse.class) {
            @Override
            void onAnswer(Object data) {
                ContentDetailResponse response = (ContentDetailResponse) data;
                // Details are indexed by id so they can be put back into the banner's order; a
                // service with the same id as a film replaces it.
                Map<String, ContentWrapper> byId = new HashMap<String, ContentWrapper>();
                if (response.getVodlist() != null) {
                    for (Vod vod : response.getVodlist()) {
                        byId.put(vod.getId(), new ContentWrapper(vod));
                    }
                }
                if (response.getVaslist() != null) {
                    for (Vas vas : response.getVaslist()) {
                        byId.put(vas.getId(), new ContentWrapper(vas));
                    }
                }
                List<ContentWrapper> ordered = new ArrayList<ContentWrapper>();
                // Example: with details only for v2 and s1, the list becomes s1, v2; an id
                // repeated in the banner appears repeatedly.
                for (Content content : contents) {
                    ContentWrapper item = byId.get(content.getId());
                    if (item != null) {
                        ordered.add(item);
                    }
                }
                wrapper.setContentWrapperList(ordered);
            }
        });
    }

    /**
     * An answer about one category: the server's answer of the expected kind fills the wrapper
     * (onAnswer), anything else leaves it empty; either way the category is handed to the tab.
     */
    private abstract class ContentCallback extends CallbackBridge {

        /**
         * The tab state, page and wrapper that the answer is posted for.
         */
        private final TabState state;

        private final int pageNumber;

        private final CategoryWrapper wrapper;

        /**
         * The response class a server answer must have; any other data takes the failure path.
         */
        private final Class<? extends BaseVideoResponse> expected;

        ContentCallback(TabState state, int pageNumber, CategoryWrapper wrapper,
                Class<? extends BaseVideoResponse> expected) {
            this.state = state;
            this.pageNumber = pageNumber;
            this.wrapper = wrapper;
            this.expected = expected;
        }

        /**
         * Fills the wrapper from the answer; the default leaves the wrapper as it is.
         */
        void onAnswer(Object data) {
        }

        /**
         * @return whether the category is handed over now
         */
        boolean handOver(Object data) {
            // Overridden by the banner list request, which posts the category later itself.
            onAnswer(data);
            return true;
        }

        @Override
        protected void postOnSuccess(ResultData result) {
            Object data = result.getData();
            // A wrong type counts as a failure, so the category is still posted, without contents.
            if (!expected.isInstance(data)) {
                postOnFailed(result);
                return;
            }
            // A cached answer is ignored and nothing is posted; only a later server answer fills
            // and posts the category.
            if (((BaseVideoResponse) data).isCacheData()) {
                return;
            }
            if (handOver(data)) {
                handOverContents(state, pageNumber, wrapper);
            }
        }

        @Override
        protected void postOnFailed(ResultData result) {
            // The category is posted without new contents.
            Logger.w(TAG, "contents failed for " + wrapper.getCategory().getId());
            handOverContents(state, pageNumber, wrapper);
        }
    }

    /**
     * Posts one category to its tab: the message carries a copy of all categories so far, with
     * this single category as the current list.
     */
    private void handOverContents(TabState state, int pageNumber, CategoryWrapper wrapper) {
        TabMsgObjWrapper obj = new TabMsgObjWrapper();
        synchronized (this) {
            // Dropped when the tab was unregistered, registered anew or cleared since the request
            // went out.
            if (!isCurrent(state)) {
                return;
            }
            obj.setAllCategoryWrapperList(new ArrayList<CategoryWrapper>(state.all));
        }
        List<CategoryWrapper> current = new ArrayList<CategoryWrapper>();
        current.add(wrapper);
        obj.setCurCategoryWrapperList(current);
        // Tagged with the page the category came on, not the tab's latest page.
        obj.setCurrentPageIdentifier(state.pageIdentifier(pageNumber));
        send(state, MSG_TAB_CATEGORY_CONTENT, obj);
    }

    /**
     * True only while the tab's map entry is this very state object; the monitor is reentrant, so
     * callers already holding it can call this.
     */
    private synchronized boolean isCurrent(TabState state) {
        return tabs.get(state.tab) == state;
    }

    /**
     * Posts to the Handler of the tab wrapper; the message arrives on that Handler's thread with
     * what and obj set.
     */
    private static void send(TabState state, int what, TabMsgObjWrapper obj) {
        Handler handler = state.tab.getHandler();
        // A tab without a Handler gets nothing; the message is dropped with a warning.
        if (handler == null) {
            Logger.w(TAG, "send, the tab has no handler: " + state.tab.getTabId());
            return;
        }
        Message message = handler.obtainMessage(what, obj);
        handler.sendMessage(message);
    }

    /**
     * Returns the list kept by an earlier refresh and starts a new refresh on each call, so the
     * server's latest list is seen only on a later call. When nothing is kept, or the JSON cannot
     * be parsed, the result is an empty list.
     */
    @Override
    public List<Category> getLocalHomeSecondTabList() {
        List<Category> kept = null;
        String json = prefs().getString(KEY_HOME_SECOND_TABS, null);
        if (json != null) {
            try {
                kept = gson.fromJson(json, new TypeToken<List<Category>>() { }.getType());
            } catch (JsonParseException e) {
                Logger.w(TAG, "getLocalHomeSecondTabList, the kept list cannot be read.");
            }
        }
        refreshHomeSecondTabs();
        return kept == null ? new ArrayList<Category>() : kept;
    }

    /**
     * Asks the server for the home tabs (the categories without a parent) and keeps them.
     */
    private void refreshHomeSecondTabs() {
        CategoryListRequest request = new CategoryListRequest();
        request.setType("VOD");
        request.setOffset("0");
        request.setCount(String.valueOf(CATEGORY_COUNT));
        videoSdk().send(request, new CallbackBridge() {
            @Override
            protected void postOnSuccess(ResultData result) {
                if (!(result.getData() instanceof CategoryListResponse)) {
                    return;
                }
                CategoryListResponse response = (CategoryListResponse) result.getData();
                // Only a server answer with a list replaces what is kept; failures, cached answers
                // and other types leave it as it was.
                if (!response.isCacheData() && response.getCategorylist() != null) {
                    prefs().edit().putString(KEY_HOME_SECOND_TABS, gson.toJson(response.getCategorylist())).apply();
                }
            }

            @Override
            protected void postOnFailed(ResultData result) {
                Logger.w(TAG, "refreshHomeSecondTabs failed");
            }
        });
    }

    /**
     * One view per category id. The same activity gets the same view back, while a request from
     * another activity gets a new view that replaces the mapped one.
     */
    @Override
    public synchronized IViewProxy getShortVideoView(Activity activity, String categoryId) {
        ShortVideoView view = shortVideoViews.get(categoryId);
        if (view == null || view.getActivity() != activity) {
            view = new ShortVideoView(activity, categoryId);
            shortVideoViews.put(categoryId, view);
        }
        return view;
    }

    @Override
    public synchronized void clearContentCache() {
        Logger.i(TAG, "clearContentCache");
        // Every registered tab gets a fresh state: paging restarts at offset 0, and isCurrent
        // drops answers pending for the old states. Calling setValue on the entry is allowed
        // during the iteration.
        for (Map.Entry<TabIdWrapper, TabState> entry : tabs.entrySet()) {
            entry.setValue(new TabState(entry.getKey()));
        }
        // Destroyed views ignore their pending list answers and are forgotten, so the next
        // getShortVideoView makes new ones.
        for (ShortVideoView view : shortVideoViews.values()) {
            view.destroy();
        }
        shortVideoViews.clear();
        // apply writes the removal asynchronously; the next getLocalHomeSecondTabList returns an
        // empty list until a refresh has stored one.
        prefs().edit().remove(KEY_HOME_SECOND_TABS).apply();
    }

    /**
     * The private preferences file named by PREFS_NAME, opened from the application context on
     * every call.
     */
    private static SharedPreferences prefs() {
        return EnvironmentEx.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Looked up by service name on every call rather than kept.
     */
    private static IServiceVideoSDK videoSdk() {
        return (IServiceVideoSDK) Framework.getInstance().findService("videosdk.IServiceVideoSDK");
    }
}
