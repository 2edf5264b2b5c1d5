/*
 * Loads a tab's banner in two steps. The category content list arrives first; its ids are split by
 * type into VOD and VAS groups, and a content detail request for those ids is sent through the
 * controller's videoSdk. The details go to the controller's UI callback through showContentList,
 * VOD items before VAS items. If either request fails, onLoadFailed is called. An empty content
 * list shows null, while cached detail data or a wrong-typed result causes no UI call at all.
 */
package com.huawei.videocloud.controller.content.impl;

import com.huawei.videocloud.ability.util.StringUtils;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.data.BaseVideoData;
import com.elrotec.plugable.api.videosdk.data.Content;
import com.elrotec.plugable.api.videosdk.request.content.contentdetail.ContentDetailRequest;
import com.elrotec.plugable.api.videosdk.request.content.contentdetail.ContentDetailResponse;
import com.elrotec.plugable.api.videosdk.request.content.getcontentlistbycategory.GetContentListByCategoryResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner content fetch callback.<br>
 * 
 * 
 */
public final class BannerCallback extends CallbackBridge {

    private static final String TAG = "BrowseContentController";

    /**
     * Shared with the inner detail callback, which reads the controller's package-visible videoSdk
     * and callback fields.
     */
    final BrowseContentController controller;

    public BannerCallback(BrowseContentController controller) {
        this.controller = controller;
    }

    @Override
    protected void postOnSuccess(ResultData result) {
        // A null or wrong-typed result only reaches the log at the else branch, so the UI is not
        // told in that case.
        if (result != null && result.getData() instanceof GetContentListByCategoryResponse) {
            Logger.i(TAG, "postOnSuccess: GetContentListByCategoryRequest " + String.valueOf(controller));
            GetContentListByCategoryResponse response = (GetContentListByCategoryResponse) result.getData();
            // An empty banner is reported as null, not as an empty list, and no detail request is
            // sent.
            if (ArrayUtils.isEmpty(response.getContentlist())) {
                controller.callback.showContentList(null);
                Logger.i(TAG, "postOnSuccess: banner list is empty");
                return;
            }

            List<Content> contentlist = response.getContentlist();
            List<String> videoContentIds = new ArrayList<String>();
            List<String> vasContentIds = new ArrayList<String>();
            // Only the exact, case-sensitive types VAS and VIDEO_VOD are kept; others, and a null
            // type, are dropped. For example, a(VIDEO_VOD), b(VAS), c(VIDEO_VOD) give vod "a,c"
            // and vas "b".
            for (Content content : contentlist) {
                if ("VAS".equals(content.getType())) {
                    vasContentIds.add(content.getId());
                } else if ("VIDEO_VOD".equals(content.getType())) {
                    videoContentIds.add(content.getId());
                }
            }

            ContentDetailRequest contentDetailRequest = new ContentDetailRequest();

            // Each group is set only when it has ids, so a request may carry one or both. If no
            // content had either type, the request is sent with neither set.
            if (!ArrayUtils.isEmpty(videoContentIds)) {
                contentDetailRequest.setVod(StringUtils.join(videoContentIds, ","));
            }

            if (!ArrayUtils.isEmpty(vasContentIds)) {
                contentDetailRequest.setVas(StringUtils.join(vasContentIds, ","));
            }

            Logger.i(TAG, "start send ContentDetailRequest " + controller);
            controller.videoSdk.send(contentDetailRequest, new CallbackBridge() {
                @SuppressWarnings("unchecked")
                @Override
                protected void postOnSuccess(ResultData result) {
                    // A null or wrong-typed detail result is only logged; neither showContentList
                    // nor onLoadFailed is called.
                    if (result == null || !(result.getData() instanceof ContentDetailResponse)) {
                        Logger.i(TAG, "postOnSuccess: result data error");
                        return;
                    }

                    Logger.i(TAG, "postOnSuccess ContentDetailRequest " + String.valueOf(controller));

                    ContentDetailResponse response = (ContentDetailResponse) result.getData();

                    // A cached detail response is dropped without any UI call.
                    if (response.isCacheData()) {
                        Logger.i(TAG, "postOnSuccess: content detail is cache data return");
                        return;
                    }

                    // The lists are added unchecked, which is why this method suppresses warnings.
                    // VOD items come first, so the banner shows films before VAS items.
                    List vodContents = response.getVodlist();
                    List vasContents = response.getVaslist();

                    List<BaseVideoData> videoContents = new ArrayList<BaseVideoData>();
                    if (!ArrayUtils.isEmpty(vodContents)) {
                        videoContents.addAll(vodContents);
                    }
                    if (!ArrayUtils.isEmpty(vasContents)) {
                        videoContents.addAll(vasContents);
                    }

                    // If both detail lists are empty, this passes an empty list, unlike the null
                    // passed for an empty content list.
                    controller.callback.showContentList(videoContents);

                }

                @Override
                protected void postOnFailed(ResultData result) {
                    Logger.i(TAG, "postOnFailed: ContentDetailRequest");
                    controller.callback.onLoadFailed();
                }
            });
        } else {
            Logger.i(TAG, "postOnSuccess: result data is error");
        }
    }

    /**
     * This covers a failure of the first, content list request; the detail request's failure is
     * handled in its own callback above.
     */
    @Override
    protected void postOnFailed(ResultData result) {
        Logger.i(TAG, "postOnFailed: GetContentListByCategoryRequest");
        controller.callback.onLoadFailed();
    }
}
