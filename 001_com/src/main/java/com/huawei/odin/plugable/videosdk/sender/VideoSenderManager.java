/*
 * Fills the inherited senderMapping with 23 entries. Each is keyed by a request class's simple
 * name and points to a sender class from TopSenders, ContentSenders, EpgSenders, PointsSenders or
 * SubscribeSenders. send hands the request and callback to the inherited doSend, which does the
 * lookup and the dispatch. A sender class that is written but not listed in registerSenders can't
 * be reached through this mapping.
 */
package com.huawei.odin.plugable.videosdk.sender;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;
import com.huawei.videocloud.framework.pluginbase.server.IVideoHttpCallback;
import com.huawei.videocloud.framework.pluginbase.server.SenderManager;

/**
 * 视频SDK的发送管理器：每个请求类（按类名）对应一个发送器.
 */
public class VideoSenderManager extends SenderManager {

    /**
     * The keys are string literals, so renaming a request class leaves its entry stale with no
     * compile error. Each key must equal the request's simple class name exactly.
     */
    @Override
    protected void registerSenders() {
        senderMapping.put("GetProjectParameterRequest", TopSenders.GetProjectParameterSender.class);
        senderMapping.put("GetAdPolicyByIDRequest", TopSenders.GetAdPolicyByIDSender.class);
        senderMapping.put("GetDsmClientVersionRequest", TopSenders.GetDsmClientVersionSender.class);
        senderMapping.put("SubmitDeviceInfoRequest", TopSenders.SubmitDeviceInfoSender.class);
        senderMapping.put("YoutubeListsRequest", TopSenders.YoutubeListsSender.class);
        senderMapping.put("GetCampListRequest", TopSenders.GetCampListSender.class);
        senderMapping.put("GetAtRequest", TopSenders.GetAtSender.class);
        // The content and favorites entries start here; four of these six senders override
        // isCacheable to return true.
        senderMapping.put("CategoryListRequest", ContentSenders.CategoryListSender.class);
        senderMapping.put("VodListRequest", ContentSenders.VodListSender.class);
        senderMapping.put("ContentDetailRequest", ContentSenders.ContentDetailSender.class);
        senderMapping.put("GetContentListByCategoryRequest", ContentSenders.GetContentListByCategorySender.class);
        senderMapping.put("GetFavoriteRequest", ContentSenders.GetFavoriteSender.class);
        senderMapping.put("FavoriteManagementRequest", ContentSenders.FavoriteManagementSender.class);
        senderMapping.put("QueryHotKeyRequest", EpgSenders.QueryHotKeySender.class);
        senderMapping.put("QueryDynamicRecmFilmRequest", EpgSenders.QueryDynamicRecmFilmSender.class);
        senderMapping.put("GetUserInfoRequest", PointsSenders.GetUserInfoSender.class);
        senderMapping.put("QueryAccountInfoRequest", PointsSenders.QueryAccountInfoSender.class);
        senderMapping.put("QueryBehaviorLogRequest", PointsSenders.QueryBehaviorLogSender.class);
        senderMapping.put("QueryBehaviorPointsTableRequest", PointsSenders.QueryBehaviorPointsTableSender.class);
        senderMapping.put("RewardUserActivityRequest", PointsSenders.RewardUserActivitySender.class);
        // The three subscription senders; none of them overrides isCacheable.
        senderMapping.put("GetProductsByObjectIDRequest", SubscribeSenders.GetProductsByObjectIDSender.class);
        senderMapping.put("QuerySubscriptionRequest", SubscribeSenders.QuerySubscriptionSender.class);
        senderMapping.put("OrderProductRequest", SubscribeSenders.OrderProductSender.class);
    }

    /**
     * 发送请求；没有对应发送器的请求只记录日志，回调不会被调用.
     *
     * @param request 请求
     * @param callback 回调
     */
    public void send(BaseVideoRequest request, IVideoHttpCallback callback) {
        // Adds nothing to doSend; it only gives callers one public entry point with these two
        // parameters.
        doSend(request, callback);
    }
}
