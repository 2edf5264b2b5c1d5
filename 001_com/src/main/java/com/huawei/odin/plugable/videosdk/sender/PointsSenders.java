/*
 * Five senders tie the points request types to Server.MINIBOSS. Each passes a path under
 * /miniBOSS/points/ and its response class to BaseSender through super. None of them overrides
 * isCacheable, so all five keep BaseSender's default, unlike the cacheable content senders. Each
 * takes only (request, callback), and VideoSenderManager picks the class from the request class
 * name.
 */
package com.huawei.odin.plugable.videosdk.sender;

import com.elrotec.plugable.api.videosdk.request.getUserInfo.GetUserInfoRequest;
import com.elrotec.plugable.api.videosdk.request.getUserInfo.GetUserInfoResponse;
import com.elrotec.plugable.api.videosdk.request.queryAccountInfo.QueryAccountInfoRequest;
import com.elrotec.plugable.api.videosdk.request.queryAccountInfo.QueryAccountInfoResponse;
import com.elrotec.plugable.api.videosdk.request.queryBehaviorLog.QueryBehaviorLogRequest;
import com.elrotec.plugable.api.videosdk.request.queryBehaviorLog.QueryBehaviorLogResponse;
import com.elrotec.plugable.api.videosdk.request.queryBehaviorPointsTable.QueryBehaviorPointsTableRequest;
import com.elrotec.plugable.api.videosdk.request.queryBehaviorPointsTable.QueryBehaviorPointsTableResponse;
import com.elrotec.plugable.api.videosdk.request.rewarduseractivity.RewardUserActivityRequest;
import com.elrotec.plugable.api.videosdk.request.rewarduseractivity.RewardUserActivityResponse;
import com.huawei.videocloud.framework.pluginbase.server.IVideoHttpCallback;

/**
 * 积分服务器（miniBOSS）的请求：用户资料、积分账户、行为记录、积分对照表、积分上报.
 */
public final class PointsSenders {

    /**
     * Private; the outer class only holds the nested senders.
     */
    private PointsSenders() {
    }

    /**
     * GetUserInfoRequest的发送器.
     */
    public static final class GetUserInfoSender extends BaseSender<GetUserInfoRequest, GetUserInfoResponse> {

        public GetUserInfoSender(GetUserInfoRequest request, IVideoHttpCallback callback) {
            // The path segment getUserInfo is the request class name with its first letter lowered
            // and Request dropped. The other four senders in this class follow the same pattern.
            super(request, callback, Server.MINIBOSS, "/miniBOSS/points/getUserInfo", GetUserInfoResponse.class);
        }
    }

    /**
     * QueryAccountInfoRequest的发送器.
     */
    public static final class QueryAccountInfoSender extends BaseSender<QueryAccountInfoRequest, QueryAccountInfoResponse> {

        public QueryAccountInfoSender(QueryAccountInfoRequest request, IVideoHttpCallback callback) {
            super(request, callback, Server.MINIBOSS, "/miniBOSS/points/queryAccountInfo", QueryAccountInfoResponse.class);
        }
    }

    /**
     * QueryBehaviorLogRequest的发送器.
     */
    public static final class QueryBehaviorLogSender extends BaseSender<QueryBehaviorLogRequest, QueryBehaviorLogResponse> {

        public QueryBehaviorLogSender(QueryBehaviorLogRequest request, IVideoHttpCallback callback) {
            // queryBehaviorLog and queryBehaviorPointsTable below share the queryBehavior prefix,
            // so each sender must keep its own full path string.
            super(request, callback, Server.MINIBOSS, "/miniBOSS/points/queryBehaviorLog", QueryBehaviorLogResponse.class);
        }
    }

    /**
     * QueryBehaviorPointsTableRequest的发送器.
     */
    public static final class QueryBehaviorPointsTableSender extends BaseSender<QueryBehaviorPointsTableRequest, QueryBehaviorPointsTableResponse> {

        public QueryBehaviorPointsTableSender(QueryBehaviorPointsTableRequest request, IVideoHttpCallback callback) {
            super(request, callback, Server.MINIBOSS, "/miniBOSS/points/queryBehaviorPointsTable", QueryBehaviorPointsTableResponse.class);
        }
    }

    /**
     * RewardUserActivityRequest的发送器.
     */
    public static final class RewardUserActivitySender extends BaseSender<RewardUserActivityRequest, RewardUserActivityResponse> {

        public RewardUserActivitySender(RewardUserActivityRequest request, IVideoHttpCallback callback) {
            // This is the only sender here whose path segment starts with neither get nor query.
            // Like the rest, it has no isCacheable override.
            super(request, callback, Server.MINIBOSS, "/miniBOSS/points/rewardUserActivity", RewardUserActivityResponse.class);
        }
    }
}
