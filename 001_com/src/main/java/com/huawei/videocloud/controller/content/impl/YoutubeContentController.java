/*
 * Loads one page of categories under a parent category, then fetches a YouTube playlist for each
 * category that has an introduce value, and reports the result to a CategoryListCallback.
 * fetchCategories asks for up to five VOD categories starting at offset. On success it keeps those
 * with an introduce, maps one YoutubeListsRequest to each, and passes the map to
 * fetchYoutubeLists. Each playlist reply attaches its data to its category or drops the category,
 * then removes its request from the shared map. The reply that empties the map posts the surviving
 * categories to the handler, which appends them to categories and shows the whole accumulated
 * list.
 */
package com.huawei.videocloud.controller.content.impl;

import android.os.Message;

import com.huawei.videocloud.ability.util.MathUtils;
import com.huawei.videocloud.ability.util.StringUtils;
import com.huawei.videocloud.controller.content.callback.CategoryListCallback;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.util.handler.ViewHandler;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.IServiceVideoSDK;
import com.elrotec.plugable.api.videosdk.data.Category;
import com.elrotec.plugable.api.videosdk.request.content.categorylist.CategoryListRequest;
import com.elrotec.plugable.api.videosdk.request.content.categorylist.CategoryListResponse;
import com.elrotec.plugable.api.videosdk.request.youtubelists.YoutubeListsRequest;
import com.elrotec.plugable.api.videosdk.request.youtubelists.YoutubeListsResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class YoutubeContentController {
    public List<Category> categories = new ArrayList<>();
    private String categoryId;
    CategoryListCallback callback;
    private IServiceVideoSDK videoSdk;
    /**
     * offset is the start index sent with each request, totalCount comes from the last non-cached
     * category reply, and type only decides the boolean passed to the callback methods.
     */
    public int totalCount, offset = 0, type;
    ViewHandler handler = new ViewHandler() {
        @Override
        public final void handleMessage(Message msg) {
            if (callback == null) {
                Logger.i("YoutubeContentControlle", "handleMessage: callback is null return");
                return;
            }

            // z is true only when type is 1, and it is passed with both the empty result and the
            // list result.
            boolean z = type == 1;
            // A message with no object, such as the one sent from postOnFailed, ends here.
            if (!(msg.obj instanceof List)) {
                Logger.i("YoutubeContentControlle", "handleMessage: get data failed , call back failed");
                callback.showNoMoreCategories(z);
                return;
            }
            List list = (List) msg.obj;
            if (ArrayUtils.isEmpty(list)) {
                Logger.i("YoutubeContentControlle", "handleMessage: get data list is empty ,call back failed");
                callback.showNoMoreCategories(z);
                return;
            }
            categories.addAll(list);
            // The callback gets a copy of all categories gathered so far, not only this batch.
            callback.showCategoryList(new ArrayList<>(categories), z);
        }
    };

    public YoutubeContentController(String categoryId, CategoryListCallback callback) {
        this.categoryId = categoryId;
        this.callback = callback;
        this.videoSdk = (IServiceVideoSDK) Framework.getInstance().findService("videosdk.IServiceVideoSDK");
    }

    public final void fetchCategories() {
        Logger.i("YoutubeContentControlle", " start fetchCategoryInfo: ");
        CategoryListRequest categoryListRequest = new CategoryListRequest();
        categoryListRequest.setCategoryid(this.categoryId);
        // The page size is fixed at 5, the same step that hasMore assumes.
        categoryListRequest.setCount("5");
        categoryListRequest.setType("VOD");
        categoryListRequest.setOffset(this.offset + "");
        videoSdk.send(categoryListRequest, new CallbackBridge() {
            @Override
            protected final void postOnSuccess(ResultData resultData) {
                Logger.i("YoutubeContentControlle", "fetchCategoryInfo OnSuccess " + YoutubeContentController.this);
                if (!(resultData.getData() instanceof CategoryListResponse)) {
                    Logger.d("YoutubeContentControlle", "data is not instanceof CategoryListResponse!");
                    postOnFailed(resultData);
                    return;
                }
                CategoryListResponse response = (CategoryListResponse) resultData.getData();
                // Cached replies are ignored without sending any message to the handler, so the
                // callback hears nothing for them.
                if (response.isCacheData()) {
                    Logger.i("YoutubeContentControlle", "postOnSuccess: this is cache data return");
                    return;
                }
                // The total, parsed with a default of 0, is what hasMore compares against.
                totalCount = MathUtils.parseInt(response.getCounttotal(), 0);
                List categoryList = response.getCategorylist();
                if (ArrayUtils.isEmpty(categoryList)) {
                    postOnFailed(resultData);
                    Logger.i("YoutubeContentControlle", "postOnSuccess: category list is empty,return");
                    return;
                }

                Logger.i("YoutubeContentControlle", "startFetchPlayList: ");
                List<Category> list = new ArrayList<>();
                // Only categories with a non-empty introduce are kept, because the introduce is
                // used as the playlist channel.
                for (Category category : (List<Category>) categoryList) {
                    if (!StringUtils.isEmpty(category.getIntroduce())) {
                        list.add(category);
                    }
                }
                // The map links each playlist request to its category; entries are removed as
                // replies arrive, so its size is the number of replies still pending.
                Map<YoutubeListsRequest, Category> hashMap = new HashMap<>();
                for (Category category : list) {
                    YoutubeListsRequest youtubeListsRequest = new YoutubeListsRequest();
                    youtubeListsRequest.setChannel(category.getIntroduce());
                    hashMap.put(youtubeListsRequest, category);
                }
                // If no category had an introduce, the map is empty and no request is sent, so
                // the empty list goes straight to the handler, which shows no more categories.
                if (hashMap.isEmpty()) {
                    Message message = handler.obtainMessage();
                    message.obj = list;
                    handler.sendMessage(message);
                    return;
                }
                // list is passed as well so that categories whose playlist fails can be removed
                // from it.
                fetchYoutubeLists(hashMap, list);
            }

            @Override
            protected final void postOnFailed(ResultData resultData) {
                // The callback is first told there are no more categories. An empty message then
                // goes to the handler, and its non-list branch also calls showNoMoreCategories
                // when a callback is set.
                boolean z = true;
                Logger.i("YoutubeContentControlle", "categoryListRequest postOnFailed: " + resultData);
                if (callback != null) {
                    callback.showNoMoreCategories(type != 1 ? false : z);
                }
                Message message = handler.obtainMessage();
                handler.sendMessage(message);
            }
        });
    }

    private void fetchYoutubeLists(Map<YoutubeListsRequest, Category> hashMap, List<Category> categoryList) {
        // One request is sent per map key, and each bridge captures its own request so it can find
        // its category when the reply comes.
        for (YoutubeListsRequest youtubeListsRequest : hashMap.keySet()) {
            videoSdk.send(youtubeListsRequest, new CallbackBridge() {
                @Override
                protected final void postOnSuccess(ResultData resultData) {
                    Logger.i("YoutubeContentControlle", "YoutubeListsRequest postOnSuccess: ");
                    if (!(resultData.getData() instanceof YoutubeListsResponse)) {
                        Logger.i("YoutubeContentControlle", "YoutubeListsRequest postOnSuccess: no such class,failed");
                        postOnFailed(resultData);
                        return;
                    }
                    YoutubeListsResponse response = (YoutubeListsResponse) resultData.getData();
                    // A reply with no playlist data counts as a failure, so that category is
                    // dropped.
                    if (ArrayUtils.isEmpty(response.getDataList())) {
                        Logger.i("YoutubeContentControlle", "postOnSuccess: datalist is empty");
                        postOnFailed(resultData);
                        return;
                    }
                    Logger.i("YoutubeContentControlle", "YoutubeListsRequest postOnSuccess: " + response.getDataList());
                    ((Category) hashMap.get(youtubeListsRequest)).setYoutubeDataList(response.getDataList());
                    hashMap.remove(youtubeListsRequest);
                    sendResultIfDone();
                }

                @Override
                protected final void postOnFailed(ResultData resultData) {
                    Logger.i("YoutubeContentControlle", "YoutubeListsRequest postOnFailed: ");
                    Category category = (Category) hashMap.get(youtubeListsRequest);
                    // Removing the failed category keeps it out of the final list; for example,
                    // with three requests where one fails, two categories reach the handler.
                    categoryList.remove(categoryList.indexOf(category));
                    hashMap.remove(youtubeListsRequest);
                    sendResultIfDone();
                }

                // Once every playlist request has finished, hands the remaining categories to the handler.
                private void sendResultIfDone() {
                    boolean z;
                    Logger.i("YoutubeContentControlle", "fetchContentSuccessCallback: " + hashMap.size() + " this " + YoutubeContentController.this);
                    // Only the last pending reply gets past this check, because earlier calls
                    // still see a non-empty map.
                    if (ArrayUtils.isEmpty(hashMap)) {
                        int what = 1;
                        if (type == 1) {
                            z = true;
                        } else {
                            z = false;
                        }
                        if (!z) {
                            what = 2;
                        }
                        Message message = handler.obtainMessage();
                        message.what = what;
                        // If every playlist request failed, this list is empty and the handler
                        // shows no more categories.
                        message.obj = categoryList;
                        handler.sendMessage(message);
                    }
                }
            });
        }
    }

    public final boolean hasMore() {
        // True when another page of 5 starts before totalCount; for example, totalCount 12 with
        // offset 5 gives 12 > 10, which is true, while offset 10 gives 12 > 15, which is false.
        return this.totalCount > this.offset + 5;
    }
}
