/*
 * Holds the user's paid orders as a list of Order items; the list may be null when nothing filled
 * it.
 */
package com.elrotec.plugable.api.videosdk.request.subscribe.querysubscription;

import com.elrotec.plugable.api.videosdk.data.Order;
import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

import java.util.List;

/**
 * 用户已付费的订购.
 */
public class QuerySubscriptionResponse extends BaseVideoResponse {

    private List<Order> orderList;

    public List<Order> getOrderList() {
        return orderList;
    }
}
