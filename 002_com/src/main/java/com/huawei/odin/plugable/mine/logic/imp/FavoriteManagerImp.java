/*
 * Manages a user's favorite VOD items through the video SDK service looked up in init, which must
 * run before any request method. Adding or deleting sends one management request carrying the
 * action and a comma-joined id string, and the callback learns only success or failure. Querying
 * is a two-stage chain: the favorites list request yields ids, which are joined into one content
 * detail request whose VOD list is handed back with flags telling whether each stage came from
 * cache. Cached and network replies to the list request are reconciled so that a network reply
 * identical to an earlier cached one is not delivered twice.
 */
package com.huawei.odin.plugable.mine.logic.imp;

import com.huawei.odin.plugable.mine.logic.api.IFavoriteManager;
import com.huawei.videocloud.framework.component.adjust.AdjustManager;
import com.huawei.videocloud.framework.component.adjust.data.AdjustEventTokenInfo;
import com.huawei.videocloud.framework.pluginbase.logic.BaseLogic;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;
import com.elrotec.plugable.api.mine.callback.IManagerFavoriteCallback;
import com.elrotec.plugable.api.mine.callback.IQueryFavoritesCallback;
import com.elrotec.plugable.api.videosdk.IServiceVideoSDK;
import com.elrotec.plugable.api.videosdk.data.FavoriteContent;
import com.elrotec.plugable.api.videosdk.data.Vod;
import com.elrotec.plugable.api.videosdk.request.content.contentdetail.ContentDetailRequest;
import com.elrotec.plugable.api.videosdk.request.content.contentdetail.ContentDetailResponse;
import com.elrotec.plugable.api.videosdk.request.mine.favorite.FavoriteManagementRequest;
import com.elrotec.plugable.api.videosdk.request.mine.favorite.FavoriteManagementResponse;
import com.elrotec.plugable.api.videosdk.request.mine.favorite.GetFavoriteRequest;
import com.elrotec.plugable.api.videosdk.request.mine.favorite.GetFavoriteResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏相关
 */
public class FavoriteManagerImp extends BaseLogic implements IFavoriteManager {
    private static final String TAG = "FavoriteManagerImp";

    // 内容类型：VOD
    private static final String CONTENT_TYPE = "VOD";

    /**
     * Looked up by name in init and null until then, so every request method depends on init
     * having run first.
     */
    protected IServiceVideoSDK videoSDKService;

    @Override
    public void init() {
        super.init();
        videoSDKService = (IServiceVideoSDK) Framework.getInstance().findService("videosdk.IServiceVideoSDK");
    }

    @Override
    public void addFavorite(final String contentId, final IManagerFavoriteCallback callback) {
        managerFavorite("ADD", contentId, callback);
    }

    @Override
    public void deleteFavorites(final List<String> contentIdList, final IManagerFavoriteCallback callback) {
        // Ids are joined with commas so many deletions travel in one request; empty ids are
        // dropped, so ["a", "", "b"] becomes "a,b", and a null list gives null.
        final String contentId = join(contentIdList, ",");
        Logger.d(TAG, "delete contentId: " + contentId);
        managerFavorite("DELETE", contentId, callback);
    }

    /**
     * 判断前后两次返回的收藏列表数据是否相同
     */
    private boolean isSameFavoritelist(final GetFavoriteResponse response1, final GetFavoriteResponse response2) {
        Logger.d(TAG, "check whether it is the same response, response1: " + response1 + ", response2: " + response2);
        // Starts false, so a null response on either side counts as different; this lets the first
        // network reply through when no cached reply arrived before it.
        boolean isSame = false;
        if (response1 != null && response2 != null) {
            // The server's total count must match before the lists themselves are compared.
            if (response1.getCountTotal() == response2.getCountTotal()) {
                final List<FavoriteContent> favoritelist1 = response1.getFavoritelist();
                final List<FavoriteContent> favoritelist2 = response2.getFavoritelist();

                // A null list and an empty list are treated as equal.
                if (favoritelist1 == null || favoritelist1.size() == 0) {
                    isSame = favoritelist2 == null || favoritelist2.size() == 0;
                } else if (favoritelist2 != null && favoritelist1.size() == favoritelist2.size()) {
                    // Matched items are removed from a copy, so the response's own list is
                    // untouched and each item of the second list can match only once; with [a, a]
                    // against [a, b], the first a consumes a, the second finds only b, and the
                    // result is false.
                    final List<FavoriteContent> copyFavoritelist2 = new ArrayList<>();
                    copyFavoritelist2.addAll(favoritelist2);

                    isSame = true;
                    for (final FavoriteContent content1 : favoritelist1) {
                        boolean findSam = false;
                        for (int i = 0; i < copyFavoritelist2.size(); i++) {
                            final FavoriteContent content2 = copyFavoritelist2.get(i);
                            // Only ids decide equality and order does not matter, so [a, b] and
                            // [b, a] count as the same.
                            if (content1.getId().equals(content2.getId())) {
                                findSam = true;
                                copyFavoritelist2.remove(content2);
                                break;
                            }
                        }
                        if (!findSam) {
                            isSame = false;
                            break;
                        }
                    }
                }
            }
        }
        return isSame;
    }

