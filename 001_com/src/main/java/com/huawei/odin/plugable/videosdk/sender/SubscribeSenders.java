/*
 * Three senders tie the product, subscription-query and order request types to Server.TOP, with
 * paths under /top/subscribe/ and their response classes. None of them overrides isCacheable,
 * which keeps the class comment's rule that subscription state is always read from the server.
 */
package com.huawei.odin.plugable.videosdk.sender;

import com.elrotec.plugable.api.videosdk.request.subscribe.getproductsbyobjectid.GetProductsByObjectIDRequest;
import com.elrotec.plugable.api.videosdk.request.subscribe.getproductsbyobjectid.GetProductsByObjectIDResponse;
import com.elrotec.plugable.api.videosdk.request.subscribe.orderproduct.OrderProductRequest;
import com.elrotec.plugable.api.videosdk.request.subscribe.orderproduct.OrderProductResponse;
import com.elrotec.plugable.api.videosdk.request.subscribe.querysubscription.QuerySubscriptionRequest;
import com.elrotec.plugable.api.videosdk.request.subscribe.querysubscription.QuerySubscriptionResponse;
import com.huawei.videocloud.framework.pluginbase.server.IVideoHttpCallback;

/**
 * top服务器的订购请求：产品、用户的订购、订购产品. 都不缓存：订购状态总以服务器为准.
 */
public final class SubscribeSenders {

    /**
     * Private; only the nested senders are used.
     */
    private SubscribeSenders() {
    }

    /**
     * GetProductsByObjectIDRequest的发送器.
     */
    public static final class GetProductsByObjectIDSender
            extends BaseSender<GetProductsByObjectIDRequest, GetProductsByObjectIDResponse> {

        public GetProductsByObjectIDSender(GetProductsByObjectIDRequest request, IVideoHttpCallback callback) {
            // The route segment is products, not the request's GetProductsByObjectID name.
            super(request, callback, Server.TOP, "/top/subscribe/products", GetProductsByObjectIDResponse.class);
        }
    }

    /**
     * QuerySubscriptionRequest的发送器.
     */
    public static final class QuerySubscriptionSender
            extends BaseSender<QuerySubscriptionRequest, QuerySubscriptionResponse> {

        public QuerySubscriptionSender(QuerySubscriptionRequest request, IVideoHttpCallback callback) {
            // This path ends in orders (plural), one letter away from OrderProductSender's order.
            // Swapping the two strings would send the subscription query where order requests go.
            super(request, callback, Server.TOP, "/top/subscribe/orders", QuerySubscriptionResponse.class);
        }
    }

    /**
     * OrderProductRequest的发送器.
     */
    public static final class OrderProductSender extends BaseSender<OrderProductRequest, OrderProductResponse> {

        public OrderProductSender(OrderProductRequest request, IVideoHttpCallback callback) {
            // Singular order; see QuerySubscriptionSender's orders path.
            super(request, callback, Server.TOP, "/top/subscribe/order", OrderProductResponse.class);
        }
    }
}