    @Override
    public void queryFavorites(final IQueryFavoritesCallback callback) {
        if (callback == null) {
            Logger.e(TAG, "query favorites error, callback is null.");
        }

        final GetFavoriteRequest getFavoriteRequest = new GetFavoriteRequest();
        getFavoriteRequest.setContenttype(CONTENT_TYPE);
        // The bridge may report success more than once for one request, once with cached data and
        // once with network data, in either order; the two fields carry state between those calls.
        videoSDKService.send(getFavoriteRequest, new CallbackBridge() {
            /** 用于缓存从缓存中获取到的收藏列表数据 */
            private GetFavoriteResponse cachedFavoriteResponse = null;
            /** 是否从网络获取过收藏列表，当从网络获取过收藏后，若果从缓存中获取到的则直接抛弃 */
            private boolean networkCallback = false;

            @Override
            protected void postOnSuccess(final ResultData resultData) {
                Logger.i(TAG, "GetFavoriteRequest | postOnSuccess, requestId: " + getFavoriteRequest.getRequestId());
                resultData.setInvokerTag(getFavoriteRequest.getRequestId());
                final GetFavoriteResponse getFavoriteResponse = (GetFavoriteResponse) resultData.getData();

                // A cached reply is always remembered for the later comparison, but it is not
                // delivered if the network reply has already arrived.
                if (getFavoriteResponse.isCacheData()) {
                    cachedFavoriteResponse = getFavoriteResponse;
                    if (networkCallback) {
                        Logger.d(TAG, "getFavoriteResponse has get from network, ignore cache.");
                        return;
                    }
                } else {
                    // A network reply equal to the cached one already delivered is skipped, so the
                    // caller sees one result instead of two identical ones.
                    networkCallback = true;
                    if (isSameFavoritelist(cachedFavoriteResponse, getFavoriteResponse)) {
                        Logger.d(TAG, "getFavoriteResponse is same with cache, ignored.");
                        return;
                    }
                }

                if (callback != null) {
                    final List<FavoriteContent> favoriteList = getFavoriteResponse.getFavoritelist();
                    int size = 0;
                    if (favoriteList != null) {
                        size = favoriteList.size();
                    }

                    // Only a non-empty list needs the detail request; otherwise an empty result is
                    // returned at once, with only the favorite-cache flag in the extra info.
                    if (size > 0) {
                        queryFavoritesDetail(getFavoriteResponse, callback);
                    } else {
                        final Map<String, String> extInfos = queryExtInfos(String.valueOf(getFavoriteResponse.isCacheData()), null);
                        callback.onQueryResult(true, new ArrayList<>(), extInfos);
                    }
                }
            }

            @Override
            protected void postOnFailed(final ResultData resultData) {
                Logger.e(TAG, "GetFavoriteRequest | postOnFailed");
                resultData.setInvokerTag(getFavoriteRequest.getRequestId());
                if (callback != null) {
                    // Failure passes a null list and null extra info rather than empty ones.
                    callback.onQueryResult(false, null, null);
                }
            }
        });
    }

    /**
     * 批量查询点播详情
     */
    private void queryFavoritesDetail(final GetFavoriteResponse getFavoriteResponse, final IQueryFavoritesCallback queryFavoritesCallback) {
        final ContentDetailRequest contentDetailRequest = new ContentDetailRequest();
        // All favorite ids go into one comma-separated string, so a single batch request fetches
        // every detail.
        final String contentIdList = parseFavoriteIdList(getFavoriteResponse);
        contentDetailRequest.setVod(contentIdList);
        videoSDKService.send(contentDetailRequest, new CallbackBridge() {
            @Override
            protected void postOnSuccess(final ResultData resultData) {
                Logger.i(TAG, "ContentDetailRequest | postOnSuccess");
                resultData.setInvokerTag(contentDetailRequest.getRequestId());
                final ContentDetailResponse contentDetailResponse = (ContentDetailResponse) resultData.getData();
                final List<Vod> vodList = contentDetailResponse.getVodlist();

                if (queryFavoritesCallback != null) {
                    // Both cache flags are passed as "true" or "false" strings, so the caller can
                    // tell, for example, a cached favorites list combined with fresh details.
                    final Map<String, String> extInfos = queryExtInfos(String.valueOf(getFavoriteResponse.isCacheData()),
                            String.valueOf(contentDetailResponse.isCacheData()));
                    // The VOD list is passed on as the detail service returned it, without being
                    // matched back against the favorite ids.
                    queryFavoritesCallback.onQueryResult(true, vodList, extInfos);
                }
            }

            @Override
            protected void postOnFailed(final ResultData resultData) {
                Logger.e(TAG, "ContentDetailRequest | postOnFailed");
                resultData.setInvokerTag(contentDetailRequest.getRequestId());
                if (queryFavoritesCallback != null) {
                    queryFavoritesCallback.onQueryResult(false, null, null);
                }
            }
        });
    }

    private String parseFavoriteIdList(final GetFavoriteResponse getFavoriteResponse) {
        final List<String> idList = new ArrayList<>();
        // Null entries and entries without an id are skipped; the list itself is not null-checked,
        // since the only caller reaches here with a non-empty list.
        for (final FavoriteContent content : getFavoriteResponse.getFavoritelist()) {
            if (content != null && !StringUtil.isEmpty(content.getId())) {
                idList.add(content.getId());
            }
        }
        return join(idList, ",");
    }

    /**
     * 将List对象中的内容用特定字符拼接起来
     */
    private String join(final List<String> stringList, final String connector) {
        if (stringList != null) {
            final StringBuffer sb = new StringBuffer("");
            for (int i = 0, length = stringList.size(); i < length; i++) {
                String string = stringList.get(i);
                if (!StringUtil.isEmpty(string)) {
                    // The connector goes before every kept item except the first, so no leading or
                    // trailing separator appears; an empty list yields an empty string rather than
                    // null.
                    if (sb.length() > 0) {
                        string = connector + string;
                    }
                    sb.append(string);
                }
            }
            return sb.toString();
        } else {
            return null;
        }
    }

    /**
     * 收藏/取消收藏
     */
    private void managerFavorite(final String action, final String contentId, final IManagerFavoriteCallback callback) {
        Logger.d(TAG, "manager favorite for action: " + action + ", contentId: " + contentId);
        // Without a callback nothing is sent at all, unlike queryFavorites, which still sends its
        // request.
        if (callback == null) {
            Logger.e(TAG, "manager favorite error, callback is null.");
            return;
        }

        if (StringUtil.isEmpty(contentId)) {
            Logger.e(TAG, "manager favorite error, contentId is empty.");
        }

        final FavoriteManagementRequest favoriteManagementRequest = new FavoriteManagementRequest(action, contentId, CONTENT_TYPE);
        // The add-to-favorite tracking event is recorded before sending, for whichever action was
        // passed.
        AdjustManager.getInstance().trackEvent(AdjustEventTokenInfo.getInstance().getAddToFavorite());
        videoSDKService.send(favoriteManagementRequest, new CallbackBridge() {
            @Override
            protected void postOnSuccess(final ResultData resultData) {
                Logger.i(TAG, "favoriteManagementRequest | postOnSuccess");
                resultData.setInvokerTag(favoriteManagementRequest.getRequestId());
                final FavoriteManagementResponse favoriteManagementResponse = (FavoriteManagementResponse) resultData.getData();
                Logger.d(TAG, "favoriteManagementResponse = " + favoriteManagementResponse);

                if (callback != null) {
                    // The response body is only logged; the callback gets just the success flag
                    // and a null second argument.
                    callback.onManagerResult(true, null);
                }
            }

            @Override
            protected void postOnFailed(final ResultData resultData) {
                Logger.e(TAG, "favoriteManagementRequest | postOnFailed");
                resultData.setInvokerTag(favoriteManagementRequest.getRequestId());
                if (callback != null) {
                    callback.onManagerResult(false, null);
                }
            }
        });
    }

    /**
     * Builds the extra-info map for query results; a key is added only when its flag is non-null,
     * so the empty-list path yields a map with one entry and the detail path yields two.
     */
    private static Map<String, String> queryExtInfos(final String getFavoriteFromCache, final String contentDetailFromCache) {
        final Map<String, String> exts = new HashMap<>();
        if (getFavoriteFromCache != null) {
            exts.put("EXT_GET_FAVORITE_FROM_CACHE", getFavoriteFromCache);
        }

        if (contentDetailFromCache != null) {
            exts.put("EXT_CONTENT_DETAIL_FROM_CACHE", contentDetailFromCache);
        }
        return exts;
    }
}
